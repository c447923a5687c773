/*
 * Exercises the app's song list screens against rows stored through DbHelper, tagged files copied
 * into external storage, and the HTTP server started by StandIn. The model classes keep their
 * lists in static fields that every screen and test share, so setUp clears them and resets the
 * play position before each test. Small helpers build and idle an activity, read row texts from
 * fresh adapter views, tap a row, and choose an item from a row's option dialog.
 * assertPlayerOpened checks the Player start and that the queue entry at Metadata.songPosition is
 * the expected link. Download tests poll until the files or the notification text settle.
 */
package dalbevik.ki.awaz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import dalbevik.ki.awaz.model.GlobleMethods;
import dalbevik.ki.awaz.model.ModelBayan;
import dalbevik.ki.awaz.model.ModelSearch;
import dalbevik.ki.awaz.model.Model_Favorite;
import dalbevik.ki.awaz.model.Model_Offline;
import dalbevik.ki.awaz.model.Model_PlayList;
import dalbevik.ki.awaz.servicehandler.DbHelper;
import dalbevik.ki.awaz.servicehandler.Metadata;

@RunWith(RobolectricTestRunner.class)
public class SongListsTest {

	/**
	 * The queue and the favorite table are compared against these links; each name's first letter
	 * marks whether its rows go in through insertData_online or insertData_bayan.
	 */
	static final String N1 = "http://media-portal.example/NaatManqabat/naat_one.mp3";
	static final String N2 = "http://media-portal.example/NaatManqabat/manqabat_two.mp3";
	static final String B1 = "http://audio-library.example/Bayan/bayan_one.mp3";
	static final String B2 = "http://audio-library.example/Bayan/bayan_two.mp3";
	DbHelper db;

	@Before
	public void setUp() throws Exception {
		StandIn.start();
		reset();
		db = new DbHelper(RuntimeEnvironment.getApplication());
	}

	/**
	 * Without clearing, rows loaded by an earlier test or an earlier screen in the same test would
	 * add to adapter counts and queue indexes. The Song1 and Song2 loops call it again for each
	 * screen.
	 */
	static void reset() {
		for (List<?> l : Arrays.asList(Model_PlayList.arrsong, Model_PlayList.arrsong_name, Model_PlayList.arrsinger,
				Model_PlayList.arrtime, Model_PlayList.arrimage, Model_PlayList.arrsongType, Metadata.arrsong,
				Metadata.arrsong_name, Metadata.arrsinger, Metadata.arrtime, Metadata.arrimage, Metadata.arrdownload,
				Metadata.arrplay, ModelBayan.arrsong, ModelBayan.arrsong_name, ModelBayan.arrsinger, ModelBayan.arrtime,
				ModelBayan.arrimage, ModelBayan.arrdownload, ModelBayan.arrplay, Model_Favorite.arrsong,
				Model_Favorite.arrsong_name, Model_Favorite.arrsinger, Model_Favorite.arrtime, Model_Favorite.arrimage,
				Model_Offline.arrsong_offline, Model_Offline.arrsong_name_offline, Model_Offline.arrsinger_offline,
				Model_Offline.arrtime_offline, Model_Offline.arrimage_offline, ModelSearch.arrsong,
				ModelSearch.arrsong_name, ModelSearch.arrsinger, ModelSearch.arrtime, ModelSearch.arrimage)) {
			l.clear();
		}
		Metadata.songPosition = 0;
		// A new player in the shared GlobleMethods.mp keeps playback state from leaking across
		// tests.
		GlobleMethods.mp = new MediaPlayer();
	}

