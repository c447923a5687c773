/*
 * Lists Bayan songs held in ModelBayan's static parallel lists and lets the user play, queue,
 * save, download or share each one. onCreate fills those lists from the database when they are
 * empty and a connection exists. A tap on an item copies that song into Model_PlayList and opens
 * Player. A CounterClass timer, started in onResume and cancelled in onPause, rebuilds the adapter
 * whenever ModelBayan holds more images than at the last rebuild. The row's option icon opens a
 * dialog whose choice is stored in song_position and action_position before action_Implementaion
 * runs; downloads go through a Download task that writes under external storage and reports
 * through a notification.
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
import java.util.concurrent.TimeUnit;

import dalbevik.ki.awaz.model.ModelBayan;
import dalbevik.ki.awaz.model.Model_PlayList;
import dalbevik.ki.awaz.model.NotificationHelper;
import dalbevik.ki.awaz.servicehandler.DbHelper;
import dalbevik.ki.awaz.servicehandler.Metadata;
import dalbevik.ki.awaz.servicehandler.Utilities;

public class Song2 extends Activity  {

	/**
	 * Links read from the "link" column in row order; the whole list is passed to
	 * ModelBayan.setSong once the cursor loop ends.
	 */
	private ArrayList<String> myList = new ArrayList<String>();
	private SongListAdapter mAdapter;
	private ListView lvSongList;
	private DbHelper dbHelper;
	private Cursor cursor;
	/**
	 * Image count at the last adapter rebuild in onTick. It starts at 0, so the first tick that
	 * finds any images attaches an adapter.
	 */
	private int arraySize = 0;
	private Resources res;
	private String[] navSongOption;
	private AlertDialog.Builder builder;
	/**
	 * Index of the chosen entry in navSongOption, set by the option dialog just before
	 * action_Implementaion reads it.
	 */
	private int action_position;
	/**
	 * Row index the option dialog was opened for; action_Implementaion uses it to index every
	 * ModelBayan list.
	 */
	private int song_position;
	private int timerflag = 0;
	private CounterClass timer;
	private String download_url;
	/**
	 * urlSplit, fileName and result are overwritten by each download or share; Download copies the
	 * values it needs.
	 */
	private String[] urlSplit;
	private String fileName;
	private int result;
	private File newDir;
	private String root;
	/**
	 * Downloads are written to <external storage root>/Dalbevik Downloads/Songs.
	 */
	private String folderName = "Dalbevik Downloads";
	ArrayList<String> favorite = new ArrayList<String>();
	ConnectionDetector cd;
	SurfaceHolder surfaceHolder;
	ProgressDialog pDialog;
	URL urlAudio;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		
		setContentView(R.layout.song2);

		lvSongList = (ListView) findViewById(R.id.lvSongList);
		
		cd = new ConnectionDetector(getApplicationContext());
		if (cd.isConnectingToInternet()) {
			// This is a 2-minute countdown ticking every second. onFinish restarts it, so ticks
			// continue while it runs: onResume starts it and onPause cancels it. It is created
			// only when online at startup.
			timer = new CounterClass(120000, 1000);
			timerflag = 1;
			dbHelper = new DbHelper(getApplicationContext());
			// The list is read from the database only when ModelBayan has no images yet. Otherwise
			// the static lists are reused and the adapter is attached by the timer's first tick.
			if (ModelBayan.arrimage.size() == 0) {
				cursor = dbHelper.getRecordBayan();
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						// Each row appends one entry to myList and to each ModelBayan list. This
						// keeps the lists aligned by index, so one list position selects the same
						// song in all of them.
						do {
							myList.add(cursor.getString(cursor
									.getColumnIndex("link")));
							ModelBayan.setSong_name(cursor.getString(cursor
									.getColumnIndex("songname")));
							ModelBayan.setSinger(cursor.getString(cursor
									.getColumnIndex("singer")));
							ModelBayan.setTime(cursor.getString(cursor
									.getColumnIndex("time")));
							byte[] img = cursor.getBlob(cursor.getColumnIndex("image"));
							// The image column holds encoded image bytes, and decodeByteArray
							// turns them back into a Bitmap for the row icon.
							Bitmap bmp = BitmapFactory.decodeByteArray(img, 0, img.length);
							ModelBayan.setImage(bmp);
						} while (cursor.moveToNext());
					}

					ModelBayan.setSong(myList);
					cursor.close();
					Log.d("Song count",
							" Bayan" + ModelBayan.arrsong.size());
					// The adapter is given the ModelBayan lists themselves, and getCount reads
					// arrtime's size, so the row count follows that list.
					mAdapter = new SongListAdapter(this, ModelBayan.arrimage,
							ModelBayan.arrsong_name, ModelBayan.arrsinger,
							ModelBayan.arrtime);
					lvSongList.setAdapter(mAdapter);
				}
			}
		}
		Log.d("in Song onCreate", "" + myList.size());
		res = this.getResources();
		navSongOption = res.getStringArray(R.array.nav_song_option);
		// A helper is created here whether or not a connection existed at startup, replacing the
		// one above. This keeps dbHelper set for the save action.
		dbHelper = new DbHelper(getApplicationContext());

		lvSongList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@SuppressLint("ShowToast")
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						if (cd.isConnectingToInternet()) {
							// The position is set to the queue size before the song is appended,
							// so it is the index the new song will take. With 3 songs queued,
							// position 3 points at this one.
							Metadata.setSongPosition(Model_PlayList.arrsong.size());
							// The same row index is read from all five ModelBayan lists, which
							// relies on them staying aligned.
							Model_PlayList.setSong(ModelBayan.arrsong.get(position));
							Model_PlayList.setSong_name(ModelBayan.arrsong_name
									.get(position));
							Model_PlayList.setTime(ModelBayan.arrtime.get(position));
							Model_PlayList.setSinger(ModelBayan.arrsinger
									.get(position));
							Model_PlayList.setImage(ModelBayan.arrimage
									.get(position));
							Model_PlayList.setSong_type("3");
							Log.d("Array Size "+Model_PlayList.arrimage.size(), Model_PlayList.arrsong.size()+" "+Model_PlayList.arrsong_name.size()+" "+Model_PlayList.arrsinger.size()+" "+Model_PlayList.arrtime.size());
							Intent i = new Intent(getApplicationContext(),
									Player.class);
							i.putExtra("newsong", "1");
							startActivity(i);
						} else {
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

	/**
	 * The dialog is titled with the song name and lists nav_song_option. The order of that array
	 * must match the switch cases 0 to 3 in action_Implementaion.
	 */
	public void song_option_click(final int pos) {

		builder = new AlertDialog.Builder(Song2.this);
		builder.setTitle(ModelBayan.arrsong_name.get(pos));

		builder.setItems(navSongOption,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						song_position = pos;
						action_position = which;
						action_Implementaion();

					}

				});
		builder.show();

	}

	@SuppressLint("ShowToast")
	public void action_Implementaion() {
		if (cd.isConnectingToInternet()) {
			switch (action_position) {
			case 0:
				// Case 0 saves the song through dbHelper.insertData, with its image compressed
				// back to PNG bytes for storage.
				Bitmap bmp = ModelBayan.arrimage.get(song_position);
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
				byte[] byteArray = stream.toByteArray();
				dbHelper.insertData(ModelBayan.arrsong.get(song_position)
						.toString(), ModelBayan.arrsong_name.get(song_position),
						ModelBayan.arrsinger.get(song_position),
						ModelBayan.arrtime.get(song_position), byteArray);
				break;
			case 1:
				// Case 1 appends the song to the playlist queue.
				Model_PlayList.setSong(ModelBayan.arrsong.get(song_position));
				Model_PlayList.setSong_name(ModelBayan.arrsong_name
						.get(song_position));
				Model_PlayList.setTime(ModelBayan.arrtime.get(song_position));
				Model_PlayList.setSinger(ModelBayan.arrsinger.get(song_position));
				Model_PlayList.setImage(ModelBayan.arrimage.get(song_position));
				Model_PlayList.setSong_type("3");
				// A queue holding exactly one image means it was empty before this add, so
				// playback starts at position 0. Otherwise the song only waits in the queue.
				if(Model_PlayList.arrimage.size()==1){
					Metadata.setSongPosition(0);
					Intent i = new Intent(getApplicationContext(),
							Player.class);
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
				// The file name is the last path segment of the link. For example,
				// ".../Bayan/abc.mp3" gives "abc.mp3", which is put into the shared text.
				urlSplit = ModelBayan.arrsong.get(song_position).toString()
						.split("/");
				fileName = urlSplit[urlSplit.length - 1];
				Intent sharingIntent = new Intent(
						android.content.Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				String shareBody = ModelBayan.arrsinger
						.get(song_position) + ","
						+ "\nTitle :\n"
						+ ModelBayan.arrsong_name.get(song_position)
						+ "... Click URL and Select Dalbevik Ki Awaz App For Play or download app or play Content :\n\n"
						+ "http://audio-share.example/app/index.php?song="
						+ "Bayan/" + fileName + "#" +"" + ""
						+"Bayan" + "/" + fileName;
				sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,
						shareBody);
				startActivity(Intent.createChooser(sharingIntent, "Share via"));

				break;
			}
		} else {
			Toast.makeText(getApplicationContext(), "No internet Connection",
					1000).show();
		}

	}

	public void download_click(int pos) {
		// This runs only from case 2, after the connection check.
		download_url = ModelBayan.arrsong.get(pos).toString();
		urlSplit = download_url.split("/");
		fileName = urlSplit[urlSplit.length - 1];
		// result is the index of the last dot; for "abc.mp3" it is 3, and for a name without a dot
		// it is -1.
		result = fileName.lastIndexOf(".");

		root = Environment.getExternalStorageDirectory().toString();
		newDir = new File(root + File.separator + folderName + File.separator
				+ "Songs");
		// mkdirs creates both missing folders in one call and returns false when they already
		// exist. The result is not checked.
		newDir.mkdirs();

		// The task copies download_url, newDir and fileName from this activity when it is
		// created, so they must be set first. The thread pool lets several downloads run at once
		// instead of one after another.
		new Download(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

	}

	/**
	 * Builds the song rows. getItem and getItemId return fixed values, so row clicks and options
	 * read the song data from ModelBayan by position instead.
	 */
	public class SongListAdapter extends BaseAdapter {

		private Context mContext;
		private LayoutInflater layoutInflater;
		private Holder mHolder;
		ArrayList<Bitmap> arrImage;
		ArrayList<String> arrSongName;
		ArrayList<String> arrArtist;
		ArrayList<String> arrTime;

		public SongListAdapter(Context mContext, ArrayList<Bitmap> arrImage,
				ArrayList<String> arrSongName, ArrayList<String> arrArtist,
				ArrayList<String> arrTime) {
			this.mContext = mContext;
			this.arrImage = arrImage;
			this.arrSongName = arrSongName;
			this.arrArtist = arrArtist;
			this.arrTime = arrTime;
		}

		@Override
		public int getCount() {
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
		public View getView(final int pos, View row, ViewGroup parent) {
			// A new row is inflated only when none is recycled. Its views are looked up once and
			// kept in a Holder tag for reuse.
			if (row == null) {
				layoutInflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = layoutInflater.inflate(R.layout.inflate_song_list, null);
				mHolder = new Holder();
				mHolder.ivSongImage = (ImageView) row
						.findViewById(R.id.ivSongImage);
				mHolder.tvSongArtist = (TextView) row
						.findViewById(R.id.tvSongArtist);
				mHolder.tvSongTime = (TextView) row
						.findViewById(R.id.tvSongTime);
				mHolder.tvSongTitle = (TextView) row
						.findViewById(R.id.tvSongTitle);
				mHolder.iv_song_option = (ImageView) row
						.findViewById(R.id.iv_song_option);
				row.setTag(mHolder);
			} else {
				mHolder = (Holder) row.getTag();
			}
			String time;
			// The row is filled only when all four ModelBayan lists reach pos. Otherwise it is
			// returned as inflated or recycled, with no new text set.
			if (ModelBayan.arrimage.size() > pos
					&& ModelBayan.arrsinger.size() > pos
					&& ModelBayan.arrsong_name.size() > pos
					&& ModelBayan.arrtime.size() > pos) {
				final Utilities u = new Utilities();
				// The text "null" marks an unknown duration and shows "Not Available". Any other
				// value is parsed as milliseconds, and parseLong throws on non-numeric text.
				if (arrTime.get(pos).equals("null")) {
					time = "Not Available";
				} else {
					time = u
							.milliSecondsToTimer(Long.parseLong(arrTime
									.get(pos)));
				}
				mHolder.tvSongArtist.setText(arrArtist.get(pos));
				mHolder.tvSongTime.setText(time);
				mHolder.tvSongTitle.setText(arrSongName.get(pos));
				if (!arrImage.get(pos).equals("")) {
					Bitmap b = arrImage.get(pos);
					// The 200 by 200 size is scaled by screen density, so at density 2.0 the
					// bitmap is resized to 400 by 400 pixels.
					int width = 200;
					int height = 200;
					float density = getResources().getDisplayMetrics().density;
					int scaledWidth = (int) (width * density);
					int scaledHeight = (int) (height * density);
					Bitmap bm = Bitmap.createScaledBitmap(b, scaledWidth,
							scaledHeight, true);
					mHolder.ivSongImage.setImageBitmap(bm);
				}

				// The listener is set again on every bind, so a recycled row opens the dialog for
				// its current position and not for an earlier one.
				mHolder.iv_song_option.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								song_option_click(pos);
							}
						});
			}
			return row;
		}

		/**
		 * Holds one row's view references so recycled rows skip findViewById.
		 */
		public class Holder {
			ImageView ivSongImage, iv_favorite, iv_download, iv_song_option;
			TextView tvSongArtist;
			TextView tvSongTitle;
			TextView tvSongTime;

		}
	}

	/**
	 * Serves as a periodic check rather than a visible countdown: each one-second tick may rebuild
	 * the list.
	 */
	@SuppressLint("NewApi")
	public class CounterClass extends CountDownTimer {

		public CounterClass(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {

			// This restarts the same timer field, which keeps the refresh checks going until
			// onPause cancels it.
			timer.start();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// hms is hours, minutes and seconds of the remaining time; 119000 ms gives 0 hours, 1
			// minute and 119 - 60 = 59 seconds, so "00:01:59".
			String hms = String.format(
					"%02d:%02d:%02d",
					TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
					TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
							- TimeUnit.HOURS
									.toMinutes(TimeUnit.MILLISECONDS
											.toHours(millisUntilFinished)),
					TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
							- TimeUnit.MINUTES
									.toSeconds(TimeUnit.MILLISECONDS
											.toMinutes(millisUntilFinished)));

			// Nothing is done while ModelBayan is empty. The list is rebuilt only when it has
			// grown since the last rebuild and a connection exists.
			if (ModelBayan.arrimage.size() == 0) {
			} else if (ModelBayan.arrimage.size() > arraySize) {
				if (cd.isConnectingToInternet()) {
					// arraySize is updated only when the adapter is rebuilt, so an unchanged count
					// causes no further rebuilds.
					arraySize = ModelBayan.arrimage.size();
					mAdapter = new SongListAdapter(Song2.this,
							ModelBayan.arrimage, ModelBayan.arrsong_name,
							ModelBayan.arrsinger, ModelBayan.arrtime);
					lvSongList.setAdapter(mAdapter);
				}
			}

		}
	}

	/**
	 * Downloads the file at download_url into newDir, reporting progress through a notification.
	 * The url, file name and folder are copied when the task is created, so a later download or
	 * share that sets the activity's fields does not change them.
	 */
	private class Download extends AsyncTask<Void, Void, Void> {
		Context context;
		private NotificationHelper mNotificationHelper;
		private String download_url, fileName;
		private File newDir;
		/**
		 * Set by doInBackground on any exception and read in onPostExecute to choose the final
		 * notification.
		 */
		private boolean failed;

		/**
		 * The helper is built with the passed context, and its notification is created in
		 * onPreExecute.
		 */
		public Download(Context context) {
			this.context = context;
			mNotificationHelper = new NotificationHelper(context);
			this.download_url = Song2.this.download_url;
			this.fileName = Song2.this.fileName;
			this.newDir = Song2.this.newDir;
		}

		@Override
		protected void onPreExecute() {

			mNotificationHelper.createNotification();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			InputStream input = null;
			OutputStream output = null;
			try {
				URL url = new URL(download_url);

				// The content length comes from this first connection. The bytes are then read
				// through url.openStream, which opens another connection to the same URL.
				URLConnection conexion = url.openConnection();
				conexion.connect();
				int lenghtOfFile = conexion.getContentLength();

				input = new BufferedInputStream(url.openStream());
				output = new FileOutputStream(newDir + "/"
						+ fileName);
				// The file is copied in 1024-byte chunks. total counts the bytes copied so far,
				// and each chunk is written right after its progress is reported.
				byte data[] = new byte[1024];
				long total = 0;
				int count;
				while ((count = input.read(data)) != -1) {
					total += count;
					// The product is computed as a long so large files don't overflow. For
					// example, 512000 bytes of 1024000 gives 50. An unknown length (-1) or 0
					// shows no progress.
					if (lenghtOfFile > 0) {
						onProgressUpdate((int) (total * 100 / lenghtOfFile));
					}
					output.write(data, 0, count);
				}
				output.flush();
				output.close();
				input.close();
			} catch (Exception e) {
				e.printStackTrace();
				failed = true;
			} finally {
				// The streams are closed again here so they are released when an exception skipped
				// the closes in the try block. Errors while closing are only logged.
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

		/**
		 * Forwards the first value to the notification helper as the percentage shown.
		 */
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

}
