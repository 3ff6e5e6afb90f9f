/*
 * Checks where the launch screen sends a user who is already signed in. With the wizard_save
 * preference set, the user goes to home; without it, to the onboarding. A launch intent with a
 * message extra opens home with a chat flag. StartApp.next hands back the next screen the app
 * opens, or null when none follows.
 */
package com.torvino.ui.activity;

import android.app.Activity;
import android.content.Intent;

import com.torvino.AppTest;
import com.torvino.StartApp;
import com.torvino.util.handler.SharedPrefHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Launch routing of a signed-in user (signed out: StartTest). */
public class SplashActivityTest extends AppTest {

	@Test
	public void signedInWithTheWizardSavedReachesHome() throws Exception {
		StartApp.signIn("anna@example.com", "anna2030");
		// The wizard_save flag is what separates this route from the onboarding test below, which
		// leaves it unset.
		SharedPrefHandler.getInstance(RuntimeEnvironment.getApplication()).putBoolean("wizard_save", true);

		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

		assertTrue(StartApp.next(4000) instanceof HomeActivity);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void aNotificationWithAMessageOpensHomeOnce() throws Exception {
		StartApp.signIn("anna@example.com", "anna2030");
		SharedPrefHandler.getInstance(RuntimeEnvironment.getApplication()).putBoolean("wizard_save", true);

		Robolectric.buildActivity(SplashActivity.class, new Intent().putExtra("message", "Ben: hello")).setup();

		Activity home = StartApp.next(4000);
		// The notification text arrives as "message", and home receives chat set to 1; the null
		// that follows proves no second screen opens.
		assertEquals(1, home.getIntent().getIntExtra("chat", 0));
		assertNull(StartApp.next(4000));
	}

	@Test
	public void signedInWithoutTheWizardReachesTheOnboarding() throws Exception {
		StartApp.signIn("anna@example.com", "anna2030");

		Robolectric.buildActivity(SplashActivity.class).setup();

		assertTrue(StartApp.next(4000) instanceof UserJourneyActivity);
	}
}
