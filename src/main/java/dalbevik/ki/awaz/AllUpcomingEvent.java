/*
 * Shows the upcoming events held in the static lists of Model_Upcoming_Event as rows of a
 * ListView, and lets each row be shared as text or opened on a map. onCreate hands those lists to
 * an inner BaseAdapter. The adapter binds row pos by reading index pos of every list, so the lists
 * must stay aligned by index. The share and map buttons of a row call back into the activity with
 * that same index, and sharesong reads the model lists directly rather than the adapter's fields.
 */
package dalbevik.ki.awaz;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import dalbevik.ki.awaz.model.Model_Upcoming_Event;

public class AllUpcomingEvent extends Activity {

	private ListView lvUpcomingEvents;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.all_upcoming_event);

		lvUpcomingEvents = (ListView) findViewById(R.id.lvUpcomingEvents);

		// Logs the size of organizer_name, but the row count actually comes from radio_name in
		// getCount.
		Log.d("Array Length", "" + Model_Upcoming_Event.organizer_name.size());

		// The adapter stores these list references themselves, so it shares state with every other
		// user of Model_Upcoming_Event.
		AllUpcomingEventsAdapter adapter = new AllUpcomingEventsAdapter(
				AllUpcomingEvent.this, Model_Upcoming_Event.radio_name,
				Model_Upcoming_Event.program_name,
				Model_Upcoming_Event.organizer_name,
				Model_Upcoming_Event.program_date,
				Model_Upcoming_Event.program_day,
				Model_Upcoming_Event.program_time,
				Model_Upcoming_Event.live_from,
				Model_Upcoming_Event.program_guest,
				Model_Upcoming_Event.latitude, Model_Upcoming_Event.longitude);

		lvUpcomingEvents.setAdapter(adapter);

	}

	class AllUpcomingEventsAdapter extends BaseAdapter {

		private Context context;
		/**
		 * Holds the Holder of whichever row getView bound last; it is reassigned on every call.
		 */
		private Holder mHolder;
		/**
		 * These initial empty lists are replaced at once by the constructor with the caller's
		 * lists.
		 */
		private ArrayList<String> radio_name = new ArrayList<String>();
		private ArrayList<String> organizer_name = new ArrayList<String>();
		private ArrayList<String> program_date = new ArrayList<String>();
		private ArrayList<String> program_day = new ArrayList<String>();
		private ArrayList<String> program_time = new ArrayList<String>();
		private ArrayList<String> live_from = new ArrayList<String>();
		private ArrayList<String> program_name = new ArrayList<String>();
		private ArrayList<String> program_guest = new ArrayList<String>();
		private ArrayList<String> latitude = new ArrayList<String>();
		private ArrayList<String> longitude = new ArrayList<String>();
		private LayoutInflater layoutInflater;

		public AllUpcomingEventsAdapter(AllUpcomingEvent UpcomingEvent,
				ArrayList<String> radio_name, ArrayList<String> program_name,
				ArrayList<String> organizer_name,
				ArrayList<String> program_date, ArrayList<String> program_day,
				ArrayList<String> program_time, ArrayList<String> live_from,
				ArrayList<String> program_guest, ArrayList<String> latitude,
				ArrayList<String> longitude) {
			context = UpcomingEvent;
			this.radio_name = radio_name;
			this.program_name = program_name;
			this.organizer_name = organizer_name;
			this.program_day = program_day;
			this.program_time = program_time;
			this.program_date = program_date;
			this.live_from = live_from;
			this.program_guest = program_guest;
			this.latitude = latitude;
			this.longitude = longitude;

		}

		@Override
		public int getCount() {
			// The row count is the length of radio_name, and getView indexes every other list by
			// the same position, so each list needs at least this many entries or binding throws
			// IndexOutOfBoundsException.
			return radio_name.size();
		}

		/**
		 * getItem and getItemId return fixed values, so rows are identified only by their
		 * position.
		 */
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
		public View getView(final int pos, View view, ViewGroup parent) {

			// A row is inflated only when the ListView has no view to recycle; its child views are
			// looked up once and kept in a Holder stored as the view's tag.
			if (view == null) {

				layoutInflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = layoutInflater.inflate(R.layout.inflate_upcoming_event,
						null);

				mHolder = new Holder();
				mHolder.tv_radio = (TextView) view.findViewById(R.id.tv_radio);
				mHolder.tvProgramName = (TextView) view
						.findViewById(R.id.tvProgramName);
				mHolder.tvOrganizerName = (TextView) view
						.findViewById(R.id.tvOrganizerName);
				mHolder.tvDateTime = (TextView) view
						.findViewById(R.id.tvDateTime);
				mHolder.tvLiveFrom = (TextView) view
						.findViewById(R.id.tvLiveFrom);
				mHolder.tvGuest = (TextView) view.findViewById(R.id.tvGuest);

				mHolder.ivMap = (ImageView) view.findViewById(R.id.ivMap);
				mHolder.ivShare = (ImageView) view.findViewById(R.id.ivShare);

				view.setTag(mHolder);

			} else {
				// A recycled view already carries its Holder, so lookups are skipped; every field
				// below is then overwritten so no text from the previously shown row remains.
				mHolder = (Holder) view.getTag();
			}

			// Only the codes "1" to "4" name a radio; any other code leaves the label empty.
			if (radio_name.get(pos).equals("1")) {

				mHolder.tv_radio.setText("Radio One");
			} else if (radio_name.get(pos).equals("2")) {

				mHolder.tv_radio.setText("Radio Two");
			} else if (radio_name.get(pos).equals("3")) {

				mHolder.tv_radio.setText("Radio Three");
			} else if (radio_name.get(pos).equals("4")) {

				mHolder.tv_radio.setText("Radio Four");
			} else {
				mHolder.tv_radio.setText("");
			}

			mHolder.tvProgramName.setText(program_name.get(pos));
			mHolder.tvOrganizerName.setText(organizer_name.get(pos));
			// Date, day and time are joined with single spaces, so values A, B and C display as "A
			// B C".
			mHolder.tvDateTime.setText(program_date.get(pos) + " "
					+ program_day.get(pos) + " " + program_time.get(pos));
			mHolder.tvLiveFrom.setText(live_from.get(pos));
			mHolder.tvGuest.setText(program_guest.get(pos));

			// A new listener is set on every bind so it captures this call's pos; on a recycled
			// view it replaces the listener of the row shown there before.
			mHolder.ivShare.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					sharesong(pos);
				}
			});

			mHolder.ivMap.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Passes the activity with this row's latitude, longitude and live_from text
					// to UpcomingEvents.map.
					UpcomingEvents.map(AllUpcomingEvent.this, latitude.get(pos),
							longitude.get(pos), live_from.get(pos));
				}
			});

			return view;
		}

		/**
		 * Plain container for one row's child views, created once per inflated row.
		 */
		public class Holder {

			TextView tv_radio, tvProgramName, tvOrganizerName, tvDateTime,
					tvLiveFrom, tvGuest;
			ImageView ivMap, ivShare;

		}
	}

	/**
	 * Builds a plain-text share message for row pos and opens a system chooser so the user picks
	 * the receiving app.
	 */
	public void sharesong(int pos) {
		// Starts empty so that a code outside "1" to "4" puts no radio name into the message.
		String radio_name = "";
		if (Model_Upcoming_Event.radio_name.get(pos).equals("1")) {

			radio_name = "Radio One";
		} else if (Model_Upcoming_Event.radio_name.get(pos).equals("2")) {

			radio_name = "Radio Two";
		} else if (Model_Upcoming_Event.radio_name.get(pos).equals("3")) {

			radio_name = "Radio Three";
		} else if (Model_Upcoming_Event.radio_name.get(pos).equals("4")) {

			radio_name = "Radio Four";
		}

		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		// Reads the model lists directly, including program_time_zone and radio_web_link, which
		// the adapter does not hold, so those lists also need an entry at pos.
		String shareBody = Model_Upcoming_Event.organizer_name.get(pos)
				+ " Ke Janibse Tarilkh "
				+ Model_Upcoming_Event.program_date.get(pos) + ", Baroz "
				+ Model_Upcoming_Event.program_day.get(pos) + ", Baad "
				+ Model_Upcoming_Event.program_time_zone.get(pos) + " "
				+ Model_Upcoming_Event.program_time.get(pos) + ", "
				+ Model_Upcoming_Event.live_from.get(pos) + " Mein "
				+ Model_Upcoming_Event.program_name.get(pos)
				+ " Manaya Ja Raha Hai Jisme "
				+ Model_Upcoming_Event.program_guest.get(pos)
				+ " Tashrif La Rahe Hai Lehaza "
				+ "Apse Purkhulus Gujarish Hai Ke Jalse "
				+ "Mai Tashrif Lakar Zeenat Bakhshe..."
				+ "\n\nYah Jalsa JRM Ki Website "
				+ Model_Upcoming_Event.radio_web_link.get(pos)
				+ " Par Aur Android Application 'Dalbevik Ki Awaz' "
				+ radio_name
				+ " Par Live Hoga... "
				+ "\n\nDalbevik ki Awaz App Download Karne Ke Liye "
				+ "Niche Ki Link Par Click Kare....\n"
				+ "https://play.google.com/store/apps/details?id=dalbevik.ki.awaz";
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Dalbevik Ki Awaz");
		sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
		// createChooser shows the app picker on each share instead of going to a remembered
		// default app.
		startActivity(Intent.createChooser(sharingIntent, "Share via"));

	}

}
