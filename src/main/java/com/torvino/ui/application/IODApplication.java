/*
 * Application subclass that sets up crash reporting, activity-lifecycle tracking and chat
 * credentials when the process starts, and in initialize() configures the Volley request manager,
 * GCM registration and the list of database tables. It exposes itself through getInstance once
 * onCreate has stored the instance. Helper methods build fresh request header and parameter maps
 * for network calls. The GCM registrar built in initialize backs getGCMRegId, and the analytics
 * tracker is created lazily on its first request.
 */
package com.torvino.ui.application;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.torvino.R;
import com.torvino.database.BeaconMonitorLogTable;
import com.torvino.database.BeaconRegionTable;
import com.torvino.database.CacheGroupDataTable;
import com.torvino.database.CacheInviteDataTable;
import com.torvino.database.CacheToGetDataTable;
import com.torvino.database.CacheToGiveDataTable;
import com.torvino.database.CacheUserDataTable;
import com.torvino.database.CacheVersionTable;
import com.torvino.database.EventCalenderTable;
import com.torvino.database.EventsTable;
import com.torvino.database.GroupChatSendRequestTable;
import com.torvino.database.PathFinderTable;
import com.torvino.database.RequestSendTable;
import com.torvino.database.UserInfoTable;
import com.torvino.util.Logger;
import com.torvino.util.NetworkUtil;
import com.torvino.util.handler.SharedPrefHandler;
import com.pelvarel.application.BaseApplication;
import com.pelvarel.database.DBHelper;
import com.pelvarel.gcm.GCMRegister;
import com.pelvarel.volley.ext.RequestManager;
import com.quickblox.core.QBSettings;

import io.fabric.sdk.android.Fabric;

import java.util.HashMap;
import java.util.Map;

/**
 * Custom application class of the application.
 */

public class IODApplication extends BaseApplication {

	private final static String TAG = "IODApplication";

	/**
	 * Represents the custom GCM class
	 **/
	private GCMRegister mGcmRegister;
	private Tracker mTracker;


	/**
	 * Represents the single object of this class
	 **/
	private static IODApplication sObj;

	/**
	 * Retrieves the single object of this class
	 *
	 * @return the application instance
	 **/
	public synchronized static IODApplication getInstance() {
		// Returns null until onCreate has stored the instance.
		return sObj;
	}

	/**
	 * @param context
	 * @see android.app.Application#attachBaseContext(Context)
	 */
	@Override
	protected void attachBaseContext(Context context) {
		super.attachBaseContext(context);
		// Installed right after the base context is attached and before the rest of startup, so
		// classes from secondary dex files can load.
		MultiDex.install(context);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Fabric.with(this, new Crashlytics());
		// Stored after crash reporting starts and before the lifecycle handler and chat setup, so
		// getInstance returns this object from then on.
		sObj = this;
		ActivityLifecycleHandler.init(this);
		// Setup keys for chat
		initCredentials("YOUR_QB_APP_ID", "YOUR_QB_AUTH_KEY", "YOUR_QB_AUTH_SECRET", "YOUR_QB_ACCOUNT_KEY");
	}

