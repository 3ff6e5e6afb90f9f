package com.torvino.Response.beacon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One beacon region: the uuid, major and minor of its beacon, and its update time.
 */
public class RegionData {

    @Expose
    @SerializedName("uuid")
    private String uuid;
    @Expose
    @SerializedName("major")
    private String major;
    @Expose
    @SerializedName("minor")
    private String minor;
    @Expose
    @SerializedName("updated")
    private Integer updated;

    /**
     * @return The uuid
     */
    public String getUuid() {
        return uuid;
    }

    /**
     * @param uuid The uuid
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * @return The major
     */
    public String getMajor() {
        return major;
    }

    /**
     * @param major The major
     */
    public void setMajor(String major) {
        this.major = major;
    }

    /**
     * @return The minor
     */
    public String getMinor() {
        return minor;
    }

    /**
     * @param minor The minor
     */
    public void setMinor(String minor) {
        this.minor = minor;
    }

    /**
     * @return The updated
     */
    public Integer getUpdated() {
        return updated;
    }

    /**
     * @param updated The updated
     */
    public void setUpdated(Integer updated) {
        this.updated = updated;
    }
}
