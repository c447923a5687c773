/*
 * Keeps playback state in static fields: an int for the stream, one int flag per recorder numbered
 * 1 to 4, one playing flag per numbered line, and an online flag. All are read and written through
 * static accessors except getStream, which is an instance method over the same static field.
 */
package dalbevik.ki.awaz.model;

public class ModelRadioFunctionality {

	/**
	 * These ints have no initializer, so they start at 0, and nothing here limits which values the
	 * flags or the stream may take.
	 */
	public static int stream, rec1flag, rec2flag, rec3flag, rec4flag;

	/**
	 * Only tl4isPlaying is explicitly initialized, but Java defaults static booleans to false, so
	 * all four start false.
	 */
	public static boolean tl1isPlaying, tl2isPlaying, tl3isPlaying,
			tl4isPlaying = false;

	public static boolean isOnline = false;
	
	public int getStream() {
		return stream;
	}

	public static void setStream(int stream) {
		ModelRadioFunctionality.stream = stream;
	}

	public static int getRec1flag() {
		return rec1flag;
	}

	public static void setRec1flag(int rec1flag) {
		ModelRadioFunctionality.rec1flag = rec1flag;
	}

	public static int getRec2flag() {
		return rec2flag;
	}

	public static void setRec2flag(int rec2flag) {
		ModelRadioFunctionality.rec2flag = rec2flag;
	}

	public static int getRec3flag() {
		return rec3flag;
	}

	public static void setRec3flag(int rec3flag) {
		ModelRadioFunctionality.rec3flag = rec3flag;
	}

	public static int getRec4flag() {
		return rec4flag;
	}

	public static void setRec4flag(int rec4flag) {
		ModelRadioFunctionality.rec4flag = rec4flag;
	}

	public static boolean isTl1isPlaying() {
		return tl1isPlaying;
	}

	public static void setTl1isPlaying(boolean tl1isPlaying) {
		ModelRadioFunctionality.tl1isPlaying = tl1isPlaying;
	}

	public static boolean isTl2isPlaying() {
		return tl2isPlaying;
	}

	public static void setTl2isPlaying(boolean tl2isPlaying) {
		ModelRadioFunctionality.tl2isPlaying = tl2isPlaying;
	}

	public static boolean isTl3isPlaying() {
		return tl3isPlaying;
	}

	public static void setTl3isPlaying(boolean tl3isPlaying) {
		ModelRadioFunctionality.tl3isPlaying = tl3isPlaying;
	}

	public static boolean isTl4isPlaying() {
		return tl4isPlaying;
	}

	public static void setTl4isPlaying(boolean tl4isPlaying) {
		ModelRadioFunctionality.tl4isPlaying = tl4isPlaying;
	}

	public static boolean isOnline() {
		return isOnline;
	}

	public static void setOnline(boolean isOnline) {
		ModelRadioFunctionality.isOnline = isOnline;
	}
}
