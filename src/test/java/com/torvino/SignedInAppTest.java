package com.torvino;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.pelvarel.database.DBHelper;
import com.torvino.database.CacheVersionTable;
import com.torvino.database.PathFinderTable;
import com.torvino.ui.activity.HomeActivity;
import com.torvino.ui.activity.LoginActivity;
import com.torvino.ui.fragment.ChatFragment;
import com.torvino.util.handler.SharedPrefHandler;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Base of the tests that start signed in: the user signs in through LoginActivity, then Home starts
 * as after the splash screen and syncs its caches from the server replacement.
 */
public abstract class SignedInAppTest extends AppTest {

	/** Signs in through the login screen, as the user does. */
	protected static void signIn(String email, String password) throws Exception {
		signIn(email, password, null);
	}

	/** Signs in through the login screen started with the intent; returns the login screen, finished. */
	protected static LoginActivity signIn(String email, String password, Intent intent) throws Exception {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		StartApp.type(login, email, password);
		waitFor(login::isFinishing);
		return login;
	}

	/** Starts Home with the flag the splash screen sets, and waits until the first sync is stored. */
	protected static ActivityController<HomeActivity> startHome(Intent intent) throws Exception {
		SharedPrefHandler.getInstance(RuntimeEnvironment.getApplication()).putBoolean("version_hit_cache", true);
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, intent).setup();
		settle(() -> CacheVersionTable.getInstance().getVersionTypeValue("users") == 0
				&& CacheVersionTable.getInstance().getVersionTypeValue("groups") == 0
				&& PathFinderTable.getInstance().getPathFinderInfo() != null && !dialogShowing());
		return home;
	}

	protected static HomeActivity signInHome(String email, String password) throws Exception {
		signIn(email, password);
		return startHome(null).get();
	}

	/**
	 * Another attendee's phone: the same app with no preferences, cached tables or cached files
	 * yet (the server keeps its state).
	 */
	protected static void newDevice() {
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("iod_prefs", Context.MODE_PRIVATE).edit().clear().commit();
		SQLiteDatabase db = DBHelper.getInstance(app).getWritableDatabase();
		Cursor tables = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT LIKE 'sqlite_%' AND name != 'android_metadata'", null);
		while (tables.moveToNext()) {
			db.execSQL("DELETE FROM " + tables.getString(0));
		}
		tables.close();
		for (String file : app.fileList()) {
			app.deleteFile(file);
		}
	}

	/** Lets the main looper's clock run (the sync posts delayed steps) until the condition holds. */
	protected static void settle(Callable<Boolean> condition) throws Exception {
		if (!StartApp.await(condition, 10000)) {
			throw new AssertionError("timed out waiting");
		}
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	/** The dialogs with this message that have been shown (showing or not), in order. */
	protected static List<Dialog> dialogs(String message) {
		List<Dialog> dialogs = new ArrayList<>();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			View text = dialog.findViewById(android.R.id.message);
			if (text instanceof TextView && message.equals(((TextView) text).getText().toString())) {
				dialogs.add(dialog);
			}
		}
		return dialogs;
	}

	/** How many dialogs with this message have been shown. */
	protected static int alerts(String message) {
		return dialogs(message).size();
	}

	/** Lays a view (a list) out on a phone-sized area, so its rows exist. */
	protected static <T extends View> T layout(T view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 800);
		return view;
	}

	/**
	 * The child view at this adapter position: the list is scrolled to it (nothing moves if it is
	 * in view) and laid out.
	 */
	protected static View row(RecyclerView list, int position) {
		list.scrollToPosition(position);
		return layout(list).getLayoutManager().findViewByPosition(position);
	}

	/**
	 * Brings the row at this adapter position into view and taps it as a finger does (the app's
	 * lists take touches, not clicks).
	 */
	protected static void tapRow(RecyclerView list, int position) {
		View row = row(list, position);
		float x = row.getLeft() + row.getWidth() / 2f;
		float y = row.getTop() + row.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Home's list of my connections (people, then groups), laid out. */
	protected static RecyclerView connections(HomeActivity home) {
		return layout((RecyclerView) home.findViewById(R.id.connection_container).findViewById(R.id.recycler_view));
	}

	/** Taps the row of my connections at this position, which opens their details. */
	protected static void tapConnection(HomeActivity home, int row) {
		connections(home).getChildAt(row).findViewById(R.id.linear_layout).performClick();
	}

	/** Turns Home's connections pager to the pathfinder page; answers that page's view. */
	protected static View pathfinderPage(HomeActivity home) {
		((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(3);
		ShadowLooper.idleMainLooper();
		return home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":3").getView();
	}

	/** Taps the chats badge on Home's connections; answers the list of my chats once shown. */
	protected static RecyclerView openMyChats(final HomeActivity home) throws Exception {
		home.findViewById(R.id.layout_chat).performClick();
		settle(() -> myChats(home) != null && myChats(home).getAdapter() != null);
		return myChats(home);
	}

	private static RecyclerView myChats(HomeActivity home) {
		Fragment fragment = home.getSupportFragmentManager().findFragmentById(R.id.connection_container);
		return fragment instanceof ChatFragment && fragment.getView() != null
				? (RecyclerView) fragment.getView().findViewById(R.id.recycler_view) : null;
	}

	protected static boolean dialogShowing() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing();
	}
}
