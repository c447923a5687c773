/*
 * Fills a list view with rows taken from five parallel string lists that are indexed by row
 * position. getView inflates the row layout only when no recycled view is given. It keeps the
 * child views in a Holder attached as the view's tag and rebinds author, name, size, pages and
 * action icon on every call. No images are loaded. Taps on the icons call shareBook or readBook
 * with the row position on the context, which must be a FreeBookDetail, or the cast throws.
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

import dalbevik.ki.awaz.FreeBookDetail;
import dalbevik.ki.awaz.R;

public class FreeChapterAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater layoutInflater;
	private Holder mHolder;
	/**
	 * All five lists are read at the same position, so each must hold at least as many entries as
	 * arrchaptername.
	 */
	private ArrayList<String> arrchapterauther, arrchaptername, arrchapterpage,
			arrchaptersize, arrdownloadstatus;

	public FreeChapterAdapter(Context c, ArrayList<String> arrchaptername,
			ArrayList<String> arrchapterpage, ArrayList<String> arrchaptersize,
			ArrayList<String> arrdownloadstatus, ArrayList<String> arrchapterauther) {
		super();
		this.mContext = c;
		this.arrchapterauther = arrchapterauther;
		this.arrchaptername = arrchaptername;
		this.arrchapterpage = arrchapterpage;
		this.arrchaptersize = arrchaptersize;
		this.arrdownloadstatus = arrdownloadstatus;

	}

	@Override
	public int getCount() {
		// Only the name list's size sets the row count.
		return arrchaptername.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Caches the row's child views so a reused row skips findViewById.
	 */
	public class Holder {
		TextView tvChapterName, tvChapterAuther, tvPage, tvSize;
		ImageView btnPrice, btnShare;
	}

	@Override
	public View getView(final int pos, View child, ViewGroup parent) {

		// Inflation and view lookup happen only for new rows; a recycled view reuses the holder
		// from its tag.
		if (child == null) {
			layoutInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			child = layoutInflater.inflate(R.layout.inflatechapter, null);
			mHolder = new Holder();

			mHolder.tvChapterAuther = (TextView) child
					.findViewById(R.id.tvChapterAuther);
			mHolder.tvChapterName = (TextView) child
					.findViewById(R.id.tvChapterName);
			mHolder.tvSize = (TextView) child.findViewById(R.id.tvSize);
			mHolder.tvPage = (TextView) child.findViewById(R.id.tvPage);
			mHolder.btnPrice = (ImageView) child.findViewById(R.id.btnPrice);
			mHolder.btnShare = (ImageView) child.findViewById(R.id.btnShare);

			child.setTag(mHolder);
		} else {
			mHolder = (Holder) child.getTag();
		}
		// Each text is set on every call so a reused row drops the previous position's values.
		mHolder.tvChapterAuther.setText(arrchapterauther.get(pos));
		mHolder.tvChapterName.setText(arrchaptername.get(pos));
		// No space follows the colon, so a size of "12" shows as "Size :12".
		mHolder.tvSize.setText("Size :" + arrchaptersize.get(pos));
		mHolder.tvPage.setText("Pages :" + arrchapterpage.get(pos));
		// Only "0" selects the download icon; any other status shows the read icon.
		if (arrdownloadstatus.get(pos).equals("0")) {
			mHolder.btnPrice.setImageResource(R.drawable.ic_down1);
		} else {
			mHolder.btnPrice.setImageResource(R.drawable.ic_read);
		}

		// Both listeners are rebuilt per bind, capturing the current pos so taps on a reused row
		// target the right entry.
		mHolder.btnShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((FreeBookDetail) mContext).shareBook(pos);
			}
		});
		mHolder.btnPrice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((FreeBookDetail) mContext).readBook(pos);

			}
		});
		return child;
	}
}
