package com.torvino.ui.widget;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.torvino.util.Logger;

import java.util.TimeZone;

/**
 * Writes conference events into the device calendar and removes them again. Needs the calendar
 * permissions (READ to find a calendar, WRITE to change it).
 */
public class CalendarHelper {

    private static final String TAG = "CalendarHelper";

    private CalendarHelper() {
    }

    /**
     * Inserts the event into the first calendar the user may write to, primary ones first.
     *
     * @return the calendar's id of the new event, or -1 when it could not be written
     */
    public static long addEventtoCalender(Context context, String title, String description, String location,
                                          long startMillis, long endMillis, String eventId) {
        try {
            long calendarId = getWritableCalendarId(context);
            if (calendarId == -1) {
                Logger.info(TAG, "No writable calendar for event " + eventId);
                return -1;
            }
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            values.put(CalendarContract.Events.TITLE, title);
            values.put(CalendarContract.Events.DESCRIPTION, description);
            values.put(CalendarContract.Events.EVENT_LOCATION, location);
            values.put(CalendarContract.Events.DTSTART, startMillis);
            values.put(CalendarContract.Events.DTEND, endMillis);
            values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            Uri uri = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);
            long row = uri == null ? -1 : ContentUris.parseId(uri);
            Logger.info(TAG, "Event " + eventId + " written to calendar as " + row);
            return row;
        } catch (SecurityException e) {
            Logger.error(TAG, "Calendar permission missing", e);
            return -1;
        }
    }

    /**
     * Deletes the calendar event with the id addEventtoCalender returned.
     */
    public static void deleteEvent(Context context, String calendarEventId) {
        try {
            Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, Long.parseLong(calendarEventId));
            int rows = context.getContentResolver().delete(uri, null, null);
            Logger.info(TAG, "Calendar event " + calendarEventId + " deleted rows=" + rows);
        } catch (SecurityException e) {
            Logger.error(TAG, "Calendar permission missing", e);
        }
    }

    private static long getWritableCalendarId(Context context) {
        Cursor cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID},
                CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL + ">=" + CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR,
                null, CalendarContract.Calendars.IS_PRIMARY + " DESC");
        if (cursor == null) {
            return -1;
        }
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : -1;
        } finally {
            cursor.close();
        }
    }
}
