/*
 * Shows stored push notifications as a list and opens one in full when it is tapped. onCreate
 * resets the saved push counter to "0", builds the navigation drawer through set, and calls
 * assignList. assignList reads every notification row from DbHelper into thirteen parallel lists
 * that share one index per row. The adapter shows only title, content and date, while a tap copies
 * the other columns at that same index into extras for PushNotification. The delete icon removes a
 * row by its _id and calls assignList again, which leaves for Radio once no rows remain.
 */
package dalbevik.ki.awaz;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import dalbevik.ki.awaz.servicehandler.DbHelper;

public class Notification_List extends BaseActivity{
	
	private String[] navMenuTitles;
	private TypedArray navMenuIcons;

	private DbHelper dbHelper;
	
	/**
	 * Parallel lists filled in cursor order by assignList. Index i in every list describes the
	 * same notification row, and that index is also the row's position in the ListView.
	 */
	private ArrayList<String> title=new ArrayList<String>();	
	private ArrayList<String> content=new ArrayList<String>();
	private ArrayList<String> n_date=new ArrayList<String>();
	private ArrayList<String> image=new ArrayList<String>();
	private ArrayList<String> image1=new ArrayList<String>();
	private ArrayList<String> imagename=new ArrayList<String>();
	private ArrayList<String> image1name=new ArrayList<String>();
	/**
	 * Holds each row's _id, which the delete icon uses to remove the notification shown at that
	 * position.
	 */
	private ArrayList<Integer> id=new ArrayList<Integer>();
	private ArrayList<String> url=new ArrayList<String>();
	private ArrayList<String> url1=new ArrayList<String>();
	private ArrayList<String> urlname=new ArrayList<String>();
	private ArrayList<String> url1name=new ArrayList<String>();
	private ArrayList<String> isregistered=new ArrayList<String>();
	
	private ListView lvNotificationList;
	private NotificationListAdapter mAdapter;
	
	private Cursor curser;
	
	/**
	 * Names the preference file and the key under which the unread push count is kept as a string.
	 */
	public static final String PREFS_NAME = "MyPrefsFile";
	public static final String count="push_count";
	
	private static SharedPreferences settings;
	
