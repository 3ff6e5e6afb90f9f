package com.torvino.Response.event.attendees;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The "data" of the attendees answer: the uids of the users registered for the event.
 */
public class Data {

    @Expose
    @SerializedName("attendees")
    private List<String> attendees = new ArrayList<String>();

    /**
     * @return The attendees
     */
    public List<String> getAttendees() {
        return attendees;
    }
}
