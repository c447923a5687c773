/*
 * Keeps details of up to four shows in static string fields numbered 1 to 4. Each show has the
 * same eleven fields and a matching static getter and setter for each. Because everything is
 * static and there is no instance state, a value set from one place is read by all others, and a
 * new value for a show replaces the old one. Nothing here checks or links the fields, so a show's
 * date, day and time, or its coordinates, are only as consistent as the code that sets them.
 */
package dalbevik.ki.awaz.model;

/**
 * The class has no instance fields or methods and acts only as a namespace for the shared show
 * slots; any field that has not been set reads as null.
 */
public class ModelLiveRadio {

	// first show

	public static String organizer_name_1, program_date_1, program_day_1,
			program_time_1, latitude_1, longitude_1, live_from_1,
			program_name_1, program_guest_1, current_host_1, file_path_1;

	// second show

	public static String organizer_name_2, program_date_2, program_day_2,
			program_time_2, latitude_2, longitude_2, live_from_2,
			program_name_2, program_guest_2, current_host_2, file_path_2;

	// 3rd show

	public static String organizer_name_3, program_date_3, program_day_3,
			program_time_3, latitude_3, longitude_3, live_from_3,
			program_name_3, program_guest_3, current_host_3, file_path_3;
	
	// 4th show

		public static String organizer_name_4, program_date_4, program_day_4,
				program_time_4, latitude_4, longitude_4, live_from_4,
				program_name_4, program_guest_4, current_host_4, file_path_4;	

	/**
	 * Getters return whatever the last setter stored, or null if that field was never set for this
	 * show.
	 */
	public static String getOrganizer_name_1() {
		return organizer_name_1;
	}

	/**
	 * Setters overwrite the slot with no trimming, validation or null check, so passing null
	 * clears the value.
	 */
	public static void setOrganizer_name_1(String organizer_name_1) {
		ModelLiveRadio.organizer_name_1 = organizer_name_1;
	}

	/**
	 * Date, day and time are kept as three separate strings, so a caller that changes one must
	 * update the others itself to keep them in step.
	 */
	public static String getProgram_date_1() {
		return program_date_1;
	}

	public static void setProgram_date_1(String program_date_1) {
		ModelLiveRadio.program_date_1 = program_date_1;
	}

	public static String getProgram_day_1() {
		return program_day_1;
	}

	public static void setProgram_day_1(String program_day_1) {
		ModelLiveRadio.program_day_1 = program_day_1;
	}

	public static String getProgram_time_1() {
		return program_time_1;
	}

	public static void setProgram_time_1(String program_time_1) {
		ModelLiveRadio.program_time_1 = program_time_1;
	}

	/**
	 * "Live from" is free text, and nothing here relates it to the latitude and longitude pair
	 * further down.
	 */
	public static String getLive_from_1() {
		return live_from_1;
	}

	public static void setLive_from_1(String live_from_1) {
		ModelLiveRadio.live_from_1 = live_from_1;
	}

	public static String getProgram_name_1() {
		return program_name_1;
	}

	public static void setProgram_name_1(String program_name_1) {
		ModelLiveRadio.program_name_1 = program_name_1;
	}

	public static String getProgram_guest_1() {
		return program_guest_1;
	}

	public static void setProgram_guest_1(String program_guest_1) {
		ModelLiveRadio.program_guest_1 = program_guest_1;
	}

	public static String getCurrent_host_1() {
		return current_host_1;
	}

	public static void setCurrent_host_1(String current_host_1) {
		ModelLiveRadio.current_host_1 = current_host_1;
	}

	/**
	 * Latitude and longitude are stored as strings, so any caller that needs numbers must parse
	 * them and handle text that does not parse.
	 */
	public static String getLatitude_1() {
		return latitude_1;
	}

	public static void setLatitude_1(String latitude_1) {
		ModelLiveRadio.latitude_1 = latitude_1;
	}

	public static String getLongitude_1() {
		return longitude_1;
	}

