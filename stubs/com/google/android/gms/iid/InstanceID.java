// Stand-in for Play Services' com.google.android.gms.iid.InstanceID (GCM token source, not on the class path):
// the push service is a host of its own, so the token is a random value made once per install and kept.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {

	private static final String PREFS_NAME = "com.google.android.gms.iid";
	private static final String KEY_ID = "id";

	private final Context mContext;

	private InstanceID(Context context) {
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static InstanceID getInstance(Context context) {
		return new InstanceID(context);
	}

	/**
	 * The token for the entity and scope: this install's id.
	 */
	public String getToken(String authorizedEntity, String scope) throws IOException {
		synchronized (InstanceID.class) {
			SharedPreferences prefs = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			String id = prefs.getString(KEY_ID, null);
			if (id == null) {
				id = UUID.randomUUID().toString();
				prefs.edit().putString(KEY_ID, id).commit();
			}
			return id;
		}
	}
}
