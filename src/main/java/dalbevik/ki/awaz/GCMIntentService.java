/*
 * Receives Google Cloud Messaging callbacks for this app. On registration it forwards the user
 * details kept in Registration to the server. A message whose flag is "3" only updates the radio
 * metadata and shows it. Other messages with content are stored in the database, counted in shared
 * preferences, and shown as a notification that opens PushNotification. The static settings field
 * must be assigned before generateNotification runs, and onMessage does this just before calling
 * it.
 */
package dalbevik.ki.awaz;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.format.Time;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import dalbevik.ki.awaz.model.ModelRadioData;
import dalbevik.ki.awaz.servicehandler.DbHelper;
import dalbevik.ki.awaz.servicehandler.Metadata;

public class GCMIntentService extends GCMBaseIntentService {

	private static final String TAG = "GCMIntentService";

	/**
	 * Passes the sender id to the base service, which uses it for registration.
	 */
	public GCMIntentService() {
		super(CommonUtilities.SENDER_ID);
	}

	public static final String PREFS_NAME = "MyPrefsFile";
	/**
	 * Preference key holding the number of notifications received, stored as a decimal string.
	 */
	public static final String count = "push_count";
	/**
	 * Static and shared by every callback; generateNotification reads it without assigning it.
	 */
	private static SharedPreferences settings;
	/**
	 * Replaced with a new helper on each notification.
	 */
	static DbHelper dbHelper;

	/**
	 * Method called on device registered
	 **/
	@Override
	protected void onRegistered(Context context, String registrationId) {
		Log.i(TAG, "Device registered: regId = " + registrationId + Registration.imei);
		CommonUtilities.displayMessage(context,
				"Your device registred with GCM");
		Log.d("NAME", Registration.name);
		// The name, email, phone, IMEI and device name come from static fields on Registration, so
		// they must be set before registration completes.
		ServerUtilities.register(context, Registration.name, Registration.email,
				Registration.phone, registrationId, Registration.imei, Registration.devicename);
		settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		
	}

