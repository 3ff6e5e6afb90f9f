package com.torvino.Response.event.attendees;

import android.annotation.SuppressLint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.torvino.entity.IODBaseModel;

/**
 * Answer of the event attendees call: {success, message, data:{attendees:[uid, ...]}}.
 */
@SuppressLint("ParcelCreator")
public class AttendeesResponse extends IODBaseModel {

    @Expose
    @SerializedName("data")
    private Data data = new Data();

    /**
     * @return The data
     */
    public Data getData() {
        return data;
    }
}
