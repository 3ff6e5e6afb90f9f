package com.torvino;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.google.gson.JsonObject;
import com.pelvarel.volley.ext.RequestManager;
import com.quickblox.chat.QBChatService;
import com.quickblox.core.rest.QBRestClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

import server.ConferenceServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests. Robolectric builds a new IODApplication for every test but keeps the
 * classes' static state, so the app's singletons (tables, preferences, database) are dropped here
 * to bind to the new application. The conference server replacement runs on loopback; the app is
 * pointed at it through its settings, and each test starts from the server's data file. The
 * QuickBlox stand-in's chat service is process-wide too, and polls the server from its own thread:
 * it is logged out before and after each test, and the app's request queue is stopped after it.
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
		for (String name : SINGLETONS) {
			Class<?> type = Class.forName(name);
			for (Field field : type.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
					field.setAccessible(true);
					field.set(null, null);
				}
			}
		}
		logOutChat();
		server = startServer();
	}

	@After
	public void tearDownServer() throws Exception {
		logOutChat();
		// The app's request queue is process-wide as well: what is still on its way would answer
		// this test's screens during the next test.
		RequestQueue queue = (RequestQueue) getStatic(RequestManager.class, "sRequestQueue");
		queue.cancelAll(request -> true);
		queue.stop();
		server.stop();
	}

	/** Stops the chat service's polling and drops it and its session, as a new process has none. */
	protected static void logOutChat() throws Exception {
		QBChatService chat = (QBChatService) getStatic(QBChatService.class, "sInstance");
		if (chat != null) {
			Object poller = get(chat, "poller");
			if (poller != null) {
				((ExecutorService) poller).shutdownNow();
			}
			setStatic(QBChatService.class, "sInstance", null);
		}
		QBRestClient.setToken(null);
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

	/** The text of the TextView with this id under the parent. */
	protected static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** The text of the TextView with this id on the screen. */
	protected static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/** The choice list of the latest popup (a profile or wizard section's options). */
	protected static ListView popupChoices() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list_strategy_skills);
	}

	/** Ticks the options of the latest popup's choice list and closes it with Done. */
	protected static void pickInPopup(int... options) {
		ListView choices = popupChoices();
		for (int option : options) {
			choices.performItemClick(null, option, option);
		}
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_done).performClick();
	}

	/** What the server replacement answers to a GET, as text. */
	protected static String get(String pathAndQuery) throws IOException {
		return ok(request("GET", System.getProperty("torvino.api.url") + pathAndQuery, null, null));
	}

	/** Sends a JSON body to the server replacement, as another attendee's app would; its answer. */
	protected static String post(String path, String json) throws IOException {
		return ok(request("POST", System.getProperty("torvino.api.url") + path, null, json));
	}

	private static String ok(Answer answer) {
		assertEquals(answer.text, 200, answer.code);
		return answer.text;
	}

	/** A server's answer: its status and its text. */
	protected static final class Answer {
		public final int code;
		public final String text;

		Answer(int code, String text) {
			this.code = code;
			this.text = text;
		}
	}

	/**
	 * Sends a request to the server replacement as another device does: with a JSON body (or none)
	 * and a QuickBlox session token (or none).
	 */
	protected static Answer request(String method, String url, String token, String json) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setRequestMethod(method);
			if (token != null) {
				connection.setRequestProperty("QB-Token", token);
			}
			if (json != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/json");
				try (OutputStream out = connection.getOutputStream()) {
					out.write(json.getBytes(StandardCharsets.UTF_8));
				}
			}
			int code = connection.getResponseCode();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
				byte[] buffer = new byte[4096];
				for (int n; in != null && (n = in.read(buffer)) > 0; ) {
					bytes.write(buffer, 0, n);
				}
			}
			return new Answer(code, bytes.toString("UTF-8"));
		} finally {
			connection.disconnect();
		}
	}

	protected static Object get(Object target, String name) throws Exception {
		Field field = target.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(target);
	}

	/** Sets the device's active network (null: offline); answers the one it had. */
	protected static NetworkInfo setNetwork(NetworkInfo network) {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo before = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(network);
		return before;
	}

	/** The server replacement's store, to check what it keeps or to change it. */
	protected JsonObject serverData() throws Exception {
		return (JsonObject) get(server, "mData");
	}

	protected static Object getStatic(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(null);
	}

	protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}
}
