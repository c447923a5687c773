package dalbevik.ki.awaz.model;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Every notification from this helper uses the same ID, so an upload notification and a download
 * notification replace each other.
 */
public class NotificationHelper {

	private int NOTIFICATION_ID = 1;
	private NotificationManager mNotificationManager;
	private Notification mNotification;
	private Context mContext;
	private CharSequence mContentTitle;
	private PendingIntent mContentIntent;

	public NotificationHelper(Context context) {
		mContext = context;
	}

	// Put the notification into the status bar
	public void createUploadNotification(){

		//get the notification manager
		mNotificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);

		//create the notification
		int icon = android.R.drawable.stat_sys_upload_done;
		CharSequence tickerText = "Uploading Started";
		long when = System.currentTimeMillis();

		mNotification = new Notification(icon, tickerText, when);


		//Create the notification content
		mContentTitle = "Uploading Started";
		CharSequence contentText = "It will take Some time to complete";
		Intent notificationIntent = new Intent();
		// Request code 0 and an empty Intent are the same on every call, so the system hands back
		// an equal PendingIntent each time.
		mContentIntent = PendingIntent.getActivity(mContext, 0, notificationIntent, 0);

		mNotification.setLatestEventInfo(mContext, mContentTitle,contentText, mContentIntent);
		// This assignment replaces all flags. Ongoing means the user cannot swipe the notification
		// away while the upload runs.
		mNotification.flags = Notification.FLAG_ONGOING_EVENT;

		//send the notification
		mNotificationManager.notify(NOTIFICATION_ID, mNotification);
	}

	// Put the notification into the status bar
	public void createNotification() {

		//get the notification manager
		mNotificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);

		//create the notification
		int icon = android.R.drawable.stat_sys_download;
		CharSequence tickerText = "Downloading Started";
		long when = System.currentTimeMillis();

		mNotification = new Notification(icon, tickerText, when);


		//Create the notification content
		mContentTitle = "Started";
		CharSequence contentText = "0% complete";
		Intent notificationIntent = new Intent();
		mContentIntent = PendingIntent.getActivity(mContext, 0,
				notificationIntent, 0);

		mNotification.setLatestEventInfo(mContext, mContentTitle,
				contentText, mContentIntent);
		mNotification.flags = Notification.FLAG_ONGOING_EVENT;

		//send the notification
		mNotificationManager.notify(NOTIFICATION_ID, mNotification);
	}

	/**
	 * Call createNotification or createUploadNotification first. Until then mNotification and
	 * mNotificationManager are null and this throws. The title from the create call is kept, and
	 * 42 is shown as "42% complete".
	 */
	public void progressUpdate(int percentageComplete) {
		// The notification stays ongoing while the work runs.
		mNotification.flags = Notification.FLAG_ONGOING_EVENT;
		//build up the new status message
		CharSequence contentText = percentageComplete+"% complete";
		mNotification.setLatestEventInfo(mContext, mContentTitle,contentText, mContentIntent);

		//send the notification
		mNotificationManager.notify(NOTIFICATION_ID, mNotification);
	}

	// on completion: the title set by the create call is kept, and the text becomes "File Downloaded".
	public void completed() {
		mNotification.flags = Notification.FLAG_AUTO_CANCEL;
		mNotification.setLatestEventInfo(mContext, mContentTitle,"File Downloaded", mContentIntent);
		mNotificationManager.notify(NOTIFICATION_ID, mNotification);
	}

	// when the download or upload did not finish: the text becomes "Failed".
	public void failed() {
		mNotification.flags = Notification.FLAG_AUTO_CANCEL;
		mNotification.setLatestEventInfo(mContext, mContentTitle,"Failed", mContentIntent);
		mNotificationManager.notify(NOTIFICATION_ID, mNotification);
	}

	//on completion
	public void Uploadcompleted() {
		mNotification.flags = Notification.FLAG_AUTO_CANCEL;

		// Only the text changes, to "File Uploaded". The title set by the create call is kept.
		mNotification.setLatestEventInfo(mContext, mContentTitle,"File Uploaded", mContentIntent);

		//send the notification
		mNotificationManager.notify(NOTIFICATION_ID, mNotification);

	}
}
