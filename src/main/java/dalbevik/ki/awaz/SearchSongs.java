/*
 * Lets the user browse and search songs in four modes picked by a radio group: three read records
 * from a local database through DbHelper, and one scans audio files in a download folder on
 * external storage. Choosing a mode in searchResult sets flagType, fills shared static lists
 * (ModelSearch for the database modes, Model_Offline plus local copies for files) and binds a new
 * SongListAdapter over them. Each keystroke in the search box reruns either a filtered database
 * query or, for files, the in-memory filter. Tapping a row copies that row's fields into the
 * static Model_PlayList queue, tags it with a type string and starts Player. The adapter, the
 * click handler and the filter all read parallel lists at the same position, so those lists must
 * stay equal in length and order.
 */
package dalbevik.ki.awaz;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import dalbevik.ki.awaz.model.ModelSearch;
import dalbevik.ki.awaz.model.Model_Offline;
import dalbevik.ki.awaz.model.Model_PlayList;
import dalbevik.ki.awaz.servicehandler.DbHelper;
import dalbevik.ki.awaz.servicehandler.Metadata;
import dalbevik.ki.awaz.servicehandler.Utilities;

/**
 * Screen activity built on BaseActivity; set() is handed the string array and typed array read
 * from the nav_drawer resources before any view is looked up.
 */
public class SearchSongs extends BaseActivity {
	private RadioGroup radioGroup;
	private ListView lvSongList;
	private EditText etSearch;
	/**
	 * Current mode: 1 for rbtnSongs (getRecordOnline), 2 for rbtnBayan, 3 for rbtnOffline, 4 for
	 * rbtnFavorite. Only searchResult sets it, and the text and click listeners read it to pick
	 * their data source.
	 */
	private int flagType;
	private String navMenuTitles[];
	private TypedArray navMenuIcons;
	/**
	 * Replaced by a new adapter on every reload; existing adapters are never told that their data
	 * changed.
	 */
	private SongListAdapter mAdapter;
	/**
	 * Shared by every query path; each path closes it once its rows have been copied out.
	 */
	private Cursor cursor;
	private DbHelper dbHelper;
	/* For Offline Songs */
	final String MEDIA_PATH = new String(Environment
			.getExternalStorageDirectory().toString()
			+ File.separator
			+ "Dalbevik Downloads"
			+ File.separator + "Songs");
	/**
	 * In the database modes myList collects the link column before it is copied into
	 * ModelSearch.arrsong. In offline mode myList, song_name, singer, image and time hold the full
	 * scanned file set that filter() searches.
	 */
	ArrayList<String> myList = new ArrayList<String>();
	ArrayList<String> song_name = new ArrayList<String>();
	ArrayList<Bitmap> image = new ArrayList<Bitmap>();
	ArrayList<String> singer = new ArrayList<String>();
	ArrayList<String> time = new ArrayList<String>();
	ArrayList<String> favorite = new ArrayList<String>();

