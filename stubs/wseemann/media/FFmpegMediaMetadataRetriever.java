// Stand-in for wseemann's FFmpegMediaMetadataRetriever (its AAR is Android native code only, which
// can't load here): reads the MP3 file at a URL or path and its ID3 tags through mp3agic.
package wseemann.media;

import com.mpatric.mp3agic.ID3v1;
import com.mpatric.mp3agic.Mp3File;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FFmpegMediaMetadataRetriever {

	private Mp3File mp3;
	private File tempFile;

	/**
	 * Reads the file at url (http://, file:// or a local path; Ivy's listings hand URLs with plain
	 * spaces). Throws IllegalArgumentException when the file can't be read or is no MP3.
	 */
	public void setDataSource(String url) throws IllegalArgumentException {
		String path = url;
		try {
			URL source = new URL(url.replace(" ", "%20"));
			tempFile = File.createTempFile("retriever", ".mp3");
			InputStream in = source.openStream();
			try {
				Files.copy(in, tempFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
			} finally {
				in.close();
			}
			path = tempFile.getPath();
		} catch (MalformedURLException e) {
			// a local path
		} catch (IOException e) {
			throw new IllegalArgumentException(url, e);
		}
		try {
			mp3 = new Mp3File(path);
		} catch (Exception e) {
			throw new IllegalArgumentException(url, e);
		}
	}

	/**
	 * Answers "title", "artist", "duration" (milliseconds) or "bitrate" (bits per second) as text,
	 * null when the file has no such tag.
	 */
	public String extractMetadata(String key) {
		if (key.equals("duration")) {
			return String.valueOf(mp3.getLengthInMilliseconds());
		}
		if (key.equals("bitrate")) {
			return String.valueOf(mp3.getBitrate() * 1000);
		}
		String value = null;
		if (mp3.hasId3v2Tag()) {
			value = tagValue(mp3.getId3v2Tag(), key);
		}
		if (value == null && mp3.hasId3v1Tag()) {
			value = tagValue(mp3.getId3v1Tag(), key);
		}
		return value;
	}

	private static String tagValue(ID3v1 tag, String key) {
		if (key.equals("title")) {
			return tag.getTitle();
		}
		if (key.equals("artist")) {
			return tag.getArtist();
		}
		return null;
	}

	/**
	 * Lets the file go and deletes the downloaded copy.
	 */
	public void release() {
		mp3 = null;
		if (tempFile != null) {
			tempFile.delete();
			tempFile = null;
		}
	}
}
