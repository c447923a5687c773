/*
 * Keeps offline entries in five static lists. Each setter appends a single item and each getter
 * returns the list itself. Only getArrsong_name_offline is static, so it can be called without an
 * instance, while the other getters need one even though they read the same shared lists.
 */
package dalbevik.ki.awaz.model;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class Model_Offline {

	public static ArrayList<String> arrsong_name_offline = new ArrayList<String>();

	public static ArrayList<Bitmap> arrimage_offline = new ArrayList<Bitmap>();

	public static ArrayList<String> arrsinger_offline = new ArrayList<String>();

	public static ArrayList<String> arrtime_offline = new ArrayList<String>();

	public static ArrayList<String> arrsong_offline = new ArrayList<String>();

	public static ArrayList<String> getArrsong_name_offline() {
		return arrsong_name_offline;
	}

	/**
	 * Adds one element with no duplicate check, so calling it twice with the same name stores the
	 * name twice.
	 */
	public static void setArrsong_name_offline(String arrsong_name_off) {
		Model_Offline.arrsong_name_offline.add(arrsong_name_off);
	}

	public ArrayList<Bitmap> getArrimage_offline() {
		return arrimage_offline;
	}

	public static void setArrimage_offline(Bitmap arrimage_off) {
		Model_Offline.arrimage_offline.add(arrimage_off);
	}

	public ArrayList<String> getArrsinger_offline() {
		return arrsinger_offline;
	}

	public static void setArrsinger_offline(String arrsinger_off) {
		Model_Offline.arrsinger_offline.add(arrsinger_off);
	}

	public ArrayList<String> getArrtime_offline() {
		return arrtime_offline;
	}

	public static void setArrtime_offline(String arrtime_off) {
		Model_Offline.arrtime_offline.add(arrtime_off);
	}

	public ArrayList<String> getArrsong_offline() {

		return arrsong_offline;
	}

	public static void setArrsong_offline(String arrsong_off) {
		Model_Offline.arrsong_offline.add(arrsong_off);
	}
}