	/**
	 * The offline rows currently shown. filter() rebuilds them from the full set, and the offline
	 * click handler reads them by row position, so they must match the visible rows.
	 */
	ArrayList<String> myList_offline = new ArrayList<String>();
	ArrayList<String> song_name_offline = new ArrayList<String>();
	ArrayList<Bitmap> image_offline = new ArrayList<Bitmap>();
	ArrayList<String> singer_offline = new ArrayList<String>();
	ArrayList<String> time_offline = new ArrayList<String>();
	ArrayList<String> favorite_offline = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_songs);
		navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
		navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);

		set(navMenuTitles, navMenuIcons);
		etSearch = (EditText) findViewById(R.id.etSearch);
		lvSongList = (ListView) findViewById(R.id.lvSongs);
		radioGroup = (RadioGroup) findViewById(R.id.rGroup);
		// The helper must exist before searchResult runs, because every database mode queries
		// through it.
		dbHelper = new DbHelper(getApplicationContext());
		// Starts in the rbtnSongs mode, so flagType is 1 and the list is filled before any
		// listener is attached.
		searchResult(R.id.rbtnSongs);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// checkedId is a radio button id matched against the four ids in searchResult; any
				// other id leaves the mode and the list unchanged.
				searchResult(checkedId);

			}
		});
		etSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Every change reruns a full query with the whole current text, not just the
				// changed characters. Modes 1, 2 and 4 differ only in which DbHelper filter method
				// they call.
				if (flagType == 1) {
					cursor = dbHelper.getRecordOnlineFilter(s.toString());
					if (cursor != null) {
						// Old results are cleared only when the cursor is not null; with a null
						// cursor the previous ModelSearch contents stay and are bound again below.
						myList.clear();
						ModelSearch.arrtime.clear();
						ModelSearch.arrsinger.clear();
						ModelSearch.arrsong.clear();
						ModelSearch.arrsong_name.clear();
						ModelSearch.arrimage.clear();
						// moveToFirst is false for an empty result, so nothing is added and the
						// list shows no rows.
						if (cursor.moveToFirst()) {
							do {
								myList.add(cursor.getString(cursor
										.getColumnIndex("link")));
								ModelSearch.setArrsong_name(cursor
										.getString(cursor
												.getColumnIndex("songname")));
								ModelSearch.setArrsinger(cursor
										.getString(cursor
												.getColumnIndex("singer")));
								ModelSearch.setArrtime(cursor.getString(cursor
										.getColumnIndex("time")));
								// Each stored image blob is decoded into a Bitmap here, once per
								// row on every keystroke.
								byte[] img = cursor.getBlob(cursor
										.getColumnIndex("image"));
								Bitmap bmp = BitmapFactory.decodeByteArray(img,
										0, img.length);
								ModelSearch.setArrimage(bmp);

							} while (cursor.moveToNext());
							// Links are appended to ModelSearch.arrsong only after the loop, in
							// row order, so arrsong lines up with the four lists filled row by
							// row.
							ModelSearch.arrsong.addAll(myList);
						}
						cursor.close();
					}
					// A new adapter is bound even when the cursor was null.
					mAdapter = new SongListAdapter(SearchSongs.this,
							ModelSearch.arrimage, ModelSearch.arrsong_name,
							ModelSearch.arrsinger, ModelSearch.arrtime);
					lvSongList.setAdapter(mAdapter);
				} else if (flagType == 2) {
					cursor = dbHelper.getRecordBayanFilter(s.toString());
					if (cursor != null) {
						myList.clear();
						ModelSearch.arrtime.clear();
						ModelSearch.arrsinger.clear();
						ModelSearch.arrsong.clear();
						ModelSearch.arrsong_name.clear();
						ModelSearch.arrimage.clear();
						if (cursor.moveToFirst()) {
							do {
								myList.add(cursor.getString(cursor
										.getColumnIndex("link")));
								ModelSearch.setArrsong_name(cursor
										.getString(cursor
												.getColumnIndex("songname")));
								ModelSearch.setArrsinger(cursor
										.getString(cursor
												.getColumnIndex("singer")));
								ModelSearch.setArrtime(cursor.getString(cursor
										.getColumnIndex("time")));
								byte[] img = cursor.getBlob(cursor
										.getColumnIndex("image"));
								Bitmap bmp = BitmapFactory.decodeByteArray(img,
										0, img.length);
								ModelSearch.setArrimage(bmp);

							} while (cursor.moveToNext());
							ModelSearch.arrsong.addAll(myList);
						}
						cursor.close();
					}
					mAdapter = new SongListAdapter(SearchSongs.this,
							ModelSearch.arrimage, ModelSearch.arrsong_name,
							ModelSearch.arrsinger, ModelSearch.arrtime);
					lvSongList.setAdapter(mAdapter);

				} else if (flagType == 3) {
					// Offline mode runs no query: filter() searches the file list that
					// searchResult already scanned.
					filter(s.toString());
				} else if (flagType == 4) {
					cursor = dbHelper.getRecordFavoriteFilter(s.toString());
					if (cursor != null) {
						myList.clear();
						ModelSearch.arrtime.clear();
						ModelSearch.arrsinger.clear();
						ModelSearch.arrsong.clear();
						ModelSearch.arrsong_name.clear();
						ModelSearch.arrimage.clear();
						if (cursor.moveToFirst()) {
							do {
								myList.add(cursor.getString(cursor
										.getColumnIndex("link")));
								ModelSearch.setArrsong_name(cursor
										.getString(cursor
												.getColumnIndex("songname")));
								ModelSearch.setArrsinger(cursor
										.getString(cursor
												.getColumnIndex("singer")));
								ModelSearch.setArrtime(cursor.getString(cursor
										.getColumnIndex("time")));
								byte[] img = cursor.getBlob(cursor
										.getColumnIndex("image"));
								Bitmap bmp = BitmapFactory.decodeByteArray(img,
										0, img.length);
								ModelSearch.setArrimage(bmp);

							} while (cursor.moveToNext());
							ModelSearch.arrsong.addAll(myList);
						}
						cursor.close();
					}
					mAdapter = new SongListAdapter(SearchSongs.this,
							ModelSearch.arrimage, ModelSearch.arrsong_name,
							ModelSearch.arrsinger, ModelSearch.arrtime);
					lvSongList.setAdapter(mAdapter);

				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		lvSongList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (flagType == 1) {
					// The queue size is read before this row's fields are handed to
					// Model_PlayList; with 3 songs already queued, the stored position is 3.
					Metadata.setSongPosition(Model_PlayList.arrsong.size());
					// position indexes ModelSearch directly, which holds because the bound adapter
					// was built over these same lists.
					Model_PlayList.setSong(ModelSearch.arrsong.get(position));
					Model_PlayList.setSong_name(ModelSearch.arrsong_name
							.get(position));
					Model_PlayList.setTime(ModelSearch.arrtime.get(position));
					Model_PlayList
							.setSinger(ModelSearch.arrsinger.get(position));
					Model_PlayList.setImage(ModelSearch.arrimage.get(position));
					// The type string records the song's source: "1" offline file, "2" for mode 1,
					// "3" for mode 2, "4" for favorites.
					Model_PlayList.setSong_type("2");
					Intent i = new Intent(getApplicationContext(), Player.class);
					// "newsong" set to "1" goes with a song just chosen here, while the toolbar
					// player button sends "0".
					i.putExtra("newsong", "1");
					System.out.println("the size is :"
							+ ModelSearch.arrsong.size());
					startActivity(i);
				} else if (flagType == 2) {
					Metadata.setSongPosition(Model_PlayList.arrsong.size());
					Model_PlayList.setSong(ModelSearch.arrsong.get(position));
					Model_PlayList.setSong_name(ModelSearch.arrsong_name
							.get(position));
					Model_PlayList.setTime(ModelSearch.arrtime.get(position));
					Model_PlayList
							.setSinger(ModelSearch.arrsinger.get(position));
					Model_PlayList.setImage(ModelSearch.arrimage.get(position));
					Model_PlayList.setSong_type("3");
					Intent i = new Intent(getApplicationContext(), Player.class);
					i.putExtra("newsong", "1");
					startActivity(i);
				} else if (flagType == 3) {
					Metadata.setSongPosition(Model_PlayList.arrsong.size());
					// Offline rows read the *_offline lists that filter() rebuilds, so a tap after
					// filtering picks the filtered song rather than the full-set entry at that
					// index.
					Model_PlayList.setSong(myList_offline.get(position));
					Model_PlayList
							.setSong_name(song_name_offline.get(position));
					Model_PlayList.setTime(time_offline.get(position));
					Model_PlayList.setSinger(singer_offline.get(position));
					Model_PlayList.setImage(image_offline.get(position));
					Model_PlayList.setSong_type("1");
					Intent i = new Intent(getApplicationContext(), Player.class);
					i.putExtra("newsong", "1");
					startActivity(i);
				} else if (flagType == 4) {
					Metadata.setSongPosition(Model_PlayList.arrsong.size());
					Model_PlayList.setSong(ModelSearch.arrsong.get(position));
					Model_PlayList.setSong_name(ModelSearch.arrsong_name
							.get(position));
					Model_PlayList.setTime(ModelSearch.arrtime.get(position));
					Model_PlayList
							.setSinger(ModelSearch.arrsinger.get(position));
					Model_PlayList.setImage(ModelSearch.arrimage.get(position));
					Model_PlayList.setSong_type("4");
					Intent i = new Intent(getApplicationContext(), Player.class);
					i.putExtra("newsong", "1");
					startActivity(i);

				}
			}
		});

	}

	/** Creating Option Menu . */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.searchsong, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/** For selecting itemns in a option Menu . */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean value;
		switch (item.getItemId()) {

		case R.id.action_player:
			// The player opens only when the static queue exists and holds at least one song; both
			// other cases show the same alert.
			if (Model_PlayList.arrsong != null) {
				if (Model_PlayList.arrsong.size() > 0) {
					Intent i = new Intent(this, Player.class);
					i.putExtra("newsong", "0");
					startActivity(i);
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);

					builder.setTitle("Media Player Alert")
							.setMessage("PLease Add the song into Queue.")
							.setIcon(android.R.drawable.ic_dialog_alert)
							.setPositiveButton("ok",
									new DialogInterface.OnClickListener() {

										// The OK button only closes the dialog.
										@Override
										public void onClick(DialogInterface dialog,
												int which) {

										}
									});

					AlertDialog alert = builder.create();
					alert.show();
				}
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);

				builder.setTitle("Media Player Alert")
						.setMessage("PLease Add the song into Queue.")
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setPositiveButton("ok",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {

									}
								});

				AlertDialog alert = builder.create();
				alert.show();

			}
			// The item is handled here, so the superclass never sees it.
			value = true;
			break;

		default:

			// Every other item id is left to the superclass.
			value = super.onOptionsItemSelected(item);
			break;
		}
		return value;
	}

	/*
	 * This function is used to filter the Offline songs according to user typed
	 * word
	 */
	public void filter(String charText) {
		// A non-empty query keeps rows whose title contains it, ignoring case: "rain" keeps
		// "Purple Rain" and "Rainbow" but drops "Sunrise".
		if (charText.length() != 0) {
			song_name_offline.clear();
			singer_offline.clear();
			time_offline.clear();
			image_offline.clear();
			myList_offline.clear();
			// The loop bound is myList's size, while song_name, singer, image and time are read at
			// the same index, so all five must have equal length; searchResult builds them
			// together.
			for (int i = 0; i < myList.size(); i++) {
				if (song_name.get(i).toLowerCase()
						.contains(charText.toLowerCase())) {

					song_name_offline.add(song_name.get(i));
					myList_offline.add(myList.get(i));
					singer_offline.add(singer.get(i));
					image_offline.add(image.get(i));
					time_offline.add(time.get(i));

				}
			}
			mAdapter = new SongListAdapter(SearchSongs.this, image_offline,
					song_name_offline, singer_offline, time_offline);
			lvSongList.setAdapter(mAdapter);
		} else {
			song_name_offline.clear();
			singer_offline.clear();
			time_offline.clear();
			image_offline.clear();
			myList_offline.clear();
			song_name_offline.addAll(song_name);
			myList_offline.addAll(myList);
			singer_offline.addAll(singer);
			image_offline.addAll(image);
			time_offline.addAll(time);

			mAdapter = new SongListAdapter(SearchSongs.this, image_offline,
					song_name_offline, singer_offline, time_offline);
			lvSongList.setAdapter(mAdapter);

		}

	}

	/**
	 * Switches mode by radio id. Each branch sets flagType first, then loads its full unfiltered
	 * data and binds a new adapter. The search text is not reapplied, so after a switch the list
	 * shows every record even if the box still holds text.
	 */
	public void searchResult(int checkId) {
		switch (checkId) {
		case R.id.rbtnSongs:
			flagType = 1;
			// Same load-and-decode loop as the text listener, but with the unfiltered query.
			cursor = dbHelper.getRecordOnline();
			if (cursor != null) {
				myList.clear();
				ModelSearch.arrtime.clear();
				ModelSearch.arrsinger.clear();
				ModelSearch.arrsong.clear();
				ModelSearch.arrsong_name.clear();
				ModelSearch.arrimage.clear();
				if (cursor.moveToFirst()) {
					do {

						myList.add(cursor.getString(cursor
								.getColumnIndex("link")));
						ModelSearch.setArrsong_name(cursor.getString(cursor
								.getColumnIndex("songname")));
						ModelSearch.setArrsinger(cursor.getString(cursor
								.getColumnIndex("singer")));
						ModelSearch.setArrtime(cursor.getString(cursor
								.getColumnIndex("time")));
						byte[] img = cursor.getBlob(cursor
								.getColumnIndex("image"));
						Bitmap bmp = BitmapFactory.decodeByteArray(img, 0,
								img.length);
						ModelSearch.setArrimage(bmp);

					} while (cursor.moveToNext());
					ModelSearch.arrsong.addAll(myList);
				}
				cursor.close();
			}
			mAdapter = new SongListAdapter(SearchSongs.this,
					ModelSearch.arrimage, ModelSearch.arrsong_name,
					ModelSearch.arrsinger, ModelSearch.arrtime);
			lvSongList.setAdapter(mAdapter);

			break;
		case R.id.rbtnBayan:

			flagType = 2;
			cursor = dbHelper.getRecordBayan();
			if (cursor != null) {
				myList.clear();
				ModelSearch.arrtime.clear();
				ModelSearch.arrsinger.clear();
				ModelSearch.arrsong.clear();
				ModelSearch.arrsong_name.clear();
				ModelSearch.arrimage.clear();
				if (cursor.moveToFirst()) {
					do {
						myList.add(cursor.getString(cursor
								.getColumnIndex("link")));
						ModelSearch.setArrsong_name(cursor.getString(cursor
								.getColumnIndex("songname")));
						ModelSearch.setArrsinger(cursor.getString(cursor
								.getColumnIndex("singer")));
						ModelSearch.setArrtime(cursor.getString(cursor
								.getColumnIndex("time")));
						byte[] img = cursor.getBlob(cursor
								.getColumnIndex("image"));
						Bitmap bmp = BitmapFactory.decodeByteArray(img, 0,
								img.length);
						ModelSearch.setArrimage(bmp);

					} while (cursor.moveToNext());
					ModelSearch.arrsong.addAll(myList);
				}
				cursor.close();
			}
			mAdapter = new SongListAdapter(SearchSongs.this,
					ModelSearch.arrimage, ModelSearch.arrsong_name,
					ModelSearch.arrsinger, ModelSearch.arrtime);
			lvSongList.setAdapter(mAdapter);

			break;
		case R.id.rbtnOffline:
			flagType = 3;
			// Only the direct entries of MEDIA_PATH are read; subfolders are not descended into,
			// and each entry that listFiles returns is handed to the retriever.
			File home = new File(MEDIA_PATH);
			// listFiles() gives null when the folder does not exist or cannot be read. In that
			// case the Model_Offline lists are left as they were, and the search shows no offline
			// songs.
			if (home.listFiles() != null) {
				// The static offline lists are cleared only after the folder is known to be
				// listable.
				Model_Offline.arrsong_offline.clear();
				Model_Offline.arrsong_name_offline.clear();
				Model_Offline.arrsinger_offline.clear();
				Model_Offline.arrimage_offline.clear();
				Model_Offline.arrtime_offline.clear();
				for (File f : home.listFiles()) {
					MediaMetadataRetriever md = new MediaMetadataRetriever();
					md.setDataSource(MEDIA_PATH + "/" + f.getName());
					// A file without a duration counts as 0 here; it is listed as "Not Available"
					// below.
					String length = md
							.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
					int duration = length == null ? 0 : Integer.parseInt(length) / 1000;

					int durationMm = duration / 60;
					duration = duration % 60;
					// This artistName, with its "Unknown" default, only feeds the debug log; the
					// singer list gets "Not Available" from the separate check further down.
					String artistName = md
							.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
					if (artistName == null || artistName.equals(""))
						artistName = "Unknown";
					String songTitle = md
							.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
					if (songTitle == null) {
						songTitle = f.getName();
					}
					String time = String.format("%02d:%02d", durationMm,
							duration);
					Log.d("offline Metadat", artistName + "  "
							+ songTitle);

					// The stored link is the full file path, built the same way as the retriever's
					// data source.
					Model_Offline.setArrsong_offline(MEDIA_PATH + "/"
							+ f.getName());
					if (md.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE) == null) {
						// A file without a title is listed by its file name.
						Log.d("title offline", songTitle);
						Model_Offline
								.setArrsong_name_offline(songTitle);

					} else {
						Log.d("Titile offline",
								md.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE));
						Model_Offline
								.setArrsong_name_offline(md
										.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE));
					}
					if (md.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION) == null) {
						Log.d("Duration offline", "Not Available");
						// The literal string "null" marks a missing duration; SongListAdapter
						// shows "Not Available" for it instead of parsing it.
						Model_Offline.setArrtime_offline("null");
					} else {
						Log.d("Duration offline",
								md.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
						// The raw duration in milliseconds is stored, for example "215000", and
						// the adapter formats it with Utilities.milliSecondsToTimer.
						Model_Offline
								.setArrtime_offline(md
										.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
					}

					if (md.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST) == null) {
						Log.d("Artist offline", "Not Available");
						Model_Offline.setArrsinger_offline("Not Available");
					} else {
						Log.d("Artist offline",
								md.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST));
						Model_Offline
								.setArrsinger_offline(md
										.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST));
					}

					Log.d("Image offline", "Not Available");
					// No artwork is read from the files: every offline row gets the ic_song
					// drawable, decoded again for each file.
					Bitmap largeIcon = BitmapFactory.decodeResource(
							getResources(), R.drawable.ic_song);
					Model_Offline.setArrimage_offline(largeIcon);
					// Frees the retriever's native resources before the next file.
					try {
						md.release();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				// myList, song_name, singer, image and time are copies of the Model_Offline lists.
				// filter() reads them as the full offline set, and the other modes clear and
				// refill myList without touching the Offline tab's lists.
				myList = new ArrayList<String>(Model_Offline.arrsong_offline);
				song_name = new ArrayList<String>(Model_Offline.arrsong_name_offline);
				singer = new ArrayList<String>(Model_Offline.arrsinger_offline);
				image = new ArrayList<Bitmap>(Model_Offline.arrimage_offline);
				time = new ArrayList<String>(Model_Offline.arrtime_offline);

				// The visible set starts as the full set, matching the rows the adapter below
				// shows.
				song_name_offline.clear();
				myList_offline.clear();
				singer_offline.clear();
				image_offline.clear();
				time_offline.clear();
				song_name_offline.addAll(song_name);
				myList_offline.addAll(myList);
				singer_offline.addAll(singer);
				image_offline.addAll(image);
				time_offline.addAll(time);

				// This adapter reads the Model_Offline lists, which hold the same entries in the
				// same order as the *_offline copies the click handler uses.
				mAdapter = new SongListAdapter(SearchSongs.this,
						Model_Offline.arrimage_offline,
						Model_Offline.arrsong_name_offline,
						Model_Offline.arrsinger_offline,
						Model_Offline.arrtime_offline);
				lvSongList.setAdapter(mAdapter);

			} else {
				// No folder, no offline songs: the full set filter() reads is emptied and
				// filter("") shows it, so no online row stays shown in offline mode.
				myList = new ArrayList<String>();
				song_name = new ArrayList<String>();
				singer = new ArrayList<String>();
				image = new ArrayList<Bitmap>();
				time = new ArrayList<String>();
				filter("");
			}

			break;
		case R.id.rbtnFavorite:
			// Favorites load the same way as the other database modes; the click handler tags them
			// with type "4".
			flagType = 4;
			cursor = dbHelper.getRecordFavorite();
			if (cursor != null) {
				myList.clear();
				ModelSearch.arrtime.clear();
				ModelSearch.arrsinger.clear();
				ModelSearch.arrsong.clear();
				ModelSearch.arrsong_name.clear();
				ModelSearch.arrimage.clear();
				if (cursor.moveToFirst()) {
					do {
						myList.add(cursor.getString(cursor
								.getColumnIndex("link")));
						ModelSearch.setArrsong_name(cursor.getString(cursor
								.getColumnIndex("songname")));
						ModelSearch.setArrsinger(cursor.getString(cursor
								.getColumnIndex("singer")));
						ModelSearch.setArrtime(cursor.getString(cursor
								.getColumnIndex("time")));
						byte[] img = cursor.getBlob(cursor
								.getColumnIndex("image"));
						Bitmap bmp = BitmapFactory.decodeByteArray(img, 0,
								img.length);
						ModelSearch.setArrimage(bmp);

					} while (cursor.moveToNext());
					ModelSearch.arrsong.addAll(myList);
				}
				cursor.close();
			}
			mAdapter = new SongListAdapter(SearchSongs.this,
					ModelSearch.arrimage, ModelSearch.arrsong_name,
					ModelSearch.arrsinger, ModelSearch.arrtime);
			lvSongList.setAdapter(mAdapter);

			break;
		default:
			break;
		}
	}

	/**
	 * Binds four parallel lists to rows of inflate_song_list. It keeps references to the caller's
	 * lists, not copies, so it reads whatever those lists hold when the list view draws.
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
			super();
			this.mContext = mContext;
			this.arrImage = arrImage;
			this.arrSongName = arrSongName;
			this.arrArtist = arrArtist;
			this.arrTime = arrTime;

		}

		@Override
		public int getCount() {

			// Row count comes from the time list alone, so the image, title and artist lists need
			// at least as many entries.
			return arrTime.size();
		}

		@Override
		public Object getItem(int position) {

			// getItem and getItemId return no data; the click handler reads the source lists by
			// position instead.
			return null;
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

		@Override
		public View getView(int pos, View child, ViewGroup parent) {
			// A recycled row keeps its Holder in the view tag, so findViewById runs only when a
			// row is first inflated.
			if (child == null) {
				layoutInflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				child = layoutInflater.inflate(
						R.layout.inflate_song_list, null);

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
			String time = "";
			Utilities u = new Utilities();
			// Durations are millisecond counts stored as text, such as "215000". The "null" marker
			// set during the offline scan is shown as "Not Available" instead.
			if (arrTime.get(pos).equals("null")) {
				time = "Not Available";
			} else {
				time = u.milliSecondsToTimer(Long.parseLong(arrTime.get(pos)));
			}
			mHolder.tvSongArtist.setText(arrArtist.get(pos));
			mHolder.tvSongTime.setText(time);
			mHolder.tvSongTitle.setText(arrSongName.get(pos));
			if (!arrImage.get(pos).equals("")) {
				Bitmap b = arrImage.get(pos);
				float density = getResources().getDisplayMetrics().density;
				// The bitmap is scaled to a 200 dp square: on a screen with density 2.0 that is
				// 400 by 400 pixels, rescaled on every getView call.
				int proportion = (int) (200 * density);
				Bitmap bm = Bitmap.createScaledBitmap(b, proportion, proportion,
						true);
				mHolder.ivSongImage.setImageBitmap(bm);
			}
			// The option icon is hidden on every row on this screen.
			mHolder.iv_song_option.setVisibility(View.GONE);

			return child;
		}

		/**
		 * Holds one row's child views so a recycled row can reuse them through its tag.
		 */
		public class Holder {
			ImageView ivSongImage, iv_download, iv_favorite, iv_song_option;
			TextView tvSongArtist, tvSongTime, tvSongTitle;

		}

	}

}
