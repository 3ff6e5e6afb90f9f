/*
 * Gson target pairing the updated and deleted JSON lists, where each deleted entry is parsed into
 * the same full CacheUserUpdatedData record as an updated one.
 */
package com.torvino.Response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CacheUserData {


    /**
     * Starts empty, so a missing key yields an empty list, but an explicit JSON null sets the
     * field to null.
     */
    @SerializedName("updated")
    @Expose
    private List<CacheUserUpdatedData> updated = new ArrayList<>();
    @SerializedName("deleted")
    @Expose
    private List<CacheUserUpdatedData> deleted = new ArrayList<>();



    public List<CacheUserUpdatedData> getUpdated() {
        return updated;
    }


    public void setUpdated(List<CacheUserUpdatedData> updated) {
        this.updated = updated;
    }


    public List<CacheUserUpdatedData> getDeleted() {
        return deleted;
    }


    public void setDeleted(List<CacheUserUpdatedData> deleted) {
        this.deleted = deleted;
    }

}
