package com.torvino.Response.cacheInvitedata;

import android.annotation.SuppressLint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.torvino.entity.IODBaseModel;

import java.io.Serializable;

/**
 * Answer of the invite cache call. Kept in the invite cache table as a serialized object.
 */
@SuppressLint("ParcelCreator")
public class CacheInviteData extends IODBaseModel implements Serializable {

    @Expose
    @SerializedName("data")
    private Data data;

    /**
     * @return The data
     */
    public Data getData() {
        return data;
    }

    /**
     * @param data The data
     */
    public void setData(Data data) {
        this.data = data;
    }
}
