package com.torvino.Response.pathfinder;

import android.annotation.SuppressLint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.torvino.entity.IODBaseModel;

/**
 * Answer of the path finder call: the user's path finder. Also kept in the path finder table.
 */
@SuppressLint("ParcelCreator")
public class PathFinderResponse extends IODBaseModel {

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
