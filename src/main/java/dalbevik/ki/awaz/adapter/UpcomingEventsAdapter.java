/*
 * Turns nine parallel string arrays into list rows, adding one label that is repeated on every
 * row. The constructor takes the UpcomingEvents activity directly and keeps it as the context that
 * inflates rows and receives taps. getView reuses recycled rows through a Holder stored in the
 * tag. It writes the programme name, organizer, a combined day, date and time line, the live-from
 * text and the guest. It also wires two icons: share passes the row index, and map passes that
 * row's latitude, longitude and live-from strings back to the activity.
 */
package dalbevik.ki.awaz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import dalbevik.ki.awaz.R;
import dalbevik.ki.awaz.UpcomingEvents;

public class UpcomingEventsAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater layoutInflater;
	/**
	 * All arrays are indexed by row position and getCount uses arr_program_name.length, so each
	 * other array must be at least that long; the coordinate arrays are read only when the map
	 * icon is tapped.
	 */
	private String[] arr_program_name, arr_organizer_name, arr_program_date,
			arr_program_day, arr_program_time, arr_live_from,
			arr_program_guest, arr_latitude, arr_longitude;
	private Holder mHolder;
	/**
	 * The same text is shown on every row.
	 */
	private String radioname;

	/**
	 * Typing the first parameter as UpcomingEvents ensures the casts in the click listeners
	 * succeed.
	 */
	public UpcomingEventsAdapter(UpcomingEvents upcomingEvents,
			String[] arr_program_name, String[] arr_organizer_name,
			String[] arr_program_date, String[] arr_program_day,
			String[] arr_program_time, String[] arr_live_from,
			String[] arr_program_guest, String[] arr_latitude,
			String[] arr_longitude, String radioname) {
		super();

		this.context = upcomingEvents;
		this.arr_program_name = arr_program_name;
		this.arr_organizer_name = arr_organizer_name;
		this.arr_program_date = arr_program_date;
		this.arr_program_day = arr_program_day;
		this.arr_program_time = arr_program_time;
		this.arr_live_from = arr_live_from;
		this.arr_program_guest = arr_program_guest;
		this.arr_latitude = arr_latitude;
		this.arr_longitude = arr_longitude;
		this.radioname = radioname;

	}

	@Override
	public int getCount() {
		// The length of the programme-name array alone decides how many rows exist.
		return arr_program_name.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(final int pos, View child, ViewGroup parent) {

		// New rows are inflated and looked up once; a recycled child brings its holder in the tag.
		if (child == null) {
			layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			child = layoutInflater.inflate(R.layout.inflate_upcoming_event,
					null);

			mHolder = new Holder();
			mHolder.tv_radio = (TextView) child.findViewById(R.id.tv_radio);
			mHolder.tvProgramName = (TextView) child
					.findViewById(R.id.tvProgramName);
			mHolder.tvOrganizerName = (TextView) child
					.findViewById(R.id.tvOrganizerName);
			mHolder.tvDateTime = (TextView) child.findViewById(R.id.tvDateTime);
			mHolder.tvLiveFrom = (TextView) child.findViewById(R.id.tvLiveFrom);
			mHolder.tvGuest = (TextView) child.findViewById(R.id.tvGuest);
			mHolder.ivMap = (ImageView) child.findViewById(R.id.ivMap);
			mHolder.ivShare = (ImageView) child.findViewById(R.id.ivShare);

			child.setTag(mHolder);
		} else {
			mHolder = (Holder) child.getTag();
		}
		mHolder.tv_radio.setText(radioname);
		mHolder.tvProgramName.setText(arr_program_name[pos]);
		mHolder.tvOrganizerName.setText(arr_organizer_name[pos]);
		// The three parts are joined with single spaces, so day "D", date "N" and time "T" show as
		// "D N T"; a null element appears as "null".
		mHolder.tvDateTime.setText(arr_program_day[pos] + " "
				+ arr_program_date[pos] + " " + arr_program_time[pos]);
		mHolder.tvLiveFrom.setText(arr_live_from[pos]);
		mHolder.tvGuest.setText(arr_program_guest[pos]);

		// Listeners are rebuilt per bind so a reused row shares and maps its current position.
		mHolder.ivShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((UpcomingEvents) context).share(pos);
			}
		});
		// The coordinates are passed as the raw strings from the arrays, with no conversion here.
		mHolder.ivMap.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((UpcomingEvents) context).map(arr_latitude[pos],
						arr_longitude[pos], arr_live_from[pos]);
			}
		});

		return child;
	}

	/**
	 * Caches the row's child views; each getView call assigns every field before it is read.
	 */
	public class Holder {
		TextView tvProgramName, tvOrganizerName, tvDateTime, tv_radio,
				tvLiveFrom, tvGuest;
		ImageView ivMap, ivShare;
	}

}
