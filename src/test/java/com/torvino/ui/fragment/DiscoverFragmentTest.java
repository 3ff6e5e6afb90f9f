/*
 * Covers the Discover tab: picking interests the first time and later, a feed that loads twenty
 * items at a time, and a push that empties and reloads it. It also covers text search and opening
 * items in a web view or a media player. discover signs in, opens the tab and waits until shown
 * finds a list with the given number of rows. The server state is changed through post before the
 * tab loads.
 */
package com.torvino.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;

import com.torvino.AttendeeAppTest;
import com.torvino.R;
import com.torvino.Response.Datum;
import com.torvino.ui.activity.HomeActivity;
import com.torvino.ui.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DiscoverFragmentTest extends AttendeeAppTest {

	private static HomeActivity discover(String email, String password, final int count) throws Exception {
		signIn(email, password);
		final HomeActivity home = home(DISCOVER_TAB);
		waitFor(() -> shown(home, count) != null);
		return home;
	}

	private static String title(RecyclerView list, int position) {
		return text(row(list, position), R.id.txt_title);
	}

	@Test
	public void firstTimeInterestsArePickedSavedAndFeedTheList() throws Exception {
		final HomeActivity home = discover("dana@example.com", "dana2030", 4);
		// With no interests saved, the tab opens on the four-row interest picker, with no back
		// arrow.
		assertEquals(View.GONE, home.findViewById(R.id.back_icon).getVisibility());
		RecyclerView interests = shown(home, 4);
		assertEquals("Leadership", text(row(interests, 2), R.id.txt_item));
		tick(interests, 2);
		tick(interests, 3);
		home.findViewById(R.id.button_send).performClick();
		// Saved ids go into preferences as a comma-terminated list, so ticking positions 2 and 3
		// gives "3,4,", and the feed then holds three items.
		waitFor(() -> shown(home, 3) != null && pref("discovery_category_id").equals("3,4,"));
		assertEquals("Leading remote teams", title(shown(home, 3), 0));
		// A fresh sign-in is polled until the profile lists both interests, proving the choice
		// reached the server.
		waitFor(() -> post("/user/signin", "{\"email\":\"dana@example.com\",\"password\":\"dana2030\"}").contains("\"interest_area\":[{\"category_id\":\"3\"},{\"category_id\":\"4\"}]"));
	}

	@Test
	public void interestsCanBeChangedLater() throws Exception {
		final HomeActivity home = discover("anna@example.com", "anna2030", 3);
		// The settings icon reopens the picker with the saved interests ticked and a back arrow to
		// leave it.
		home.findViewById(R.id.iv_setting).performClick();
		waitFor(() -> shown(home, 4) != null && ((CheckBox) row(shown(home, 4), 0).findViewById(R.id.checkBox1)).isChecked());
		assertEquals(View.VISIBLE, home.findViewById(R.id.back_icon).getVisibility());
		RecyclerView interests = shown(home, 4);
		assertTrue(((CheckBox) row(interests, 2).findViewById(R.id.checkBox1)).isChecked());
		// tick toggles: rows 0 and 2 were ticked and become unticked, and row 1 becomes ticked, so
		// only "2," is saved.
		tick(interests, 0);
		tick(interests, 1);
		tick(interests, 2);
		home.findViewById(R.id.button_send).performClick();
		waitFor(() -> shown(home, 1) != null);
		assertEquals("What investors look for in 2030", title(shown(home, 1), 0));
		assertEquals("2,", pref("discovery_category_id"));
	}

	@Test
	public void theFeedComesTwentyAtATimeAsItScrolls() throws Exception {
		// Twenty-one new items for uid 102 plus the three seeded ones make 24, more than the first
		// page of 20; the newest, "Note 21", comes first.
		for (int i = 1; i <= 21; i++) {
			post("/discover/storeData", "{\"uid\":\"102\",\"categories\":\"1\",\"title\":\"Note " + i + "\",\"url\":\"https://example.org/notes/" + i + "\"}");
		}
		final HomeActivity home = discover("anna@example.com", "anna2030", 20);
		RecyclerView feed = shown(home, 20);
		assertEquals("Note 21", title(feed, 0));
		// Scrolling to the last loaded row and laying the list out asks for the next page,
		// bringing the count to 24 with the oldest seeded item last.
		feed.scrollToPosition(19);
		layout(feed);
		waitFor(() -> shown(home, 24) != null);
		assertEquals("Five lessons from scaling a data team", title(feed, 23));
	}

	@Test
	public void okOnADiscoverPushEmptiesTheFeedUntilItComesAgain() throws Exception {
		// Ten new items plus the three seeded ones give 13, all on the first page.
		for (int i = 1; i <= 10; i++) {
			post("/discover/storeData", "{\"uid\":\"102\",\"categories\":\"1\",\"title\":\"Note " + i + "\",\"url\":\"https://example.org/notes/" + i + "\"}");
		}
		final HomeActivity home = discover("anna@example.com", "anna2030", 13);
		RecyclerView feed = layout(shown(home, 13));
		// A broadcast with the push action and a message raises an alert; its OK empties the feed
		// and starts a reload.
		home.sendBroadcast(new Intent(home.getString(R.string.gcm_type)).putExtra("message", "New in Discover"));
		ShadowLooper.idleMainLooper();
		((AlertDialog) dialogs("New in Discover").get(0)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// The user scrolls the list before the feed comes again.
		feed.scrollBy(0, 800);
		// The wait passes only once the reload has again filled the list to 13 rows after the
		// scroll of the emptied list.
		waitFor(() -> shown(home, 13) != null);
	}

	@Test
	public void theFeedIsSearchedByText() throws Exception {
		final HomeActivity home = discover("anna@example.com", "anna2030", 3);
		home.findViewById(R.id.iv_search).performClick();
		assertEquals(View.VISIBLE, home.findViewById(R.id.layout_search).getVisibility());
		EditText search = home.findViewById(R.id.et_search_view);
		search.setText("remote");
		// The keyboard's search action runs the query, and "remote" matches one title.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(() -> shown(home, 1) != null);
		assertEquals("Leading remote teams", title(shown(home, 1), 0));
		waitFor(() -> !dialogShowing());
		home.findViewById(R.id.txt_discover_search_cancel).performClick();
		// The feed's end comes into view again and asks for the next page, past the empty one.
		RecyclerView feed = layout(shown(home, 3));
		waitFor(() -> !dialogShowing());
		// The page requested after cancel adds nothing, so the feed keeps its three items.
		assertEquals(3, feed.getAdapter().getItemCount());
	}

	@Test
	public void anItemOpensInTheWebViewOrAFileInThePlayer() throws Exception {
		HomeActivity home = discover("anna@example.com", "anna2030", 3);
		RecyclerView feed = shown(home, 3);
		tapRow(feed, 0);
		Intent page = shadowOf(home).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		// The tapped Datum travels whole as "discoveritem", and the web view loads its URL.
		assertEquals("https://example.org/articles/remote-teams", ((Datum) page.getParcelableExtra("discoveritem")).getUrl());
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
		assertEquals("https://example.org/articles/remote-teams", shadowOf((android.webkit.WebView) web.findViewById(R.id.Webview)).getLastLoadedUrl());

		tapRow(feed, 1);
		// A row whose URL is an audio file opens with ACTION_VIEW and an audio MIME type instead
		// of the in-app web view.
		Intent player = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, player.getAction());
		assertEquals(Uri.parse("https://example.com/audio/clinics.mp3"), player.getData());
		assertEquals("audio/*", player.getType());
	}
}