	@Override
	protected void initialize() {
		// Initialize volley
		RequestManager.initializeWith(getApplicationContext(), new RequestManager.Config("data/data/iod/pics", 5 * 1024 * 1024, 4));

		// Register with GCM
		mGcmRegister = new GCMRegister(this) {
			@Override
			protected void sendRegistrationIdToBackend(String regID) {
				// TextUtils.isEmpty treats both null and "" as empty, so either is logged as a
				// failed registration; the id is only logged here, not sent anywhere.
				if (TextUtils.isEmpty(regID))
					Logger.info(TAG, "Device wasn't registered in GCM");
				else
					Logger.info(TAG, "Device registered in GCM, regId=" + regID);
			}
		};


		// Initialize database
		DBHelper.DB_SQL_CREATE_TABLE_QUERIES.add(UserInfoTable.getTableQuery());
		DBHelper.DB_SQL_CREATE_TABLE_QUERIES.add(CacheVersionTable.getTableQuery());
		DBHelper.DB_SQL_CREATE_TABLE_QUERIES.add(CacheUserDataTable.getTableQuery());
		DBHelper.DB_SQL_CREATE_TABLE_QUERIES.add(PathFinderTable.getTableQuery());
		DBHelper.DB_SQL_CREATE_TABLE_QUERIES.add(CacheGroupDataTable.getTableQuery());
		DBHelper.DB_SQL_CREATE_TABLE_QUERIES.add(CacheInviteDataTable.getTableQuery());
		DBHelper.DB_SQL_CREATE_TABLE_QUERIES.add(EventsTable.getTableQuery());
		DBHelper.DB_SQL_CREATE_TABLE_QUERIES.add(GroupChatSendRequestTable.getTableQuery());
		DBHelper.DB_SQL_CREATE_TABLE_QUERIES.add(RequestSendTable.getTableQuery());
		DBHelper.DB_SQL_CREATE_TABLE_QUERIES.add(CacheToGetDataTable.getTableQuery());
		DBHelper.DB_SQL_CREATE_TABLE_QUERIES.add(CacheToGiveDataTable.getTableQuery());
		DBHelper.DB_SQL_CREATE_TABLE_QUERIES.add(BeaconRegionTable.getTableQuery());
		DBHelper.DB_SQL_CREATE_TABLE_QUERIES.add(BeaconMonitorLogTable.getTableQuery());
		DBHelper.DB_SQL_CREATE_TABLE_QUERIES.add(EventCalenderTable.getTableQuery());

	}

	public Map<String, String> getRequestHeader() {
		Map<String, String> mMap = new HashMap<String, String>();
		// A new map is built on each call, so a caller can add headers without affecting others.
		mMap.put("Content-Type", "application/json");
		return mMap;
	}


	public Map<String, String> getChatCounterHeader() {
		Map<String, String> mMap = new HashMap<>();
		mMap.put("Accepts-Encoding", "application/gzip");
		mMap.put("Accept", "application/json");
		// The token is read from shared preferences under "qb_token"; the log line prints only the
		// header names, not the token value.
		mMap.put("QB-Token", SharedPrefHandler.getInstance(IODApplication.this).getString("qb_token"));
		Logger.info(TAG, "chat counter header=>" + mMap.keySet().toString());
		return mMap;
	}

	public Map<String, String> getDefaultParams() {
		Map<String, String> params = new HashMap<>();
		params.put("hash", NetworkUtil.getHash());
		params.put("timestamp", NetworkUtil.getTimeStamp());
		params.put("type", "android");
		return params;
	}

	/**
	 * Same as getDefaultParams minus the "type" entry.
	 */
	public Map<String, String> getDefaultParamsWithoutOS() {
		Map<String, String> params = new HashMap<>();
		params.put("hash", NetworkUtil.getHash());
		params.put("timestamp", NetworkUtil.getTimeStamp());
		return params;
	}


	private void initCredentials(String APP_ID, String AUTH_KEY, String AUTH_SECRET, String ACCOUNT_KEY) {
		// Initialises the QuickBlox settings singleton with the app id and auth pair, then sets
		// the account key on that same instance.
		QBSettings.getInstance().init(getApplicationContext(), APP_ID, AUTH_KEY, AUTH_SECRET);
		QBSettings.getInstance().setAccountKey(ACCOUNT_KEY);
	}

	public String getGCMRegId() {
		// mGcmRegister is assigned only in initialize, so this needs initialize to have run first.
		return mGcmRegister.getRegistrationId(this);
	}

	// Analytics

	synchronized public Tracker getDefaultTracker() {
		// The method is synchronized, so concurrent first calls create a single tracker from the
		// global_tracker config and later calls reuse it.
		if (mTracker == null) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			mTracker = analytics.newTracker(R.xml.global_tracker);
		}
		return mTracker;
	}
}
