/*
 * Starts the code-of-conduct entry screen under Robolectric with a title and a description in its
 * intent extras. It checks that the toolbar shows the fixed string resource, that the body fields
 * show the two extras, and that tapping the toolbar image finishes the activity.
 */
package com.torvino.ui.activity;

import android.content.Intent;

import com.torvino.AppTest;
import com.torvino.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A code of conduct entry, started with its two extras. */
public class CodeOfConductDescActivityTest extends AppTest {

	@Test
	public void showsTheEntrysTitleAndDescriptionAndClosesFromTheToolbar() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CodeOfConductDescActivity.class)
				.putExtra("code_of_conduct_title", "Respect")
				.putExtra("code_of_conduct_description", "Treat every member with respect.");

		// setup() runs create, start and resume, so the views are filled before the assertions
		// read them.
		CodeOfConductDescActivity entry = Robolectric.buildActivity(CodeOfConductDescActivity.class, intent).setup().get();

		assertEquals(entry.getString(R.string.code_of_conduct_title), text(entry, R.id.toolbar_title));
		assertEquals("Respect", text(entry, R.id.txt_title));
		assertEquals("Treat every member with respect.", text(entry, R.id.txt_desc));
		entry.findViewById(R.id.toolbar_image).performClick();
		assertTrue(entry.isFinishing());
	}
}
