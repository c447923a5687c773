/*
 * Collects entries in seven static ArrayLists that grow through static setters and are read back
 * through instance getters. All instances and callers share the same lists. Nothing here clears or
 * removes entries, so each set call adds one more element for the life of the process.
 */
package dalbevik.ki.awaz.model;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class ModelBayan {

	public static ArrayList<String> arrsong_name = new ArrayList<String>();

	public static ArrayList<Bitmap> arrimage = new ArrayList<Bitmap>();

	public static ArrayList<String> arrsinger = new ArrayList<String>();

	public static ArrayList<String> arrtime = new ArrayList<String>();

	public static ArrayList<String> arrsong = new ArrayList<String>();

	public static ArrayList<String> arrdownload = new ArrayList<String>();
	public static ArrayList<String> arrplay = new ArrayList<String>();
	
	/**
	 * Returns the shared list itself, not a copy, so a change a caller makes to it is seen by
	 * every other reader.
	 */
	public ArrayList<String> getPlay() {
		return arrplay;
	}
	
	public static void setPlay(String play) {
		arrplay.add(play);
	}
	
	
	
	public ArrayList<String> getDownload() {
		return arrdownload;
	}
	
	public static void setDownload(String download) {
		arrdownload.add(download);
	}
	
	
	public ArrayList<String> getSong() {
		return arrsong;
	}

	/**
	 * Appends every element of the given list, in order, rather than replacing the contents; a
	 * null argument makes addAll throw NullPointerException.
	 */
	public static void setSong(ArrayList<String> sng) {
		arrsong.addAll(sng);
	}

	public ArrayList<String> getSong_name() {
		return arrsong_name;
	}

	public static void setSong_name(String song_nam) {
		arrsong_name.add(song_nam);
	}

	public ArrayList<Bitmap> getImage() {
		return arrimage;
	}

	public static void setImage(Bitmap img) {
		arrimage.add(img);
	}

	public ArrayList<String> getSinger() {
		return arrsinger;
	}

	public static void setSinger(String sing) {
		arrsinger.add(sing);
	}

	public ArrayList<String> getTime() {
		return arrtime;
	}

	public static void setTime(String tm) {
		arrtime.add(tm);
	}
}
