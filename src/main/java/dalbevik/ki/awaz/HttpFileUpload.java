/*
 * Builds a multipart/form-data POST by hand and streams a file into it. The constructor only
 * stores the target and the three text values; Send_Now writes each part as a boundary line,
 * headers, a blank line and the value, then copies the file in 4096-byte chunks and writes the
 * closing boundary. write turns every text piece into UTF-8 bytes.
 */
package dalbevik.ki.awaz;

import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Uploads one file to url as multipart/form-data, with the fields title and description and the
 * file in the field uploadedfile.
 */
public class HttpFileUpload {

	private static final String lineEnd = "\r\n";
	private static final String twoHyphens = "--";

	private String url;
	private String title;
	private String description;
	private String fileName;

	public HttpFileUpload(String url, String title, String description, String fileName) {
		this.url = url;
		this.title = title;
		this.description = description;
		this.fileName = fileName;
	}

	/**
	 * Sends the file read from fStream, and closes it. Answers true when the server answered
	 * HTTP 200, false otherwise or when the upload failed.
	 */
	public boolean Send_Now(FileInputStream fStream) {
		// The time suffix makes the boundary unlikely to appear inside the file's bytes; every
		// part and the end line must reuse this same value.
		String boundary = "HttpFileUpload" + System.currentTimeMillis();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			write(dos, twoHyphens + boundary + lineEnd
					+ "Content-Disposition: form-data; name=\"title\"" + lineEnd + lineEnd
					+ title + lineEnd);
			write(dos, twoHyphens + boundary + lineEnd
					+ "Content-Disposition: form-data; name=\"description\"" + lineEnd + lineEnd
					+ description + lineEnd);
			// The blank line ends the file part's headers; the raw file bytes follow directly.
			write(dos, twoHyphens + boundary + lineEnd
					+ "Content-Disposition: form-data; name=\"uploadedfile\"; filename=\""
					+ fileName + "\"" + lineEnd
					+ "Content-Type: application/octet-stream" + lineEnd + lineEnd);

			byte[] buffer = new byte[4096];
			int bytesRead;
			while ((bytesRead = fStream.read(buffer)) != -1) {
				dos.write(buffer, 0, bytesRead);
			}
			// The closing boundary starts on a new line after the file data, and its two trailing
			// hyphens mark the end of the body.
			write(dos, lineEnd + twoHyphens + boundary + twoHyphens + lineEnd);
			dos.flush();
			dos.close();

			// The response code is read only after the body is flushed and closed, and this call
			// waits for the server's answer.
			return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			// This runs on success and on failure, so the caller's stream is closed and the
			// connection released either way.
			try {
				fStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (conn != null)
				conn.disconnect();
		}
	}

	private void write(DataOutputStream dos, String text) throws IOException {
		dos.write(text.getBytes("UTF-8"));
	}
}
