package com.torvino;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.torvino.ui.activity.LoginActivity;
import com.torvino.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.ConferenceServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its users' host does: Robolectric creates IODApplication, then SplashActivity
 * from the launcher, and each screen the app starts is brought up in turn until one rests; that
 * screen is printed (its activity and visible texts). With -Demail and -Dpassword the sign-in screen
 * is filled in and sent, and the screen after it printed too. The app talks to the server
 * replacement at -Dtorvino.api.url, or to one started here. The command is in README.md.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	public static void main(String[] args) {
		String url = System.getProperty("torvino.api.url");
		if (url == null) {
			url = "http://127.0.0.1:" + ConferenceServer.start(0).getPort();
			System.setProperty("torvino.api.url", url);
		}
		// The server replacement answers QuickBlox's paths too.
		if (System.getProperty("quickblox.api.url") == null) {
			System.setProperty("quickblox.api.url", url);
		}
		Result result = new JUnitCore().run(StartApp.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		Activity screen = settle(Robolectric.buildActivity(SplashActivity.class).setup().get());
		System.out.println(describe(screen));
		String email = System.getProperty("email");
		if (screen instanceof LoginActivity && email != null) {
			screen = settle(signIn((LoginActivity) screen, email, System.getProperty("password", "")));
			System.out.println(describe(screen));
		}
	}

	/** Signs the attendee in from a new sign-in screen; the screen the app opens after it. */
	public static Activity signIn(String email, String password) throws Exception {
		return signIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), email, password);
	}

	/** Fills in the sign-in screen and sends it; the screen the app opens after the server's answer. */
	public static Activity signIn(LoginActivity login, String email, String password) throws Exception {
		type(login, email, password);
		Activity next = next(10000);
		if (next == null) {
			throw new AssertionError("sign-in opened no screen: " + describe(login));
		}
		return next;
	}

	/** Types the email and password into the sign-in screen and sends them, as the user does. */
	public static void type(LoginActivity login, String email, String password) {
		((EditText) login.findViewById(R.id.et_user_name)).setText(email);
		((EditText) login.findViewById(R.id.et_password)).setText(password);
		login.findViewById(R.id.btn_loginIn).performClick();
	}

	/** Follows the screens the app starts by itself (the launch's 3 s, the thank-you's 3 s) until one rests. */
	public static Activity settle(Activity screen) throws Exception {
		Activity next;
		while ((next = next(4000)) != null) {
			screen = next;
		}
		return screen;
	}

	/**
	 * Runs the main looper, its clock moving on with real time and the app's network answers, until
	 * the app starts one of its screens (returned, created and resumed), or for the given milliseconds
	 * (null), whichever screen started it. Requests for the system's screens (a permission) are left
	 * unanswered.
	 */
	public static Activity next(long millis) throws Exception {
		Intent[] intent = new Intent[1];
		boolean started = await(() -> {
			intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			return intent[0] != null && intent[0].getComponent() != null;
		}, millis);
		if (!started) {
			return null;
		}
		Class<? extends Activity> type = Class.forName(intent[0].getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent[0]).setup().get();
	}

	/**
	 * Runs the main looper, its clock moving on with real time (the app's timers, the image loader's
	 * batches), until the condition holds (true) or for the given milliseconds (false).
	 */
	public static boolean await(Callable<Boolean> condition, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		return true;
	}

	/** The activity's class, the texts shown on it and the fragments it holds (Home's tabs). */
	public static String describe(Activity activity) {
		StringBuilder text = new StringBuilder("Screen: ").append(activity.getClass().getSimpleName());
		for (String shown : texts(activity.getWindow().getDecorView(), new ArrayList<String>())) {
			text.append("\n  ").append(shown);
		}
		if (activity instanceof FragmentActivity) {
			for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
				text.append("\n  [").append(fragment.getClass().getSimpleName()).append(']');
			}
		}
		return text.toString();
	}

	private static List<String> texts(View view, List<String> texts) {
		if (!view.isShown()) {
			return texts;
		}
		if (view instanceof TextView) {
			CharSequence shown = ((TextView) view).getText();
			if (shown.length() == 0) {
				shown = ((TextView) view).getHint();
			}
			if (shown != null && shown.length() > 0) {
				texts.add(shown.toString());
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
		return texts;
	}
}
