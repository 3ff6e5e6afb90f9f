/*
 * Static wrappers over android.util.Log at info and error level, each logging under the caller's
 * tag.
 */
package com.torvino.util;

import android.util.Log;

/**
 * The app's log, written through android.util.Log.
 */
public class Logger {

    private Logger() {
    }

    public static void info(String tag, String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.i(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * The throwable may be null.
     */
    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    public static void error(String tag, Throwable tr) {
        Log.e(tag, String.valueOf(tr), tr);
    }
}