	/**
	 * Method called on device unregistered
	 * */
	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.i(TAG, "Device unregistered");
		ServerUtilities.unregister(context, registrationId);
	}

	/**
	 * Method called on Receiving a new message
	 * */
	@Override
	protected void onMessage(Context context, Intent intent) {
		Log.i(TAG, "Received message");
		// Flag "3" messages carry radio metadata only; nothing is stored, counted or notified for
		// them.
		if (intent.getExtras().getString("flag").equals("3")) {
			ModelRadioData.setStreamTitle_1(intent.getExtras().getString(
					"title1"));

			ModelRadioData.setStrArtist_1(intent.getExtras()
					.getString("artist1"));

			ModelRadioData.setStrTitle_1(intent.getExtras().getString(
					"songtitle1"));

			// The same "songtitle1" extra sets both the title and the song name.
			ModelRadioData.setStrSongName_1(intent.getExtras().getString(
					"songtitle1"));

			Log.d("Values",
					intent.getExtras().getString("title1") + " "
							+ intent.getExtras().getString("artist1") + "  "
							+ intent.getExtras().getString("songtitle1"));

			ServerUtilities.displayRadioData(context);
		} else {

			// Any key absent from the message yields null here.
			String title = intent.getExtras().getString("title");
			String content = intent.getExtras().getString("content");
			String image = intent.getExtras().getString("image");
			String image1 = intent.getExtras().getString("image1");
			String url = intent.getExtras().getString("url");
			String url1 = intent.getExtras().getString("url1");
			String flag = intent.getExtras().getString("flag");
			String link1name = intent.getExtras().getString("link1name");
			String link2name = intent.getExtras().getString("link2name");
			String image1name = intent.getExtras().getString("image1name");
			String image2name = intent.getExtras().getString("image2name");

			CommonUtilities.displayMessage(context, title);

			// Assigned before generateNotification, which reads the counter from it.
			settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

			// A null or empty content skips the notification entirely, so no row is stored and the
			// counter is unchanged.
			if (content != null && !content.equals(""))	
				generateNotification(context, title, content, image, image1,
						flag, url, url1, link1name, link2name, image1name,
						image2name);

		}

	}

	/**
	 * Method called on receiving a deleted message
	 * */
	@Override
	protected void onDeletedMessages(Context context, int total) {
		Log.i(TAG, "Received deleted messages notification");
		getString(R.string.gcm_deleted, total);
	}

	/**
	 * Method called on Error
	 * */
	@Override
	public void onError(Context context, String errorId) {
		Log.i(TAG, "Received error: " + errorId);
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		// log message
		Log.i(TAG, "Received recoverable error: " + errorId);
		// The base class decides whether the error is retried.
		return super.onRecoverableError(context, errorId);
	}

	/**
	 * Issues a notification to inform the user that server has sent a message.
	 */
	private static void generateNotification(Context context, String message,
			String content, String image, String image1, String flag,
			String url, String url1, String link1name, String link2name,
			String image1name, String image2name) {
		int icon = R.drawable.ic_launcher;
		long when = System.currentTimeMillis();
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(icon, message, when);

		Calendar c = Calendar.getInstance();
		System.out.println("Current time =&gt; " + c.getTime());

		// Day, month and four-digit year, separated by dashes, stored with the notification row.
		SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
		String formattedDate = df.format(c.getTime());
		String title = context.getString(R.string.app_name);

		// An absent counter defaults to "0", so the first message stores "1".
		int cnt = Integer.parseInt(settings.getString(count, "0"));
		Log.d("count", String.valueOf(cnt));

		cnt = cnt + 1;

		SharedPreferences.Editor editor = settings.edit();
		// commit writes the new count synchronously before the notification is built.
		editor.putString(count, String.valueOf(cnt)).commit();
		Metadata.setNotflag("added");
		dbHelper = new DbHelper(context);
		Log.d("add", "Notification");
		// Arguments go in a different order than generateNotification takes them: url comes before
		// flag here.
		dbHelper.insertNotification(message, content, formattedDate,
				image, image1, url, flag, url1, link1name, link2name,
				image1name, image2name);

		Intent notificationIntent = new Intent(context, PushNotification.class);
		notificationIntent.putExtra("title", message);
		notificationIntent.putExtra("content", content);
		notificationIntent.putExtra("image", image);

		notificationIntent.putExtra("image1", image1);
		// Extras are renamed: image1name goes under "imagename", image2name under "image1name",
		// and the link names under "urlname" and "url1name".
		notificationIntent.putExtra("imagename", image1name);
		notificationIntent.putExtra("image1name", image2name);

		notificationIntent.putExtra("flag", flag);

		notificationIntent.putExtra("url", url);
		notificationIntent.putExtra("url1", url1);
		notificationIntent.putExtra("urlname", link1name);
		notificationIntent.putExtra("url1name", link2name);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// The request code is 0 to 99; with FLAG_UPDATE_CURRENT, a matching PendingIntent already
		// held by the system has its extras replaced by these.
		PendingIntent intent = PendingIntent.getActivity(context,
				(int) (Math.random() * 100), notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		notification.setLatestEventInfo(context, title, message, intent);
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		// Plays the raw resource named happyending from this package.
		notification.sound = Uri.parse("android.resource://"
				+ context.getPackageName() + "/raw/happyending");

		notification.defaults |= Notification.DEFAULT_VIBRATE;

		Time now = new Time();
		now.setToNow();
		Date javaDate = new Date();

		// seconds since epoch as a unique notification id
		int notificationId = (int) (javaDate.getTime()/1000 );

		// Messages posted in the same second get the same id, so the later one replaces the
		// earlier notification.
		notificationManager.notify(notificationId, notification);
	}

}
