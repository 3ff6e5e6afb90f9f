package com.torvino.ui.fragment.userJourney;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers whether the app has been launched before, so the user journey is shown only on the
 * first sign-in. It keeps its own preferences file, apart from the app's shared preferences.
 */
public class PrefManager {

    private static final String PREF_NAME = "user_journey_prefs";
    private static final String IS_FIRST_TIME_LAUNCH = "is_first_time_launch";

    private SharedPreferences mPref;

    public PrefManager(Context context) {
        mPref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        mPref.edit().putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime).apply();
    }

    /**
     * True until setFirstTimeLaunch(false) has been called.
     */
    public boolean isFirstTimeLaunch() {
        return mPref.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }
}
