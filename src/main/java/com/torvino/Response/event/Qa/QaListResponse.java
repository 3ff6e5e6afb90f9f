package com.torvino.Response.event.Qa;

import android.annotation.SuppressLint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.torvino.entity.IODBaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the Q&A list call: the questions of one event in "data".
 */
@SuppressLint("ParcelCreator")
public class QaListResponse extends IODBaseModel {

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
