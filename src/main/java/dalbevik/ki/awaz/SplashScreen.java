/*
 * Shows a splash layout for a fixed delay and then opens either the registration screen or the
 * radio screen, depending on whether a user key is stored in preferences. If a connection is
 * found, background tasks refresh local data from a server in the meantime. Two chains run in
 * parallel, one for songs and one for bayans. Each chain reads the stored links from the database,
 * fetches the server directory listing, deletes rows the server no longer lists and inserts new
 * ones with tags read from the remote file; the song chain then syncs books and then chapters by
 * id. A counters task and an events task fill the database and static lists from '@'-joined server
 * fields. The tasks share the activity's lists, cursor fields and json field, and the navigation
 * timer does not wait for any of them.
 */
package dalbevik.ki.awaz;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import dalbevik.ki.awaz.model.Model_Upcoming_Event;
import dalbevik.ki.awaz.servicehandler.DbHelper;
import dalbevik.ki.awaz.servicehandler.HTTPURLConnection;
import dalbevik.ki.awaz.servicehandler.JSONParser;
import dalbevik.ki.awaz.servicehandler.Metadata;

import org.apache.http.NameValuePair;
import org.apache.ivy.util.url.ApacheURLLister;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wseemann.media.FFmpegMediaMetadataRetriever;

public class SplashScreen extends Activity {

	public static final String PREFS_NAME = "MyPrefsFile";
	/**
	 * Only the presence of this key is checked; it decides which screen opens once the delay ends.
	 */
	public static final String user = "userKey";
	 /**
	  * Holds the year-month-day string of the last counters refresh, used to run getSongDetail at
	  * most once per calendar day.
	  */
	 public static final String counterupdate="counterupdate";

	private SharedPreferences settings;
	private URL urlAudio;
	private URL urlBayan;
	private Cursor curserurl, curserbyn;
	/**
	 * Delay before navigation, in milliseconds (5000 ms is 5 seconds).
	 */
	private static int SPLASH_TIME_OUT = 5000;
	DbHelper dbHelper;
	private JSONParser jsonParser;

	/**
	 * Filled by getAudiofromServer and stays null if the listing fails, which makes getMetaData
	 * return at once.
	 */
	private ArrayList<URL> myList;
	private ArrayList<URL> bayanList;
	private JSONObject json;

	private ArrayList<String> song_url = new ArrayList<String>();
	private ArrayList<String> download_count = new ArrayList<String>();
	private ArrayList<String> play_count = new ArrayList<String>();
	private ArrayList<String> song_type = new ArrayList<String>();
	/**
	 * arrbookid holds ids already stored (first book ids, then chapter ids once GetChapter clears
	 * it); arrbookid1 holds ids the server returned.
	 */
	private ArrayList<String> arrbookid = new ArrayList<String>();
	private ArrayList<String> arrbookid1 = new ArrayList<String>();

	/**
	 * Filled on the main thread by checkTodayStatus before the matching listing task starts, so
	 * the sync tasks compare against a complete list.
	 */
	private ArrayList<URL> storedList = new ArrayList<URL>();
	private ArrayList<URL> storedBayanList = new ArrayList<URL>();

	private String TAG_SUCCESS = "success";
	private String TAG_RADIO_WEB_LINK = "radio_link";
	private String TAG_ORGANIZER_NAME_1 = "organizer_name_1";
	private String TAG_PROGRAM_DATE_1 = "program_date_1";
	private String TAG_PROGRAM_DAY_1 = "program_day_1";
	private String TAG_PROGRAM_TIME_ZONE = "program_time_ZONE";
	private String TAG_PROGRAM_TIME_1 = "program_time_1";
	private String TAG_LIVE_FROM_1 = "live_from_1";
	private String TAG_PROGRAM_NAME_1 = "program_name_1";
	private String TAG_PROGRAM_GUEST_1 = "program_guest_1";
	private String TAG_LATITUDE_1 = "latitude_1";
	private String TAG_LONGITUDE_1 = "longitude_1";
	private String TAG_FILE_PATH_1 = "file_path_1";

	private String TAG_RADIO_NAME = "radio_name";
	private String TAG_RADIO_LINK = "rstp_link";
	private String TAG_SONGURL = "song_url";
	private String TAG_DOWNLOAD = "download_counter";
	private String TAG_PLAY = "play_counter";
	private String TAG_TYPE = "song_type";

