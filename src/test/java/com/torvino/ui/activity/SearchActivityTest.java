/*
 * Signs in, types a query into SearchActivity and submits it with the IME search action. It then
 * checks the single discover result and the intent its tap sends to WebViewActivity, which carries
 * the item as a Datum extra.
 */
package com.torvino.ui.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.torvino.AttendeeAppTest;
import com.torvino.R;
import com.torvino.Response.Datum;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SearchActivityTest extends AttendeeAppTest {

	@Test
	public void searchFindsDiscoverItemsAndOpensOne() throws Exception {
		signIn("anna@example.com", "anna2030");
		final SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		EditText field = search.findViewById(R.id.et_search_view);
		field.setText("data");
		// The header follows the typed text before any search is submitted.
		assertEquals("Search for 'data'", text(search, R.id.txt_search_header));
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		final RecyclerView results = search.findViewById(R.id.recycler_view);
		// Results come from the server in the background, and the adapter is set only when they
		// arrive.
		waitFor(() -> results.getAdapter() != null);
		assertEquals(1, results.getAdapter().getItemCount());
		assertEquals("Five lessons from scaling a data team", text(row(results, 0), R.id.txt_title));
		tapRow(results, 0);
		// The started intent is read without launching the web view.
		Intent page = shadowOf(search).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("https://example.org/articles/data-team", ((Datum) page.getParcelableExtra("discoveritem")).getUrl());
	}
}
