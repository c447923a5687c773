package dalbevik.ki.awaz.servicehandler;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import dalbevik.ki.awaz.R;

/**
 * Shows images from urls in ImageViews. Each url is loaded once, off the main thread, and kept in
 * memory for every ImageLoader.
 */
public class ImageLoader {

	private static Map<String, Bitmap> cache = new HashMap<String, Bitmap>();

	// The url each view was last given, so a recycled list row never gets an older row's image.
	private Map<ImageView, String> imageViews = new WeakHashMap<ImageView, String>();

	public ImageLoader(Context context) {
		// Nothing to keep: the cache is shared and the views give the main thread.
	}

	/**
	 * Shows the cached image of url, or the placeholder until it is loaded. An image that cannot
	 * be loaded leaves the placeholder.
	 */
	public void DisplayImage(String url, ImageView imageView) {
		imageViews.put(imageView, url);
		Bitmap bitmap = cache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			imageView.setImageResource(R.drawable.ic_song);
			new LoadImage(url, imageView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	private class LoadImage extends AsyncTask<Void, Void, Bitmap> {
		private String url;
		private ImageView imageView;

		LoadImage(String url, ImageView imageView) {
			this.url = url;
			this.imageView = imageView;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			try {
				InputStream in = new URL(url).openStream();
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				in.close();
				return bitmap;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if (bitmap == null)
				return;
			cache.put(url, bitmap);
			if (url.equals(imageViews.get(imageView)))
				imageView.setImageBitmap(bitmap);
		}
	}
}
