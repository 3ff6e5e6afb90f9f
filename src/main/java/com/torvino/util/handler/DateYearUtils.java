package com.torvino.util.handler;

import android.content.Context;
import android.text.format.DateFormat;

import com.torvino.util.Logger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateYearUtils {
	
	private static final String TAG = "DateYearUtils";
	
	/**
	 * dateValue is in epoch milliseconds and is formatted in the default locale and time zone. An
	 * invalid pattern throws IllegalArgumentException.
	 */
	public static String getDate(String format, long dateValue) {
		SimpleDateFormat sdf = new SimpleDateFormat(format,Locale.getDefault());
		Date date = new Date(dateValue);
		Logger.info(TAG, "Date=>" + sdf.format(date));
		return sdf.format(date);
	}
	
	    public static CharSequence getDate(Context context, String date)
	    {
	       Calendar time = Calendar.getInstance();
	       // Here the string holds epoch seconds, so "60" becomes 60000 ms. Null or non-numeric
	       // text throws NumberFormatException.
	       long timestamp = Long.parseLong(date);
	       time.setTimeInMillis(timestamp * 1000);

	       // Only the time of day is returned, following the device's 12/24-hour setting.
	       if(DateFormat.is24HourFormat(context))
	    	   return DateFormat.format("HH:mm", time);
	       else
	    	   return DateFormat.format("hh:mm a", time);
	    }
	
	public static boolean isBefore(long dateValue) {
		Date date = new Date(dateValue);
		// A time exactly equal to now also counts as before.
		return (date.getTime() <= System.currentTimeMillis());
	}
	
	public static boolean isToday(String date) {
	       Calendar time = Calendar.getInstance();
	       // Unlike getDate(Context, String), this string is read as milliseconds, not seconds.
	       time.setTimeInMillis(Long.parseLong(date));
	       return DateYearUtils.isToday(time);
    }
	
	public static boolean isToday(long timeStamp) {
	       Calendar time = Calendar.getInstance();
	       time.setTimeInMillis(timeStamp);
	       
	       Calendar now = Calendar.getInstance();
	       return isSameDay(now, time);
    }

	/**
	 * Checks if two calendars represent the same day ignoring time.
	 * @param cal1  the first calendar, not altered, not null
	 * @param cal2  the second calendar, not altered, not null
	 * @return true if they represent the same day
	 * @throws IllegalArgumentException if either calendar is <code>null</code>
	 */
	public static boolean isSameDay(Calendar cal1, Calendar cal2) {
        if (cal1 == null || cal2 == null) {
            throw new IllegalArgumentException("The dates must not be null");
        }
        // DAY_OF_YEAR repeats every year, so era and year must match too. Each calendar is read in
        // its own time zone.
        return (cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA) &&
                          cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                          cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR));
    }
	
	 /**
	  * Checks if a Calendar is today.
	  * @param cal  the calendar, not altered, not null.
	  * @return true if cal date is today
	  * @throws IllegalArgumentException if the calendar is <code>null</code>
	  */
	  public static boolean isToday(Calendar cal) {
		  return isSameDay(cal, Calendar.getInstance());
	  }

	  /**
	   * @param timestamp time in seconds
	   * @return date like yyyy-MM-dd
	   */
	  public static String getDate(long timestamp){
		  // Converts seconds to milliseconds, so 86400 becomes 86400000 (1970-01-02 in UTC).
		  Date date = new Date(timestamp*1000);
		  SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		  return sdf.format(date);
	  }
}
