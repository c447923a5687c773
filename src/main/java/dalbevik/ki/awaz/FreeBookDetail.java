/*
 * Shows one book passed in through Intent extras, lists its chapters from the local database, and
 * lets the user share, download or open the book and each chapter as a PDF. A download-status
 * string decides the action: "0" means fetch the link, and any other value means the stored link
 * is a local file to open in a PDF viewer. studyDownload sets shared fields such as url, fileName,
 * newDir, position and downdoc, then starts a Download task. That task marks the database row,
 * streams the file and finally stores status "2" with the path or "0" with the link, after which
 * getChapterDetail reloads the chapters.
 */
package dalbevik.ki.awaz;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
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

import dalbevik.ki.awaz.adapter.FreeChapterAdapter;
import dalbevik.ki.awaz.servicehandler.DbHelper;
import dalbevik.ki.awaz.servicehandler.ImageLoader;

public class FreeBookDetail extends BaseActivity {

	private FreeChapterAdapter adapter;
	private ListView lvChapter;

	private TextView bookname,bookname1,tvSize,tvPage;
	private TextView tvBookAuther;

	private ImageView bookimage,btnPrice,btnShare;

	private String[] navMenuTitles;
	private TypedArray navMenuIcons;

	/**
	 * All are read from Intent extras in onCreate. download_status and download_link are
	 * overwritten when a whole-book download succeeds.
	 */
	private String book_id,book_name,book_info,share_link,download_link,image_link,pages,size,download_status,bookauther;
	private ImageLoader loader;
	private DbHelper dbhelper;

	/**
	 * Chapter rows for book_id; closed once getChapterDetail has copied them into the lists.
	 */
	Cursor curserurl;

	private URL url;
	private String fileName;
	private File newDir;

	private String root;
	/**
	 * Folder under external storage for whole books; chapters go into its Chapter subfolder.
	 */
	private String folderName="DalbevikBooks/";

	/**
	 * downdoc is 1 for a chapter download, which uses position as the chapter index, and 2 for the
	 * whole book. Download copies both when it is constructed, to pick the database row it updates.
	 */
	private int position=0;
	private int downdoc=0;

	private String[] urlSplit;
	private int result;

