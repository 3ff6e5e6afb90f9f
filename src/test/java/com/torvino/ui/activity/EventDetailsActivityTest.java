/*
 * Drives the event details screen, opened from Home's events tab, against the server the base
 * class runs. It covers details and speakers, the attendee list with its connect and chat actions,
 * registration with its calendar write, and a full event. serverEvent reads the server's event
 * list back over HTTP to check seat counts after a tap. eventsWithAttendees forces Home's sync and
 * waits for cached attendee records, so the attendee list has something to show. waitFor covers
 * background replies, and idleMainLooper covers work posted to the UI thread.
 */
package com.torvino.ui.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.provider.CalendarContract;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torvino.AttendeeAppTest;
import com.torvino.R;
import com.torvino.database.CacheUserDataTable;
import com.torvino.database.EventCalenderTable;
import com.torvino.entity.ChatItem;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class EventDetailsActivityTest extends AttendeeAppTest {

	/** The event as the server replacement has it for this attendee. */
	private static JsonObject serverEvent(String uid, String eventId) throws Exception {
		// Fetches the server's current event list for the uid and returns the entry with the
		// matching eventId. It returns null when none matches, so callers that chain get() on the
		// result need the event to exist.
		for (JsonElement event : new JsonParser().parse(get("/event/get/allevents?uid=" + uid)).getAsJsonObject().getAsJsonArray("data")) {
			if (event.getAsJsonObject().get("eventId").getAsString().equals(eventId)) {
				return event.getAsJsonObject();
			}
		}
		return null;
	}

	/** The events tab with the attendee cache loaded, as the connections page asks for it. */
	private static HomeActivity eventsWithAttendees(String email, String password) throws Exception {
		HomeActivity home = eventsTab(email, password);
		home.requestVersion();
		// requestVersion starts the cache sync, and uid 102 appearing in the user cache holds the
		// test until attendee records are stored.
		waitFor(() -> CacheUserDataTable.getInstance().getUserinfoByUuid("102") != null);
		return home;
	}

	private static RecyclerView attendees(EventDetailsActivity event) throws Exception {
		event.findViewById(R.id.txt_attendess).performClick();
		// The attendees fragment fills its list inside event_activity_container asynchronously, so
		// the wait needs both the RecyclerView and its adapter.
		waitFor(() -> {
			RecyclerView list = event.findViewById(R.id.event_activity_container).findViewById(R.id.recycler_view);
			return list != null && list.getAdapter() != null;
		});
		return event.findViewById(R.id.event_activity_container).findViewById(R.id.recycler_view);
	}

	@Test
	public void anEventShowsItsDetailsDescriptionAndSpeakers() throws Exception {
		final EventDetailsActivity event = openEvent(eventsTab("anna@example.com", "anna2030"), 0);
		waitFor(() -> event.findViewById(R.id.text_deatils) != null);
		assertEquals("Opening Keynote", text(event, R.id.txt_event_title));
		assertEquals("Main Hall", text(event, R.id.txt_place));
		assertEquals("Register (98 seats left)", text(event, R.id.txt_register));
		assertFalse(text(event, R.id.text_date).isEmpty());
		assertFalse(text(event, R.id.txt_time).isEmpty());
		assertEquals("The year ahead for the membership.", text(event, R.id.text_deatils));

		((TabLayout) event.findViewById(R.id.tab_layout)).getTabAt(1).select();
		ShadowLooper.idleMainLooper();
		RecyclerView speakers = event.findViewById(R.id.fragment_container).findViewById(R.id.recycler_view);
		assertEquals(2, speakers.getAdapter().getItemCount());
		tapRow(speakers, 1);
		ShadowLooper.idleMainLooper();
		assertEquals("Maya Lund", text(event, R.id.toolbar_title));
		assertEquals("Programme Director", text(event, R.id.speaker_destination));
	}

	@Test
	public void anAttendeeCanBeAskedToConnect() throws Exception {
		final EventDetailsActivity event = openEvent(eventsWithAttendees("farid@example.com", "farid2030"), 0);
		RecyclerView list = attendees(event);
		assertEquals(2, list.getAdapter().getItemCount());
		tapRow(list, 0);
		ShadowLooper.idleMainLooper();
		assertEquals("Anna Berg", text(event, R.id.toolbar_title));
		final TextView button = event.findViewById(R.id.btn_conversation);
		// The label is send_request before the tap and changes to request_all_ready_send only
		// after the server's reply is handled.
		assertEquals(event.getString(R.string.send_request), button.getText().toString());
		button.performClick();
		waitFor(() -> button.getText().toString().equals(event.getString(R.string.request_all_ready_send)));
	}

	@Test
	public void theSpeakersAnsweringOverTheAttendeesLeaveThemShown() throws Exception {
		HomeActivity home = eventsWithAttendees("anna@example.com", "anna2030");
		EventDetailsActivity event;
		// The server answers the speakers only once the attendees are open.
		synchronized (get(server, "mLock")) {
			event = openEvent(home, 0);
			event.findViewById(R.id.txt_attendess).performClick();
			// executePendingTransactions commits the attendee fragment at once, while the lock is
			// still held, instead of leaving it on the looper.
			event.getSupportFragmentManager().executePendingTransactions();
		}
		// Once the progress dialog closes, both replies have been handled, and the list must still
		// hold the attendees' two rows rather than the speakers.
		waitFor(() -> !dialogShowing());
		RecyclerView list = event.findViewById(R.id.event_activity_container).findViewById(R.id.recycler_view);
		assertEquals(2, list.getAdapter().getItemCount());
	}

	@Test
	public void aConnectedAttendeeOpensAChat() throws Exception {
		final EventDetailsActivity event = openEvent(eventsWithAttendees("anna@example.com", "anna2030"), 0);
		tapRow(attendees(event), 1);
		ShadowLooper.idleMainLooper();
		assertEquals("Ben Osei", text(event, R.id.toolbar_title));
		event.findViewById(R.id.btn_conversation).performClick();
		// getNextStartedActivity returns the intent passed to startActivity, so the chat target is
		// checked without launching it.
		Intent chat = shadowOf(event).getNextStartedActivity();
		assertEquals(ChatRoomActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("Ben Osei", ((ChatItem) chat.getParcelableExtra("chat_member_info")).getName());
	}

	@Test
	public void registeringCountsTheSeatAndWritesTheCalendar() throws Exception {
		CalendarStandIn calendar = calendar();
		// The evening has no end time yet.
		storedEvent("303").addProperty("end", "");
		final EventDetailsActivity event = openEvent(eventsTab("anna@example.com", "anna2030"), 2);
		assertEquals("Register (50 seats left)", text(event, R.id.txt_register));
		event.findViewById(R.id.txt_register).performClick();
		// The register button is disabled once the reply is handled, and by then the server's
		// remaining count has dropped from 50 to 49.
		waitFor(() -> !event.findViewById(R.id.txt_register).isEnabled());
		assertEquals("You are registered for Networking Evening", ShadowToast.getTextOfLatestToast());
		assertEquals("49", serverEvent("101", "303").get("remaining").getAsString());

		// The attendee allows what the app asks for.
		ShadowActivity.PermissionsRequest asked = shadowOf(event).getLastRequestedPermission();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
		int[] granted = new int[asked.requestedPermissions.length];
		// The zero-filled array equals PERMISSION_GRANTED for every permission, so this result
		// makes the activity write the calendar event.
		event.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
		assertEquals(1, calendar.events.size());
		ContentValues written = calendar.events.values().iterator().next();
		assertEquals("Networking Evening", written.getAsString(CalendarContract.Events.TITLE));
		assertEquals("Terrace", written.getAsString(CalendarContract.Events.EVENT_LOCATION));
		assertEquals(1905015600000L, (long) written.getAsLong(CalendarContract.Events.DTSTART));
		assertEquals(1905015600000L, (long) written.getAsLong(CalendarContract.Events.DTEND));
		// The calendar id for event 303 is stored in the background after the insert, hence the
		// wait instead of a direct assertion.
		waitFor(() -> EventCalenderTable.getInstance().getCalenderEventId("303") != null);
	}

	@Test
	public void aFullEventRefusesRegistration() throws Exception {
		EventDetailsActivity event = openEvent(eventsTab("anna@example.com", "anna2030"), 1);
		// Index 1 is event 302, which has no seats left.
		assertEquals(event.getString(R.string.event_no_remaining), text(event, R.id.txt_register));
		event.findViewById(R.id.txt_register).performClick();
		ShadowLooper.idleMainLooper();
		// No permission request and an alreadyRegistered still at 0 on the server show that the
		// tap sent no registration.
		assertNull(shadowOf(event).getLastRequestedPermission());
		assertEquals("0", serverEvent("101", "302").get("alreadyRegistered").getAsString());
	}
}
