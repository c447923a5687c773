package dalbevik.ki.awaz;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

/**
 * Puts a navigation drawer beside a screen's own content. Subclasses call setContentView first
 * and then set() with the nav_drawer_items titles and nav_drawer_icons icons.
 */
public class BaseActivity extends Activity {

	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;

	/**
	 * The screens opened by the drawer rows, in the order of nav_drawer_items.
	 */
	private Class<?>[] screens = { Radio.class, FirstActivity.class,
			AllUpcomingEvent.class, FreeBooks.class, PaidBooks.class,
			Notification_List.class };

	public void set(String[] titles, TypedArray icons) {
		// The content the subclass set moves into the drawer layout's frame, so findViewById
		// still finds its views.
		ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
		View screen = content.getChildAt(0);
		content.removeView(screen);
		setContentView(R.layout.drawer);
		((FrameLayout) findViewById(R.id.frame_container)).addView(screen);

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.list_slidermenu);

		final int[] iconIds = new int[titles.length];
		for (int i = 0; i < titles.length; i++) {
			iconIds[i] = icons.getResourceId(i, -1);
		}
		mDrawerList.setAdapter(new ArrayAdapter<String>(this,
				R.layout.drawer_item, R.id.tvDrawerTitle, titles) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = super.getView(position, convertView, parent);
				((ImageView) row.findViewById(R.id.ivDrawerIcon))
						.setImageResource(iconIds[position]);
				return row;
			}
		});
		mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mDrawerLayout.closeDrawer(mDrawerList);
				Intent i = new Intent(BaseActivity.this, screens[position]);
				startActivity(i);
			}
		});

		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home button opens the drawer, or closes it when it is open.
		if (item.getItemId() == android.R.id.home) {
			if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
				mDrawerLayout.closeDrawer(mDrawerList);
			} else {
				mDrawerLayout.openDrawer(mDrawerList);
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
