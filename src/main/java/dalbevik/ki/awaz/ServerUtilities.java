package dalbevik.ki.awaz;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Talks to the registration server (CommonUtilities.SERVER_URL) and tells Radio of new radio
 * data.
 */
public final class ServerUtilities {

	private static final String TAG = "ServerUtilities";

	/**
	 * Sends the user's details with the push id to the server. The outcome is shown through
	 * CommonUtilities.displayMessage.
	 */
	public static void register(Context context, String name, String email, String phone,
			String regId, String imei, String devicename) {
		Log.i(TAG, "registering device (regId = " + regId + ")");
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("name", name);
		params.put("email", email);
		params.put("phone", phone);
		params.put("regId", regId);
		params.put("imei", imei);
		params.put("devicename", devicename);
		try {
			post(CommonUtilities.SERVER_URL, params);
			CommonUtilities.displayMessage(context, "Your device is registered on the server");
		} catch (IOException e) {
			Log.e(TAG, "Failed to register on the server", e);
			CommonUtilities.displayMessage(context,
					"Could not register device on the server: " + e.getMessage());
		}
	}

	/**
	 * Tells the server to drop the push id regId.
	 */
	public static void unregister(Context context, String regId) {
		Log.i(TAG, "unregistering device (regId = " + regId + ")");
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("regId", regId);
		try {
			post(CommonUtilities.SERVER_URL + "?unregister", params);
			CommonUtilities.displayMessage(context, "Your device is unregistered from the server");
		} catch (IOException e) {
			Log.e(TAG, "Failed to unregister from the server", e);
			CommonUtilities.displayMessage(context,
					"Could not unregister device from the server: " + e.getMessage());
		}
	}

	/**
	 * Tells Radio that new radio data is in ModelRadioData.
	 */
	public static void displayRadioData(Context context) {
		context.sendBroadcast(new Intent(CommonUtilities.DISPLAY_RADIO_DATA));
	}

	/**
	 * Posts params form-encoded to endpoint; a null value is sent as "null". Any answer but HTTP
	 * 200 throws an IOException.
	 */
	private static void post(String endpoint, Map<String, String> params) throws IOException {
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> param : params.entrySet()) {
			if (body.length() > 0)
				body.append('&');
			body.append(param.getKey()).append('=')
					.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
		}
		byte[] bytes = body.toString().getBytes("UTF-8");

		HttpURLConnection conn = (HttpURLConnection) new URL(endpoint).openConnection();
		try {
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded;charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(bytes);
			out.close();
			int status = conn.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK)
				throw new IOException("Post failed with error code " + status);
		} finally {
			conn.disconnect();
		}
	}
}
