package com.pelvarel.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast helpers.
 */
public class ToastUtils {

	private ToastUtils() {
	}

	/**
	 * Shows a short toast; a null or empty message shows nothing.
	 */
	public static void showToast(Context context, String message) {
		if (!StringUtils.isNullOrEmpty(message)) {
			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
		}
	}
}
