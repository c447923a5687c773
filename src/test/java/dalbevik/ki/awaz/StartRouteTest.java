/*
 * Robolectric tests that run the app's screens on the JVM, each after StandIn.start and fixed
 * static stream titles. startRoute runs SplashScreen through its timer twice with no active
 * network and reads which screen it launches, before and after a user key is stored in its shared
 * preferences. everyActivityOpens sets a one-song static playlist and builds each manifest
 * activity's Intent from a table of string extras. It then drives every screen to resumed on the
 * main looper, so any throw fails the test.
 */
package dalbevik.ki.awaz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import dalbevik.ki.awaz.model.ModelRadioData;
import dalbevik.ki.awaz.model.Model_PlayList;
import dalbevik.ki.awaz.servicehandler.Metadata;

@RunWith(RobolectricTestRunner.class)
public class StartRouteTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

	@Before
	public void setUp() throws Exception {
		StandIn.start();
		ModelRadioData.streamTitle_1 = "markuz";
		ModelRadioData.streamTitle_2 = "markuz2";
		ModelRadioData.streamTitle_3 = "markuz3a";
		ModelRadioData.streamTitle_4 = "markuz4";
	}

	/**
	 * The two looper steps pin SplashScreen's delay to more than 4900 ms and at most 5000 ms after
	 * setup, e.g. a 5000 ms postDelayed fires only in the second step.
	 */
	private String landsOn() {
		Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
		// getNextStartedActivity takes the intent off the queue, so this null check leaves the
		// later read untouched; a launch before 4900 ms fails here.
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(splash.isFinishing());
		return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
	}

	/** After the splash delay (offline, so no sync runs) a new user goes to Registration, one with the user key to Radio. */
	@Test
	public void startRoute() {
		shadowOf(network).setActiveNetworkInfo(null);
		assertEquals(Registration.class.getName(), landsOn());
		// commit writes at once, so the second SplashScreen reads the key; the first landsOn must
		// run before this write.
		app.getSharedPreferences(SplashScreen.PREFS_NAME, 0).edit().putString(SplashScreen.user, "a@b.example").commit();
		assertEquals(Radio.class.getName(), landsOn());
	}

	/** Every activity of the manifest opens, with the extras its callers send, without a throw (SplashScreen offline). */
	@Test
	public void everyActivityOpens() throws Exception {
		String song = "http://media-portal.example/NaatManqabat/naat_one.mp3";
		for (ArrayList<?> list : Arrays.asList(Model_PlayList.arrsong, Model_PlayList.arrsong_name,
				Model_PlayList.arrsinger, Model_PlayList.arrimage)) {
			list.clear();
		}
		Model_PlayList.setSong(song);
		Model_PlayList.setSong_name("Naat One");
		Model_PlayList.setSinger("Hafiz Ahmed");
		Model_PlayList.setImage(null);
		Metadata.setSongPosition(0);
		// Robolectric's ShadowMediaPlayer throws on a data source it has no info for; this gives
		// the song a 60000 ms duration and no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song), new ShadowMediaPlayer.MediaInfo(60000, 0));
		String book = "bookid=11,bookname=Paid Book One,bookinfo=<b>Paid Book One</b>,bookpage=120,booksize=2,"
				+ "bookdownloadlink=http://bookserver.example/books/paid_book_one,"
				+ "imagelink=http://media-portal.example/files/book_cover.png,";
		// Each line is a screen's simple class name, a colon, then comma-separated key=value pairs
		// sent as String extras; a value may hold '=' but never ',', and "image=" gives the extra
		// "".
		String[] sent = {
				"Player:newsong=1",
				"PushNotification:title=Jalsa,content=Tonight,image=,image1=,imagename=,image1name=,flag=0,"
						+ "url=http://www.radio-org.example/live/,url1=,urlname=Live,url1name=",
				"LoadUrl:load_url=https://play.google.com/store/apps/developer?id=Example+Org",
				"FreeBookDetail:" + book + "bookauther=Maulana Rashid,downloadstatus=0,"
						+ "booksharelink=http://media-portal.example/files/book_one.pdf",
				"PaidBookDetail:" + book + "priceone=10,pricetwo=25,pricethree=45,pricefour=80,"
						+ "nameone=1 Month,nametwo=3 Months,namethree=6 Months,namefour=1 Year",
				"SubscribeBook:" + book + "price=10@25@45@80,name=1 Month@3 Months@6 Months@1 Year",
				"UpcomingEvents:radio=Radio One,str_radio_link=http://www.radio-org.example/live/@,strtime_zone=Isha@,"
						+ "str_organizer_name_1=Anjuman One@,str_program_date_1=2026-01-10@,str_program_day_1=Saturday@,str_program_time_1=8:00 PM@,"
						+ "str_live_from_1=Jama Masjid@,str_program_name_1=Jalsa One@,str_program_guest_1=Maulana Rashid@,"
						+ "str_latitude_1=23.0225@,str_longitude_1=72.5714@" };
		ActivityInfo[] activities = app.getPackageManager()
				.getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
		// Fails whenever an activity is added to or removed from the manifest, keeping the table
		// below in step with it.
		assertEquals(24, activities.length);
		NetworkInfo online = network.getActiveNetworkInfo();
		for (ActivityInfo info : activities) {
			Class<? extends Activity> screen = Class.forName(info.name).asSubclass(Activity.class);
			Intent intent = new Intent(app, screen);
			for (String line : sent) {
				// The colon keeps a short name from taking a longer one's line, e.g. "PlayerList:"
				// does not start with "Player:".
				if (line.startsWith(screen.getSimpleName() + ":")) {
					for (String pair : line.substring(line.indexOf(':') + 1).split(",")) {
						intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
					}
				}
			}
			if (screen.getSimpleName().equals("FileChooser")) {
				intent.putStringArrayListExtra("filterFileExtension", new ArrayList<String>(Arrays.asList(".mp3")));
			}
			// Set again for each screen, since the SplashScreen turn would otherwise leave every
			// later screen offline.
			shadowOf(network).setActiveNetworkInfo(screen == SplashScreen.class ? null : online);
			Robolectric.buildActivity(screen, intent).setup();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
