/*
 * Gson model for the user journey reply. It maps the "data" key onto a UserJourneyData object,
 * which the getter and setter read and replace.
 */
package com.torvino.Response.widgetresponse;

import android.annotation.SuppressLint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.torvino.entity.IODBaseModel;

/**
 * A Value object class for user journey response
 */
@SuppressLint("ParcelCreator")
public class UserJourneyResponse extends IODBaseModel {


    ////////////////////////////////////////////////////////////////////////
    // GLOBAL VARIABLES
    ////////////////////////////////////////////////////////////////////////

    @Expose
    @SerializedName("data")
    private UserJourneyData userJourneyData;

    /**
     * Returns null when the reply lacks "data", or after setUserJourneyData(null).
     */
    public UserJourneyData getUserJourneyData() {
        return userJourneyData;
    }

    /**
     * Replaces the reference without copying it.
     */
    public void setUserJourneyData(UserJourneyData userJourneyData) {
        this.userJourneyData = userJourneyData;
    }

}
