/*
 * Drives GcmPushListenerService the way GCM does, by starting it with a RECEIVE intent that
 * carries a push type, message and user ids, and then checks what the user sees. With Home or an
 * event's details in front, request and accepted pushes open InviteDialogActivity, while checkin,
 * status_update, discover and events_regi pushes show an alert whose OK moves to a screen or a
 * Home tab. When no screen is shown, each push instead becomes a notification whose saved content
 * intent names the screen it opens, and that screen depends on the signed-in preference. The
 * sign-in, activity and waiting helpers come from ChatAppTest.
 */
package com.torvino.gcm;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TabHost;

import com.google.gson.Gson;
import com.torvino.ChatAppTest;
import com.torvino.R;
import com.torvino.Response.event.Datum;
import com.torvino.ui.activity.DirectoryDetailsActivty;
import com.torvino.ui.activity.EventDetailsActivity;
import com.torvino.ui.activity.HomeActivity;
import com.torvino.ui.activity.InviteDialogActivity;
import com.torvino.ui.activity.LoginActivity;
import com.torvino.ui.activity.SetStatusActivity;
import com.torvino.util.handler.SharedPrefHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class GcmPushListenerServiceTest extends ChatAppTest {

	@Test
	public void aRequestOpensTheInviteDialogThatCountsItAndAnAcceptanceOpensItAsSuch() throws Exception {
		// Anna starts with one pending invite, so the badge reads "1".
		HomeActivity home = signInHome("anna@example.com", "anna2030");
		View connections = home.findViewById(R.id.connection_container);
		assertEquals("1", text(connections, R.id.txt_invite_count));

		push("request", "Carla Mendes would like to connect");
		InviteDialogActivity request = startNext(InviteDialogActivity.class);
		assertEquals("Connection request", text(request, R.id.txt_invite_title));
		assertEquals("Carla Mendes would like to connect", text(request, R.id.txt_invite_message));
		// The badge is updated asynchronously after the request push, so the test polls until it
		// reads "2".
		waitFor(() -> "2".equals(text(connections, R.id.txt_invite_count)));

		push("accepted", "Ben Osei accepted your request");
		InviteDialogActivity accepted = startNext(InviteDialogActivity.class);
		assertEquals("Request accepted", text(accepted, R.id.txt_invite_title));
		// An acceptance leaves the invite count at 2.
		assertEquals("2", text(connections, R.id.txt_invite_count));
	}

	@Test
	public void checkInAndStatusPushesAlertOnHome() throws Exception {
		signInHome("anna@example.com", "anna2030");

		push("checkin", "Welcome, please check in");
		ok("Welcome, please check in");
		// Tapping OK on the check-in alert starts SetStatusActivity.
		nextStarted(SetStatusActivity.class);

		push("status_update", "Your status has ended");
		// The status alert is only waited for, not tapped; both this push and the check-in push
		// broadcast a message, giving the count of 2.
		alert("Your status has ended");
		assertPushBroadcastsStayInTheApp(2);
	}

	@Test
	public void discoverAndEventPushesAlertOnHomeAndOpenTheirTabs() throws Exception {
		HomeActivity home = signInHome("anna@example.com", "anna2030");
		TabHost tabs = (TabHost) home.findViewById(R.id.tabHost);

		// The discover type is taken from the gcm_type string resource; its OK switches Home to
		// tab 1, and the events_regi OK switches to tab 2.
		push(home.getString(R.string.gcm_type), "A new article for you");
		ok("A new article for you");
		assertEquals(1, tabs.getCurrentTab());

		push("events_regi", "You are registered for the keynote");
		ok("You are registered for the keynote");
		assertEquals(2, tabs.getCurrentTab());
		assertPushBroadcastsStayInTheApp(2);
	}

	@Test
	public void anEventPushOverAnEventsDetailsAlertsThereAndOkOpensHomesEvents() throws Exception {
		signIn("anna@example.com", "anna2030");
		// The keynote as the events list has it.
		Datum keynote = new Gson().fromJson("{'eventId': '301', 'title': 'Opening Keynote', 'description': 'The year ahead',"
				+ " 'start': '1904979600', 'end': '1904985000', 'location': 'Main Hall', 'type': 'normal', 'limit': '100',"
				+ " 'remaining': '98', 'url': 'https://example.org/events/opening-keynote', 'networking_event': '0', 'sharing': '1',"
				+ " 'qa': '1', 'calendar': '1', 'alreadyRegistered': '1', 'eventRegionId': '1', 'eventRegion': 'Main Building'}", Datum.class);
		// The details screen for event 301 is put in front, with the event passed under the "event
		// item" extra, so the push alerts there and its OK has to start Home.
		Robolectric.buildActivity(EventDetailsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), EventDetailsActivity.class).putExtra("event item", keynote)).setup();

		push("events_regi", "You are registered for the keynote");
		ok("You are registered for the keynote");
		// Home is built from the intent the OK started, so the tab it lands on is the one that
		// intent asks for.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, nextStarted(HomeActivity.class)).setup().get();
		assertEquals(2, ((TabHost) home.findViewById(R.id.tabHost)).getCurrentTab());
	}

	@Test
	public void inTheBackgroundEachPushIsANotificationThatOpensItsScreen() throws Exception {
		// With the logged-in flag set and no activity built, every push is shown as a notification
		// instead of a dialog.
		SharedPrefHandler.getInstance(RuntimeEnvironment.getApplication()).putBoolean("user_loged_in", true);

		assertEquals(DirectoryDetailsActivty.class.getName(), notified("request", "Carla Mendes would like to connect").getComponent().getClassName());
		Intent accepted = notified("accepted", "Ben Osei accepted");
		assertEquals(HomeActivity.class.getName(), accepted.getComponent().getClassName());
		assertEquals(SetStatusActivity.class.getName(), notified("checkin", "Please check in").getComponent().getClassName());
		assertEquals(HomeActivity.class.getName(), notified("status_update", "Status ended").getComponent().getClassName());
		assertEquals(HomeActivity.class.getName(), notified("discover", "A new article").getComponent().getClassName());
		Intent event = notified("events_regi", "Registered");
		assertEquals(HomeActivity.class.getName(), event.getComponent().getClassName());
		assertEquals("events_regi", event.getStringExtra("type"));
		// "103" is the uid that push() puts into every push.
		assertEquals("103", event.getStringExtra("uid"));
		// Each notification keeps its own push: the later ones that open Home did not overwrite it.
		assertEquals("Ben Osei accepted", accepted.getStringExtra("message"));
		// None of the background pushes started an activity directly.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void signedOutEveryNotificationOpensTheSignIn() throws Exception {
		// Without the logged-in flag, both a request and a check-in notification open
		// LoginActivity.
		assertEquals(LoginActivity.class.getName(), notified("request", "Carla Mendes would like to connect").getComponent().getClassName());
		assertEquals(LoginActivity.class.getName(), notified("checkin", "Please check in").getComponent().getClassName());
	}

	/** GCM hands the push to the app's listener service, as a started service's RECEIVE intent. */
	private static void push(String type, String message) {
		Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE")
				.putExtra("type", type).putExtra("message", message)
				.putExtra("uid", "103").putExtra("reciever_uid", "101");
		// Creating the service and calling startCommand with flags 0 and start id 1 runs it
		// exactly as a started service.
		Robolectric.buildService(GcmPushListenerService.class, intent).create().startCommand(0, 1);
	}

	/** The foreground pushes' broadcasts (the ones with a message) were sent to the app's own package. */
	private static void assertPushBroadcastsStayInTheApp(int count) {
		List<String> packages = new ArrayList<>();
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			// Only broadcasts that carry a message extra are counted, so other broadcasts the app
			// sends do not affect the check.
			if (sent.hasExtra("message")) {
				packages.add(sent.getPackage());
			}
		}
		// Comparing against count copies of the package name checks both how many push broadcasts
		// were sent and that every one was addressed to the app's own package.
		assertEquals(Collections.nCopies(count, RuntimeEnvironment.getApplication().getPackageName()), packages);
	}

	/** Pushes while no screen is shown; answers the intent its notification opens. */
	private static Intent notified(String type, final String message) throws Exception {
		final NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		push(type, message);
		// The one-element array lets the lambda hand back the intent it found, because a lambda
		// can capture only effectively final locals.
		final Intent[] opens = new Intent[1];
		waitFor(() -> {
			for (Notification notification : shadowOf(manager).getAllNotifications()) {
				Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
				// The match is made by message because notifications from earlier pushes in the
				// same test stay in the manager.
				if (message.equals(intent.getStringExtra("message"))) {
					opens[0] = intent;
					return true;
				}
			}
			return false;
		});
		return opens[0];
	}

	/** Waits for the alert with the message. */
	private static AlertDialog alert(final String message) throws Exception {
		final AlertDialog[] shown = new AlertDialog[1];
		waitFor(() -> {
			for (Dialog dialog : dialogs(message)) {
				// Only a dialog that is currently showing counts, so an alert that was already
				// dismissed with the same message is skipped.
				if (dialog.isShowing()) {
					shown[0] = (AlertDialog) dialog;
					return true;
				}
			}
			return false;
		});
		return shown[0];
	}

	/** Waits for the alert with the message and taps its OK. */
	private static void ok(String message) throws Exception {
		alert(message).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work posted by the click before the next assertion.
		ShadowLooper.idleMainLooper();
	}
}
