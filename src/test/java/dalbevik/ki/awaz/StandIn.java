package dalbevik.ki.awaz;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import standin.StandInServer;

/**
 * Starts the server stand-in once, on a copy of its data folder that a test may change, and points
 * Java's HTTP proxy setting at it, so that every http:// address the app names reaches it.
 */
final class StandIn {

	static StandInServer server;
	static Path data;

	static StandInServer start() throws IOException {
		if (server == null) {
			Path from = Paths.get("stubs/standin-data");
			data = Files.createTempDirectory("standin-data");
			try (Stream<Path> files = Files.walk(from)) {
				for (Path f : (Iterable<Path>) files.skip(1)::iterator)
					Files.copy(f, data.resolve(from.relativize(f).toString()));
			}
			System.setProperty("standin.data", data.toString());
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
