package dalbevik.ki.awaz.model;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.IOException;

import dalbevik.ki.awaz.ConnectionDetector;

/**
 * Holds the one MediaPlayer that every screen and CallReceiver share, and hands the network check
 * and alerts on to ConnectionDetector.
 */
public class GlobleMethods {

	public static MediaPlayer mp = new MediaPlayer();

	private ConnectionDetector cd;

	public GlobleMethods(Context context) {
		cd = new ConnectionDetector(context);
	}

	public boolean isConnectingToInternet() {
		return cd.isConnectingToInternet();
	}

	/**
	 * Shows the alert with the failure icon.
	 */
	public void showAlertDialog(Context context, String title, String message) {
		cd.showAlertDialog(context, title, message, false);
	}

	/**
	 * The shared player drops what it played and plays url. A url that cannot be played is only
	 * logged, and the player stays stopped.
	 */
	public static void playSong(String url) {
		try {
			mp.reset();
			mp.setDataSource(url);
			mp.prepare();
			mp.start();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
