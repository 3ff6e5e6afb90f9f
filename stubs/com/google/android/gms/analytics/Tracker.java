// Stand-in for Google Analytics' com.google.android.gms.analytics.Tracker (Play Services, not on the class
// path): takes the screen name and hits; nothing is kept or sent.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

	Tracker() {
	}

	public void setScreenName(String screenName) {
	}

	public void send(Map<String, String> params) {
	}
}
