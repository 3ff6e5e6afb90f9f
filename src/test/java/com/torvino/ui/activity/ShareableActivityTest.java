/*
 * Tests the screen that receives a plain-text ACTION_SEND share. When the user is signed out, the
 * share finishes at once and opens login, and login later restarts the share with the original
 * extras. When the user is signed in, the link is shown, a category is ticked in a popup list, and
 * confirming stores the link so the Discover feed lists it. The last test grows the server's
 * interest list so that the tick must survive view recycling.
 */
package com.torvino.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.torvino.AttendeeAppTest;
import com.torvino.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShareableActivityTest extends AttendeeAppTest {

	/**
	 * The URL travels as EXTRA_TEXT and the page title as EXTRA_SUBJECT; the subject later shows
	 * as the Discover item's title.
	 */
	private static Intent shared(String text) {
		return new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
				.putExtra(Intent.EXTRA_SUBJECT, "A shared page");
	}

	@Test
	public void signedOutTheShareSignsInFirstAndComesBack() throws Exception {
		ShareableActivity share = Robolectric.buildActivity(ShareableActivity.class, shared("https://example.org/a")).setup().get();
		assertTrue(share.isFinishing());
		Intent login = shadowOf(share).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

		// signIn is handed the very intent the share started, so the login screen begins from what
		// the share passed it.
		LoginActivity signedIn = signIn("ben@example.com", "ben2030", login);
		Intent back = shadowOf(signedIn).getNextStartedActivity();
		assertEquals(ShareableActivity.class.getName(), back.getComponent().getClassName());
		assertEquals("A shared page", back.getStringExtra(Intent.EXTRA_SUBJECT));
		// Rebuilding the share from the intent login started shows the URL survived the round
		// trip.
		share = Robolectric.buildActivity(ShareableActivity.class, back).setup().get();
		assertEquals("https://example.org/a", text(share, R.id.txt_share_url));
	}

	@Test
	public void aSharedLinkIsStoredUnderItsCategoriesAndShownInDiscover() throws Exception {
		signIn("anna@example.com", "anna2030");
		final ShareableActivity share = Robolectric.buildActivity(ShareableActivity.class, shared("https://example.org/shared")).setup().get();
		assertEquals("https://example.org/shared", text(share, R.id.txt_share_url));
		share.findViewById(R.id.txt_share_category).performClick();
		// The category popup fills asynchronously, so the test polls until its RecyclerView exists
		// and has an adapter.
		waitFor(() -> {
			RecyclerView list = share.findViewById(R.id.recycler_view);
			return list != null && list.getAdapter() != null;
		});
		RecyclerView categories = share.findViewById(R.id.recycler_view);
		assertEquals(4, categories.getAdapter().getItemCount());
		tick(categories, 2);
		share.findViewById(R.id.btn_category_done).performClick();
		// Idling the main looper runs the posted work, so the chosen category's name is in the
		// field before it is read.
		ShadowLooper.idleMainLooper();
		assertEquals("Leadership", text(share, R.id.txt_share_category));
		share.findViewById(R.id.btn_share).performClick();
		// Sharing asks for confirmation in an AlertDialog; its positive button stores the link,
		// after which the share finishes.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(share.isFinishing());

		final HomeActivity home = home(DISCOVER_TAB);
		// The feed is newest first, so the stored link sits in row 0 of the now four-item list.
		waitFor(() -> shown(home, 4) != null);
		assertEquals("A shared page", text(row(shown(home, 4), 0), R.id.txt_title));
	}

	@Test
	public void aTickedCategoryStaysOnItsOwnRowWhileTheListScrolls() throws Exception {
		JsonArray interests = serverData().getAsJsonArray("interests");
		// Adding ids 5 to 40 gives far more categories than fit on screen, so scrolling recycles
		// row views.
		for (int id = 5; id <= 40; id++) {
			interests.add(new JsonParser().parse("{\"category_id\": \"" + id + "\", \"category\": \"Topic " + id + "\"}"));
		}
		signIn("anna@example.com", "anna2030");
		final ShareableActivity share = Robolectric.buildActivity(ShareableActivity.class, shared("https://example.org/shared")).setup().get();
		share.findViewById(R.id.txt_share_category).performClick();
		waitFor(() -> share.findViewById(R.id.recycler_view) != null && ((RecyclerView) share.findViewById(R.id.recycler_view)).getAdapter() != null);
		RecyclerView categories = share.findViewById(R.id.recycler_view);
		tick(categories, 0);
		// After a large scroll the recycled rows are bound to other categories, and none may show
		// the first row's tick.
		categories.scrollBy(0, 5000);
		for (int i = 0; i < categories.getChildCount(); i++) {
			assertFalse(((CheckBox) categories.getChildAt(i).findViewById(R.id.checkBox1)).isChecked());
		}
		// Scrolling back before Done brings the ticked row into view again; the field then shows
		// that category's name.
		categories.scrollBy(0, -5000);
		share.findViewById(R.id.btn_category_done).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("Technology", text(share, R.id.txt_share_category));
	}
}
