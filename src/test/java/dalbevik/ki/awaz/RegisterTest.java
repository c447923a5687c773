/*
 * Drives the Registration screen under Robolectric by filling its name, email and phone fields and
 * clicking register, then checks what follows. With a full form, the test takes the Radio start
 * and the started push service, runs GCMIntentService on that intent by hand, and waits until the
 * HTTP server behind StandIn records a new registration whose fields match the form. It then drops
 * the network and opens SplashScreen to see that a registered user goes straight to Radio. With an
 * empty field, only a toast appears: no activity, no service and no stored user.
 */
package dalbevik.ki.awaz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;

import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		// StandIn.start builds the server and proxy settings only on the first call, so its
		// registration list carries rows from earlier tests.
		StandIn.start();
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * setup() runs create, start and resume before the fields are filled, and the activity is
	 * returned so callers can read what the click started.
	 */
	private Activity fill(String name, String email, String phone) {
		Activity form = Robolectric.buildActivity(Registration.class).setup().get();
		((EditText) form.findViewById(R.id.etName)).setText(name);
		((EditText) form.findViewById(R.id.etEmail)).setText(email);
		((EditText) form.findViewById(R.id.etPhone)).setText(phone);
		form.findViewById(R.id.btnRegister).performClick();
		return form;
	}

	/** The form's details reach register.php with the push id and the device's id, Radio opens, and the next start goes to Radio. */
	@Test
	public void registerSendsDetailsOpensRadioAndNextStartSkipsTheForm() throws Exception {
		Activity form = fill("Amir Khan", "amir@example.org", "9876543210");
		assertEquals(Radio.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());

		Intent push = shadowOf(app).getNextStartedService();
		// Counting first lets the new registration be found at index before, whatever earlier
		// tests already posted.
		int before = StandIn.server.registrations().size();
		// Robolectric only records started services, so the push service is built and its
		// onStartCommand called here on the recorded intent.
		Robolectric.buildIntentService(GCMIntentService.class, push).create().get().onStartCommand(push, 0, 1);
		StandIn.await(() -> StandIn.server.registrations().size() > before);
		Map<String, String> sent = StandIn.server.registrations().get(before);
		assertEquals("Amir Khan", sent.get("name"));
		assertEquals("amir@example.org", sent.get("email"));
		assertEquals("9876543210", sent.get("phone"));
		assertEquals(push.getStringExtra("registration_id"), sent.get("regId"));
		// this host's device gives no id: it is posted as it comes
		assertEquals("null", sent.get("imei"));
		assertEquals(android.os.Build.MODEL, sent.get("devicename"));

		// With no active network the splash still has to choose Radio, so the stored registration
		// alone decides the route.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		// Five seconds of main-looper time lets the splash's delayed step run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(Radio.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	/** A missing field only asks for the details: nothing is registered and Radio does not open. */
	@Test
	public void emptyFieldRegistersNothing() {
		Activity form = fill("Amir Khan", "", "9876543210");
		assertEquals("Please enter your details", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(form).getNextStartedActivity());
		// No started service means no push registration was begun.
		assertNull(shadowOf(app).getNextStartedService());
		assertFalse(app.getSharedPreferences(SplashScreen.PREFS_NAME, 0).contains(SplashScreen.user));
	}
}
