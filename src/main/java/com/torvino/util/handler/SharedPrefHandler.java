/*
 * Wraps one private SharedPreferences file as a lazily created, process-wide single instance, with
 * typed get and put helpers used with the public key constants below. Callers reach it only
 * through getInstance, and the first Context supplied decides which app's preferences are opened.
 * Each put method writes through its own editor and returns the result of a synchronous commit.
 * Getters fall back to false, 0 or an empty string when a key is absent, and delete removes a key
 * asynchronously.
 */
package com.torvino.util.handler;

import android.content.Context;
import android.content.SharedPreferences;

import com.torvino.util.Logger;

public class SharedPrefHandler {
	
	private static final String TAG = "SharedPrefHandler";

	private static final String SHARED_PREFS_FILE = "iod_prefs";

	/**
	 * Built on the first getInstance call and returned unchanged by every later call.
	 */
	private static SharedPrefHandler sInstance;
	
	/**
	 * Opened once in the constructor with MODE_PRIVATE; every getter, setter and delete works on
	 * this one file.
	 */
	private SharedPreferences mSharedPreferences;
		
	public static final String NID = "nid";

	public static final String TITLE = "title";

	public static final String USER_EVENT_PARTICIPATION = "user_event_participation";

	public static final String FIRST_NAME = "first_name";

	public static final String LAST_NAME = "last_name";

	public static final String BIO = "bio";

	public static final String PROFILE_PIC = "p_pic";

	public static final String URL = "url";

	public static final String LOGED_IN_USER_ID = "user_loged_in_id";
	
	public static final String LOGED_IN_USER_NAME = "user_loged_in_name";

	public static final String LOGED_IN_USER = "user_loged_in";

	public static final String DISCOVER_CATEGORY_ID = "discover_category_id";
	
	public static final String SHARE_CATEGORY_ID = "share_category_Id";

	public static final String CATEGORIES = "categories";

	public static final String JOB_TITLE = "job_title";
		
	public static final String CHAT_ID = "chat_id";

	public static final String QB_LOGIN = "qb_login";

	public static final String QB_PASS = "qb_pass";

	public static final String QB_TOKEN = "qb_token";
	
	public static final String EVENTID = "event_id";

	public static final String EMAIL = "email";

	public static final String CACHE_WIZARD_UPDATED_TIMESTAMP = "cache_wizard_updated_timestamp";

	public static final String CACHE_INVITE__UPDATED_TIMESTAMP = "cache_invite_updated_timestamp";

	public static final String CACHE_GROUP_UPDATED_TIMESTAMP = "cache_group_updated_timestamp";

	public static final String CACHE_TO_GIVE_UPDATED_TIMESTAMP = "cache_to_give_updated_timestamp";

	public static final String CACHE_TO_GET_UPDATED_TIMESTAMP = "cache_to_get_updated_timestamp";

	public static final String CACHE_STATUS_UPDATED_TIMESTAMP = "cache_status_updated_timestamp";

	public static final String CACHE_CODE_OF_CONDUCT_UPDATED_TIMESTAMP = "cache_code_of_conduct_updated_timestamp";
	
	public static final String CACHE_USER_UPDATED_TIMESTAMP = "cache_user_updated_timestamp";
	
	public static final String WIZARD_SAVE = "wizard_save";
	
	public static final String VERSION_HIT_CACHE = "version_hit_cache";
	
	public static final String DISCOVERY_CATEGORY_ID = "discovery_category_id";
	
	public static final String LINKEDIN_PREFS_FILE = "linkedin_prefs";

	public static final String DISCOVER_CATEGORY_DATA = "discover_category_data";

	public static final String SHARE_CATEGORY_DATA = "share_category_data";

	public static final String BEACON_MAJOR = "major";

	public static final String BEACON_MINOR = "minor";

	public static final String HALL_BEACON_MAJOR = "hall_major";

	public static final String HALL_BEACON_MINOR = "hall_minor";

	public static final String EVENT_FILTER = "event_filter";

	public static final String EVENT_LOCATION = "event_location";

	public static final String PATH_FINDER_ID = "pid";
	
	/**
	 * Private, so the only way to obtain a handler is getInstance.
	 */
	private SharedPrefHandler(Context context) {
		mSharedPreferences = context.getSharedPreferences(SHARED_PREFS_FILE, Context.MODE_PRIVATE);
	}

	public static SharedPrefHandler getInstance(Context context) {
		// Only the first call creates the handler, so the Context passed then is the one used;
		// Context arguments on later calls have no effect.
		if(null == sInstance)
			sInstance = new SharedPrefHandler(context);
		
		return sInstance;
	}
	
    /**
     * Logs the value, then writes synchronously; commit returns true only when the change was
     * written to storage, so callers can detect a failed save.
     */
    public boolean putBoolean(String key, boolean value) {
    	Logger.info("SharedPrefHandler", "Value: " + value);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }
   
    /**
     * An absent key returns false, so a flag never set reads the same as one stored as false.
     */
    public boolean getBoolean(String key) {
        return mSharedPreferences.getBoolean(key, false);
    }
    
    /**
     * An absent key returns 0, which cannot be told apart from a stored zero.
     */
    public int getInt(String key) {
        return mSharedPreferences.getInt(key, 0);
    }
    
    public boolean putInt(String key, int value) {
    	Logger.info("SharedPrefHandler", "Value: " + value);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(key, value);
        return editor.commit();
    }

	/**
	 * An absent key returns an empty string rather than null, so callers can use the result
	 * without a null check.
	 */
	public String getString(String key) {
		return mSharedPreferences.getString(key, "");
	}
   
	public boolean putString(String key, String value) {
		// Stored strings may be credentials or tokens, so only the key is logged
		Logger.info("SharedPrefHandler", "Value stored for key: " + key);
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putString(key, value);
		return editor.commit();
	}
	
	/**
	 * The contains check avoids opening an editor when the key is absent; apply then removes it
	 * without waiting for disk, unlike the put methods, and reports no result.
	 */
	public void delete(String key)
	{
		if(mSharedPreferences.contains(key))
		{
			mSharedPreferences.edit().remove(key).apply();
		}
	}

}