	@SuppressLint("Recycle") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification__list);

		settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// Resets the stored count to "0" each time the list opens; commit writes it synchronously
		// before the rest of setup runs.
		settings.edit().putString(count, "0").commit();
		
		navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
		navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
		set(navMenuTitles, navMenuIcons);
		
		lvNotificationList=(ListView)findViewById(R.id.lvNotificationList);
		
		// The clicked position is used directly as an index into the parallel lists. This holds
		// because the adapter is built from those same lists in the same order.
		lvNotificationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        @Override
	        public void onItemClick(AdapterView<?> parent, View view, int position, long id)  {
	        	
				Intent notificationIntent = new Intent(Notification_List.this, PushNotification.class);
				
				notificationIntent.putExtra("title", title.get(position));
				notificationIntent.putExtra("content", content.get(position));
				notificationIntent.putExtra("image", image.get(position));
				notificationIntent.putExtra("image1", image1.get(position));
				notificationIntent.putExtra("imagename", imagename.get(position));
				notificationIntent.putExtra("image1name", image1name.get(position));
				// The isregistered column is passed on under the extra name "flag".
				notificationIntent.putExtra("flag", isregistered.get(position));
				notificationIntent.putExtra("url", url.get(position));
				notificationIntent.putExtra("url1", url1.get(position));
				notificationIntent.putExtra("urlname", urlname.get(position));
				notificationIntent.putExtra("url1name", url1name.get(position));
				startActivity(notificationIntent);
	        }
	    });	
		dbHelper=new DbHelper(getApplicationContext());
		assignList();
	}

	/**
	 * Rebuilds the list from the database. Every list is cleared before refilling, so a second
	 * call after a delete does not append duplicates. With a null cursor or no rows, it shows a
	 * toast, starts Radio and finishes this activity.
	 */
	public void assignList(){
		curser=dbHelper.getRecordNotification();
		if(curser!=null){
			title.clear();
			content.clear();
			n_date.clear();
			image.clear();
			image1.clear();
			imagename.clear();
			image1name.clear();
			id.clear();
			url.clear();
			url1.clear();
			urlname.clear();
			url1name.clear();
			isregistered.clear();
			// moveToFirst returns false on an empty result, which sends control to the else branch
			// below.
			if (curser.moveToFirst()) {
				do {
					title.add(curser.getString(curser.getColumnIndex("title")));
					content.add(curser.getString(curser.getColumnIndex("content")));
					image.add(curser.getString(curser.getColumnIndex("image")));
					image1.add(curser.getString(curser.getColumnIndex("image1")));
					imagename.add(curser.getString(curser.getColumnIndex("imagename")));
					image1name.add(curser.getString(curser.getColumnIndex("image1name")));
					id.add(curser.getInt(curser.getColumnIndex("_id")));
					url.add(curser.getString(curser.getColumnIndex("url")));
					url1.add(curser.getString(curser.getColumnIndex("url1")));
					urlname.add(curser.getString(curser.getColumnIndex("urlname")));
					url1name.add(curser.getString(curser.getColumnIndex("url1name")));
					isregistered.add(curser.getString(curser.getColumnIndex("isregistered")));
					n_date.add(curser.getString(curser.getColumnIndex("t_date")));
					Log.d("Date :", curser.getString(curser.getColumnIndex("t_date")));
			   } while (curser.moveToNext());

				// The adapter is given title, content and n_date themselves rather than copies. A
				// new adapter is set on every reload.
				mAdapter = new NotificationListAdapter(
						this, 
						title,
						content,
						n_date);
				
				lvNotificationList.setAdapter(mAdapter);
			}
			else{
				Toast.makeText(getApplicationContext(), "Notifications Not Available", 1000).show();
				Intent i=new Intent(this,Radio.class);
				startActivity(i);
				finish();
			}
			// Reached on both the filled and the empty path. The lists already hold the read
			// values, so the cursor is not needed afterward.
			curser.close();
		}
		else{
			Toast.makeText(getApplicationContext(), "Notifications Not Available", 1000).show();
			Intent i=new Intent(this,Radio.class);
			startActivity(i);
			finish();
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		
		// The settings item is consumed without further action; every other item goes to
		// BaseActivity.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Adapter over three of the activity's lists. The row count comes from the title list, so
	 * content and date must be at least as long.
	 */
	public class NotificationListAdapter extends BaseAdapter {

		private LayoutInflater layoutInflater;
		private Context mContext;
		ArrayList<String> arrTitle;
		ArrayList<String> arrContent;
		ArrayList<String> arrdate;
		private Holder mHolder;
		
		public NotificationListAdapter(
				Context context, 
				ArrayList<String> title,
				ArrayList<String> content,
				ArrayList<String> arrdate2) {
			
			this.mContext = context;
			this.arrTitle = title;
			this.arrContent = content;
			this.arrdate = arrdate2;
		}
		@Override
		public int getCount() {
			return arrTitle.size();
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

			
			// A recycled row reuses the Holder stored in its tag, so findViewById runs only when a
			// row is first inflated.
			if (child == null) {
				layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				child = layoutInflater.inflate(R.layout.inflate_notification, null);
				mHolder = new Holder();
				mHolder.tvTitle = (TextView)child.findViewById(R.id.tvTitle);
				mHolder.tvContent = (TextView)child.findViewById(R.id.tvContent);
				mHolder.tvDate = (TextView)child.findViewById(R.id.tvDate);
				mHolder.ivDelete = (ImageView)child.findViewById(R.id.ivDelete);
				child.setTag(mHolder);
			}else{

				 mHolder = (Holder) child.getTag();
			}
			mHolder.tvDate.setText("Date : " + arrdate.get(pos));
			mHolder.tvTitle.setText(arrTitle.get(pos));
			mHolder.tvContent.setText(arrContent.get(pos));
			// A new listener is set on each bind and replaces any listener left from the row's
			// previous position. Because pos is final, a click deletes the notification at the
			// position bound last.
			mHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The database delete comes first, so the following assignList reads the table
					// without that row and rebinds the list.
					dbHelper.deleteNotification(id.get(pos));
					assignList();
				}
			});
			return child;
		}

		public class Holder{
			TextView tvTitle,tvContent,tvDate;
			ImageView ivDelete;
		}
	}
}
