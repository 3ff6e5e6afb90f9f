/*
 * Static helper that reports whether the device's active network, read from the system
 * connectivity service, is connected.
 */
package com.pelvarel.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state helpers.
 */
public class ConnectivityUtils {

	private ConnectivityUtils() {
	}

	/**
	 * True when the active network is connected.
	 */
	public static boolean isNetworkEnabled(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// A null info means there is no active network, which counts as not connected.
		return info != null && info.isConnected();
	}
}
