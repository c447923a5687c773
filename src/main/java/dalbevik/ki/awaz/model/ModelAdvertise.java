/*
 * Holds one advertisement's details as static strings that any code can set through static setters
 * and read back through getters. Because every field is static, each set replaces the value for
 * the whole process, so only the most recent advertisement is kept.
 */
package dalbevik.ki.awaz.model;

public class ModelAdvertise {
	public static String add_name,advertise_time,advertise_name,image_url,redirect_url;

	/**
	 * This is an instance getter over a static field, so any instance, even a newly created one,
	 * returns the last value set.
	 */
	public String getAdvertiseTime() {
		return advertise_time;
	}

	public static void setAdvertiseTime(String ad_time) {
		advertise_time = ad_time;
	}

	public String getRedirect_url() {
		return redirect_url;
	}

	public static void setRedirect_url(String red_url) {
		redirect_url = red_url;
	}
	
	public String getAdd_name() {
		return add_name;
	}

	public static void setAdd_name(String add_name) {
		ModelAdvertise.add_name = add_name;
	}

	public String getAdvertise_name() {
		return advertise_name;
	}

	public static void setAdvertise_name(String advertise_name) {
		ModelAdvertise.advertise_name = advertise_name;
	}

	public String getImage_url() {
		return image_url;
	}

	public static void setImage_url(String image_url) {
		ModelAdvertise.image_url = image_url;
	}
}
