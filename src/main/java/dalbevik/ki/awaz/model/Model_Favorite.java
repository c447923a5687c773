/*
 * Stores favourite entries in five static lists that setters extend and getters return directly,
 * so every instance reads the same data. setSong appends a whole list while the other setters add
 * one item each. Nothing here removes entries, so repeated calls add duplicates.
 */
package dalbevik.ki.awaz.model;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class Model_Favorite {

	public static ArrayList<String> arrsong_name = new ArrayList<String>();

	public static ArrayList<Bitmap> arrimage = new ArrayList<Bitmap>();

	public static ArrayList<String> arrsinger = new ArrayList<String>();

	public static ArrayList<String> arrtime = new ArrayList<String>();

	public static ArrayList<String> arrsong = new ArrayList<String>();
	
	/**
	 * Returns the live shared list, not a copy.
	 */
	public ArrayList<String> getSong() {
		return arrsong;
	}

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
