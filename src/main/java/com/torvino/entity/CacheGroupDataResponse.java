/*
 * Gson-mapped response wrapper that reads the JSON key "data" into one CacheGroupData object;
 * without that key getData returns null.
 */
package com.torvino.entity;

import android.annotation.SuppressLint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.torvino.Response.CacheGroupData;

/**
 * Silences Android lint's missing-CREATOR warning for this class.
 */
@SuppressLint("ParcelCreator")
public class CacheGroupDataResponse extends IODBaseModel {

    @Expose
    @SerializedName("data")
    private CacheGroupData data;

    public CacheGroupData getData() {
        return data;
    }

    public void setData(CacheGroupData data) {
        this.data = data;
    }
}
