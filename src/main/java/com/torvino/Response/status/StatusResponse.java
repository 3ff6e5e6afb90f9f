/*
 * Gson model whose "data" key becomes a StatusData object. It has no logic beyond reading and
 * replacing that reference.
 */
package com.torvino.Response.status;

import android.annotation.SuppressLint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.torvino.entity.IODBaseModel;

/**
 * For status response
 */
@SuppressLint("ParcelCreator")
public class StatusResponse extends IODBaseModel {

    /**
     * Null when the reply carries no "data" key.
     */
    @Expose
    @SerializedName("data")
    private StatusData statusData;

    public StatusData getStatusData() {
        return statusData;
    }

    public void setStatusData(StatusData statusData) {
        this.statusData = statusData;
    }
}
