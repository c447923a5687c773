package dalbevik.ki.awaz;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import java.util.Locale;

import dalbevik.ki.awaz.adapter.UpcomingEventsAdapter;

/**
 * Lists the upcoming events of one radio. Radio.sortEvent sends each field of the events as one
 * extra, the values joined with a trailing '@' each, e.g. "A@B@" for two events.
 */
public class UpcomingEvents extends Activity {

	private ListView lvEvents;
	private String radio;
	private String[] radio_link, time_zone, organizer_name, program_date,
			program_day, program_time, live_from, program_name,
			program_guest, latitude, longitude;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upcoming_events);

		Intent i = getIntent();
		radio = i.getStringExtra("radio");
		radio_link = list(i.getStringExtra("str_radio_link"));
		time_zone = list(i.getStringExtra("strtime_zone"));
		organizer_name = list(i.getStringExtra("str_organizer_name_1"));
		program_date = list(i.getStringExtra("str_program_date_1"));
		program_day = list(i.getStringExtra("str_program_day_1"));
		program_time = list(i.getStringExtra("str_program_time_1"));
		live_from = list(i.getStringExtra("str_live_from_1"));
		program_name = list(i.getStringExtra("str_program_name_1"));
		program_guest = list(i.getStringExtra("str_program_guest_1"));
		latitude = list(i.getStringExtra("str_latitude_1"));
		longitude = list(i.getStringExtra("str_longitude_1"));

		lvEvents = (ListView) findViewById(R.id.lvEvents);
		UpcomingEventsAdapter adapter = new UpcomingEventsAdapter(this,
				program_name, organizer_name, program_date, program_day,
				program_time, live_from, program_guest, latitude, longitude,
				radio);
		lvEvents.setAdapter(adapter);
	}

	/**
	 * Splits an '@'-joined extra into its values. Only the last '@' is dropped, so an empty value
	 * keeps its place and all the arrays stay the same length.
	 */
	private String[] list(String joined) {
		return joined.substring(0, joined.length() - 1).split("@", -1);
	}

	/**
	 * Shares the event at pos as text, worded as AllUpcomingEvent.sharesong does.
	 */
	public void share(int pos) {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		String shareBody = organizer_name[pos]
				+ " Ke Janibse Tarilkh "
				+ program_date[pos] + ", Baroz "
				+ program_day[pos] + ", Baad "
				+ time_zone[pos] + " "
				+ program_time[pos] + ", "
				+ live_from[pos] + " Mein "
				+ program_name[pos]
				+ " Manaya Ja Raha Hai Jisme "
				+ program_guest[pos]
				+ " Tashrif La Rahe Hai Lehaza "
				+ "Apse Purkhulus Gujarish Hai Ke Jalse "
				+ "Mai Tashrif Lakar Zeenat Bakhshe..."
				+ "\n\nYah Jalsa JRM Ki Website "
				+ radio_link[pos]
				+ " Par Aur Android Application 'Dalbevik Ki Awaz' "
				+ radio
				+ " Par Live Hoga... "
				+ "\n\nDalbevik ki Awaz App Download Karne Ke Liye "
				+ "Niche Ki Link Par Click Kare....\n"
				+ "https://play.google.com/store/apps/details?id=dalbevik.ki.awaz";
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Dalbevik Ki Awaz");
		sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
		startActivity(Intent.createChooser(sharingIntent, "Share via"));
	}

	public void map(String latitude, String longitude, String live_from) {
		map(this, latitude, longitude, live_from);
	}

	/**
	 * Opens directions to the event's place from activity, as Radio.showMap does. Empty
	 * coordinates do nothing.
	 */
	public static void map(Activity activity, String latitude, String longitude, String live_from) {
		if (!latitude.equals("") && !longitude.equals("")) {
			String uri = String.format(Locale.ENGLISH, "http://maps.google.com/maps?daddr=%f,%f (%s)", Float.parseFloat(latitude), Float.parseFloat(longitude), live_from);
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
			// Google Maps first, then any app that views the same uri.
			intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
			try {
				activity.startActivity(intent);
			} catch (ActivityNotFoundException ex) {
				try {
					Intent unrestrictedIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
					activity.startActivity(unrestrictedIntent);
				} catch (ActivityNotFoundException innerEx) {
					Toast.makeText(activity, "Please install a maps application", Toast.LENGTH_LONG).show();
				}
			}
		}
	}
}
