/*
 * Scans the download folder, reads each audio file's title, artist and duration with
 * MediaMetadataRetriever, and stores the results in the shared Model_Offline lists, which also
 * back the on-screen adapter. Tapping a row passes that song's fields to the shared Model_PlayList
 * setters and starts Player. The row's option icon opens a dialog, and action_Implementaion then
 * applies the chosen item: store as favorite through DbHelper, queue, or delete the file. After a
 * delete, getMetadata runs again, so the lists and the adapter are rebuilt from what is on disk.
 * The local lists are reassigned to the Model_Offline lists, so an index means the same song in
 * all of them.
 */
package dalbevik.ki.awaz;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

import dalbevik.ki.awaz.model.Model_Offline;
import dalbevik.ki.awaz.model.Model_PlayList;
import dalbevik.ki.awaz.servicehandler.DbHelper;
import dalbevik.ki.awaz.servicehandler.Metadata;
import dalbevik.ki.awaz.servicehandler.Utilities;

/**
 * Lists the audio files in the "Dalbevik Downloads/Songs" folder on external storage. Offers play,
 * favorite, queue and delete for each one.
 */
public class Offline extends Activity{
	
	private AlertDialog.Builder builder;
	final String MEDIA_PATH = new String(Environment.getExternalStorageDirectory().toString()+ File.separator + "Dalbevik Downloads" + File.separator +  "Songs");
	/**
	 * Order matters: the index picked in the dialog is used as the case number in
	 * action_Implementaion, so 0 is favorite, 1 is queue and 2 is delete.
	 */
	private String []navSongOption={
			"Add to Favorite",
			"Add to Queue",
			"Delete"
			};
	/**
	 * Set by the dialog listener just before action_Implementaion runs; that method reads them
	 * instead of taking parameters.
	 */
	private int action_position,song_position;
	private SongListAdapter mAdapter;
	private ListView lvSongList;
	private TextView tvMessage;
	private ArrayList<String> myList = new ArrayList<String>();
	 /**
	  * After a successful scan these refer to the same list objects as Model_Offline, not to
	  * copies.
	  */
	 ArrayList <String>song_name=new ArrayList<String>();
	 ArrayList <Bitmap>image=new ArrayList<Bitmap>();
	 ArrayList <String>singer=new ArrayList<String>();
	 ArrayList <String>time=new ArrayList<String>();
	 ArrayList <String>favorite=new ArrayList<String>();
	 
