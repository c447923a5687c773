/*
 * Holds playlist track data in six static lists, plus a shared playback time and seek position, so
 * every instance and every static call sees the same state. Each static setter appends one value,
 * and each getter returns that same list object, so a change made through a returned list shows up
 * everywhere. The lists line up by index only if callers append to each once per track in the same
 * order; nothing here checks their sizes or removes entries.
 */
package dalbevik.ki.awaz.model;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class Model_PlayList {

    public static ArrayList<String> arrsong_name = new ArrayList<String>();
    public static ArrayList<Bitmap> arrimage = new ArrayList<Bitmap>();
    public static ArrayList<String> arrsinger = new ArrayList<String>();
    public static ArrayList<String> arrtime = new ArrayList<String>();
    public static ArrayList<String> arrsongType = new ArrayList<String>();
    public static ArrayList<String> arrsong = new ArrayList<String>();
    /**
     * Stays null until setCurrentTime runs, so getCurrentTime returns null before then.
     */
    public static Long currentTime;
    /**
     * Starts at 0, the int field default, until setSeekposition is called.
     */
    public static int seekposition;
    public Long getCurrentTime() {
        return currentTime;
    }
    public static void setCurrentTime(Long currentTime) {
        Model_PlayList.currentTime = currentTime;
    }
    public int getSeekposition() {
        return seekposition;
    }
    public static void setSeekposition(int seekposition) {
        Model_PlayList.seekposition = seekposition;
    }

    public ArrayList<String> getSong_type()
    {return arrsongType;}
    /**
     * Appends rather than replaces, like every setter in this class: two calls with "mp3" leave
     * two entries.
     */
    public static void setSong_type(String song_type)
    {arrsongType.add(song_type);}
    public ArrayList<String> getSong()
    {return arrsong;}
    public static void setSong(String sng)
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
