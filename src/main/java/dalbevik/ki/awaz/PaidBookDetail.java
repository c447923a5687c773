/*
 * Shows one paid book's details, passed in as intent extras by the list screen, and forwards the
 * same data to SubscribeBook when the download button is pressed. onCreate reads every extra into
 * fields first, then binds the views, then fills them; the click listener reads those fields
 * later, so they must be set before it can fire. Prices are never displayed here; they are only
 * carried along to the next screen.
 */
package dalbevik.ki.awaz;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import dalbevik.ki.awaz.servicehandler.ImageLoader;

public class PaidBookDetail extends ActionBarActivity {
	private TextView tvPriceOne,
			tvPriceThree, tvPriceFive, tvPriceLife, tvSize, tvPage, bookname,
			bookname1;

	private ImageView bookimage;
	private ImageLoader loader;
	private Button btnDownloadbook;
	private WebView tvBookInformation;	
	/**
	 * Copies of the incoming extras. Any key missing from the intent leaves its field null, and
	 * the string concatenation below then renders it as the text "null".
	 */
	private String book_id, book_name, book_info, download_link, image_link,
			pages, size, priceone, pricetwo, pricethree, pricefour, nameone,
			nametwo, namethree, namefour;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paid_book_detail);

		Intent i = getIntent();

		book_id = i.getStringExtra("bookid");
		book_name = i.getStringExtra("bookname");
		book_info = i.getStringExtra("bookinfo");
		download_link = i.getStringExtra("bookdownloadlink");
		image_link = i.getStringExtra("imagelink");
		pages = i.getStringExtra("bookpage");
		size = i.getStringExtra("booksize");

		priceone = i.getStringExtra("priceone");
		pricethree = i.getStringExtra("pricethree");
		pricetwo = i.getStringExtra("pricetwo");
		pricefour = i.getStringExtra("pricefour");

		nameone = i.getStringExtra("nameone");
		namethree = i.getStringExtra("namethree");
		nametwo = i.getStringExtra("nametwo");
		namefour = i.getStringExtra("namefour");

		tvPriceOne = (TextView) findViewById(R.id.tvPriceOne);
		tvPriceThree = (TextView) findViewById(R.id.tvPriceThree);
		tvPriceFive = (TextView) findViewById(R.id.tvPriceFive);
		tvPriceLife = (TextView) findViewById(R.id.tvPriceLife);

		bookname = (TextView) findViewById(R.id.bookname);
		bookname1 = (TextView) findViewById(R.id.bookname1);
		tvSize = (TextView) findViewById(R.id.tvSize);
		tvPage = (TextView) findViewById(R.id.tvPage);
		bookimage = (ImageView) findViewById(R.id.bookimage);
		btnDownloadbook = (Button) findViewById(R.id.btnDownloadbook);
		tvBookInformation = (WebView) findViewById(R.id.tvBookInformation);

		loader = new ImageLoader(this);
		loader.DisplayImage(image_link, bookimage);

		// The four price views show the option names, each with a leading space; the matching
		// prices are only passed on.
		tvPriceOne.setText(" " + nameone);
		tvPriceThree.setText(" " + nametwo);
		tvPriceFive.setText(" " + namethree);
		tvPriceLife.setText(" " + namefour);

		bookname.setText(book_name);
		bookname1.setText(book_name);

		tvSize.setText("Size :" + size + " MB");
		tvPage.setText("Pages :" + pages);
		// book_info is rendered as HTML in the WebView rather than as plain text.
		tvBookInformation.loadData(book_info, "text/html; charset=UTF-8", null);

		btnDownloadbook.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(PaidBookDetail.this,
						SubscribeBook.class);
				i.putExtra("bookid", book_id);
				i.putExtra("bookname", book_name);
				i.putExtra("bookinfo", book_info);
				i.putExtra("bookdownloadlink", download_link);
				i.putExtra("imagelink", image_link);
				i.putExtra("bookpage", pages);
				i.putExtra("booksize", size);
				// The four prices and the four names are each joined with "@" in the same order.
				// For example, prices 10, 20, 30 and 40 become "10@20@30@40", so position n of the
				// price string stays aligned with position n of the name string.
				i.putExtra("price", priceone + "@" + pricetwo + "@"
						+ pricethree + "@" + pricefour);
				i.putExtra("name", nameone + "@" + nametwo + "@" + namethree
						+ "@" + namefour);

				startActivity(i);
			}
		});
	}

}
