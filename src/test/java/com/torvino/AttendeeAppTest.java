package com.torvino;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TabHost;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torvino.ui.activity.EventDetailsActivity;
import com.torvino.ui.activity.HomeActivity;
import com.torvino.util.handler.SharedPrefHandler;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the events, discover and sharing tests: after the sign-in, starts HomeActivity on a tab
 * and finds its lists.
 */
public abstract class AttendeeAppTest extends SignedInAppTest {

	protected static final int DISCOVER_TAB = 1;
	protected static final int EVENT_TAB = 2;

	/**
	 * HomeActivity with the given tab chosen (Robolectric's TabHost keeps the tabs without their
	 * indicator views). It is resumed but its window is not laid out, so the connections tab's
	 * pages are not built: lists here are laid out on their own (row, tapRow).
	 */
	protected static HomeActivity home(int tab) {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).create().start().postCreate(null).resume().get();
		TabHost host = home.findViewById(R.id.tabHost);
		host.setCurrentTab(tab);
		return home;
	}

	/** The list the open events tab shows, once it has its adapter. */
	protected static RecyclerView eventList(HomeActivity home) {
		RecyclerView list = home.findViewById(R.id.container_event).findViewById(R.id.recycler_view);
		return list != null && list.getAdapter() != null ? list : null;
	}

	/** The list in the Discover tab's container (the interests or the feed), once it has rows. */
	protected static RecyclerView shown(HomeActivity home, int count) {
		RecyclerView list = home.findViewById(R.id.frg_discover).findViewById(R.id.container).findViewById(R.id.recycler_view);
		return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == count ? list : null;
	}

	/** Opens the events filter popup by its icon and lays its region list out. */
	protected static RecyclerView openFilter(HomeActivity home) {
		home.findViewById(R.id.filter_image).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		RecyclerView regions = popup.findViewById(R.id.recycler_view);
		layout(regions);
		return regions;
	}

	/** Taps the check box of the list's row at this position. */
	protected static void tick(RecyclerView list, int position) {
		((CheckBox) row(list, position).findViewById(R.id.checkBox1)).performClick();
	}

	/** Done in the events filter popup. */
	protected static void done() {
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.event_done).performClick();
	}

	/** Signs in and opens the events tab, with its list loaded from the server. */
	protected static HomeActivity eventsTab(String email, String password) throws Exception {
		signIn(email, password);
		final HomeActivity home = home(EVENT_TAB);
		waitFor(() -> eventList(home) != null);
		return home;
	}

	/** Taps the event row at this position of the events tab and starts the screen it asks for. */
	protected static EventDetailsActivity openEvent(HomeActivity home, int position) {
		tapRow(eventList(home), position);
		Intent next = shadowOf(home).getNextStartedActivity();
		return Robolectric.buildActivity(EventDetailsActivity.class, next).setup().get();
	}

	protected static String pref(String key) {
		return SharedPrefHandler.getInstance(RuntimeEnvironment.getApplication()).getString(key);
	}

	/** The event as the server replacement stores it, to change it before the app loads it. */
	protected JsonObject storedEvent(String eventId) throws Exception {
		for (JsonElement event : serverData().getAsJsonArray("events")) {
			if (event.getAsJsonObject().get("eventId").getAsString().equals(eventId)) {
				return event.getAsJsonObject();
			}
		}
		return null;
	}

	/** Registers the device's calendar provider (see CalendarStandIn). */
	protected static CalendarStandIn calendar() {
		return Robolectric.setupContentProvider(CalendarStandIn.class, CalendarContract.AUTHORITY);
	}

	/**
	 * Stands in for the device's calendar app: one calendar the user may write to, and the events
	 * written into it. Like the real provider, reading needs READ_CALENDAR, writing WRITE_CALENDAR.
	 */
	public static class CalendarStandIn extends ContentProvider {
		public final Map<Long, ContentValues> events = new LinkedHashMap<>();
		private long mLastId;

		@Override
		public boolean onCreate() {
			return true;
		}

		private void need(String permission) {
			if (getContext().checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				throw new SecurityException(permission + " is not granted");
			}
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			need(Manifest.permission.READ_CALENDAR);
			MatrixCursor cursor = new MatrixCursor(new String[]{CalendarContract.Calendars._ID});
			if (uri.getPath().startsWith("/calendars")) {
				cursor.addRow(new Object[]{7L});
			}
			return cursor;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			need(Manifest.permission.WRITE_CALENDAR);
			events.put(++mLastId, values);
			return ContentUris.withAppendedId(uri, mLastId);
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			need(Manifest.permission.WRITE_CALENDAR);
			return events.remove(ContentUris.parseId(uri)) == null ? 0 : 1;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}
	}
}