	public static void setLongitude_1(String longitude_1) {
		ModelLiveRadio.longitude_1 = longitude_1;
	}

	/**
	 * The file path is held as a plain string, and nothing here checks that it names an existing
	 * file or resource.
	 */
	public static String getFile_path_1() {
		return file_path_1;
	}

	public static void setFile_path_1(String file_path_1) {
		ModelLiveRadio.file_path_1 = file_path_1;
	}

	/**
	 * Show 2 repeats the show 1 accessors field for field. A setter for show 2 leaves every show 1
	 * value untouched, and the same holds between all four shows.
	 */
	public static String getOrganizer_name_2() {
		return organizer_name_2;
	}

	public static void setOrganizer_name_2(String organizer_name_2) {
		ModelLiveRadio.organizer_name_2 = organizer_name_2;
	}

	public static String getProgram_date_2() {
		return program_date_2;
	}

	public static void setProgram_date_2(String program_date_2) {
		ModelLiveRadio.program_date_2 = program_date_2;
	}

	public static String getProgram_day_2() {
		return program_day_2;
	}

	public static void setProgram_day_2(String program_day_2) {
		ModelLiveRadio.program_day_2 = program_day_2;
	}

	public static String getProgram_time_2() {
		return program_time_2;
	}

	public static void setProgram_time_2(String program_time_2) {
		ModelLiveRadio.program_time_2 = program_time_2;
	}

	public static String getLive_from_2() {
		return live_from_2;
	}

	public static void setLive_from_2(String live_from_2) {
		ModelLiveRadio.live_from_2 = live_from_2;
	}

	public static String getProgram_name_2() {
		return program_name_2;
	}

	public static void setProgram_name_2(String program_name_2) {
		ModelLiveRadio.program_name_2 = program_name_2;
	}

	public static String getProgram_guest_2() {
		return program_guest_2;
	}

	public static void setProgram_guest_2(String program_guest_2) {
		ModelLiveRadio.program_guest_2 = program_guest_2;
	}

	/**
	 * Host and guest for show 2 are independent slots, so updating one does not clear the other
	 * when a program changes.
	 */
	public static String getCurrent_host_2() {
		return current_host_2;
	}

	public static void setCurrent_host_2(String current_host_2) {
		ModelLiveRadio.current_host_2 = current_host_2;
	}

	/**
	 * As with show 1, the coordinates for show 2 are kept as text and must be parsed by whoever
	 * uses them.
	 */
	public static String getLatitude_2() {
		return latitude_2;
	}

	public static void setLatitude_2(String latitude_2) {
		ModelLiveRadio.latitude_2 = latitude_2;
	}

	public static String getLongitude_2() {
		return longitude_2;
	}

	public static void setLongitude_2(String longitude_2) {
		ModelLiveRadio.longitude_2 = longitude_2;
	}

	public static String getFile_path_2() {
		return file_path_2;
	}

	public static void setFile_path_2(String file_path_2) {
		ModelLiveRadio.file_path_2 = file_path_2;
	}

	/**
	 * Show 3 follows the same pattern. Code that handles every show must call each numbered method
	 * by name, because the slots are separate fields rather than an array.
	 */
	public static String getOrganizer_name_3() {
		return organizer_name_3;
	}

	public static void setOrganizer_name_3(String organizer_name_3) {
		ModelLiveRadio.organizer_name_3 = organizer_name_3;
	}

	public static String getProgram_date_3() {
		return program_date_3;
	}

	public static void setProgram_date_3(String program_date_3) {
		ModelLiveRadio.program_date_3 = program_date_3;
	}

	public static String getProgram_day_3() {
		return program_day_3;
	}

	public static void setProgram_day_3(String program_day_3) {
		ModelLiveRadio.program_day_3 = program_day_3;
	}

	public static String getProgram_time_3() {
		return program_time_3;
	}

	public static void setProgram_time_3(String program_time_3) {
		ModelLiveRadio.program_time_3 = program_time_3;
	}

	public static String getLive_from_3() {
		return live_from_3;
	}