	private DbHelper dbHelper;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.offline);
		
		lvSongList=(ListView)findViewById(R.id.lvSongList);
		
		tvMessage=(TextView)findViewById(R.id.tvMessage);
		dbHelper=new DbHelper(getApplicationContext());
		lvSongList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        @Override
	        public void onItemClick(AdapterView<?> parent, View view, int position, long id)  {
	        	
	        	// Records the queue length before this song is passed to the setters below. With
	        	// three songs queued it stores 3, the index the new song takes if the setters
	        	// append.
	        	Metadata.setSongPosition(Model_PlayList.arrsong.size());
	        	Model_PlayList.setSong(Model_Offline.arrsong_offline.get(position));
				Model_PlayList.setSong_name(Model_Offline.arrsong_name_offline.get(position));
				Model_PlayList.setTime(Model_Offline.arrtime_offline.get(position));
				Model_PlayList.setSinger(Model_Offline.arrsinger_offline.get(position));
				
				Model_PlayList.setImage(Model_Offline.arrimage_offline.get(position));
				
				// A song started by tapping is marked with type "1", while queueing in
				// action_Implementaion uses "2".
				Model_PlayList.setSong_type("1");
				
				Log.d("Array Size "+Model_PlayList.arrimage.size(),
					  Model_PlayList.arrsong.size()+" "+
					  Model_PlayList.arrsong_name.size()+" "+
					  Model_PlayList.arrsinger.size() + " "+
					  Model_PlayList.arrtime.size());
				
				Log.d("Song Position before",Model_PlayList.seekposition + "   "+
											 Model_PlayList.currentTime );
				Intent i=new Intent(getApplicationContext(),Player.class);
				i.putExtra("newsong", "1");
				startActivity(i);
	        }
	    });
		getMetadata();
	}
	
	@SuppressWarnings("deprecation")
	private void getMetadata() {
		 
		 int secs,mins;
		 String minsec;

		File home = new File(MEDIA_PATH);
		// listFiles returns null when the folder is missing or is not a directory; the message
		// view then replaces the list. An existing but empty folder gives an empty array, so an
		// empty list is shown instead.
		if(home.listFiles()!=null){
			// Cleared before scanning so that a rescan after a delete does not append duplicates.
			// Each file then adds one entry to each of the five lists, which keeps their indices
			// aligned.
			Model_Offline.arrsong_offline.clear();
			Model_Offline.arrsong_name_offline.clear();
			Model_Offline.arrsinger_offline.clear();
			Model_Offline.arrimage_offline.clear();
			Model_Offline.arrtime_offline.clear();
			
			for (File f : home.listFiles()){
				 // A fresh retriever is made for each file and released at the end of the loop
				 // body.
				 MediaMetadataRetriever md =new MediaMetadataRetriever();
			    	md.setDataSource(MEDIA_PATH+"/"+ f.getName());
			            
			            // Converts the duration from milliseconds to minutes and seconds. For
			            // example, 245000 ms gives 245 s, which is 4 min 5 s, formatted as
			            // "04:05". A file without a duration counts as 0 here; it is listed as
			            // "Not Available" below.
			            String duration=md.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			            secs = duration==null ? 0 : Integer.parseInt(duration)/1000;
			            mins = secs/60;
			            secs = secs%60;
			            
			            String singer=md.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
			            
			            if(singer==null||singer.equals("")){
			            	singer="Unknown";
			            }
			            
			            String songtitle=md.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
			            
			            if(songtitle==null){
			            	songtitle=f.getName();
			            }
			            
			            minsec = String.format("%02d:%02d",mins,secs);
			            
			            Log.d("offline Metadat",singer+"  "+songtitle);
			            
			            Model_Offline.setArrsong_offline(MEDIA_PATH+"/"+ f.getName());
					  if(md.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE)==null){
						   // A file without a title is listed by its file name.
						   Log.d("title offline", songtitle);
						   Model_Offline.setArrsong_name_offline(songtitle);
					   }
					   else{
						   Log.d("Titile offline", md.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE));
						   Model_Offline.setArrsong_name_offline(md.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE));
					   }
					   // The duration is kept as raw milliseconds in text form. A missing duration
					   // is stored as the string "null", which the adapter turns into "Not
					   // Available".
					   if(md.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)==null){
						   Log.d("Duration offline", "Not Available");
						   Model_Offline.setArrtime_offline("null");
					   }
					   else{
						   Log.d("Duration offline", md.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
						   Model_Offline.setArrtime_offline(md.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
					   }
					   // A missing artist is stored as the text "Not Available" and shown as is.
					   if(md.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST)==null){
						   Log.d("Artist offline", "Not Available");
						   Model_Offline.setArrsinger_offline("Not Available");
					   }
					   else{
						   Log.d("Artist offline", md.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST));
						   Model_Offline.setArrsinger_offline(md.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST));
					   }
					   // Every file gets the same bundled icon, decoded from resources once per
					   // file. This bitmap is what gets stored when the song is made a favorite.
					   Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_song);
					   Model_Offline.setArrimage_offline(largeIcon);
					   // Frees the retriever's native resources before the next file.
					   try {
						   md.release();
					   } catch (Exception e) {
						   e.printStackTrace();
					   }

			}
			// These assignments alias the shared lists, so later reads through song_name or image
			// see the data of the latest scan.
			myList=Model_Offline.arrsong_offline;
			song_name=Model_Offline.arrsong_name_offline;
			singer=Model_Offline.arrsinger_offline;
			image=Model_Offline.arrimage_offline;
			time=Model_Offline.arrtime_offline;
			
			// The adapter receives the shared lists directly, so clearing and refilling them in a
			// later scan changes its data. A new adapter is still set after each scan.
			mAdapter = new SongListAdapter(
					this, 
					Model_Offline.arrimage_offline,
					Model_Offline.arrsong_name_offline,
					Model_Offline.arrsinger_offline,
					Model_Offline.arrtime_offline,
					favorite);

			lvSongList.setAdapter(mAdapter);
		}
		else{
			lvSongList.setVisibility(View.GONE);
			tvMessage.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * pos is the adapter position, and the dialog title is the song name at that index.
	 */
	public void song_option_click(final int pos) {
		
		builder = new AlertDialog.Builder(this);
		builder.setTitle(song_name.get(pos));
		
		builder.setItems(navSongOption , new DialogInterface.OnClickListener() {
			@SuppressLint("ShowToast")
			public void onClick(DialogInterface dialog, int which) {
				song_position=pos;
				action_position=which;
				
				action_Implementaion();
			}
		});
		builder.show();

	}

	
	@SuppressLint("ShowToast")
	public void action_Implementaion() {

		
		Bitmap bmp;
		
		switch (action_position) {
		case 0:
			// Add to favourite
			
			ByteArrayOutputStream stream;
		         // Turns the song's bitmap into PNG bytes so it can be stored as a byte array
		         // along with path, name, artist and raw duration. PNG is lossless, so the quality
		         // value of 100 does not change the output.
		         bmp =image.get(song_position);
		         stream = new ByteArrayOutputStream();
		         bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
		         byte[] byteArray = stream.toByteArray();

			dbHelper.insertData(Model_Offline.arrsong_offline.get(song_position).toString(),
					Model_Offline.arrsong_name_offline.get(song_position),
					Model_Offline.arrsinger_offline.get(song_position),
					Model_Offline.arrtime_offline.get(song_position),
					byteArray);
			
			break;

		case 1:
		// Add to Queue
		
				Model_PlayList.setSong(Model_Offline.arrsong_offline.get(song_position));
				Model_PlayList.setSong_name(Model_Offline.arrsong_name_offline.get(song_position));
				Model_PlayList.setTime(Model_Offline.arrtime_offline.get(song_position));
				Model_PlayList.setSinger(Model_Offline.arrsinger_offline.get(song_position));
				
				Model_PlayList.setImage(Model_Offline.arrimage_offline.get(song_position));
				
				Model_PlayList.setSong_type("2");
				Log.d("Song url length",Model_PlayList.arrsong.size()+"");
				// If the shared image list holds exactly one entry after the setters, the saved
				// play time is set to 0 and Player is started. With more entries, only the toast
				// is shown.
				if(Model_PlayList.arrimage.size()==1){
					Model_PlayList.setCurrentTime(Long.decode("0"));
					Intent i=new Intent(getApplicationContext(),Player.class);
					i.putExtra("newsong", "1");
					startActivity(i);
				}
				Toast.makeText(getApplicationContext(),"Song added into Queue", 1000).show();
				break;
			case 2:
				// The list entry at this index gives the full path. getMetadata runs afterward so
				// the rows match what remains in the folder.
				File file=new File(Model_Offline.arrsong_offline.get(song_position));
				file.delete();
				getMetadata();
				break;
		}

	}

	
	
	public class SongListAdapter extends BaseAdapter {

		private LayoutInflater layoutInflater;
		private Context mContext;
		ArrayList<Bitmap> arrImage;
		ArrayList<String> arrSongName;
		ArrayList<String> arrArtist;
		ArrayList<String> arrTime;
		ArrayList<String> arrfavorite;
		private Holder mHolder;
		
		public SongListAdapter(
				Context context, 
				ArrayList<Bitmap> image,
				ArrayList<String> song_name,
				ArrayList<String> singer,
				ArrayList<String> time,
				ArrayList<String> favorite) {
			
			this.mContext = context;
			this.arrImage = image;
			this.arrSongName = song_name;
			this.arrArtist = singer;
			this.arrTime = time;
			this.arrfavorite = favorite;
		}
		/**
		 * The row count comes from the time list. The other lists are filled alongside it with one
		 * entry per file.
		 */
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
		public View getView(final int pos, View child, ViewGroup parent) {

			
			// A recycled row reuses the Holder from its tag, so views are looked up only when a
			// row is first inflated.
			if (child == null) {
				layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				child = layoutInflater.inflate(R.layout.inflate_song_list, null);
				mHolder = new Holder();
				mHolder.ivSongImage = (ImageView)child.findViewById(R.id.ivSongImage);
				mHolder.tvSongArtist = (TextView)child.findViewById(R.id.tvSongArtist);
				mHolder.tvSongTime = (TextView)child.findViewById(R.id.tvSongTime);
				mHolder.tvSongTitle = (TextView)child.findViewById(R.id.tvSongTitle);
				mHolder.iv_song_option=(ImageView)child.findViewById(R.id.iv_song_option);
				
				
				child.setTag(mHolder);
			}else{

				 mHolder = (Holder) child.getTag();
			
			}
			Utilities u=new Utilities();
			String time=null;
			
			// "null" is the text getMetadata stores for a missing duration. Any other value is
			// parsed as milliseconds and formatted by Utilities.milliSecondsToTimer.
			if(arrTime.get(pos).equals("null")){
				time="Not Available";
			}
			else{
				time=u.milliSecondsToTimer(Long.valueOf(arrTime.get(pos)));
			}

			mHolder.tvSongArtist.setText(arrArtist.get(pos));
			mHolder.tvSongTime.setText(time);
			mHolder.tvSongTitle.setText(arrSongName.get(pos));
			if(!arrImage.get(pos).equals("")){
				Bitmap b=arrImage.get(pos);
				// Scales the icon to a 200 dp square in pixels; at a density of 2.0 that gives 400
				// by 400.
				float density = getResources().getDisplayMetrics().density;
				int scale = (int)(200 * density);
				Bitmap bm = Bitmap.createScaledBitmap(b, scale, scale, true);
				mHolder.ivSongImage.setImageBitmap(bm);
			}
			
			// The listener is replaced on each bind. pos is final, so the dialog opens for the
			// position this row was bound to last.
			mHolder.iv_song_option.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					song_option_click(pos);
				}
			});
			
			return child;
		}

		public class Holder{
			ImageView ivSongImage;
			ImageView iv_download,iv_favorite,iv_song_option;
			TextView tvSongTitle,tvSongArtist,tvSongTime;
		}
	}
}
