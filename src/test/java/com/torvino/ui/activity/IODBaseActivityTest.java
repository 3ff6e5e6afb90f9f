/*
 * Checks that the device is subscribed to chat pushes once the phone-state permission is granted,
 * whether it is granted after the chat login or was granted before it. It also checks that a
 * refused chat login closes the chat room's progress dialog with an error toast. Subscriptions are
 * read back from the server's qb_subscriptions list, which the tests wait to hold exactly one
 * entry.
 */
package com.torvino.ui.activity;

import android.Manifest;
import android.content.pm.PackageManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torvino.ChatAppTest;
import com.torvino.R;
import com.torvino.ui.application.IODApplication;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class IODBaseActivityTest extends ChatAppTest {

	@Test
	public void afterChatLoginTheGrantedPhoneStatePermissionSubscribesTheDeviceToPushes() throws Exception {
		signInToChat("anna@example.com", "anna2030");
		// The app starts again, signed in: Home logs in to chat and asks for the phone state.
		logOutChat();
		HomeActivity home = startHome(null).get();
		// Waiting for Home's request with code 12 makes sure the result below answers that same
		// request.
		waitFor(() -> shadowOf(home).getLastRequestedPermission() != null
				&& shadowOf(home).getLastRequestedPermission().requestCode == 12);
		// The push token is filled in the background and starts empty, so the test waits for it
		// and keeps it to compare with the subscription.
		waitFor(() -> !IODApplication.getInstance().getGCMRegId().isEmpty());
		final String token = IODApplication.getInstance().getGCMRegId();

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		home.onRequestPermissionsResult(12, new String[]{Manifest.permission.READ_PHONE_STATE},
				new int[]{PackageManager.PERMISSION_GRANTED});
		// The granted result creates the subscription in the background, so the test waits for
		// exactly one entry on the server.
		waitFor(() -> serverData().has("qb_subscriptions") && serverData().getAsJsonArray("qb_subscriptions").size() == 1);

		JsonArray subscriptions = serverData().getAsJsonArray("qb_subscriptions");
		JsonObject subscription = subscriptions.get(0).getAsJsonObject();
		assertEquals(40101, subscription.get("user_id").getAsInt());
		assertEquals("gcm", subscription.get("notification_channel").getAsString());
		assertEquals(token, subscription.get("registration_id").getAsString());
	}

	@Test
	public void withThePhoneStatePermissionGrantedEarlierTheChatLoginSubscribesTheDevice() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		waitFor(() -> !IODApplication.getInstance().getGCMRegId().isEmpty());
		signInToChat("anna@example.com", "anna2030");
		waitFor(() -> serverData().has("qb_subscriptions") && serverData().getAsJsonArray("qb_subscriptions").size() == 1);

		JsonObject subscription = serverData().getAsJsonArray("qb_subscriptions").get(0).getAsJsonObject();
		assertEquals(40101, subscription.get("user_id").getAsInt());
		assertEquals(IODApplication.getInstance().getGCMRegId(), subscription.get("registration_id").getAsString());
	}

	@Test
	public void aRefusedChatLoginClosesTheChatRoomsProgressAndSaysSo() throws Exception {
		signInToChat("anna@example.com", "anna2030");
		// My chat password changes on the server (Anna is its first attendee); the app starts again.
		serverData().getAsJsonArray("attendees").get(0).getAsJsonObject().addProperty("quickblox_password", "changed");
		logOutChat();
		pathfinderPage(startHome(null).get()).findViewById(R.id.btn_conversion).performClick();

		final ChatRoomActivity room = startNext(ChatRoomActivity.class);
		// progressDialog turns null once the refused login is handled, and the latest toast must
		// then carry chat_login_error.
		waitFor(() -> room.progressDialog == null);
		assertEquals(room.getString(R.string.chat_login_error), ShadowToast.getTextOfLatestToast());
	}
}
