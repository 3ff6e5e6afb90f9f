/*
 * Tests setting a timed status in SetStatusActivity. It is reached from Home's check-in push
 * dialog, a status and a duration are picked from single-choice dialogs, and the saved status
 * comes back through Home's next cache sync. Two more tests cover a save the server refuses and a
 * save with nothing to send. The screen's progressDialog field is null once its status list has
 * loaded and after each save is handled, so the tests wait on it between steps.
 */
package com.torvino.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.torvino.R;
import com.torvino.Response.CacheUserUpdatedData;
import com.torvino.SignedInAppTest;
import com.torvino.database.CacheUserDataTable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class SetStatusActivityTest extends SignedInAppTest {

	@Test
	public void theCheckInPushLetsMeSetAStatusForAWhile() throws Exception {
		signIn("carla@example.com", "carla2030");
		Intent push = new Intent().putExtra("type", "checkin").putExtra("message", "You are checked in");
		final HomeActivity home = startHome(push).get();
		// Clearing the started activities first leaves only the intent from the dialog's positive
		// button to be read.
		shadowOf(home).clearNextStartedActivities();
		((android.support.v7.app.AlertDialog) shown("You are checked in")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(SetStatusActivity.class.getName(), next.getComponent().getClassName());

		final SetStatusActivity status = Robolectric.buildActivity(SetStatusActivity.class, next).setup().get();
		waitFor(() -> status.progressDialog == null); // the status list has come
		status.findViewById(R.id.btn_status).performClick();
		choose("Taking a break");
		status.findViewById(R.id.btn_duration).performClick();
		choose("8");
		assertEquals("Taking a break", text(status, R.id.btn_status));
		assertEquals("8", text(status, R.id.btn_duration));
		status.findViewById(R.id.btn_save).performClick();
		// The save ends with a confirmation dialog, and its positive button finishes the screen.
		waitFor(() -> alerts("Your profile has been updated.") == 1);
		((AlertDialog) shown("Your profile has been updated.")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(true, status.isFinishing());

		// Home's next sync brings my new status.
		home.requestVersion();
		settle(() -> "Taking a break".equals(CacheUserDataTable.getInstance().getUserinfoByUuid("103").getStatus()));
		CacheUserUpdatedData me = CacheUserDataTable.getInstance().getUserinfoByUuid("103");
		// After choosing the 8 duration, the cached record carries status limit id 4.
		assertEquals(Integer.valueOf(4), me.getStatusLimitId());
	}

	@Test
	public void aSaveTheServerRefusesClosesTheProgressAndSaysWhy() throws Exception {
		signInHome("carla@example.com", "carla2030");
		final SetStatusActivity status = Robolectric.buildActivity(SetStatusActivity.class).setup().get();
		waitFor(() -> status.progressDialog == null);
		// My account is removed from the conference (Carla is its third attendee).
		serverData().getAsJsonArray("attendees").remove(2);
		status.findViewById(R.id.btn_save).performClick();

		waitFor(() -> status.progressDialog == null);
		// The server's error text appears unchanged in the toast once the dialog is gone.
		assertEquals("Unknown user", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theCheckInNotificationBeforeHomesFirstSyncOpensTheStatuses() throws Exception {
		signIn("carla@example.com", "carla2030");
		final SetStatusActivity status = Robolectric.buildActivity(SetStatusActivity.class).setup().get();
		waitFor(() -> status.progressDialog == null); // the status list has come
		// Nothing chosen and no record of mine cached yet: nothing to send.
		status.findViewById(R.id.btn_save).performClick();
		assertNull(status.progressDialog);
	}

	/** Waits for the single-choice dialog (not the progress dialog before it), picks its item, then Done. */
	private static void choose(String item) throws Exception {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		CharSequence[] items = shadowOf(dialog).getItems();
		// Every item whose text equals the argument is clicked; with no match, none is, and Done
		// is still pressed.
		for (int i = 0; i < items.length; i++) {
			if (item.contentEquals(items[i])) {
				shadowOf(dialog).clickOnItem(i);
			}
		}
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static Dialog shown(String message) {
		// Fails with the message when no dialog shows it, and otherwise returns the first match.
		if (dialogs(message).isEmpty()) {
			throw new AssertionError("no dialog says " + message);
		}
		return dialogs(message).get(0);
	}
}
