/*
 * Holds track data in static lists shared by every instance; getters return the live lists and
 * setters append to them. setSong differs from the rest: it adds every element of a given list,
 * while the other setters add one value.
 */
package dalbevik.ki.awaz.model;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class Model_Song1 {

    public static ArrayList<String> arrsong_name = new ArrayList<String>();
    public static ArrayList<Bitmap> arrimage = new ArrayList<Bitmap>();
    public static ArrayList<String> arrsinger = new ArrayList<String>();
    public static ArrayList<String> arrtime = new ArrayList<String>();
    public static ArrayList<String> arrsong = new ArrayList<String>();

    public ArrayList<String> getSong()
    {return arrsong;}

    /**
     * Appends rather than replaces: calling it twice with ["a", "b"] leaves arrsong with four
     * entries, a, b, a, b; a null argument makes addAll throw NullPointerException.
     */
    public static void setSong(ArrayList<String> sng)
    {arrsong.addAll(sng);}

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
