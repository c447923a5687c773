package dalbevik.ki.awaz;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Starts the server stand-in once and points Java's HTTP proxy setting at it, so that every
 * http:// address the app names reaches it.
 */
final class StandIn {

	static StandInServer server;

	static StandInServer start() throws IOException {
		if (server == null) {
			server = StandInServer.start(0);
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(server.port()));
		}
		return server;
	}

	/**
	 * Lets the app's background tasks run, with the main looper idled between looks, until done
	 * answers true; fails after 20 seconds.
	 */
	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		if (!done.getAsBoolean()) {
			throw new AssertionError("timed out");
		}
	}
}
