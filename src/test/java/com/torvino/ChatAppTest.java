package com.torvino;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quickblox.chat.QBChatService;
import com.quickblox.core.rest.QBRestClient;
import com.torvino.chat.QbUsersHolder;
import com.torvino.ui.application.ActivityLifecycleHandler;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the chat, push and beacon tests. The users cache and the activity counter are
 * process-wide singletons that outlive Robolectric's application, so each test starts them afresh
 * (AppTest drops the chat service); the other attendee of a chat is a plain QuickBlox REST client.
 */
public abstract class ChatAppTest extends SignedInAppTest {

	@Before
	public void resetChat() throws Exception {
		setStatic(QbUsersHolder.class, "sInstance", null);
		// Robolectric made a new application: count its activities, not the last test's.
		setStatic(ActivityLifecycleHandler.class, "sInstance", null);
		ActivityLifecycleHandler.init(RuntimeEnvironment.getApplication());
	}

	/** Signs in through the login screen and waits until its chat login is done. */
	protected static void signInToChat(String email, String password) throws Exception {
		signIn(email, password);
		waitFor(() -> QBChatService.getInstance().isLoggedIn());
	}

	/**
	 * Waits until an activity of the type is started and answers its intent. Robolectric keeps one
	 * list of started activities for the application: the ones before (the sign-in's next screen,
	 * permission requests) are skipped.
	 */
	protected static Intent nextStarted(final Class<? extends Activity> type) throws Exception {
		final Intent[] found = new Intent[1];
		waitFor(() -> {
			for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
				if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
					found[0] = next;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	/** Builds and shows the next started activity of the type. */
	protected static <T extends Activity> T startNext(Class<T> type) throws Exception {
		return Robolectric.buildActivity(type, nextStarted(type)).setup().get();
	}

	/**
	 * Another attendee on another device: a QuickBlox session of their own over the REST API.
	 */
	protected static final class Peer {
		private final String mToken;

		public Peer(String login, String password) throws Exception {
			JsonObject user = new JsonObject();
			user.addProperty("login", login);
			user.addProperty("password", password);
			JsonObject body = new JsonObject();
			body.add("user", user);
			JsonObject session = call(null, "POST", "/session.json", body).getAsJsonObject().getAsJsonObject("session");
			mToken = session.get("token").getAsString();
		}

		/** Sends a message to the dialog (or, with a null dialog, privately to the user). */
		public void send(String dialogId, Integer recipient, String text) throws Exception {
			JsonObject body = new JsonObject();
			if (dialogId != null) {
				body.addProperty("chat_dialog_id", dialogId);
			} else {
				body.addProperty("recipient_id", recipient);
			}
			body.addProperty("message", text);
			body.addProperty("date_sent", System.currentTimeMillis() / 1000);
			call(mToken, "POST", "/chat/Message.json", body);
		}

		/** The id of this attendee's dialog of the type (2 group, 3 private) with the other occupant. */
		public String dialogWith(int type, int other) throws Exception {
			for (JsonElement dialog : call(mToken, "GET", "/chat/Dialog.json?type=" + type, null)
					.getAsJsonObject().getAsJsonArray("items")) {
				for (JsonElement occupant : dialog.getAsJsonObject().getAsJsonArray("occupants_ids")) {
					if (occupant.getAsInt() == other) {
						return dialog.getAsJsonObject().get("_id").getAsString();
					}
				}
			}
			return null;
		}

		/** The dialog's messages, oldest first, left unread. */
		public JsonArray messages(String dialogId) throws Exception {
			return call(mToken, "GET", "/chat/Message.json?mark_as_read=0&chat_dialog_id=" + dialogId, null)
					.getAsJsonObject().getAsJsonArray("items");
		}

		private static JsonElement call(String token, String method, String path, JsonObject body) throws Exception {
			return new JsonParser().parse(request(method, QBRestClient.getApiUrl() + path, token,
					body == null ? null : body.toString()).text);
		}
	}
}
