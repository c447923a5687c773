/*
 * Tests Radio, the four-station screen. reset runs before each test and clears the static state
 * shared by screens and tests: ModelLiveRadio and ModelRadioFunctionality fields, the stream
 * titles, the advert name, and Metadata's link list and call flag. It also gives GlobleMethods.mp
 * a fresh MediaPlayer and registers a one-minute length for each station URL on StandIn's port.
 * open builds Radio and waits through settle until its background tasks and their posted results
 * are done, and tick advances Radio's timer one second at a time. Several tests change or delete
 * files under StandIn.data and restore them in finally.
 */
package dalbevik.ki.awaz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import dalbevik.ki.awaz.model.GlobleMethods;
import dalbevik.ki.awaz.model.ModelAdvertise;
import dalbevik.ki.awaz.model.ModelLiveRadio;
import dalbevik.ki.awaz.model.ModelRadioData;
import dalbevik.ki.awaz.model.ModelRadioFunctionality;
import dalbevik.ki.awaz.model.Model_Upcoming_Event;
import dalbevik.ki.awaz.servicehandler.Metadata;

@RunWith(RobolectricTestRunner.class)
public class RadioTest {

	@Before
	public void reset() throws Exception {
		StandIn.start();
		for (Field f : ModelLiveRadio.class.getFields())
			f.set(null, null);
		for (Field f : ModelRadioFunctionality.class.getFields())
			f.set(null, f.getType() == int.class ? (Object) 0 : false);
		ModelRadioData.streamTitle_1 = ModelRadioData.streamTitle_2 = ModelRadioData.streamTitle_3 = ModelRadioData.streamTitle_4 = "";
		ModelAdvertise.add_name = null;
		Metadata.radio_link.clear();
		Metadata.isStopInCall = 0;
		// A fresh player means no data source or playing state is left over from an earlier test.
		GlobleMethods.mp = new MediaPlayer();
		for (int n = 1; n <= 4; n++)
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(link(n)), new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	/** Stations play the stand-in's links through the shared player, one at a time, with the notification; a second opening keeps four links. */
	@Test
	public void playAndStopStations() throws Exception {
		Radio radio = open();
		NotificationManager nm = (NotificationManager) radio.getSystemService(Context.NOTIFICATION_SERVICE);
		// Playing station one sets the shared player's source to link 1 and posts one
		// notification.
		click(radio, R.id.tl1ivPlay);
		assertEquals(DataSource.toDataSource(link(1)), shadowOf(GlobleMethods.mp).getDataSource());
		assertTrue(GlobleMethods.mp.isPlaying());
		assertEquals(1, shadowOf(nm).size());

		// Switching to station two replaces the source on the same player; station one's icon goes
		// back to play, and there is still one notification.
		click(radio, R.id.tl2ivPlay);
		assertEquals(DataSource.toDataSource(link(2)), shadowOf(GlobleMethods.mp).getDataSource());
		assertTrue(GlobleMethods.mp.isPlaying());
		assertEquals(R.drawable.ic_play, icon(radio, R.id.tl1ivPlay));
		assertEquals(R.drawable.ic_pause, icon(radio, R.id.tl2ivPlay));
		assertEquals(1, shadowOf(nm).size());

		// Tapping the playing station again stops it and removes the notification.
		click(radio, R.id.tl2ivPlay);
		assertFalse(GlobleMethods.mp.isPlaying());
		assertEquals(R.drawable.ic_play, icon(radio, R.id.tl2ivPlay));
		assertEquals(0, shadowOf(nm).size());

		open();
		// The list must equal exactly links 1 to 4 in order, so opening the screen again must not
		// add a second set.
		assertEquals(Arrays.asList(link(1), link(2), link(3), link(4)), Metadata.radio_link);
	}

	/** Now-playing artist and song come from streaminfo.get on the timer's ticks; the live station four shows its live programme. */
	@Test
	public void nowPlayingAndLiveStation() throws Exception {
		Radio radio = open();
		// These values arrive from timer-driven fetches, so the test waits until stations one and
		// four both show them.
		StandIn.await(() -> "Hafiz Ahmed".equals(text(radio, R.id.tl1HostSinger)) && "Hafiz Tariq".equals(text(radio, R.id.tl4HostSinger)));
		assertEquals("Naat One", text(radio, R.id.tl1TitleSong));
		assertEquals("Qari Yusuf", text(radio, R.id.tl2HostSinger));
		assertEquals("Anjuman Four", text(radio, R.id.tl4TitleSong));
		assertEquals("Live Jalsa", text(radio, R.id.tl4tvRecorded));
		assertEquals(View.VISIBLE, radio.findViewById(R.id.tl4llswitchLive).getVisibility());
	}

	/** The playing station's details are fetched again each round of the count: a new song on the stand-in shows within a minute. */
	@Test
	public void nowPlayingRefreshesEachRound() throws Exception {
		Radio radio = open();
		click(radio, R.id.tl1ivPlay);
		Path file = StandIn.data.resolve("nowplaying.json");
		byte[] was = Files.readAllBytes(file);
		try {
			// The count is taken past 16 before the file changes, then up to 70 one-second ticks
			// are allowed for the new title. The replace swaps only the song name and leaves the
			// rest of the served JSON unchanged.
			tick(() -> (int) ReflectionHelpers.getField(radio, "cnt") > 16, 20);
			Files.write(file, new String(was, StandardCharsets.UTF_8).replace("Naat One", "Naat Two").getBytes(StandardCharsets.UTF_8));
			tick(() -> "Naat Two".equals(text(radio, R.id.tl1TitleSong)), 70);
		} finally {
			Files.write(file, was);
		}
	}

	/** One timer ticks while Radio is in front: the count rises by one a second. */
	@Test
	public void oneTimerTicks() throws Exception {
		Radio radio = open();
		// Waits for the server's station-four title, then settles so that no pending task runs
		// during the measured interval.
		StandIn.await(() -> "Live Jalsa".equals(ModelRadioData.streamTitle_4));
		settle();
		int before = ReflectionHelpers.getField(radio, "cnt");
		// Five seconds of looper time must raise cnt by exactly five; for example, 12 must read
		// 17, and any extra timer would push it past that.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(before + 5, (int) ReflectionHelpers.getField(radio, "cnt"));
	}

	/** The live programme of get_current_schedule.php shows in the details popup with its poster, and opens map and share. */
	@Test
	public void liveProgrammeDetailsMapAndShare() throws Exception {
		Radio radio = open();
		click(radio, R.id.tl4ivDetail);
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("Live Jalsa", text(popup, R.id.tvProgramName));
		assertEquals("Saturday 2026-01-03 10:00 PM", text(popup, R.id.tvDateTime));
		assertEquals("Noorani Masjid", text(popup, R.id.tvLiveFrom));
		// The poster image loads after the popup opens, so the test waits for a drawable.
		StandIn.await(() -> ((ImageView) popup.findViewById(R.id.ivPoster)).getDrawable() != null);

		click(radio, R.id.tl4ivMap);
		Intent map = shadowOf(radio).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, map.getAction());
		// The map button starts ACTION_VIEW with data holding the venue's coordinates and its name
		// in parentheses.
		assertEquals("http://maps.google.com/maps?daddr=19.076000,72.877701 (Noorani Masjid)", map.getDataString());

		click(radio, R.id.tl4ivShare);
		// Share starts a chooser; the text is read from the wrapped intent.
		Intent share = shadowOf(radio).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Anjuman Four Ke Janibse Aaj Tarilkh -2026-01-03, Baroz Saturday, Baad 10:00 PM, Noorani Masjid Mein Live Jalsa Manaya Ja Raha Hai Jisme Maulana Kareem"));
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("'Dalbevik Ki Awaz' Radio Four Par Live Ho Chuka Hai"));
	}

	/** With no adverts from the server a banner tap opens nothing; then the banner rotates the stand-in's adverts, and a tap opens the shown advert's page in LoadUrl. */
	@Test
	public void advertBanner() throws Exception {
		Path adverts = StandIn.data.resolve("adverts.json");
		byte[] kept = Files.readAllBytes(adverts);
		// With adverts.json deleted there are no adverts, and a banner tap starts nothing. The
		// file is written back before the second Radio is opened.
		Files.delete(adverts);
		try {
			Radio none = open();
			click(none, R.id.ivBottomAdvertising);
			assertNull(shadowOf(none).getNextStartedActivity());
		} finally {
			Files.write(adverts, kept);
		}
		Radio radio = open();
		ImageView banner = (ImageView) radio.findViewById(R.id.ivBottomAdvertising);
		// A 96-pixel-wide bitmap on the banner means an advert image has loaded.
		StandIn.await(() -> banner.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) banner.getDrawable()).getBitmap().getWidth() == 96);
		// Each await keeps tapping until the page matches, so the order one, two, one shows the
		// banner moving to the second advert and then back to the first. Each tap removes its
		// started intent.
		for (String advert : new String[] { "one", "two", "one" })
			StandIn.await(() -> tap(radio, banner).equals("http://media-portal.example/files/advert_" + advert + ".html"));
	}

	/** Station one's events, loaded at the start, open UpcomingEvents; station three has none and shows the alert. */
	@Test
	public void upcomingEvents() throws Exception {
		// The list is static, so it is cleared first. The count of 2 then reflects only what this
		// SplashScreen loaded.
		Model_Upcoming_Event.file_path.clear();
		Robolectric.buildActivity(SplashScreen.class).setup();
		StandIn.await(() -> Model_Upcoming_Event.file_path.size() == 2);
		Radio radio = open();
		click(radio, R.id.tl1tvUpcomingEvents);
		Activity events = Robolectric.buildActivity(UpcomingEvents.class, shadowOf(radio).getNextStartedActivity()).setup().get();
		ListView lv = (ListView) events.findViewById(R.id.lvEvents);
		// Station one has one event, read from the list SplashScreen filled.
		assertEquals(1, lv.getAdapter().getCount());
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("Jalsa One", text(row, R.id.tvProgramName));
		assertEquals("Radio One", text(row, R.id.tv_radio));

		// Station three has no events, so an alert shows and no activity starts.
		click(radio, R.id.tl3tvUpcomingEvents);
		assertEquals("Upcoming Event not available.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(shadowOf(radio).getNextStartedActivity());
	}

	/** Record does nothing on a stopped station; on a playing one it records into "Dalbevik Ki Awaz/Radio one Recording" until tapped again. */
	@Test
	public void recordPlayingStation() throws Exception {
		Radio radio = open();
		// On a stopped station, record leaves the icon unchanged and shows no toast.
		click(radio, R.id.tl1ivRecord);
		assertEquals(R.drawable.ic_record, icon(radio, R.id.tl1ivRecord));
		assertNull(ShadowToast.getTextOfLatestToast());

		click(radio, R.id.tl1ivPlay);
		click(radio, R.id.tl1ivRecord);
		// rec1 is a field of Radio read by reflection so that the shadow can report the recorder's
		// path and state.
		ShadowMediaRecorder rec = shadowOf((MediaRecorder) ReflectionHelpers.getField(radio, "rec1"));
		File dir = new File(Environment.getExternalStorageDirectory(), "Dalbevik Ki Awaz/Radio one Recording");
		// The file is written inside that folder under external storage, and the folder has been
		// created.
		assertEquals(dir, new File(rec.getOutputPath()).getParentFile());
		assertTrue(dir.isDirectory());
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, rec.getState());
		assertEquals("Recording started", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.ic_stoprec, icon(radio, R.id.tl1ivRecord));

		// A second tap stops the recording and releases the recorder.
		click(radio, R.id.tl1ivRecord);
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, rec.getState());
		assertEquals("Audio recorded successfully", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.ic_record, icon(radio, R.id.tl1ivRecord));
	}

	/**
	 * The stream URL for station n on StandIn's port. These must equal the links Radio keeps, as
	 * the comparison with Metadata.radio_link shows.
	 */
	static String link(int n) {
		return "http://127.0.0.1:" + StandIn.server.port() + "/stream/markuz" + n;
	}

	/** Opens Radio and lets the tasks it started finish. */
	static Radio open() throws InterruptedException {
		Radio radio = Robolectric.buildActivity(Radio.class).setup().get();
		settle();
		return radio;
	}

	/** Lets the tasks started so far finish and their results reach the screen. */
	static void settle() throws InterruptedException {
		// Puts a marker on AsyncTask.SERIAL_EXECUTOR. That executor runs its tasks one at a time
		// in order, so the marker runs only after every task queued before it; the idle then
		// delivers their results to the main thread.
		AtomicBoolean done = new AtomicBoolean();
		AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
		StandIn.await(done::get);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the timer tick, a second at a time, until done; fails after that many seconds. */
	static void tick(BooleanSupplier done, int seconds) throws InterruptedException {
		// Stops early once done holds. Each step also settles, so fetches started by that tick
		// finish before the next check.
		for (int i = 0; i < seconds && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			settle();
		}
		assertTrue(done.getAsBoolean());
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/**
	 * Taps the banner, requires that it started LoadUrl, and returns that intent's load_url extra.
	 */
	private static String tap(Activity a, View banner) {
		banner.performClick();
		Intent page = shadowOf(a).getNextStartedActivity();
		assertEquals(LoadUrl.class.getName(), page.getComponent().getClassName());
		return page.getStringExtra("load_url");
	}

	private static int icon(Activity a, int id) {
		// getCreatedFromResId gives the resource id the drawable was loaded from, which can be
		// compared with R.drawable values.
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private static String text(View v, int id) {
		return String.valueOf(((TextView) v.findViewById(id)).getText());
	}
}
