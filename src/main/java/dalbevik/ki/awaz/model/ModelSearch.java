/*
 * Holds search results in five static lists shared by all instances and callers. Four setters
 * append one element each, but setArrsong swaps in the caller's own list, so later changes the
 * caller makes to that list show through here.
 */
package dalbevik.ki.awaz.model;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class ModelSearch {

	public static ArrayList<String> arrsong_name = new ArrayList<String>();

	public static ArrayList<Bitmap> arrimage = new ArrayList<Bitmap>();

	public static ArrayList<String> arrsinger = new ArrayList<String>();

	public static ArrayList<String> arrtime = new ArrayList<String>();

	public static ArrayList<String> arrsong = new ArrayList<String>();

	public ArrayList<String> getArrsong_name() {
		return arrsong_name;
	}

	public static void setArrsong_name(String strarrsong_name) {
		arrsong_name.add(strarrsong_name);
	}

	public ArrayList<Bitmap> getArrimage() {
		return arrimage;
	}

	public static void setArrimage(Bitmap bitarrimage) {
		arrimage.add(bitarrimage);
	}

	public ArrayList<String> getArrsinger() {
		return arrsinger;
	}

	public static void setArrsinger(String strarrsinger) {
		arrsinger.add(strarrsinger);
	}

	public ArrayList<String> getArrtime() {
		return arrtime;
	}

	public static void setArrtime(String strarrtime) {
		arrtime.add(strarrtime);
	}

	public ArrayList<String> getArrsong() {
		return arrsong;
	}

	/**
	 * Replaces the field rather than adding to it. Passing null leaves the field null, and later
	 * calls to getArrsong return null.
	 */
	public static void setArrsong(ArrayList<String> arrsong) {
		ModelSearch.arrsong = arrsong;
	}

}
