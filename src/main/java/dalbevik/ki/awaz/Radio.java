/*
 * Plays four radio streams side by side on one activity screen, and for each one lets the user
 * record, share, see details, open a map and list upcoming events. onCreate binds the four panels
 * and starts background tasks that fetch adverts, the live schedule and the stream links. Each
 * task stores what it parsed in static model classes, then redraws panels on the UI thread.
 * onResume redraws every panel from those models and starts a one-second CounterClass timer: it
 * rotates the bottom advert, reopens the playing stream when its title changes, and polls stream
 * info for the playing radio. Playback goes through the shared player in GlobleMethods, and play
 * and record state lives in ModelRadioFunctionality flags that outlive this activity.
 */
package dalbevik.ki.awaz;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.support.v4.view.MenuItemCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import dalbevik.ki.awaz.model.GlobleMethods;
import dalbevik.ki.awaz.model.ModelAdvertise;
import dalbevik.ki.awaz.model.ModelLiveRadio;
import dalbevik.ki.awaz.model.ModelRadioData;
import dalbevik.ki.awaz.model.ModelRadioFunctionality;
import dalbevik.ki.awaz.model.Model_Upcoming_Event;
import dalbevik.ki.awaz.servicehandler.ImageLoader;
import dalbevik.ki.awaz.servicehandler.JSONParser;
import dalbevik.ki.awaz.servicehandler.Metadata;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its views come in four sets prefixed tl1 to tl4 for radios one to four, and arrays indexed by
 * radio use 0 to 3 for the same radios. The activity is its own click listener, so onClick
 * dispatches on the clicked view's id.
 */
public class Radio extends BaseActivity implements View.OnClickListener {

	/**
	 * Connectivity checker: onClick, the advert setup in onResume and every fetch's onPostExecute
	 * do their work only while it reports a connection.
	 */
	ConnectionDetector cd;
	/**
	 * Shared by initNotification and cancelNotification, so the cancel removes the notification
	 * posted when a radio starts, and a second start replaces it rather than adding another.
	 */
	private static final int NOTIFICATION_ID = 1;
	/**
	 * Key in the PREFS_NAME preferences whose value is the notification count stored as a string.
	 * onCreateOptionsMenu parses it with Integer.parseInt, so a non-numeric value would throw
	 * there.
	 */
	public static final String count = "push_count";
	public static final String PREFS_NAME = "MyPrefsFile";
	/**
	 * Static, and reassigned in onCreate each time the activity is created; onCreateOptionsMenu is
	 * the only reader here.
	 */
	private static SharedPreferences settings;
	/**
	 * Flipped on every onPrepareOptionsMenu call, which makes the first menu item alternate
	 * between two notification icons.
	 */
	private boolean canAddItem;
	/**
	 * Key in sharedPref holding the stream title saved when a radio was last started. Each timer
	 * tick compares it with the current title to decide whether to reopen the stream.
	 */
	public static final String radioplay = "radioplay";

	/**
	 * Key in sharedPref whose value is "stop" while a radio plays and "play" after one is stopped;
	 * each play and stop path writes it.
	 */
	public static String callFlag = "key";
	public static final String MyPREFERENCES = "MyPrefs";
	/**
	 * Preferences file named by MyPREFERENCES, holding the radioplay and callFlag values.
	 */
	private SharedPreferences sharedPref;

	private static final String TAG = "TELSERVICE";
	boolean isOnline;

	private ImageView tl1ivPlay, tl2ivPlay, tl3ivPlay, tl4ivPlay, ivBottomAdvertising;
	// Tab-1
	private TextView tl1tvTitleName, tl1tvStatus, tl1tvRecorded, tl1tvUpcomingEvents, tl1HostSinger, tl1TitleSong;
	private ImageView tl1ivDetail, tl1ivMap, tl1ivShare, tl1ivEquilizer, tl1ivRecord;
	private LinearLayout tl1llswitchLive, tl1llswitchRadio;

	// Tab-2
	private TextView tl2tvTitleName, tl2tvStatus, tl2tvRecorded, tl2tvUpcomingEvents, tl2HostSinger, tl2TitleSong;
	private ImageView tl2ivDetail, tl2ivMap, tl2ivShare, tl2ivEquilizer, tl2ivRecord;
	private LinearLayout tl2llswitchLive, tl2llswitchRadio;

	// Tab-3
	private TextView tl3tvTitleName, tl3tvStatus, tl3tvRecorded, tl3tvUpcomingEvents, tl3HostSinger, tl3TitleSong;
	private ImageView tl3ivDetail, tl3ivMap, tl3ivShare, tl3ivEquilizer, tl3ivRecord;
	private LinearLayout tl3llswitchLive, tl3llswitchRadio;

	// Tab-4
	private TextView tl4tvTitleName, tl4tvStatus, tl4tvRecorded, tl4tvUpcomingEvents, tl4HostSinger, tl4TitleSong;
	private ImageView tl4ivDetail, tl4ivMap, tl4ivShare, tl4ivEquilizer, tl4ivRecord;
	private LinearLayout tl4llswitchLive, tl4llswitchRadio;

	private Intent sharingIntent;
	private String shareBody;

	/**
	 * Recorder under construction. Every record tap replaces it with a freshly configured one,
	 * whether the tap starts or stops recording, and stopRecording points it back at the recorder
	 * saved in recording before stopping.
	 */
	private MediaRecorder rec1;
	// the recorder that is recording: each record tap sets up a new rec1
	private MediaRecorder recording;
	/**
	 * Created and started in onResume and cancelled in onPause; timerFlag tells onPause whether
	 * one exists to cancel.
	 */
	private CounterClass timer;
	private File newDir;
	private String root;
	boolean tl1isPlaying = false, tl2isPlaying = false, tl3isPlaying = false, tl4isPlaying = false;

	/**
	 * onDestroy unregisters it, and only when it is set.
	 */
	private PhoneStateListener phoneStateListener;
	private TelephonyManager telephonyManager;
	// Stream urls of the four radios
	private String radio_url[] = {"rtsp://203.0.113.10:1935/radiostream/markuz.stream", "rtsp://203.0.113.10:1935/radiostream/markuz2.stream", "rtsp://203.0.113.10:1935/radiostream/markuz3.stream", "rtsp://203.0.113.10:1935/radiostream/markuzfour.stream",};

	// upcoming event
	private String str_organizer_name_1 = "";
	/**
	 * sortEvent fills these fields with '@'-terminated lists for one radio, and the upcoming-event
	 * clicks pass them on as extras. They are rebuilt on every such click.
	 */
	private String str_radio_link  = "";
	private String strtime_zone = "";
	private String str_program_date_1 = "";
	private String str_program_day_1 = "";
	private String str_program_time_1 = "";
	private String str_live_from_1 = "";
	private String str_program_name_1 = "";
	private String str_program_guest_1 = "";
	private String str_latitude_1 = "";
	private String str_longitude_1 = "";

	// File Path
	private String outputFile = null;

	// JSON Node Names
	// Live Radio
	private String TAG_ORGANIZER_NAME_1 = "organizer_name_1";
	/**
	 * Keys read by GetLiveShedule from one flat JSON object. The numeric suffix names the radio,
	 * and each radio reads the same eleven keys with its own suffix.
	 */
	private String TAG_PROGRAM_DATE_1 = "program_date_1";
	private String TAG_PROGRAM_DAY_1 = "program_day_1";
	private String TAG_PROGRAM_TIME_1 = "program_time_1";
	private String TAG_LIVE_FROM_1 = "live_from_1";
	private String TAG_PROGRAM_NAME_1 = "program_name_1";
	private String TAG_PROGRAM_GUEST_1 = "program_guest_1";
	private String TAG_CURRENT_HOST_1 = "current_host_1";
	private String TAG_LATITUDE_1 = "latitude_1";
	private String TAG_LONGITUDE_1 = "longitude_1";
	private String TAG_FILE_PATH_1 = "file_path_1";

	private String TAG_ORGANIZER_NAME_2 = "organizer_name_2";
	private String TAG_PROGRAM_DATE_2 = "program_date_2";
	private String TAG_PROGRAM_DAY_2 = "program_day_2";
	private String TAG_PROGRAM_TIME_2 = "program_time_2";
	private String TAG_LIVE_FROM_2 = "live_from_2";
	private String TAG_PROGRAM_NAME_2 = "program_name_2";
	private String TAG_PROGRAM_GUEST_2 = "program_guest_2";
	private String TAG_CURRENT_HOST_2 = "current_host_2";
	private String TAG_LATITUDE_2 = "latitude_2";
	private String TAG_LONGITUDE_2 = "longitude_2";
	private String TAG_FILE_PATH_2 = "file_path_2";

	private String TAG_ORGANIZER_NAME_3 = "organizer_name_3";
	private String TAG_PROGRAM_DATE_3 = "program_date_3";
	private String TAG_PROGRAM_DAY_3 = "program_day_3";
	private String TAG_PROGRAM_TIME_3 = "program_time_3";
	private String TAG_LIVE_FROM_3 = "live_from_3";
	private String TAG_PROGRAM_NAME_3 = "program_name_3";
	private String TAG_PROGRAM_GUEST_3 = "program_guest_3";
	private String TAG_CURRENT_HOST_3 = "current_host_3";
	private String TAG_LATITUDE_3 = "latitude_3";
	private String TAG_LONGITUDE_3 = "longitude_3";
	private String TAG_FILE_PATH_3 = "file_path_3";

	private String TAG_ORGANIZER_NAME_4 = "organizer_name_4";
	private String TAG_PROGRAM_DATE_4 = "program_date_4";
	private String TAG_PROGRAM_DAY_4 = "program_day_4";
	private String TAG_PROGRAM_TIME_4 = "program_time_4";
	private String TAG_LIVE_FROM_4 = "live_from_4";
	private String TAG_PROGRAM_NAME_4 = "program_name_4";
	private String TAG_PROGRAM_GUEST_4 = "program_guest_4";
	private String TAG_CURRENT_HOST_4 = "current_host_4";
	private String TAG_LATITUDE_4 = "latitude_4";
	private String TAG_LONGITUDE_4 = "longitude_4";
	private String TAG_FILE_PATH_4 = "file_path_4";

	/**
	 * GetAdvertise and getRadioLink both read this key as an int and use the rest of the response
	 * only when it equals 1.
	 */
	private String TAG_SUCCESS = "success";
	private String TAG_ADVERTISE_NAME = "advertise_name";
	private String TAG_IMAGE_URL = "image_url";
	private String TAG_REDIRECT_URL = "redirect_url";
	/**
	 * Its value carries all stream links joined by '#'.
	 */
	private String TAG_RADIO_LINK = "rstp_link";
	/**
	 * Its value carries one number per advert, joined by '@'; assignAddValue and the timer use
	 * each number to decide when that advert is shown.
	 */
	private String TAG_ADVERTISE_TIME = "advertise_time";

	// Creating JSON Parser object
	private JSONParser jsonParser;

	// JSON responses
	private JSONObject json;
	/**
	 * Scratch objects the four GetDetailsRadio tasks use while parsing a stream-info response on
	 * their background threads.
	 */
	private JSONObject rootObject;
	private JSONArray dataArray;
	private JSONObject trackObject;
	private JSONObject jjObject;

	// Advertise Thread manage
	private String[] advertise_name;
	/**
	 * Parallel arrays split from the advert strings by assignAddValue; entry i of each array
	 * belongs to the same advert.
	 */
	private String[] image_url;
	private String[] redirect_url;
	private String[] advertise_time;
	/**
	 * index is the next advert to show, cnt counts timer ticks for the stream-info polls, and
	 * addcnt counts ticks toward the next advert change.
	 */
	private int index = 0, cnt = 1, counter = 0, flag = 0, timerFlag = 0, streamCnt = 0, plycnt = 0, addcnt = 0;
	/**
	 * Loads advert images into ivBottomAdvertising each time the timer changes the advert.
	 */
	public ImageLoader imageLoader;

	private boolean isStopInCall = false;

	/**
	 * Drawer titles and icons, loaded in onCreate and handed to set() from the base activity.
	 */
	private TypedArray navMenuIcons;
	private String[] navMenuTitles;
	// each radio's current title, by radio: recFileName[0] is radio one's
	private String[] recFileName = new String[4];
	private ProgressDialog pDialog;

