package com.torvino.entity;

import android.annotation.SuppressLint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the interests call: the Discover categories in "data". Callers cast the list to
 * ArrayList, which is what Gson builds for a List field.
 */
@SuppressLint("ParcelCreator")
public class DiscoveryResponse extends IODBaseModel {

    @Expose
    @SerializedName("data")
    private List<Data> data = new ArrayList<Data>();

    /**
     * @return The data
     */
    public List<Data> getData() {
        return data;
    }
}
