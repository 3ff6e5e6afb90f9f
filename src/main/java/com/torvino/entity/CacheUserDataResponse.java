/*
 * Gson-mapped response wrapper that reads the JSON key "data" into one CacheUserData object;
 * without that key getData returns null.
 */
package com.torvino.entity;

import android.annotation.SuppressLint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.torvino.Response.CacheUserData;

/**
 * Silences Android lint's missing-CREATOR warning for this class.
 */
@SuppressLint("ParcelCreator")
public class CacheUserDataResponse extends IODBaseModel {

    @Expose
    @SerializedName("data")
    private CacheUserData data;

    public CacheUserData getData() {
        return data;
    }

    public void setData(CacheUserData data) {
        this.data = data;
    }
}
