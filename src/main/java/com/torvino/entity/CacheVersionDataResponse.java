/*
 * Gson-mapped response wrapper that reads the JSON array under "data" into a list of
 * CacheVersionData entries.
 */
package com.torvino.entity;

import android.annotation.SuppressLint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.torvino.Response.CacheVersionData;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ParcelCreator")
public class CacheVersionDataResponse extends IODBaseModel {

    /**
     * Starts as an empty list on an object built with new, but a JSON null or setData(null)
     * replaces it with null.
     */
    @Expose
    @SerializedName("data")
    private List<CacheVersionData> data = new ArrayList<CacheVersionData>();

    public List<CacheVersionData> getData() {
        return data;
    }

    public void setData(List<CacheVersionData> data) {
        this.data = data;
    }
}
