/*
 * Stores upcoming event listings as fourteen static string lists, one per detail such as radio
 * name, date, host or coordinates, shared by every instance. Each setter takes a whole list and
 * appends all of it with addAll, and each getter returns the live list. One event's details sit at
 * the same index across lists only when every setter is fed lists of equal length in the same
 * order; nothing here checks sizes or clears old data.
 */
package dalbevik.ki.awaz.model;

import java.util.ArrayList;

public class Model_Upcoming_Event {

    /**
     * Append-only for the life of the process: loading the same three events twice leaves six
     * entries in each list, the first three repeated, since no method here removes anything.
     */
    public static ArrayList<String> radio_web_link = new ArrayList<String>();
    public static ArrayList<String> radio_name = new ArrayList<String>();
    public static ArrayList<String> organizer_name = new ArrayList<String>();
    public static ArrayList<String> program_date = new ArrayList<String>();
    public static ArrayList<String> program_day = new ArrayList<String>();
    public static ArrayList<String> program_time_zone = new ArrayList<String>();
    public static ArrayList<String> program_time = new ArrayList<String>();
    public static ArrayList<String> live_from = new ArrayList<String>();
    public static ArrayList<String> program_name = new ArrayList<String>();
    public static ArrayList<String> program_guest = new ArrayList<String>();
    public static ArrayList<String> current_host = new ArrayList<String>();
    /**
     * Coordinates are kept as text, so any numeric use needs the caller to parse them.
     */
    public static ArrayList<String> latitude = new ArrayList<String>();
    public static ArrayList<String> longitude = new ArrayList<String>();
    public static ArrayList<String> file_path = new ArrayList<String>();
    public ArrayList<String> getRadio_Web_Link() {
        return radio_web_link;
    }
    /**
     * A null argument makes addAll throw NullPointerException; an empty list adds nothing.
     */
    public static void setRadio_Web_Link(ArrayList<String> radio_link) {
        radio_web_link.addAll(radio_link);
    }
    public  ArrayList<String> getRadio_name() {
        return radio_name;
    }
    public static void setRadio_name(ArrayList<String> radio_nm) {
        radio_name.addAll(radio_nm);
    }
    public  ArrayList<String> getOrganizer_name() {
        return organizer_name;
    }
    public static void setOrganizer_name(ArrayList<String> organizer_nm) {
        organizer_name.addAll(organizer_nm);
    }
    public  ArrayList<String> getProgram_date() {
        return program_date;
    }
    public static void setProgram_date(ArrayList<String> program_dt) {
        program_date.addAll(program_dt);
    }
    public  ArrayList<String> getProgram_day() {
        return program_day;
    }
    public static void setProgram_day(ArrayList<String> program_dy) {
        program_day.addAll(program_dy);
    }
    /**
     * The getter spells Zone with a capital Z while its setter, setProgram_time_zone, does not;
     * both work on the same list.
     */
    public  ArrayList<String> getProgram_time_Zone() {
        return program_time_zone;
    }
    public static void setProgram_time_zone(ArrayList<String> program_tm_zone) {
        program_time_zone.addAll(program_tm_zone);
    }
    public  ArrayList<String> getProgram_time() {

        return program_time;
    }
    public static void setProgram_time(ArrayList<String> program_tm) {
        program_time.addAll(program_tm);
    }
    public  ArrayList<String> getLive_from() {
        return live_from;
    }
    public static void setLive_from(ArrayList<String> live_frm) {
        live_from.addAll(live_frm);
    }
    public  ArrayList<String> getProgram_name() {
        return program_name;
    }
    public static void setProgram_name(ArrayList<String> program_nm) {
        program_name.addAll(program_nm);
    }
    public  ArrayList<String> getProgram_guest() {
        return program_guest;
    }
    public static void setProgram_guest(ArrayList<String> program_gst) {
        program_guest.addAll(program_gst);
    }
    public  ArrayList<String> getCurrent_host() {
        return current_host;
    }
    public static void setCurrent_host(ArrayList<String> current_hst) {
        current_host.addAll(current_hst);
    }

    /**
     * These one-line accessors behave like the ones above: get returns the live list, set appends
     * all given elements.
     */
    public  ArrayList<String> getLatitude() {        return latitude;    }
    public static void setLatitude(ArrayList<String> lat) {        latitude.addAll(lat);    }
    public  ArrayList<String> getLongitude() {        return longitude;    }
    public static void setLongitude(ArrayList<String> longi) {        longitude.addAll(longi);    }
    public  ArrayList<String> getFile_path() {        return file_path;    }
    public static void setFile_path(ArrayList<String> file_pth) {        file_path.addAll(file_pth);    }
}
