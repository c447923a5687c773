/*
 * Displays a notification's title and message from intent extras, and turns up to two web links
 * and two image links into buttons that open them through an ACTION_VIEW intent. A button is
 * hidden when its extra is empty (or, for the links and the second image, null). Its label is
 * replaced only when the matching name extra is non-empty. A flag of "1" then hides the share
 * button and the first link button, overriding what was set just before. The share button builds a
 * plain-text summary of the title, the message and every non-empty link.
 */
package dalbevik.ki.awaz;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;

public class PushNotification extends Activity {

	private TextView message, title;
	private Button iv_poster;
	private Button iv_poster1;
	private Button btn_share, btnLink, btnLink1;
	private String msg = "";
	private String content = "";
	private String flag = "";
	private String url = "";
	private String image1 = "";
	private String url1 = "";
	private String imagename = "";
	private String urlname = "";
	private String image1name = "";
	private String url1name = "";
	private String image;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push_notification);
		message = (TextView) findViewById(R.id.message);
		title = (TextView) findViewById(R.id.title);
		iv_poster = (Button) findViewById(R.id.iv_poster);
		iv_poster1 = (Button) findViewById(R.id.iv_poster1);
		btn_share = (Button) findViewById(R.id.btn_share);
		btnLink = (Button) findViewById(R.id.btnLink);
		btnLink1 = (Button) findViewById(R.id.btnLink1);

		Intent i = getIntent();
		msg = i.getStringExtra("title");
		content = i.getStringExtra("content");
		image = i.getStringExtra("image");
		image1 = i.getStringExtra("image1");
		imagename = i.getStringExtra("imagename");
		image1name = i.getStringExtra("image1name");
		flag = i.getStringExtra("flag");
		url = i.getStringExtra("url");
		url1 = i.getStringExtra("url1");
		urlname = i.getStringExtra("urlname");
		url1name = i.getStringExtra("url1name");
		if (url != null) {
			if (url.equals("")) {
				btnLink.setVisibility(Button.GONE);
			} else {
				if (urlname != null && !urlname.equals(""))
					btnLink.setText(urlname);
				btnLink.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Log.d("The Link is :", url);
						Uri uri = Uri.parse(url);
						Intent i = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(i);
					}
				});
			}
		} else {
			btnLink.setVisibility(Button.GONE);
		}
		if (url1 != null) {
			if (url1.equals("")) {
				btnLink1.setVisibility(Button.GONE);
			} else {
				if (url1name != null && !url1name.equals(""))
					btnLink1.setText(url1name);
				btnLink1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Log.d("The Link is :", url1);
						Uri uri = Uri.parse(url1);
						Intent i = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(i);
					}
				});
			}
		} else {
			btnLink1.setVisibility(Button.GONE);
		}

		// This runs after the link setup, so a flag of "1" hides btnLink even when a url was
		// given; btnLink1 is left as set above. flag itself must be present, because equals is
		// called on it directly.
		if (flag.equals("1")) {
			btn_share.setVisibility(View.GONE);
			btnLink.setVisibility(View.GONE);
		}

		// image is likewise compared without a null check, so the intent must carry an image
		// extra.
		if (image.equals("")) {
			iv_poster.setVisibility(View.GONE);
		} else {
			if (imagename != null && !imagename.equals(""))
				iv_poster.setText(imagename);
			iv_poster.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Uri uri = Uri.parse(image);
					Intent i = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(i);
				}
			});
		}
		if (image1 != null) {
			if (image1.equals("")) {
				iv_poster1.setVisibility(View.GONE);
			} else {
				if (image1name != null && !image1name.equals(""))
					iv_poster1.setText(image1name);
				iv_poster1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Uri uri = Uri.parse(image1);
						Intent i = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(i);
					}
				});
			}
		} else {
			iv_poster1.setVisibility(View.GONE);
		}

		title.setText(msg);
		message.setText(content);

		btn_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sections are appended only for non-empty links, each preceded by a blank line.
				// For example, with title T, content C and only url U named N, the body is
				// "T\n\nC\n\nVisit N :\nU". A null name is printed as "null".
				String shareBody = msg + "\n\n" + content;
								
				if (!image.equals("")) {
					shareBody = shareBody + "\n\n"+ imagename+ " Link :\n" + image;
				}
				if (image1 != null && !image1.equals("")) {
					shareBody = shareBody + "\n\n" +image1name + " Link :\n" + image1;
				}
				if (url != null && !url.equals("")) {
					shareBody = shareBody + "\n\nVisit " + urlname + " :\n" + url;
				}
				if (url1 != null && !url1.equals("")) {
					// The second link's line differs from the first only by " Two" after its name.
					shareBody = shareBody + "\n\nVisit " + url1name + " Two :\n" + url1;
				}
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);

				sharingIntent.setType("text/plain");

				// The subject is the title plus a newline, and the chooser asks the user to pick
				// the receiving app each time.
				sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, msg + "\n");
				sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,	shareBody);
				startActivity(Intent.createChooser(sharingIntent, "Share via"));
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	/**
	 * Fetches a bitmap from the URL in urls[0] off the main thread and sets it on the given
	 * ImageView once done.
	 */
	public class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
		ImageView bmImage;

		public DownloadImageTask(ImageView bmImage) {
			this.bmImage = bmImage;
		}

		@Override
		protected Bitmap doInBackground(String... urls) {
			String urldisplay = urls[0];
			Bitmap mIcon11 = null;
			try {
				InputStream in = new URL(urldisplay).openStream();
				mIcon11 = BitmapFactory.decodeStream(in);
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return mIcon11;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			bmImage.setImageBitmap(result);
		}
	}
}
