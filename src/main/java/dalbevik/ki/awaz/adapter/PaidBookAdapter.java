/*
 * Backs a list view with rows built from four parallel string lists of name, cover link, page
 * count and size, read by row index. getView reuses recycled rows through a Holder kept in the
 * view tag. It fills the texts, starts the cover load with its ImageLoader, and labels the single
 * action control "Subscribe". A tap on that control calls readBook with the row index on the
 * context, which must be a PaidBooks.
 */
package dalbevik.ki.awaz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import dalbevik.ki.awaz.PaidBooks;
import dalbevik.ki.awaz.R;
import dalbevik.ki.awaz.servicehandler.ImageLoader;

public class PaidBookAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater layoutInflater;
	private Holder mHolder;
	/**
	 * Each list is read at the same index, so none may be shorter than arrbookname, whose size is
	 * the row count.
	 */
	private ArrayList<String> arrbookname, arrimagelink, arrbookpage,
			arrbooksize;
	public ImageLoader imageLoader;

	public PaidBookAdapter(Context c, ArrayList<String> arrbookname,
			ArrayList<String> arrimagelink, ArrayList<String> arrbookpage,
			ArrayList<String> arrbooksize) {
		super();

		this.mContext = c;

		this.arrbookname = arrbookname;
		this.arrimagelink = arrimagelink;
		this.arrbookpage = arrbookpage;
		this.arrbooksize = arrbooksize;
		imageLoader = new ImageLoader(mContext);

	}

	@Override
	public int getCount() {
		return arrbookname.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public class Holder {
		/**
		 * Here btnPrice is a TextView, so the row layout's btnPrice view must be a TextView or the
		 * cast at inflation throws.
		 */
		TextView tvBookName, tvPage, tvSize, btnPrice;
		ImageView ivImage;
	}

	@Override
	public View getView(final int pos, View child, ViewGroup parent) {

		if (child == null) {
			layoutInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			child = layoutInflater.inflate(R.layout.inflatepaidbook, null);
			mHolder = new Holder();

			mHolder.tvBookName = (TextView) child.findViewById(R.id.tvBookName);
			mHolder.tvSize = (TextView) child.findViewById(R.id.tvSize);
			mHolder.tvPage = (TextView) child.findViewById(R.id.tvPage);
			mHolder.ivImage = (ImageView) child.findViewById(R.id.ivImage);
			mHolder.btnPrice = (TextView) child.findViewById(R.id.btnPrice);

			child.setTag(mHolder);
		} else {
			mHolder = (Holder) child.getTag();
		}
		mHolder.tvBookName.setText(arrbookname.get(pos));
		// These labels put a space after the colon, so a size of "12" shows as "Size : 12".
		mHolder.tvSize.setText("Size : " + arrbooksize.get(pos));
		mHolder.tvPage.setText("Pages : " + arrbookpage.get(pos));
		// The link and the row's image view go to the loader; how the image arrives is decided
		// inside ImageLoader.
		imageLoader.DisplayImage(arrimagelink.get(pos), mHolder.ivImage);

		// The label is fixed text; no per-row value changes it.
		mHolder.btnPrice.setText("Subscribe");

		// Replaced on each bind, so a reused row passes its current position to readBook.
		mHolder.btnPrice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((PaidBooks) mContext).readBook(pos);
			}
		});
		return child;
	}
}
