// Stand-in for Google Analytics' com.google.android.gms.analytics.GoogleAnalytics (Play Services, not on the
// class path): hands out trackers that keep their hits in memory and send nothing.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

	private static GoogleAnalytics sInstance;

	private GoogleAnalytics() {
	}

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new GoogleAnalytics();
		}
		return sInstance;
	}

	/**
	 * A tracker for the given XML configuration resource (its settings are not read).
	 */
	public Tracker newTracker(int configResId) {
		return new Tracker();
	}
}
