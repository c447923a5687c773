/*
 * Keeps shared track data in static lists, with each track location stored as a URL rather than a
 * string. Static setters append one value each and getters return the live list, so all instances
 * share them; the lists align by index only when callers append to each in step.
 */
package dalbevik.ki.awaz.model;

import android.graphics.Bitmap;

import java.net.URL;
import java.util.ArrayList;

public class Model_Share {

    public static ArrayList<String> arrsong_name = new ArrayList<String>();
    public static ArrayList<Bitmap> arrimage = new ArrayList<Bitmap>();
    public static ArrayList<String> arrsinger = new ArrayList<String>();
    public static ArrayList<String> arrtime = new ArrayList<String>();
    public static ArrayList<URL> arrsong = new ArrayList<URL>();
    /**
     * queue has no getter or setter in this class, so it is read and changed through the public
     * field.
     */
    public static ArrayList<String> queue = new ArrayList<>();

    public ArrayList<URL> getSong()
    {return arrsong;}
    public static void setSong(URL sng)
    {arrsong.add(sng);}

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
