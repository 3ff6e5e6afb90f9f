package com.torvino;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.torvino.database.CacheVersionTable;
import com.torvino.database.PathFinderTable;
import com.torvino.ui.activity.HomeActivity;
import com.torvino.ui.activity.LoginActivity;
import com.torvino.util.handler.SharedPrefHandler;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Base of the tests that start signed in: the user signs in through LoginActivity, then Home starts
 * as after the splash screen and syncs its caches from the server replacement.
 */
public abstract class SignedInAppTest extends AppTest {

	/** Signs in through the login screen, as the user does. */
	protected static void signIn(String email, String password) throws Exception {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_user_name)).setText(email);
		((EditText) login.findViewById(R.id.et_password)).setText(password);
		login.findViewById(R.id.btn_loginIn).performClick();
		waitFor(login::isFinishing);
	}

	/** Starts Home with the flag the splash screen sets, and waits until the first sync is stored. */
	protected static ActivityController<HomeActivity> startHome(Intent intent) throws Exception {
		SharedPrefHandler.getInstance(RuntimeEnvironment.getApplication()).putBoolean("version_hit_cache", true);
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, intent).setup();
		settle(() -> CacheVersionTable.getInstance().getVersionTypeValue("users") == 0
				&& CacheVersionTable.getInstance().getVersionTypeValue("groups") == 0
				&& PathFinderTable.getInstance().getPathFinderInfo() != null && !dialogShowing());
		return home;
	}

	protected static HomeActivity signInHome(String email, String password) throws Exception {
		signIn(email, password);
		return startHome(null).get();
	}

	/** Lets the main looper's clock run (the sync posts delayed steps) until the condition holds. */
	protected static void settle(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	protected static boolean dialogShowing() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing();
	}
}
