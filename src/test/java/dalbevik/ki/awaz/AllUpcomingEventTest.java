package dalbevik.ki.awaz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import dalbevik.ki.awaz.model.Model_Upcoming_Event;

@RunWith(RobolectricTestRunner.class)
public class AllUpcomingEventTest {

	/** The start loads every event of get_AllUpcoming_Schedule.php; AllUpcomingEvent lists them, shares one and opens directions to one. */
	@Test
	public void listShareAndMapAllEvents() throws Exception {
		StandIn.start();
		Model_Upcoming_Event.file_path.clear();
		Robolectric.buildActivity(SplashScreen.class).setup();
		StandIn.await(() -> Model_Upcoming_Event.file_path.size() == 2);

		Activity events = Robolectric.buildActivity(AllUpcomingEvent.class).setup().get();
		ListView lv = (ListView) events.findViewById(R.id.lvUpcomingEvents);
		assertEquals(2, lv.getAdapter().getCount());
		View row = lv.getAdapter().getView(1, null, lv);
		assertEquals("Radio Two", text(row, R.id.tv_radio));
		assertEquals("Mehfil Two", text(row, R.id.tvProgramName));
		assertEquals("2026-01-17 Saturday 7:00 PM", text(row, R.id.tvDateTime));

		row.findViewById(R.id.ivShare).performClick();
		Intent chooser = shadowOf(events).getNextStartedActivity();
		String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(shared.startsWith("Anjuman Two Ke Janibse Tarilkh 2026-01-17, Baroz Saturday, Baad Maghrib 7:00 PM, Madrasa Hall Mein Mehfil Two"));
		assertTrue(shared.contains("http://www.radio-org.example/live/ Par Aur Android Application 'Dalbevik Ki Awaz' Radio Two Par Live"));

		row.findViewById(R.id.ivMap).performClick();
		Intent map = shadowOf(events).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, map.getAction());
		assertEquals("http://maps.google.com/maps?daddr=21.170200,72.831100 (Madrasa Hall)", map.getDataString());
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
