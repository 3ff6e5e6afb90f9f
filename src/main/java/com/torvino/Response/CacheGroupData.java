/*
 * Gson target for a JSON object holding two lists of CacheGroupUpdatedData, read from the keys
 * updated and deleted.
 */
package com.torvino.Response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CacheGroupData {

    /**
     * Both lists start empty, so a response that omits a key leaves an empty list rather than
     * null; an explicit JSON null still replaces it with null.
     */
    @SerializedName("updated")
    @Expose
    private List<CacheGroupUpdatedData> updated = new ArrayList<>();
    @SerializedName("deleted")
    @Expose
    private List<CacheGroupUpdatedData> deleted = new ArrayList<>();

    /**
     * @return The updated
     */
    public List<CacheGroupUpdatedData> getUpdated() {
        return updated;
    }

    /**
     * @param updated The updated
     */
    public void setUpdated(List<CacheGroupUpdatedData> updated) {
        // Stores the given list itself, null included, so later changes the caller makes to that
        // list show up here.
        this.updated = updated;
    }

    /**
     * @return The deleted
     */
    public List<CacheGroupUpdatedData> getDeleted() {
        return deleted;
    }

    /**
     * @param deleted The deleted
     */
    public void setDeleted(List<CacheGroupUpdatedData> deleted) {
        this.deleted = deleted;
    }

}
