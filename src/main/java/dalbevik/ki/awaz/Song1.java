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
import java.util.concurrent.TimeUnit;

import dalbevik.ki.awaz.model.ModelBayan;
import dalbevik.ki.awaz.model.Model_PlayList;
import dalbevik.ki.awaz.servicehandler.DbHelper;
import dalbevik.ki.awaz.servicehandler.Metadata;
import dalbevik.ki.awaz.servicehandler.Utilities;

public class Song1 extends Activity {

	private ListView lvSongList;
	private SongListAdapter mAdapter;

	ProgressDialog pDialog;

	// Connection detector class
	ConnectionDetector cd;

	SurfaceHolder surfaceHolder;

	private CounterClass timer;

	private ArrayList<String> myList = new ArrayList<String>();
	URL urlAudio;

	// Alert dialog Building variable define

	private String[] navSongOption;
	private AlertDialog.Builder builder;
	private Resources res;
	private int song_position;

	private int arraySize = 0;

	// Set once the refresh timer has been started
	private int timerflag = 0;

	// Downloader code start

	private DbHelper dbHelper;
	private Cursor cursor;

	private String[] urlSplit;
	private String fileName, root;
	private String folderName = "Dalbevik Downloads";
	private File newDir;
	private String download_url;
	private int result;

	private int action_position;

	// Downloader code over

