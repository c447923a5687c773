/*
 * Hosts four tabs, each an embedded activity run through a LocalActivityManager, and an options
 * menu that opens search, opens the player when the shared play queue has songs, or picks an .mp3
 * file to upload. The picked path arrives in onActivityResult and is kept in fileSelected. A
 * DoFileUpload task then calls UploadFile on a pool thread, which stores the boolean outcome in
 * upflag. Back on the UI thread, onPostExecute reads upflag to choose the notification and toast.
 * onCreate, onResume and onPause forward their lifecycle calls to the manager so the tab
 * activities follow this one.
 */
package dalbevik.ki.awaz;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TabHost;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.net.URL;
import java.util.ArrayList;

import dalbevik.ki.awaz.model.Model_PlayList;
import dalbevik.ki.awaz.servicehandler.FileChooser;

@SuppressWarnings("deprecation")
public class FirstActivity extends BaseActivity {

	/**
	 * Owns the activities shown inside the tabs; the false flag lets it hold several embedded
	 * activities at once instead of one.
	 */
	private LocalActivityManager mlam;

	private String[] navMenuTitles;
	private TypedArray navMenuIcons;
	/**
	 * Request code that ties the FileChooser result back to onActivityResult; results with any
	 * other code are ignored there.
	 */
	private static final int REQUEST_PICK_FILE = 1;
	private ProgressDialog pDialog;

	private URL urlAudio;

