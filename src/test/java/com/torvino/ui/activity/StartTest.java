/*
 * Runs the app's start the way StartApp drives it. A signed-out launch shows the animated splash
 * and ends on login; signing in then reaches home with its tabs. StartApp.settle gives the screen
 * the splash finally leaves open, and describe gives a screen's visible text.
 */
package com.torvino.ui.activity;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TabHost;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.torvino.AppTest;
import com.torvino.R;
import com.torvino.StartApp;
import com.torvino.ui.fragment.ConnectionFragment;
import com.torvino.ui.fragment.DiscoverFragment;
import com.torvino.ui.fragment.EventFragment;
import com.torvino.ui.fragment.ProfileTabFragment;
import com.torvino.ui.fragment.userJourney.PrefManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The start as the users' host runs it (StartApp): launcher, then the sign-in of an attendee. */
public class StartTest extends AppTest {

	@Test
	public void signedOutLaunchReachesLogin() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The animation shows while the launch waits.
		assertTrue(StartApp.await(() -> ((ImageView) splash.findViewById(R.id.imageview)).getDrawable() instanceof GifDrawable, 10000));

		// settle is only called once the animation is seen, so the check that the GIF shows cannot
		// be skipped by an early hand-over.
		Activity screen = StartApp.settle(splash);

		assertTrue(screen instanceof LoginActivity);
		assertTrue(splash.isFinishing());
		// describe is also passed as the failure message, so a wrong screen reports the text it
		// showed.
		assertTrue(StartApp.describe(screen), StartApp.describe(screen).contains("Forgot password?"));
	}

	@Test
	public void attendeeSignsInAndReachesHomeWithItsFourTabs() throws Exception {
		// Signed in on this device before, so the onboarding is not shown again.
		new PrefManager(RuntimeEnvironment.getApplication()).setFirstTimeLaunch(false);
		// Because the first-launch flag was set false above, sign-in skips the onboarding and
		// signIn returns home.
		LoginActivity login = (LoginActivity) StartApp.settle(Robolectric.buildActivity(SplashActivity.class).setup().get());

		Activity home = StartApp.signIn(login, "anna@example.com", "anna2030");

		assertTrue(home instanceof HomeActivity);
		// Connections, Discover, Events, Profile: each tab's pane holds its fragment.
		TabHost tabs = home.findViewById(R.id.tabHost);
		// panes and fragments are parallel arrays, so index i pairs a container id with the
		// fragment class expected in it; the class's simple name is also the tab's tag.
		int[] panes = {R.id.frg_connection, R.id.frg_discover, R.id.frg_events, R.id.frg_profile};
		Class<?>[] fragments = {ConnectionFragment.class, DiscoverFragment.class, EventFragment.class, ProfileTabFragment.class};
		for (int i = 0; i < panes.length; i++) {
			assertNotNull(Shadows.shadowOf(tabs).getSpecByTag(fragments[i].getSimpleName()));
			assertEquals(fragments[i], ((HomeActivity) home).getSupportFragmentManager().findFragmentById(panes[i]).getClass());
		}
		// The Connections tab is the one selected after sign-in.
		assertEquals("ConnectionFragment", tabs.getCurrentTabTag());
	}
}