	/**
	 * A 4 by 4 ARGB bitmap encoded as PNG gives valid image bytes for each insert call.
	 */
	static byte[] png() {
		ByteArrayOutputStream s = new ByteArrayOutputStream();
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, s);
		return s.toByteArray();
	}

	/**
	 * Idling the main looper after setup lets work the screen posted while starting run before the
	 * test reads its list.
	 */
	static <T extends Activity> T open(Class<T> c) {
		T a = Robolectric.buildActivity(c).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static List<String> titles(ListView lv) {
		List<String> t = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// Passing null as the convert view builds each row anew, so the text comes from the
			// adapter's current data and not from a reused view.
			t.add(text(lv.getAdapter().getView(i, null, lv), R.id.tvSongTitle));
		}
		return t;
	}

	static void tap(ListView lv, int i) {
		// The position and the id are both i.
		lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
	}

	/**
	 * Clicks the row's option icon, then the item at that index in the newest AlertDialog. In
	 * these tests 0 favors (or removes, on Favorite), 1 queues, and 2 deletes (Offline) or
	 * downloads (Song1, Song2).
	 */
	static void option(ListView lv, int row, int item) {
		lv.getAdapter().getView(row, null, lv).findViewById(R.id.iv_song_option).performClick();
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	static void assertPlayerOpened(Activity a, String link) {
		// Reading the next started activity consumes it, so each check needs a start of its own.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(Player.class.getName(), i.getComponent().getClassName());
		assertEquals("1", i.getStringExtra("newsong"));
		// The check is made through the queue entry at songPosition, not through an extra in the
		// intent.
		assertEquals(link, Model_PlayList.arrsong.get(Metadata.songPosition));
	}

	List<String> favoriteLinks() {
		List<String> links = new ArrayList<String>();
		android.database.Cursor c = db.getRecordFavorite();
		while (c.moveToNext()) {
			// Links come back in the cursor's order, which the tests expect to be insertion order.
			links.add(c.getString(c.getColumnIndex("link")));
		}
		c.close();
		return links;
	}

	/**
	 * Copies a sample file into the Songs folder that Offline reads and registers its tags by path
	 * with ShadowMediaMetadataRetriever. The duration 245000 ms is 245 s, which the rows show as
	 * 4:05.
	 */
	static File offlineSong(String folder, String name, String title, String artist) throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "Dalbevik Downloads/Songs");
		dir.mkdirs();
		File f = new File(dir, name);
		Files.copy(Paths.get("stubs/standin-data", folder, name), f.toPath());
		ShadowMediaMetadataRetriever.addMetadata(f.getPath(), MediaMetadataRetriever.METADATA_KEY_TITLE, title);
		ShadowMediaMetadataRetriever.addMetadata(f.getPath(), MediaMetadataRetriever.METADATA_KEY_ARTIST, artist);
		ShadowMediaMetadataRetriever.addMetadata(f.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "245000");
		return f;
	}

	/** The offline list: no folder shows tvMessage; a tagged MP3 is listed, plays, is favored, queued and deleted. */
	@Test
	public void offlineList() throws Exception {
		// This first opening comes before any file exists, so the folder is missing and only the
		// message shows.
		Offline none = open(Offline.class);
		assertEquals(View.VISIBLE, none.findViewById(R.id.tvMessage).getVisibility());
		assertEquals(View.GONE, none.findViewById(R.id.lvSongList).getVisibility());

		File song = offlineSong("NaatManqabat", "naat_one.mp3", "Naat One", "Hafiz Ahmed");
		Offline a = open(Offline.class);
		ListView lv = a.findViewById(R.id.lvSongList);
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals(View.GONE, a.findViewById(R.id.tvMessage).getVisibility());
		assertEquals(Arrays.asList("Naat One", "Hafiz Ahmed", "4:05"), Arrays.asList(text(row, R.id.tvSongTitle),
				text(row, R.id.tvSongArtist), text(row, R.id.tvSongTime)));

		tap(lv, 0);
		assertPlayerOpened(a, song.getPath());
		option(lv, 0, 0);
		assertEquals(Arrays.asList(song.getPath()), favoriteLinks());
		option(lv, 0, 1);
		// The queue holds the path twice: once from the tap and once from option 1. Because the
		// queue was not empty, no second Player start follows.
		assertEquals(Arrays.asList(song.getPath(), song.getPath()), Model_PlayList.arrsong);
		assertEquals("Song added into Queue", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
		option(lv, 0, 2);
		assertFalse(song.exists());
		// Delete removes the file and also the row, leaving the adapter empty.
		assertEquals(0, lv.getAdapter().getCount());
	}

	/** Favorites: stored rows are listed; remove drops one; queue on an empty queue opens the player. */
	@Test
	public void favorites() {
		db.insertData(N1, "Naat One", "Hafiz Ahmed", "245000", png());
		// The duration text "null" shows as Not Available.
		db.insertData(B2, "Bayan Two", "Maulana Saeed", "null", png());
		Favorite a = open(Favorite.class);
		ListView lv = a.findViewById(R.id.lvSongList);
		assertEquals(Arrays.asList("Naat One", "Bayan Two"), titles(lv));
		assertEquals("Not Available", text(lv.getAdapter().getView(1, null, lv), R.id.tvSongTime));

		// Removing the first favorite takes it from both the list and the table, leaving Bayan Two
		// at row 0.
		option(lv, 0, 0);
		assertEquals(Arrays.asList("Bayan Two"), titles(lv));
		assertEquals(Arrays.asList(B2), favoriteLinks());
		// reset left the queue empty, so queueing here opens the Player on B2 as well as showing
		// the toast.
		option(lv, 0, 1);
		assertPlayerOpened(a, B2);
		assertEquals("Song added into Queue", ShadowToast.getTextOfLatestToast());
	}

	/** The naat and bayan lists from stored rows: tap plays, add to favorite, add to queue. */
	@Test
	public void naatAndBayanLists() {
		db.insertData_online(N1, "Naat One", "Hafiz Ahmed", "245000", png());
		db.insertData_online(N2, "Manqabat Two", "Qari Saeed", "184000", png());
		db.insertData_bayan(B1, "Bayan One", "Maulana Ali", "245000", png());
		db.insertData_bayan(B2, "Bayan Two", "Maulana Saeed", "184000", png());
		// Both screens are built before the loop starts, so the Bayan screen loads while the naat
		// screen exists too.
		for (Activity a : Arrays.asList(open(NaatManqabat.class), open(Bayan.class))) {
			ListView lv = a.findViewById(R.id.lvSongList);
			boolean naat = a instanceof NaatManqabat;
			assertEquals(naat ? Arrays.asList("Naat One", "Manqabat Two") : Arrays.asList("Bayan One", "Bayan Two"),
					titles(lv));
			assertEquals("Play Count : 0", text(lv.getAdapter().getView(0, null, lv), R.id.tvPlay));
			tap(lv, 1);
			assertPlayerOpened(a, naat ? N2 : B2);
			// Option 0 favors the first row and option 1 appends it to the queue after the entry
			// the tap placed.
			option(lv, 0, 0);
			option(lv, 0, 1);
			assertEquals(naat ? N1 : B1, Model_PlayList.arrsong.get(Model_PlayList.arrsong.size() - 1));
			assertEquals("Song added into Queue", ShadowToast.getTextOfLatestToast());
		}
		// One favorite comes from each screen, in screen order.
		assertEquals(Arrays.asList(N1, B1), favoriteLinks());
	}

	/** A single stored song shows in the naat list, and in the bayan list opened a second time. */
	@Test
	public void oneSongShows() {
		db.insertData_online(N1, "Naat One", "Hafiz Ahmed", "245000", png());
		db.insertData_bayan(B1, "Bayan One", "Maulana Ali", "245000", png());
		assertEquals(Arrays.asList("Naat One"), titles(open(NaatManqabat.class).findViewById(R.id.lvSongList)));
		// The first Bayan opening is discarded. The second must still show one row, so loading
		// does not add onto what the first left in the shared lists.
		open(Bayan.class);
		assertEquals(Arrays.asList("Bayan One"), titles(open(Bayan.class).findViewById(R.id.lvSongList)));
	}

	/** The naat, bayan and favorite lists' refresh timers stop while the screen is away and run again when it is back. */
	@Test
	public void listTimersStopWhileAway() {
		db.insertData_online(N1, "Naat One", "Hafiz Ahmed", "245000", png());
		db.insertData_bayan(B1, "Bayan One", "Maulana Ali", "245000", png());
		db.insertData(N1, "Naat One", "Hafiz Ahmed", "245000", png());
		for (Class<? extends Activity> c : Arrays.asList(NaatManqabat.class, Bayan.class, Favorite.class)) {
			// Each screen in turn is fully set up, left idle for two seconds, then paused and
			// stopped.
			ActivityController<? extends Activity> screen = Robolectric.buildActivity(c).setup();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			screen.pause().stop();
			// A zero next-task time means the main looper has nothing scheduled, so the stopped
			// screen's refresh timer has been cancelled.
			assertEquals(c.getSimpleName(), Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
			screen.start().resume();
			// After start and resume, a task is scheduled again.
			assertNotEquals(c.getSimpleName(), Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
			// Destroying the screen keeps its tasks from counting against the next class in the
			// loop.
			screen.pause().stop().destroy();
		}
	}

	/** Search: each source (songs, bayan, favorites, offline) filtered by the typed text; a found offline file plays; the Offline tab keeps its files. */
	@Test
	public void searchEachSource() throws Exception {
		db.insertData_online(N1, "Naat One", "Hafiz Ahmed", "245000", png());
		db.insertData_online(N2, "Manqabat Two", "Qari Saeed", "184000", png());
		db.insertData_bayan(B1, "Bayan One", "Maulana Ali", "245000", png());
		db.insertData_bayan(B2, "Bayan Two", "Maulana Saeed", "184000", png());
		db.insertData(N1, "Naat One", "Hafiz Ahmed", "245000", png());
		db.insertData(B2, "Bayan Two", "Maulana Saeed", "184000", png());
		offlineSong("NaatManqabat", "naat_one.mp3", "Naat One", "Hafiz Ahmed");
		File two = offlineSong("NaatManqabat", "manqabat_two.mp3", "Manqabat Two", "Qari Saeed");
		// Offline is opened before the search so that its list can be checked after the search's
		// offline mode has run.
		Offline offline = open(Offline.class);
		SearchSongs a = open(SearchSongs.class);
		EditText et = a.findViewById(R.id.etSearch);
		ListView lv = a.findViewById(R.id.lvSongs);
		// The search opens on the songs source, listing the two insertData_online rows.
		assertEquals(2, lv.getAdapter().getCount());

		// Lower-case "saeed" matches only the artist "Qari Saeed", so this filter reads artists
		// and ignores case.
		et.setText("saeed");
		assertEquals(Arrays.asList("Manqabat Two"), titles(lv));
		a.findViewById(R.id.rbtnBayan).performClick();
		et.setText("one");
		assertEquals(Arrays.asList("Bayan One"), titles(lv));
		a.findViewById(R.id.rbtnFavorite).performClick();
		et.setText("bayan");
		assertEquals(Arrays.asList("Bayan Two"), titles(lv));
		a.findViewById(R.id.rbtnOffline).performClick();
		et.setText("saeed");
		// In offline mode "saeed" finds nothing, though it is an artist tag there. Upper-case
		// "TWO" still finds the title.
		assertEquals(0, lv.getAdapter().getCount());
		et.setText("TWO");
		assertEquals(Arrays.asList("Manqabat Two"), titles(lv));
		tap(lv, 0);
		assertPlayerOpened(a, two.getPath());

		a.findViewById(R.id.rbtnSongs).performClick();
		et.setText("naat");
		// The Offline tab's two rows must still play files from the songs folder after the search
		// has filtered and switched sources.
		ListView tab = offline.findViewById(R.id.lvSongList);
		for (int i = 0; i < 2; i++) {
			tap(tab, i);
			assertEquals(two.getParent(), new File(Model_PlayList.arrsong.get(Metadata.songPosition)).getParent());
		}
	}

	/** A file without tags in the songs folder: Offline and the search's offline mode list it with no duration. */
	@Test
	public void offlineFileWithoutTags() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "Dalbevik Downloads/Songs");
		dir.mkdirs();
		// A one-byte text file with no registered tags stands in the songs folder.
		Files.write(new File(dir, "notes.txt").toPath(), new byte[] { 1 });
		ListView lv = open(Offline.class).findViewById(R.id.lvSongList);
		// Without a duration tag the time shows as Not Available, in both Offline and the search's
		// offline mode.
		assertEquals("Not Available", text(lv.getAdapter().getView(0, null, lv), R.id.tvSongTime));
		SearchSongs a = open(SearchSongs.class);
		a.findViewById(R.id.rbtnOffline).performClick();
		lv = a.findViewById(R.id.lvSongs);
		assertEquals("Not Available", text(lv.getAdapter().getView(0, null, lv), R.id.tvSongTime));
	}

	/** Search with no songs folder: offline mode shows no rows, also while typing. */
	@Test
	public void searchOfflineWithoutFolder() {
		db.insertData_online(N1, "Naat One", "Hafiz Ahmed", "245000", png());
		db.insertData_online(N2, "Manqabat Two", "Qari Saeed", "184000", png());
		SearchSongs a = open(SearchSongs.class);
		ListView lv = a.findViewById(R.id.lvSongs);
		a.findViewById(R.id.rbtnOffline).performClick();
		// The online rows exist, but offline mode lists none when the folder is missing, and
		// typing does not add any.
		assertEquals(0, lv.getAdapter().getCount());
		((EditText) a.findViewById(R.id.etSearch)).setText("n");
		assertEquals(0, lv.getAdapter().getCount());
	}

	/**
	 * Their downloaded bytes must equal the files in the data folder's Bayan directory.
	 */
	static final String D1 = "http://media-portal.example/Bayan/bayan_one.mp3";
	static final String D2 = "http://media-portal.example/Bayan/bayan_two.mp3";

	/**
	 * Reads the text of notification id 1, the download notice.
	 */
	static String notice() {
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(nm).getNotification(1).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
	}

	/** Song1 and Song2: two downloads started one after the other each save their own song. */
	@Test
	public void songScreensDownloadTogether() throws Exception {
		db.insertData_bayan(D1, "Bayan One", "Maulana Ali", "245000", png());
		db.insertData_bayan(D2, "Bayan Two", "Maulana Saeed", "184000", png());
		for (Class<? extends Activity> c : Arrays.asList(Song1.class, Song2.class)) {
			reset();
			ListView lv = open(c).findViewById(R.id.lvSongList);
			File dir = new File(Environment.getExternalStorageDirectory(), "Dalbevik Downloads/Songs");
			File one = new File(dir, "bayan_one.mp3"), two = new File(dir, "bayan_two.mp3");
			// Old files are removed first, so the length check can only pass on a new download.
			one.delete();
			two.delete();
			// Item 2 starts a download for row 0, then row 1 before the first one finishes.
			option(lv, 0, 2);
			option(lv, 1, 2);
			byte[] b1 = Files.readAllBytes(Paths.get("stubs/standin-data/Bayan/bayan_one.mp3"));
			byte[] b2 = Files.readAllBytes(Paths.get("stubs/standin-data/Bayan/bayan_two.mp3"));
			// Polls until each file's length equals its source's length.
			StandIn.await(() -> one.length() == b1.length && two.length() == b2.length);
			assertArrayEquals(b1, Files.readAllBytes(one.toPath()));
			assertArrayEquals(b2, Files.readAllBytes(two.toPath()));
		}
	}

	/** Song1 and Song2: a song the server lacks shows Failed in the notice and leaves no file. */
	@Test
	public void songScreensDownloadFails() throws Exception {
		db.insertData_bayan("http://media-portal.example/Bayan/gone.mp3", "Gone", "Maulana Ali", "245000", png());
		for (Class<? extends Activity> c : Arrays.asList(Song1.class, Song2.class)) {
			reset();
			option((ListView) open(c).findViewById(R.id.lvSongList), 0, 2);
			// Either final text ends the wait, so a success fails on the assertion instead of
			// timing out.
			StandIn.await(() -> notice().equals("Failed") || notice().equals("File Downloaded"));
			assertEquals("Failed", notice());
			assertFalse(new File(Environment.getExternalStorageDirectory(), "Dalbevik Downloads/Songs/gone.mp3").exists());
		}
	}

	/** Song1 and Song2 refresh their list from the timer only while shown; on resume the new rows show. */
	@Test
	public void songScreensRefreshWhileShown() {
		for (Class<? extends Activity> c : Arrays.asList(Song1.class, Song2.class)) {
			reset();
			ActivityController<? extends Activity> screen = Robolectric.buildActivity(c).setup();
			ListView lv = screen.get().findViewById(R.id.lvSongList);
			// The adapter is kept to show that no refresh replaces it while the screen is paused.
			Object shown = lv.getAdapter();
			screen.pause();
			for (String d : Arrays.asList(D1, D2)) {
				// New rows go into the ModelBayan lists that these screens display.
				ModelBayan.arrsong.add(d);
				ModelBayan.arrsong_name.add("Bayan");
				ModelBayan.arrsinger.add("Maulana Ali");
				ModelBayan.arrtime.add("245000");
				ModelBayan.arrimage.add(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			assertSame(shown, lv.getAdapter());
			screen.resume();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			// After resume the timer has rebuilt the list, and its count now matches the two added
			// rows.
			assertEquals(ModelBayan.arrtime.size(), lv.getAdapter().getCount());
		}
	}
}
