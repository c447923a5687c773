// Stand-in for the app's servers (media-portal, audio-library, bookserver, radio and stream hosts), which can't be had
// here: the app reaches it through Java's http.proxyHost/http.proxyPort, and it answers from its data folder and state.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Reads the data folder (system property standin.data, default stubs/standin-data) on every request, so a
 * test may change its files while the server runs. Download counters (seeded from counters.txt at start),
 * registrations and uploads are kept in memory.
 */
public class StandInServer implements HttpHandler {

	private static final String SONG_HOST = "http://media-portal.example/";
	private static final String[] SONG_DIRS = { "NaatManqabat", "Bayan" };
	private static final String[] SONG_TYPES = { "2", "3" };
	/** Reads numbers as written, so that they are answered as they stand in the data folder. */
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls()
			.setObjectToNumberStrategy(ToNumberPolicy.LAZILY_PARSED_NUMBER).create();

	private final HttpServer server;
	private final ExecutorService executor = Executors.newCachedThreadPool();
	private final File data;
	/** "NaatManqabat/name.mp3" -> { downloads, plays } */
	private final Map<String, int[]> counters = new HashMap<String, int[]>();
	/** regId -> the posted fields */
	private final Map<String, Map<String, String>> registrations = new LinkedHashMap<String, Map<String, String>>();
	private final Map<String, byte[]> uploads = new LinkedHashMap<String, byte[]>();

	private StandInServer(int port) throws IOException {
		data = new File(System.getProperty("standin.data", "stubs/standin-data"));
		File counterFile = new File(data, "counters.txt");
		if (counterFile.isFile()) {
			for (String line : Files.readAllLines(counterFile.toPath(), StandardCharsets.UTF_8)) {
				String[] f = line.trim().split("\\s+");
				if (f.length == 3)
					counters.put(f[0], new int[] { Integer.parseInt(f[1]), Integer.parseInt(f[2]) });
			}
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this);
		server.setExecutor(executor);
	}

