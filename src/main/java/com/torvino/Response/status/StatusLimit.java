package com.torvino.Response.status;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * For status limit
 */

public class StatusLimit {

    ////////////////////////////////////////////////////////////////////////
    // GLOBAL VARIABLES
    ////////////////////////////////////////////////////////////////////////

    @Expose
    @SerializedName("id")
    private Integer id;
    /**
     * The field is serialized as "status_limit". Renaming the Java field is harmless, but changing
     * the annotation stops it from being filled.
     */
    @Expose
    @SerializedName("status_limit")
    private Integer statusLimit;

    /**
     * @return The id
     */
    public Integer getId() {
        return id;
    }

    /**
     * @param id The id
     */
    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * @return The statusLimit
     */
    public Integer getStatusLimit() {
        return statusLimit;
    }

    /**
     * @param statusLimit The status_limit
     */
    public void setStatusLimit(Integer statusLimit) {
        this.statusLimit = statusLimit;
    }

}
