package com.pelvarel.application;

import android.app.Application;

/**
 * Base application: runs the subclass's one-time setup from onCreate.
 */
public abstract class BaseApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		initialize();
	}

	/**
	 * Sets up the app's services (network queue, push registration, table list). Called once from
	 * onCreate.
	 */
	protected abstract void initialize();
}
