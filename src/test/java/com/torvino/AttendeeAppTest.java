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
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CalendarContract;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;

import com.torvino.ui.activity.EventDetailsActivity;
import com.torvino.ui.activity.HomeActivity;
import com.torvino.ui.activity.LoginActivity;
import com.torvino.util.handler.SharedPrefHandler;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the events, discover and sharing tests: signs an attendee in through LoginActivity,
 * starts HomeActivity on a tab, and taps list rows the way a finger does.
 */
public abstract class AttendeeAppTest extends AppTest {

	protected static final int DISCOVER_TAB = 1;
	protected static final int EVENT_TAB = 2;

	/** Signs in through the login screen, as the attendee types it; returns the login screen. */
	protected static LoginActivity signIn(String email, String password, Intent intent) throws Exception {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		((EditText) login.findViewById(R.id.et_user_name)).setText(email);
		((EditText) login.findViewById(R.id.et_password)).setText(password);
		login.findViewById(R.id.btn_loginIn).performClick();
		waitFor(() -> login.isFinishing());
		return login;
	}

	protected static void signIn(String email, String password) throws Exception {
		signIn(email, password, null);
	}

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

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String pref(String key) {
		return SharedPrefHandler.getInstance(RuntimeEnvironment.getApplication()).getString(key);
	}

	/** Lays the list out at phone size and taps the row at this adapter position. */
	protected static void tapRow(RecyclerView list, int position) {
		View row = row(list, position);
		float x = row.getLeft() + row.getWidth() / 2f;
		float y = row.getTop() + row.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
		MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
		list.dispatchTouchEvent(down);
		list.dispatchTouchEvent(up);
	}

	/** The child view at this adapter position after a layout. */
	protected static View row(RecyclerView list, int position) {
		layout(list);
		return list.getLayoutManager().findViewByPosition(position);
	}

	protected static void layout(View root) {
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
	}

	/** What the server replacement answers to a GET, as text. */
	protected static String get(String pathAndQuery) throws IOException {
		return answer((HttpURLConnection) new URL(System.getProperty("torvino.api.url") + pathAndQuery).openConnection());
	}

	/** Sends a JSON body to the server replacement, as another attendee's app would; its answer. */
	protected static String post(String path, String json) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("torvino.api.url") + path).openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/json");
		try (OutputStream out = connection.getOutputStream()) {
			out.write(json.getBytes(StandardCharsets.UTF_8));
		}
		return answer(connection);
	}

	private static String answer(HttpURLConnection connection) throws IOException {
		try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
			return in.useDelimiter("\\A").next();
		} finally {
			connection.disconnect();
		}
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
