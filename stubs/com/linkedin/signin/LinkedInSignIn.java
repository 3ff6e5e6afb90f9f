// Stand-in for LinkedIn's sign-in service (not reachable here): it signs in the member its settings describe and
// hands back that member's profile as JSON, or reports a cancelled sign-in when no member is set.
package com.linkedin.signin;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The member is described by Java system properties: either {@code linkedin.member} holding the whole profile
 * JSON, or {@code linkedin.member.summary} and/or {@code linkedin.member.pictureUrl}. With none of them set,
 * nobody signs in and the callback hears onCancelled.
 */
public final class LinkedInSignIn {

	public static final String PROPERTY_MEMBER = "linkedin.member";
	public static final String PROPERTY_SUMMARY = "linkedin.member.summary";
	public static final String PROPERTY_PICTURE_URL = "linkedin.member.pictureUrl";

	/** The outcome of a sign-in, delivered on the main thread. */
	public interface Callback {
		/** The member signed in; profileJson holds their profile fields (summary, pictureUrl). */
		void onSignedIn(String profileJson);

		/** Nobody signed in. */
		void onCancelled();
	}

	private LinkedInSignIn() {
	}

	/** Starts the sign-in for the given screen; the answer comes later, as the service's would. */
	public static void signIn(Activity activity, final Callback callback) {
		final String profileJson = memberProfile();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (profileJson == null) {
					callback.onCancelled();
				} else {
					callback.onSignedIn(profileJson);
				}
			}
		});
	}

	/** The profile of the member the settings describe, or null when none is set. */
	private static String memberProfile() {
		String member = System.getProperty(PROPERTY_MEMBER);
		if (member != null && member.trim().length() > 0) {
			return member;
		}
		String summary = System.getProperty(PROPERTY_SUMMARY);
		String pictureUrl = System.getProperty(PROPERTY_PICTURE_URL);
		if (summary == null && pictureUrl == null) {
			return null;
		}
		try {
			JSONObject profile = new JSONObject();
			if (summary != null) {
				profile.put("summary", summary);
			}
			if (pictureUrl != null) {
				profile.put("pictureUrl", pictureUrl);
			}
			return profile.toString();
		} catch (JSONException e) {
			return null;
		}
	}
}