	ArrayList<String> favorite = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.song1);

		lvSongList = (ListView) findViewById(R.id.lvSongList);

		cd = new ConnectionDetector(getApplicationContext());

		if (cd.isConnectingToInternet()) {

			// Timer periodically refreshes the list while connected
			timer = new CounterClass(120000, 1000);
			// Counts down 120 s and ticks every 1 s. Each tick checks whether the shared lists
			// have grown. onResume starts it and onPause cancels it.
			timerflag = 1;
			dbHelper = new DbHelper(getApplicationContext());

			// Rows are read from the database only while the shared ModelBayan lists are empty.
			// Otherwise they are reused and no adapter is set here, so the timer's first tick
			// attaches one.
			if (ModelBayan.arrimage.size() == 0) {

				cursor = dbHelper.getRecordBayan();
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						do {
							myList.add(cursor.getString(cursor.getColumnIndex("link")));
							ModelBayan.setSong_name(cursor.getString(cursor.getColumnIndex("songname")));
							ModelBayan.setSinger(cursor.getString(cursor.getColumnIndex("singer")));
							ModelBayan.setTime(cursor.getString(cursor.getColumnIndex("time")));

							byte[] img = cursor.getBlob(cursor.getColumnIndex("image"));
							Bitmap bmp = BitmapFactory.decodeByteArray(img, 0, img.length);
							ModelBayan.setImage(bmp);

						} while (cursor.moveToNext());
					}

					ModelBayan.setSong(myList);

					cursor.close();

					Log.d("Song count", " Bayan" + ModelBayan.arrsong.size());

					// For displaying listview of items

					mAdapter = new SongListAdapter(Song1.this, ModelBayan.arrimage, ModelBayan.arrsong_name, ModelBayan.arrsinger,
							ModelBayan.arrtime);

					lvSongList.setAdapter(mAdapter);
				}
			}

		} // close cd.isConnectedToInternet

		Log.d("in Song onCreate", myList.size() + "");

		// Alert dialog array get initialize

		res = getResources();
		navSongOption = res.getStringArray(R.array.nav_song_option);

		// database functionality

		dbHelper = new DbHelper(getApplicationContext());

		// Item click listner for Listview

		lvSongList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SuppressLint("ShowToast")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				if (cd.isConnectingToInternet()) {

					// Set to the queue size before appending, so it indexes the entry about to be
					// added. A queue of 3 gives position 3, the new song's index.
					Metadata.setSongPosition(Model_PlayList.arrsong.size());

					// The five Model_PlayList lists are parallel by index, so each one gets
					// exactly one entry here, in the same call.
					Model_PlayList.setSong(ModelBayan.arrsong.get(position));
					Model_PlayList.setSong_name(ModelBayan.arrsong_name.get(position));
					Model_PlayList.setTime(ModelBayan.arrtime.get(position));
					Model_PlayList.setSinger(ModelBayan.arrsinger.get(position));
					Model_PlayList.setImage(ModelBayan.arrimage.get(position));

					Model_PlayList.setSong_type("3");

					Log.d("Array Size " + Model_PlayList.arrimage.size(), "" + Model_PlayList.arrsong.size() + " "
							+ Model_PlayList.arrsong_name.size() + " " + Model_PlayList.arrsinger.size() + " "
							+ Model_PlayList.arrtime.size());

					Intent i = new Intent(getApplicationContext(), Player.class);
					i.putExtra("newsong", "1");
					startActivity(i);

				} else {

					Toast.makeText(getApplicationContext(), "Please Start your internet Connection to play this song", 1000)
							.show();
				}
			}
		});

	} // CLOSE ONCREATE

	@Override
	protected void onResume() {
		super.onResume();
		// The flag guards against starting a timer that was never created (offline at startup).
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

	// Click handler for song options like favorite, queue, download, share

	public void song_option_click(final int pos) {

		builder = new AlertDialog.Builder(this);
		builder.setTitle(ModelBayan.arrsong_name.get(pos));
		builder.setItems(navSongOption, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {

				// action_Implementaion reads these two fields rather than taking arguments, so
				// they must be set before the call.
				song_position = pos;
				action_position = which;
				action_Implementaion();
			}
		});
		builder.show();
	}

	// Cick action routing metho which choose action click

	@SuppressLint("ShowToast")
	public void action_Implementaion() {

		// Every option, including the local favorite insert, is refused without a connection.
		if (cd.isConnectingToInternet()) {

			// The cases follow the order of R.array.nav_song_option: favorite, queue, download,
			// share. Reordering that array changes which action runs.
			switch (action_position) {
			case 0:

				// for favorite action

				Bitmap bmp = ModelBayan.arrimage.get(song_position);

				ByteArrayOutputStream stream = new ByteArrayOutputStream();

				// PNG is lossless, so the quality argument of 100 has no effect on the stored
				// bytes.
				bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);

				byte[] byteArray = stream.toByteArray();

				dbHelper.insertData(ModelBayan.arrsong.get(song_position).toString(), ModelBayan.arrsong_name.get(song_position),
						ModelBayan.arrsinger.get(song_position), ModelBayan.arrtime.get(song_position), byteArray);

				break;

			case 1:

				// Add to queue action

				Model_PlayList.setSong(ModelBayan.arrsong.get(song_position));
				Model_PlayList.setSong_name(ModelBayan.arrsong_name.get(song_position));
				Model_PlayList.setTime(ModelBayan.arrtime.get(song_position));
				Model_PlayList.setSinger(ModelBayan.arrsinger.get(song_position));
				Model_PlayList.setImage(ModelBayan.arrimage.get(song_position));
				Model_PlayList.setSong_type("3");

				// A size of 1 means the queue was empty before this add, so the player is started
				// at position 0 on the new song.
				if (Model_PlayList.arrimage.size() == 1) {

					Metadata.setSongPosition(0);
					Intent i = new Intent(getApplicationContext(), Player.class);
					i.putExtra("newsong", "1");
					startActivity(i);

				}

				Toast.makeText(getApplicationContext(), "Song added into Queue", 1000).show();

				break;

			case 2:

				// Download the current song

				download_click(song_position);

				break;

			case 3:

				// share on social media

				urlSplit = ModelBayan.arrsong.get(song_position).toString().split("/");
				// The shared file name is the last path segment of the link. For example,
				// ".../Bayan/a.mp3" gives "a.mp3".
				fileName = urlSplit[urlSplit.length - 1];

				Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				String shareBody = ModelBayan.arrsinger.get(song_position)
						+ ",\nTitle :\n"
						+ ModelBayan.arrsong_name.get(song_position)
						+ "... Click URL and Select Dalbevik Ki Awaz App For Play or download app or play Content :\n\nhttp://audio-share.example/app/index.php?song=Bayan/"
						+ fileName + "#Bayan/" + fileName;
				sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
				startActivity(Intent.createChooser(sharingIntent, "Share via"));

				break;

			default:
				break;
			}

		} else {
			Toast.makeText(getApplicationContext(), "No internet Connection", 1000).show();
		}
	}

	// calling this for picking name from link and will start asynctask download in background

	public void download_click(int pos) {

		// The task copies download_url, fileName and newDir from these activity fields when it
		// is created, so they must be set before it is started.
		download_url = ModelBayan.arrsong.get(pos).toString();

		urlSplit = download_url.split("/");
		fileName = urlSplit[urlSplit.length - 1];
		result = fileName.lastIndexOf(".");

		root = Environment.getExternalStorageDirectory().toString();
		// The target is <external storage>/Dalbevik Downloads/Songs. mkdirs leaves an existing
		// folder as it is.
		newDir = new File(root + File.separator + folderName + File.separator + "Songs");
		newDir.mkdirs();

		// The thread pool executor lets several downloads run in parallel instead of queueing
		// behind one another.
		new Download(Song1.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

	}

	// Download code start here in background asynctask

	private class Download extends AsyncTask<Void, Void, Void> {
		Context context;
		private dalbevik.ki.awaz.model.NotificationHelper mNotificationHelper;
		// This download's own url, file name and folder, so a later download or share that sets
		// the activity's fields does not change them.
		private String download_url, fileName;
		private File newDir;
		private boolean failed;

		public Download(Context context) {
			this.context = context;
			mNotificationHelper = new dalbevik.ki.awaz.model.NotificationHelper(context);
			this.download_url = Song1.this.download_url;
			this.fileName = Song1.this.fileName;
			this.newDir = Song1.this.newDir;
		}

		@Override
		protected void onPreExecute() {
			mNotificationHelper.createNotification();
		}

		@Override
		protected Void doInBackground(Void... params) {

			InputStream input = null;
			OutputStream output = null;
			try {

				URL url = new URL(download_url);

				URLConnection conexion = url.openConnection();
				conexion.connect();
				// this will be useful so that you can show a tipical 0-100%
				// progress bar
				int lenghtOfFile = conexion.getContentLength();

				// download the file
				input = new BufferedInputStream(url.openStream());
				// A file with the same name in the folder is overwritten.
				output = new FileOutputStream(newDir + "/" + fileName);

				byte data[] = new byte[1024];

				long total = 0;
				int count;
				while ((count = input.read(data)) != -1) {

					// total is a long, so total * 100 cannot overflow int on large files. For
					// example, 512 of 2048 bytes gives 25. An unknown length (-1) or 0 shows no
					// progress.
					total += count;
					// publishing the progress
					if (lenghtOfFile > 0) {
						onProgressUpdate((int) ((total * 100) / lenghtOfFile));
					}

					// writing data to file
					output.write(data, 0, count);
				}

				// flushing output
				output.flush();

				// closing streams
				output.close();
				input.close();

			} catch (Exception e) {
				e.printStackTrace();
				failed = true;
			} finally {
				try {
					if (output != null) {
						output.close();
					}
					if (input != null) {
						input.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A failed transfer leaves no partial file.
				if (failed && output != null) {
					new File(newDir + "/" + fileName).delete();
				}
			}
			return null;

		}

		protected void onProgressUpdate(Integer... progress) {
			mNotificationHelper.progressUpdate(progress[0]);
		}

		@Override
		protected void onPostExecute(Void result) {
			if (failed) {
				mNotificationHelper.failed();
			} else {
				mNotificationHelper.completed();
			}
		}
	}

	// Downloader code end here

	// this class will run in background to load listview till connection
	// present

	@SuppressLint("NewApi")
	public class CounterClass extends CountDownTimer {
		public CounterClass(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Restarting in onFinish makes the countdown loop until onPause cancels it, so onTick
			// keeps polling the shared list every second while the screen is shown.
			timer.start();
		}

		@Override
		public void onTick(long millisUntilFinished) {

			long millis = millisUntilFinished;
			String hms = String.format(
					"%02d:%02d:%02d",
					TimeUnit.MILLISECONDS.toHours(millis),
					TimeUnit.MILLISECONDS.toMinutes(millis)
							- TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
					TimeUnit.MILLISECONDS.toSeconds(millis)
							- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));

			// Rebuilds the adapter when the shared list has grown past the last recorded size.
			// For example, with arraySize 0, a size of 1 rebuilds and records 1. After that, the
			// next rebuild waits for size 2.
			if (ModelBayan.arrimage.size() != 0 && ModelBayan.arrimage.size() > arraySize && cd.isConnectingToInternet()) {

				arraySize = ModelBayan.arrimage.size();

				mAdapter = new SongListAdapter(Song1.this, ModelBayan.arrimage, ModelBayan.arrsong_name, ModelBayan.arrsinger,
						ModelBayan.arrtime);
				lvSongList.setAdapter(mAdapter);
			}

		}
	}

	// CLASS OF listView Adapter start

	public class SongListAdapter extends BaseAdapter {

		private LayoutInflater layoutInflater;
		private Context mContext;
		private Holder mHolder;
		ArrayList<Bitmap> arrImage;
		ArrayList<String> arrSongName, arrArtist, arrTime;

		public SongListAdapter(Context mContext, ArrayList<Bitmap> arrImage, ArrayList<String> arrSongName,
				ArrayList<String> arrArtist, ArrayList<String> arrTime) {
			this.mContext = mContext;
			this.arrImage = arrImage;
			this.arrSongName = arrSongName;
			this.arrArtist = arrArtist;
			this.arrTime = arrTime;

		}

		@Override
		public int getCount() {
			// The row count comes from the time list alone.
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
		public View getView(final int pos, View child, ViewGroup parent) {

			if (child == null) {
				layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				child = layoutInflater.inflate(R.layout.inflate_song_list, null);

				mHolder = new Holder();

				mHolder.ivSongImage = (ImageView) child.findViewById(R.id.ivSongImage);
				mHolder.tvSongArtist = (TextView) child.findViewById(R.id.tvSongArtist);
				mHolder.tvSongTime = (TextView) child.findViewById(R.id.tvSongTime);
				mHolder.tvSongTitle = (TextView) child.findViewById(R.id.tvSongTitle);
				mHolder.iv_song_option = (ImageView) child.findViewById(R.id.iv_song_option);

				// Set the tag to the grouping

				child.setTag(mHolder);

			} else {
				mHolder = (Holder) child.getTag();
			}

			// check to see the length of the Arraylist
			if (ModelBayan.arrimage.size() > pos && ModelBayan.arrsinger.size() > pos && ModelBayan.arrsong_name.size() > pos
					&& ModelBayan.arrtime.size() > pos) {

				// set the data in the text views
				Utilities u = new Utilities();
				String time;
				// The literal text "null" marks an unknown duration. Any other value is parsed as
				// milliseconds, so it must be numeric.
				if (arrTime.get(pos).equals("null")) {
					time = "Not Available";
				} else {
					time = u.milliSecondsToTimer(Long.parseLong(arrTime.get(pos)));
				}
				mHolder.tvSongArtist.setText(arrArtist.get(pos));
				mHolder.tvSongTime.setText(time);
				mHolder.tvSongTitle.setText(arrSongName.get(pos));

				// set the imageView
				if (!arrImage.get(pos).equals("")) {
					Bitmap b = arrImage.get(pos);
					final float density = getResources().getDisplayMetrics().density;

					// 200 dp converted to pixels. At density 2.0 the image is scaled to 400 x 400.
					int scale = (int) (200 * density);

					Bitmap bm = Bitmap.createScaledBitmap(b, scale, scale, true);
					mHolder.ivSongImage.setImageBitmap(bm);

				}

				// Song option icon click handler

				mHolder.iv_song_option.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// The listener is replaced on every bind, so a recycled row opens options
						// for its current position.
						song_option_click(pos);

					}
				});

			}

			return child;
		}

		// Class holder

		public class Holder {

			ImageView ivSongImage, iv_song_option, iv_favorite, iv_download;
			TextView tvSongArtist, tvSongTime, tvSongTitle;

		}

	}
}
