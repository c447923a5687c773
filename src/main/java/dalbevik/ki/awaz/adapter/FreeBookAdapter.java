/*
 * Supplies a list view with one row per entry, built from six parallel string lists that are read
 * by row index. getView inflates the row layout only when no recycled view is offered. It keeps
 * the looked-up child views in a Holder stored as the view's tag, then fills the name, size,
 * pages, cover image and action icon for that index. Covers are loaded through one ImageLoader
 * created with the same context. Taps on the share and action icons call back into the context,
 * which must be a FreeBooks, passing the row index.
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

import dalbevik.ki.awaz.FreeBooks;
import dalbevik.ki.awaz.R;
import dalbevik.ki.awaz.servicehandler.ImageLoader;

public class FreeBookAdapter extends BaseAdapter {

	/**
	 * Used both to inflate rows and as the target of click callbacks, where it is cast to
	 * FreeBooks.
	 */
	private Context mContext;
	private LayoutInflater layoutInflater;
	/**
	 * Holds the Holder of the row bound most recently; each getView call overwrites it.
	 */
	private Holder mHolder;
	/**
	 * Index i of every list describes the same row, so each list must hold at least as many
	 * entries as arrbookname.
	 */
	private ArrayList<String> arrbookauther, arrbookname, arrimagelink,
			arrbookpage, arrbooksize, arrdownloadstatus;
	public ImageLoader imageLoader;

	public FreeBookAdapter(Context c, ArrayList<String> arrbookname,
			ArrayList<String> arrimagelink, ArrayList<String> arrbookpage,
			ArrayList<String> arrbooksize,
			ArrayList<String> arrdownloadstatus,
			ArrayList<String> arrbookauther) {
		super();

		this.mContext = c;
		this.arrbookauther = arrbookauther;
		this.arrbookname = arrbookname;
		this.arrimagelink = arrimagelink;
		this.arrbookpage = arrbookpage;
		this.arrbooksize = arrbooksize;
		this.arrdownloadstatus = arrdownloadstatus;
		imageLoader = new ImageLoader(mContext);

	}

	@Override
	public int getCount() {
		// The row count comes from the name list alone, so a shorter sibling list makes getView
		// throw IndexOutOfBoundsException at its missing positions.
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
		TextView tvBookName, tvPage, tvSize;
		ImageView ivImage, btnPrice, btnShare;
	}

	@Override
	public View getView(final int pos, View child, ViewGroup parent) {

		// A null child means there is no view to reuse, so a new row is inflated and its children
		// are looked up once.
		if (child == null) {
			layoutInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			child = layoutInflater.inflate(R.layout.inflatefreebook, null);
			mHolder = new Holder();

			mHolder.tvBookName = (TextView) child.findViewById(R.id.tvBookName);
			mHolder.tvSize = (TextView) child.findViewById(R.id.tvSize);
			mHolder.tvPage = (TextView) child.findViewById(R.id.tvPage);
			mHolder.ivImage = (ImageView) child.findViewById(R.id.ivImage);
			mHolder.btnPrice = (ImageView) child.findViewById(R.id.btnPrice);
			mHolder.btnShare = (ImageView) child.findViewById(R.id.btnShare);

			// The tag lets the else branch recover the cached views when this row is handed back
			// for another position.
			child.setTag(mHolder);
		} else {
			mHolder = (Holder) child.getTag();
		}
		// Every field is rebound because a recycled row still shows the data of its previous
		// position.
		mHolder.tvBookName.setText(arrbookname.get(pos));
		mHolder.tvSize.setText("Size :" + arrbooksize.get(pos));
		mHolder.tvPage.setText("Pages :" + arrbookpage.get(pos));
		ImageView image = mHolder.ivImage;
		// Only the exact string "0" shows the download icon; any other value, including an empty
		// string, shows the read icon, and a null entry throws.
		if (arrdownloadstatus.get(pos).equals("0")) {
			mHolder.btnPrice.setImageResource(R.drawable.ic_down1);
		} else {
			mHolder.btnPrice.setImageResource(R.drawable.ic_read);
		}

		imageLoader.DisplayImage(arrimagelink.get(pos), image);

		// Listeners are replaced on each bind, so a recycled row reports its current position
		// rather than the one it was created for.
		mHolder.btnShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((FreeBooks) mContext).shareBook(pos);
			}
		});
		mHolder.btnPrice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((FreeBooks) mContext).readBook(pos);

			}
		});
		return child;
	}
}
