package dalbevik.ki.awaz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;

/**
 * Signs up a new user. The details are kept in static fields, because GCMIntentService.onRegistered
 * reads them when the push service answers and sends them to the server with the registration id.
 */
public class Registration extends Activity {

	public static String name;
	public static String email;
	public static String phone;
	public static String imei;
	public static String devicename;

	private EditText etName, etEmail, etPhone;
	private Button btnRegister;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registration);

		etName = (EditText) findViewById(R.id.etName);
		etEmail = (EditText) findViewById(R.id.etEmail);
		etPhone = (EditText) findViewById(R.id.etPhone);
		btnRegister = (Button) findViewById(R.id.btnRegister);

		btnRegister.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String strName = etName.getText().toString().trim();
				String strEmail = etEmail.getText().toString().trim();
				String strPhone = etPhone.getText().toString().trim();
				// Every field is needed; an empty one registers nothing.
				if (strName.equals("") || strEmail.equals("") || strPhone.equals("")) {
					Toast.makeText(getApplicationContext(), "Please enter your details", Toast.LENGTH_SHORT).show();
					return;
				}
				name = strName;
				email = strEmail;
				phone = strPhone;
				TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				imei = tm.getDeviceId();
				devicename = android.os.Build.MODEL;

				// The fields above are set first: GCMIntentService reads them once registered.
				GCMRegistrar.register(Registration.this, CommonUtilities.SENDER_ID);

				// SplashScreen sends the user to Radio from now on.
				getSharedPreferences(SplashScreen.PREFS_NAME, MODE_PRIVATE).edit()
						.putString(SplashScreen.user, email).commit();

				Intent i = new Intent(Registration.this, Radio.class);
				startActivity(i);
				finish();
			}
		});
	}
}
