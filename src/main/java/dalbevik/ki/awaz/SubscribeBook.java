package dalbevik.ki.awaz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows a paid book's name and its four plans. PaidBooks.readBook and PaidBookDetail send the
 * plans' names and prices each as one extra joined by '@', in order one to four. Nothing is
 * bought here.
 */
public class SubscribeBook extends Activity {

	private TextView tvBookName;
	private TextView[] tvPlans;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subscribe_book);

		Intent i = getIntent();
		String[] names = i.getStringExtra("name").split("@", -1);
		String[] prices = i.getStringExtra("price").split("@", -1);

		tvBookName = (TextView) findViewById(R.id.tvBookName);
		tvPlans = new TextView[] { (TextView) findViewById(R.id.tvPlanOne),
				(TextView) findViewById(R.id.tvPlanTwo),
				(TextView) findViewById(R.id.tvPlanThree),
				(TextView) findViewById(R.id.tvPlanFour) };

		tvBookName.setText(i.getStringExtra("bookname"));
		for (int p = 0; p < tvPlans.length; p++) {
			tvPlans[p].setText(names[p] + " : " + prices[p]);
		}
	}
}
