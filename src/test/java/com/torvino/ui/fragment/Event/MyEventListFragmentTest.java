/*
 * Exercises cancelling a registered event from the My Events tab, signed in as an attendee who
 * holds exactly one such event. myEvents selects the second tab of the events screen and waits
 * until that list has a single row. cancelFirst taps that row's cancel icon, confirms with the
 * dialog's positive button and waits for the empty-list text. One test checks that cancelling also
 * removes the linked calendar entry and its id mapping, and that the all-events list then draws
 * the row in the ordinary cell colour. The other checks that cancelling still works after a region
 * filter is applied.
 */
package com.torvino.ui.fragment.Event;

import android.Manifest;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.torvino.AttendeeAppTest;
import com.torvino.R;
import com.torvino.database.EventCalenderTable;
import com.torvino.entity.EventCalenderData;
import com.torvino.ui.activity.HomeActivity;
import com.torvino.ui.widget.CalendarHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class MyEventListFragmentTest extends AttendeeAppTest {

	private static HomeActivity myEvents() throws Exception {
		final HomeActivity home = eventsTab("anna@example.com", "anna2030");
		((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(1).select();
		// Both conditions are needed because eventList can still be null just after the tab is
		// selected, and the count check alone would then fail on that null.
		waitFor(() -> eventList(home) != null && eventList(home).getAdapter().getItemCount() == 1);
		return home;
	}

	/** Taps the first row's cancel icon and answers Yes; waits for the list to come back empty. */
	private static void cancelFirst(final HomeActivity home) throws Exception {
		// Row 0 is the only row, since myEvents waited for exactly one item.
		row(eventList(home), 0).findViewById(R.id.iv_cancel).performClick();
		((android.app.AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The wait ends only once the reloaded list shows its empty-state text, so callers can
		// assert on the state after the cancel.
		waitFor(() -> home.findViewById(R.id.container_event).findViewById(R.id.txt_no_data).getVisibility() == View.VISIBLE);
	}

	@Test
	public void cancelFreesTheSeatRemovesTheCalendarEntryAndReloads() throws Exception {
		CalendarStandIn calendar = calendar();
		// Both calendar permissions are granted before the calendar write below.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
		HomeActivity home = myEvents();
		// Adds a calendar entry tied to event 301 and keeps the returned row id; end minus start
		// is 5,400,000 ms, a 90-minute slot.
		long row = CalendarHelper.addEventtoCalender(home, "Opening Keynote", "", "Main Hall", 1904979600000L, 1904985000000L, "301");
		// Maps event id 301 to that calendar row, stored as a string; this link is what the cancel
		// must follow to find and delete the entry.
		EventCalenderTable.getInstance().insert(new EventCalenderData("301", String.valueOf(row)), null);
		waitFor(() -> EventCalenderTable.getInstance().getCalenderEventId("301") != null);

		cancelFirst(home);
		// The calendar entry and the 301 mapping must both be gone; a cancel that only freed the
		// seat would leave them behind.
		assertEquals(0, calendar.events.size());
		assertNull(EventCalenderTable.getInstance().getCalenderEventId("301"));
		((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(0).select();
		ShadowLooper.idleMainLooper();
		// Back on the all-events tab, row 0 must use my_event_cell_background rather than the
		// iod_yellow that EventFragmentTest shows for the attendee's own events.
		View first = row(eventList(home), 0);
		assertEquals(home.getResources().getColor(R.color.my_event_cell_background),
				((ColorDrawable) first.findViewById(R.id.event_item_layout).getBackground()).getColor());
	}

	@Test
	public void cancelWorksAfterAFilter() throws Exception {
		HomeActivity home = myEvents();
		// Ticks the first region and applies it; the one event still matches, so the list keeps
		// its single row for cancelFirst to find.
		tick(openFilter(home), 0);
		done();
		assertEquals(1, eventList(home).getAdapter().getItemCount());

		cancelFirst(home);
	}
}
