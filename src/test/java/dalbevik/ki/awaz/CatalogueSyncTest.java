/*
 * Tests the catalogue sync that SplashScreen starts. Each test builds SplashScreen over the same
 * DbHelper database and SharedPreferences, then passes StandIn.await a condition on the stored
 * rows, which must come to match what StandIn's server lists. The static lists on Metadata,
 * ModelBayan and Model_Upcoming_Event outlive a test, so setUp clears them first. The helper rows
 * reads one column of a cursor, counts reads the server's current download counters, and shown
 * opens a FirstActivity tab to read what its list displays.
 */
package dalbevik.ki.awaz;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import dalbevik.ki.awaz.model.ModelBayan;
import dalbevik.ki.awaz.model.Model_Upcoming_Event;
import dalbevik.ki.awaz.servicehandler.DbHelper;
import dalbevik.ki.awaz.servicehandler.Metadata;

@RunWith(RobolectricTestRunner.class)
public class CatalogueSyncTest {

	private static final String NAAT = "http://media-portal.example/NaatManqabat/";
	/**
	 * Today's date in the yyyy-MM-dd form that the tests expect SplashScreen to store under
	 * counterupdate after it fetches counters.
	 */
	private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	private Application app;
	private DbHelper db;
	private SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		StandIn.start();
		app = RuntimeEnvironment.getApplication();
		db = new DbHelper(app);
		// Mode 0 is Context.MODE_PRIVATE. The file is the one SplashScreen.PREFS_NAME names, so
		// values written here are the ones the splash reads.
		prefs = app.getSharedPreferences(SplashScreen.PREFS_NAME, 0);
		// The explicit List<?> type argument lets lists with different element types share one
		// loop. Each list is cleared so that content left by an earlier test cannot reach this
		// test's assertions.
		for (List<?> list : Arrays.<List<?>>asList(Metadata.arrsong, Metadata.arrsong_name, Metadata.arrsinger,
				Metadata.arrtime, Metadata.arrimage, Metadata.arrdownload, Metadata.arrplay, ModelBayan.arrsong,
				ModelBayan.arrsong_name, ModelBayan.arrsinger, ModelBayan.arrtime, ModelBayan.arrimage,
				ModelBayan.arrdownload, ModelBayan.arrplay, Model_Upcoming_Event.program_name))
			list.clear();
	}

	/** The first start stores the listed naats, bayans, books and chapters, drops unlisted ones, fetches counters and events; the tabs list them. */
	@Test
	public void firstStartSyncsCatalogueAndTabsListIt() throws Exception {
		// These rows, one per table, are ones the server does not list. The assertions below
		// expect the sync to drop them, so afterwards only listed entries remain.
		db.insertData_online(NAAT + "gone.mp3", "Gone", "Nobody", "1000", new byte[0]);
		db.insertData_bayan("http://media-portal.example/Bayan/gone.mp3", "Gone", "Nobody", "1000", new byte[0]);
		db.insertBookData("9", "Old Book", "gone", "http://media-portal.example/files/old.pdf", "", "1", "1 KB", "Nobody");
		db.insertChapterData("9", "9", "Old Chapter", "http://media-portal.example/files/old.pdf", "1", "1 KB", "Nobody");

		// The expected counters are taken from the server itself, in the row order the assertions
		// use: manqabat_two first, then naat_one.
		List<String> naats = counts("NaatManqabat/manqabat_two.mp3", "NaatManqabat/naat_one.mp3");
		List<String> bayans = counts("Bayan/bayan_one.mp3", "Bayan/bayan_two.mp3");
		Robolectric.buildActivity(SplashScreen.class).setup();
		// All four outcomes must hold at once, because the splash runs several requests and any of
		// them may finish last. Program_name reaching 2 shows that the events request has landed.
		StandIn.await(() -> rows(db.getRecordOnline(), "download_count").equals(naats)
				&& rows(db.getRecordBayan(), "download_count").equals(bayans)
				&& rows(db.getallchapterData(), "chapter_id").equals(Arrays.asList("1", "2", "3"))
				&& Model_Upcoming_Event.program_name.size() == 2);
		// Stored links are full URLs: the NAAT prefix followed by the same file names that counts
		// asked the server about.
		assertEquals(Arrays.asList(NAAT + "manqabat_two.mp3", NAAT + "naat_one.mp3"), rows(db.getRecordOnline(), "link"));
		assertEquals(Arrays.asList("Manqabat Two", "Naat One"), rows(db.getRecordOnline(), "songname"));
		assertEquals(Arrays.asList("Qari Yusuf", "Hafiz Ahmed"), rows(db.getRecordOnline(), "singer"));
		assertEquals(Arrays.asList("Bayan One", "Bayan Two"), rows(db.getRecordBayan(), "songname"));
		assertEquals(Arrays.asList("1", "2"), rows(db.getBookData(), "book_id"));
		// The day's date is written once counters are fetched; countersRefreshOnceADay depends on
		// this.
		assertEquals(TODAY, prefs.getString(SplashScreen.counterupdate, null));
		assertEquals(Arrays.asList("Jalsa One", "Mehfil Two"), Model_Upcoming_Event.program_name);

		// Each entry is what shown builds from one list row: the title, " / ", then the download
		// text. Tying the text to the server counts proves the tab reads the synced counter.
		assertEquals(Arrays.asList("Manqabat Two / Download Count : " + naats.get(0), "Naat One / Download Count : "
				+ naats.get(1)), shown("Naat Manqabat"));
		assertEquals(Arrays.asList("Bayan One / Download Count : " + bayans.get(0), "Bayan Two / Download Count : "
				+ bayans.get(1)), shown("Bayan"));
	}

	/** Counters are fetched again on a later day only: a start on the stored day leaves them. */
	@Test
	public void countersRefreshOnceADay() throws Exception {
		// With today already stored, the splash must skip the counter fetch, so both counters keep
		// the "0" asserted below.
		prefs.edit().putString(SplashScreen.counterupdate, TODAY).commit();
		Robolectric.buildActivity(SplashScreen.class).setup();
		StandIn.await(() -> rows(db.getallchapterData(), "chapter_id").size() == 3
				&& rows(db.getRecordOnline(), "link").size() == 2 && rows(db.getRecordBayan(), "link").size() == 2);
		// The extra second of idling lets pending main-thread work run, so a late counter write
		// would show up before the assertion.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(Arrays.asList("0", "0"), rows(db.getRecordOnline(), "download_count"));

		// Any stored date other than TODAY, here 2000-01-01, makes the next start fetch counters
		// again.
		prefs.edit().putString(SplashScreen.counterupdate, "2000-01-01").commit();
		Robolectric.buildActivity(SplashScreen.class).setup();
		List<String> naats = counts("NaatManqabat/manqabat_two.mp3", "NaatManqabat/naat_one.mp3");
		StandIn.await(() -> rows(db.getRecordOnline(), "download_count").equals(naats));
		assertEquals(Arrays.asList("0", "12"), rows(db.getRecordOnline(), "play_count"));
		assertEquals(TODAY, prefs.getString(SplashScreen.counterupdate, null));
	}

	/** A book request that fails and a chapter answer that breaks off keep the stored books and chapters. */
	@Test
	public void failedBookAndChapterRequestsKeepStoredOnes() throws Exception {
		db.insertBookData("1", "Book One", "", "http://media-portal.example/files/book_one.pdf", "", "1", "1 KB", "Nobody");
		db.insertChapterData("1", "1", "Chapter One", "http://media-portal.example/files/chapter_one.pdf", "1", "1 KB", "Nobody");
		// The chapter file's served bytes are kept so that the finally block can put them back.
		Path books = StandIn.data.resolve("freebooks.json"), chapters = StandIn.data.resolve("chapters.json");
		byte[] served = Files.readAllBytes(chapters);
		// Renaming freebooks.json makes the book request fail. Replacing chapters.json with a
		// one-entry list that has only a chapter_id gives the chapter request an answer that
		// breaks off.
		Files.move(books, books.resolveSibling("freebooks.off"));
		Files.write(chapters, "[{\"chapter_id\": \"4\"}]".getBytes());
		try {
			// Each task runs when it is started, so idling the main looper runs the whole chain.
			ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
			Robolectric.buildActivity(SplashScreen.class).setup();
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			// Restoring both files in finally keeps the shared data intact for later tests, even
			// if building the splash throws.
			Files.move(books.resolveSibling("freebooks.off"), books);
			Files.write(chapters, served);
		}
		// Only the book and chapter inserted above remain, so neither failure emptied its table.
		assertEquals(Arrays.asList("1"), rows(db.getBookData(), "book_id"));
		assertEquals(Arrays.asList("1"), rows(db.getallchapterData(), "chapter_id"));
	}

	/**
	 * Reads the server's download counter for each song, given as a path relative to the server
	 * root, and returns them as strings in argument order so they compare directly with the
	 * download_count column.
	 */
	private static List<String> counts(String... songs) {
		List<String> counts = new ArrayList<String>();
		for (String song : songs)
			counts.add(String.valueOf(StandIn.server.downloadCount(song)));
		return counts;
	}

	/**
	 * Reads from the cursor's current position to its end and then closes it, so every check needs
	 * a fresh query. That is why each assertion calls db.getRecordOnline() and the other queries
	 * again.
	 */
	private static List<String> rows(Cursor cursor, String column) {
		List<String> values = new ArrayList<String>();
		while (cursor.moveToNext())
			values.add(cursor.getString(cursor.getColumnIndex(column)));
		cursor.close();
		return values;
	}

	/**
	 * Builds a new FirstActivity and takes the content intent of the tab spec with the given tag.
	 * It starts that activity, then idles for a second so the list can fill. It renders each
	 * adapter row with getView and a null convertView and joins the tvSongTitle and tvDownload
	 * texts.
	 */
	private List<String> shown(String tag) throws Exception {
		Activity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
		Intent intent = shadowOf(shadowOf((TabHost) first.findViewById(R.id.tabhost)).getSpecByTag(tag)).getContentAsIntent();
		Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		ListView lv = screen.findViewById(R.id.lvSongList);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			android.view.View row = lv.getAdapter().getView(i, null, lv);
			rows.add(((TextView) row.findViewById(R.id.tvSongTitle)).getText() + " / "
					+ ((TextView) row.findViewById(R.id.tvDownload)).getText());
		}
		return rows;
	}
}
