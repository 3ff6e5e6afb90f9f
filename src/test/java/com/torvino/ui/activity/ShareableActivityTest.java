package com.torvino.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.torvino.AttendeeAppTest;
import com.torvino.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShareableActivityTest extends AttendeeAppTest {

	private static Intent shared(String text) {
		return new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
	}

	@Test
	public void signedOutTheShareSignsInFirstAndComesBack() throws Exception {
		ShareableActivity share = Robolectric.buildActivity(ShareableActivity.class, shared("https://example.org/a")).setup().get();
		assertTrue(share.isFinishing());
		Intent login = shadowOf(share).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

		LoginActivity signedIn = signIn("ben@example.com", "ben2030", login);
		Intent back = shadowOf(signedIn).getNextStartedActivity();
		assertEquals(ShareableActivity.class.getName(), back.getComponent().getClassName());
		share = Robolectric.buildActivity(ShareableActivity.class, back).setup().get();
		assertEquals("https://example.org/a", ((TextView) share.findViewById(R.id.txt_share_url)).getText().toString());
	}

	@Test
	public void aSharedLinkIsStoredUnderItsCategoriesAndShownInDiscover() throws Exception {
		signIn("anna@example.com", "anna2030");
		final ShareableActivity share = Robolectric.buildActivity(ShareableActivity.class, shared("https://example.org/shared")).setup().get();
		assertEquals("https://example.org/shared", ((TextView) share.findViewById(R.id.txt_share_url)).getText().toString());
		share.findViewById(R.id.txt_share_category).performClick();
		waitFor(() -> {
			RecyclerView list = share.findViewById(R.id.recycler_view);
			return list != null && list.getAdapter() != null;
		});
		RecyclerView categories = share.findViewById(R.id.recycler_view);
		assertEquals(4, categories.getAdapter().getItemCount());
		((CheckBox) row(categories, 2).findViewById(R.id.checkBox1)).performClick();
		share.findViewById(R.id.btn_category_done).performClick();
		idle();
		assertEquals("Leadership", ((TextView) share.findViewById(R.id.txt_share_category)).getText().toString());
		share.findViewById(R.id.btn_share).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(share.isFinishing());

		final HomeActivity home = home(DISCOVER_TAB);
		waitFor(() -> {
			RecyclerView feed = home.findViewById(R.id.frg_discover).findViewById(R.id.container).findViewById(R.id.recycler_view);
			return feed != null && feed.getAdapter() != null && feed.getAdapter().getItemCount() == 4;
		});
		RecyclerView feed = home.findViewById(R.id.frg_discover).findViewById(R.id.container).findViewById(R.id.recycler_view);
		assertEquals("https://example.org/shared", ((TextView) row(feed, 0).findViewById(R.id.txt_title)).getText().toString());
	}
}
