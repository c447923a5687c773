/*
 * Covers navigation between screens. The side drawer on Notification_List lists six screens in a
 * fixed order, a tap on each row starts that row's screen, and the home button opens and closes
 * the drawer. Radio's About menu item leads to AboutJrm, which shows the about text. Before each
 * test, setUp calls StandIn.start and fills ModelRadioData's four static stream titles, so both
 * are in place before any activity is built.
 */
package dalbevik.ki.awaz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import dalbevik.ki.awaz.model.ModelRadioData;
import dalbevik.ki.awaz.servicehandler.DbHelper;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

	@Before
	public void setUp() throws Exception {
		StandIn.start();
		ModelRadioData.streamTitle_1 = "markuz";
		ModelRadioData.streamTitle_2 = "markuz2";
		ModelRadioData.streamTitle_3 = "markuz3a";
		ModelRadioData.streamTitle_4 = "markuz4";
	}

	/**
	 * Taps the home button, then gives the drawer's slide time to run. idleFor moves the main
	 * looper one second ahead, computeScroll lets DrawerLayout advance its scroll, and the final
	 * idle runs anything that step posted. This way isDrawerOpen reports the finished state.
	 */
	private static void toggle(Activity screen, DrawerLayout drawer) {
		screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		drawer.computeScroll();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The drawer lists each screen with its title, opens it on a tap, and the home button opens and closes it. */
	@Test
	public void drawer() {
		// A stored notification is inserted first so that Notification_List has an entry. With no
		// entries, the list screen leaves for Radio, as PushMessageTest checks.
		new DbHelper(RuntimeEnvironment.getApplication()).insertNotification("Jalsa", "Tonight",
				"01-01-2026", "", "", "", "0", "", "", "", "", "");
		Activity screen = Robolectric.buildActivity(Notification_List.class).setup().get();
		ListView rows = (ListView) screen.findViewById(R.id.list_slidermenu);
		// titles and opens are parallel arrays: row i must show titles[i] and start opens[i].
		String[] titles = { "Radio", "Naat and Bayan", "Upcoming Events", "Free Books", "Paid Books", "Notifications" };
		Class<?>[] opens = { Radio.class, FirstActivity.class, AllUpcomingEvent.class, FreeBooks.class,
				PaidBooks.class, Notification_List.class };
		assertEquals(titles.length, rows.getAdapter().getCount());
		for (int i = 0; i < titles.length; i++) {
			View row = rows.getAdapter().getView(i, null, rows);
			assertEquals(titles[i], ((TextView) row.findViewById(R.id.tvDrawerTitle)).getText().toString());
			// getNextStartedActivity removes the intent it returns, so each pass reads only the
			// intent started by this row's click.
			rows.performItemClick(row, i, i);
			assertEquals(opens[i].getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		}

		DrawerLayout drawer = (DrawerLayout) screen.findViewById(R.id.drawer_layout);
		// The drawer starts closed; the first toggle opens it and the second closes it again.
		assertFalse(drawer.isDrawerOpen(rows));
		toggle(screen, drawer);
		assertTrue(drawer.isDrawerOpen(rows));
		toggle(screen, drawer);
		assertFalse(drawer.isDrawerOpen(rows));
	}

	/** Radio's menu item About opens AboutJrm, which shows the text about the app. */
	@Test
	public void aboutScreen() {
		Radio radio = Robolectric.buildActivity(Radio.class).setup().get();
		assertTrue(shadowOf(radio).clickMenuItem(R.id.action_about_jrm));
		Intent about = shadowOf(radio).getNextStartedActivity();
		assertEquals(AboutJrm.class.getName(), about.getComponent().getClassName());
		Activity screen = Robolectric.buildActivity(AboutJrm.class, about).setup().get();
		assertEquals(screen.getString(R.string.about_jrm),
				((TextView) screen.findViewById(R.id.tvAbout)).getText().toString());
		// This checks the string resource itself, apart from how the view shows it.
		assertTrue(screen.getString(R.string.about_jrm).startsWith("Dalbevik Ki Awaz"));
	}
}
