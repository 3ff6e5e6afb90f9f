/*
 * Covers sign-in through LoginActivity. A first sign-in stores the user record and profile
 * preferences, logs in to the chat service and moves to the onboarding journey. A wrong password
 * shows the server's message under the password field. An empty email is rejected without any
 * progress dialog. With no network, a toast is shown and the dialog is closed.
 */
package com.torvino.ui.activity;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.quickblox.chat.QBChatService;
import com.torvino.AppTest;
import com.torvino.R;
import com.torvino.StartApp;
import com.torvino.database.UserInfoTable;
import com.torvino.util.handler.SharedPrefHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Sign in (LoginActivity) against the server replacement. */
public class LoginActivityTest extends AppTest {

	@Test
	public void firstSignInStoresTheUserLogsInToChatAndOpensTheOnboarding() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

		// signIn returns the activity started after the login, which for a first sign-in must be
		// the onboarding journey.
		Activity next = StartApp.signIn(login, "anna@example.com", "anna2030");

		assertTrue(next instanceof UserJourneyActivity);
		assertTrue(login.isFinishing());
		assertEquals("101", UserInfoTable.getInstance().getUserInfo().getData().getUid());
		SharedPrefHandler prefs = SharedPrefHandler.getInstance(login);
		assertTrue(prefs.getBoolean("user_loged_in"));
		assertEquals("101", prefs.getString("user_loged_in_id"));
		assertEquals("Anna Berg", prefs.getString("user_loged_in_name"));
		assertEquals("anna@example.com", prefs.getString("email"));
		assertEquals("Chief Technology Officer", prefs.getString("job_title"));
		assertEquals(40101, prefs.getInt("chat_id"));
		assertEquals("anna.berg", prefs.getString("qb_login"));
		assertEquals("104", prefs.getString("pid"));
		// The category ids are stored comma-joined, with a trailing comma.
		assertEquals("1,3,", prefs.getString("discovery_category_id"));
		assertTrue(prefs.getBoolean("user_event_participation"));
		// The chat login completes in the background, so the test waits for it before checking the
		// chat user and the stored token.
		waitFor(() -> QBChatService.getInstance().isLoggedIn());
		assertEquals("anna.berg", QBChatService.getInstance().getUser().getLogin());
		assertFalse(prefs.getString("qb_token").isEmpty());
	}

	@Test
	public void wrongPasswordShowsTheServersMessageUnderThePasswordField() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		TextView error = login.findViewById(R.id.password_error_txt);

		StartApp.type(login, "anna@example.com", "wrong");
		waitFor(() -> error.getVisibility() == View.VISIBLE);

		assertEquals("The email or password is not correct", error.getText().toString());
		// The latest dialog is the progress dialog shown during the request, and it must be closed
		// once the error is displayed.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(login.isFinishing());
	}

	@Test
	public void emptyEmailShowsItsErrorAndSendsNothing() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

		StartApp.type(login, "", "anna2030");

		TextView error = login.findViewById(R.id.user_error_txt);
		assertEquals(View.VISIBLE, error.getVisibility());
		assertEquals(login.getString(R.string.login_user_error), error.getText().toString());
		// No dialog was ever created, so validation stopped the attempt before a progress dialog
		// opened.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void withoutNetworkTheMessageShowsAndTheProgressDialogCloses() {
		// With setNetwork(null), the screen must show the no-network toast and still dismiss the
		// progress dialog it opened.
		setNetwork(null);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

		StartApp.type(login, "anna@example.com", "anna2030");

		assertEquals(login.getString(R.string.no_network_error), ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