	@SuppressLint("ShowToast")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		settings = this.getSharedPreferences(PREFS_NAME, this.MODE_PRIVATE);
		dbHelper = new DbHelper(getApplicationContext());
		ConnectionDetector cd = new ConnectionDetector(getApplicationContext());

		if (cd.isConnectingToInternet()) {

			// The events task is independent of the sync chains and is started first.
			new getAllLiveEvent().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

			// The pattern yields only year, month and day, so two launches on the same day compare
			// equal below.
			String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

			try {
				// A stored link that is not a valid URL throws here and skips the rest of
				// checkTodayStatus, including any listing task not yet started.
				checkTodayStatus();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}

			// Refresh the counters at most once a day
			  if (settings.contains(counterupdate)) {
				  // On the first run the key is absent and this block is skipped;
				  // getBayanMetaData.onPostExecute then writes the date and starts the counters
				  // task.
				  if (!settings.getString(counterupdate, "").equals(date)) {
					  // The date is written before the task runs, so a refresh that fails is not
					  // tried again the same day.
					  settings.edit().putString(counterupdate, date).commit();
					  new getSongDetail().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR); }
				  }
			 

		} else {
			// No task starts without a connection, but the timer below still runs, so navigation
			// happens offline too.
			Toast.makeText(getApplicationContext(), "Please connect to a network and try again", 1000)
					.show();
		}

		// Posted on the main thread's looper; it fires after SPLASH_TIME_OUT whether or not the
		// background tasks have finished.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {

				// No stored user key sends the user to registration; otherwise the radio screen
				// opens.
				if (!settings.contains(user)) {
					Intent i = new Intent(SplashScreen.this, Registration.class);
					startActivity(i);
				} else {
					Intent i = new Intent(SplashScreen.this, Radio.class);

					startActivity(i);
					// close this activity
					finish();
				}

				// close this activity
				finish();
			}
		}, SPLASH_TIME_OUT);

	}

	/**
	 * Reads the stored song links into storedList, then starts the song listing, then reads the
	 * bayan links into storedBayanList, then starts the bayan listing. Each stored list is
	 * complete before its own listing task begins.
	 */
	public void checkTodayStatus() throws MalformedURLException {
		curserurl = dbHelper.getRecordOnline();
		if (curserurl != null) {
			// query success
			if (curserurl.moveToFirst()) {
				do {
					// Each row's "link" column is parsed as a URL, so a malformed value throws
					// MalformedURLException out of this method.
					String urlStr = curserurl.getString(curserurl.getColumnIndex("link"));
					URL url = new URL(urlStr);
					storedList.add(url);
				} while (curserurl.moveToNext());
			}
			// Closing here releases the cursor before the field is reused by later queries.
			curserurl.close();
		}

		new getAudiofromServer().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		curserbyn = dbHelper.getRecordBayan();
		if (curserbyn != null) {
			// query success
			if (curserbyn.moveToFirst()) {
				do {
					String urlStr = curserbyn.getString(curserbyn.getColumnIndex("link"));
					URL url = new URL(urlStr);
					storedBayanList.add(url);
				} while (curserbyn.moveToNext());
			}
			curserbyn.close();
		}
		new getBayanfromServer().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

	}

	/**
	 * Lists the audio files in the server's naat directory.
	 */
	class getAudiofromServer extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			System.out.println("in naat manquabat.!");
		}

		@Override
		protected String doInBackground(String... f_url) {
			try {
				// Fixed directory address; the listing below reads the links found on that page.
				urlAudio = new URL("http://media-portal.example/NaatManqabat/");
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			}
			ApacheURLLister lister1 = null;

			lister1 = new ApacheURLLister();
			try {
				// On IOException myList keeps its previous value, which is null on a first run.
				myList = (ArrayList<URL>) lister1.listAll(urlAudio);

			} catch (IOException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String file_url) {

			// Runs on the main thread and starts the metadata task even when the listing failed;
			// that task then returns at once.
			new getMetaData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		}

	}

	/**
	 * Lists the audio files in the server's bayan directory.
	 */
	class getBayanfromServer extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... f_url) {
			try {
				urlBayan = new URL("http://media-portal.example/Bayan/");
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			}
			ApacheURLLister lister1 = null;

			lister1 = new ApacheURLLister();
			try {
				bayanList = (ArrayList<URL>) lister1.listAll(urlBayan);

			} catch (IOException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String file_url) {

			new getBayanMetaData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		}

	}

	/**
	 * Syncs the stored songs with the server listing and reads the tags of new ones.
	 * */
	class getMetaData extends AsyncTask<String, String, String> {

		/**
		 * The default icon is decoded and PNG-compressed once per task, and the same bytes are
		 * stored for every inserted row.
		 */
		Bitmap largeIcon;
		byte[] image;
		String strSong_name = "", strTime = "", strSinger = "", img;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@SuppressLint("ShowToast")
		protected String doInBackground(final String... params) {

			// An empty or failed listing changes nothing, so no stored song is deleted when the
			// server cannot be read.
			if (myList == null || myList.size() == 0) {
				return null;

			}

			// Remove stored songs that are no longer on the server
			int flag = 1;
			// For each stored link, scans the server list case-insensitively; flag stays 1 only
			// when no match is found. Example: stored [a.mp3, b.mp3] and server [A.MP3] deletes
			// b.mp3 and keeps a.mp3.
			if (storedList != null) {
				for (int i = 0; i < storedList.size(); i++) {
					for (int j = 0; j < myList.size(); j++) {
						if (myList.get(j).toString().equalsIgnoreCase(storedList.get(i).toString())) {
							flag = 0;
							break;
						}
					}

					if (flag == 1) {
						dbHelper.delete_song(storedList.get(i).toString());

					}
					// Reset for the next stored link, and so that the insert loop below starts
					// from 1.
					flag = 1;

				}
			}

			// Store songs that are not yet in the database
			for (int i = 0; i < myList.size(); i++) {

				// Mirrors the loop above: a server link matching any stored link
				// case-insensitively is skipped, so only new links are opened over the network.
				if (storedList != null) {
					for (int j = 0; j < storedList.size(); j++) {

						if (myList.get(i).toString().equalsIgnoreCase(storedList.get(j).toString())) {
							flag = 0;
							break;
						}
					}
				}

				if (flag == 1) {

					FFmpegMediaMetadataRetriever fmmr = null;


					fmmr = new FFmpegMediaMetadataRetriever();

					try {
						// Reads the remote file's tags over the network; an
						// IllegalArgumentException skips this row without inserting it.
						fmmr.setDataSource(myList.get(i).toString());

						// Each missing tag is stored as "Not Available" rather than null.
						if (fmmr.extractMetadata("title") == null) {
							strSong_name = "Not Available";
						} else {
							strSong_name = fmmr.extractMetadata("title");
						}

						if (fmmr.extractMetadata("duration") == null) {
							strTime = "Not Available";
						} else {
							// Duration is stored exactly as the string the retriever returns.
							strTime = fmmr.extractMetadata("duration");
						}

						if (fmmr.extractMetadata("artist") == null) {
							strSinger = "Not Available";
						} else {
							strSinger = fmmr.extractMetadata("artist");
						}

						if (largeIcon == null) {

							largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_song);

							ByteArrayOutputStream stream = new ByteArrayOutputStream();
							largeIcon.compress(Bitmap.CompressFormat.PNG, 100, stream);
							image = stream.toByteArray();
						}

						// Row is keyed by the full server URL string, the same form used for
						// comparison and deletion.
						dbHelper.insertData_online(myList.get(i).toString(), strSong_name, strSinger, strTime, image);

						System.out.println("the values are :" + strSong_name + "   " + strSinger + "   " + strTime
								+ "   " + img);

					} catch (IllegalArgumentException ex) {
						ex.printStackTrace();
					} finally {
						// Released in finally so each retriever is freed even when the source
						// cannot be read.
						fmmr.release();
					}

				}
				// Reset so the next server link starts as "not stored".
				flag = 1;
			}

			return null;
		}

		protected void onPostExecute(String file_url) {
			// The book and chapter sync runs only after the song sync, and uses execute() rather
			// than the thread pool.
			new GetFreeBook().execute();

		}

	}

	/**
	 * Syncs the stored bayans with the server listing and reads the tags of new ones.
	 * */
	class getBayanMetaData extends AsyncTask<String, String, String> {

		Bitmap largeIcon;
		byte[] image;
		String strSong_nameb = "", strTimeb = "", strSingerb = "", imgb;
		// Its own helper: the song sync runs at the same time, and every DbHelper call closes the
		// helper's database, which would break the other task's call.
		DbHelper dbHelper = new DbHelper(getApplicationContext());

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@SuppressLint("ShowToast")
		protected String doInBackground(final String... params) {

			// As with songs, an empty or failed listing neither deletes nor inserts bayans.
			if (bayanList == null || bayanList.size() == 0) {
				return null;

			}
			FFmpegMediaMetadataRetriever fmmr = null;
			// Remove stored bayans that are no longer on the server
			int flag = 1;
			// Case-insensitive match against the server list; a stored bayan with no match is
			// deleted through delete_bayan.
			if (storedBayanList != null) {
				for (int i = 0; i < storedBayanList.size(); i++) {
					for (int j = 0; j < bayanList.size(); j++) {
						if (bayanList.get(j).toString().equalsIgnoreCase(storedBayanList.get(i).toString())) {
							flag = 0;
							break;
						}
					}

					if (flag == 1) {
						dbHelper.delete_bayan(storedBayanList.get(i).toString());

					}
					flag = 1;

				}
			}

			// Store bayans that are not yet in the database
			for (int i = 0; i < bayanList.size(); i++) {

				if (storedBayanList != null) {
					for (int j = 0; j < storedBayanList.size(); j++) {

						if (bayanList.get(i).toString().equalsIgnoreCase(storedBayanList.get(j).toString())) {
							flag = 0;
							break;
						}
					}
				}

				if (flag == 1) {


					// A new retriever is created for each new bayan and released in the finally
					// block below.
					fmmr = new FFmpegMediaMetadataRetriever();
					try {
						fmmr.setDataSource(bayanList.get(i).toString());

						// Logs the bitrate tag only; it is not stored.
						Log.d("Song Size", "Song  :" + fmmr.extractMetadata("bitrate"));

						if (fmmr.extractMetadata("title") == null) {
							strSong_nameb = "Not Available";
						} else {
							strSong_nameb = fmmr.extractMetadata("title");
						}

						if (fmmr.extractMetadata("duration") == null) {
							strTimeb = "Not Available";
						} else {
							strTimeb = fmmr.extractMetadata("duration");
						}

						if (fmmr.extractMetadata("artist") == null) {
							strSingerb = "Not Available";
						} else {
							strSingerb = fmmr.extractMetadata("artist");
						}

						if (largeIcon == null) {

							largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_song);

							ByteArrayOutputStream stream = new ByteArrayOutputStream();
							largeIcon.compress(Bitmap.CompressFormat.PNG, 100, stream);
							image = stream.toByteArray();
						}

						// Row is keyed by the full server URL string, matching the form stored in
						// storedBayanList.
						dbHelper.insertData_bayan(bayanList.get(i).toString(), strSong_nameb, strSingerb, strTimeb,
								image);

					} catch (IllegalArgumentException ex) {
						ex.printStackTrace();
					} finally {
						fmmr.release();
					}

				}
				flag = 1;
			}

			return null;
		}

		protected void onPostExecute(String file_url) {

			// First-run path for the counters refresh; on later runs onCreate decides instead, so
			// the task is not started twice.
			if (!settings.contains(counterupdate)) {
				
				String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
				settings.edit().putString(counterupdate, date).commit();
				
				  new getSongDetail().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

			}
		}

	}

	private class GetChapter extends AsyncTask<Void, Void, Void> {

		private String response = "";
		private HTTPURLConnection service;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			service = new HTTPURLConnection();

			// The lists still hold the book ids of GetFreeBook
			arrbookid.clear();
			arrbookid1.clear();

			// Queried on the main thread before the request; the collected chapter ids decide
			// which server rows are new.
			curserurl = dbHelper.getallchapterData();
			if (curserurl != null) {
				// query success
				if (curserurl.moveToFirst()) {
					do {
						arrbookid.add(curserurl.getString(curserurl.getColumnIndex("chapter_id")));

					} while (curserurl.moveToNext());
				}
				curserurl.close();
			}

		}

		@Override
		protected Void doInBackground(Void... arg0) {

			response = "";
			response = service.ServerData("http://media-portal.example/dalbevik/getChapterData.php");
			try {
				JSONArray jr = new JSONArray(response);
				for (int i = 0; i < jr.length(); i++) {
					JSONObject jb = jr.getJSONObject(i);

					// Every id the server returns is recorded, so the deletion pass can tell which
					// stored ids are still listed.
					arrbookid1.add(jb.get("chapter_id").toString());
					// Now store the retrieved data into SQLite database.
					if (!arrbookid.contains(jb.get("chapter_id").toString())) {

						Log.d("Add book", "Book adding into database");
						// Only ids not yet stored are inserted; chapters already stored are not
						// updated from the server.
						dbHelper.insertChapterData(jb.get("chapter_id").toString(), jb.get("book_id").toString(),
								jb.get("chapter_name").toString(), jb.get("download_link").toString(),
								jb.get("chapter_page").toString(), jb.get("chapter_size").toString(),
								jb.get("chapter_auther").toString());

					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
				// A failed request or a response that fails to parse deletes no stored chapter.
				arrbookid.clear();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			super.onPostExecute(result);

			// As with books, stored chapters whose id the server did not return are deleted.
			for (int k = 0; k < arrbookid.size(); k++) {
				if (!arrbookid1.contains(arrbookid.get(k))) {
					dbHelper.deleteChapter(arrbookid.get(k));
				}
			}

		}
	}

	private class GetFreeBook extends AsyncTask<Void, Void, Void> {

		private String response = "";
		private HTTPURLConnection service;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			service = new HTTPURLConnection();

			// Appends the stored book ids to arrbookid; GetChapter later clears it and refills it
			// with chapter ids.
			curserurl = dbHelper.getBookData();
			if (curserurl != null) {
				// query success
				if (curserurl.moveToFirst()) {
					do {
						arrbookid.add(curserurl.getString(curserurl.getColumnIndex("book_id")));

					} while (curserurl.moveToNext());
				}
				curserurl.close();
			}

		}

		@Override
		protected Void doInBackground(Void... arg0) {

			response = "";
			response = service.ServerData("http://media-portal.example/dalbevik/getFreeBook.php");
			Log.d("book data", response);
			try {
				JSONArray jr = new JSONArray(response);
				for (int i = 0; i < jr.length(); i++) {
					JSONObject jb = jr.getJSONObject(i);

					// Recorded before the insert check so that every id the server lists survives
					// the deletion pass.
					arrbookid1.add(jb.get("book_id").toString());
					// Now store the retrieved data into SQLite database.
					if (!arrbookid.contains(jb.get("book_id").toString())) {
						// New books only; a book id already stored is left as it is.
						dbHelper.insertBookData(jb.get("book_id").toString(), jb.get("book_name").toString(),
								jb.get("book_information").toString(), jb.get("download_link").toString(),
								jb.get("image_link").toString(), jb.get("page_count").toString(),
								jb.get("book_size").toString(), jb.get("book_auther").toString());
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
				// A failed request or a response that fails to parse leaves arrbookid1 short, so
				// no stored book is deleted.
				arrbookid.clear();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// Stored books whose id the server did not return are deleted.
			for (int k = 0; k < arrbookid.size(); k++) {
				// Example: stored books [5, 7] and a server answer of [5] deletes book 7.
				if (!arrbookid1.contains(arrbookid.get(k))) {
					dbHelper.deleteBook(arrbookid.get(k));
				}
			}
			// Started from the main thread after the book deletions, so the shared id lists are no
			// longer in use by this task.
			new GetChapter().execute();
		}
	}

	class getSongDetail extends AsyncTask<String, String, String> {

		// Its own helper and answer: it runs beside the syncs and beside getAllLiveEvent, which
		// also sets the activity's json.
		DbHelper dbHelper = new DbHelper(getApplicationContext());
		JSONObject json;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected String doInBackground(final String... params) {

			// The request carries no parameters.
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			jsonParser = new JSONParser();

			// The shared jsonParser field is replaced here, as in the other request tasks.
			json = jsonParser.makeHttpRequest("http://media-portal.example/dalbevik/getsongdetail.php", "POST", param);
			Log.d("Respone", json.toString());
			try {
				// Counters are applied only when the server reports success as 1; any other value
				// changes nothing.
				int success = json.getInt(TAG_SUCCESS);
				if (success == 1) {


					// The four fields are '@'-joined parallel lists, so index i in each describes
					// the same entry. Example: song_url "u1@u2" with song_type "2@3" sends u1 to
					// updatenath and u2 to updatebayan.
					Collections.addAll(song_url, json.getString(TAG_SONGURL).split("@"));
					Collections.addAll(song_type, json.getString(TAG_TYPE).split("@"));
					Collections.addAll(download_count, json.getString(TAG_DOWNLOAD).split("@"));
					Collections.addAll(play_count, json.getString(TAG_PLAY).split("@"));

					// All four lists are read by the same index, so the server must send the same
					// number of entries in each field.
					for (int i = 0; i < song_url.size(); i++) {
						// Entries whose type is neither "2" nor "3" are skipped.
						if (song_type.get(i).equals("2")) {
							dbHelper.updatenath(song_url.get(i), download_count.get(i), play_count.get(i));
							Log.d("song type", "Nath");

						} else if (song_type.get(i).equals("3")) {
							dbHelper.updatebayan(song_url.get(i), download_count.get(i), play_count.get(i));
							Log.d("song type", "Bayan");
						}
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;
		}

		protected void onPostExecute(String file_url) {

		}

	}

	class getRadioLink extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected String doInBackground(final String... params) {

			List<NameValuePair> param = new ArrayList<NameValuePair>();
			jsonParser = new JSONParser();

			// getting JSON string from URL
			json = jsonParser.makeHttpRequest("http://media-portal.example/dalbevik/get_rstp_link.php", "POST", param);

			try {
				int success = json.getInt(TAG_SUCCESS);
				if (success == 1) {

					// Splits the link field on '#' and appends to the static Metadata.radio_link
					// list, which nothing here clears first.
					Collections.addAll(Metadata.radio_link, json.getString(TAG_RADIO_LINK).split("#"));
					Log.d("Link length", Metadata.radio_link.size() + "  ");

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;
		}

		protected void onPostExecute(String file_url) {

		}

	}

	class getAllLiveEvent extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				List<NameValuePair> param = new ArrayList<NameValuePair>();
				jsonParser = new JSONParser();

				json = jsonParser.makeHttpRequest("http://media-portal.example/dalbevik/get_AllUpcoming_Schedule.php",
						"POST", param);

				// All thirteen static lists are cleared after the request and before the success
				// check, so a failed answer leaves them empty rather than holding the old
				// schedule.
				Model_Upcoming_Event.radio_web_link.clear();
				Model_Upcoming_Event.radio_name.clear();
				Model_Upcoming_Event.organizer_name.clear();
				Model_Upcoming_Event.program_date.clear();
				Model_Upcoming_Event.program_day.clear();
				Model_Upcoming_Event.program_time_zone.clear();
				Model_Upcoming_Event.program_time.clear();
				Model_Upcoming_Event.live_from.clear();
				Model_Upcoming_Event.program_name.clear();
				Model_Upcoming_Event.program_guest.clear();
				Model_Upcoming_Event.latitude.clear();
				Model_Upcoming_Event.longitude.clear();
				Model_Upcoming_Event.file_path.clear();

				Log.d("Live Schedule", json.toString());
				// A missing field or a failed request ends in the catch below, leaving the lists
				// cleared or partly filled.
				int success = json.getInt(TAG_SUCCESS);
				if (success == 1) {

					// Each field is an '@'-joined list; the entries at the same index across the
					// thirteen lists form one event.
					Collections.addAll(Model_Upcoming_Event.radio_web_link, json.getString(TAG_RADIO_WEB_LINK)
							.split("@"));
					Collections.addAll(Model_Upcoming_Event.radio_name, json.getString(TAG_RADIO_NAME).split("@"));

					Collections.addAll(Model_Upcoming_Event.organizer_name,
							json.getString(TAG_ORGANIZER_NAME_1).split("@"));
					Collections.addAll(Model_Upcoming_Event.program_date, json.getString(TAG_PROGRAM_DATE_1)
							.split("@"));
					Collections.addAll(Model_Upcoming_Event.program_day, json.getString(TAG_PROGRAM_DAY_1).split("@"));
					Collections.addAll(Model_Upcoming_Event.program_time_zone, json.getString(TAG_PROGRAM_TIME_ZONE)
							.split("@"));
					Collections.addAll(Model_Upcoming_Event.program_time, json.getString(TAG_PROGRAM_TIME_1)
							.split("@"));
					Collections.addAll(Model_Upcoming_Event.live_from, json.getString(TAG_LIVE_FROM_1).split("@"));
					Collections.addAll(Model_Upcoming_Event.program_name, json.getString(TAG_PROGRAM_NAME_1)
							.split("@"));
					Collections.addAll(Model_Upcoming_Event.program_guest, json.getString(TAG_PROGRAM_GUEST_1).split(
							"@"));
					Collections.addAll(Model_Upcoming_Event.latitude, json.getString(TAG_LATITUDE_1).split("@"));
					Collections.addAll(Model_Upcoming_Event.longitude, json.getString(TAG_LONGITUDE_1).split("@"));
					Collections.addAll(Model_Upcoming_Event.file_path, json.getString(TAG_FILE_PATH_1).split("@"));

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs on the main thread and logs the activity's json field, which other request
			// tasks also assign.
			Log.d("Live Schedule", json.toString());

		}
	}

}
