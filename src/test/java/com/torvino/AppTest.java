package com.torvino;

import android.os.Looper;

import com.pelvarel.database.DBHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.concurrent.Callable;

import server.ConferenceServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests. Robolectric builds a new IODApplication for every test but keeps the
 * classes' static state, so the app's singletons (tables, preferences, database) are dropped here
 * to bind to the new application. The conference server replacement runs on loopback; the app is
 * pointed at it through its settings, and each test starts from the server's data file.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	private static final String[] SINGLETONS = {
			"com.pelvarel.database.DBHelper",
			"com.torvino.util.handler.SharedPrefHandler",
			"com.torvino.database.UserInfoTable", "com.torvino.database.CacheVersionTable",
			"com.torvino.database.CacheUserDataTable", "com.torvino.database.PathFinderTable",
			"com.torvino.database.CacheGroupDataTable", "com.torvino.database.CacheInviteDataTable",
			"com.torvino.database.EventsTable", "com.torvino.database.GroupChatSendRequestTable",
			"com.torvino.database.RequestSendTable", "com.torvino.database.CacheToGetDataTable",
			"com.torvino.database.CacheToGiveDataTable", "com.torvino.database.BeaconRegionTable",
			"com.torvino.database.BeaconMonitorLogTable", "com.torvino.database.EventCalenderTable"};

	private static ConferenceServer sServer;
	private static int sPort;

	protected ConferenceServer server;

	@Before
	public void setUpApp() throws Exception {
		// The application's initialize() has added its CREATE TABLE statements once more.
		ArrayList<String> queries = new ArrayList<>(new LinkedHashSet<>(DBHelper.DB_SQL_CREATE_TABLE_QUERIES));
		DBHelper.DB_SQL_CREATE_TABLE_QUERIES.clear();
		DBHelper.DB_SQL_CREATE_TABLE_QUERIES.addAll(queries);
		for (String name : SINGLETONS) {
			Class<?> type = Class.forName(name);
			for (Field field : type.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
					field.setAccessible(true);
					field.set(null, null);
				}
			}
		}
		server = startServer();
	}

	@After
	public void tearDownServer() {
		server.stop();
	}

	/** Starts the server from its data file, on the same port for the whole run. */
	private static synchronized ConferenceServer startServer() {
		sServer = ConferenceServer.start(sPort);
		if (sPort == 0) {
			sPort = sServer.getPort();
			String url = "http://127.0.0.1:" + sPort;
			System.setProperty("torvino.api.url", url);
			System.setProperty("quickblox.api.url", url);
		}
		return sServer;
	}

	/** Runs the main looper until the condition holds, for the app's answers from other threads. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
