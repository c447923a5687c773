/*
 * Lists books read from the local database, opens a detail screen for a tapped book, and lets a
 * book be shared, opened as a PDF, or downloaded. getdata copies every cursor row into ten
 * parallel lists, where one index is one book, and builds the adapter from them. readBook either
 * calls studyDownload or opens a local file. studyDownload fills activity fields that the Download
 * task copies when it is constructed. The task writes the book's status to the database before and
 * after fetching, then calls getdata again to refresh the lists.
 */
package dalbevik.ki.awaz;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;

import dalbevik.ki.awaz.adapter.FreeBookAdapter;
import dalbevik.ki.awaz.servicehandler.DbHelper;
import dalbevik.ki.awaz.servicehandler.HTTPURLConnection;

public class FreeBooks extends ActionBarActivity {

	/**
	 * The ten lists stay parallel: getdata adds one entry to each per cursor row, so one index
	 * names the same book in all of them.
	 */
	ArrayList<String> arrbookid = new ArrayList<String>();
	ArrayList<String> arrbookname = new ArrayList<String>();
	ArrayList<String> arrbookauther = new ArrayList<String>();
	ArrayList<String> arrsharelink = new ArrayList<String>();
	ArrayList<String> arrdownloadlink = new ArrayList<String>();
	ArrayList<String> arrimagelink = new ArrayList<String>();
	ArrayList<String> arrbookinfo = new ArrayList<String>();
	ArrayList<String> arrbooksize = new ArrayList<String>();
	ArrayList<String> arrbookpage = new ArrayList<String>();
	ArrayList<String> arrdownloadstatus = new ArrayList<String>();
	Cursor curserurl;
	private ListView lvFreeBook;
	private FreeBookAdapter adapter;
	private ProgressDialog pDialog;
	private DbHelper dbhelper;

