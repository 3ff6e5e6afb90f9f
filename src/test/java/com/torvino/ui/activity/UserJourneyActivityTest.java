/*
 * Covers the six-page onboarding that a first sign-in opens. It also covers the two ways on to the
 * profile wizard: Skip from the first page, or Let's go on the last page. Both finish the
 * onboarding.
 */
package com.torvino.ui.activity;

import android.support.v4.view.ViewPager;

import com.torvino.AppTest;
import com.torvino.R;
import com.torvino.StartApp;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Onboarding, as the first sign-in opens it. */
public class UserJourneyActivityTest extends AppTest {

	@Test
	public void sixPagesGreetTheUserAndSkipOpensTheWizard() throws Exception {
		UserJourneyActivity journey = (UserJourneyActivity) StartApp.signIn("anna@example.com", "anna2030");

		ViewPager pager = journey.findViewById(R.id.pager);
		assertEquals(6, pager.getAdapter().getCount());
		assertEquals("Welcome, Anna Berg!", text(pager, R.id.text_user_name));
		journey.findViewById(R.id.txt_skip).performClick();

		assertTrue(StartApp.next(1000) instanceof UserJourneyWizardActivity);
		assertTrue(journey.isFinishing());
	}

	@Test
	public void letsGoOnTheLastPageOpensTheWizard() throws Exception {
		UserJourneyActivity journey = (UserJourneyActivity) StartApp.signIn("anna@example.com", "anna2030");
		ViewPager pager = journey.findViewById(R.id.pager);

		// Index 5 is the last of six pages; passing false switches without animation, and idling
		// the looper lays the page out so its button can be found.
		pager.setCurrentItem(5, false);
		shadowOf(journey.getMainLooper()).idle();
		pager.findViewById(R.id.button_lets_go).performClick();

		assertTrue(StartApp.next(1000) instanceof UserJourneyWizardActivity);
		assertTrue(journey.isFinishing());
	}
}
