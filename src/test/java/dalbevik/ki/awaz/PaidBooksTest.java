/*
 * Exercises the paid books flow. PaidBooks loads its list from the data that StandIn serves and
 * shows each book's name, size and cover. A row opens PaidBookDetail, whose download button opens
 * SubscribeBook with four plan prices; the row's own price button opens SubscribeBook with the
 * same extras. The second test rewrites the served paidbooks.json to add an incomplete entry, then
 * restores the original bytes in finally so later tests read the usual data.
 */
package dalbevik.ki.awaz;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaidBooksTest {

	/** The list comes from getPaidBook.php, each row with its cover; a row opens its detail with plans and HTML information; Subscribe opens SubscribeBook with the four plans. */
	@Test
	public void paidBookDetailAndSubscribe() throws Exception {
		StandIn.start();
		Activity books = Robolectric.buildActivity(PaidBooks.class).setup().get();
		ListView lv = (ListView) books.findViewById(R.id.lvPaidBook);
		// The adapter is set only after the fetch completes, so the test waits for it before
		// counting rows.
		StandIn.await(() -> lv.getAdapter() != null);
		assertEquals(1, lv.getAdapter().getCount());
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("Paid Book One", text(row, R.id.tvBookName));
		assertEquals("Size : 2 MB", text(row, R.id.tvSize));
		ImageView cover = (ImageView) row.findViewById(R.id.ivImage);
		// The cover arrives later than the row. The wait holds until the drawable is a bitmap 48
		// pixels wide, the width expected of the served cover.
		StandIn.await(() -> cover.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth() == 48);

		lv.performItemClick(row, 0, 0);
		// The intent the list started is passed straight into PaidBookDetail, so the detail screen
		// sees exactly the extras the row click supplied.
		Activity detail = Robolectric.buildActivity(PaidBookDetail.class, shadowOf(books).getNextStartedActivity()).setup().get();
		assertEquals(" 1 Month", text(detail.getWindow().getDecorView(), R.id.tvPriceOne));
		assertEquals(" 1 Year", text(detail.getWindow().getDecorView(), R.id.tvPriceLife));
		// getLastLoadData holds the HTML string that was given to loadData on the WebView.
		assertEquals("<b>Paid Book One</b><br>Four chapters on manners.",
				shadowOf((WebView) detail.findViewById(R.id.tvBookInformation)).getLastLoadData().data);

		detail.findViewById(R.id.btnDownloadbook).performClick();
		Intent subscribe = shadowOf(detail).getNextStartedActivity();
		View plans = Robolectric.buildActivity(SubscribeBook.class, subscribe).setup().get().getWindow().getDecorView();
		assertEquals("Paid Book One", text(plans, R.id.tvBookName));
		assertEquals("1 Month : 10", text(plans, R.id.tvPlanOne));
		assertEquals("3 Months : 25", text(plans, R.id.tvPlanTwo));
		assertEquals("6 Months : 45", text(plans, R.id.tvPlanThree));
		assertEquals("1 Year : 80", text(plans, R.id.tvPlanFour));

		// The row view from getView is still usable here, and its price button starts
		// SubscribeBook directly from the list screen.
		row.findViewById(R.id.btnPrice).performClick();
		Intent fromList = shadowOf(books).getNextStartedActivity();
		assertEquals(SubscribeBook.class.getName(), fromList.getComponent().getClassName());
		// Matching price and name extras show that both routes into SubscribeBook describe the
		// same book.
		assertEquals(subscribe.getStringExtra("price"), fromList.getStringExtra("price"));
		assertEquals(subscribe.getStringExtra("name"), fromList.getStringExtra("name"));
	}

	/** A book object missing its later fields is left out, so each listed row has all its entries and opens. */
	@Test
	public void partialBookObjectIsNotListed() throws Exception {
		StandIn.start();
		// Inserts a second object just before the closing bracket. The trimmed text loses its last
		// character, taken to be "]", and gets an object with only an id and a name; for example,
		// [{…}] becomes [{…}, {"book_id": "12", …}].
		Path json = StandIn.data.resolve("paidbooks.json");
		byte[] served = Files.readAllBytes(json);
		String books = new String(served, StandardCharsets.UTF_8).trim();
		Files.write(json, (books.substring(0, books.length() - 1) + ", {\"book_id\": \"12\", \"book_name\": \"Paid Book Two\"}]").getBytes(StandardCharsets.UTF_8));
		try {
			Activity list = Robolectric.buildActivity(PaidBooks.class).setup().get();
			ListView lv = (ListView) list.findViewById(R.id.lvPaidBook);
			StandIn.await(() -> lv.getAdapter() != null);
			// Still one row: the incomplete book "12" was dropped, and the remaining row opens
			// with bookid "11".
			assertEquals(1, lv.getAdapter().getCount());
			lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
			assertEquals("11", shadowOf(list).getNextStartedActivity().getStringExtra("bookid"));
		} finally {
			// The original bytes are written back even when an assertion fails.
			Files.write(json, served);
		}
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
