package dalbevik.ki.awaz;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether a network is connected, and shows the app's simple alerts.
 */
public class ConnectionDetector {

	private Context _context;

	public ConnectionDetector(Context context) {
		this._context = context;
	}

	/**
	 * True when the active network is connected.
	 */
	public boolean isConnectingToInternet() {
		ConnectivityManager connectivity = (ConnectivityManager) _context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Shows an alert with an OK button. status true gives the success icon, false the failure
	 * icon and null no icon. context must be an activity.
	 */
	public void showAlertDialog(Context context, String title, String message, Boolean status) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		if (status != null) {
			builder.setIcon(status ? android.R.drawable.ic_dialog_info
					: android.R.drawable.ic_dialog_alert);
		}
		// OK only closes the alert.
		builder.setPositiveButton("OK", null);
		builder.show();
	}
}
