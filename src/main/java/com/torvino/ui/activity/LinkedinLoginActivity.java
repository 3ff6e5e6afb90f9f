/*
 * Has no screen of its own: onCreate hands straight over to the LinkedIn sign-in, and the activity
 * then finishes in one of three ways: a cancel, an unreadable profile, or a profile passed on. On
 * success the profile JSON is parsed into LinkedinLoginModel and written back out, so the
 * preferences and the caller both get that same string.
 */
package com.torvino.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.linkedin.signin.LinkedInSignIn;
import com.torvino.Response.linkedin.LinkedinLoginModel;
import com.torvino.util.AppConstant;
import com.torvino.util.Logger;
import com.torvino.util.handler.SharedPrefHandler;

/**
 * Signs the member in with LinkedIn and returns their profile (the JSON of LinkedinLoginModel:
 * summary, pictureUrl) as the String extra "linkedInData" with RESULT_OK. The profile is also kept
 * under "user_linkedin_data" in the "linkedin_prefs" preferences. A cancelled sign-in returns
 * RESULT_CANCELED.
 */
public class LinkedinLoginActivity extends IODBaseActivity {

    private static final String TAG = "LinkedinLoginActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinkedInSignIn.signIn(this, new LinkedInSignIn.Callback() {
            @Override
            public void onSignedIn(String profileJson) {
                onProfile(profileJson);
            }

            @Override
            public void onCancelled() {
                Logger.info(TAG, "LinkedIn sign-in cancelled");
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    private void onProfile(String profileJson) {
        String linkedInData;
        try {
            Gson gson = new Gson();
            // Gson skips JSON fields the model does not declare, so only the model's own fields
            // survive into linkedInData.
            LinkedinLoginModel model = gson.fromJson(profileJson, LinkedinLoginModel.class);
            linkedInData = gson.toJson(model);
        } catch (JsonSyntaxException e) {
            Logger.error(TAG, "LinkedIn profile not readable", e);
            // A malformed profile ends the same way as a cancel, so the caller sees
            // RESULT_CANCELED for both.
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Logger.info(TAG, "LinkedIn profile-->" + linkedInData);

        // apply stores the value in the background; the result below is set without waiting for
        // it.
        getSharedPreferences(SharedPrefHandler.LINKEDIN_PREFS_FILE, Context.MODE_PRIVATE).edit()
                .putString(AppConstant.LinkedInData.LINKED_IN_USER_DATA, linkedInData).apply();

        Intent data = new Intent();
        data.putExtra(AppConstant.LinkedInData.LINKEDINDATA, linkedInData);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Left empty, like the other hooks below: this activity shows no views and makes no server
     * calls.
     */
    @Override
    protected void initLayout() {

    }

    @Override
    public void updateUi(boolean success, int reqType, Object data) {

    }

    @Override
    public void getData(int action) {

    }

    @Override
    protected void onTaskComplete() {

    }
}
