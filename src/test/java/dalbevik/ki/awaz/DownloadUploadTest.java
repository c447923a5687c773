/*
 * Tests song downloads from the NaatManqabat, Bayan and Favorite lists, and the upload reached
 * from FirstActivity's menu. Each download test stores rows through DbHelper, opens a list
 * activity, picks the download item from a row's option menu, and passes StandIn.await a condition
 * on the server's download counter, the saved file under "Dalbevik Downloads/Songs" and
 * notification 1. setUp clears the static Metadata and ModelBayan lists so that rows from an
 * earlier test cannot leak into the adapters here. The upload test runs through FileChooser's
 * result, StandIn.server.upload and the toasts.
 */
package dalbevik.ki.awaz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import dalbevik.ki.awaz.model.ModelBayan;
import dalbevik.ki.awaz.servicehandler.DbHelper;
import dalbevik.ki.awaz.servicehandler.FileChooser;
import dalbevik.ki.awaz.servicehandler.Metadata;

@RunWith(RobolectricTestRunner.class)
public class DownloadUploadTest {

	/**
	 * Prefix for every stored link; the part after it is also the file's path under
	 * stubs/standin-data.
	 */
	private static final String HOST = "http://media-portal.example/";
	private Application app;

	@Before
	public void setUp() throws Exception {
		StandIn.start();
		app = RuntimeEnvironment.getApplication();
		for (List<?> list : Arrays.<List<?>>asList(Metadata.arrsong, Metadata.arrsong_name, Metadata.arrsinger,
				Metadata.arrtime, Metadata.arrimage, Metadata.arrdownload, Metadata.arrplay, ModelBayan.arrsong,
				ModelBayan.arrsong_name, ModelBayan.arrsinger, ModelBayan.arrtime, ModelBayan.arrimage,
				ModelBayan.arrdownload, ModelBayan.arrplay))
			list.clear();
	}

