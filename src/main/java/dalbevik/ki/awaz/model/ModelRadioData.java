/*
 * Holds text about what is playing on four numbered streams, plus one page status string, all as
 * static fields behind static getters and setters. Each stream has an artist, a title, a song name
 * and a stream title. Writing any of them replaces the previous value for the whole process.
 */
package dalbevik.ki.awaz.model;

public class ModelRadioData {
	/**
	 * Only strSongName_4 has an initializer in this declaration. The other eleven strings start as
	 * null until their setter runs, so readers get null for them before then.
	 */
	public static String strArtist_1, strTitle_1, strSongName_1, strArtist_2,
			strTitle_2, strSongName_2, strArtist_3, strTitle_3, strSongName_3,
			strArtist_4, strTitle_4, strSongName_4 = "";

	/**
	 * Unlike the fields above, all four stream titles have initializers, so getStreamTitle_N
	 * returns null only after a caller stores null.
	 */
	public static String streamTitle_1 = "", streamTitle_2 = "",
			streamTitle_3 = "", streamTitle_4 = "";
	
	/**
	 * This status string has no initializer, so it is null until setPageActiveStatus is called,
	 * and the class gives it no fixed set of values.
	 */
	public static String pageactivestatus;

	public static String getPageActiveStatus() {
		return pageactivestatus;
	}

	public static void setPageActiveStatus(String pageactivestatus) {
		ModelRadioData.pageactivestatus = pageactivestatus;
	}

	/**
	 * Stream titles are kept apart from the artist, title and song name fields, so updating one
	 * does not change the others.
	 */
	public static String getStreamTitle_1() {
		return streamTitle_1;
	}

	public static void setStreamTitle_1(String streamTitle_1) {
		ModelRadioData.streamTitle_1 = streamTitle_1;
	}

	public static String getStreamTitle_2() {
		return streamTitle_2;
	}

	public static void setStreamTitle_2(String streamTitle_2) {
		ModelRadioData.streamTitle_2 = streamTitle_2;
	}

	public static String getStreamTitle_3() {
		return streamTitle_3;
	}

	public static void setStreamTitle_3(String streamTitle_3) {
		ModelRadioData.streamTitle_3 = streamTitle_3;
	}

	public static String getStreamTitle_4() {
		return streamTitle_4;
	}

	public static void setStreamTitle_4(String streamTitle_4) {
		ModelRadioData.streamTitle_4 = streamTitle_4;
	}

	/**
	 * Artist, title and song name for each stream are set one call at a time, so a read between
	 * calls can see a mix of old and new values.
	 */
	public static String getStrArtist_1() {
		return strArtist_1;
	}

	public static void setStrArtist_1(String strArtist_1) {
		ModelRadioData.strArtist_1 = strArtist_1;
	}

	public static String getStrTitle_1() {
		return strTitle_1;
	}

	public static void setStrTitle_1(String strTitle_1) {
		ModelRadioData.strTitle_1 = strTitle_1;
	}

	public static String getStrSongName_1() {
		return strSongName_1;
	}

	public static void setStrSongName_1(String strSongName_1) {
		ModelRadioData.strSongName_1 = strSongName_1;
	}

	public static String getStrArtist_2() {
		return strArtist_2;
	}

	public static void setStrArtist_2(String strArtist_2) {
		ModelRadioData.strArtist_2 = strArtist_2;
	}

	public static String getStrTitle_2() {
		return strTitle_2;
	}

	public static void setStrTitle_2(String strTitle_2) {
		ModelRadioData.strTitle_2 = strTitle_2;
	}

	public static String getStrSongName_2() {
		return strSongName_2;
	}

	public static void setStrSongName_2(String strSongName_2) {
		ModelRadioData.strSongName_2 = strSongName_2;
	}

	public static String getStrArtist_3() {
		return strArtist_3;
	}

	public static void setStrArtist_3(String strArtist_3) {
		ModelRadioData.strArtist_3 = strArtist_3;
	}

	public static String getStrTitle_3() {
		return strTitle_3;
	}

	public static void setStrTitle_3(String strTitle_3) {
		ModelRadioData.strTitle_3 = strTitle_3;
	}

	public static String getStrSongName_3() {
		return strSongName_3;
	}

	public static void setStrSongName_3(String strSongName_3) {
		ModelRadioData.strSongName_3 = strSongName_3;
	}

	public static String getStrArtist_4() {
		return strArtist_4;
	}

	public static void setStrArtist_4(String strArtist_4) {
		ModelRadioData.strArtist_4 = strArtist_4;
	}

	public static String getStrTitle_4() {
		return strTitle_4;
	}

	public static void setStrTitle_4(String strTitle_4) {
		ModelRadioData.strTitle_4 = strTitle_4;
	}

	/**
	 * Because of the single initializer in the declaration, this is the only one of the twelve
	 * artist, title and song name getters that reads non-null before any set call.
	 */
	public static String getStrSongName_4() {
		return strSongName_4;
	}

	public static void setStrSongName_4(String strSongName_4) {
		ModelRadioData.strSongName_4 = strSongName_4;
	}
}
