package dalbevik.ki.awaz.servicehandler;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reads what a url answers to a GET.
 */
public class HTTPURLConnection {

	/**
	 * Returns the body the server answers, or "" when it cannot be had.
	 */
	public String ServerData(String path) {
		StringBuilder response = new StringBuilder();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(path).openConnection();
			BufferedReader br = new BufferedReader(new InputStreamReader(
					conn.getInputStream(), "UTF-8"));
			String line;
			while ((line = br.readLine()) != null) {
				response.append(line).append("\n");
			}
			br.close();
		} catch (IOException e) {
			Log.e("HTTPURLConnection", "Error reading " + path + " " + e.toString());
			return "";
		} finally {
			if (conn != null)
				conn.disconnect();
		}
		return response.toString();
	}
}
