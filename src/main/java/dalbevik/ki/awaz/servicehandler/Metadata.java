/*
 * Holds playback state for the whole process in static fields: parallel lists of song names,
 * images, singers, times, links, and download and play counts, plus integer flags for position,
 * shuffle, repeat, play type and similar. Every setter writes a static field and every getter
 * reads one, so every Metadata object sees the same values. List setters append rather than
 * replace, so a second load adds to the entries already there unless the list is cleared first.
 */
package dalbevik.ki.awaz.servicehandler;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class Metadata {
	/**
	 * The lists grow independently; index i refers to the same song across them only if callers
	 * append to every list in the same order.
	 */
	public static ArrayList<String> arrsong_name = new ArrayList<String>();
	public static ArrayList<Bitmap> arrimage = new ArrayList<Bitmap>();
	public static ArrayList<String> arrsinger = new ArrayList<String>();
	public static ArrayList<String> arrtime = new ArrayList<String>();
	public static ArrayList<String> arrsong = new ArrayList<String>();
	public static ArrayList<String> radio_link = new ArrayList<String>();
	 public static  ArrayList<String> arrdownload= new ArrayList<String>();
	public static  ArrayList<String> arrplay= new ArrayList<String>();
  
     /**
      * Returns the live static list itself, so any change made through it is seen by every reader.
      */
     public ArrayList<String> getPlay(){
 		return  Metadata.arrplay;
 	}
 	public static void setPlay(String play){
 		Metadata.arrplay.add(play);
 	}

 	 public ArrayList<String> getDownload(){
    		return  Metadata.arrdownload;
    	}
    	public static void setDownload(String download){
    		Metadata.arrdownload.add(download);
    	}
    	
	public static int songPosition;
	public static int isShuffle;
	public static int playType;
	public static int isRepeat;
	public static boolean ispaly;
	public static String notflag;
	public static  int action;
	public static  String songtitle;
	public static  int reccnt;
	 
	 
	public String getSongtitle(){
		 return  songtitle;
	 }
	 
	 public static void  setSongtitle(String songtitle){
		 Metadata.songtitle = songtitle;
	 }
	 
	 public int getReccnt(){
		 return  reccnt;
	 }
	 
	 public static void  setReccnt(int reccnt){
		 Metadata.reccnt = reccnt;
	 }
 
	 public String getNotflag(){
		 return  notflag;
	 }
	 
	 public static void  setNotflag(String str){
		 Metadata.notflag = str;
	 }
	 
	/**
	 * isStopInCall and playList start at 0 explicitly; the other int flags default to 0, ispaly to
	 * false, and the String fields to null until they are set.
	 */
	public static  int isStopInCall = 0;
	public int getIsStopInCall() {
		return isStopInCall;
	}

	public static void setIsStopInCall(int b) {
		Metadata.isStopInCall = b;
	}

	public int getAction() {
		return action;
	}

	public static void setAction(int action) {
		Metadata.action = action;
	}

	public static int currentPlay;

	public int getCurrentPlay() {
		return currentPlay;
	}

	public static void setCurrentPlay(int currentPlay) {
		Metadata.currentPlay = currentPlay;
	}

	public static int regFlag;

	public int getRegFlag() {
		return regFlag;
	}

	public static void setRegFlag(int regFlag) {
		Metadata.regFlag = regFlag;
	}

	public static int playList = 0;

	public int getPlayType() {
		return playType;
	}

	public static void setPlayType(int playType) {
		Metadata.playType = playType;
	}

	public int getPlayList() {
		return playList;
	}

	public static void setPlayList(int playList) {
		Metadata.playList = playList;
	}

	public ArrayList<String> getLink() {
		return radio_link;
	}

	/**
	 * Uses addAll, so calling it twice with three links each leaves six entries.
	 */
	public static void setLink(ArrayList<String> que) {
		Metadata.radio_link.addAll(que);
	}
	

	public int isShuffle() {
		return isShuffle;
	}

	public static void setShuffle(int isShuffle) {
		Metadata.isShuffle = isShuffle;
	}

	public int isRepeat() {
		return isRepeat;
	}

	public static void setRepeat(int isRepeat) {
		Metadata.isRepeat = isRepeat;
	}

	public boolean isIspaly() {
		return ispaly;
	}

	public static void setIspaly(boolean ispaly) {
		Metadata.ispaly = ispaly;
	}

	/**
	 * Static, unlike most getters here, but it reads the same field that any other access would.
	 */
	public static int getSongPosition() {
		return songPosition;
	}

	public static void setSongPosition(int songPosition) {
		Metadata.songPosition = songPosition;

	}

	public ArrayList<String> getSong() {
		return arrsong;
	}

	/**
	 * Appends just as setLink does, so earlier entries remain.
	 */
	public static void setSong(ArrayList<String> sng) {
		Metadata.arrsong.addAll(sng);
	}

	public ArrayList<String> getSong_name(){
		return  Metadata.arrsong_name;
	}
	public static void setSong_name(String song_nam){
		Metadata.arrsong_name.add(song_nam);
	}
	public ArrayList<Bitmap> getImage(){
		return  Metadata.arrimage;
	}
	public static void setImage(Bitmap img){
		Metadata.arrimage.add(img);
	}
	public ArrayList<String> getSinger(){
		return  Metadata.arrsinger;
	}
	public static void setSinger(String sing){
		Metadata.arrsinger.add(sing);
	}
	public ArrayList<String> getTime(){
		return  Metadata.arrtime;
	}
	public static void setTime(String tm){
		Metadata.arrtime.add(tm);
	}

	
}
