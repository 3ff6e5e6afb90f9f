/*
 * Holds the two lists of a status reply, which Gson reads from the "status" and "status_limit"
 * keys. Plain getters and setters expose them.
 */
package com.torvino.Response.status;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * For status data response
 */

public class StatusData {
    /**
     * Starts as an empty list, so it is not null until a setter or Gson replaces it.
     */
    @Expose
    @SerializedName("status")
    private List<Status> status = new ArrayList<Status>();
    /**
     * The JSON key "status_limit" differs from the field name, which is why the annotation names
     * it.
     */
    @Expose
    @SerializedName("status_limit")
    private List<StatusLimit> statusLimit = new ArrayList<StatusLimit>();

    /**
     * @return The status
     */
    public List<Status> getStatus() {
        return status;
    }

    /**
     * @param status The status
     */
    public void setStatus(List<Status> status) {
        this.status = status;
    }

    /**
     * @return The statusLimit
     */
    public List<StatusLimit> getStatusLimit() {
        return statusLimit;
    }

    /**
     * @param statusLimit The status_limit
     */
    public void setStatusLimit(List<StatusLimit> statusLimit) {
        this.statusLimit = statusLimit;
    }
}
