// Stand-in for Google Analytics' com.google.android.gms.analytics.Tracker (Play Services, not on the class
// path): records each hit in memory with the current screen name; nothing is sent.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

	private static final String SCREEN_NAME = "&cd";

	private final List<Map<String, String>> mHits = new ArrayList<Map<String, String>>();
	private String mScreenName;

	Tracker() {
	}

	public void setScreenName(String screenName) {
		mScreenName = screenName;
	}

	public synchronized void send(Map<String, String> params) {
		Map<String, String> hit = new HashMap<String, String>(params);
		if (mScreenName != null) {
			hit.put(SCREEN_NAME, mScreenName);
		}
		mHits.add(hit);
	}
}
