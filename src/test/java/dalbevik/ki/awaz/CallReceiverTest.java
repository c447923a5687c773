/*
 * Checks how the app reacts to phone-state broadcasts by watching the shared player
 * GlobleMethods.mp. The test opens Radio through RadioTest and presses play, then feeds call
 * states through call and checks isPlaying after each one. Its second half checks that a stop
 * pressed during a call, or a station already stopped, stays stopped once the call ends.
 */
package dalbevik.ki.awaz;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dalbevik.ki.awaz.model.GlobleMethods;

@RunWith(RobolectricTestRunner.class)
public class CallReceiverTest {

	@Before
	public void reset() throws Exception {
		// Reuses RadioTest's reset, so each test here starts from the state that class prepares
		// rather than from what an earlier test left behind.
		new RadioTest().reset();
	}

	/** A call pauses the playing station and its end resumes it; a station the user stops, before or during a call, stays stopped. */
	@Test
	public void callPausesAndResumesPlayer() throws Exception {
		Radio radio = RadioTest.open();
		RadioTest.click(radio, R.id.tl1ivPlay);
		assertTrue(GlobleMethods.mp.isPlaying());
		call(TelephonyManager.CALL_STATE_RINGING);
		assertFalse(GlobleMethods.mp.isPlaying());
		call(TelephonyManager.CALL_STATE_OFFHOOK);
		assertFalse(GlobleMethods.mp.isPlaying());
		call(TelephonyManager.CALL_STATE_IDLE);
		assertTrue(GlobleMethods.mp.isPlaying());

		// Pressing play while the phone rings stops the station, so the IDLE that follows must not
		// resume it.
		call(TelephonyManager.CALL_STATE_RINGING);
		RadioTest.click(radio, R.id.tl1ivPlay);
		call(TelephonyManager.CALL_STATE_IDLE);
		assertFalse(GlobleMethods.mp.isPlaying());
		call(TelephonyManager.CALL_STATE_RINGING);
		call(TelephonyManager.CALL_STATE_IDLE);
		assertFalse(GlobleMethods.mp.isPlaying());
	}

	/**
	 * The shadow TelephonyManager gets its new state before the broadcast goes out, so a receiver
	 * that reads the state sees this value. Idling the main looper runs the delivered broadcast
	 * before the caller asserts.
	 */
	private static void call(int state) {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state);
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
