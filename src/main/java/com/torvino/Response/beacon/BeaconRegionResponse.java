package com.torvino.Response.beacon;

import android.annotation.SuppressLint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.torvino.entity.IODBaseModel;

import java.util.List;

/**
 * Answer of the beacon region call: the regions the app watches. Kept in the beacon region table.
 */
@SuppressLint("ParcelCreator")
public class BeaconRegionResponse extends IODBaseModel {

    @Expose
    @SerializedName("data")
    private List<RegionData> data;

    /**
     * @return The data
     */
    public List<RegionData> getData() {
        return data;
    }

    /**
     * @param data The data
     */
    public void setData(List<RegionData> data) {
        this.data = data;
    }
}
