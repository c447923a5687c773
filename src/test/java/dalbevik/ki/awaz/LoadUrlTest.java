/*
 * Checks LoadUrl, which shows a page given in its intent. With a network, the WebView loads the
 * load_url extra and no dialog appears. When the connectivity service reports a disconnected Wi-Fi
 * network, only the "Network Not Connected..." alert shows and nothing loads. Both tests create
 * the screen through open, so any network state must be set before open is called.
 */
package dalbevik.ki.awaz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class LoadUrlTest {

	private static final String PAGE = "http://media-portal.example/files/advert_one.html";

	/**
	 * Runs LoadUrl through create, start and resume via setup. Whatever the screen does on
	 * creation, such as loading or alerting, has already happened when this returns.
	 */
	private Activity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoadUrl.class).putExtra("load_url", PAGE);
		return Robolectric.buildActivity(LoadUrl.class, intent).setup().get();
	}

	/** The page named by load_url loads in the WebView. */
	@Test
	public void loadsThePage() {
		Activity screen = open();
		// The shadow records the last URL passed to loadUrl, so this compares exactly the extra
		// that open supplied.
		assertEquals(PAGE, shadowOf((WebView) screen.findViewById(R.id.wvApplyOnline)).getLastLoadedUrl());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	/** Without a network only the alert shows and nothing loads. */
	@Test
	public void offlineShowsAlertAndLoadsNothing() {
		// The network state is set before open so that it is already in place when LoadUrl is
		// created and checks the connection.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
						ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		Activity screen = open();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals("Network Not Connected...", shadowOf(alert).getTitle());
		assertEquals("Please connect to a network and try again", shadowOf(alert).getMessage());
		// A null last-loaded URL means loadUrl was never called on the WebView.
		assertNull(shadowOf((WebView) screen.findViewById(R.id.wvApplyOnline)).getLastLoadedUrl());
	}
}
