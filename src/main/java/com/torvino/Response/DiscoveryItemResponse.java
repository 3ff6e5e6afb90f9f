package com.torvino.Response;

import android.annotation.SuppressLint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.torvino.entity.IODBaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the Discover list and search calls: the items of one page in "data".
 */
@SuppressLint("ParcelCreator")
public class DiscoveryItemResponse extends IODBaseModel {

    /**
     * Starts empty so that an answer without "data" still gives a list to add from.
     */
    @Expose
    @SerializedName("data")
    private List<Datum> data = new ArrayList<Datum>();

    /**
     * @return The data
     */
    public List<Datum> getData() {
        return data;
    }
}
