/*
 * Sends intents with the push action and string extras through GCMIntentService, then checks the
 * results. For flag "0", the notice is stored and a notification is posted with the raw
 * happyending sound, and Radio's badge counts unread notices. Flag "3" only updates
 * ModelRadioData's station-one fields, which Radio displays. Other tests cover Notification_List
 * ordering, opening and deleting, and PushNotification's handling of empty images and links and
 * its share text. setUp fills the four static stream titles before any Radio is built.
 */
package dalbevik.ki.awaz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import dalbevik.ki.awaz.model.ModelRadioData;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		StandIn.start();
		ModelRadioData.streamTitle_1 = "Live Jalsa";
		ModelRadioData.streamTitle_2 = "markuz2";
		ModelRadioData.streamTitle_3 = "markuz3a";
		ModelRadioData.streamTitle_4 = "markuz4";
	}

	/**
	 * The extras come in key, value pairs, so an odd count would index past the end at extras[i +
	 * 1]. handleIntent runs the service on this thread; the idle then delivers anything it posted
	 * to the main looper.
	 */
	private static void push(String... extras) {
		Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		Robolectric.buildIntentService(GCMIntentService.class, intent).create().handleIntent();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Sends a flag "0" notice with one link named "Live" and no images; every other field is given
	 * as an empty string.
	 */
	private static void notice(String title, String content) {
		push("flag", "0", "title", title, "content", content, "image", "", "image1", "",
				"url", "http://www.radio-org.example/live/", "url1", "", "link1name", "Live",
				"link2name", "", "image1name", "", "image2name", "");
	}

	private ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Reads the count text from the action view of the notification menu item, which is where
	 * Radio shows the unread number.
	 */
	private static String badge(Radio radio) {
		return ((Button) shadowOf(radio).getOptionsMenu().findItem(R.id.action_notification)
				.getActionView().findViewById(R.id.notif_count)).getText().toString();
	}

	private static View row(ListView list, int pos) {
		return list.getAdapter().getView(pos, null, list);
	}

	/** A push stores the notice, posts a notification, raises Radio's badge; its tap opens the notice. */
	@Test
	public void pushIsStoredNotifiedCountedAndOpens() throws Exception {
		notice("Jalsa", "Tonight at 9");

		// Exactly one notification is posted, and its content text is the notice's title, not its
		// content.
		assertEquals(1, notifications().size());
		Notification n = notifications().getAllNotifications().get(0);
		assertEquals("Jalsa", shadowOf(n).getContentText().toString());
		assertEquals("android.resource://dalbevik.ki.awaz/raw/happyending", n.sound.toString());
		// Confirms that the raw sound named in the notification's URI exists and can be read.
		assertTrue(app.getResources().openRawResource(R.raw.happyending).read() >= 0);
		// A Radio built after the push shows "1" for the one unread stored notice.
		assertEquals("1", badge(Robolectric.buildActivity(Radio.class).setup().get()));

		// Sends the notification's PendingIntent as a tap would; the started activity is recorded
		// on the application's shadow.
		n.contentIntent.send();
		Intent tap = shadowOf(app).getNextStartedActivity();
		assertEquals(PushNotification.class.getName(), tap.getComponent().getClassName());
		Activity shown = Robolectric.buildActivity(PushNotification.class, tap).setup().get();
		assertEquals("Jalsa", text(shown, R.id.title));
		assertEquals("Tonight at 9", text(shown, R.id.message));
		assertEquals("Live", text(shown, R.id.btnLink));

		Activity list = Robolectric.buildActivity(Notification_List.class).setup().get();
		assertEquals("Jalsa", ((TextView) row((ListView) list.findViewById(R.id.lvNotificationList), 0)
				.findViewById(R.id.tvTitle)).getText().toString());
		// Once Notification_List has been shown, a new Radio's badge reads "0", so viewing the
		// list clears the unread count.
		assertEquals("0", badge(Robolectric.buildActivity(Radio.class).setup().get()));
	}

	/** Flag "3" sets radio one's now-playing data and Radio shows it; nothing is stored or notified. */
	@Test
	public void radioDataPushUpdatesRadio() {
		// Radio is built before the push so the test sees an already open screen update itself.
		Radio radio = Robolectric.buildActivity(Radio.class).setup().get();
		assertEquals(View.VISIBLE, radio.findViewById(R.id.tl1llswitchLive).getVisibility());

		push("flag", "3", "title1", "markuz", "artist1", "Hafiz Ahmed", "songtitle1", "Naat One");

		assertEquals("Hafiz Ahmed", ModelRadioData.strArtist_1);
		assertEquals("Naat One", ModelRadioData.strSongName_1);
		assertEquals("Hafiz Ahmed", text(radio, R.id.tl1HostSinger));
		assertEquals("Naat One", text(radio, R.id.tl1TitleSong));
		assertEquals(View.VISIBLE, radio.findViewById(R.id.tl1llswitchRadio).getVisibility());
		assertEquals(View.GONE, radio.findViewById(R.id.tl1llswitchLive).getVisibility());
		// A flag "3" push posts no notification.
		assertEquals(0, notifications().size());
	}

	/** The list shows the newest first, opens a notice with its extras, deletes; emptied, it goes to Radio. */
	@Test
	public void notificationList() {
		notice("First", "One");
		notice("Second", "Two");
		Notification_List screen = Robolectric.buildActivity(Notification_List.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.lvNotificationList);
		// The list is ordered newest first, so "Second", pushed last, is at row 0.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Second", ((TextView) row(list, 0).findViewById(R.id.tvTitle)).getText().toString());
		assertEquals("One", ((TextView) row(list, 1).findViewById(R.id.tvContent)).getText().toString());

		// Row 1 is the older notice "First"; its stored link name comes back as the urlname extra.
		list.performItemClick(row(list, 1), 1, 1);
		Intent open = shadowOf(screen).getNextStartedActivity();
		assertEquals(PushNotification.class.getName(), open.getComponent().getClassName());
		assertEquals("First", open.getStringExtra("title"));
		assertEquals("One", open.getStringExtra("content"));
		assertEquals("Live", open.getStringExtra("urlname"));

		// Deleting row 0 removes "Second" and leaves "First" alone in the adapter.
		row(list, 0).findViewById(R.id.ivDelete).performClick();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("First", ((TextView) row(list, 0).findViewById(R.id.tvTitle)).getText().toString());

		// Deleting the last notice shows a toast, starts Radio and finishes the list screen.
		row(list, 0).findViewById(R.id.ivDelete).performClick();
		assertEquals("Notifications Not Available", ShadowToast.getTextOfLatestToast());
		assertEquals(Radio.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	/**
	 * Opens PushNotification directly with a full set of extras. The first image and link come
	 * from the arguments; the second image and link are always empty.
	 */
	private static Activity noticeScreen(String image, String imagename, String url, String urlname) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), PushNotification.class)
				.putExtra("title", "Jalsa").putExtra("content", "Tonight").putExtra("flag", "0")
				.putExtra("image", image).putExtra("imagename", imagename).putExtra("image1", "")
				.putExtra("image1name", "").putExtra("url", url).putExtra("urlname", urlname)
				.putExtra("url1", "").putExtra("url1name", "");
		return Robolectric.buildActivity(PushNotification.class, i).setup().get();
	}

	/**
	 * The share button starts a chooser, and the text to share sits in the intent the chooser
	 * wraps under EXTRA_INTENT.
	 */
	private static String share(Activity screen) {
		screen.findViewById(R.id.btn_share).performClick();
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
	}

	/** Empty links and images hide their buttons; the share text adds only the given ones. */
	@Test
	public void pushedNoticeScreen() {
		Activity bare = noticeScreen("", "", "", "");
		for (int id : new int[] { R.id.iv_poster, R.id.iv_poster1, R.id.btnLink, R.id.btnLink1 }) {
			assertEquals(View.GONE, bare.findViewById(id).getVisibility());
		}
		assertEquals("Tonight", text(bare, R.id.message));
		// With only a title and content, the share text is the title, a blank line, then the
		// content.
		assertEquals("Jalsa\n\nTonight", share(bare));

		Activity full = noticeScreen("http://media-portal.example/files/poster.png", "Poster",
				"http://www.radio-org.example/live/", "Live");
		assertEquals(View.VISIBLE, full.findViewById(R.id.iv_poster).getVisibility());
		// iv_poster carries the image name "Poster" as its text.
		assertEquals("Poster", text(full, R.id.iv_poster));
		assertEquals(View.GONE, full.findViewById(R.id.iv_poster1).getVisibility());
		// Each given image or link adds a blank line, a label line and its URL; the empty second
		// image and link add nothing.
		assertEquals("Jalsa\n\nTonight\n\nPoster Link :\nhttp://media-portal.example/files/poster.png"
				+ "\n\nVisit Live :\nhttp://www.radio-org.example/live/", share(full));
		// The link button starts a view intent whose data is the link's URL.
		full.findViewById(R.id.btnLink).performClick();
		assertEquals("http://www.radio-org.example/live/",
				shadowOf(full).getNextStartedActivity().getDataString());
	}
}