	/**
	 * Registered in onCreate for the radio-data action and unregistered in onDestroy. Each
	 * broadcast redraws radio one, which also redraws every live radio when radio one is not on
	 * its fixed title. The wake lock is taken and released straight after.
	 */
	private final BroadcastReceiver mHandleRadioData = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i(TAG, "brod cast called");
			setValuesRadioOne();
			WakeLocker.acquire(getApplicationContext());
			WakeLocker.release();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below, or each lookup returns null.
		setContentView(R.layout.radio);
		cd = new ConnectionDetector(getApplicationContext());
		// Navigation Drawer
		navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
		navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
		set(navMenuTitles, navMenuIcons);

		imageLoader = new ImageLoader(this);
		// Requires a theme with an action bar; without one getActionBar returns null and the next
		// line throws.
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);

		// Paired with the unregisterReceiver in onDestroy. Without that call the receiver would
		// outlive the activity and Android would report it as leaked.
		registerReceiver(mHandleRadioData, new IntentFilter("dalbevik.ki.awaz.RADIO_DATA"));

		settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		sharedPref = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

		ivBottomAdvertising = (ImageView) findViewById(R.id.ivBottomAdvertising);

		tl1ivPlay = (ImageView) findViewById(R.id.tl1ivPlay);
		tl2ivPlay = (ImageView) findViewById(R.id.tl2ivPlay);
		tl3ivPlay = (ImageView) findViewById(R.id.tl3ivPlay);
		tl4ivPlay = (ImageView) findViewById(R.id.tl4ivPlay);

		// Tab-1
		tl1tvTitleName = (TextView) findViewById(R.id.tl1tvTitleName);
		tl1tvStatus = (TextView) findViewById(R.id.tl1tvStatus);
		tl1tvRecorded = (TextView) findViewById(R.id.tl1tvRecorded);
		tl1tvUpcomingEvents = (TextView) findViewById(R.id.tl1tvUpcomingEvents);
		tl1HostSinger = (TextView) findViewById(R.id.tl1HostSinger);
		tl1TitleSong = (TextView) findViewById(R.id.tl1TitleSong);

		tl1llswitchLive = (LinearLayout) findViewById(R.id.tl1llswitchLive);
		tl1llswitchRadio = (LinearLayout) findViewById(R.id.tl1llswitchRadio);

		tl1ivDetail = (ImageView) findViewById(R.id.tl1ivDetail);
		tl1ivMap = (ImageView) findViewById(R.id.tl1ivMap);
		tl1ivShare = (ImageView) findViewById(R.id.tl1ivShare);
		tl1ivEquilizer = (ImageView) findViewById(R.id.tl1ivEquilizer);
		tl1ivRecord = (ImageView) findViewById(R.id.tl1ivRecord);

		// Tab-2
		tl2tvTitleName = (TextView) findViewById(R.id.tl2tvTitleName);
		tl2tvStatus = (TextView) findViewById(R.id.tl2tvStatus);
		tl2tvRecorded = (TextView) findViewById(R.id.tl2tvRecorded);
		tl2tvUpcomingEvents = (TextView) findViewById(R.id.tl2tvUpcomingEvents);
		tl2HostSinger = (TextView) findViewById(R.id.tl2HostSinger);
		tl2TitleSong = (TextView) findViewById(R.id.tl2TitleSong);

		tl2llswitchLive = (LinearLayout) findViewById(R.id.tl2llswitchLive);
		tl2llswitchRadio = (LinearLayout) findViewById(R.id.tl2llswitchRadio);

		tl2ivDetail = (ImageView) findViewById(R.id.tl2ivDetail);
		tl2ivMap = (ImageView) findViewById(R.id.tl2ivMap);
		tl2ivShare = (ImageView) findViewById(R.id.tl2ivShare);
		tl2ivEquilizer = (ImageView) findViewById(R.id.tl2ivEquilizer);
		tl2ivRecord = (ImageView) findViewById(R.id.tl2ivRecord);

		// Tab-3
		tl3tvTitleName = (TextView) findViewById(R.id.tl3tvTitleName);
		tl3tvStatus = (TextView) findViewById(R.id.tl3tvStatus);
		tl3tvRecorded = (TextView) findViewById(R.id.tl3tvRecorded);
		tl3tvUpcomingEvents = (TextView) findViewById(R.id.tl3tvUpcomingEvents);
		tl3HostSinger = (TextView) findViewById(R.id.tl3HostSinger);
		tl3TitleSong = (TextView) findViewById(R.id.tl3TitleSong);

		tl3llswitchLive = (LinearLayout) findViewById(R.id.tl3llswitchLive);
		tl3llswitchRadio = (LinearLayout) findViewById(R.id.tl3llswitchRadio);

		tl3ivDetail = (ImageView) findViewById(R.id.tl3ivDetail);
		tl3ivMap = (ImageView) findViewById(R.id.tl3ivMap);
		tl3ivShare = (ImageView) findViewById(R.id.tl3ivShare);
		tl3ivEquilizer = (ImageView) findViewById(R.id.tl3ivEquilizer);
		tl3ivRecord = (ImageView) findViewById(R.id.tl3ivRecord);

		// Tab-4
		tl4tvTitleName = (TextView) findViewById(R.id.tl4tvTitleName);
		tl4tvStatus = (TextView) findViewById(R.id.tl4tvStatus);
		tl4tvRecorded = (TextView) findViewById(R.id.tl4tvRecorded);
		tl4tvUpcomingEvents = (TextView) findViewById(R.id.tl4tvUpcomingEvents);
		tl4HostSinger = (TextView) findViewById(R.id.tl4HostSinger);
		tl4TitleSong = (TextView) findViewById(R.id.tl4TitleSong);

		tl4llswitchLive = (LinearLayout) findViewById(R.id.tl4llswitchLive);
		tl4llswitchRadio = (LinearLayout) findViewById(R.id.tl4llswitchRadio);

		tl4ivDetail = (ImageView) findViewById(R.id.tl4ivDetail);
		tl4ivMap = (ImageView) findViewById(R.id.tl4ivMap);
		tl4ivShare = (ImageView) findViewById(R.id.tl4ivShare);
		tl4ivEquilizer = (ImageView) findViewById(R.id.tl4ivEquilizer);
		tl4ivRecord = (ImageView) findViewById(R.id.tl4ivRecord);

		// Every play, record, detail, map, share, upcoming-event and advert view sends its taps to
		// onClick below. The equaliser views get no listener.
		tl1ivPlay.setOnClickListener(this);
		tl2ivPlay.setOnClickListener(this);
		tl3ivPlay.setOnClickListener(this);
		tl4ivPlay.setOnClickListener(this);
		ivBottomAdvertising.setOnClickListener(this);

		// Tab-1
		tl1tvUpcomingEvents.setOnClickListener(this);
		tl1ivDetail.setOnClickListener(this);
		tl1ivMap.setOnClickListener(this);
		tl1ivRecord.setOnClickListener(this);
		tl1ivShare.setOnClickListener(this);

		// Tab-2
		tl2tvUpcomingEvents.setOnClickListener(this);
		tl2ivDetail.setOnClickListener(this);
		tl2ivMap.setOnClickListener(this);
		tl2ivRecord.setOnClickListener(this);
		tl2ivShare.setOnClickListener(this);

		// Tab-3
		tl3tvUpcomingEvents.setOnClickListener(this);
		tl3ivDetail.setOnClickListener(this);
		tl3ivMap.setOnClickListener(this);
		tl3ivRecord.setOnClickListener(this);
		tl3ivShare.setOnClickListener(this);

		// Tab-4
		tl4tvUpcomingEvents.setOnClickListener(this);
		tl4ivDetail.setOnClickListener(this);
		tl4ivMap.setOnClickListener(this);
		tl4ivRecord.setOnClickListener(this);
		tl4ivShare.setOnClickListener(this);

		// Every equaliser starts with the graph image; setValuesLiveAllRadio later switches a live
		// radio's equaliser to the stream image.
		tl1ivEquilizer.setBackgroundResource(R.drawable.ic_graph);
		tl2ivEquilizer.setBackgroundResource(R.drawable.ic_graph);
		tl3ivEquilizer.setBackgroundResource(R.drawable.ic_graph);
		tl4ivEquilizer.setBackgroundResource(R.drawable.ic_graph);

		// Offline, nothing is fetched and nothing retries here; onResume and the timer drive later
		// refreshes. The advert fetch is skipped once ModelAdvertise.add_name is set, because that
		// static value survives recreation of this activity within the same process.
		if (cd.isConnectingToInternet()) {
			// Calling async task to get json
			if (ModelAdvertise.add_name == null) {
				new GetAdvertise().execute();
			}
			// The schedule and the stream links are fetched on every creation, and each fills its
			// own model before redrawing or replacing urls.
			new GetLiveShedule().execute();
			new getRadioLink().execute();
		}
	}

	/**
	 * Shows the starting message through the connection checker's alert dialog.
	 */
	public void displayMessage() {
		cd.showAlertDialog(this, "Radio Starting", "Wait Radio is Starting", true);
	}

	// Display Notification
	@SuppressLint("ShowToast")
	@SuppressWarnings("deprecation")
	private void initNotification() {
		// Get a reference to the NotificationManager:
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(ns);
		int icon = R.drawable.ic_launcher;
		CharSequence tickerText = "Tutorial: Music In Service";
		long when = System.currentTimeMillis();

		Notification notification = new Notification(icon, tickerText, when);

		// An ongoing notification cannot be swiped away by the user; stop() removes it through
		// cancelNotification.
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		Context context = getApplicationContext();
		CharSequence contentTitle = "Dalbevik Ki Awaz";
		CharSequence contentText = "Listen Naat, Manqabat, Bayan and Live Events ";
		Intent notificationIntent = new Intent(this, Radio.class);
		// Tapping the notification reopens this activity.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
		notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
		// Posting under NOTIFICATION_ID again replaces any notification already shown, so at most
		// one is visible.
		mNotificationManager.notify(NOTIFICATION_ID, notification);
	}

	/**
	 * Removes the notification posted by initNotification; the cancel has no effect when none is
	 * showing.
	 */
	private void cancelNotification() {
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(ns);
		mNotificationManager.cancel(NOTIFICATION_ID);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the registration made in onCreate.
		unregisterReceiver(mHandleRadioData);
		// Close Phone Listener
		if (phoneStateListener != null) {
			telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		}
	}

	// Onclick Works
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// Every tap is gated on connectivity, including recording and the upcoming list, which use
		// data already loaded. Offline, a tap only shows a toast.
		if (cd.isConnectingToInternet()) {
			switch (v.getId()) {

				// Radio One RECORD
				case R.id.tl1ivRecord:
					// The folder under external storage is created on each tap, and mkdirs returns
					// false without effect when it already exists. MediaRecorder needs source,
					// format, encoder and output file set in this order before prepare.
					root = Environment.getExternalStorageDirectory().toString();
					newDir = new File(root + File.separator + "Dalbevik Ki Awaz" + File.separator + "Radio one Recording");
					newDir.mkdirs();
					rec1 = new MediaRecorder();
					rec1.setAudioSource(MediaRecorder.AudioSource.MIC);
					rec1.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
					rec1.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
					// The file is named after radio one's current title, taken from
					// recFileName[0].
					outputFile = recordingPath(newDir, 0);
					rec1.setOutputFile(outputFile);
					tl1ivRecord.setEnabled(true);
					// rec1flag 0 means idle and 1 means recording. A start also needs radio one
					// playing; otherwise the tap leaves flag and icon unchanged.
					if (ModelRadioFunctionality.rec1flag == 0) {
						if (ModelRadioFunctionality.tl1isPlaying == true) {
							if (startRecording()) {
								// The flag and the stop icon change only when startRecording
								// reports success.
								ModelRadioFunctionality.setRec1flag(1);
								tl1ivRecord.setImageResource(R.drawable.ic_stoprec);
							}
						}
					} else if (ModelRadioFunctionality.rec1flag == 1) {
						// stopRecording stops the recorder kept in the recording field, not the
						// one just built above.
						tl1ivRecord.setImageResource(R.drawable.ic_record);
						stopRecording();
						ModelRadioFunctionality.setRec1flag(0);
					}
					break;

				// Radio One PLAY
				case R.id.tl1ivPlay:
					// Toggle. A playing radio is paused and its flag cleared. An idle one is
					// started through play(0), which first stops whichever radio is playing, and
					// only then is radio one's flag set.
					if (ModelRadioFunctionality.tl1isPlaying) {
						stop();
						tl1ivPlay.setImageResource(R.drawable.ic_play);
						ModelRadioFunctionality.setTl1isPlaying(false);
						sharedPref.edit().putString(callFlag, "play").commit();
					} else if (!ModelRadioFunctionality.tl1isPlaying) {
						Toast.makeText(this, "Wait Radio One Starting...", Toast.LENGTH_LONG).show();
						tl1ivPlay.setImageResource(R.drawable.ic_pause);
						play(0);
						ModelRadioFunctionality.setTl1isPlaying(true);
						// Saving the current title here means the timer's next tick finds it
						// unchanged and does not reopen the stream that was just started.
						sharedPref.edit().putString(radioplay, ModelRadioData.streamTitle_1).commit();
						Log.d("Radio status", ModelRadioFunctionality.tl1isPlaying + "");
						sharedPref.edit().putString(callFlag, "stop").commit();
					}
					break;

				// Radio One DETAIL
				case R.id.tl1ivDetail:
					// The date line joins day, date and time with spaces, and a missing part shows
					// as "null". showDetailsPopup shows an alert instead when the program name is
					// null.
					showDetailsPopup(ModelLiveRadio.program_name_1, ModelLiveRadio.organizer_name_1, ModelLiveRadio.program_day_1 + " " + ModelLiveRadio.program_date_1 + " " + ModelLiveRadio.program_time_1, ModelLiveRadio.live_from_1,
									ModelLiveRadio.program_guest_1, ModelLiveRadio.file_path_1, tl1ivDetail);
					break;

				// Radio One MAP
				case R.id.tl1ivMap:
					// showMap calls equals on both coordinates, so null values are caught here
					// before the call.
					if (ModelLiveRadio.latitude_1 != null && ModelLiveRadio.longitude_1 != null && ModelLiveRadio.live_from_1 != null) {
						showMap(ModelLiveRadio.latitude_1, ModelLiveRadio.longitude_1, ModelLiveRadio.live_from_1);
					} else {
						cd.showAlertDialog(Radio.this, "Map Alert", "Address Detail not Available", true);
					}
					break;

				// Radio One SHARE
				case R.id.tl1ivShare:
					// A plain-text share through the system chooser. The message is built from
					// radio one's live-schedule fields, so any null field appears as "null" in the
					// text.
					sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
					sharingIntent.setType("text/plain");
					shareBody = ModelLiveRadio.organizer_name_1 + " Ke Janibse Aaj Tarilkh -" + ModelLiveRadio.program_date_1 + ", Baroz " + ModelLiveRadio.program_day_1 + ", Baad " + ModelLiveRadio.program_time_1 + ", " + ModelLiveRadio.live_from_1
									+ " Mein " + ModelLiveRadio.program_name_1 + " Manaya Ja Raha Hai Jisme " + ModelLiveRadio.program_guest_1 + " Tashrif La Rahe Hai Lehaza Apse " + "Purkhulus Gujarish Hai Ke Jalse Mai Tashrif Lakar Zeenat Bakhshe...Yah Jalsa Example Org Ki Website "
									+ "www.radio-org.example/live/ Par Aur Android, iPhone aur iPad Ki Application 'Dalbevik Ki Awaz' " + "Radio One Par Live Ho Chuka Hai... Program Sun'ne Ke Liye Niche Ki Link Par Click Kare.... For Android - "
									+ "https://play.google.com/store/apps/details?id=com.example.live " + " For iPhone & iPad - http://www.apple.com/itunes/apps/details?id=com.example.live";

					sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Dalbevik Ki Awaz");
					sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
					startActivity(Intent.createChooser(sharingIntent, "Share via"));
					break;

				// Radio One Upcoming Event
				case R.id.tl1tvUpcomingEvents:
					// sortEvent(1) refills the shared str_ fields with radio one's events. An
					// empty organizer list means radio one has none, and a dialog with a
					// do-nothing OK button is shown.
					sortEvent(1);
					if (str_organizer_name_1.equals("")) {
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setTitle("Upcoming Event Alert").setMessage("Upcoming Event not available.").setIcon(android.R.drawable.ic_dialog_alert).setPositiveButton("ok", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {

							}
						});

						AlertDialog alert = builder.create();
						alert.show();
					} else {
						// Each extra is an '@'-terminated list, and entry i of every list belongs
						// to the same event, so UpcomingEvents must split them in step. The
						// "radio" extra names the station.
						Intent i = new Intent(this, UpcomingEvents.class);
						i.putExtra("radio", "Radio One");
						i.putExtra("str_radio_link", str_radio_link).toString();
						i.putExtra("strtime_zone", strtime_zone).toString();
						i.putExtra("str_organizer_name_1", str_organizer_name_1).toString();
						i.putExtra("str_program_date_1", str_program_date_1).toString();
						i.putExtra("str_program_day_1", str_program_day_1).toString();
						i.putExtra("str_program_time_1", str_program_time_1).toString();
						i.putExtra("str_live_from_1", str_live_from_1).toString();
						i.putExtra("str_program_name_1", str_program_name_1).toString();
						i.putExtra("str_program_guest_1", str_program_guest_1).toString();
						i.putExtra("str_latitude_1", str_latitude_1).toString();
						i.putExtra("str_longitude_1", str_longitude_1).toString();
						startActivity(i);
					}
					break;

				// Radio Two RECORD
				case R.id.tl2ivRecord:
					// Same flow as radio one's record case, with its own folder, recFileName[1],
					// rec2flag and tl2isPlaying.
					root = Environment.getExternalStorageDirectory().toString();
					newDir = new File(root + File.separator + "Dalbevik Ki Awaz" + File.separator + "Radio two Recording");
					newDir.mkdirs();
					rec1 = new MediaRecorder();
					rec1.setAudioSource(MediaRecorder.AudioSource.MIC);
					rec1.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
					rec1.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
					outputFile = recordingPath(newDir, 1);
					rec1.setOutputFile(outputFile);
					tl2ivRecord.setEnabled(true);
					if (ModelRadioFunctionality.rec2flag == 0) {
						if (ModelRadioFunctionality.tl2isPlaying == true) {
							if (startRecording()) {
								ModelRadioFunctionality.setRec2flag(1);
								tl2ivRecord.setImageResource(R.drawable.ic_stoprec);
							}
						}
					} else if (ModelRadioFunctionality.rec2flag == 1) {
						tl2ivRecord.setImageResource(R.drawable.ic_record);
						stopRecording();
						ModelRadioFunctionality.setRec2flag(0);
					}
					break;

				// Radio Two PLAY
				case R.id.tl2ivPlay:
					// Same toggle as radio one's, starting radio_url[1] and saving radio two's
					// title.
					if (ModelRadioFunctionality.tl2isPlaying) {
						stop();
						tl2ivPlay.setImageResource(R.drawable.ic_play);
						ModelRadioFunctionality.setTl2isPlaying(false);
						sharedPref.edit().putString(callFlag, "play").commit();
					} else if (!ModelRadioFunctionality.tl2isPlaying) {
						Toast.makeText(this, "Wait Radio Two Starting...", Toast.LENGTH_LONG).show();
						tl2ivPlay.setImageResource(R.drawable.ic_pause);
						play(1);
						sharedPref.edit().putString(radioplay, ModelRadioData.streamTitle_2).commit();
						ModelRadioFunctionality.setTl2isPlaying(true);
						sharedPref.edit().putString(callFlag, "stop").commit();
					}
					break;

				// Radio Two DETAIL
				case R.id.tl2ivDetail:
					// Same as radio one's detail, using the _2 schedule fields.
					showDetailsPopup(ModelLiveRadio.program_name_2, ModelLiveRadio.organizer_name_2, ModelLiveRadio.program_day_2 + " " + ModelLiveRadio.program_date_2 + " " + ModelLiveRadio.program_time_2, ModelLiveRadio.live_from_2,
									ModelLiveRadio.program_guest_2, ModelLiveRadio.file_path_2, tl2ivDetail);
					break;

				// Radio Two MAP
				case R.id.tl2ivMap:
					// Same null check as radio one's map case, on the _2 fields.
					if (ModelLiveRadio.latitude_2 != null && ModelLiveRadio.longitude_2 != null && ModelLiveRadio.live_from_2 != null) {
						showMap(ModelLiveRadio.latitude_2, ModelLiveRadio.longitude_2, ModelLiveRadio.live_from_2);
					} else {
						cd.showAlertDialog(Radio.this, "Map Alert", "Address Detail not Available", true);
					}
					break;

				// Radio Two SHARE
				case R.id.tl2ivShare:
					// Same share text as radio one's, built from the _2 fields and naming Radio
					// Two.
					sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
					sharingIntent.setType("text/plain");
					shareBody = ModelLiveRadio.organizer_name_2 + " Ke Janibse Aaj Tarilkh -" + ModelLiveRadio.program_date_2 + ", Baroz " + ModelLiveRadio.program_day_2 + ", Baad " + ModelLiveRadio.program_time_2 + ", " + ModelLiveRadio.live_from_2
									+ " Mein " + ModelLiveRadio.program_name_2 + " Manaya Ja Raha Hai Jisme " + ModelLiveRadio.program_guest_2 + " Tashrif La Rahe Hai Lehaza Apse " + "Purkhulus Gujarish Hai Ke Jalse Mai Tashrif Lakar Zeenat Bakhshe...Yah Jalsa Example Org Ki Website "
									+ "www.radio-org.example/live/ Par Aur Android, iPhone aur iPad Ki Application 'Dalbevik Ki Awaz' " + "Radio Two Par Live Ho Chuka Hai... Program Sun'ne Ke Liye Niche Ki Link Par Click Kare.... For Android - "
									+ "https://play.google.com/store/apps/details?id=com.example.live " + " For iPhone & iPad - http://www.apple.com/itunes/apps/details?id=com.example.live";

					sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Dalbevik Ki Awaz");
					sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
					startActivity(Intent.createChooser(sharingIntent, "Share via"));
					break;

				// Radio Two Upcoming Event
				case R.id.tl2tvUpcomingEvents:
					// sortEvent(2) writes radio two's events into the same _1-suffixed fields, so
					// the extra keys keep the _1 suffix for every radio; only the "radio" extra
					// differs.
					sortEvent(2);
					if (str_organizer_name_1.equals("")) {
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setTitle("Upcoming Event Alert").setMessage("Upcoming Event not available.").setIcon(android.R.drawable.ic_dialog_alert).setPositiveButton("ok", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {

							}
						});

						AlertDialog alert = builder.create();
						alert.show();
					} else {
						Intent i = new Intent(this, UpcomingEvents.class);
						i.putExtra("radio", "Radio Two");
						i.putExtra("str_radio_link", str_radio_link).toString();
						i.putExtra("strtime_zone", strtime_zone).toString();
						i.putExtra("str_organizer_name_1", str_organizer_name_1).toString();
						i.putExtra("str_program_date_1", str_program_date_1).toString();
						i.putExtra("str_program_day_1", str_program_day_1).toString();
						i.putExtra("str_program_time_1", str_program_time_1).toString();
						i.putExtra("str_live_from_1", str_live_from_1).toString();
						i.putExtra("str_program_name_1", str_program_name_1).toString();
						i.putExtra("str_program_guest_1", str_program_guest_1).toString();
						i.putExtra("str_latitude_1", str_latitude_1).toString();
						i.putExtra("str_longitude_1", str_longitude_1).toString();
						startActivity(i);
					}
					break;

				// Radio Three RECORD
				case R.id.tl3ivRecord:
					// Same flow as radio one's record case, with its own folder, recFileName[2],
					// rec3flag and tl3isPlaying.
					root = Environment.getExternalStorageDirectory().toString();
					newDir = new File(root + File.separator + "Dalbevik Ki Awaz" + File.separator + "Radio three Recording");
					newDir.mkdirs();
					rec1 = new MediaRecorder();
					rec1.setAudioSource(MediaRecorder.AudioSource.MIC);
					rec1.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
					rec1.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
					outputFile = recordingPath(newDir, 2);
					rec1.setOutputFile(outputFile);
					tl3ivRecord.setEnabled(true);
					if (ModelRadioFunctionality.rec3flag == 0) {
						if (ModelRadioFunctionality.tl3isPlaying == true) {
							if (startRecording()) {
								ModelRadioFunctionality.setRec3flag(1);
								tl3ivRecord.setImageResource(R.drawable.ic_stoprec);
							}
						}
					} else if (ModelRadioFunctionality.rec3flag == 1) {
						tl3ivRecord.setImageResource(R.drawable.ic_record);
						stopRecording();
						ModelRadioFunctionality.setRec3flag(0);
					}
					break;

				// Radio Three PLAY
				case R.id.tl3ivPlay:
					// Same toggle as radio one's, starting radio_url[2] and saving radio three's
					// title.
					if (ModelRadioFunctionality.tl3isPlaying) {
						stop();
						tl3ivPlay.setImageResource(R.drawable.ic_play);
						ModelRadioFunctionality.setTl3isPlaying(false);
						sharedPref.edit().putString(callFlag, "play").commit();
					} else if (!ModelRadioFunctionality.tl3isPlaying) {
						Toast.makeText(this, "Wait Radio Three Starting...", Toast.LENGTH_LONG).show();
						tl3ivPlay.setImageResource(R.drawable.ic_pause);
						play(2);
						sharedPref.edit().putString(radioplay, ModelRadioData.streamTitle_3).commit();
						ModelRadioFunctionality.setTl3isPlaying(true);
						sharedPref.edit().putString(callFlag, "stop").commit();
					}
					break;

				// Radio Three DETAIL
				case R.id.tl3ivDetail:
					// Same as radio one's detail, using the _3 schedule fields.
					showDetailsPopup(ModelLiveRadio.program_name_3, ModelLiveRadio.organizer_name_3, ModelLiveRadio.program_day_3 + " " + ModelLiveRadio.program_date_3 + " " + ModelLiveRadio.program_time_3, ModelLiveRadio.live_from_3,
									ModelLiveRadio.program_guest_3, ModelLiveRadio.file_path_3, tl3ivDetail);
					break;

				// Radio Three MAP
				case R.id.tl3ivMap:
					// Same null check as radio one's map case, on the _3 fields.
					if (ModelLiveRadio.latitude_3 != null && ModelLiveRadio.longitude_3 != null && ModelLiveRadio.live_from_3 != null) {
						showMap(ModelLiveRadio.latitude_3, ModelLiveRadio.longitude_3, ModelLiveRadio.live_from_3);
					} else {
						cd.showAlertDialog(Radio.this, "Map Alert", "Address Detail not Available", true);
					}
					break;

				// Radio Three SHARE
				case R.id.tl3ivShare:
					// Same share text as radio one's, built from the _3 fields and naming Radio
					// Three.
					sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
					sharingIntent.setType("text/plain");
					shareBody = ModelLiveRadio.organizer_name_3 + " Ke Janibse Aaj Tarilkh -" + ModelLiveRadio.program_date_3 + ", Baroz " + ModelLiveRadio.program_day_3 + ", Baad " + ModelLiveRadio.program_time_3 + ", " + ModelLiveRadio.live_from_3
									+ " Mein " + ModelLiveRadio.program_name_3 + " Manaya Ja Raha Hai Jisme " + ModelLiveRadio.program_guest_3 + " Tashrif La Rahe Hai Lehaza Apse " + "Purkhulus Gujarish Hai Ke Jalse Mai Tashrif Lakar Zeenat Bakhshe...Yah Jalsa Example Org Ki Website "
									+ "www.radio-org.example/live/ Par Aur Android, iPhone aur iPad Ki Application 'Dalbevik Ki Awaz' " + "Radio Three Par Live Ho Chuka Hai... Program Sun'ne Ke Liye Niche Ki Link Par Click Kare.... For Android - "
									+ "https://play.google.com/store/apps/details?id=com.example.live " + " For iPhone & iPad - http://www.apple.com/itunes/apps/details?id=com.example.live";

					sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Dalbevik Ki Awaz");
					sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
					startActivity(Intent.createChooser(sharingIntent, "Share via"));
					break;

				// Radio Three Upcoming Event
				case R.id.tl3tvUpcomingEvents:
					// sortEvent(3) fills the shared _1-suffixed fields with radio three's events,
					// and the empty check works the same way.
					sortEvent(3);
					if (str_organizer_name_1.equals("")) {
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setTitle("Upcoming Event Alert").setMessage("Upcoming Event not available.").setIcon(android.R.drawable.ic_dialog_alert).setPositiveButton("ok", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {

							}
						});

						AlertDialog alert = builder.create();
						alert.show();
					} else {
						Intent i = new Intent(this, UpcomingEvents.class);
						i.putExtra("radio", "Radio Three");
						i.putExtra("str_radio_link", str_radio_link).toString();
						i.putExtra("strtime_zone", strtime_zone).toString();
						i.putExtra("str_organizer_name_1", str_organizer_name_1).toString();
						i.putExtra("str_program_date_1", str_program_date_1).toString();
						i.putExtra("str_program_day_1", str_program_day_1).toString();
						i.putExtra("str_program_time_1", str_program_time_1).toString();
						i.putExtra("str_live_from_1", str_live_from_1).toString();
						i.putExtra("str_program_name_1", str_program_name_1).toString();
						i.putExtra("str_program_guest_1", str_program_guest_1).toString();
						i.putExtra("str_latitude_1", str_latitude_1).toString();
						i.putExtra("str_longitude_1", str_longitude_1).toString();
						startActivity(i);
					}
					break;

				// Radio Four RECORD
				case R.id.tl4ivRecord:
					// Same flow as radio one's record case, with its own folder, recFileName[3],
					// rec4flag and tl4isPlaying.
					root = Environment.getExternalStorageDirectory().toString();
					newDir = new File(root + File.separator + "Dalbevik Ki Awaz" + File.separator + "Radio four Recording");
					newDir.mkdirs();
					rec1 = new MediaRecorder();
					rec1.setAudioSource(MediaRecorder.AudioSource.MIC);
					rec1.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
					rec1.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
					outputFile = recordingPath(newDir, 3);
					rec1.setOutputFile(outputFile);
					tl4ivRecord.setEnabled(true);
					if (ModelRadioFunctionality.rec4flag == 0) {
						if (ModelRadioFunctionality.tl4isPlaying == true) {
							if (startRecording()) {
								ModelRadioFunctionality.setRec4flag(1);
								tl4ivRecord.setImageResource(R.drawable.ic_stoprec);
							}
						}
					} else if (ModelRadioFunctionality.rec4flag == 1) {
						tl4ivRecord.setImageResource(R.drawable.ic_record);
						stopRecording();
						ModelRadioFunctionality.setRec4flag(0);
					}
					break;

				// Radio Four PLAY
				case R.id.tl4ivPlay:
					// Same toggle as radio one's, starting radio_url[3] and saving radio four's
					// title.
					if (ModelRadioFunctionality.tl4isPlaying) {
						stop();
						tl4ivPlay.setImageResource(R.drawable.ic_play);
						ModelRadioFunctionality.setTl4isPlaying(false);
						sharedPref.edit().putString(callFlag, "play").commit();
					} else if (!ModelRadioFunctionality.tl4isPlaying) {
						Toast.makeText(this, "Wait Radio Four Starting...", Toast.LENGTH_LONG).show();
						tl4ivPlay.setImageResource(R.drawable.ic_pause);
						play(3);
						sharedPref.edit().putString(radioplay, ModelRadioData.streamTitle_4).commit();
						ModelRadioFunctionality.setTl4isPlaying(true);
						sharedPref.edit().putString(callFlag, "stop").commit();
					}
					break;

				// Radio Four DETAIL
				case R.id.tl4ivDetail:
					// Same as radio one's detail, using the _4 schedule fields.
					showDetailsPopup(ModelLiveRadio.program_name_4, ModelLiveRadio.organizer_name_4, ModelLiveRadio.program_day_4 + " " + ModelLiveRadio.program_date_4 + " " + ModelLiveRadio.program_time_4, ModelLiveRadio.live_from_4,
									ModelLiveRadio.program_guest_4, ModelLiveRadio.file_path_4, tl4ivDetail);
					break;

				// Radio Four MAP
				case R.id.tl4ivMap:
					// Same null check as radio one's map case, on the _4 fields.
					if (ModelLiveRadio.latitude_4 != null && ModelLiveRadio.longitude_4 != null && ModelLiveRadio.live_from_4 != null) {
						showMap(ModelLiveRadio.latitude_4, ModelLiveRadio.longitude_4, ModelLiveRadio.live_from_4);
					} else {
						cd.showAlertDialog(Radio.this, "Map Alert", "Address Detail not Available", true);
					}
					break;

				// Radio Four SHARE
				case R.id.tl4ivShare:
					// Same share text as radio one's, built from the _4 fields and naming Radio
					// Four.
					sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
					sharingIntent.setType("text/plain");
					shareBody = ModelLiveRadio.organizer_name_4 + " Ke Janibse Aaj Tarilkh -" + ModelLiveRadio.program_date_4 + ", Baroz " + ModelLiveRadio.program_day_4 + ", Baad " + ModelLiveRadio.program_time_4 + ", " + ModelLiveRadio.live_from_4
									+ " Mein " + ModelLiveRadio.program_name_4 + " Manaya Ja Raha Hai Jisme " + ModelLiveRadio.program_guest_4 + " Tashrif La Rahe Hai Lehaza Apse " + "Purkhulus Gujarish Hai Ke Jalse Mai Tashrif Lakar Zeenat Bakhshe...Yah Jalsa Example Org Ki Website "
									+ "www.radio-org.example/live/ Par Aur Android, iPhone aur iPad Ki Application 'Dalbevik Ki Awaz' " + "Radio Four Par Live Ho Chuka Hai... Program Sun'ne Ke Liye Niche Ki Link Par Click Kare.... For Android - "
									+ "https://play.google.com/store/apps/details?id=com.example.live " + " For iPhone & iPad - http://www.apple.com/itunes/apps/details?id=com.example.live";

					sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Dalbevik Ki Awaz");
					sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
					startActivity(Intent.createChooser(sharingIntent, "Share via"));
					break;

				// Radio Four Upcoming Event
				case R.id.tl4tvUpcomingEvents:
					// sortEvent(4) fills the shared _1-suffixed fields with radio four's events,
					// and the empty check works the same way.
					sortEvent(4);
					if (str_organizer_name_1.equals("")) {
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setTitle("Upcoming Event Alert").setMessage("Upcoming Event not available.").setIcon(android.R.drawable.ic_dialog_alert).setPositiveButton("ok", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {

							}
						});

						AlertDialog alert = builder.create();
						alert.show();
					} else {
						Intent i = new Intent(this, UpcomingEvents.class);
						i.putExtra("radio", "Radio Four");
						i.putExtra("str_radio_link", str_radio_link).toString();
						i.putExtra("strtime_zone", strtime_zone).toString();
						i.putExtra("str_organizer_name_1", str_organizer_name_1).toString();
						i.putExtra("str_program_date_1", str_program_date_1).toString();
						i.putExtra("str_program_day_1", str_program_day_1).toString();
						i.putExtra("str_program_time_1", str_program_time_1).toString();
						i.putExtra("str_live_from_1", str_live_from_1).toString();
						i.putExtra("str_program_name_1", str_program_name_1).toString();
						i.putExtra("str_program_guest_1", str_program_guest_1).toString();
						i.putExtra("str_latitude_1", str_latitude_1).toString();
						i.putExtra("str_longitude_1", str_longitude_1).toString();
						startActivity(i);
					}
					break;

				case R.id.ivBottomAdvertising:
					// Acts only after an advert was fetched; the redirect links come from the
					// arrays that assignAddValue splits.
					if (ModelAdvertise.add_name != null && !ModelAdvertise.add_name.equals("")) {
						Intent iExamDetails = new Intent(Radio.this, LoadUrl.class);
						// index is advanced right after an image is displayed, so index - 1 names
						// the advert currently on screen; once index has wrapped to 0, the last
						// advert is still on screen. The redirect_url entries line up with
						// image_url by position.
						iExamDetails.putExtra("load_url", redirect_url[(index + redirect_url.length - 1) % redirect_url.length]);
						startActivity(iExamDetails);
					}
					break;

				default:
					break;
			}
		} else {
			// Shown for every view when offline, whichever was tapped.
			Toast.makeText(getApplicationContext(), "Please Check Your internet Connection", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Clears the eleven event fields, then walks the parallel lists in Model_Upcoming_Event. For
	 * each index whose radio_name parses to the given radio number, it appends that index's value
	 * plus '@' to each field. Example: radio_name ["1","2","1"] with organizer_name ["A","B","C"]
	 * gives "A@C@" for radio 1 and "B@" for radio 2. A number outside 1 to 4 leaves every field
	 * empty.
	 */
	public void sortEvent(int radio) {

		str_radio_link  = "";
		strtime_zone = "";
		str_organizer_name_1 = "";
		str_program_date_1 = "";
		str_program_day_1 = "";
		str_program_time_1 = "";
		str_live_from_1 = "";
		str_program_name_1 = "";
		str_program_guest_1 = "";
		str_latitude_1 = "";
		str_longitude_1 = "";
		if (radio == 1) {
			for (int i = 0; i < Model_Upcoming_Event.radio_name.size(); i++) {
				// Integer.parseInt throws NumberFormatException for a non-numeric radio_name;
				// nothing here catches it, so it propagates out of onClick.
				if (Integer.parseInt(Model_Upcoming_Event.radio_name.get(i)) == 1) {
					Log.d("Event Values", "" + Model_Upcoming_Event.radio_name.size());
					// Every list is read at the same index, so each must be at least as long as
					// radio_name.
					str_radio_link  += Model_Upcoming_Event.radio_web_link.get(i)+"@";
					strtime_zone += Model_Upcoming_Event.program_time_zone.get(i)+"@";
					str_organizer_name_1 += Model_Upcoming_Event.organizer_name.get(i)+"@";
					str_program_date_1 += Model_Upcoming_Event.program_date.get(i)+"@";
					str_program_day_1 += Model_Upcoming_Event.program_day.get(i)+"@";
					str_program_time_1 += Model_Upcoming_Event.program_time.get(i)+"@";
					str_live_from_1 += Model_Upcoming_Event.live_from.get(i)+"@";
					str_program_name_1 += Model_Upcoming_Event.program_name.get(i)+"@";
					str_program_guest_1 += Model_Upcoming_Event.program_guest.get(i)+"@";
					str_latitude_1 += Model_Upcoming_Event.latitude.get(i)+"@";
					str_longitude_1 += Model_Upcoming_Event.longitude.get(i)+"@";
				}
			}
		} else if (radio == 2) {
			// Same loop as radio one's, keeping entries whose radio_name is 2.
			for (int i = 0; i < Model_Upcoming_Event.radio_name.size(); i++) {
				if (Integer.parseInt(Model_Upcoming_Event.radio_name.get(i)) == 2) {
					str_radio_link  += Model_Upcoming_Event.radio_web_link.get(i)+"@";
					strtime_zone += Model_Upcoming_Event.program_time_zone.get(i)+"@";
					str_organizer_name_1 += Model_Upcoming_Event.organizer_name.get(i)+"@";
					str_program_date_1 += Model_Upcoming_Event.program_date.get(i)+"@";
					str_program_day_1 += Model_Upcoming_Event.program_day.get(i)+"@";
					str_program_time_1 += Model_Upcoming_Event.program_time.get(i)+"@";
					str_live_from_1 += Model_Upcoming_Event.live_from.get(i)+"@";
					str_program_name_1 += Model_Upcoming_Event.program_name.get(i)+"@";
					str_program_guest_1 += Model_Upcoming_Event.program_guest.get(i)+"@";
					str_latitude_1 += Model_Upcoming_Event.latitude.get(i)+"@";
					str_longitude_1 += Model_Upcoming_Event.longitude.get(i)+"@";
				}
			}
		} else if (radio == 3) {
			// Same loop, keeping entries whose radio_name is 3.
			for (int i = 0; i < Model_Upcoming_Event.radio_name.size(); i++) {
				if (Integer.parseInt(Model_Upcoming_Event.radio_name.get(i)) == 3) {
					str_radio_link  += Model_Upcoming_Event.radio_web_link.get(i)+"@";
					strtime_zone += Model_Upcoming_Event.program_time_zone.get(i)+"@";
					str_organizer_name_1 += Model_Upcoming_Event.organizer_name.get(i)+"@";
					str_program_date_1 += Model_Upcoming_Event.program_date.get(i)+"@";
					str_program_day_1 += Model_Upcoming_Event.program_day.get(i)+"@";
					str_program_time_1 += Model_Upcoming_Event.program_time.get(i)+"@";
					str_live_from_1 += Model_Upcoming_Event.live_from.get(i)+"@";
					str_program_name_1 += Model_Upcoming_Event.program_name.get(i)+"@";
					str_program_guest_1 += Model_Upcoming_Event.program_guest.get(i)+"@";
					str_latitude_1 += Model_Upcoming_Event.latitude.get(i)+"@";
					str_longitude_1 += Model_Upcoming_Event.longitude.get(i)+"@";
				}
			}
		} else if (radio == 4) {
			// Same loop, keeping entries whose radio_name is 4.
			for (int i = 0; i < Model_Upcoming_Event.radio_name.size(); i++) {
				if (Integer.parseInt(Model_Upcoming_Event.radio_name.get(i)) == 4) {
					str_radio_link  += Model_Upcoming_Event.radio_web_link.get(i)+"@";
					strtime_zone += Model_Upcoming_Event.program_time_zone.get(i)+"@";
					str_organizer_name_1 += Model_Upcoming_Event.organizer_name.get(i)+"@";
					str_program_date_1 += Model_Upcoming_Event.program_date.get(i)+"@";
					str_program_day_1 += Model_Upcoming_Event.program_day.get(i)+"@";
					str_program_time_1 += Model_Upcoming_Event.program_time.get(i)+"@";
					str_live_from_1 += Model_Upcoming_Event.live_from.get(i)+"@";
					str_program_name_1 += Model_Upcoming_Event.program_name.get(i)+"@";
					str_program_guest_1 += Model_Upcoming_Event.program_guest.get(i)+"@";
					str_latitude_1 += Model_Upcoming_Event.latitude.get(i)+"@";
					str_longitude_1 += Model_Upcoming_Event.longitude.get(i)+"@";
				}
			}
		}
	}

	// recording
	// true once the recorder records; a recorder that fails to start is released
	private boolean startRecording() {
		try {
			// prepare must come before start. recording is set only after start succeeds, so a
			// failed attempt leaves recording pointing at the previous recorder.
			rec1.prepare();
			rec1.start();
			recording = rec1;
			Toast.makeText(getApplicationContext(), "Recording started", Toast.LENGTH_LONG).show();
			return true;
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached only on failure. The half-set-up recorder is released, and the caller leaves the
		// record flag at 0.
		rec1.release();
		Toast.makeText(getApplicationContext(), "Recording failed", Toast.LENGTH_LONG).show();
		return false;
	}

	private void stopRecording() {
		// Works on the recorder that startRecording saved, not on the freshly built rec1 the
		// stopping tap created.
		rec1 = recording;
		if (rec1 != null) {
			try {
				// MediaRecorder.stop throws a RuntimeException when stopped before any data was
				// written; it is logged and the recorder is still released.
				rec1.stop();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			rec1.release();
			rec1 = null;
			Toast.makeText(getApplicationContext(), "Audio recorded successfully", Toast.LENGTH_LONG).show();
		}
	}

	// Recording file inside the given folder, named after the given radio's current title
	private String recordingPath(File dir, int radio) {
		// getName keeps only the last path segment, so separators in a title cannot place the file
		// outside dir. For example, "Naat/Part 1" becomes "Part 1.mp3". A null title yields
		// "null.mp3" through String.valueOf.
		String name = new File(String.valueOf(recFileName[radio]) + ".mp3").getName();
		// The full path of the file inside dir, as passed to setOutputFile.
		return new File(dir, name).getPath();
	}

	@SuppressLint("InflateParams")
	private void showDetailsPopup(String program_name, String organizer_name, String date_time, String live_from, String program_guest, String image_url, View id) {
		// A null program name means no schedule data for this radio, so an alert is shown instead
		// of the popup.
		if (program_name != null) {
			// Inflate the event details popup
			LayoutInflater layoutInflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
			View popupView = layoutInflater.inflate(R.layout.event_details_popup, null);

			// Creating the PopupWindow
			final PopupWindow popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			Button btnDismiss = (Button) popupView.findViewById(R.id.dismiss);
			TextView tvProgramName = (TextView) popupView.findViewById(R.id.tvProgramName);
			TextView tvOrganizerName = (TextView) popupView.findViewById(R.id.tvOrganizerName);
			TextView tvDateTime = (TextView) popupView.findViewById(R.id.tvDateTime);
			TextView tvLiveFrom = (TextView) popupView.findViewById(R.id.tvLiveFrom);
			TextView tvGuest = (TextView) popupView.findViewById(R.id.tvGuest);
			ImageView ivPoster = (ImageView) popupView.findViewById(R.id.ivPoster);

			// The poster downloads on a background task and fills the image view when done; a
			// failed download leaves the view empty.
			new DownloadImageTask(ivPoster).execute(image_url);

			// Prefixing "" turns a null value into the text "null" rather than throwing.
			tvProgramName.setText("" + program_name);
			tvOrganizerName.setText("" + organizer_name);
			tvDateTime.setText("" + date_time);
			tvLiveFrom.setText("" + live_from);
			tvGuest.setText("" + program_guest);

			btnDismiss.setOnClickListener(new Button.OnClickListener() {
				@Override
				public void onClick(View v) {
					// the button closes the popup
					popupWindow.dismiss();
				}
			});

			// Displaying the popup below the clicked view, + offsets.
			popupWindow.showAsDropDown(id, 50, -30);
		} else {
			// Shown when the program name is null, whatever the other fields hold.
			cd.showAlertDialog(this, "No Data !", "No Details Available for this Radio.", null);
		}
	}

	/*
	* Opens directions to the given coordinates in a maps application
	*/
	public void showMap(String latitude, String longitude, String live_from) {
		// Empty coordinates do nothing. equals would throw on null, so callers check for null
		// first.
		if (!latitude.equals("") && !longitude.equals("")) {
			// Locale.ENGLISH keeps '.' as the decimal separator, and %f prints six decimals, so
			// "12.5" becomes "12.500000". Float.parseFloat throws NumberFormatException on
			// non-numeric text, and that escapes this method.
			String uri = String.format(Locale.ENGLISH, "http://maps.google.com/maps?daddr=%f,%f (%s)", Float.parseFloat(latitude), Float.parseFloat(longitude), live_from);
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
			// Targets one maps activity by class name. When it is missing, startActivity throws
			// ActivityNotFoundException, and the same URI is retried without a target so any app
			// that handles it can open it.
			intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
		    try {
		        startActivity(intent);
		    } catch (ActivityNotFoundException ex) {
		        try {
		            Intent unrestrictedIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
		            startActivity(unrestrictedIntent);
		        } catch (ActivityNotFoundException innerEx) {
		            // Reached only when no app at all handles the URI.
		            Toast.makeText(Radio.this, "Please install a maps application", Toast.LENGTH_LONG).show();
		        }
		    }
		}
	}

	public void setValuesRadioOne() {
		// equalsIgnoreCase on a null title throws, so streamTitle_1 must be set before this runs.
		// On radio one's fixed title the panel shows the radio layout with artist, song and a red
		// "Recorded" label. Any other title redraws every live panel from the schedule.
		if (ModelRadioData.streamTitle_1.equalsIgnoreCase("markuz")) {

			flag = 0;
			tl1llswitchLive.setVisibility(View.GONE);
			tl1llswitchRadio.setVisibility(View.VISIBLE);
			tl1HostSinger.setText(ModelRadioData.strArtist_1);
			tl1TitleSong.setText(ModelRadioData.strSongName_1);
			// Radio one's recordings are then named after the song.
			recFileName[0] = ModelRadioData.strSongName_1;
			tl1tvTitleName.setText("Title");
			tl1tvStatus.setText("Status");
			tl1tvRecorded.setText(Html.fromHtml("<b>Recorded</b>"));
			tl1tvRecorded.setTextColor(Color.RED);
			tl1tvUpcomingEvents.setText("Click for Upcoming Live Schedule");
			tl1ivEquilizer.setBackgroundResource(R.drawable.ic_graph);

			// Restores icons from the shared flags, which outlive this activity; this method never
			// turns them back to play.
			if (ModelRadioFunctionality.tl1isPlaying) {
				tl1ivPlay.setImageResource(R.drawable.ic_pause);
			}

			if (ModelRadioFunctionality.rec1flag == 1) {
				tl1ivRecord.setImageResource(R.drawable.ic_stoprec);
			}
		} else if (!ModelRadioData.streamTitle_1.equalsIgnoreCase("markuz")) {
			// Resets the tick counter to 1, which restarts the poll schedule in
			// CounterClass.onTick; onResume sets it to 9 after its four redraws.
			cnt = 1;
			setValuesLiveAllRadio();
		}
	}

	public void setValuesRadioTwo() {
		// Same as radio one's, with radio two's fixed title, fields and recFileName[1].
		if (ModelRadioData.streamTitle_2.equalsIgnoreCase("markuz2")) {

			flag = 0;
			tl2llswitchLive.setVisibility(View.GONE);
			tl2llswitchRadio.setVisibility(View.VISIBLE);
			tl2HostSinger.setText(ModelRadioData.strArtist_2);
			tl2TitleSong.setText(ModelRadioData.strSongName_2);
			recFileName[1] = ModelRadioData.strSongName_2;
			tl2tvTitleName.setText("Title");
			tl2tvStatus.setText("Status");
			tl2tvRecorded.setText(Html.fromHtml("<b>Recorded</b>"));
			tl2tvRecorded.setTextColor(Color.RED);
			tl2tvUpcomingEvents.setText("Click for Upcoming Live Schedule");
			tl2ivEquilizer.setBackgroundResource(R.drawable.ic_graph);

			if (ModelRadioFunctionality.tl2isPlaying) {
				tl2ivPlay.setImageResource(R.drawable.ic_pause);
			}

			if (ModelRadioFunctionality.rec2flag == 1) {
				tl2ivRecord.setImageResource(R.drawable.ic_stoprec);
			}
		} else if (!ModelRadioData.streamTitle_2.equalsIgnoreCase("markuz2")) {
			cnt = 2;
			setValuesLiveAllRadio();
		}
	}

	public void setValuesRadioThree() {
		// Same as radio one's, compared against radio three's own fixed title, with
		// recFileName[2].
		if (ModelRadioData.streamTitle_3.equalsIgnoreCase("markuz3a")) {

			flag = 0;
			tl3llswitchLive.setVisibility(View.GONE);
			tl3llswitchRadio.setVisibility(View.VISIBLE);
			tl3HostSinger.setText(ModelRadioData.strArtist_3);
			tl3TitleSong.setText(ModelRadioData.strSongName_3);
			recFileName[2] = ModelRadioData.strSongName_3;
			tl3tvTitleName.setText("Title");
			tl3tvStatus.setText("Status");
			tl3tvRecorded.setText(Html.fromHtml("<b>Recorded</b>"));
			tl3tvRecorded.setTextColor(Color.RED);
			tl3tvUpcomingEvents.setText("Click for Upcoming Live Schedule");
			tl3ivEquilizer.setBackgroundResource(R.drawable.ic_graph);

			if (ModelRadioFunctionality.tl3isPlaying) {
				tl3ivPlay.setImageResource(R.drawable.ic_pause);
			}

			if (ModelRadioFunctionality.rec3flag == 1) {
				tl3ivRecord.setImageResource(R.drawable.ic_stoprec);
			}
		} else if (!ModelRadioData.streamTitle_3.equalsIgnoreCase("markuz3a")) {
			cnt = 3;
			setValuesLiveAllRadio();
		}
	}

	public void setValuesRadioFour() {
		// Same as radio one's for radio four with recFileName[3], except that this branch leaves
		// flag untouched.
		if (ModelRadioData.streamTitle_4.equalsIgnoreCase("markuz4")) {

			tl4llswitchLive.setVisibility(View.GONE);
			tl4llswitchRadio.setVisibility(View.VISIBLE);
			tl4HostSinger.setText(ModelRadioData.strArtist_4);
			tl4TitleSong.setText(ModelRadioData.strSongName_4);
			recFileName[3] = ModelRadioData.strSongName_4;
			tl4tvTitleName.setText("Title");
			tl4tvStatus.setText("Status");
			tl4tvRecorded.setText(Html.fromHtml("<b>Recorded</b>"));
			tl4tvRecorded.setTextColor(Color.RED);
			tl4tvUpcomingEvents.setText("Click for Upcoming Live Schedule");
			tl4ivEquilizer.setBackgroundResource(R.drawable.ic_graph);

			if (ModelRadioFunctionality.tl4isPlaying) {
				tl4ivPlay.setImageResource(R.drawable.ic_pause);
			}

			if (ModelRadioFunctionality.rec4flag == 1) {
				tl4ivRecord.setImageResource(R.drawable.ic_stoprec);
			}
		} else if (!ModelRadioData.streamTitle_4.equalsIgnoreCase("markuz4")) {
			cnt = 4;
			setValuesLiveAllRadio();
		}
	}

	/**
	 * Redraws every radio whose stream title differs from its fixed title with live-schedule data,
	 * and leaves the others as they are; each title must be non-null. A live panel shows host and
	 * organizer, puts the program name in place of the red "Recorded" label, blanks the
	 * upcoming-events text and switches to the live layout.
	 */
	public void setValuesLiveAllRadio() {
		if (!ModelRadioData.streamTitle_1.equalsIgnoreCase("markuz")) {
			tl1HostSinger.setText(ModelLiveRadio.current_host_1);
			tl1TitleSong.setText(ModelLiveRadio.organizer_name_1);
			tl1tvUpcomingEvents.setText("");
			tl1tvTitleName.setText("Organizer");
			tl1tvStatus.setText("Program");
			tl1tvRecorded.setText(ModelLiveRadio.program_name_1);
			// A live radio's recordings are named after its program name; a null name gives
			// "null.mp3" through recordingPath.
			recFileName[0] = ModelLiveRadio.program_name_1;
			tl1tvRecorded.setTextColor(Color.BLACK);
			tl1ivEquilizer.setBackgroundResource(R.drawable.stream);
			tl1llswitchRadio.setVisibility(View.GONE);
			tl1llswitchLive.setVisibility(View.VISIBLE);

			if (ModelRadioFunctionality.tl1isPlaying) {
				tl1ivPlay.setImageResource(R.drawable.ic_pause);
			}

			if (ModelRadioFunctionality.rec1flag == 1) {
				tl1ivRecord.setImageResource(R.drawable.ic_stoprec);
			}
		}

		// Same redraw for radio two, using the _2 schedule fields and recFileName[1].
		if (!ModelRadioData.streamTitle_2.equalsIgnoreCase("markuz2")) {
			tl2HostSinger.setText(ModelLiveRadio.current_host_2);
			tl2TitleSong.setText(ModelLiveRadio.organizer_name_2);
			tl2tvUpcomingEvents.setText("");
			tl2tvTitleName.setText("Organizer");
			tl2tvStatus.setText("Program");
			tl2tvRecorded.setText(ModelLiveRadio.program_name_2);
			recFileName[1] = ModelLiveRadio.program_name_2;
			tl2tvRecorded.setTextColor(Color.BLACK);
			tl2ivEquilizer.setBackgroundResource(R.drawable.stream);
			tl2llswitchRadio.setVisibility(View.GONE);
			tl2llswitchLive.setVisibility(View.VISIBLE);

			if (ModelRadioFunctionality.tl2isPlaying) {
				tl2ivPlay.setImageResource(R.drawable.ic_pause);
			}

			if (ModelRadioFunctionality.rec2flag == 1) {
				tl2ivRecord.setImageResource(R.drawable.ic_stoprec);
			}
		}

		// Same redraw for radio three, using the _3 schedule fields and recFileName[2].
		if (!ModelRadioData.streamTitle_3.equalsIgnoreCase("markuz3a")) {
			tl3HostSinger.setText(ModelLiveRadio.current_host_3);
			tl3TitleSong.setText(ModelLiveRadio.organizer_name_3);
			tl3tvUpcomingEvents.setText("");
			tl3tvTitleName.setText("Organizer");
			tl3tvStatus.setText("Program");
			tl3tvRecorded.setText(ModelLiveRadio.program_name_3);
			recFileName[2] = ModelLiveRadio.program_name_3;
			tl3tvRecorded.setTextColor(Color.BLACK);
			tl3ivEquilizer.setBackgroundResource(R.drawable.stream);
			tl3llswitchRadio.setVisibility(View.GONE);
			tl3llswitchLive.setVisibility(View.VISIBLE);

			if (ModelRadioFunctionality.tl3isPlaying) {
				tl3ivPlay.setImageResource(R.drawable.ic_pause);
			}

			if (ModelRadioFunctionality.rec3flag == 1) {
				tl3ivRecord.setImageResource(R.drawable.ic_stoprec);
			}
		}

		// Same redraw for radio four, using the _4 schedule fields and recFileName[3].
		if (!ModelRadioData.streamTitle_4.equalsIgnoreCase("markuz4")) {
			tl4HostSinger.setText(ModelLiveRadio.current_host_4);
			tl4TitleSong.setText(ModelLiveRadio.organizer_name_4);
			tl4tvUpcomingEvents.setText("");
			tl4tvTitleName.setText("Organizer");
			tl4tvStatus.setText("Program");
			tl4tvRecorded.setText(ModelLiveRadio.program_name_4);
			recFileName[3] = ModelLiveRadio.program_name_4;
			tl4tvRecorded.setTextColor(Color.BLACK);
			tl4ivEquilizer.setBackgroundResource(R.drawable.stream);
			tl4llswitchRadio.setVisibility(View.GONE);
			tl4llswitchLive.setVisibility(View.VISIBLE);

			if (ModelRadioFunctionality.tl4isPlaying) {
				tl4ivPlay.setImageResource(R.drawable.ic_pause);
			}

			if (ModelRadioFunctionality.rec4flag == 1) {
				tl4ivRecord.setImageResource(R.drawable.ic_stoprec);
			}
		}
	}

	/**
	 * Splits the '@'-joined advert strings into parallel arrays and starts addcnt at the first
	 * advert's time, so the first timer tick shows advert 0 at once. Example: advertise_time
	 * "5@10" gives addcnt 5; tick one matches 5, shows advert 0 and leaves addcnt at 2, so advert
	 * 1 appears nine ticks later, when addcnt reaches 10.
	 */
	public void assignAddValue() {
		if (ModelAdvertise.image_url != null && ModelAdvertise.redirect_url != null) {
			advertise_name = ModelAdvertise.advertise_name.split("@");
			image_url = ModelAdvertise.image_url.split("@");
			redirect_url = ModelAdvertise.redirect_url.split("@");
			advertise_time = ModelAdvertise.advertise_time.split("@");
			// An empty or non-numeric first time throws NumberFormatException, because
			// "".split("@") yields one empty string.
			addcnt = Integer.parseInt(advertise_time[0]);
			Log.d("Advertise Size", " " + ModelAdvertise.redirect_url);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Marks the page inactive so ticks skip adverts and polls. timerFlag guards the cancel
		// against pauses that happen before onResume has created a timer.
		ModelRadioData.setPageActiveStatus("0");
		if (timerFlag == 1) {
			timer.cancel();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// "1" is the value onTick checks before rotating adverts or polling.
		ModelRadioData.setPageActiveStatus("1");
		Log.d("VAlues Set", "Settre getter done " + ModelRadioData.strArtist_1);
		// The four radios are refreshed in the order one, four, three, two. Each one that is live
		// refreshes all live radios again.
		setValuesRadioOne();
		setValuesRadioFour();
		setValuesRadioThree();
		setValuesRadioTwo();

		if (cd.isConnectingToInternet()) {
			if (ModelAdvertise.add_name != null) {
				// Offline, the advert arrays keep whatever they held before.
				assignAddValue();
			}
		}
		// With cnt at 9, radio one's first poll (at count 15) comes on the seventh tick.
		cnt = 9;
		// 1,200,000 ms is 20 minutes, with a tick every 1000 ms. onFinish restarts the timer, so
		// it keeps ticking until onPause cancels it, and each resume creates a new one.
		timer = new CounterClass(1200000, 1000);
		timer.start();
		timerFlag = 1;
	}

	// Stop playing radio...........

	private void stop() {
		// Runs on every stop, so the ongoing notification goes away with the stream.
		cancelNotification();
		// Any exception from pausing, such as an IllegalStateException from a player in the wrong
		// state, is logged and ignored so the caller still updates its flags and icons.
		// A station the user stops during a call stays stopped when the call ends.
		Metadata.setIsStopInCall(0);
		try {
			// Pauses rather than releases the shared player.
			GlobleMethods.mp.pause();
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("Media player has stoped...........");
	}

	/**
	 * Handles at most one recording and at most one playing radio per call. Each else-if chain
	 * acts on the first set flag in the order one to four, resetting its icon, flag and, for
	 * playback, callFlag.
	 */
	private void stopPlayingRadios() {
		if (ModelRadioFunctionality.rec1flag == 1) {
			tl1ivRecord.setImageResource(R.drawable.ic_record);
			// Stops whichever recorder the recording field holds.
			stopRecording();
			ModelRadioFunctionality.setRec1flag(0);
		} else if (ModelRadioFunctionality.rec2flag == 1) {
			tl2ivRecord.setImageResource(R.drawable.ic_record);
			stopRecording();
			ModelRadioFunctionality.setRec2flag(0);
		} else if (ModelRadioFunctionality.rec3flag == 1) {
			tl3ivRecord.setImageResource(R.drawable.ic_record);
			stopRecording();
			ModelRadioFunctionality.setRec3flag(0);
		} else if (ModelRadioFunctionality.rec4flag == 1) {
			tl4ivRecord.setImageResource(R.drawable.ic_record);
			stopRecording();
			ModelRadioFunctionality.setRec4flag(0);
		}

		if (ModelRadioFunctionality.tl1isPlaying) {
			stop();
			tl1ivPlay.setImageResource(R.drawable.ic_play);
			ModelRadioFunctionality.setTl1isPlaying(false);
			sharedPref.edit().putString(callFlag, "play").commit();
		} else if (ModelRadioFunctionality.tl2isPlaying) {
			stop();
			tl2ivPlay.setImageResource(R.drawable.ic_play);
			ModelRadioFunctionality.setTl2isPlaying(false);
			sharedPref.edit().putString(callFlag, "play").commit();
		} else if (ModelRadioFunctionality.tl3isPlaying) {
			stop();
			tl3ivPlay.setImageResource(R.drawable.ic_play);
			ModelRadioFunctionality.setTl3isPlaying(false);
			sharedPref.edit().putString(callFlag, "play").commit();
		} else if (ModelRadioFunctionality.tl4isPlaying) {
			stop();
			tl4ivPlay.setImageResource(R.drawable.ic_play);
			ModelRadioFunctionality.setTl4isPlaying(false);
			sharedPref.edit().putString(callFlag, "play").commit();
		}
	}

	// OnlyPlaying RadioStream
	private void onlyplay(int counter) {
		// Unlike play, it neither stops other radios nor posts the notification. counter must be 0
		// to 3 to index radio_url.
		Metadata.setCurrentPlay(0);
		Log.d("Radio Link", radio_url[counter]);
		GlobleMethods.playSong(radio_url[counter]);
	}

	// Playing RadioStream
	private void play(int counter) {
		Metadata.setCurrentPlay(0);
		// Runs before the new stream starts, so an earlier radio's recording and flag are cleared
		// first; the caller sets the new radio's flag after play returns.
		stopPlayingRadios();
		initNotification();
		Log.d("Radio Link", radio_url[counter]);
		// radio_url holds its defaults until getRadioLink replaces them; counter outside 0 to 3
		// throws ArrayIndexOutOfBoundsException.
		GlobleMethods.playSong(radio_url[counter]);
	}

	// Action_Bar Notification
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.radio, menu);

		// Get the menu item.
		MenuItem item = menu.findItem(R.id.action_notification);
		// Replaces the item's view with the badge layout, whose button shows the count.
		MenuItemCompat.setActionView(item, R.layout.feed_update_count);
		Button notifCount = (Button) MenuItemCompat.getActionView(item).findViewById(R.id.notif_count);
		// get currently stored no of notifications
		int cnt = Integer.parseInt(settings.getString(count, "0"));
		notifCount.setText(String.valueOf(cnt));
		// Tapping the badge opens the same list as choosing the menu item.
		notifCount.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(Radio.this, Notification_List.class);
				startActivity(i);
			}
		});

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		// Handled items return true; any other item falls through to the superclass.
		switch (item.getItemId()) {

			case R.id.action_notification:
				Intent i = new Intent(Radio.this, Notification_List.class);
				startActivity(i);
				result = true;
				break;

			case R.id.action_rate_this_app:
				// Opens this app's store page in whatever app handles the URI.
				Uri uri = Uri.parse("http://play.google.com/store/apps/details?id=dalbevik.ki.awaz");
				Intent in = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(in);
				result = true;
				break;

			case R.id.action_jrm_apps:
				Intent intent2 = new Intent(Radio.this, LoadUrl.class);
				// LoadUrl shows the developer's store page.
				intent2.putExtra("load_url", "https://play.google.com/store/apps/developer?id=Example+Org");
				startActivity(intent2);
				result = true;
				break;

			case R.id.action_about_jrm:
				Intent about = new Intent(this, AboutJrm.class);
				startActivity(about);
				result = true;
				break;

			case R.id.action_app_tour:
				// The app-tour item shows a toast and nothing else.
				Toast.makeText(this, "Not Yet Implemented", Toast.LENGTH_SHORT).show();
				result = true;
				break;

			default:
				result = super.onOptionsItemSelected(item);
				break;
		}
		return result;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Assumes the notification item is first in the menu. Each prepare swaps the icon, so the
		// icon alternates as the menu is invalidated.
		if (canAddItem) {
			menu.getItem(0).setIcon(R.drawable.ic_notification1);
			canAddItem = false;
		} else {
			menu.getItem(0).setIcon(R.drawable.ic_notification);
			canAddItem = true;
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@SuppressLint("NewApi")
	public class CounterClass extends CountDownTimer {

		public CounterClass(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Restarts the outer timer field, which is this instance when onResume started it, so
			// the countdown repeats every 20 minutes.
			timer.start();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			long millis = millisUntilFinished;
			String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millis), TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
							TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));

			// GlobleMethods.mp must not be null here. When the playing radio's current title
			// differs from the one saved under radioplay, the new title is saved and the stream
			// reopened. Example: radio one started with title "X" and a poll sets streamTitle_1 to
			// "Y"; this tick saves "Y" and replays radio_url[0], and later ticks find the two
			// equal.
			if (GlobleMethods.mp.isPlaying()) {
				if (ModelRadioFunctionality.tl1isPlaying) {
					if (!sharedPref.getString(radioplay, "").equals(ModelRadioData.streamTitle_1)) {
						sharedPref.edit().putString(radioplay, ModelRadioData.streamTitle_1).commit();
						GlobleMethods.playSong(radio_url[0]);
					}
				} else if (ModelRadioFunctionality.tl2isPlaying) {
					if (!sharedPref.getString(radioplay, "").equals(ModelRadioData.streamTitle_2)) {
						sharedPref.edit().putString(radioplay, ModelRadioData.streamTitle_2).commit();
						GlobleMethods.playSong(radio_url[1]);
					}
				} else if (ModelRadioFunctionality.tl3isPlaying) {
					if (!sharedPref.getString(radioplay, "").equals(ModelRadioData.streamTitle_3)) {
						sharedPref.edit().putString(radioplay, ModelRadioData.streamTitle_3).commit();
						GlobleMethods.playSong(radio_url[2]);
					}
				} else if (ModelRadioFunctionality.tl4isPlaying) {
					if (!sharedPref.getString(radioplay, "").equals(ModelRadioData.streamTitle_4)) {
						sharedPref.edit().putString(radioplay, ModelRadioData.streamTitle_4).commit();
						GlobleMethods.playSong(radio_url[3]);
					}
				}
			}

			// Adverts and polls run only while the activity is resumed.
			if (ModelRadioData.pageactivestatus.equals("1")) {
				// AdvrtisementImage
				if (image_url != null) {
					// Wraps back to the first advert after the last.
					if (index == image_url.length) {
						index = 0;
					}
					// advertise_time[index] is the value addcnt must reach. After a display,
					// addcnt is set to 1 and then incremented, so the next advert appears
					// advertise_time[next] minus one ticks later.
					if (addcnt == Integer.parseInt(advertise_time[index])) {
						if (ivBottomAdvertising != null) {
							imageLoader.DisplayImage(image_url[index], ivBottomAdvertising);
							index++;
							addcnt = 1;
						}
					}
					addcnt += 1;
				}

				// Refresh Radio
				if (ModelRadioData.streamTitle_1.equals("") && ModelRadioData.streamTitle_2.equals("") && ModelRadioData.streamTitle_3.equals("") && ModelRadioData.streamTitle_4.equals("")) {
					// While all four titles are empty, every tick fetches all four; once any title
					// arrives this block no longer runs.
					new GetDetailsRadio1().execute();
					new GetDetailsRadio2().execute();
					new GetDetailsRadio3().execute();
					new GetDetailsRadio4().execute();
				}

				// Refresh the details of the playing radio at its tick count
				if (ModelRadioFunctionality.tl1isPlaying) {
					// cnt counts timer ticks, and each playing radio has its details fetched at
					// its own count: 15, 30, 45 or 60. On a matching tick cnt rises by 2 (here and
					// at the end of the tick). At 60 cnt goes back to a low value, whichever radio
					// plays, so each count comes round again.
					if (cnt == 15) {
						// Example: cnt 15 becomes 16 here and 17 at the end of the tick, so the
						// next comparison is at 17.
						cnt += 1;
						new GetDetailsRadio1().execute();
					}
				}

				if (ModelRadioFunctionality.tl2isPlaying) {
					// Radio two is polled when the count reaches 30.
					if (cnt == 30) {
						cnt += 1;
						new GetDetailsRadio2().execute();
					}
				}

				if (ModelRadioFunctionality.tl3isPlaying) {
					// Radio three is polled when the count reaches 45.
					if (cnt == 45) {
						cnt += 1;
						new GetDetailsRadio3().execute();
					}
				}

				// At 60, cnt resets to 0 and the closing increment makes it 1; radio four is
				// polled only on this tick. With only radio four playing, that is once every 60
				// ticks.
				if (cnt == 60) {
					cnt = 0;
					if (ModelRadioFunctionality.tl4isPlaying) {
						new GetDetailsRadio4().execute();
					}
				}
				cnt += 1;
			}
		}
	}

	// Image Loading from Url
	public class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
		/**
		 * The image view that receives the downloaded bitmap.
		 */
		ImageView bmImage;

		public DownloadImageTask(ImageView bmImage) {
			this.bmImage = bmImage;
		}

		/**
		 * Opens the URL's stream and decodes it into a bitmap on the background thread. Any
		 * exception, including one from a null or malformed URL, is logged and yields null.
		 */
		protected Bitmap doInBackground(String... urls) {
			String urldisplay = urls[0];
			Bitmap mIcon11 = null;
			try {
				InputStream in = new URL(urldisplay).openStream();
				mIcon11 = BitmapFactory.decodeStream(in);
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return mIcon11;
		}

		protected void onPostExecute(Bitmap result) {
			// Runs on the UI thread; a null bitmap clears the view.
			bmImage.setImageBitmap(result);
		}
	}

	// Async Task for Advertise
	private class GetAdvertise extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// Posts with no parameters. When success is 1, the '@'-joined strings go into
			// ModelAdvertise, with add_name and advertise_name both taken from the same key. Any
			// failure, including a null response, is logged and stops at the failing step.
			try {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				jsonParser = new JSONParser();
				json = jsonParser.makeHttpRequest("http://test.radio-org.example/dalbevik/get_advertise_detail.php", "POST", params);
				Log.d("output", json.toString());
				if (json.getInt(TAG_SUCCESS) == 1) {
					ModelAdvertise.setAdd_name(json.getString(TAG_ADVERTISE_NAME));
					ModelAdvertise.setAdvertise_name(json.getString(TAG_ADVERTISE_NAME));
					ModelAdvertise.setImage_url(json.getString(TAG_IMAGE_URL));
					ModelAdvertise.setRedirect_url(json.getString(TAG_REDIRECT_URL));
					ModelAdvertise.setAdvertiseTime(json.getString(TAG_ADVERTISE_TIME));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (cd.isConnectingToInternet()) {
				// assignAddValue splits the stored strings into the arrays the timer rotates
				// through.
				assignAddValue();
			}
		}

	}

	// Async Task for Getting RadioDetail
	private class GetDetailsRadio1 extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// Reads the first entry of the response's "data" array. Its title becomes the stream
			// title that setValuesRadioOne compares, track.artist and track.title become the
			// artist and title, and song the song name. A missing key throws at that step, so
			// setters before it keep their new values.
			try {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				jsonParser = new JSONParser();
				json = jsonParser.makeHttpRequest("http://audiocp.stream-host.example:2199/rpc/markuz/streaminfo.get", "POST", params);
				try {
					// Re-parses the response text into a fresh object.
					rootObject = new JSONObject(json.toString());
					dataArray = rootObject.getJSONArray("data");
					jjObject = dataArray.getJSONObject(0);
					ModelRadioData.setStreamTitle_1(jjObject.getString("title"));
					trackObject = jjObject.getJSONObject("track");
					ModelRadioData.setStrArtist_1(trackObject.getString("artist"));
					ModelRadioData.setStrTitle_1(trackObject.getString("title"));
					ModelRadioData.setStrSongName_1(jjObject.getString("song"));
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (cd.isConnectingToInternet()) {
				// Redraws on the UI thread from the values just stored.
				setValuesRadioOne();
			}
		}
	}

	private class GetDetailsRadio2 extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// Same parsing as GetDetailsRadio1, from radio two's stream-info endpoint into the _2
			// fields.
			try {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				jsonParser = new JSONParser();
				json = jsonParser.makeHttpRequest("http://audiocp.stream-host.example:2199/rpc/markuz2a/streaminfo.get", "POST", params);
				try {
					rootObject = new JSONObject(json.toString());
					dataArray = rootObject.getJSONArray("data");
					jjObject = dataArray.getJSONObject(0);
					ModelRadioData.setStreamTitle_2(jjObject.getString("title"));
					trackObject = jjObject.getJSONObject("track");
					ModelRadioData.setStrArtist_2(trackObject.getString("artist"));
					ModelRadioData.setStrTitle_2(trackObject.getString("title"));
					ModelRadioData.setStrSongName_2(jjObject.getString("song"));
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (cd.isConnectingToInternet()) {
				// Redraws radio two, or every live radio when its title is not the fixed one.
				setValuesRadioTwo();
			}
		}
	}

	private class GetDetailsRadio3 extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// Same parsing as GetDetailsRadio1, from radio three's stream-info endpoint into the
			// _3 fields.
			try {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				jsonParser = new JSONParser();
				json = jsonParser.makeHttpRequest("http://audiocp.stream-host.example:2199/rpc/markuz3a/streaminfo.get", "POST", params);
				try {
					rootObject = new JSONObject(json.toString());
					dataArray = rootObject.getJSONArray("data");
					jjObject = dataArray.getJSONObject(0);
					ModelRadioData.setStreamTitle_3(jjObject.getString("title"));
					trackObject = jjObject.getJSONObject("track");
					ModelRadioData.setStrArtist_3(trackObject.getString("artist"));
					ModelRadioData.setStrTitle_3(trackObject.getString("title"));
					ModelRadioData.setStrSongName_3(jjObject.getString("song"));
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (cd.isConnectingToInternet()) {
				// Redraws radio three, or every live radio when its title is not the fixed one.
				setValuesRadioThree();
			}
		}
	}

	private class GetDetailsRadio4 extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// Same parsing as GetDetailsRadio1, from radio four's stream-info endpoint into the _4
			// fields.
			try {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				jsonParser = new JSONParser();
				json = jsonParser.makeHttpRequest("http://audiocp.stream-host.example:2199/rpc/markuz4/streaminfo.get", "POST", params);
				try {
					rootObject = new JSONObject(json.toString());
					dataArray = rootObject.getJSONArray("data");
					jjObject = dataArray.getJSONObject(0);
					ModelRadioData.setStreamTitle_4(jjObject.getString("title"));
					trackObject = jjObject.getJSONObject("track");
					ModelRadioData.setStrArtist_4(trackObject.getString("artist"));
					ModelRadioData.setStrTitle_4(trackObject.getString("title"));
					ModelRadioData.setStrSongName_4(jjObject.getString("song"));
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (cd.isConnectingToInternet()) {
				// Redraws radio four, or every live radio when its title is not the fixed one.
				setValuesRadioFour();
			}
		}
	}

	// Async Task for Getting Live Radio Details
	private class GetLiveShedule extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... arg0) {

			// Posts radio_type 1 and copies eleven values per radio from one flat object into
			// ModelLiveRadio. getString throws JSONException on the first missing key, so setters
			// before it keep their new values and later ones keep their old values.
			try {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("radio_type", "1"));
				jsonParser = new JSONParser();
				json = jsonParser.makeHttpRequest("http://test.radio-org.example/dalbevik/get_current_schedule.php", "POST", params);

				ModelLiveRadio.setOrganizer_name_1(json.getString(TAG_ORGANIZER_NAME_1));
				ModelLiveRadio.setProgram_date_1(json.getString(TAG_PROGRAM_DATE_1));
				ModelLiveRadio.setProgram_day_1(json.getString(TAG_PROGRAM_DAY_1));
				ModelLiveRadio.setProgram_time_1(json.getString(TAG_PROGRAM_TIME_1));
				ModelLiveRadio.setLive_from_1(json.getString(TAG_LIVE_FROM_1));
				ModelLiveRadio.setProgram_name_1(json.getString(TAG_PROGRAM_NAME_1));
				ModelLiveRadio.setProgram_guest_1(json.getString(TAG_PROGRAM_GUEST_1));
				ModelLiveRadio.setCurrent_host_1(json.getString(TAG_CURRENT_HOST_1));
				ModelLiveRadio.setLatitude_1(json.getString(TAG_LATITUDE_1));
				ModelLiveRadio.setLongitude_1(json.getString(TAG_LONGITUDE_1));
				ModelLiveRadio.setFile_path_1(json.getString(TAG_FILE_PATH_1));

				ModelLiveRadio.setOrganizer_name_2(json.getString(TAG_ORGANIZER_NAME_2));
				ModelLiveRadio.setProgram_date_2(json.getString(TAG_PROGRAM_DATE_2));
				ModelLiveRadio.setProgram_day_2(json.getString(TAG_PROGRAM_DAY_2));
				ModelLiveRadio.setProgram_time_2(json.getString(TAG_PROGRAM_TIME_2));
				ModelLiveRadio.setLive_from_2(json.getString(TAG_LIVE_FROM_2));
				ModelLiveRadio.setProgram_name_2(json.getString(TAG_PROGRAM_NAME_2));
				ModelLiveRadio.setProgram_guest_2(json.getString(TAG_PROGRAM_GUEST_2));
				ModelLiveRadio.setCurrent_host_2(json.getString(TAG_CURRENT_HOST_2));
				ModelLiveRadio.setLatitude_2(json.getString(TAG_LATITUDE_2));
				ModelLiveRadio.setLongitude_2(json.getString(TAG_LONGITUDE_2));
				ModelLiveRadio.setFile_path_2(json.getString(TAG_FILE_PATH_2));

				ModelLiveRadio.setOrganizer_name_3(json.getString(TAG_ORGANIZER_NAME_3));
				ModelLiveRadio.setProgram_date_3(json.getString(TAG_PROGRAM_DATE_3));
				ModelLiveRadio.setProgram_day_3(json.getString(TAG_PROGRAM_DAY_3));
				ModelLiveRadio.setProgram_time_3(json.getString(TAG_PROGRAM_TIME_3));
				ModelLiveRadio.setLive_from_3(json.getString(TAG_LIVE_FROM_3));
				ModelLiveRadio.setProgram_name_3(json.getString(TAG_PROGRAM_NAME_3));
				ModelLiveRadio.setProgram_guest_3(json.getString(TAG_PROGRAM_GUEST_3));
				ModelLiveRadio.setCurrent_host_3(json.getString(TAG_CURRENT_HOST_3));
				ModelLiveRadio.setLatitude_3(json.getString(TAG_LATITUDE_3));
				ModelLiveRadio.setLongitude_3(json.getString(TAG_LONGITUDE_3));
				ModelLiveRadio.setFile_path_3(json.getString(TAG_FILE_PATH_3));

				ModelLiveRadio.setOrganizer_name_4(json.getString(TAG_ORGANIZER_NAME_4));
				ModelLiveRadio.setProgram_date_4(json.getString(TAG_PROGRAM_DATE_4));
				ModelLiveRadio.setProgram_day_4(json.getString(TAG_PROGRAM_DAY_4));
				ModelLiveRadio.setProgram_time_4(json.getString(TAG_PROGRAM_TIME_4));
				ModelLiveRadio.setLive_from_4(json.getString(TAG_LIVE_FROM_4));
				ModelLiveRadio.setProgram_name_4(json.getString(TAG_PROGRAM_NAME_4));
				ModelLiveRadio.setProgram_guest_4(json.getString(TAG_PROGRAM_GUEST_4));
				ModelLiveRadio.setCurrent_host_4(json.getString(TAG_CURRENT_HOST_4));
				ModelLiveRadio.setLatitude_4(json.getString(TAG_LATITUDE_4));
				ModelLiveRadio.setLongitude_4(json.getString(TAG_LONGITUDE_4));
				ModelLiveRadio.setFile_path_4(json.getString(TAG_FILE_PATH_4));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (cd.isConnectingToInternet()) {
				// Redraws only the radios whose stream title is not their fixed title.
				setValuesLiveAllRadio();
			}
		}
	}

	// Async Task for Getting the radio stream links
		class getRadioLink extends AsyncTask<String, String, String> {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			/**
			 * getting the stream links from url
			 * */
			protected String doInBackground(String... params) {

				// Building Parameters
				List<NameValuePair> param = new ArrayList<NameValuePair>();
				// Posts with no parameters; the response replaces Metadata.radio_link only when
				// success is 1.
				jsonParser = new JSONParser();
				json = jsonParser.makeHttpRequest("http://test.radio-org.example/dalbevik/get_rstp_link.php", "POST", param);

				try {
					// Check for SUCCESS TAG
					int success = json.getInt(TAG_SUCCESS);

					if (success == 1) {
						// The links are '#'-separated and replace what the static list held, so it
						// never holds more than the four links of one run.
						Metadata.radio_link.clear();
						Collections.addAll(Metadata.radio_link, json.getString(TAG_RADIO_LINK).split("#"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				return null;
			}

			/**
			 * Replaces the stream urls with the received links
			 * **/
			protected void onPostExecute(String file_url) {
					// Copies link i into radio_url[i]; with fewer than four links, the remaining
					// defaults stay. More than four links would overflow radio_url with an
					// ArrayIndexOutOfBoundsException.
					for (int i = 0; i < Metadata.radio_link.size(); i++) {
						radio_url[i] = Metadata.radio_link.get(i);
				    }
			}
		}
}
