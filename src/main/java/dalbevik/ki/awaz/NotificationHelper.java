package dalbevik.ki.awaz;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Builds and updates a single notification for one download, identified by its own id.
 */
public class NotificationHelper 
{ 
	private NotificationManager mNotificationManager; 
	private int NOTIFICATION_ID = 1; 
	private Notification mNotification; 
	private Context mContext; 
	private PendingIntent mContentIntent; 
	private CharSequence mContentTitle; 
	private String path;
	private int notificationId;
	private int d_flag;
	private static int lastId;

	public NotificationHelper(Context context,String path,int flag) 
	{
		mContext = context; 
		this.path = path;
		// Values 0–99 taken in turn, so downloads that run together don't share one, used both as
		// the notification id and as the PendingIntent request code.
		notificationId = lastId = (lastId + 1) % 100;
		d_flag = flag;
	} 

	//Method to show Notification when the download starts
	public void createNotification() 
	{
		String ns = Context.NOTIFICATION_SERVICE; 
		mNotificationManager = (NotificationManager) mContext.getSystemService(ns); 

		int icon = R.drawable.ic_down; 
		CharSequence tickerText = "Downloading Started"; 
		long when = System.currentTimeMillis(); 
		mNotification = new Notification(icon, tickerText, when); 
		mContentTitle = "Download"; 
		CharSequence contentText = "0% complete"; 
		File pdfFile = new File(path);
		// This local Uri shadows the path field for the rest of the method.
		Uri path = Uri.fromFile(pdfFile); 
		Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
		// A flag of 1 opens the file as PDF and 2 as MP3. Any other flag leaves the intent without
		// data.
		if(d_flag == 1) pdfIntent.setDataAndType(path, "application/pdf"); //For PDF viewing
		else if(d_flag == 2) pdfIntent.setDataAndType(path, "audio/mp3");  //For MP3
		pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
		// FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
		// request code.
		mContentIntent = PendingIntent.getActivity(mContext, notificationId, pdfIntent,	PendingIntent.FLAG_UPDATE_CURRENT); 
		mNotification.setLatestEventInfo(mContext, mContentTitle, contentText,mContentIntent); 
		mNotificationManager.notify(notificationId, mNotification); 
	} 

	//Method to show the download progress
	public void progressUpdate(int percentageComplete) 
	{ 
		CharSequence contentText = percentageComplete + "% complete"; 
		mNotification.setLatestEventInfo(mContext, mContentTitle, contentText,mContentIntent); 
		mNotificationManager.notify(notificationId, mNotification); 
	} 
	public void completed() 
	{ 
		mContentTitle = "Download"; 
		mNotification.setLatestEventInfo(mContext, mContentTitle, "Completed",mContentIntent); 
		// Tapping dismisses it, and this repeat notify does not sound again.
		mNotification.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONLY_ALERT_ONCE; 
		mNotificationManager.notify(notificationId, mNotification); 
	} 
	//Method to show that the download did not finish
	public void failed() 
	{ 
		mNotification.setLatestEventInfo(mContext, mContentTitle, "Failed",mContentIntent); 
		mNotification.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONLY_ALERT_ONCE; 
		mNotificationManager.notify(notificationId, mNotification); 
	} 
}
