/*
 * Opens the forgot-password screen from the sign-in link, as a user would, and checks both server
 * outcomes. A known email toasts the server's message and finishes the screen, and an unknown one
 * toasts it and stays open. open and send share the steps, so the tests differ only in the email.
 */
package com.torvino.ui.activity;

import android.widget.EditText;

import com.torvino.AppTest;
import com.torvino.R;
import com.torvino.StartApp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Forgot password, from the sign-in screen's link. */
public class ForgotPasswordActivityTest extends AppTest {

	@Test
	public void knownEmailShowsTheServersMessageAndCloses() throws Exception {
		ForgotPasswordActivity forgot = open();

		send(forgot, "ben@example.com");

		assertEquals("Password reset instructions have been sent to ben@example.com", ShadowToast.getTextOfLatestToast());
		assertTrue(forgot.isFinishing());
	}

	@Test
	public void unknownEmailShowsTheServersMessageAndStays() throws Exception {
		ForgotPasswordActivity forgot = open();

		send(forgot, "nobody@example.com");

		assertEquals("No account was found for nobody@example.com", ShadowToast.getTextOfLatestToast());
		assertFalse(forgot.isFinishing());
	}

	private static ForgotPasswordActivity open() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.txt_forget_password).performClick();
		// The cast fails the test if the link started anything but the forgot-password screen.
		return (ForgotPasswordActivity) StartApp.next(1000);
	}

	private static void send(ForgotPasswordActivity forgot, String email) throws Exception {
		((EditText) forgot.findViewById(R.id.et_email)).setText(email);
		forgot.findViewById(R.id.btn_submit).performClick();
		// The toast is the only sign that the server replied, so the test waits for it before
		// asserting.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
	}
}