	public static void setLive_from_3(String live_from_3) {
		ModelLiveRadio.live_from_3 = live_from_3;
	}

	public static String getProgram_name_3() {
		return program_name_3;
	}

	public static void setProgram_name_3(String program_name_3) {
		ModelLiveRadio.program_name_3 = program_name_3;
	}

	public static String getProgram_guest_3() {
		return program_guest_3;
	}

	public static void setProgram_guest_3(String program_guest_3) {
		ModelLiveRadio.program_guest_3 = program_guest_3;
	}

	public static String getCurrent_host_3() {
		return current_host_3;
	}

	public static void setCurrent_host_3(String current_host_3) {
		ModelLiveRadio.current_host_3 = current_host_3;
	}

	public static String getLatitude_3() {
		return latitude_3;
	}

	public static void setLatitude_3(String latitude_3) {
		ModelLiveRadio.latitude_3 = latitude_3;
	}

	public static String getLongitude_3() {
		return longitude_3;
	}

	public static void setLongitude_3(String longitude_3) {
		ModelLiveRadio.longitude_3 = longitude_3;
	}

	/**
	 * The file path for show 3 is set independently of its other fields, so it may be present
	 * while the rest are still null, or the reverse.
	 */
	public static String getFile_path_3() {
		return file_path_3;
	}

	public static void setFile_path_3(String file_path_3) {
		ModelLiveRadio.file_path_3 = file_path_3;
	}

	
		/**
		 * Show 4 methods have the same contract as the others. Adding a fifth show would need
		 * another eleven fields and twenty-two accessors written the same way.
		 */
		public static String getOrganizer_name_4() {
			return organizer_name_4;
		}

		public static void setOrganizer_name_4(String organizer_name_4) {
			ModelLiveRadio.organizer_name_4 = organizer_name_4;
		}

		public static String getProgram_date_4() {
			return program_date_4;
		}

		public static void setProgram_date_4(String program_date_4) {
			ModelLiveRadio.program_date_4 = program_date_4;
		}

		public static String getProgram_day_4() {
			return program_day_4;
		}

		public static void setProgram_day_4(String program_day_4) {
			ModelLiveRadio.program_day_4 = program_day_4;
		}

		public static String getProgram_time_4() {
			return program_time_4;
		}

		public static void setProgram_time_4(String program_time_4) {
			ModelLiveRadio.program_time_4 = program_time_4;
		}

		public static String getLive_from_4() {
			return live_from_4;
		}

		public static void setLive_from_4(String live_from_4) {
			ModelLiveRadio.live_from_4 = live_from_4;
		}

		public static String getProgram_name_4() {
			return program_name_4;
		}

		public static void setProgram_name_4(String program_name_4) {
			ModelLiveRadio.program_name_4 = program_name_4;
		}

		public static String getProgram_guest_4() {
			return program_guest_4;
		}

		public static void setProgram_guest_4(String program_guest_4) {
			ModelLiveRadio.program_guest_4 = program_guest_4;
		}

		public static String getCurrent_host_4() {
			return current_host_4;
		}

		public static void setCurrent_host_4(String current_host_4) {
			ModelLiveRadio.current_host_4 = current_host_4;
		}

		/**
		 * Latitude and longitude for show 4 have separate setters, so a read between the two calls
		 * can pair a new latitude with an old longitude.
		 */
		public static String getLatitude_4() {
			return latitude_4;
		}

		public static void setLatitude_4(String latitude_4) {
			ModelLiveRadio.latitude_4 = latitude_4;
		}

		public static String getLongitude_4() {
			return longitude_4;
		}

		public static void setLongitude_4(String longitude_4) {
			ModelLiveRadio.longitude_4 = longitude_4;
		}

		public static String getFile_path_4() {
			return file_path_4;
		}

		/**
		 * Like every other setter, this writes straight to the shared static field and notifies no
		 * one, so readers see the change only when they next call the getter.
		 */
		public static void setFile_path_4(String file_path_4) {
			ModelLiveRadio.file_path_4 = file_path_4;
		}

}
