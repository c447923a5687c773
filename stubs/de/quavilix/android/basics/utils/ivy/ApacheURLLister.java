// Stand-in for quavilix's ApacheURLLister (its library can't be had here): hands on to Ivy's
// ApacheURLLister, which reads an Apache-style directory page.
package de.quavilix.android.basics.utils.ivy;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ApacheURLLister {

	/**
	 * Returns an ArrayList of the URLs that the directory page at url links (its files and folders).
	 */
	public List listAll(URL url) throws IOException {
		return new ArrayList<URL>(new org.apache.ivy.util.url.ApacheURLLister().listAll(url));
	}
}
