/*
 * Static helpers with no shared state, callable in any order: summing an AnimationDrawable's frame
 * durations, building a tag in the android:switcher format, formatting a Unix-seconds timestamp as
 * day, month and year, and setting a SharedPrefHandler flag after a delay on a one-shot Timer.
 */
package com.torvino.util;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;

import com.torvino.util.handler.SharedPrefHandler;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public final class AppUtil {

    /**
     * Adds getDuration, in milliseconds, for each frame; with zero frames the loop never runs and
     * 0 is returned, and frames of 100, 100 and 200 give 400.
     */
    public static int getTotalDuration(AnimationDrawable drawable) {
        int totalDuration = 0;
        for (int i = 0; i < drawable.getNumberOfFrames(); i++)
            totalDuration += drawable.getDuration(i);
        return totalDuration;

    }

    /*
        Making fragment tag manually
     */
    public static String makeFragmentName(int viewId, long index) {
        return "android:switcher:" + viewId + ":" + index;
    }

    public static String getDateFromSystemTimeZone(long unixDateTime) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(AppConstant.DD_MM_YYYY, Locale.getDefault());
        // Expects seconds: 86400 becomes 86,400,000 ms, one day after the epoch, and the
        // multiplication is done in long. Output uses the default time zone.
        Date date = new Date(unixDateTime * 1000);
        return dateFormat.format(date);
    }

    /***
     * Sets the version hit cache flag once the given delay has passed.
     *
     * @param context
     * @param milliseconds
     */
    public static void startTimer(final Context context, long milliseconds) {
        // Each call makes a new Timer and its background thread; cancelling inside run lets that
        // thread end after the single task.
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                SharedPrefHandler.getInstance(context).putBoolean("version_hit_cache", true);
                timer.cancel();
            }
        };

        timer.schedule(task, milliseconds);
    }
}
