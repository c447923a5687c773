/*
 * Stores the app's local data in one SQLite file with seven tables: three song lists that share
 * link, name, singer, time, image and status columns, push notifications, per-day date markers,
 * book details and book chapters. Each write method opens the writable database, applies one
 * insert, delete or update, and closes it again. Each read method opens the readable database and
 * returns a Cursor, which the caller must read and close. Every operation stores its handle in the
 * shared dataBase field, so calls on one instance replace each other's handle. Rows are matched by
 * link, _id, book_id, chapter_id or t_date rather than by position.
 */
package dalbevik.ki.awaz.servicehandler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DbHelper extends SQLiteOpenHelper {

	/**
	 * Table names; some queries below spell the same names as literal text instead of using these
	 * constants, so renaming a table means changing both places.
	 */
	public static final String TABLE1_NAME = "tbl_favorite";
	public static final String TABLE2_NAME = "tbl_push_notification";
	public static final String TABLE3_NAME = "tbl_online_songs";
	public static final String TABLE4_NAME = "tbl_day_status";
	public static final String TABLE5_NAME = "tbl_online_bayan";
	public static final String TABLE6_NAME = "tbl_book_detail";
	public static final String TABLE7_NAME = "tbl_book_chapter";

	/**
	 * _id is the INTEGER PRIMARY KEY autoincrement column in all seven tables; where a constant is
	 * reused across tables, those tables share that column name.
	 */
	public static final String KEY_ID = "_id";
	public static final String KEY_LINK = "link";
	public static final String KEY_SONG_NAME = "songname";
	public static final String KEY_SINGER = "singer";
	public static final String KEY_TIME = "time";
	public static final String KEY_IMAGE = "image";
	public static final String KEY_STATUS = "status";

	public static final String KEY_TITLE = "title";
	public static final String KEY_CONTENT = "content";
	public static final String KEY_DATE = "t_date";
	public static final String KEY_URL = "url";
	public static final String KEY_URL1 = "url1";
	public static final String KEY_URL_NAME = "urlname";
	public static final String KEY_URL1_NAME = "url1name";
	public static final String KEY_IMAGE1 = "image1";
	public static final String KEY_IMAGE1_NAME = "image1name";
	public static final String KEY_IMAGE_NAME = "imagename";
	public static final String KEY_ISREGISTERED = "isregistered";
	public static final String KEY_DOWNLOAD_COUNT = "download_count";
	public static final String KEY_PLAY_COUNT = "play_count";

	public static final String KEY_SONG_TYPE = "song_type";
	public static final String KEY_FLAG = "flag";

	/**
	 * KEY_BOOK_ID and KEY_BOOK_DOWNLOAD_STATUS are also columns of the chapter table, which is how
	 * getchapterData finds the chapters of a book.
	 */
	public static final String KEY_BOOK_ID = "book_id";
	public static final String KEY_BOOK_NAME = "book_name";
	public static final String KEY_BOOK_INFO = "book_info";
	public static final String KEY_BOOK_BOOK_LINK = "book_link";
	public static final String KEY_BOOK_DOWNLOAD_LINK = "download_link";
	public static final String KEY_BOOK_IMAGE_URL = "image_link";
	public static final String KEY_BOOK_PAGES = "pages";
	public static final String KEY_BOOK_SIZE = "size";
	public static final String KEY_BOOK_DOWNLOAD_STATUS = "downloadstatus";
	public static final String KEY_BOOK_AUTHER_NAME = "book_auther_name";

	
	////////////////////////// CHAPTER DETAILS /////////////////////////
	
	public static final String KEY_CHAPTER_ID = "chapter_id";
	public static final String KEY_CHAPTER_NAME = "chapter_name";
	public static final String KEY_CHAPTER_AUTHER = "chapter_auther";
	public static final String KEY_CHAPTER_LINK = "chapter_link";
	/**
	 * Same column name as KEY_BOOK_DOWNLOAD_LINK, and the pages and size keys below match the book
	 * keys too, so either constant addresses the chapter column; updateChapterDownloadStatus
	 * writes KEY_BOOK_DOWNLOAD_LINK into the chapter table on that basis.
	 */
	public static final String KEY_CHAPTER_DOWNLOAD_LINK = "download_link";
	public static final String KEY_CHAPTER_PAGES = "pages";
	public static final String KEY_CHAPTER_SIZE = "size";
	
	/**
	 * Assigned inside onCreate each time it runs and hold nothing before the first creation.
	 */
	private static String CREATE_TABLE1;
	private static String CREATE_TABLE2;
	private static String CREATE_TABLE3;
	private static String CREATE_TABLE4;
	private static String CREATE_TABLE5;
	private static String CREATE_TABLE6;
	private static String CREATE_TABLE7;

	/**
	 * Joined to the external files directory in the constructor to form the full file path.
	 */
	static String DATABASE_NAME = "db_dalbevik1";

	/**
	 * Write methods close this handle before returning; read methods leave it open because the
	 * returned Cursor reads through it.
	 */
	private SQLiteDatabase dataBase = null;
	/**
	 * Each write method assigns a fresh ContentValues here before filling it.
	 */
	private ContentValues cValues;
	private Cursor cursor;
	private long lastId;

	/**
	 * Passing an absolute path instead of a bare name puts the file under the app's external files
	 * directory rather than the default database folder. With version 1, onCreate runs once for a
	 * new file, and onUpgrade runs only if this number is raised.
	 */
	public DbHelper(Context context) {
		super(context, context.getExternalFilesDir(null).getAbsolutePath()
				+ "/" + DATABASE_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// Favorites table: image is a BLOB holding the bytes passed to insertData, and status is
		// text.
		CREATE_TABLE1 = "CREATE TABLE " + TABLE1_NAME + "(" + KEY_ID
				+ " INTEGER PRIMARY KEY autoincrement, " + KEY_LINK
				+ " TEXT, " + KEY_SONG_NAME + " TEXT, " + KEY_SINGER + " TEXT, "
				+ KEY_TIME + " TEXT, " + KEY_IMAGE + " BLOB, " + KEY_STATUS
				+ " TEXT )";

		// The notification table stores both images and both URLs as TEXT, each with its own
		// display-name column.
		CREATE_TABLE2 = "CREATE TABLE " + TABLE2_NAME + "(" + KEY_ID
				+ " INTEGER PRIMARY KEY autoincrement, " + KEY_TITLE
				+ " TEXT, " + KEY_CONTENT + " TEXT, " + KEY_DATE + " TEXT, "
				+ KEY_IMAGE + " TEXT, " + KEY_IMAGE1 + " TEXT, " + KEY_IMAGE_NAME + " TEXT, " + KEY_IMAGE1_NAME + " TEXT, " + KEY_STATUS
				+ " TEXT, " + KEY_URL + " TEXT, " + KEY_URL1 + " TEXT, "+ KEY_URL_NAME + " TEXT, "+ KEY_URL1_NAME + " TEXT, "+ KEY_ISREGISTERED + " TEXT )";

		// The online-song table and the bayan table share one layout: the favorite columns plus
		// download_count and play_count, both stored as TEXT.
		CREATE_TABLE3 = "CREATE TABLE " + TABLE3_NAME + "(" + KEY_ID
				+ " INTEGER PRIMARY KEY autoincrement, " + KEY_LINK
				+ " TEXT, " + KEY_SONG_NAME + " TEXT, " + KEY_SINGER + " TEXT, "
				+ KEY_TIME + " TEXT, " + KEY_IMAGE + " BLOB, " + KEY_DOWNLOAD_COUNT
				+ " TEXT, " + KEY_PLAY_COUNT + " TEXT, " + KEY_STATUS
				+ " TEXT )";

		// Day-status rows hold only a date string.
		CREATE_TABLE4 = "CREATE TABLE " + TABLE4_NAME + "(" + KEY_ID
				+ " INTEGER PRIMARY KEY autoincrement, " + KEY_DATE
				+ " TEXT )";

		CREATE_TABLE5 = "CREATE TABLE " + TABLE5_NAME + "(" + KEY_ID
				+ " INTEGER PRIMARY KEY autoincrement, " + KEY_LINK
				+ " TEXT, " + KEY_SONG_NAME + " TEXT, " + KEY_SINGER + " TEXT, "
				+ KEY_TIME + " TEXT, " + KEY_IMAGE + " BLOB, " + KEY_DOWNLOAD_COUNT
				+ " TEXT, " + KEY_PLAY_COUNT + " TEXT, " + KEY_STATUS
				+ " TEXT )";

		CREATE_TABLE6 = "CREATE TABLE " + TABLE6_NAME + "(" + KEY_ID
				+ " INTEGER PRIMARY KEY autoincrement, " + KEY_BOOK_ID
				+ " TEXT, " + KEY_BOOK_NAME + " TEXT, "  + KEY_BOOK_AUTHER_NAME + " TEXT, " + KEY_BOOK_INFO + " TEXT, "
				+ KEY_BOOK_BOOK_LINK + " TEXT, " + KEY_BOOK_DOWNLOAD_LINK
				+ " TEXT, " + KEY_BOOK_IMAGE_URL + " TEXT, " + KEY_BOOK_PAGES
				+ " TEXT, " + KEY_BOOK_SIZE + " TEXT, " + KEY_BOOK_DOWNLOAD_STATUS + " TEXT )";
		
		// Chapter rows carry their parent book_id and reuse the book download-status column name.
		CREATE_TABLE7 = "CREATE TABLE " + TABLE7_NAME + "(" + KEY_ID
				+ " INTEGER PRIMARY KEY autoincrement, " + KEY_CHAPTER_ID
				+ " TEXT, " + KEY_BOOK_ID + " TEXT, "  + KEY_CHAPTER_NAME + " TEXT, " + KEY_CHAPTER_AUTHER + " TEXT, "
				+ KEY_CHAPTER_LINK + " TEXT, " + KEY_CHAPTER_DOWNLOAD_LINK
				+ " TEXT, " + KEY_CHAPTER_PAGES
				+ " TEXT, " + KEY_CHAPTER_SIZE + " TEXT, " + KEY_BOOK_DOWNLOAD_STATUS + " TEXT )";
	
		
		
		// CREATE TABLE without IF NOT EXISTS fails if the table already exists, which is why
		// onUpgrade drops every table before calling back into onCreate.
		db.execSQL(CREATE_TABLE1);
		db.execSQL(CREATE_TABLE2);
		db.execSQL(CREATE_TABLE3);
		db.execSQL(CREATE_TABLE4);
		db.execSQL(CREATE_TABLE5);
		db.execSQL(CREATE_TABLE6);
		db.execSQL(CREATE_TABLE7);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Upgrading discards every stored row: all seven tables are dropped and recreated empty,
		// with no copying of old data.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE1_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE2_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE3_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE4_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE5_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE6_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE7_NAME);
		onCreate(db);

	}

	/**
	 * Status is always set to "Active". No check is made for an existing row with the same link,
	 * so adding a song twice stores two rows, and delete_favorite removes both.
	 */
	public void insertData(String song_link, String song_name, String singer,
			String time, byte[] image) {
		dataBase = this.getWritableDatabase();
		cValues = new ContentValues();
		cValues.put(KEY_LINK, song_link);
		cValues.put(KEY_SONG_NAME, song_name);
		cValues.put(KEY_SINGER, singer);
		cValues.put(KEY_TIME, time);
		cValues.put(KEY_IMAGE, image);
		cValues.put(KEY_STATUS, "Active");
		dataBase.insert(TABLE1_NAME, null, cValues);
		dataBase.close();
	}

	/**
	 * Returns every favorite row with all columns, or null if opening or querying throws.
	 */
	public Cursor getRecordFavorite() {
		try {
			dataBase = this.getReadableDatabase();
			cursor = dataBase.rawQuery("select * from tbl_favorite", null);
			return cursor;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Removes every favorite whose link equals song_link exactly.
	 */
	public void delete_favorite(String song_link) {
		dataBase = this.getWritableDatabase();

		dataBase.delete(TABLE1_NAME, "link=?", new String[] { song_link });
		dataBase.close();
	}

	/**
	 * Parameters are not in column order: image1name goes to imagename, image2name to image1name,
	 * link1name to urlname, and link2name to url1name.
	 */
	public void insertNotification(String title, String content, String date,
			String image, String image1, String url,String isregistered, String url1,String link1name,String link2name,String image1name, String image2name) {
		
		// Writes title, content and the first image value to the debug log before the insert.
		Log.d("Notification value", title+"  "+content+"  "+image);
		dataBase = this.getWritableDatabase();
		cValues = new ContentValues();
		cValues.put(KEY_TITLE, title);
		cValues.put(KEY_CONTENT, content);
		cValues.put(KEY_DATE, date);
		cValues.put(KEY_IMAGE, image);
		cValues.put(KEY_IMAGE1, image1);
		cValues.put(KEY_IMAGE_NAME, image1name);
		cValues.put(KEY_IMAGE1_NAME, image2name);
		cValues.put(KEY_STATUS, "Active");
		cValues.put(KEY_URL, url);
		cValues.put(KEY_URL1, url1);
		cValues.put(KEY_URL_NAME, link1name);
		cValues.put(KEY_URL1_NAME, link2name);
		cValues.put(KEY_ISREGISTERED, isregistered);
		dataBase.insert(TABLE2_NAME, null, cValues);
		dataBase.close();
	}

	/**
	 * LIMIT 0,20 skips no rows and takes 20, so with the descending _id order the cursor holds at
	 * most the 20 newest notifications; older rows stay in the table.
	 */
	public Cursor getRecordNotification() {
		try {
			dataBase = this.getReadableDatabase();

			cursor = dataBase.rawQuery(
					"select * from tbl_push_notification ORDER BY _id DESC LIMIT 0,20", null);
			return cursor;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The Integer id is turned into text for the selection argument.
	 */
	public void deleteNotification(Integer id) {
		dataBase = this.getWritableDatabase();

		dataBase.delete("tbl_push_notification", "_id=?",
				new String[] { id.toString() });
		dataBase.close();
	}

	/**
	 * Both counters start as the text "0", and updatenath later overwrites them by link.
	 */
	public void insertData_online(String song_link, String song_name,
			String singer, String time, byte[] image) {
		dataBase = this.getWritableDatabase();
		cValues = new ContentValues();
		cValues.put(KEY_LINK, song_link);
		cValues.put(KEY_SONG_NAME, song_name);
		cValues.put(KEY_SINGER, singer);
		cValues.put(KEY_TIME, time);
		cValues.put(KEY_IMAGE, image);
		cValues.put(KEY_DOWNLOAD_COUNT, "0");
		cValues.put(KEY_PLAY_COUNT, "0");
		cValues.put(KEY_STATUS, "Active");
		dataBase.insert(TABLE3_NAME, null, cValues);
		dataBase.close();
	}

	public Cursor getRecordOnline() {
		try {
			dataBase = this.getReadableDatabase();
			cursor = dataBase.rawQuery("select * from tbl_online_songs", null);
			return cursor;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Wraps the filter in % so it matches anywhere in songname or singer; for example, "ali"
	 * becomes "%ali%" and finds both a singer "Ali Khan" and a song "Khayali", because SQLite LIKE
	 * ignores ASCII case by default. An empty filter gives "%%", which matches every row whose
	 * songname or singer is not null. Because the distinct flag is set and _id is not selected,
	 * rows whose five selected columns are identical collapse into one.
	 */
	public Cursor getRecordOnlineFilter(String filter) {
		try {
			dataBase = this.getReadableDatabase();
			cursor = dataBase.query(true, "tbl_online_songs", new String[] {
					"songname", "time", "link", "singer", "image" },
					"songname LIKE ? or singer LIKE ?", new String[] {
							"%" + filter + "%", "%" + filter + "%" }, null,
					null, null, null);
			return cursor;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Closes any handle still open from an earlier read before opening for writing, then removes
	 * every online-song row with this link.
	 */
	public void delete_song(String song_link) {
		if (dataBase != null && dataBase.isOpen())
			dataBase.close();
		dataBase = this.getWritableDatabase();

		dataBase.delete(TABLE3_NAME, "link=?", new String[] { song_link });
		dataBase.close();
	}

	/**
	 * Inserts one date marker with no uniqueness check, so recording the same date twice makes
	 * getRecordtoday return two rows.
	 */
	public void insertData_status(String date) {
		dataBase = this.getWritableDatabase();
		cValues = new ContentValues();
		cValues.put(KEY_DATE, date);

		dataBase.insert(TABLE4_NAME, null, cValues);
		dataBase.close();
	}

	/**
	 * Matches t_date exactly. String.valueOf turns a null argument into the text "null", so the
	 * query then finds only rows storing that text.
	 */
	public Cursor getRecordtoday(String total_todayrecord) {
		try {
			dataBase = this.getReadableDatabase();
			cursor = dataBase.rawQuery("select * from tbl_day_status where t_date=?",
					new String[] { String.valueOf(total_todayrecord) });
			return cursor;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Same fields and starting values as insertData_online, but the row goes to the bayan table.
	 */
	public void insertData_bayan(String song_link, String song_name,
			String singer, String time, byte[] image) {
		dataBase = this.getWritableDatabase();
		cValues = new ContentValues();
		cValues.put(KEY_LINK, song_link);
		cValues.put(KEY_SONG_NAME, song_name);
		cValues.put(KEY_SINGER, singer);
		cValues.put(KEY_TIME, time);
		cValues.put(KEY_IMAGE, image);
		cValues.put(KEY_DOWNLOAD_COUNT, "0");
		cValues.put(KEY_PLAY_COUNT, "0");
		cValues.put(KEY_STATUS, "Active");
		dataBase.insert(TABLE5_NAME, null, cValues);
		dataBase.close();
	}

	/**
	 * The download_link argument is written into both book_link and download_link, and
	 * downloadstatus starts at "0". updateDownloadStatus later changes only download_link and the
	 * status, so book_link keeps the link given here.
	 */
	public void insertBookData(String book_id, String book_name,
			String book_info, String download_link,
			String image_url, String book_pages, String book_size, String book_auther_name) {
		dataBase = this.getWritableDatabase();
		cValues = new ContentValues();
		cValues.put(KEY_BOOK_ID, book_id);
		cValues.put(KEY_BOOK_NAME, book_name);
		cValues.put(KEY_BOOK_AUTHER_NAME, book_auther_name);
		cValues.put(KEY_BOOK_INFO, book_info);
		cValues.put(KEY_BOOK_BOOK_LINK, download_link);
		cValues.put(KEY_BOOK_DOWNLOAD_LINK, download_link);
		cValues.put(KEY_BOOK_IMAGE_URL, image_url);
		cValues.put(KEY_BOOK_PAGES, book_pages);
		cValues.put(KEY_BOOK_SIZE, book_size);
		cValues.put(KEY_BOOK_DOWNLOAD_STATUS, "0");
		dataBase.insert(TABLE6_NAME, null, cValues);
		dataBase.close();
	}
	
	/**
	 * Like insertBookData: the one link fills both chapter_link and download_link, and status
	 * starts at "0"; book_id ties the chapter to its book for getchapterData.
	 */
	public void insertChapterData(String chapter_id, String book_id,
			String chapter_name, String download_link,
			String chapter_pages, String chapter_size, String chapter_auther) {
		dataBase = this.getWritableDatabase();
		cValues = new ContentValues();
		cValues.put(KEY_CHAPTER_ID, chapter_id);
		cValues.put(KEY_BOOK_ID, book_id);
		cValues.put(KEY_CHAPTER_NAME, chapter_name);
		cValues.put(KEY_CHAPTER_LINK, download_link);
		cValues.put(KEY_CHAPTER_DOWNLOAD_LINK, download_link);
		cValues.put(KEY_CHAPTER_PAGES, chapter_pages);
		cValues.put(KEY_CHAPTER_SIZE, chapter_size);
		cValues.put(KEY_BOOK_DOWNLOAD_STATUS, "0");
		cValues.put(KEY_CHAPTER_AUTHER, chapter_auther);
		dataBase.insert(TABLE7_NAME, null, cValues);
		dataBase.close();
	}

	/**
	 * Returns every book row, or null if the query throws.
	 */
	public Cursor getBookData() {
		try {
			dataBase = this.getReadableDatabase();
			cursor = dataBase.rawQuery("select * from tbl_book_detail", null);
			return cursor;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Removes only book rows with this book_id; chapter rows carrying the same book_id stay in
	 * tbl_book_chapter until deleteChapter removes them.
	 */
	public void deleteBook(String id) {
		dataBase = this.getWritableDatabase();

		dataBase.delete("tbl_book_detail", "book_id=?", new String[] { id });
		dataBase.close();
	}
	
	public void deleteChapter(String id) {
		dataBase = this.getWritableDatabase();

		dataBase.delete("tbl_book_chapter", "chapter_id=?", new String[] { id });
		dataBase.close();
	}

	/**
	 * Sets the status and download_link on every book row whose book_id matches; if none matches,
	 * nothing changes.
	 */
	public void updateDownloadStatus(String id, String status, String downloadlink) {
		dataBase = this.getWritableDatabase();
		cValues = new ContentValues();
		cValues.put(KEY_BOOK_DOWNLOAD_STATUS, status);
		cValues.put(KEY_BOOK_DOWNLOAD_LINK, downloadlink);
		dataBase.update(TABLE6_NAME, cValues, "book_id = ?",
				new String[] { id });
		dataBase.close();
	}
	
	/**
	 * Works on the chapter table through the book column constants, which name the same columns
	 * there.
	 */
	public void updateChapterDownloadStatus(String id, String status, String downloadlink) {
		dataBase = this.getWritableDatabase();
		cValues = new ContentValues();
		cValues.put(KEY_BOOK_DOWNLOAD_STATUS, status);
		cValues.put(KEY_BOOK_DOWNLOAD_LINK, downloadlink);
		dataBase.update(TABLE7_NAME, cValues, "chapter_id = ?",
				new String[] { id });
		dataBase.close();
	}

	/**
	 * Overwrites both counters on every online-song row with this link; the values are stored
	 * exactly as passed, with no arithmetic here.
	 */
	public void updatenath(String song_url, String count, String play_count) {
		dataBase = this.getWritableDatabase();
		cValues = new ContentValues();
		cValues.put(KEY_DOWNLOAD_COUNT, count);
		cValues.put(KEY_PLAY_COUNT, play_count);
		dataBase.update(TABLE3_NAME, cValues, "link = ?",
				new String[] { song_url });
		dataBase.close();
	}

	/**
	 * The same counter overwrite as updatenath, applied to the bayan table.
	 */
	public void updatebayan(String song_url, String count, String play_count) {
		dataBase = this.getWritableDatabase();
		cValues = new ContentValues();
		cValues.put(KEY_DOWNLOAD_COUNT, count);
		cValues.put(KEY_PLAY_COUNT, play_count);
		dataBase.update(TABLE5_NAME, cValues, "link = ?",
				new String[] { song_url });
		dataBase.close();
	}

	public Cursor getRecordBayan() {
		try {
			dataBase = this.getReadableDatabase();
			cursor = dataBase.rawQuery("select * from tbl_online_bayan", null);
			return cursor;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Same distinct, five-column LIKE search as getRecordOnlineFilter, run on the bayan table.
	 */
	public Cursor getRecordBayanFilter(String filter) {
		try {
			dataBase = this.getReadableDatabase();
			cursor = dataBase.query(true, "tbl_online_bayan", new String[] {
					"songname", "time", "link", "singer", "image" },
					"songname LIKE ? or singer LIKE ?", new String[] {
							"%" + filter + "%", "%" + filter + "%" }, null,
					null, null, null);
			return cursor;
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Returns the chapters whose book_id equals the given id.
	 */
	public Cursor getchapterData(String id) {
		try {
			dataBase = this.getReadableDatabase();
			cursor = dataBase.rawQuery("select * from tbl_book_chapter where book_id=?",
					new String[] { String.valueOf(id) });
			return cursor;
		} catch (Exception e) {
			return null;
		}
	}
	/**
	 * Returns every chapter of every book.
	 */
	public Cursor getallchapterData() {
		try {
			dataBase = this.getReadableDatabase();
			cursor = dataBase.rawQuery("select * from tbl_book_chapter" , null);
			return cursor;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Same distinct, five-column LIKE search as getRecordOnlineFilter, run on the favorites.
	 */
	public Cursor getRecordFavoriteFilter(String filter) {
		try {
			dataBase = this.getReadableDatabase();
			cursor = dataBase.query(true, "tbl_favorite", new String[] {
					"songname", "time", "link", "singer", "image" },
					"songname LIKE ? or singer LIKE ?", new String[] {
							"%" + filter + "%", "%" + filter + "%" }, null,
					null, null, null);
			return cursor;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Removes every bayan row whose link equals song_link exactly.
	 */
	public void delete_bayan(String song_link) {
		dataBase = this.getWritableDatabase();

		dataBase.delete(TABLE5_NAME, "link=?", new String[] { song_link });
		dataBase.close();
	}

}
