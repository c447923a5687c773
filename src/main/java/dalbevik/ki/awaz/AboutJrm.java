package dalbevik.ki.awaz;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows a short text about the app, opened from Radio's menu.
 */
public class AboutJrm extends Activity {

	private TextView tvAbout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_jrm);

		tvAbout = (TextView) findViewById(R.id.tvAbout);
		tvAbout.setText(R.string.about_jrm);
	}
}