	/**
	 * Parallel lists with one entry per chapter row, in cursor order. The same index names the
	 * same chapter in each list, and pos in shareBook, readBook and studyDownload indexes them.
	 */
	ArrayList<String> arrchapterid = new ArrayList<String>();
	ArrayList<String> arrchaptername = new ArrayList<String>();
	ArrayList<String> arrchapterauther = new ArrayList<String>();
	ArrayList<String> arrsharelink = new ArrayList<String>();
	ArrayList<String> arrdownloadlink = new ArrayList<String>();
	ArrayList<String> arrchaptersize = new ArrayList<String>();
	ArrayList<String> arrchapterpage = new ArrayList<String>();
	ArrayList<String> arrdownloadstatus = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.free_book_detail);
		navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
		navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
		set(navMenuTitles, navMenuIcons);

		Intent i = getIntent();

		dbhelper =new DbHelper(getApplicationContext());
		book_id = i.getStringExtra("bookid");
		book_name = i.getStringExtra("bookname");
		bookauther = i.getStringExtra("bookauther");
		book_info = i.getStringExtra("bookinfo");
		share_link = i.getStringExtra("booksharelink");
		download_link = i.getStringExtra("bookdownloadlink");
		image_link = i.getStringExtra("imagelink");
		pages = i.getStringExtra("bookpage");
		size = i.getStringExtra("booksize");
		download_status = i.getStringExtra("downloadstatus");

		lvChapter = (ListView) findViewById(R.id.lvChapter);
		bookname = (TextView) findViewById(R.id.bookname);
		bookname1 = (TextView) findViewById(R.id.bookname1);
		tvSize = (TextView) findViewById(R.id.tvSize);
		tvPage = (TextView) findViewById(R.id.tvPage);

		bookimage = (ImageView) findViewById(R.id.bookimage);
		btnPrice = (ImageView) findViewById(R.id.btnPrice);
		btnShare = (ImageView) findViewById(R.id.btnShare);

		loader =new ImageLoader(this);
		loader.DisplayImage(image_link, bookimage);
		bookname.setText(book_name);
		bookname1.setText(book_name);
		tvSize.setText("Size :"+size);
		tvPage.setText("Pages :"+pages);

		// Status "0" shows the download icon; any other status shows the read icon.
		if(download_status.equals("0")){
			btnPrice.setImageResource(R.drawable.ic_down1);	
		}else{
			btnPrice.setImageResource(R.drawable.ic_read);
		}
		getChapterDetail();


		// Shares a text message with the book's name, author and share link through the system
		// chooser.
		btnShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String shareBody = "Mahnama Sunni Duniya "+book_name+" Jise "+bookauther+" Ne Likha Hai Lehaza Aapse Gujarish Hai Ke Ise "
						+ "Niche Ki Link Par Click Karkar Zarur Parhe...\n\n"
						+ "Read This Article\n"+share_link
						+"\n\nSunni Duniya Urdu-Hindi Mein Online Free Mein Parhne Ke Liye Ya Iske Member Banneke Liye ABC Ki Website ya Dalbevik Ki Awaz par visit kare... \n\n"
						+ "Dalbevik Ki Awaz Download Karane ke liye Niche Ki Link Par Click Kare \n https://play.google.com/store/apps/details?id=dalbevik.ki.awaz";
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Dalbevik Ki Awaz\n");
				sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
				startActivity(Intent.createChooser(sharingIntent, "Share via"));
			}
		});


		btnPrice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// If the book is not downloaded, an empty link gets only a toast. Otherwise
				// download_link holds the saved file's path, which is opened as a PDF by an
				// outside viewer.
				if(download_status.equals("0")){
					if(!download_link.equals("")){
						studyDownload();
					}else{
						Toast.makeText(getApplicationContext(), "Download link not available", 1000).show();
					}
				}else{
					File file = new File(download_link);
					Uri path = Uri.fromFile(file);
					Intent i=new Intent(Intent.ACTION_VIEW);
					i.setDataAndType(path, "application/pdf");
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				}
			}
		});

	}

	/**
	 * Builds the same message as the book share from the chapter at pos; a pos outside the lists'
	 * range throws IndexOutOfBoundsException.
	 */
	public void shareBook(int pos){
		String shareBody = "Mahnama Sunni Duniya "+arrchaptername.get(pos)+" Jise "+arrchapterauther.get(pos)+" Ne Likha Hai Lehaza Aapse Gujarish Hai Ke Ise "
				+ "Niche Ki Link Par Click Karkar Zarur Parhe...\n\n"
				+ "Read This Article\n"+arrsharelink.get(pos)
				+"\n\nSunni Duniya Urdu-Hindi Mein Online Free Mein Parhne Ke Liye Ya Iske Member Banneke Liye ABC Ki Website ya Dalbevik Ki Awaz par visit kare... \n\n"
				+ "Dalbevik Ki Awaz Download Karane ke liye Niche Ki Link Par Click Kare \n https://play.google.com/store/apps/details?id=dalbevik.ki.awaz";
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Dalbevik Ki Awaz\n");
		sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
		startActivity(Intent.createChooser(sharingIntent, "Share via"));
	}

	/**
	 * Chapter version of the download button: status "0" fetches the link, and any other status
	 * treats the link as a local path opened as a PDF.
	 */
	public void readBook(int pos){
		if(arrdownloadstatus.get(pos).equals("0")){
			if(!arrdownloadlink.get(pos).equals("")){
				studyDownload(pos);
			}else{
				Toast.makeText(getApplicationContext(), "Download link not available", 1000).show();
			}
		}else{
			File file = new File(arrdownloadlink.get(pos));
			Uri path = Uri.fromFile(file);
			Intent i=new Intent(Intent.ACTION_VIEW);
			i.setDataAndType(path, "application/pdf");
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		}
	}

	/**
	 * Rebuilds all eight lists from the database and sets a new adapter, so the screen shows
	 * status changes made by Download. A null cursor leaves the lists and adapter as they were,
	 * and an empty one gives an empty list.
	 */
	public void getChapterDetail(){
		curserurl=dbhelper.getchapterData(book_id);
		if(curserurl!=null){
			arrchapterid.clear();
			arrchaptername.clear();
			arrchapterauther.clear();
			arrdownloadlink.clear();
			arrsharelink.clear();
			arrchapterpage.clear();
			arrchaptersize.clear();
			arrdownloadstatus.clear();
			if (curserurl.moveToFirst()) {
				do {
					arrchapterid.add(curserurl.getString(curserurl.getColumnIndex("chapter_id")));
					arrchapterauther.add(curserurl.getString(curserurl.getColumnIndex("chapter_auther")));
					arrchaptername.add(curserurl.getString(curserurl.getColumnIndex("chapter_name")));
					arrsharelink.add(curserurl.getString(curserurl.getColumnIndex("chapter_link")));
					arrdownloadlink.add(curserurl.getString(curserurl.getColumnIndex("download_link")));
					arrchapterpage.add(curserurl.getString(curserurl.getColumnIndex("pages")));
					arrchaptersize.add(curserurl.getString(curserurl.getColumnIndex("size")));
					arrdownloadstatus.add(curserurl.getString(curserurl.getColumnIndex("downloadstatus")));
				} while (curserurl.moveToNext());
			}
			curserurl.close();
			adapter = new FreeChapterAdapter(FreeBookDetail.this,arrchaptername,arrchapterpage,arrchaptersize,arrdownloadstatus,arrchapterauther);
			lvChapter.setAdapter(adapter);
		}
	}

	/**
	 * Saves into DalbevikBooks/Chapter, named after the last URL segment. For example
	 * ".../files/ch1.pdf" gives "ch1.pdf", and result holds the index of its last dot, here 3.
	 */
	public void studyDownload(int pos){
		position = pos;
		downdoc=1;
		// A link with no "/" splits into one segment, the whole link, which then becomes the file
		// name.
		urlSplit = arrdownloadlink.get(pos).split("/");
		fileName = urlSplit[urlSplit.length - 1];
		result = fileName.lastIndexOf(".");
		System.out.println("File Name With Extension :"+fileName+"extension is"+result);

		root = Environment.getExternalStorageDirectory().toString();
		// mkdirs creates the folder and any missing parents. Its result is not checked, so a
		// folder that cannot be created surfaces as a failed download when the output file cannot
		// be opened.
		newDir = new File(root + File.separator + folderName+"/Chapter");
		newDir.mkdirs();

		// A name containing .pdf keeps the URL's name, and a link containing =download takes the
		// chapter name plus .pdf. Any other link only gets a toast, and nothing is saved.
		if(fileName.contains(".pdf")){
			try {
				url = new URL(arrdownloadlink.get(pos));
			} catch (MalformedURLException e) {
				e.printStackTrace();
				// No earlier link's url is reused: the task fails and says so.
				url = null;
			}
			Download download = new Download(getApplicationContext());
			download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		else if(arrdownloadlink.get(pos).contains("=download")){
			// getName keeps only the text after the last separator, so a chapter named Part 1/2 is
			// saved as 2.pdf.
			fileName =new File(arrchaptername.get(pos)+".pdf").getName();
			try {
				url = new URL(arrdownloadlink.get(pos));
			} catch (MalformedURLException e) {
				e.printStackTrace();
				// No earlier link's url is reused: the task fails and says so.
				url = null;
			}
			Download download = new Download(getApplicationContext());
			download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		else{
			Toast.makeText(getApplicationContext(), "Book download link not available", 1000).show();
		}
	}

	/**
	 * Whole-book version of studyDownload(int). It saves into DalbevikBooks/ and is named after
	 * book_name when the link has no .pdf name.
	 */
	public void studyDownload(){
		// No position is set here. downdoc 2 makes Download use book_id and download_link instead
		// of a chapter row.
		downdoc=2;
		urlSplit = download_link.split("/");
		fileName = urlSplit[urlSplit.length - 1];
		result = fileName.lastIndexOf(".");
		System.out.println("File Name With Extension :"+fileName+"extension is"+result);

		root = Environment.getExternalStorageDirectory().toString();
		newDir = new File(root + File.separator + folderName);
		newDir.mkdirs();

		if(fileName.contains(".pdf")){
			try {
				url = new URL(download_link);
			} catch (MalformedURLException e) {
				e.printStackTrace();
				// No earlier link's url is reused: the task fails and says so.
				url = null;
			}
			Download download = new Download(getApplicationContext());
			download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		else if(download_link.contains("=download")){
			// Named after book_name by the same rule: only the text after the last separator is
			// kept.
			fileName =new File(book_name+".pdf").getName();
			try {
				url = new URL(download_link);
			} catch (MalformedURLException e) {
				e.printStackTrace();
				// No earlier link's url is reused: the task fails and says so.
				url = null;
			}
			Download download = new Download(getApplicationContext());
			download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		else{
			Toast.makeText(getApplicationContext(), "Book download link not available", 1000).show();
		}
	}

	/**
	 * path, url, downdoc and the row's id and link are fixed from the activity's fields when the
	 * task is created, so studyDownload must set them first. Changing them later, as a second
	 * download does, does not affect a running task.
	 */
	private class Download extends AsyncTask<Void, Void, Void> {
		Context context;
		private NotificationHelper mNotificationHelper;
		/**
		 * Field initializers run before the constructor body, so this joins newDir and fileName as
		 * they stand at construction, for example .../DalbevikBooks/book.pdf.
		 */
		String path = newDir+"/"+fileName;
		private URL url;
		private int downdoc;
		private String chapterid,link;
		private boolean failed;

		public  Download(Context context) {
			this.context = context;
			url = FreeBookDetail.this.url;
			downdoc = FreeBookDetail.this.downdoc;
			// A whole book has no chapter row, so chapterid stays null, and the book's own link is
			// kept for a reset after failure.
			chapterid = downdoc==2 ? null : arrchapterid.get(position);
			link = downdoc==2 ? download_link : arrdownloadlink.get(position);
			mNotificationHelper = new NotificationHelper(context,path,1);
		}

		@Override
		protected void onPreExecute() {
			if(downdoc==2){
				// The target path is recorded with status "1" before the transfer and with status
				// "2" in onPostExecute once it succeeds.
				dbhelper.updateDownloadStatus(book_id,"1",path);	
			}else{
				// A chapter download marks only its own row, found by the id copied in the
				// constructor.
				dbhelper.updateChapterDownloadStatus(chapterid,"1",path);
			}
			mNotificationHelper.createNotification();

		}

		@Override
		protected Void doInBackground(Void... arg0) {
			InputStream input = null;
			OutputStream output = null;
			try {

				// The length comes from this first connection, and the bytes are read from a
				// second one opened by url.openStream(). A null url throws here and is caught
				// below.
				URLConnection conexion = url.openConnection();
				conexion.connect();
				// getContentLength gives -1 when the server reports no length.
				int lenghtOfFile = conexion.getContentLength();
				input = new BufferedInputStream(url.openStream());
				output = new FileOutputStream(path);
				// Copied in 1024-byte blocks; read returns -1 at the end of the stream.
				byte data[] = new byte[1024];

				long total = 0;
				int count;

				while ((count = input.read(data)) != -1) {
					// total is a long, so total * 100 does not overflow for files over about 21
					// MB, which it would as an int.
					total += count;
					// Percent of the reported length, for example 524288 of 2097152 bytes gives
					// 25. An unknown length gives no progress.
					if (lenghtOfFile > 0)
						onProgressUpdate((int) (total * 100 / lenghtOfFile));
					output.write(data, 0, count);
				}

				output.flush();

			} catch (Exception e) {
				// No partial file is left, and onPostExecute reports the failure.
				failed = true;
				// output is non-null only once the target file has been opened, so an error before
				// that deletes nothing.
				if (output != null) new File(path).delete();
			} finally {
				try {
					// Errors while closing are ignored, because the outcome is already recorded in
					// failed.
					if (output != null) output.close();
					if (input != null) input.close();
				} catch (IOException e) {}
			}
			return null;
		}

		protected void onProgressUpdate(Integer... progress) {
			Log.d("Progress ",""+progress[0]);
			mNotificationHelper.progressUpdate(progress[0]);
		}

		@Override
		protected void onPostExecute(Void result) {
			Log.d("File PAth",path);
			if(failed){
				// The row goes back to status "0" with its link, so it can be fetched again.
				if(downdoc==2){
					dbhelper.updateDownloadStatus(book_id,"0",link);
				}else{
					dbhelper.updateChapterDownloadStatus(chapterid,"0",link);
					// Reloads the chapters so the list shows status "0" again.
					getChapterDetail();
				}
				mNotificationHelper.failed();
				return;
			}
			if(downdoc==2){
				dbhelper.updateDownloadStatus(book_id,"2",path);	
				// Updates the in-memory copies as well, so the next btnPrice click opens path
				// instead of downloading again.
				download_status="2";
				download_link=path;
				btnPrice.setImageResource(R.drawable.ic_read);
			}else{
				dbhelper.updateChapterDownloadStatus(chapterid,"2",path);
				// Reloads the chapter rows so the adapter shows the new status and path.
				getChapterDetail();
			}
			mNotificationHelper.completed();
		}
	}
}