	private HTTPURLConnection service;
	private HashMap<String, String> postDataParams;
	private String fileName;
	/**
	 * Holds the index of the last "." in fileName and is only printed to the log.
	 */
	private int result;
	private String[] urlSplit;
	private String root;
	private File newDir;
	/**
	 * Folder created under the external storage root; book files are written here.
	 */
	private String folderName = "DalbevikBooks/";
	private String download_link = "";
	private URL url;
	/**
	 * Index of the book being downloaded, read by the Download constructor.
	 */
	private int position = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_free_books);
		service = new HTTPURLConnection();
		dbhelper = new DbHelper(getApplicationContext());
		lvFreeBook = (ListView) findViewById(R.id.lvFreeBook);
		// Fills the lists before the click listener below can index them.
		getdata();
		lvFreeBook.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = new Intent(FreeBooks.this, FreeBookDetail.class);
				// The list position indexes the arrays directly because the adapter was built from
				// these same lists in the same order.
				i.putExtra("bookid", arrbookid.get(position));
				i.putExtra("bookname", arrbookname.get(position));
				i.putExtra("bookauther", arrbookauther.get(position));
				i.putExtra("bookinfo", arrbookinfo.get(position));
				i.putExtra("booksharelink", arrsharelink.get(position));
				i.putExtra("bookdownloadlink", arrdownloadlink.get(position));
				i.putExtra("imagelink", arrimagelink.get(position));
				i.putExtra("bookpage", arrbookpage.get(position));
				i.putExtra("booksize", arrbooksize.get(position));
				i.putExtra("downloadstatus", arrdownloadstatus.get(position));
				startActivity(i);
			}
		});

	}

	/**
	 * Rebuilds every list from the database and installs a fresh adapter, so it is called both at
	 * start and after each download finishes.
	 */
	public void getdata() {
		curserurl = dbhelper.getBookData();
		// On a null cursor the lists keep their old contents, but the adapter is still rebuilt
		// from them.
		if (curserurl != null) {
			// Clearing first keeps a reload after a download from appending duplicate rows.
			arrbookid.clear();
			arrbookname.clear();
			arrbookauther.clear();
			arrbookinfo.clear();
			arrsharelink.clear();
			arrdownloadlink.clear();
			arrimagelink.clear();
			arrbookpage.clear();
			arrbooksize.clear();
			arrdownloadstatus.clear();

			// An empty cursor fails moveToFirst, leaving every list empty.
			if (curserurl.moveToFirst()) {
				do {
					arrbookid.add(curserurl.getString(curserurl
							.getColumnIndex("book_id")));
					arrbookauther
							.add(curserurl.getString(curserurl
									.getColumnIndex("book_auther_name")));
					arrbookname.add(curserurl.getString(curserurl
							.getColumnIndex("book_name")));
					arrbookinfo.add(curserurl.getString(curserurl
							.getColumnIndex("book_info")));
					arrsharelink.add(curserurl.getString(curserurl
							.getColumnIndex("book_link")));
					arrdownloadlink.add(curserurl.getString(curserurl
							.getColumnIndex("download_link")));
					arrimagelink.add(curserurl.getString(curserurl
							.getColumnIndex("image_link")));
					arrbookpage.add(curserurl.getString(curserurl
							.getColumnIndex("pages")));
					arrbooksize.add(curserurl.getString(curserurl
							.getColumnIndex("size")));
					arrdownloadstatus.add(curserurl.getString(curserurl
							.getColumnIndex("downloadstatus")));
				} while (curserurl.moveToNext());
			}
			curserurl.close();
		}
		adapter = new FreeBookAdapter(FreeBooks.this, arrbookname,
				arrimagelink, arrbookpage, arrbooksize, arrdownloadstatus,
				arrbookauther);
		lvFreeBook.setAdapter(adapter);

	}

	/**
	 * Builds a plain-text message from the book's name, author and share link and lets the user
	 * choose an app through a chooser.
	 */
	public void shareBook(int pos) {
		String shareBody = "Mahnama Sunni Duniya " + arrbookname.get(pos)
				+ " Jise " + arrbookauther.get(pos)
				+ " Ne Likha Hai Lehaza Aapse Gujarish Hai Ke Ise Niche Ki Link Par Click Karkar Zarur Parhe...\n\nRead This Article\n"
				+ arrsharelink.get(pos)
				+ "\n\nSunni Duniya Urdu-Hindi Mein Online Free Mein Parhne Ke Liye Ya Iske Member Banneke Liye JRM Ki Website ya Dalbevik Ki Awaz par visit kare... \n\nDalbevik Ki Awaz Download Karane ke liye Niche Ki Link Par Click Kare \n https://play.google.com/store/apps/details?id=dalbevik.ki.awaz";
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
				"Dalbevik Ki Awaz" + "\n");
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
		startActivity(Intent.createChooser(sharingIntent, "Share via"));
	}

	/**
	 * Status "0" means the book is not on the device, so it is fetched; any other status treats
	 * the download-link entry as a local file path.
	 */
	public void readBook(int pos) {

		if (arrdownloadstatus.get(pos).equals("0")) {
			if (!arrdownloadlink.get(pos).equals("")) {
				studyDownload(pos);
			} else {
				Toast.makeText(getApplicationContext(),
						"Download link not available", 1000).show();
			}
		} else {
			// Here the stored link is read as a file path and opened with whatever app handles
			// PDFs.
			File file = new File(arrdownloadlink.get(pos));
			Uri path = Uri.fromFile(file);
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setDataAndType(path, "application/pdf");
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		}
	}

	/**
	 * Saves pos in the position field for the Download task, which copies the book's id and link
	 * from it when it is constructed.
	 */
	public void studyDownload(int pos) {
		position = pos;
		urlSplit = arrdownloadlink.get(pos).split("/");
		fileName = urlSplit[urlSplit.length - 1];
		result = fileName.lastIndexOf(".");
		System.out.println("File Name With Extension :" + fileName
				+ "extension is" + result);

		root = Environment.getExternalStorageDirectory().toString();
		newDir = new File(root + File.separator + folderName);
		// Creates the folder and any missing parents; if it already exists the call changes
		// nothing.
		newDir.mkdirs();

		// Two link shapes are accepted: one whose last segment contains ".pdf", and one containing
		// "=download", whose file is named after the book.
		if (fileName.contains(".pdf")) {
			if (!isInsideFolder(newDir, fileName)) {
				Toast.makeText(getApplicationContext(),
						"Book download link not available", 1000).show();
				return;
			}
			try {
				url = new URL(arrdownloadlink.get(pos));
			} catch (MalformedURLException e) {
				e.printStackTrace();
				// No earlier book's url is reused: the task fails and says so.
				url = null;
			}
			// fileName, newDir, url and position must be set before this line, because Download
			// reads them when it is constructed.
			new Download(getApplicationContext())
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		} else if (arrdownloadlink.get(pos).contains("=download")) {
			fileName = arrbookname.get(pos) + ".pdf";
			// A book name holding "/" or ".." could resolve outside the folder; such names are
			// refused before any file is written.
			if (!isInsideFolder(newDir, fileName)) {
				Toast.makeText(getApplicationContext(),
						"Book download link not available", 1000).show();
				return;
			}
			try {
				url = new URL(arrdownloadlink.get(pos));
			} catch (MalformedURLException e) {
				e.printStackTrace();
				// No earlier book's url is reused: the task fails and says so.
				url = null;
			}

			new Download(getApplicationContext())
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		} else {
			Toast.makeText(getApplicationContext(),
					"Book download link not available", 1000).show();

		}

	}

	/**
	 * The trailing separator stops a sibling folder like "DalbevikBooks2" from passing the prefix
	 * test. If the path cannot be resolved, the name is treated as outside.
	 */
	private boolean isInsideFolder(File dir, String name) {
		try {
			String base = dir.getCanonicalPath() + File.separator;
			// For dir "/sdcard/DalbevikBooks", name "b.pdf" resolves to
			// "/sdcard/DalbevikBooks/b.pdf" and passes, while "../b.pdf" resolves to
			// "/sdcard/b.pdf" and fails.
			return new File(dir, name).getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	// download Book From Server
	private class Download extends AsyncTask<Void, Void, Void> {
		Context context;
		private NotificationHelper mNotificationHelper;
		/**
		 * Fixed at construction from the activity fields, so a download started later does not
		 * move this one.
		 */
		String path = newDir + "/" + fileName;
		private URL url;
		/**
		 * Kept so onPostExecute can restore the original link if the download fails.
		 */
		private String bookid, link;
		/**
		 * Set in doInBackground and read in onPostExecute, which AsyncTask runs after the
		 * background work ends.
		 */
		private boolean failed;

		/**
		 * Copies url, book id and link from the activity now, because the activity fields change
		 * when another download starts.
		 */
		public Download(Context context) {

			this.context = context;
			url = FreeBooks.this.url;
			bookid = arrbookid.get(position);
			link = arrdownloadlink.get(position);
			mNotificationHelper = new NotificationHelper(context, path, 1);

		}

		@Override
		protected void onPreExecute() {
			// Status "1" and the target path are written before the background work begins, while
			// the book is downloading.
			dbhelper.updateDownloadStatus(bookid, "1", path);
			mNotificationHelper.createNotification();
		}

		@Override
		protected Void doInBackground(Void... params) {
			InputStream input = null;
			OutputStream output = null;
			try {

				// A null url from a bad link throws here, and the catch below turns it into a
				// reported failure.
				URLConnection conexion = url.openConnection();
				conexion.connect();
				// this will be useful so that you can show a tipical 0-100%
				// progress bar
				int lenghtOfFile = conexion.getContentLength();
				// download the file
				input = new BufferedInputStream(url.openStream());
				output = new FileOutputStream(path);
				byte data[] = new byte[1024];
				long total = 0;
				int count;
				while ((count = input.read(data)) != -1) {
					// For a 1,024,000-byte file, after 512,000 bytes the percentage is 512000 *
					// 100 / 1024000 = 50.
					total += count;
					// report the progress directly to the notification, when the length is known
					if (lenghtOfFile > 0)
						onProgressUpdate((int) (total * 100 / lenghtOfFile));
					output.write(data, 0, count);
				}
				output.flush();
			} catch (Exception e) {
				// No partial file is left, and onPostExecute reports the failure.
				failed = true;
				// A non-null output means the file was created, so the partial copy is deleted.
				if (output != null)
					new File(path).delete();
			} finally {
				// Both streams are closed whether the copy succeeded or not; errors while closing
				// are ignored.
				try {
					if (output != null)
						output.close();
					if (input != null)
						input.close();
				} catch (IOException e) {
				}
			}
			return null;
		}

		protected void onProgressUpdate(Integer... progress) {
			Log.d("Progress ", "" + progress[0]);
			mNotificationHelper.progressUpdate(progress[0]);
		}

		@Override
		protected void onPostExecute(Void result) {
			Log.d("File PAth", path);
			if (failed) {
				// The book goes back to status "0" with its link, so it can be fetched again.
				dbhelper.updateDownloadStatus(bookid, "0", link);
				mNotificationHelper.failed();
			} else {
				// Status "2" marks the book as stored at path.
				dbhelper.updateDownloadStatus(bookid, "2", path);
				mNotificationHelper.completed();
			}

			// Runs on the UI thread, so the list can be rebuilt here and readBook sees the new
			// status.
			getdata();
		}

	}

}
