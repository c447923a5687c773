/*
 * Every broadcast received re-registers phoneListener with TelephonyManager for call-state
 * changes. The listener works on the static GlobleMethods.mp, and Metadata.isStopInCall carries
 * across events whether a call paused it. Any exception from the player or flag calls is caught
 * and ignored, so a missing or unready player does not stop the receiver.
 */
package dalbevik.ki.awaz;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import dalbevik.ki.awaz.model.GlobleMethods;
import dalbevik.ki.awaz.servicehandler.Metadata;

/**
 * Pauses the shared player while a call rings or is active, and resumes it when the line goes
 * idle. Only a player that the call paused, marked by Metadata.isStopInCall being 1, is resumed.
 */
public class CallReceiver extends BroadcastReceiver {

	Context context;
	TelephonyManager telManager;

	public void onReceive(Context context, Intent intent) {
		this.context = context;

		telManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		telManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	private final PhoneStateListener phoneListener = new PhoneStateListener() {

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:

				try {
					if (Metadata.isStopInCall == 1) {
						// The flag is cleared before restarting, so a later idle event does not
						// resume a player that the user paused.
						Metadata.setIsStopInCall(0);
						GlobleMethods.mp.start();
					}
				} catch (Exception ex) {

				}
				break;

			case TelephonyManager.CALL_STATE_OFFHOOK:

				try {
					// Only a playing player is paused and flagged; one that is already paused
					// stays unflagged and is not resumed when the call ends.
					if (GlobleMethods.mp.isPlaying()) {
						Metadata.setIsStopInCall(1);
						Log.d("player is workng", "Stopning player");

						GlobleMethods.mp.pause();
					}
				} catch (Exception ex) {

				}
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				try {
					if (GlobleMethods.mp.isPlaying()) {
						Metadata.setIsStopInCall(1);
						Log.d("player is workng", "Stopning player");

						GlobleMethods.mp.pause();
					}
				} catch (Exception ex) {

				}
				break;
			}
		}
	};
}
