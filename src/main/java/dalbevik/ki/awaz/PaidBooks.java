/*
 * Downloads the catalogue of paid books, shows it in a list and opens a detail screen for the
 * tapped row. A GetPaidBook task fetches a JSON array from the server and appends each book's
 * fifteen fields to fifteen parallel lists; on completion it builds the adapter over four of them.
 * The row position from a tap is then used as one index into all the lists, so they must stay the
 * same length and in the same order. Without a connection no request is made and the list stays
 * empty.
 */
package dalbevik.ki.awaz;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import dalbevik.ki.awaz.adapter.PaidBookAdapter;
import dalbevik.ki.awaz.servicehandler.HTTPURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaidBooks extends ActionBarActivity {
	private PaidBookAdapter adapter;
	private ProgressDialog pDialog;
	private HashMap<String, String> postDataParams;
	private HTTPURLConnection service;
	private ListView lvPaidBook;

	/**
	 * Parallel lists: index n in each holds a field value for the nth book of the server response.
	 */
	ArrayList<String> arrbookid = new ArrayList<String>();
	ArrayList<String> arrbookname = new ArrayList<String>();
	ArrayList<String> arrdownloadlink = new ArrayList<String>();
	ArrayList<String> arrimagelink = new ArrayList<String>();
	ArrayList<String> arrbookinfo = new ArrayList<String>();
	ArrayList<String> arrbooksize = new ArrayList<String>();
	ArrayList<String> arrbookpage = new ArrayList<String>();

	ArrayList<String> arrpriceone = new ArrayList<String>();
	ArrayList<String> arrpricetwo = new ArrayList<String>();
	ArrayList<String> arrpricethree = new ArrayList<String>();
	ArrayList<String> arrpricefour = new ArrayList<String>();
	
	ArrayList<String> arrNameone = new ArrayList<String>();
	ArrayList<String> arrNametwo = new ArrayList<String>();
	ArrayList<String> arrNamethree = new ArrayList<String>();
	ArrayList<String> arrNamefour = new ArrayList<String>();
	ConnectionDetector cd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paid_books);
		service = new HTTPURLConnection();
		cd = new ConnectionDetector(getApplicationContext());
		if(cd.isConnectingToInternet()){
			// execute runs onPreExecute at once on the main thread. onPostExecute is also posted
			// to the main thread, so it cannot run before this onCreate returns and lvPaidBook is
			// assigned below.
			new GetPaidBook().execute();
		}else{
			Toast.makeText(getApplicationContext(), "No internet Connection", 1000).show();
		}
		lvPaidBook = (ListView) findViewById(R.id.lvPaidBook);
		lvPaidBook.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent i = new Intent(PaidBooks.this,PaidBookDetail.class);
				// arg2 is the tapped row's position, and every extra is read at that index. The
				// keys here must match those read by PaidBookDetail.
				i.putExtra("bookid", arrbookid.get(arg2));
				i.putExtra("bookname", arrbookname.get(arg2));
				i.putExtra("bookinfo", arrbookinfo.get(arg2));
				i.putExtra("bookdownloadlink", arrdownloadlink.get(arg2));
				i.putExtra("imagelink", arrimagelink.get(arg2));
				i.putExtra("bookpage", arrbookpage.get(arg2));
				i.putExtra("booksize", arrbooksize.get(arg2));

				i.putExtra("priceone", arrpriceone.get(arg2));
				i.putExtra("pricetwo", arrpricetwo.get(arg2));
				i.putExtra("pricethree", arrpricethree.get(arg2));
				i.putExtra("pricefour", arrpricefour.get(arg2));
				
				i.putExtra("nameone", arrNameone.get(arg2));
				i.putExtra("nametwo", arrNametwo.get(arg2));
				i.putExtra("namethree", arrNamethree.get(arg2));
				i.putExtra("namefour", arrNamefour.get(arg2));
				startActivity(i);
			}
		});

	}

	/**
	 * Starts SubscribeBook directly for the book at pos, with the same extras that
	 * PaidBookDetail's download button sends and with prices and names joined by "@". pos must be
	 * below the list size, or get throws IndexOutOfBoundsException.
	 */
	public void readBook(int pos) {
		Intent i = new Intent(PaidBooks.this, SubscribeBook.class);
		i.putExtra("bookid", arrbookid.get(pos));
		i.putExtra("bookname", arrbookname.get(pos));
		i.putExtra("bookinfo", arrbookinfo.get(pos));
		i.putExtra("bookdownloadlink", arrdownloadlink.get(pos));
		i.putExtra("imagelink", arrimagelink.get(pos));
		i.putExtra("bookpage", arrbookpage.get(pos));
		i.putExtra("booksize", arrbooksize.get(pos));
		i.putExtra("price", arrpriceone.get(pos)+"@"+arrpricetwo.get(pos)+"@"+arrpricethree.get(pos)+"@"+arrpricefour.get(pos));
		i.putExtra("name", arrNameone.get(pos)+"@"+arrNametwo.get(pos)+"@"+arrNamethree.get(pos)+"@"+arrNamefour.get(pos));

		startActivity(i);
	}

	private class GetPaidBook extends AsyncTask<Void, Void, Void> {

		private String response = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			postDataParams = new HashMap<String, String>();

			// The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
			// dismisses it.
			pDialog = new ProgressDialog(PaidBooks.this);
			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(false);
			pDialog.show();

		}

		@Override
		protected Void doInBackground(Void... arg0) {
			response = "";
			response = service.ServerData("http://bookserver.example/books/getPaidBook.php");

			try {
				// A response that is not a JSON array throws here, leaving every list empty.
				JSONArray jr = new JSONArray(response);
				
				for (int i = 0; i < jr.length(); i++) {
					// Fields are appended in a fixed order ending with book_name_four. A get that
					// throws for a missing key therefore leaves the earlier lists one entry longer
					// than arrNamefour.
					JSONObject jb = jr.getJSONObject(i);
					arrbookid.add(jb.get("book_id").toString());
					arrbookname.add(jb.get("book_name").toString());
					arrbookinfo.add(jb.get("book_information").toString());
					arrdownloadlink.add(jb.get("download_link").toString());
					arrimagelink.add(jb.get("image_link").toString());
					arrbookpage.add(jb.get("page_count").toString());
					arrbooksize.add(jb.get("book_size").toString());

					arrpriceone.add(jb.get("book_price_one").toString());
					arrpricetwo.add(jb.get("book_price_two").toString());
					arrpricethree.add(jb.get("book_price_three").toString());
					arrpricefour.add(jb.get("book_price_four").toString());
					
					arrNameone.add(jb.get("book_name_one").toString());
					arrNametwo.add(jb.get("book_name_two").toString());
					arrNamethree.add(jb.get("book_name_three").toString());
					arrNamefour.add(jb.get("book_name_four").toString());
				}

			} catch (JSONException e) {
				// Parse errors are only logged. The screen then shows whatever rows were read
				// before the failure; the entries of a book object missing a field are dropped,
				// so the lists stay in step.
				e.printStackTrace();
				// Trims every list to arrNamefour's size, which is the count of fully read books.
				// For example, if the third object lacks book_price_two, arrbookid through
				// arrpriceone hold 3 entries and the rest hold 2, and all are cut back to 2.
				for (ArrayList<String> list : Arrays.asList(arrbookid, arrbookname, arrbookinfo,
						arrdownloadlink, arrimagelink, arrbookpage, arrbooksize, arrpriceone,
						arrpricetwo, arrpricethree, arrpricefour, arrNameone, arrNametwo, arrNamethree))
					list.subList(arrNamefour.size(), list.size()).clear();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (pDialog.isShowing())
				pDialog.dismiss();

			// With no rows parsed, no adapter is set, so the list stays blank and there are no
			// items for the click listener to receive.
			if (arrbookname != null && arrbookname.size() > 0) {
				adapter = new PaidBookAdapter(PaidBooks.this, arrbookname,
						arrimagelink, arrbookpage, arrbooksize);
				lvPaidBook.setAdapter(adapter);
			}
		}
	}
}