	public static StandInServer start(int port) throws IOException {
		StandInServer s = new StandInServer(port);
		s.server.start();
		return s;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	public static void main(String[] args) throws IOException {
		StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		System.out.println("Stand-in server on 127.0.0.1:" + s.port());
	}

	/** The fields of every registration held, in the order they came. */
	public synchronized List<Map<String, String>> registrations() {
		return new ArrayList<Map<String, String>>(registrations.values());
	}

	/** The bytes of the uploaded file of that name, or null. */
	public synchronized byte[] upload(String fileName) {
		return uploads.get(fileName);
	}

	/** The download counter of a song, e.g. "NaatManqabat/naat_one.mp3". */
	public synchronized int downloadCount(String song) {
		int[] c = counters.get(song);
		return c == null ? 0 : c[0];
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			URI uri = ex.getRequestURI();
			String host = uri.getHost() != null ? uri.getHost() : String.valueOf(ex.getRequestHeaders().getFirst("Host"));
			host = host.replaceAll(":\\d+$", "").toLowerCase();
			String path = uri.getPath();
			Map<String, String> params = new LinkedHashMap<String, String>();
			parseForm(uri.getRawQuery(), params);
			byte[] body = readAll(ex.getRequestBody());
			String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			if (type.startsWith("application/x-www-form-urlencoded"))
				parseForm(new String(body, StandardCharsets.UTF_8), params);
			dispatch(ex, host, path, params, type, body);
		} catch (Exception e) {
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private void dispatch(HttpExchange ex, String host, String path, Map<String, String> params, String type, byte[] body)
			throws IOException {
		String[] seg = path.substring(1).split("/", -1);
		if (seg.length == 2 && seg[0].equals("stream")) {
			// the station links of get_rstp_link.php point here directly (127.0.0.1 is not proxied)
			if (((List<?>) readJson("stations.json")).contains(seg[1]))
				send(ex, 200, "audio/mpeg", silentFrames(8));
			else
				notFound(ex);
			return;
		}
		String hostPath = host + path;
		if (host.equals("media-portal.example") && seg.length == 2 && Arrays.asList(SONG_DIRS).contains(seg[0])) {
			if (seg[1].isEmpty())
				send(ex, 200, "text/html", directoryPage(seg[0]).getBytes(StandardCharsets.UTF_8));
			else
				sendFile(ex, new File(new File(data, seg[0]), seg[1]), seg[1].toLowerCase().endsWith(".mp3"));
			return;
		}
		if (host.equals("media-portal.example") && seg.length == 2 && seg[0].equals("files")) {
			sendFile(ex, new File(new File(data, "files"), seg[1]), !seg[1].isEmpty());
			return;
		}
		if (host.equals("audiocp.stream-host.example") && seg.length == 3 && seg[0].equals("rpc")
				&& seg[2].equals("streaminfo.get")) {
			Object station = ((Map<?, ?>) readJson("nowplaying.json")).get(seg[1]);
			if (station == null) {
				notFound(ex);
				return;
			}
			Map<String, Object> answer = new LinkedHashMap<String, Object>();
			answer.put("data", Arrays.asList(station));
			sendJson(ex, answer);
			return;
		}
		switch (hostPath) {
		case "media-portal.example/dalbevik/getFreeBook.php":
			sendFile(ex, new File(data, "freebooks.json"), true);
			break;
		case "media-portal.example/dalbevik/getChapterData.php":
			sendFile(ex, new File(data, "chapters.json"), true);
			break;
		case "bookserver.example/books/getPaidBook.php":
			sendFile(ex, new File(data, "paidbooks.json"), true);
			break;
		case "media-portal.example/dalbevik/getsongdetail.php":
			sendJson(ex, songDetail());
			break;
		case "media-portal.example/dalbevik/get_AllUpcoming_Schedule.php":
			sendJson(ex, joined((List<?>) readJson("events.json")));
			break;
		case "test.radio-org.example/dalbevik/get_advertise_detail.php":
			sendJson(ex, joined((List<?>) readJson("adverts.json")));
			break;
		case "test.radio-org.example/dalbevik/get_current_schedule.php":
			// one answer for all four stations: each field of station n under the key field_n
			Map<String, Object> live = new LinkedHashMap<String, Object>();
			List<?> stations = (List<?>) readJson("live.json");
			for (int i = 0; i < stations.size(); i++)
				for (Map.Entry<?, ?> e : ((Map<?, ?>) stations.get(i)).entrySet())
					live.put(e.getKey() + "_" + (i + 1), e.getValue());
			sendJson(ex, live);
			break;
		case "media-portal.example/dalbevik/get_rstp_link.php":
		case "test.radio-org.example/dalbevik/get_rstp_link.php":
			StringBuilder links = new StringBuilder();
			for (Object name : (List<?>) readJson("stations.json"))
				links.append(links.length() > 0 ? "#" : "").append("http://127.0.0.1:" + port() + "/stream/" + name);
			Map<String, Object> rstp = new LinkedHashMap<String, Object>();
			rstp.put("success", links.length() > 0 ? 1 : 0);
			rstp.put("rstp_link", links.toString());
			sendJson(ex, rstp);
			break;
		case "media-portal.example/dalbevik/change_download_counter.php":
		case "audio-library.example/dalbevik/change_download_counter.php":
		case "counter-host.example/change_download_counter.php":
			Map<String, Object> counted = new LinkedHashMap<String, Object>();
			counted.put("success", raiseCounter(params.get("download_url")) ? 1 : 0);
			sendJson(ex, counted);
			break;
		case "audio-library.example/markazkiawaz/register.php":
			register(ex, params);
			break;
		case "uploads.example/markazkiawaz/web_service/file_upload.php":
			upload(ex, type, body);
			break;
		default:
			notFound(ex);
		}
	}

	/** An Apache-style index page of the MP3 files in one folder of the data folder. */
	private String directoryPage(String dir) {
		StringBuilder page = new StringBuilder("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 3.2 Final//EN\">\n<html>\n <head>\n"
				+ "  <title>Index of /" + dir + "</title>\n </head>\n <body>\n<h1>Index of /" + dir + "</h1>\n"
				+ "<ul><li><a href=\"/\"> Parent Directory</a></li>\n");
		for (String name : songs(dir))
			page.append("<li><a href=\"").append(name).append("\"> ").append(name).append("</a></li>\n");
		return page.append("</ul>\n</body></html>\n").toString();
	}

	private List<String> songs(String dir) {
		List<String> names = new ArrayList<String>();
		String[] files = new File(data, dir).list();
		if (files != null) {
			Arrays.sort(files);
			for (String name : files)
				if (name.toLowerCase().endsWith(".mp3"))
					names.add(name);
		}
		return names;
	}

	/** Every song held, '@'-joined: its link, its type (2 naat, 3 bayan) and its counters. */
	private synchronized Map<String, Object> songDetail() {
		List<String> urls = new ArrayList<String>(), types = new ArrayList<String>();
		List<String> downloads = new ArrayList<String>(), plays = new ArrayList<String>();
		for (int d = 0; d < SONG_DIRS.length; d++) {
			for (String name : songs(SONG_DIRS[d])) {
				int[] c = counters.get(SONG_DIRS[d] + "/" + name);
				urls.add(SONG_HOST + SONG_DIRS[d] + "/" + name);
				types.add(SONG_TYPES[d]);
				downloads.add(String.valueOf(c == null ? 0 : c[0]));
				plays.add(String.valueOf(c == null ? 0 : c[1]));
			}
		}
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("success", urls.isEmpty() ? 0 : 1);
		answer.put("song_url", String.join("@", urls));
		answer.put("song_type", String.join("@", types));
		answer.put("download_counter", String.join("@", downloads));
		answer.put("play_counter", String.join("@", plays));
		return answer;
	}

	/** Raises the download counter of the song that download_url names, if it is held. */
	private synchronized boolean raiseCounter(String downloadUrl) {
		if (downloadUrl == null)
			return false;
		String song = URI.create(downloadUrl).getPath().substring(1);
		String[] seg = song.split("/");
		if (seg.length != 2 || !Arrays.asList(SONG_DIRS).contains(seg[0]) || !songs(seg[0]).contains(seg[1]))
			return false;
		int[] c = counters.get(song);
		if (c == null)
			counters.put(song, c = new int[2]);
		c[0]++;
		return true;
	}

	/** Stores the posted fields under regId, or drops regId when "unregister" is sent. */
	private void register(HttpExchange ex, Map<String, String> params) throws IOException {
		String regId = params.get("regId");
		if (regId == null || regId.isEmpty()) {
			send(ex, 400, "text/plain", "regId missing".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String answer;
		synchronized (this) {
			if (params.containsKey("unregister")) {
				answer = registrations.remove(regId) != null ? "unregistered" : "not registered";
			} else {
				registrations.put(regId, new LinkedHashMap<String, String>(params));
				answer = "registered";
			}
		}
		send(ex, 200, "text/plain", answer.getBytes(StandardCharsets.UTF_8));
	}

	/** Takes a multipart/form-data post and keeps its file part under the part's file name. */
	private void upload(HttpExchange ex, String type, byte[] body) throws IOException {
		int at = type.indexOf("boundary=");
		if (type.startsWith("multipart/form-data") && at >= 0) {
			byte[] delimiter = ("--" + type.substring(at + 9).split(";")[0].replace("\"", "").trim())
					.getBytes(StandardCharsets.ISO_8859_1);
			int start = indexOf(body, delimiter, 0);
			while (start >= 0) {
				int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
				int next = indexOf(body, delimiter, start + delimiter.length);
				if (headersEnd < 0 || next < 0)
					break;
				String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
				int name = headers.indexOf("filename=\"");
				if (name >= 0) {
					String fileName = new File(headers.substring(name + 10, headers.indexOf('"', name + 10))).getName();
					synchronized (this) {
						// the part's content ends with the CRLF before the next delimiter
						uploads.put(fileName, Arrays.copyOfRange(body, headersEnd + 4, next - 2));
					}
					send(ex, 200, "text/plain", ("uploaded " + fileName).getBytes(StandardCharsets.UTF_8));
					return;
				}
				start = next;
			}
		}
		send(ex, 400, "text/plain", "no file".getBytes(StandardCharsets.UTF_8));
	}

	/** One JSON object from a list of objects: success, and each key with its values '@'-joined in list order. */
	private static Map<String, Object> joined(List<?> rows) {
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("success", rows.isEmpty() ? 0 : 1);
		for (Object row : rows)
			for (Map.Entry<?, ?> e : ((Map<?, ?>) row).entrySet()) {
				Object before = answer.get(e.getKey());
				answer.put((String) e.getKey(), before == null ? e.getValue() : before + "@" + e.getValue());
			}
		return answer;
	}

	/** n silent MPEG-1 Layer III frames (128 kbps, 44.1 kHz) of 417 bytes each. */
	private static byte[] silentFrames(int n) {
		byte[] audio = new byte[417 * n];
		for (int i = 0; i < n; i++) {
			audio[417 * i] = (byte) 0xFF;
			audio[417 * i + 1] = (byte) 0xFB;
			audio[417 * i + 2] = (byte) 0x90;
			audio[417 * i + 3] = (byte) 0x64;
		}
		return audio;
	}

	private void sendFile(HttpExchange ex, File file, boolean allowed) throws IOException {
		if (!allowed || !file.isFile()) {
			notFound(ex);
			return;
		}
		String name = file.getName().toLowerCase();
		String type = name.endsWith(".mp3") ? "audio/mpeg" : name.endsWith(".png") ? "image/png"
				: name.endsWith(".pdf") ? "application/pdf" : name.endsWith(".html") ? "text/html"
				: name.endsWith(".json") ? "application/json; charset=UTF-8" : "application/octet-stream";
		send(ex, 200, type, Files.readAllBytes(file.toPath()));
	}

	private void sendJson(HttpExchange ex, Object value) throws IOException {
		send(ex, 200, "application/json; charset=UTF-8", GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
	}

	private static void notFound(HttpExchange ex) throws IOException {
		send(ex, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		if (ex.getRequestMethod().equals("HEAD")) {
			ex.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
			ex.sendResponseHeaders(status, -1);
			return;
		}
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static void parseForm(String form, Map<String, String> params) throws IOException {
		if (form == null || form.isEmpty())
			return;
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			params.put(URLDecoder.decode(key, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1)
			out.write(buffer, 0, n);
		return out.toByteArray();
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer: for (int i = from; i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++)
				if (hay[i + j] != needle[j])
					continue outer;
			return i;
		}
		return -1;
	}

	private Object readJson(String name) throws IOException {
		return GSON.fromJson(new String(Files.readAllBytes(new File(data, name).toPath()), StandardCharsets.UTF_8), Object.class);
	}
}
