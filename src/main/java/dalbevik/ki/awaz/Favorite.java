/*
 * Shows the user's favorite songs from the local database and lets each one be played, queued,
 * deleted or downloaded. Loading reads the favorites table into the static lists of
 * Model_Favorite, which the inner adapter renders. Playing or queueing copies one entry into the
 * Model_PlayList lists. A repeating countdown timer, active only while the screen is in the
 * foreground, reloads the table every ten ticks. A download runs as an AsyncTask that saves the
 * file to external storage, shows progress in a notification, and on success posts the song link
 * to a server counter.
 */
package dalbevik.ki.awaz;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import dalbevik.ki.awaz.model.Model_Favorite;
import dalbevik.ki.awaz.model.Model_PlayList;
import dalbevik.ki.awaz.model.NotificationHelper;
import dalbevik.ki.awaz.servicehandler.DbHelper;
import dalbevik.ki.awaz.servicehandler.JSONParser;
import dalbevik.ki.awaz.servicehandler.Metadata;
import dalbevik.ki.awaz.servicehandler.Utilities;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Favorite extends Activity {

	/**
	 * Links of the favorites read by the latest reload, refilled on every reload and handed to
	 * Model_Favorite.setSong after the row loop.
	 */
	private ArrayList<String> myList = new ArrayList<String>();

	/**
	 * Favorite count last recorded by the timer; onTick rebuilds the adapter only when the list is
	 * at least two entries longer than this.
	 */
	private int arraySize = 0;
	private Cursor cursor;

	private ListView lvSongList;
	private SongListAdapter mAdapter;
	/**
	 * Set to 1 only when onCreate created a timer; onResume and onPause check it so they never
	 * start or cancel a timer that does not exist.
	 */
	private int timerflag = 0;
	ConnectionDetector cd;
	URL urlAudio;
	private DbHelper dbHelper;
	/**
	 * Tick counter for the timer reload; starting at 10 makes the first tick reload at once.
	 */
	private int cnt = 10;
	private CounterClass timer;
	private AlertDialog.Builder builder;

	private String[] navSongOption;
	private Resources res;
	/**
	 * song_position and action_position are written by the options dialog immediately before
	 * action_Implementaion reads them.
	 */
	private int song_position;
	private int action_position;
	/**
	 * download_url, fileName and newDir are set by download_click and copied by the Download
	 * constructor, so they must be set before the task is created.
	 */
	private String download_url;
	private String[] urlSplit;
	private String fileName;
	private int result;
	private String root;
	private File newDir;
	ProgressDialog pDialog;
	private String folderName = "Dalbevik Downloads";
	private JSONParser jsonParser;
	private JSONObject json;
	SurfaceHolder surfaceHolder;
	ArrayList<String> favorite=new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bayan);

		lvSongList = (ListView) findViewById(R.id.lvSongList);
		cd = new ConnectionDetector(getApplicationContext());

		// With no connection at start, no timer is created and nothing is loaded here; onResume,
		// which runs after onCreate, can still load the list if a connection exists by then.
		if (cd.isConnectingToInternet()) {

			// 120 s countdown with 1 s ticks. onFinish restarts it, so it keeps ticking while
			// the screen is shown: onResume starts it and onPause cancels it.
			timer = new CounterClass(120000, 1000);
			timerflag = 1;
			assignSong();
		}
		
		Log.d("in Song onCreate",""+myList.size());
		res = getResources();
		navSongOption = res.getStringArray(R.array.nav_song_favorite);
		
		dbHelper = new DbHelper(getApplicationContext()); 
		lvSongList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SuppressLint("ShowToast")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				if (cd.isConnectingToInternet()) {

					// The playlist length before the append below is the index the new song will
					// take; with 3 songs already queued, the player is pointed at index 3.
					Metadata.setSongPosition(Model_PlayList.arrsong.size());
					Model_PlayList.setSong(Model_Favorite.arrsong.get(position));
					Model_PlayList.setSong_name(Model_Favorite.arrsong_name.get(position));
					Model_PlayList.setTime(Model_Favorite.arrtime.get(position));
					Model_PlayList.setSinger(Model_Favorite.arrsinger.get(position));
					Model_PlayList.setImage(Model_Favorite.arrimage.get(position));
					Model_PlayList.setSong_type("4");
					Log.d("Array Size "+Model_PlayList.arrimage.size(),Model_PlayList.arrsong.size()+" "+Model_PlayList.arrsong_name.size()+" "+Model_PlayList.arrsinger.size()+" "+Model_PlayList.arrtime.size());

					
					
					Intent i = new Intent(getApplicationContext(), Player.class);
					i.putExtra("newsong", "1");
					startActivity(i);
					
					
					
				} else {
					Toast.makeText(getApplicationContext(),
							"Please Start your internet Connection to play this song", 1000).show();
				}

			}

		});

	}

	/**
	 * Replaces the contents of the shared Model_Favorite lists with the current favorites table
	 * and attaches a fresh adapter; called from onCreate, onResume and the timer.
	 */
	public void assignSong()
	{
		dbHelper = new DbHelper(getApplicationContext());
		cursor = dbHelper.getRecordFavorite();
			// When the query returns null, the lists and the current adapter are left as they are.
			if (cursor != null) {
				// All lists are cleared before refilling so that each cursor row i lands at index
				// i in every list, which the adapter and the click handlers rely on.
				myList.clear();

				Model_Favorite.arrimage.clear();
				Model_Favorite.arrsinger.clear();
				Model_Favorite.arrsong.clear();
				Model_Favorite.arrsong_name.clear();
				Model_Favorite.arrtime.clear();

				if (cursor.moveToFirst()) {
					do {
						myList.add(cursor.getString(cursor
								.getColumnIndex("link")));

						
						Model_Favorite.setSong_name(cursor.getString(cursor
								.getColumnIndex("songname")));
						
						Model_Favorite.setSinger(cursor.getString(cursor
								.getColumnIndex("singer")));

						Model_Favorite.setTime(cursor.getString(cursor
								.getColumnIndex("time")));

						// The stored image blob is decoded into a Bitmap here, once per row on
						// every reload.
						byte[] img = cursor.getBlob(cursor
								.getColumnIndex("image"));
						Bitmap bmp = BitmapFactory.decodeByteArray(img, 0,
								img.length);
						Model_Favorite.setImage(bmp);

					} while (cursor.moveToNext());

				}

				Model_Favorite.setSong(myList);

			
				cursor.close();

				// A new adapter over the same shared lists is set on each reload, so the list view
				// redraws from the new data.
				mAdapter = new SongListAdapter(this, Model_Favorite.arrimage, Model_Favorite.arrsong_name, Model_Favorite.arrsinger, Model_Favorite.arrtime);
				lvSongList.setAdapter(mAdapter);


			}

	
	
	
	}
	
	
	
	@SuppressLint("NewApi")
	public class CounterClass extends CountDownTimer {

		public CounterClass(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {

			// Restarting here makes the 120 s countdown repeat until onPause cancels it.
			timer.start();

		}

		@Override
		public void onTick(long millisUntilFinished) {
			long millis = millisUntilFinished;
			String hms = String.format(
					"%02d:%02d:%02d",
					TimeUnit.MILLISECONDS.toHours(millis),
					TimeUnit.MILLISECONDS.toMinutes(millis)
							- TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS
									.toHours(millis)),
					TimeUnit.MILLISECONDS.toSeconds(millis)
							- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
									.toMinutes(millis)));

			// reload favorites from the database every 10 ticks
			if (cnt == 10) {
			 assignSong();
				cnt = 0;

			}
			cnt++;

			if (Model_Favorite.arrimage.size() != 0) {

				// Example: with arraySize 0 and 2 favorites, 1 > 0 holds, so the adapter is
				// rebuilt and arraySize becomes 2; it is rebuilt again only once there are 4 or
				// more.
				if ((Model_Favorite.arrimage.size() - 1) > arraySize) {

					if (cd.isConnectingToInternet()) {
						arraySize = Model_Favorite.arrimage.size();

						mAdapter = new SongListAdapter(Favorite.this, Model_Favorite.arrimage, Model_Favorite.arrsong_name, Model_Favorite.arrsinger, Model_Favorite.arrtime);
						lvSongList.setAdapter(mAdapter);
					}

				}
			}

		}

	}

	/**
	 * Renders one row per favorite from the lists it was given, which are the shared
	 * Model_Favorite lists.
	 */
	public class SongListAdapter extends BaseAdapter {

		private Context mContext;
		private Holder mHolder;
		private LayoutInflater layoutInflater;
		 ArrayList<Bitmap> arrImage;
		 ArrayList<String> arrSongName;
		 ArrayList<String> arrArtist;
		 ArrayList<String> arrTime;

			public SongListAdapter(Context mContext,
					 ArrayList<Bitmap> arrImage,
					 ArrayList<String> arrSongName,
					 ArrayList<String> arrArtist,
					 ArrayList<String> arrTime) {
				super();
				this.mContext = mContext;
				this.arrImage = arrImage;
				this.arrSongName = arrSongName;
				this.arrArtist = arrArtist;
				this.arrTime = arrTime;
		

			}

		@Override
		public int getCount() {

			// The row count comes from the time list; assignSong adds to every list in the same
			// loop, so the lists stay the same length.
			return arrTime.size();
		}

		@Override
		public Object getItem(int position) {

			return null;
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int pos, View child, ViewGroup parent) {

			// A new row is inflated only when no recycled view is given; its child views are
			// cached in a Holder kept in the view's tag for reuse.
			if (child == null) {

				layoutInflater = (LayoutInflater) mContext
						.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				child = layoutInflater.inflate(R.layout.inflate_song_list, null);
				
				mHolder = new Holder();

				
				mHolder.ivSongImage = (ImageView) child
						.findViewById(R.id.ivSongImage);
				mHolder.tvSongArtist = (TextView) child
						.findViewById(R.id.tvSongArtist);
				mHolder.tvSongTime = (TextView) child
						.findViewById(R.id.tvSongTime);
				mHolder.tvSongTitle = (TextView) child
						.findViewById(R.id.tvSongTitle);
				mHolder.iv_song_option = (ImageView) child
						.findViewById(R.id.iv_song_option);
			

				child.setTag(mHolder);

			} else {
				mHolder = (Holder) child.getTag();

			}

			// The row is filled only when every shared list has an entry at pos; otherwise a
			// recycled view keeps whatever it showed before.
			if ( Model_Favorite.arrimage.size() > pos
					&& Model_Favorite.arrsinger.size() > pos
					&& Model_Favorite.arrsong_name.size() > pos
					&& Model_Favorite.arrtime.size() > pos) {
			
				
				Utilities u = new Utilities();
				String time;
				// The stored time is text; the literal string "null" shows "Not Available", and
				// any other value is parsed as milliseconds and formatted by Utilities.
				if (arrTime.get(pos).equals("null")) {

					time = "Not Available";

				} else {
					time = u.milliSecondsToTimer(Long.parseLong(arrTime
							.get(pos)));
				}
				mHolder.tvSongArtist.setText(arrArtist.get(pos));
				mHolder.tvSongTime.setText(time);
				mHolder.tvSongTitle.setText(arrSongName.get(pos));
				if (!arrImage.get(pos).equals("")) {

					 Bitmap b = arrImage.get(pos);
				    // Scales the cover to a 200 dp square, for example 400 by 400 pixels at
				    // density 2.0.
				    float density = getResources().getDisplayMetrics().density;
				    int val = (int)(200 * density); 
					 Bitmap bm = Bitmap.createScaledBitmap(b, val, val, true);
					
					mHolder.ivSongImage.setImageBitmap(bm);

				}
				
			
				
				// The listener is set again on every bind so that a recycled row reports its
				// current position, not the one it was created for.
				mHolder.iv_song_option.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						song_option_click(pos);
						
					}
				});
			}

			return child;
		}

		public class Holder {
			ImageView ivSongImage, iv_song_option,iv_favorite,iv_download;
			TextView tvSongTitle, tvSongArtist, tvSongTime;
		}

	}
	/**
	 * Shows a dialog titled with the song name that lists the actions from the nav_song_favorite
	 * array; the chosen index selects the branch in action_Implementaion.
	 */
	public void song_option_click(final int pos)
	{
		builder = new AlertDialog.Builder(Favorite.this);
		builder.setTitle(Model_Favorite.arrsong_name.get(pos));
		  builder.setItems(navSongOption, new DialogInterface.OnClickListener() {
		           
				@Override
				public void onClick(DialogInterface dialog, int which) {
				// Both fields must be set before action_Implementaion runs, because it takes its
				// song and its branch from them.
				song_position=pos;
				action_position=which;
				action_Implementaion();
				}
		       });
		
		builder.show();
	}
	@SuppressLint("ShowToast")
	public void action_Implementaion()
	{
		// Every action, including delete, needs a connection; without one only a toast is shown.
		if (cd.isConnectingToInternet()) {

		switch (action_position) 
		{
		// Delete: removes the favorite matched by its link, then reloads the lists and the adapter
		// the same way assignSong does.
		case 0:
			
			dbHelper.delete_favorite(Model_Favorite.arrsong.get(song_position).toString());
			cursor = dbHelper.getRecordFavorite();
			if (cursor != null) {
				myList.clear();

				Model_Favorite.arrimage.clear();
				Model_Favorite.arrsinger.clear();
				Model_Favorite.arrsong.clear();
				Model_Favorite.arrsong_name.clear();
				Model_Favorite.arrtime.clear();

				if (cursor.moveToFirst()) {
					do {
						myList.add(cursor.getString(cursor
								.getColumnIndex("link")));

						
						Model_Favorite.setSong_name(cursor.getString(cursor
								.getColumnIndex("songname")));
						
						Model_Favorite.setSinger(cursor.getString(cursor
								.getColumnIndex("singer")));

						Model_Favorite.setTime(cursor.getString(cursor
								.getColumnIndex("time")));

						byte[] img = cursor.getBlob(cursor
								.getColumnIndex("image"));
						Bitmap bmp = BitmapFactory.decodeByteArray(img, 0,
								img.length);
						Model_Favorite.setImage(bmp);

					} while (cursor.moveToNext());

				}

				Model_Favorite.setSong(myList);

			
				cursor.close();

				mAdapter = new SongListAdapter(this, Model_Favorite.arrimage, Model_Favorite.arrsong_name, Model_Favorite.arrsinger, Model_Favorite.arrtime);
				lvSongList.setAdapter(mAdapter);


			}

			break;
	// Queue: appends the selected favorite to the end of the playlist lists.
	case 1:
		
		Model_PlayList.setSong(Model_Favorite.arrsong.get(song_position));
		Model_PlayList.setSong_name(Model_Favorite.arrsong_name.get(song_position));
		Model_PlayList.setTime(Model_Favorite.arrtime.get(song_position));
		Model_PlayList.setSinger(Model_Favorite.arrsinger.get(song_position));
		Model_PlayList.setImage(Model_Favorite.arrimage.get(song_position));
		Model_PlayList.setSong_type("3");
		
		// A size of 1 means the queue was empty before this append, so playback starts at index 0;
		// otherwise the song is only queued.
		if(Model_PlayList.arrimage.size()==1)
		{
			
			Metadata.setSongPosition(0);
			Intent i = new Intent(getApplicationContext(), Player.class);
			i.putExtra("newsong", "1");
			startActivity(i);
		}
		Toast.makeText(getApplicationContext(),
				"Song added into Queue", 1000).show();
		
		
			break;
		// Download: saves the selected song's file to external storage.
		case 2:
			download_click(song_position);
			break;
			
		  default:
			   break;
		}
		

	}
	else
	{

			Toast.makeText(getApplicationContext(),
					"No internet Connection", 1000).show();
	}
		
		
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.d("Favoriye resumed","OnResume");
		if (cd.isConnectingToInternet()) {

			assignSong();
		} 
		// The timer restarts on every resume, after the reload above.
		if (timerflag == 1) {
			timer.start();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (timerflag == 1) {
			timer.cancel();
		}
	}
	/**
	 * Works out the target file and folder for the song at pos, then starts a Download task that
	 * uses them.
	 */
	public void download_click(int pos)
	{
		
		download_url=Model_Favorite.arrsong.get(pos).toString();
		urlSplit=download_url.split("/");
		 // The file name is the last path segment of the link, e.g. ".../music/song.mp3" gives
		 // "song.mp3".
		 fileName = urlSplit[urlSplit.length-1];
		 result = fileName.lastIndexOf(".");
		root = Environment.getExternalStorageDirectory().toString();
		 // Files go to "Dalbevik Downloads/Songs" under external storage. mkdirs has no effect when
		 // the folder already exists.
		 newDir = new File(root + File.separator + folderName + File.separator + "Songs");
		 newDir.mkdirs();
		 
		 // The task copies the fields in its constructor, so a later call to download_click does
		 // not change a download already running.
		 new Download(this).execute();
		
		
	} 
	
	 /**
	  * Downloads one file in the background while showing a notification that reports progress,
	  * failure or completion.
	  */
	 private class Download extends AsyncTask<Void, Void,Void>
	 {
		 private NotificationHelper mNotificationHelper; 
		 Context context;
		 private String downloadUrl, name;
		 private File dir;
		 private boolean failed;
		 public Download(Context context) {
			this.context=context;
			mNotificationHelper = new NotificationHelper(context);
			downloadUrl = download_url;
			name = fileName;
			dir = newDir;
		}
		@Override
         protected void onPreExecute() {
             // Runs on the UI thread before doInBackground, so the notification exists before any
             // progress is reported.
             mNotificationHelper.createNotification();
			
         }
	
	
	
	
		@Override
		protected Void doInBackground(Void... arg0)
		{
			InputStream input = null;
			OutputStream output = null;
			try
			{
				URL url = new URL(downloadUrl);
				URLConnection conexion = url.openConnection();
				conexion.connect();
				 // The reported length may be -1 when the server does not send one; the progress
				 // check below handles that.
				 int lenghtOfFile = conexion.getContentLength();
				 // The body is read through a stream opened by url.openStream, not through the
				 // connection used for the length.
				 input = new BufferedInputStream(url.openStream());
				 output = new FileOutputStream(dir+"/"+name);
				

				 // Copies in chunks of up to 1024 bytes until read returns -1 at the end of the
				 // stream.
				 byte data[] = new byte[1024];
				 
				 long total = 0;
				 int count;
				 while ((count = input.read(data)) != -1) 
				 {
						total += count;
			            // Percent done, for example 512 of 2048 bytes gives 25. An unknown (-1) or 0
			            // length shows no progress.
			            if (lenghtOfFile > 0)
			            	onProgressUpdate((int) ((total * 100) / lenghtOfFile));
		               
		                output.write(data, 0, count);
		            }
		            output.flush();
		            output.close();
		            input.close();
				
				
			}
			catch(Exception e)
			{
				e.printStackTrace();
				// The flag is read in onPostExecute to choose between the failed and completed
				// notifications.
				failed = true;
				// Only a file this task opened is removed, so an earlier copy stays.
				if (output != null)
					new File(dir+"/"+name).delete();
			}
			finally
			{
				try
				{
					if (output != null)
						output.close();
					if (input != null)
						input.close();
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
			return null;
		}
		protected void onProgressUpdate(Integer... progress) 
		{
            
            mNotificationHelper.progressUpdate(progress[0]);
        }

        @Override
        protected void onPostExecute(Void result) 
        {


            // On failure the notification shows the error and the server counter is not updated.
            if (failed)
            {
            	mNotificationHelper.failed();
            	return;
            }
            mNotificationHelper.completed();
            // Reports the finished download to the server, keyed by this download's song link.
            new UpdateDownloadCounter().execute(downloadUrl);
            
        }
		
	} 
	 /**
	  * Posts a finished download's link to the server as the "download_url" parameter; the
	  * response is not used for anything.
	  */
	 class UpdateDownloadCounter extends AsyncTask<String, String, String> {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			protected String doInBackground(String... params) {

				List<NameValuePair> param = new ArrayList<NameValuePair>();
				param.add(new BasicNameValuePair("download_url", params[0]));

				jsonParser = new JSONParser();
				json = jsonParser
						.makeHttpRequest(
								"http://counter-host.example/change_download_counter.php",
								"POST", param);
				try {
					// The success value is read but ignored; a missing key throws JSONException,
					// which is caught and printed below.
					json.getInt("success");

				} catch (JSONException e) {
					e.printStackTrace();
				}

				return null;
			}

			protected void onPostExecute(String file_url) {

				

			}
		}
}
