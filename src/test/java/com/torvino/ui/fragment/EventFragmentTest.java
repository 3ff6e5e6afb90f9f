/*
 * Checks the events tab of the home screen for one signed-in attendee: the all-events list, the My
 * Events tab, and the region filter popup reached through openFilter, tick and done. The filter
 * choice is read back from preferences (event_location, event_filter). The tests show that the
 * choice survives tab switches, a reopened popup and a restarted home screen, and that reset or
 * unticking the only region clears it. In the full list the attendee's own event is marked in
 * iod_yellow.
 */
package com.torvino.ui.fragment;

import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import com.torvino.AttendeeAppTest;
import com.torvino.R;
import com.torvino.ui.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class EventFragmentTest extends AttendeeAppTest {

	@Test
	public void eventsAreListedByStartMineMarkedAndMyEventsHaveCancel() throws Exception {
		final HomeActivity home = eventsTab("anna@example.com", "anna2030");
		RecyclerView list = eventList(home);
		// The fixture has four events; row 0 is the attendee's own event and row 3 is the last.
		assertEquals(4, list.getAdapter().getItemCount());
		assertEquals("Opening Keynote", text(row(list, 0), R.id.txt_event_title));
		assertEquals("Main Hall", text(row(list, 0), R.id.txt_place));
		assertEquals("Leading Through Change", text(row(list, 3), R.id.txt_event_title));
		int yellow = home.getResources().getColor(R.color.iod_yellow);
		assertEquals(yellow, ((ColorDrawable) row(list, 0).findViewById(R.id.event_item_layout).getBackground()).getColor());
		// Only the attendee's event gets the yellow background; row 1, which is someone else's
		// event, must not.
		assertEquals(false, yellow == ((ColorDrawable) row(list, 1).findViewById(R.id.event_item_layout).getBackground()).getColor());

		((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(1).select();
		ShadowLooper.idleMainLooper();
		list = eventList(home);
		// The My Events tab holds just that event, and its row shows a cancel icon.
		assertEquals(1, list.getAdapter().getItemCount());
		assertEquals("Opening Keynote", text(row(list, 0), R.id.txt_event_title));
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.iv_cancel).getVisibility());
	}

	@Test
	public void regionFilterNarrowsTheListIsKeptAndResetClearsIt() throws Exception {
		HomeActivity home = eventsTab("anna@example.com", "anna2030");
		RecyclerView regions = openFilter(home);
		// The popup lists two regions; index 1 is the one ticked below.
		assertEquals(2, regions.getAdapter().getItemCount());
		assertEquals("East Wing", text(row(regions, 1), R.id.txt_item));
		tick(regions, 1);
		done();
		RecyclerView list = eventList(home);
		// Filtering to East Wing leaves two of the four events.
		assertEquals(2, list.getAdapter().getItemCount());
		assertEquals("Investor Roundtable", text(row(list, 0), R.id.txt_event_title));
		assertEquals("Room 2", text(row(list, 0), R.id.txt_place));
		// The saved location is the region name followed by a slash.
		assertEquals("East Wing/", pref("event_location"));
		TabLayout tabs = home.findViewById(R.id.tab_layout);
		tabs.getTabAt(1).select();
		ShadowLooper.idleMainLooper();
		// My Events applies the same filter; its one event is not among the East Wing rows, so the
		// tab falls back to its empty-state text.
		assertEquals(View.VISIBLE, home.findViewById(R.id.container_event).findViewById(R.id.txt_no_data).getVisibility());
		tabs.getTabAt(0).select();
		ShadowLooper.idleMainLooper();
		// Returning to all events keeps the filter at two rows.
		assertEquals(2, eventList(home).getAdapter().getItemCount());

		regions = openFilter(home);
		// Reopening shows the saved region ticked; reset then stores event_not_filter and unticks
		// it straight away, without done.
		assertEquals(true, ((CheckBox) row(regions, 1).findViewById(R.id.checkBox1)).isChecked());
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.text_reset).performClick();
		assertEquals(home.getString(R.string.event_not_filter), pref("event_filter"));
		assertEquals(false, ((CheckBox) row(regions, 1).findViewById(R.id.checkBox1)).isChecked());
	}

	@Test
	public void aTickedRegionIsTickedWhenTheFilterOpensAgainAndOneUntickDropsIt() throws Exception {
		HomeActivity home = eventsTab("anna@example.com", "anna2030");
		// The tick is not applied: the popup is dismissed instead, yet the reopened popup still
		// shows the region ticked.
		tick(openFilter(home), 1);
		PopupWindow first = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		first.dismiss();
		RecyclerView regions = openFilter(home);
		assertEquals(true, ((CheckBox) row(regions, 1).findViewById(R.id.checkBox1)).isChecked());
		tick(regions, 1);
		done();
		// Unticking the only ticked region and applying leaves no filter, so event_not_filter is
		// stored and all four events are back.
		assertEquals(home.getString(R.string.event_not_filter), pref("event_filter"));
		assertEquals(4, eventList(home).getAdapter().getItemCount());
	}

	@Test
	public void aSavedRegionFilterPassesOverAnEventWithoutARegion() throws Exception {
		HomeActivity home = eventsTab("anna@example.com", "anna2030");
		tick(openFilter(home), 1);
		done();
		// Event 301 loses its eventRegion after the filter is saved; a new home screen then starts
		// with that saved filter.
		storedEvent("301").remove("eventRegion");
		final HomeActivity again = home(EVENT_TAB);
		waitFor(() -> eventList(again) != null);
		// The event without a region is not shown under the filter, so the count stays at the same
		// two rows.
		assertEquals(2, eventList(again).getAdapter().getItemCount());
		((TabLayout) again.findViewById(R.id.tab_layout)).getTabAt(1).select();
		ShadowLooper.idleMainLooper();
		// My Events also stays empty rather than listing the region-less event.
		assertEquals(View.VISIBLE, again.findViewById(R.id.container_event).findViewById(R.id.txt_no_data).getVisibility());
		// A region ticked anew filters the events there too.
		((TabLayout) again.findViewById(R.id.tab_layout)).getTabAt(0).select();
		ShadowLooper.idleMainLooper();
		tick(openFilter(again), 1);
		done();
		assertEquals(1, eventList(again).getAdapter().getItemCount());
	}
}
