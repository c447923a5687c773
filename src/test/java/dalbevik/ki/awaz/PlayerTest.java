/*
 * Tests the Player screen and the menu entries that open it. setUp resets shared list state
 * through SongListsTest.reset, registers a 245-second length with ShadowMediaPlayer for the four
 * track URLs, and stores two rows through insertData_online and two through insertData_bayan. A
 * typical test taps a list row, then builds Player from the intent the list started.
 * GlobleMethods.mp is the one MediaPlayer these screens share, so the assertions read its state.
 */
package dalbevik.ki.awaz;

import static dalbevik.ki.awaz.SongListsTest.B1;
import static dalbevik.ki.awaz.SongListsTest.B2;
import static dalbevik.ki.awaz.SongListsTest.N1;
import static dalbevik.ki.awaz.SongListsTest.N2;
import static dalbevik.ki.awaz.SongListsTest.open;
import static dalbevik.ki.awaz.SongListsTest.png;
import static dalbevik.ki.awaz.SongListsTest.tap;
import static dalbevik.ki.awaz.SongListsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TabHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import dalbevik.ki.awaz.model.GlobleMethods;
import dalbevik.ki.awaz.servicehandler.DbHelper;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

	DbHelper db;

	@Before
	public void setUp() throws Exception {
		StandIn.start();
		SongListsTest.reset();
		for (String url : new String[] { N1, N2, B1, B2 }) {
			// ShadowMediaPlayer needs media info registered for a data source before it can play
			// it. Here 245000 is the length in milliseconds and 0 the preparation delay.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(245000, 0));
		}
		db = new DbHelper(RuntimeEnvironment.getApplication());
		// The stored length "245000" matches the registered one: 245000 ms is 245 s, which is 4
		// min 5 s, shown as "4:05".
		db.insertData_online(N1, "Naat One", "Hafiz Ahmed", "245000", png());
		db.insertData_online(N2, "Manqabat Two", "Qari Saeed", "245000", png());
		db.insertData_bayan(B1, "Bayan One", "Maulana Ali", "245000", png());
		db.insertData_bayan(B2, "Bayan Two", "Maulana Saeed", "245000", png());
	}

	/**
	 * Builds Player from the latest intent that from started, so the caller must have just
	 * triggered that start.
	 */
	static Player player(Activity from) {
		return Robolectric.buildActivity(Player.class, shadowOf(from).getNextStartedActivity()).setup().get();
	}

	/**
	 * Passes only when the title matches, the shared player is playing, and its data source is
	 * url.
	 */
	static void assertPlaying(Player p, String title, String url) {
		assertEquals(title, text(p.getWindow().getDecorView(), R.id.tvSongTitle));
		assertTrue(GlobleMethods.mp.isPlaying());
		assertEquals(DataSource.toDataSource(url), shadowOf(GlobleMethods.mp).getDataSource());
	}

	/** The player plays the tapped entry and its length; pause, next and previous move through the queue (wrapping), and a song's end plays the next. */
	@Test
	public void playsTappedEntry() {
		Bayan b = open(Bayan.class);
		ListView lv = b.findViewById(R.id.lvSongList);
		tap(lv, 1);
		SongListsTest.option(lv, 0, 1);
		Player p = player(b);
		assertPlaying(p, "Bayan Two", B2);
		assertEquals("Maulana Saeed", text(p.getWindow().getDecorView(), R.id.tvSinger));
		assertEquals("4:05", text(p.getWindow().getDecorView(), R.id.tvTotalTime));

		// btnPlay on a playing track pauses it.
		p.findViewById(R.id.btnPlay).performClick();
		assertFalse(GlobleMethods.mp.isPlaying());
		// With two bayans queued, next and previous each alternate between them: next from Bayan
		// Two wraps to Bayan One and back, and previous does the same in reverse.
		p.findViewById(R.id.btnNext).performClick();
		assertPlaying(p, "Bayan One", B1);
		p.findViewById(R.id.btnNext).performClick();
		assertPlaying(p, "Bayan Two", B2);
		p.findViewById(R.id.btnPrevious).performClick();
		assertPlaying(p, "Bayan One", B1);
		p.findViewById(R.id.btnPrevious).performClick();
		assertPlaying(p, "Bayan Two", B2);
		// Simulates the track ending; the completion handler must start the next entry, here Bayan
		// One.
		shadowOf(GlobleMethods.mp).invokeCompletionListener();
		assertPlaying(p, "Bayan One", B1);
	}

	/** The menus' player (FirstActivity, SearchSongs) with an empty queue shows the alert and opens nothing. */
	@Test
	public void emptyQueueAlert() {
		for (Activity a : new Activity[] { open(FirstActivity.class), open(SearchSongs.class) }) {
			shadowOf(a).clickMenuItem(R.id.action_player);
			AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(d.isShowing());
			assertEquals("Media Player Alert", shadowOf(d).getTitle().toString());
			assertTrue(shadowOf(d).getMessage().toString().endsWith("into Queue."));
			// A null next intent means no Player was started.
			assertNull(shadowOf(a).getNextStartedActivity());
		}
	}

	/** FirstActivity: each of its four tabs opens its screen; the menu opens search, and the player shows what plays. */
	@Test
	public void firstActivityTabsAndMenu() {
		// With this extra row, the Favorite tab lists one entry while Offline lists none, as rows
		// expects.
		db.insertData(N1, "Naat One", "Hafiz Ahmed", "245000", png());
		FirstActivity a = open(FirstActivity.class);
		TabHost th = a.findViewById(R.id.tabhost);
		String[] tags = { "Download/Offline", "Naat Manqabat", "Bayan", "Favorite" };
		Class<?>[] screens = { Offline.class, NaatManqabat.class, Bayan.class, Favorite.class };
		// Expected row count per tab, in tag order. A tab whose adapter was never set counts as
		// zero at the check below.
		int[] rows = { 0, 2, 2, 1 };
		Activity naat = null;
		for (int i = 0; i < 4; i++) {
			// Each tab's content is an intent; the test builds that activity itself to inspect its
			// list.
			Intent in = shadowOf(shadowOf(th).getSpecByTag(tags[i])).getContentAsIntent();
			assertEquals(screens[i].getName(), in.getComponent().getClassName());
			Activity s = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), in).setup().get();
			// Runs any work the screen posted so that its list is filled before counting.
			shadowOf(Looper.getMainLooper()).idle();
			ListView lv = s.findViewById(R.id.lvSongList);
			assertEquals(rows[i], lv.getAdapter() == null ? 0 : lv.getAdapter().getCount());
			// Keeps the Naat Manqabat screen (i == 1) for the tap further down.
			naat = i == 1 ? s : naat;
		}

		shadowOf(a).clickMenuItem(R.id.action_search);
		assertEquals(SearchSongs.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		ListView lv = naat.findViewById(R.id.lvSongList);
		tap(lv, 1);
		player(naat);
		// Seeking to 60 s lets the final check show that Player kept the current track instead of
		// restarting it.
		GlobleMethods.mp.seekTo(60000);
		shadowOf(a).clickMenuItem(R.id.action_player);
		Intent in = shadowOf(a).getNextStartedActivity();
		// From the menu, newsong is "0"; with the position still at least 60000 afterwards, the
		// same track continued.
		assertEquals("0", in.getStringExtra("newsong"));
		Player p = Robolectric.buildActivity(Player.class, in).setup().get();
		assertPlaying(p, "Manqabat Two", N2);
		assertTrue(GlobleMethods.mp.getCurrentPosition() >= 60000);
	}
}
