/*
 * Shows a web page in a WebView beneath the navigation drawer that BaseActivity sets up from the
 * drawer titles and icons. The address comes from the "load_url" intent extra. JavaScript is on
 * and a desktop Firefox user agent is sent. When offline, nothing loads and an alert asks the user
 * to connect.
 */
package dalbevik.ki.awaz;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import dalbevik.ki.awaz.model.GlobleMethods;

public class LoadUrl extends BaseActivity {

	private Intent i;
	private GlobleMethods globle;
	private Boolean isOnline;
	private String loadUrl;
	private WebView mywebview;
	private String[] navMenuTitles;
	private TypedArray navMenuIcons;

	@Override
	@SuppressLint({ "Recycle", "SetJavaScriptEnabled" })
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.load_url);

		navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
		navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);

		set(navMenuTitles, navMenuIcons);

		globle = new GlobleMethods(this);
		i = getIntent();
		loadUrl = i.getStringExtra("load_url");

		mywebview = (WebView) findViewById(R.id.wvApplyOnline);
		mywebview.getSettings().setJavaScriptEnabled(true);
		mywebview
				.getSettings()
				.setUserAgentString(
						"Mozilla/5.0 (X11; Linux x86_64; rv:10.0) Gecko/20100101 Firefox/10.0");

		isOnline = globle.isConnectingToInternet();
		if (isOnline) {
			// A WebViewClient keeps followed links inside this view rather than handing them to a
			// browser.
			mywebview.setWebViewClient(new WebViewClient());

			mywebview.loadUrl(loadUrl);
		} else {

			globle.showAlertDialog(LoadUrl.this, "Network Not Connected...",
					"Please connect to a network and try again");

		}

	}

}
