package com.pelvarel.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

/**
 * Registers the device for push messages when constructed and keeps the registration id in its
 * own preferences. Subclasses decide what to do with a new id.
 */
public abstract class GCMRegister {

	private static final String TAG = "GCMRegister";
	private static final String PREFS_NAME = "gcm_register";
	private static final String PROPERTY_REG_ID = "registration_id";
	/** Scope of a push token. */
	private static final String SCOPE_GCM = "GCM";

	/**
	 * Starts the registration in the background unless an id is already stored.
	 */
	public GCMRegister(Context context) {
		Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (getRegistrationId(appContext).length() == 0) {
			registerInBackground(appContext);
		}
	}

	/**
	 * Called with the new registration id, or "" when the registration failed.
	 */
	protected abstract void sendRegistrationIdToBackend(String regID);

	/**
	 * The stored registration id, or "" if the device is not registered yet.
	 */
	public String getRegistrationId(Context context) {
		return getPreferences(context).getString(PROPERTY_REG_ID, "");
	}

	private void registerInBackground(final Context context) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String regId = "";
				try {
					// No sender id is handed to the framework, so the package stands as the
					// authorised entity.
					regId = InstanceID.getInstance(context).getToken(context.getPackageName(), SCOPE_GCM);
					getPreferences(context).edit().putString(PROPERTY_REG_ID, regId).apply();
				} catch (IOException e) {
					Log.e(TAG, "Registration failed", e);
				}
				sendRegistrationIdToBackend(regId);
			}
		}, TAG).start();
	}

	private SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
}
