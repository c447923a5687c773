/*
 * Shows a list of songs kept in the static lists of ModelBayan and lets the user play, queue,
 * save, download or share any of them. When cd reports a connection, onCreate fills those lists
 * from the DbHelper records, but only if they are empty. It then binds a SongListAdapter, and a
 * CounterClass tick rebuilds the adapter whenever the lists have grown. Tapping a row appends the
 * song to the Model_PlayList lists and opens Player. A row's option icon opens a dialog whose
 * choice is carried out by action_Implementaion. A download first sets shared fields in
 * download_click; Download and UpdateDownloadCounter copy them, then save the file to external
 * storage and post the server's download counter.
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

import dalbevik.ki.awaz.model.ModelBayan;
import dalbevik.ki.awaz.model.Model_PlayList;
import dalbevik.ki.awaz.servicehandler.DbHelper;
import dalbevik.ki.awaz.servicehandler.JSONParser;
import dalbevik.ki.awaz.servicehandler.Metadata;
import dalbevik.ki.awaz.servicehandler.Utilities;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class Bayan extends Activity {

    private ListView lvSongList;
    private DbHelper dbHelper;
    private JSONParser jsonParser;
    private AlertDialog.Builder builder;
    private SongListAdapter mAdapter;
    private JSONObject json;
    private Resources res;
    private String[] navSongOption;
    /**
     * Index of the row whose option dialog was last used. It is written in the dialog's click
     * handler just before action_Implementaion runs, because that method takes no parameters.
     */
    private int song_position;
    /**
     * Index of the chosen dialog item. It selects the switch case in action_Implementaion, so the
     * order of R.array.nav_song_option must match cases 0 to 3.
     */
    private int action_position;
    /**
     * Collects the link column of each database row and is handed to ModelBayan.setSong once,
     * after the cursor loop.
     */
    private ArrayList<String> myList = new ArrayList<String>();
    private CounterClass timer;
    private Cursor cursor;
    /**
     * Size of ModelBayan.arrimage when onTick last rebuilt the adapter. Starting at 0 means the
     * first tick that sees any rows sets an adapter, even when onCreate set none.
     */
    private int arraySize = 0;
    /**
     * Set to 1 only when onCreate created the timer. onResume and onPause test it so they never
     * touch timer when it was not created because the device was offline.
     */
    private int timerflag = 0;
    /**
     * Row index of the song being downloaded. UpdateDownloadCounter reads the song name at this
     * index when it is constructed.
     */
    private int dpos = 0;
    private String fileName;
    private String[] urlSplit;
    private File newDir;
    private int result;
    private String root, download_url;
    ProgressDialog pDialog;
    /**
     * Folder created under the external storage root; downloads go into its Songs subfolder.
     */
    private String folderName = "Dalbevik Downloads";
    URL urlAudio;
    SurfaceHolder surfaceHolder;
    ArrayList<String> favorite = new ArrayList<String>();
    ConnectionDetector cd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bayan);

        lvSongList = (ListView) findViewById(R.id.lvSongList);

        cd = new ConnectionDetector(getApplicationContext());
        if (cd.isConnectingToInternet()) {

            // 120000 ms with 1000 ms ticks checks for new rows once a second. onFinish restarts
            // the timer, so the polling goes on while the screen is shown: onResume starts it and
            // onPause cancels it. It is only created if the device is online when the screen is
            // created.
            timer = new CounterClass(120000, 1000);
            timerflag = 1;


            dbHelper = new DbHelper(getApplicationContext());
            // Rows are read only while the static lists are empty, so coming back to this screen
            // keeps the loaded lists. In that case no adapter is set here, and the first onTick
            // sets one, since arraySize starts at 0.
            if (ModelBayan.arrimage.size() == 0) {
                cursor = dbHelper.getRecordBayan();

                if (null != cursor) {
                    if (cursor.moveToFirst()) {
                        do {

                            // Each cursor row adds one entry to every ModelBayan list, so the same
                            // index refers to the same song across all of them.
                            myList.add(cursor.getString(cursor.getColumnIndex("link")));
                            ModelBayan.setSong_name(cursor.getString(cursor.getColumnIndex("songname")));
                            ModelBayan.setSinger(cursor.getString(cursor.getColumnIndex("singer")));
                            ModelBayan.setTime(cursor.getString(cursor.getColumnIndex("time")));
                            ModelBayan.setDownload(cursor.getString(cursor.getColumnIndex("download_count")));
                            ModelBayan.setPlay(cursor.getString(cursor.getColumnIndex("play_count")));

                            // The image column holds encoded image bytes, which are decoded back
                            // into a Bitmap for the row's picture.
                            byte[] img = cursor.getBlob(cursor.getColumnIndex("image"));
                            Bitmap bmp = BitmapFactory.decodeByteArray(img, 0, img.length);
                            ModelBayan.setImage(bmp);

                        } while (cursor.moveToNext());
                    }
                    // The links are stored only after the loop, as one list, unlike the other
                    // fields, which are set row by row.
                    ModelBayan.setSong(myList);
                    cursor.close();

                    Log.d("Song count", " Bayan" + ModelBayan.arrsong.size());
                    mAdapter = new SongListAdapter(this, ModelBayan.arrimage,
                            ModelBayan.arrsong_name, ModelBayan.arrsinger,
                            ModelBayan.arrtime, ModelBayan.arrdownload,
                            ModelBayan.arrplay);
                    lvSongList.setAdapter(mAdapter);
                }

            }
        }

        Log.d("in Song onCreate", "" + myList.size());

        res = getResources();
        navSongOption = res.getStringArray(R.array.nav_song_option);
        // Created again outside the online branch, so dbHelper exists for action case 0 even when
        // onCreate ran offline.
        dbHelper = new DbHelper(getApplicationContext());

        lvSongList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @SuppressLint("ShowToast")
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {

                // Offline taps only show a toast and leave the play queue unchanged.
                if (cd.isConnectingToInternet()) {
                    // The position is read from the queue size before the song is added. With 3
                    // queued songs it is 3, one past the current last entry, which is where the
                    // new song is placed.
                    Metadata.setSongPosition(Model_PlayList.arrsong.size());
                    Model_PlayList.setSong(ModelBayan.arrsong.get(position));
                    Model_PlayList.setSong_name(ModelBayan.arrsong_name
                            .get(position));
                    Model_PlayList.setTime(ModelBayan.arrtime.get(position));
                    Model_PlayList.setSinger(ModelBayan.arrsinger.get(position));
                    Model_PlayList.setImage(ModelBayan.arrimage.get(position));
                    // Type "3" marks songs from this list; the same value is posted as song_type
                    // in UpdateDownloadCounter.
                    Model_PlayList.setSong_type("3");

                    Log.d("Array Size " + Model_PlayList.arrimage.size(),
                            Model_PlayList.arrsong.size() + " "
                                    + Model_PlayList.arrsong_name.size() + " "
                                    + Model_PlayList.arrsinger.size() + " "
                                    + Model_PlayList.arrtime.size());
                    Intent i = new Intent(getApplicationContext(), Player.class);
                    i.putExtra("newsong", "1");
                    startActivity(i);
                } else {
                    Toast.makeText(getApplicationContext(),
                            "Please Start your internet Connection to play this song",
                            1000).show();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (timerflag == 1) {
            // Restarts polling each time the screen becomes visible; onPause stops it, so ticks
            // only touch the list while the activity is in front.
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

    @SuppressLint("NewApi")
    public class CounterClass extends CountDownTimer {

        public CounterClass(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restarting on finish turns the fixed 120 s countdown into once-a-second polling
            // until onPause cancels it.
            timer.start();
        }

        // Rebuilds the list whenever more songs have been loaded since the last refresh
        @SuppressLint("NewApi")
        @Override
        public void onTick(long millisUntilFinished) {

            long millis = millisUntilFinished;
            String hms = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millis),
                    TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                    TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
            if (ModelBayan.arrimage.size() != 0) {
                // Refresh when the size has passed arraySize. From 0 the first rebuild needs 1
                // row; after arraySize becomes 10 the next needs 11.
                if (ModelBayan.arrimage.size() > arraySize && cd.isConnectingToInternet()) {
                    arraySize = ModelBayan.arrimage.size();
                    // The new adapter wraps the same static ModelBayan lists, so it shows every
                    // row loaded so far.
                    mAdapter = new SongListAdapter(Bayan.this,
                            ModelBayan.arrimage, ModelBayan.arrsong_name,
                            ModelBayan.arrsinger, ModelBayan.arrtime,
                            ModelBayan.arrdownload, ModelBayan.arrplay);
                    lvSongList.setAdapter(mAdapter);
                }

            }
        }
    }

    /**
     * Called from a row's option icon with that row's index. The title is the song name at the
     * same index.
     */
    public void song_option_click(final int pos) {
        builder = new AlertDialog.Builder(this);
        builder.setTitle(ModelBayan.arrsong_name.get(pos));
        builder.setItems(navSongOption, new DialogInterface.OnClickListener() {
            @Override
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

                    // Save song to db
                    Bitmap bmp = ModelBayan.arrimage.get(song_position);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    byte[] byteArray = stream.toByteArray();

                    // Stores link, name, singer, time and image bytes; the download and play
                    // counts are not passed.
                    dbHelper.insertData(
                            ModelBayan.arrsong.get(song_position).toString(),
                            ModelBayan.arrsong_name.get(song_position),
                            ModelBayan.arrsinger.get(song_position),
                            ModelBayan.arrtime.get(song_position), byteArray);

                    break;

                case 1:
                    Model_PlayList.setSong(ModelBayan.arrsong.get(song_position));
                    Model_PlayList.setSong_name(ModelBayan.arrsong_name
                            .get(song_position));
                    Model_PlayList.setTime(ModelBayan.arrtime.get(song_position));
                    Model_PlayList
                            .setSinger(ModelBayan.arrsinger.get(song_position));
                    Model_PlayList.setImage(ModelBayan.arrimage
                            .get(song_position));
                    Model_PlayList.setSong_type("3");
                    // The player is opened only when the added song is the sole queue entry,
                    // starting at position 0. With an empty queue the size becomes 1 and Player
                    // opens; with one song already queued the size becomes 2 and only the toast is
                    // shown.
                    if (Model_PlayList.arrimage.size() == 1) {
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

                    // The file name is the last path segment of the link. A link ending in
                    // "/Bayan/talk.mp3" gives "talk.mp3", which is used in both the query and the
                    // fragment of the shared URL.
                    urlSplit = ModelBayan.arrsong.get(song_position).toString().split("/");
                    fileName = urlSplit[urlSplit.length - 1];

                    Intent sharingIntent = new Intent(
                            android.content.Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    String shareBody = ModelBayan.arrsinger.get(song_position) + ",\n" + "Title :\n" + ModelBayan.arrsong_name.get(song_position) + "... Click URL and Select Dalbevik Ki Awaz App For Play or download app or play" +
                            " Content :\n\n" + "http://audio-library.example/app/index.php?song=Bayan/" + fileName + "#Bayan/" + fileName;
                    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                    startActivity(Intent.createChooser(sharingIntent, "Share via"));

                    break;

                default:
                    break;

            }
        } else {
            Toast.makeText(getApplicationContext(), "No internet Connection",
                    1000).show();
        }
    }

    /**
     * Sets the shared fields dpos, download_url, fileName and newDir that Download and
     * UpdateDownloadCounter copy when they are created here, so calling it again does not change
     * a running download.
     */
    public void download_click(int pos) {
        dpos = pos;

        // The song's link is both the download source and the value later posted to the counter
        // script.
        download_url = ModelBayan.arrsong.get(pos).toString();

        urlSplit = download_url.split("/");
        fileName = urlSplit[urlSplit.length - 1];
        // result holds the position of the last '.' in fileName, or -1 when the name has none.
        result =fileName.lastIndexOf(".");

        // Files go under the external storage root; only the Songs subfolder path is built here.
        root = Environment.getExternalStorageDirectory().toString();
        newDir = new File(root + File.separator + folderName
                + File.separator + "Songs");
        // The return value is ignored, so an existing <external storage>/Dalbevik Downloads/Songs
        // folder is fine.
        newDir.mkdirs();

        Download run = new Download(this);
        // The thread pool executor lets several downloads run at once instead of one after another
        // on the default serial executor.
        run.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Downloads one song in the background and reports progress, success or failure through a
     * NotificationHelper created for this task.
     */
    private class Download extends AsyncTask<Void, Void, Void> {

        Context context;
        private dalbevik.ki.awaz.model.NotificationHelper mNotificationHelper;
        private String downloadUrl, name;
        private File dir;
        private boolean failed;

        public Download(Context context) {
            this.context = context;
            this.mNotificationHelper = new dalbevik.ki.awaz.model.NotificationHelper(this.context);
            // The shared activity fields are read here, in the constructor, which download_click
            // calls on the UI thread right after setting them.
            this.downloadUrl = download_url;
            this.name = fileName;
            this.dir = newDir;
        }

        @Override
        protected void onPreExecute() {
            mNotificationHelper.createNotification();
            // The counter update is created on the UI thread before the download starts, so it
            // reads download_url and dpos as download_click left them. It reports the download
            // whether or not the file transfer later succeeds.
            new UpdateDownloadCounter().execute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            int count;
            InputStream input = null;
            OutputStream output = null;
            try {
                URL url = new URL(downloadUrl);

                // This first connection is used only to read the content length, which is -1 when
                // the server does not send one. The bytes come from the separate stream opened by
                // url.openStream.
                URLConnection conexion = url.openConnection();
                conexion.connect();

                int lenghtOfFile = conexion.getContentLength();

                input = new BufferedInputStream(url.openStream());
                // The file is dir/name; FileOutputStream truncates any existing file of that name.
                output = new FileOutputStream(dir + "/" + name);

                // The stream is copied in chunks of at most 1024 bytes; count is the number of
                // bytes actually read each time.
                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // total is a long, so total * 100 cannot overflow int first. For example, 512
                    // KB of 2048 KB gives 25. An unknown (-1) or 0 length shows no progress.
                    if (lenghtOfFile > 0) {
                        onProgressUpdate((int) ((total * 100) / lenghtOfFile));
                    }
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();

            } catch (Exception e) {
                e.printStackTrace();
                // failed is read by onPostExecute on the UI thread to pick the notification shown
                // at the end.
                failed = true;
                // Only a file this task opened is removed, so an earlier copy stays.
                if (output != null) {
                    // The partly written file is deleted, so a failed download leaves no truncated
                    // file of that name.
                    new File(dir + "/" + name).delete();
                }
            } finally {
                // The streams may already be closed by the try block; closing them again here
                // covers the case where an exception skipped those calls.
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
            }
            return null;
        }

        protected void onProgressUpdate(Integer... progress) {
            // progress[0] is the percentage, from 0 to 100, computed in the copy loop.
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

    /**
     * Binds each row of the song list to the same index of six parallel lists, which are the
     * ModelBayan lists themselves, not copies.
     */
    public class SongListAdapter extends BaseAdapter {
        private LayoutInflater layoutInflater;
        ArrayList<Bitmap> arrImage;
        ArrayList<String> arrSongName, arrArtist, arrTime, arrDownload, arrPlay;
        private Context mContext;
        private Holder mHolder;

        public SongListAdapter(Context mContext, ArrayList<Bitmap> arrImage,
                               ArrayList<String> arrSongName, ArrayList<String> arrArtist,
                               ArrayList<String> arrTime, ArrayList<String> arrDownload,
                               ArrayList<String> arrPlay) {
            super();
            this.mContext = mContext;
            this.arrImage = arrImage;
            this.arrSongName = arrSongName;
            this.arrArtist = arrArtist;
            this.arrTime = arrTime;
            this.arrDownload = arrDownload;
            this.arrPlay = arrPlay;

        }

        @Override
        public int getCount() {
            // The row count follows arrTime alone; getView checks the other lists' sizes before
            // reading them.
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

            // A new row view is inflated only when no recycled one is given; the Holder kept as
            // its tag saves the findViewById lookups on later binds.
            if (child == null) {
                layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                child = layoutInflater.inflate(R.layout.inflate_songs, null);
                mHolder = new Holder();

                mHolder.ivSongImage = (ImageView) child.findViewById(R.id.ivSongImage);
                mHolder.tvSongArtist = (TextView) child
                        .findViewById(R.id.tvSongArtist);
                mHolder.tvSongTime = (TextView) child
                        .findViewById(R.id.tvSongTime);
                mHolder.tvSongTitle = (TextView) child
                        .findViewById(R.id.tvSongTitle);
                mHolder.tvDownload = (TextView) child
                        .findViewById(R.id.tvDownload);
                mHolder.tvPlay = (TextView) child.findViewById(R.id.tvPlay);

                mHolder.iv_song_option = (ImageView) child.findViewById(R.id.iv_song_option);
                child.setTag(mHolder);
            } else
                mHolder = (Holder) child.getTag();

            // The checks use the static ModelBayan lists. If any is shorter than pos + 1, the view
            // is returned unchanged, so a recycled row keeps its earlier contents.
            if (ModelBayan.arrimage.size() > pos && ModelBayan.arrsinger.size() > pos && ModelBayan.arrsong_name.size() > pos && ModelBayan.arrtime.size() > pos) {

                Utilities u = new Utilities();
                String time;
                // A time stored as the text "null" means no duration is known; any other value is
                // parsed as milliseconds and formatted by Utilities.
                if (arrTime.get(pos).equals("null")) {
                    time = "Not Available";
                } else {
                    time = u.milliSecondsToTimer(Long.parseLong(arrTime.get(pos)));
                }

                mHolder.tvSongArtist.setText(arrArtist.get(pos));
                mHolder.tvSongTime.setText(time);
                mHolder.tvSongTitle.setText(arrSongName.get(pos));
                mHolder.tvDownload.setText("Download Count : " + arrDownload.get(pos));
                mHolder.tvPlay.setText("Play Count : " + arrPlay.get(pos));

                if (!arrImage.get(pos).equals("")) {
                    Bitmap b = arrImage.get(pos);
                    // The image is scaled to 200 by 200 density-independent pixels. At density 2.0
                    // that is 400 by 400 pixels, and the original aspect ratio is not kept.
                    final float densityMultiplier = getResources().getDisplayMetrics().density;
                    int h = (int) (200 * densityMultiplier);
                    int w = (int) (200 * densityMultiplier);
                    Bitmap bm = Bitmap.createScaledBitmap(b, w, h, true);

                    mHolder.ivSongImage.setImageBitmap(bm);
                }


                // The listener is set on every bind, so a recycled view opens the dialog for its
                // current pos rather than the row it first showed.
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
            TextView tvSongTitle, tvSongTime, tvSongArtist, tvDownload, tvPlay;
            ImageView ivSongImage, iv_favorite, iv_download, iv_song_option;
        }
    }

    /**
     * Reports a download to the server using download_url, song type "3" and the name at dpos, all
     * set by download_click and copied when Download creates this task.
     */
    class UpdateDownloadCounter extends AsyncTask<String, String, String> {
        /**
         * These initializers run when Download.onPreExecute creates the task, capturing the URL
         * and the song name at dpos at that moment.
         */
        private String downloadUrl = download_url, songName = ModelBayan.arrsong_name.get(dpos);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // The server receives three form fields: the song link, song type "3" and the song
            // name.
            List<NameValuePair> param = new ArrayList<NameValuePair>();
            param.add(new BasicNameValuePair("download_url", downloadUrl));
            param.add(new BasicNameValuePair("song_type", "3"));
            param.add(new BasicNameValuePair("song_name", songName));

            jsonParser = new JSONParser();
            // The request runs on the background thread, and its result is stored in the
            // activity's json field.
            json = jsonParser.makeHttpRequest("http://audio-library.example/dalbevik/change_download_counter.php", "POST", param);
            return null;
        }

        protected void onPostExecute(String file_url) {

        }
    }
}