	@SuppressLint("Recycle")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_first);
		navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
		navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
		set(navMenuTitles, navMenuIcons);

		Resources res = getResources();

		// Tabs with Intent content start their activities through this manager, so it is set up
		// and given dispatchCreate before any addTab call.
		mlam = new LocalActivityManager(this, false);
		TabHost tabHost = (TabHost) findViewById(R.id.tabhost);
		tabHost.setup(mlam);
		mlam.dispatchCreate(savedInstanceState);
		tabHost.setup(mlam);

		Log.d("You Are in On onCreate", "First Activity Artists");
		// Each tab pairs a tag and a label with an Intent, and the manager starts that Intent's
		// activity as the tab's content.
		Intent intent = new Intent().setClass(this, Offline.class);
		TabHost.TabSpec spec = tabHost.newTabSpec("Download/Offline")
				.setIndicator("Download/Offline", 
						res.getDrawable(R.drawable.ic_launcher))
						.setContent(intent);
		tabHost.addTab(spec);

		Log.d("You Are in On onCreate", "First Activity Songs");
		intent = new Intent().setClass(this, NaatManqabat.class);
		spec = tabHost.newTabSpec("Naat Manqabat")
				.setIndicator("Naat Manqabat", 
						res.getDrawable(R.drawable.ic_launcher))
						.setContent(intent);
		tabHost.addTab(spec);

		Log.d("You Are in On onCreate", "First Activity Albums");
		intent = new Intent().setClass(this, Bayan.class);
		spec = tabHost.newTabSpec("Bayan")
				.setIndicator("Bayan", 
						res.getDrawable(R.drawable.ic_launcher))
						.setContent(intent);
		tabHost.addTab(spec);

		intent = new Intent().setClass(this, Favorite.class);
		spec = tabHost.newTabSpec("Favorite")
				.setIndicator("Favorite", 
						res.getDrawable(R.drawable.ic_launcher))
						.setContent(intent);
		tabHost.addTab(spec);

	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d("You Are in On resume", "First Activity");
		// Passes resume on to the embedded tab activities.
		mlam.dispatchResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d("You Are in On onPause", "First Activity");
		// isFinishing() tells the manager whether the embedded activities are paused because this
		// activity is finishing.
		mlam.dispatchPause(isFinishing());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.first_activity, menu);
		return super.onCreateOptionsMenu(menu);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Items handled here return true; any other item defers to the base class, and its answer
		// is returned.
		boolean result = true;
		switch (item.getItemId()) {
		case R.id.action_search:
			Intent iSearch = new Intent(FirstActivity.this,SearchSongs.class);
			startActivity(iSearch);
			break;
		case R.id.action_player:
			// The player opens only for a non-empty queue; a null queue and an empty one both get
			// an alert whose OK button just dismisses it.
			if(Model_PlayList.arrsong!=null){
				if(Model_PlayList.arrsong.size()>0){
					Intent i = new Intent(FirstActivity.this,Player.class);
					i.putExtra("newsong", "0");
					startActivity(i);
				}else{
					AlertDialog.Builder builder =new AlertDialog.Builder(FirstActivity.this);
					builder.setTitle("Media Player Alert")
					.setMessage("Please add song into Queue.")
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setPositiveButton("ok",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					AlertDialog alert = builder.create();
					alert.show();
				}
			}else{
				AlertDialog.Builder builder =new AlertDialog.Builder(FirstActivity.this);
				builder.setTitle("Media Player Alert")
				.setMessage("PLease Add the song into Queue.")
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setPositiveButton("ok",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
			}
			break;
		case R.id.action_upload:
			Intent intent = new Intent(this,FileChooser.class);  
			// FileChooser receives the accepted extensions under filterFileExtension, here only
			// .mp3.
			ArrayList<String> extensions = new ArrayList<String>();
			extensions.add(".mp3");
			intent.putStringArrayListExtra("filterFileExtension", extensions);
			// The chosen path comes back in onActivityResult under this request code.
			startActivityForResult(intent, REQUEST_PICK_FILE);
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		} 
		return result;
	}

	/**
	 * Outcome of the latest UploadFile run: written on the pool thread and read in onPostExecute.
	 * It starts false.
	 */
	private Boolean upflag = false;
	/**
	 * Path returned by FileChooser. UploadFile reads it when the background work runs, not when
	 * the task is created.
	 */
	private String fileSelected;

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if ( requestCode == REQUEST_PICK_FILE ) {
			// A cancelled pick starts no upload.
			if (  resultCode == Activity.RESULT_OK  ) {
				fileSelected = data.getStringExtra("fileSelected");
				DoFileUpload doFileUpload = new DoFileUpload(FirstActivity.this);
				// THREAD_POOL_EXECUTOR lets the upload run alongside other AsyncTasks instead of
				// waiting in the default serial queue.
				doFileUpload.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		}
	}


	/**
	 * Runs on the background thread from DoFileUpload. upflag is set to the result Send_Now
	 * returns, or to false when the file cannot be opened.
	 */
	public void UploadFile(){

		try{

			System.out.println("The file name is :"+Environment.getExternalStorageDirectory().toString()+"/"+fileSelected);
			FileInputStream fstrm = new FileInputStream(fileSelected);
			// The name sent is the last path segment, so /sdcard/Music/a.mp3 is uploaded as a.mp3.
			String[] urlSplit = fileSelected.split("/");
			String fileName = urlSplit[urlSplit.length - 1];

			HttpFileUpload hfu = new HttpFileUpload("http://uploads.example/markazkiawaz/web_service/file_upload.php", "my file title", "my file description",fileName);
			upflag=hfu.Send_Now(fstrm);

		}catch(FileNotFoundException e)	{

			e.printStackTrace();
			// A file that cannot be opened is a failed upload, whatever the last upload gave.
			upflag=false;
		}  

	}


	/**
	 * doInBackground ignores its params and returns null, so only upflag carries the outcome to
	 * onPostExecute.
	 */
	class DoFileUpload extends AsyncTask<String, String, String> { 

		Context context;
		private dalbevik.ki.awaz.model.NotificationHelper mNotificationHelper;

		public  DoFileUpload(Context context) {

			this.context = context;
			mNotificationHelper = new dalbevik.ki.awaz.model.NotificationHelper(context);
		}



		@Override
		protected void onPreExecute() {
			// Called on the UI thread before doInBackground, so the upload notification exists
			// before the upload starts.
			mNotificationHelper.createUploadNotification();
		}


		/**
		 * Uploading file in background thread
		 * */
		@Override
		protected String doInBackground(String... params) {

			// onPostExecute runs only after this returns, so upflag already holds this run's
			// outcome when it is read.
			UploadFile();
			return null;
		}
		protected void onPostExecute(String file_url) {


			// The notification and the toast text both depend on upflag.
			if(upflag){
				mNotificationHelper.Uploadcompleted();
				Toast.makeText(getApplicationContext(), "Uploading Complete", Toast.LENGTH_LONG).show();

			}
			else{
				mNotificationHelper.failed();
				Toast.makeText(getApplicationContext(), "Unfortunately file is not Uploaded..", Toast.LENGTH_LONG).show();
			}


		}
	}

}
