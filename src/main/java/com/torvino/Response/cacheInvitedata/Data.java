package com.torvino.Response.cacheInvitedata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The invites received (updated) and withdrawn (deleted) since the last sync. Serializable, as
 * CacheInviteData is.
 */
public class Data implements Serializable {

    @Expose
    @SerializedName("updated")
    private List<Updated> updated = new ArrayList<Updated>();
    @Expose
    @SerializedName("deleted")
    private List<Deleted> deleted = new ArrayList<Deleted>();

    /**
     * @return The updated
     */
    public List<Updated> getUpdated() {
        return updated;
    }

    /**
     * @param updated The updated
     */
    public void setUpdated(List<Updated> updated) {
        this.updated = updated;
    }

    /**
     * @return The deleted
     */
    public List<Deleted> getDeleted() {
        return deleted;
    }

    /**
     * @param deleted The deleted
     */
    public void setDeleted(List<Deleted> deleted) {
        this.deleted = deleted;
    }
}
