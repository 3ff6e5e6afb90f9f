/*
 * Gson model for a reply whose "data" object maps to a UrlMetaData. The getter and setter only
 * read and replace that single reference.
 */
package com.torvino.Response.UrlMetaData;

import android.annotation.SuppressLint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.torvino.entity.IODBaseModel;

/**
 * Model class for handling  responses */
@SuppressLint("ParcelCreator")
public class UrlMetaDataResponse extends IODBaseModel {

    ////////////////////////////////////////////////////////////////////////
    // GLOBAL VARIABLES
    ////////////////////////////////////////////////////////////////////////

    @Expose
    @SerializedName("data")
    private UrlMetaData data;

    /**
     * Returns null when the reply had no "data" key, or after setUrlMetaData(null).
     */
    public UrlMetaData getUrlMetaData() {
        return data;
    }

    public void setUrlMetaData(UrlMetaData data) {
        this.data= data;
    }

}
