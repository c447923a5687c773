/*
 * Shows a song list built from shared Metadata lists, filled from DbHelper.getRecordOnline() only
 * when those lists are empty and a connection exists. A two-minute CountDownTimer ticks each
 * second and rebuilds the SongListAdapter whenever Metadata.arrimage has grown. Tapping a row
 * appends that song to Model_PlayList and opens Player. The row's option icon opens a dialog whose
 * choice index drives action_Implementaion to save, queue, download or share the song. A download
 * first stores the URL, file name and folder in activity fields, which Download and
 * UpdateDownloadCounter copy when they are created: one streams the file to external storage, the
 * other reports it to the server.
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
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import dalbevik.ki.awaz.model.Model_PlayList;
import dalbevik.ki.awaz.servicehandler.DbHelper;
import dalbevik.ki.awaz.servicehandler.JSONParser;
import dalbevik.ki.awaz.servicehandler.Metadata;
import dalbevik.ki.awaz.servicehandler.Utilities;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class NaatManqabat extends Activity {

	private DbHelper dbHelper;
	/**
	 * Collects the link column of every database row; it is handed to Metadata.setSong in a single
	 * call after the loop.
	 */
	private ArrayList<String> myList = new ArrayList<String>();
	private Cursor cursor;
	/**
	 * Number of images the adapter was last built with. It starts at 0, so the first tick that
	 * finds any image builds the list, and later ticks rebuild only when the count rises.
	 */
	private int arraySize = 0;
	private ListView lvSongList;
	ConnectionDetector cd;
	ProgressDialog pDialog;
	SurfaceHolder surfaceHolder;
	URL urlAudio;
	private Resources res;
	private String[] navSongOption;
	private AlertDialog.Builder builder;
	/**
	 * Set together with action_position by the option dialog just before action_Implementaion
	 * reads them, so they must be assigned first.
	 */
	private int song_position;
	private int action_position, favFlag = 0;
	private String[] urlSplit;
	private String fileName;
	private SongListAdapter mAdapter;
	/**
	 * Becomes 1 once a timer has been started, so onPause and onResume cancel only an existing
	 * timer; it stays 0 if onCreate found no connection.
	 */
	private int timerflag = 0;
	private CounterClass timer;
	private URL url1;
	private String download_url;
	private File newDir;
	private String root;
	/**
	 * dpos is the row of the latest download click and is read by UpdateDownloadCounter to name
	 * the song; result holds the index of the file name's last dot.
	 */
	private int result, dpos = 0;
	private String folderName = "Dalbevik Downloads";
	private JSONObject json;
	private JSONParser jsonParser;
	ArrayList<String> favorite = new ArrayList<String>();

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.naatmanqabat);

		lvSongList = (ListView) findViewById(R.id.lvSongList);
		cd = new ConnectionDetector(getApplicationContext());
		if (cd.isConnectingToInternet()) {
			// Runs for two minutes and ticks every second; onFinish restarts the same field, so
			// the ticks go on until onPause cancels it.
			timer = new CounterClass(120000, 1000);
			timer.start();
			timerflag = 1;

			// Loads from the database only when the shared list is empty, so recreating the
			// activity does not add every row a second time.
			if (Metadata.arrsong.size() == 0) 
			{
				dbHelper = new DbHelper(getApplicationContext());
				cursor = dbHelper.getRecordOnline();
				if(cursor != null)
				{
					if (cursor.moveToFirst()) 
					{
						do 
						{
							myList.add(cursor.getString(cursor.getColumnIndex("link")));
							Metadata.setSong_name(cursor.getString(cursor.getColumnIndex("songname")));
							Metadata.setSinger(cursor.getString(cursor.getColumnIndex("singer")));
							Metadata.setTime(cursor.getString(cursor.getColumnIndex("time")));
							Metadata.setDownload(cursor.getString(cursor.getColumnIndex("download_count")));
							Metadata.setPlay(cursor.getString(cursor.getColumnIndex("play_count")));
							// The stored image blob is decoded back into a Bitmap for the list
							// rows and the player queue.
							byte[] img = cursor.getBlob(cursor.getColumnIndex("image"));
							Bitmap bmp = BitmapFactory.decodeByteArray(img, 0, img.length);
							Metadata.setImage(bmp);
						}
						while (cursor.moveToNext());
					}
					Metadata.setSong(myList);
					cursor.close();
					Log.d("Song count","Maqabat" + Metadata.arrsong.size());
				}
			}
		}
		lvSongList = (ListView) findViewById(R.id.lvSongList);
		Log.d("in Song onCreate",""+myList.size());
		res = getResources();
		navSongOption = res.getStringArray(R.array.nav_song_option);
		// Created on every start, not only on the loading path, because option 0 in
		// action_Implementaion inserts through it.
		dbHelper = new DbHelper(getApplicationContext());

		lvSongList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View v,
					int position, long arg3) {
				if (cd.isConnectingToInternet()) 
				{
					// Records the queue length before the song is added, which is the index the
					// new entry takes if the setters append.
					Metadata.setSongPosition(Model_PlayList.arrsong.size());
					{
						Model_PlayList.setSong(Metadata.arrsong.get(position));
						Model_PlayList.setSong_name(Metadata.arrsong_name
								.get(position));
						Model_PlayList
								.setTime(Metadata.arrtime.get(position));
						Model_PlayList.setSinger(Metadata.arrsinger
								.get(position));
						Model_PlayList
								.setImage(Metadata.arrimage.get(position));
						// Type "2" marks songs from this list; UpdateDownloadCounter sends the
						// same value to the server.
						Model_PlayList.setSong_type("2");
						Log.d("Array Size "+Model_PlayList.arrimage.size(),""+Model_PlayList.arrsong.size()+" "+Model_PlayList.arrsong_name.size()+" "+Model_PlayList.arrsinger.size()+" "+Model_PlayList.arrtime.size());
						Intent i = new Intent(getApplicationContext(),Player.class);
						i.putExtra("newsong", "1");
						startActivity(i);
					}
				} 
				else {
					Toast.makeText(
							getApplicationContext(),
							"Please Start your internet Connection to play this song",
							1000).show();
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d("In songs resume", "Songs Resumed");
		if(Metadata.arrsong_name == null)
		{
			Log.d("In songs resume", "Songs Resumed metadata null");
			
		}			
		
		// Replaces the field, so onPause cancels the timer started here; the one started before
		// it, in onCreate, is cancelled first, so only one runs.
		if (timerflag == 1) {
			timer.cancel();
		}
		timer = new CounterClass(120000, 1000);
		timer.start();
		timerflag = 1;
		
	}
	
	@Override
	protected void onPause() 
	{
		super.onPause();
		// Stops the per-second ticks while the activity is in the background; onResume starts a
		// fresh timer.
		if (timerflag == 1) 
		{
			timer.cancel();
		}
	}

	public void song_option_click(final int pos) {
		builder = new AlertDialog.Builder(NaatManqabat.this);
		builder.setTitle(Metadata.arrsong_name.get(pos));
		builder.setItems(navSongOption, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The choice index selects the case in action_Implementaion, so the order of
				// R.array.nav_song_option must match cases 0 to 4.
				song_position = pos;
				action_position = which;
				action_Implementaion();
			}
		});
		builder.show();
	}

	public void action_Implementaion() {
		// Every action is refused without a connection, including saving the song locally.
		if (cd.isConnectingToInternet()) {
			switch (action_position) {
			case 0:
				// Case 0 saves the song's link, name, singer and time through DbHelper.insertData,
				// with the image as PNG bytes at quality 100.
				Bitmap bmp = Metadata.arrimage.get(song_position);
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
				byte[] byteArray = stream.toByteArray();

				dbHelper.insertData(Metadata.arrsong.get(song_position)
						.toString(), Metadata.arrsong_name.get(song_position),
						Metadata.arrsinger.get(song_position),
						Metadata.arrtime.get(song_position), byteArray);
				break;
			case 1:
				Model_PlayList.setSong(Metadata.arrsong.get(song_position));
				Model_PlayList.setSong_name(Metadata.arrsong_name
						.get(song_position));
				Model_PlayList.setTime(Metadata.arrtime.get(song_position));
				Model_PlayList.setSinger(Metadata.arrsinger.get(song_position));
				Model_PlayList.setImage(Metadata.arrimage.get(song_position));
				Model_PlayList.setSong_type("2");
				// One bitmap in Model_PlayList.arrimage after the add means this song is the only
				// entry, so playback starts at once from time 0; otherwise the song just waits in
				// the queue.
				if (Model_PlayList.arrimage.size() == 1) {
					Model_PlayList.setCurrentTime(Long.decode("0"));
					Intent i = new Intent(getApplicationContext(), Player.class);
					i.putExtra("newsong", "1");
					startActivity(i);
				}
				Toast.makeText(getApplicationContext(),
						"Song added into Queue", 1000).show();
				break;
			case 2:
				download_click(song_position);
				break;
			case 3:
				// The last path segment becomes the file name, e.g. .../songs/track.mp3 gives
				// track.mp3, which is put into the share link twice.
				urlSplit = Metadata.arrsong.get(song_position).toString().split("/");
				fileName = urlSplit[urlSplit.length - 1];

				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				String shareBody = ""+ Metadata.arrsinger.get(song_position)+ ",\nTitle :\n"
						+ Metadata.arrsong_name.get(song_position)
						+ "... Click URL and Select Dalbevik Ki Awaz App For Play or download app or play Content :\n\nhttp://media-portal.example/app/index.php?song=NaatManqabat/" + fileName + "#NaatManqabat/" + fileName;
				sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,
						shareBody);
				startActivity(Intent.createChooser(sharingIntent, "Share via"));
				break;
			// Case 4 does nothing.
			case 4:
				break;
			}
		} else {
			Toast.makeText(getApplicationContext(), "No internet Connection",
					1000).show();
		}
	}

	/**
	 * Sets the shared fields that Download and UpdateDownloadCounter copy when they are created
	 * here, so a later click does not change a running download.
	 */
	public void download_click(final int pos) {
		dpos = pos;
		download_url = Metadata.arrsong.get(pos).toString();
		urlSplit = download_url.split("/");
		fileName = urlSplit[urlSplit.length - 1];
		// For example, track.mp3 gives 5, and a name with no dot gives -1.
		result = fileName.lastIndexOf(".");
		root = Environment.getExternalStorageDirectory().toString();
		// The target is the Songs folder under the download folder on external storage; mkdirs
		// creates any missing parents and changes nothing if the folder already exists.
		newDir = new File(root + File.separator + folderName + File.separator + "Songs");
		newDir.mkdirs();

		// The thread-pool executor lets several downloads run at once instead of queueing behind
		// each other.
		new Download(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}


	@SuppressLint("NewApi")
	public class CounterClass extends CountDownTimer 
	{
		public CounterClass(long millisInFuture, long countDownInterval) 
		{
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() 
		{
			// Restarting through the field keeps the countdown looping in two-minute rounds.
			timer.start();
		}

		@Override
		public void onTick(long millisUntilFinished) 
		{
			long millis = millisUntilFinished;
			// Formats the remaining time as hours, minutes and seconds; for example, 119000 ms
			// gives 00:01:59.
			String hms = String.format(
					"%02d:%02d:%02d",
					TimeUnit.MILLISECONDS.toHours(millis),
					TimeUnit.MILLISECONDS.toMinutes(millis)
							- TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS
									.toHours(millis)),
					TimeUnit.MILLISECONDS.toSeconds(millis)
							- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
									.toMinutes(millis)));
			// Rebuild the list once more songs have been loaded
			if ((Metadata.arrimage.size() != 0)
					&& (Metadata.arrimage.size() > arraySize)
					&& (cd.isConnectingToInternet())) {
				arraySize = Metadata.arrimage.size();
				// The adapter keeps references to the Metadata lists themselves, so the rebuilt
				// adapter shows every song loaded so far.
				mAdapter = new SongListAdapter(NaatManqabat.this,Metadata.arrimage, Metadata.arrsong_name, Metadata.arrsinger, Metadata.arrtime, Metadata.arrdownload, Metadata.arrplay);
				lvSongList.setAdapter(mAdapter);
			}
		}
	}

	/**
	 * Streams one file to external storage off the UI thread and reports progress and the result
	 * through a notification.
	 */
	private class Download extends AsyncTask<Void, Void, Void>
	{
		Context context;
		private dalbevik.ki.awaz.model.NotificationHelper mNotificationHelper;
		private String downloadUrl, name;
		private File dir;
		private boolean failed;

		public Download(Context context) 
		{
			this.context = context;
			mNotificationHelper = new dalbevik.ki.awaz.model.NotificationHelper(context);
			// Copied at creation, so a later download_click that overwrites these activity fields
			// does not redirect this task.
			downloadUrl = download_url;
			name = fileName;
			dir = newDir;
		}

		@Override
		protected void onPreExecute() {
			mNotificationHelper.createNotification();
			// Started before the transfer begins, so the server counter is updated even if the
			// download later fails.
			new UpdateDownloadCounter().execute();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			InputStream input = null;
			OutputStream output = null;
			try {
				int count;
				URL url1 = new URL(downloadUrl);
				URLConnection conexion = url1.openConnection();
				conexion.connect();

				// The length comes from this first connection; the bytes are read from a second
				// stream opened on the same URL below.
				int lenghtOfFile = conexion.getContentLength();
				input = new BufferedInputStream(url1.openStream());
				output = new FileOutputStream(dir + "/"
						+ name);

				// Reads in 1024-byte chunks and adds each count to total for the percentage.
				byte data[] = new byte[1024];
				long total = 0;
				while ((count = input.read(data)) != -1) {
					total += count;
					// total is a long, so total * 100 cannot overflow int range first. For
					// example, 512 of 2048 bytes gives 25. An unknown (-1) or 0 length shows no
					// progress.
					if (lenghtOfFile > 0)
						onProgressUpdate((int) (total * 100 / lenghtOfFile));
					output.write(data, 0, count);
				}
				output.flush();
				output.close();
				input.close();
			} catch (Exception e) {
				e.printStackTrace();
				failed = true;
				// Only a file this task opened is removed, so an earlier copy stays.
				if (output != null)
					new File(dir + "/" + name).delete();
			} finally {
				// Closing again after the close in the try has no effect for these stream types;
				// here it also releases streams left open when an exception skips that close.
				try {
					if (output != null)
						output.close();
					if (input != null)
						input.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			return null;
		}

		protected void onProgressUpdate(Integer... progress) {
			mNotificationHelper.progressUpdate(progress[0]);
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the UI thread after doInBackground; failed is set only in the catch, and it
			// picks the final notification text.
			if (failed)
				mNotificationHelper.failed();
			else
				mNotificationHelper.completed();
		}
	}

	/**
	 * Binds the parallel song lists, one row per index, to the inflate_songs layout.
	 */
	public class SongListAdapter extends BaseAdapter {

		private Context mContext;
		private LayoutInflater layoutInflater;
		ArrayList<Bitmap> arrImage;
		ArrayList<String> arrSongName;
		ArrayList<String> arrArtist;
		ArrayList<String> arrTime;
		ArrayList<String> arrDownload;
		ArrayList<String> arrPlay;
		ArrayList<String> arrfavorite;
		private Holder mHolder;

		public SongListAdapter(Context context, ArrayList<Bitmap> arrImage,	ArrayList<String> arrSongName, ArrayList<String> arrArtist,	ArrayList<String> arrTime, ArrayList<String> arrDownload, ArrayList<String> arrPlay) {
			mContext = context;

			this.arrImage = arrImage;
			this.arrSongName = arrSongName;
			this.arrArtist = arrArtist;
			this.arrTime = arrTime;
			this.arrDownload = arrDownload;
			this.arrPlay = arrPlay;

		}

		@Override
		public int getCount() 
		{
			// The row count follows the time list, and getView checks the Metadata lists' lengths
			// before reading a row.
			return arrTime.size();
		}

		@Override
		public Object getItem(int arg0) 
		{
			// Rows carry no item object or id; the click handlers use the position instead.
			return null;
		}

		@Override
		public long getItemId(int arg0) 
		{
			return 0;
		}

		/**
		 * Caches a row's views in the view tag, so recycled rows skip findViewById.
		 */
		public class Holder 
		{
			ImageView ivSongImage, iv_download, iv_favorite, iv_song_option;
			TextView tvSongArtist, tvSongTime, tvSongTitle, tvDownload, tvPlay;
		}

		@Override
		public View getView(final int position, View child, ViewGroup parent) {
			if (child == null) 
			{
				layoutInflater = (LayoutInflater) mContext.getSystemService(LAYOUT_INFLATER_SERVICE);
				child = layoutInflater.inflate(R.layout.inflate_songs, null);

				mHolder = new Holder();

				mHolder.ivSongImage = (ImageView) child.findViewById(R.id.ivSongImage);
				mHolder.tvSongArtist = (TextView) child.findViewById(R.id.tvSongArtist);
				mHolder.tvSongTime = (TextView) child.findViewById(R.id.tvSongTime);
				mHolder.tvSongTitle = (TextView) child.findViewById(R.id.tvSongTitle);
				mHolder.tvDownload = (TextView) child.findViewById(R.id.tvDownload);
				mHolder.tvPlay = (TextView) child.findViewById(R.id.tvPlay);
				mHolder.iv_song_option = (ImageView) child.findViewById(R.id.iv_song_option);

				child.setTag(mHolder);

			} 
			else 
			{
				mHolder = (Holder) child.getTag();
			}
			// Rows whose index is beyond any of these four Metadata lists are left unbound, so a
			// list that is still loading cannot cause an index error here.
			if (Metadata.arrimage.size() > position	&& Metadata.arrsinger.size() > position
					&& Metadata.arrsong_name.size() > position && Metadata.arrtime.size() > position) 
			{

				String time;
				Utilities u = new Utilities();

				// The literal text "null" marks a missing duration and is shown as Not Available;
				// any other value is parsed as milliseconds.
				if (arrTime.get(position).equals("null")) 
				{
					time = "Not Available";
				}
				else
				{
					time = u.milliSecondsToTimer(Long.parseLong((arrTime.get(position))));
				}
				mHolder.tvSongArtist.setText(arrArtist.get(position));
				mHolder.tvSongTime.setText(time);
				mHolder.tvSongTitle.setText(arrSongName.get(position));
				mHolder.tvDownload.setText("Download Count : " + arrDownload.get(position));
				mHolder.tvPlay.setText("Play Count : " + arrPlay.get(position));

				if (!(arrImage.get(position).equals(""))) 
				{
					Bitmap b = arrImage.get(position);
					float density = NaatManqabat.this.getResources().getDisplayMetrics().density;
					// Converts 200 density-independent pixels to pixels; for example, density 2.0
					// gives a 400 by 400 bitmap.
					int scale = (int) (200 * density);
					Bitmap bm = Bitmap.createScaledBitmap(b, scale, scale, true);
					mHolder.ivSongImage.setImageBitmap(bm);
				}

				// position is final, so each listener opens the option dialog for the row it was
				// bound to, and a recycled row gets a new listener.
				mHolder.iv_song_option.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						song_option_click(position);

					}
				});
			}
			return child;
		}
	}

	/**
	 * Reports one download to the server in a POST request.
	 */
	class UpdateDownloadCounter extends AsyncTask<String, String, String> 
	{
		// Copied when Download creates this task at the click, not when the request is sent.
		private String downloadUrl = download_url, songName = Metadata.arrsong_name.get(dpos);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Reports the download of the current song to the server
		 * */
		protected String doInBackground(String... strings) {
			// Building Parameters
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("download_url", downloadUrl));
			param.add(new BasicNameValuePair("song_type", "2"));
			param.add(new BasicNameValuePair("song_name", songName));

			jsonParser = new JSONParser();
			// The response is stored in the activity's json field and is not read afterwards.
			json = jsonParser.makeHttpRequest("http://media-portal.example/dalbevik/change_download_counter.php","POST", param);
			return null;
		}

		protected void onPostExecute(String file_url) 
		{
			
		}

	}
}
