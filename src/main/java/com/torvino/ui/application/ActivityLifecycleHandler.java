package com.torvino.ui.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts the app's started activities to tell whether the app is in the background.
 */
public class ActivityLifecycleHandler implements Application.ActivityLifecycleCallbacks {

	private static ActivityLifecycleHandler sInstance;

	/** Activities between onStart and onStop. */
	private volatile int mStartedCount;

	private ActivityLifecycleHandler() {
	}

	/**
	 * Registers the single handler with the application; call once from onCreate.
	 */
	public static void init(Application application) {
		if (sInstance == null) {
			sInstance = new ActivityLifecycleHandler();
			application.registerActivityLifecycleCallbacks(sInstance);
		}
	}

	public static ActivityLifecycleHandler getInstance() {
		return sInstance;
	}

	/**
	 * True when no activity of the app is visible.
	 */
	public boolean isBackground() {
		return mStartedCount == 0;
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
		mStartedCount++;
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
		mStartedCount--;
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}
}