	/** Download from NaatManqabat, Bayan and Favorite: the file, the progress, the counter, the Offline tab. */
	@Test
	public void downloadNaatBayanAndFavoriteThenOfflineListsThem() throws Exception {
		// A 4×4 PNG gives each row valid image bytes to store as its artwork.
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		DbHelper db = new DbHelper(app);
		db.insertData_online(HOST + "NaatManqabat/naat_one.mp3", "Naat One", "Hafiz Ahmed", "1045", png.toByteArray());
		db.insertData_online(HOST + "NaatManqabat/manqabat_two.mp3", "Manqabat Two", "Qari Yusuf", "940", png.toByteArray());
		db.insertData_bayan(HOST + "Bayan/bayan_one.mp3", "Bayan One", "Maulana Rashid", "1045", png.toByteArray());
		// The insertData row is what the Favorite tab lists, so its download below comes from
		// Favorite.
		db.insertData(HOST + "NaatManqabat/manqabat_two.mp3", "Manqabat Two", "Qari Yusuf", "940", png.toByteArray());

		// Each call covers one tab and one song, so the three files that Offline should list are
		// saved in turn.
		download("Naat Manqabat", "NaatManqabat/naat_one.mp3", "Naat One");
		download("Bayan", "Bayan/bayan_one.mp3", "Bayan One");
		download("Favorite", "NaatManqabat/manqabat_two.mp3", "Manqabat Two");

		// The tab is found by its TabHost tag, and its activity is built from the spec's intent,
		// as FirstActivity would start it.
		Activity offline = tab("Download/Offline");
		ListView lv = offline.findViewById(R.id.lvSongList);
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			shown.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.tvSongTitle)).getText().toString());
		// The titles are sorted because the test asserts which songs Offline lists, not their
		// order.
		shown.sort(null);
		assertEquals(Arrays.asList("Bayan One", "Manqabat Two", "Naat One"), shown);
	}

	/** Two downloads started one after the other, from each list: each file holds its own song and each song is counted. */
	@Test
	public void twoDownloadsKeepTheirOwnSong() throws Exception {
		DbHelper db = new DbHelper(app);
		// Each bayan is stored both as a Bayan row and through insertData, so the Favorite loop
		// below downloads the same bayan files.
		String[] naat = { "NaatManqabat/naat_one.mp3", "NaatManqabat/manqabat_two.mp3" }, bayan = { "Bayan/bayan_one.mp3", "Bayan/bayan_two.mp3" };
		for (int i = 0; i < 2; i++) {
			db.insertData_online(HOST + naat[i], "Naat " + i, "Hafiz Ahmed", "1045", SongListsTest.png());
			db.insertData_bayan(HOST + bayan[i], "Bayan " + i, "Maulana Rashid", "1045", SongListsTest.png());
			db.insertData(HOST + bayan[i], "Bayan " + i, "Maulana Rashid", "1045", SongListsTest.png());
		}
		for (Class<? extends Activity> c : Arrays.asList(NaatManqabat.class, Bayan.class, Favorite.class)) {
			// Favorite's rows were stored from the bayan links, so it is checked against the bayan
			// songs.
			String[] songs = c == NaatManqabat.class ? naat : bayan;
			// The counters are read before this pass. An array lets the lambda below read them
			// while the variable stays effectively final.
			int[] count = { StandIn.server.downloadCount(songs[0]), StandIn.server.downloadCount(songs[1]) };
			// Bayan and Favorite save the same file names, so any earlier copy is deleted first.
			// Otherwise holds could pass on a file left by the previous pass.
			new File(Environment.getExternalStorageDirectory(), "Dalbevik Downloads/Songs/" + songs[0].split("/")[1]).delete();
			new File(Environment.getExternalStorageDirectory(), "Dalbevik Downloads/Songs/" + songs[1].split("/")[1]).delete();
			Activity activity = Robolectric.buildActivity(c).setup().get();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			ListView lv = activity.findViewById(R.id.lvSongList);
			// Rows 0 and 1 are both started before any waiting, so each download runs while the
			// other is still in flight.
			SongListsTest.option(lv, 0, 2);
			SongListsTest.option(lv, 1, 2);
			// Each saved file must match its own served bytes, and each counter must rise by
			// exactly one. A swapped or doubled song fails this.
			StandIn.await(() -> holds(songs[0]) && holds(songs[1]) && StandIn.server.downloadCount(songs[0]) == count[0] + 1
					&& StandIn.server.downloadCount(songs[1]) == count[1] + 1);
		}
	}

	/**
	 * Compares the served file under stubs/standin-data with the saved copy, which is named after
	 * the last path segment. While either file is missing or unreadable it returns false instead
	 * of throwing, so the waiting condition can keep being checked.
	 */
	private static boolean holds(String song) {
		try {
			return Arrays.equals(Files.readAllBytes(new File("stubs/standin-data", song).toPath()), Files.readAllBytes(
					new File(Environment.getExternalStorageDirectory(), "Dalbevik Downloads/Songs/" + song.split("/")[1]).toPath()));
		} catch (java.io.IOException e) {
			return false;
		}
	}

	/** A download the server does not answer ends "Failed" in its notification, from each list, and leaves no file. */
	@Test
	public void failedDownloadShowsFailed() throws Exception {
		// Each stored link names a file the server does not have, so every download must end in
		// failure.
		DbHelper db = new DbHelper(app);
		db.insertData_online(HOST + "NaatManqabat/missing.mp3", "Missing", "Hafiz Ahmed", "1045", SongListsTest.png());
		db.insertData_bayan(HOST + "Bayan/missing.mp3", "Missing", "Maulana Rashid", "1045", SongListsTest.png());
		db.insertData(HOST + "Bayan/missing.mp3", "Missing", "Maulana Rashid", "1045", SongListsTest.png());
		NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Class<? extends Activity> c : Arrays.asList(NaatManqabat.class, Bayan.class, Favorite.class)) {
			Activity activity = Robolectric.buildActivity(c).setup().get();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			SongListsTest.option(activity.findViewById(R.id.lvSongList), 0, 2);
			// Reads the text of the notification posted under id 1.
			StandIn.await(() -> "Failed".equals(
					shadowOf(notices).getNotification(1).extras.getCharSequence(Notification.EXTRA_TEXT).toString()));
			// No partial file may remain after a failed download.
			assertFalse(new File(Environment.getExternalStorageDirectory(), "Dalbevik Downloads/Songs/missing.mp3").exists());
		}
	}

	/**
	 * Starts the activity behind a FirstActivity tab, looked up by its tag, with the same intent
	 * the tab spec holds.
	 */
	private Activity tab(String tag) throws Exception {
		Activity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
		Intent intent = shadowOf(shadowOf((TabHost) first.findViewById(R.id.tabhost)).getSpecByTag(tag)).getContentAsIntent();
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
				intent).setup().get();
	}

	/**
	 * Reads the song's counter first so the wait can require exactly one more download. The
	 * one-second idle lets the list fill before row 0's option icon is clicked and item 2 of the
	 * dialog it opens is chosen.
	 */
	private void download(String tag, String song, String title) throws Exception {
		int count = StandIn.server.downloadCount(song);
		Activity activity = tab(tag);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		ListView lv = activity.findViewById(R.id.lvSongList);
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.iv_song_option).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);

		byte[] served = Files.readAllBytes(new File("stubs/standin-data", song).toPath());
		// The saved name is the last segment of the song path, for example "Bayan/bayan_one.mp3"
		// becomes bayan_one.mp3 under "Dalbevik Downloads/Songs".
		File file = new File(Environment.getExternalStorageDirectory(), "Dalbevik Downloads/Songs/" + song.split("/")[1]);
		NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Both the counter and the "File Downloaded" notice are required, so the file is complete
		// before its bytes are compared.
		StandIn.await(() -> StandIn.server.downloadCount(song) == count + 1 && "File Downloaded".equals(
				shadowOf(notices).getNotification(1).extras.getCharSequence(Notification.EXTRA_TEXT).toString()));
		assertArrayEquals(served, Files.readAllBytes(file.toPath()));
		// ShadowMediaMetadataRetriever has no metadata for a file unless it is registered, so the
		// duration and title are registered under the saved path for the Offline tab to read
		// later.
		ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "1045");
		ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_TITLE, title);
	}

	/** An MP3 picked with FileChooser from FirstActivity's menu reaches the upload server; the toast says so, and a failed one's too. */
	@Test
	public void uploadPickedMp3ThenOneThatCannotBeOpened() throws Exception {
		File mp3 = new File(Environment.getExternalStorageDirectory(), "upload_me.mp3");
		// A copy of bayan_two.mp3 at the storage root gives FileChooser a real MP3 to list and
		// gives the server known bytes to receive.
		Files.copy(new File("stubs/standin-data/Bayan/bayan_two.mp3").toPath(), mp3.toPath());
		Activity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
		// The upload menu item must start FileChooser for a result, and the shadow records that
		// intent for the result delivered later.
		shadowOf(first).clickMenuItem(R.id.action_upload);
		ShadowActivity.IntentForResult pick = shadowOf(first).getNextStartedActivityForResult();
		assertEquals(FileChooser.class.getName(), pick.intent.getComponent().getClassName());

		Activity chooser = Robolectric.buildActivity(FileChooser.class, pick.intent).setup().get();
		ListView files = chooser.findViewById(R.id.lvFiles);
		// The clicked row is located by the adapter position of the file name, so the order of the
		// chooser's list does not matter.
		shadowOf(files).performItemClick(((ArrayAdapter<String>) files.getAdapter()).getPosition("upload_me.mp3"));
		assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
		// Hands the chooser's result intent back to FirstActivity as though FileChooser had
		// finished and returned it.
		shadowOf(first).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());

		StandIn.await(() -> "Uploading Complete".equals(ShadowToast.getTextOfLatestToast()));
		// The server must have received exactly the bytes of the picked file under its name.
		assertArrayEquals(Files.readAllBytes(mp3.toPath()), StandIn.server.upload("upload_me.mp3"));

		// A later pick that cannot be opened is reported as failed, not as the last upload's success.
		int toasts = ShadowToast.shownToastCount();
		// The fileSelected extra names a path that does not exist, so the file cannot be opened.
		shadowOf(first).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("fileSelected", mp3 + ".gone"));
		StandIn.await(() -> ShadowToast.shownToastCount() > toasts);
		assertEquals("Unfortunately file is not Uploaded..", ShadowToast.getTextOfLatestToast());
		NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The failure is also shown in notification 1, the same slot the upload's progress uses.
		assertEquals("Failed", shadowOf(notices).getNotification(1).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}
}
