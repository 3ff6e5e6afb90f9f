/*
 * Gson model for the code-of-conduct reply. The "data" key fills a list of CodeOfConductData, and
 * a separate updated number sits beside it.
 */
package com.torvino.Response.codeofconduct;

import android.annotation.SuppressLint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.torvino.entity.IODBaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * For code of conduct response
 */

@SuppressLint("ParcelCreator")
public class CodeOfConductResponse extends IODBaseModel {

    ////////////////////////////////////////////////////////////////////////
    // GLOBAL VARIABLES
    ////////////////////////////////////////////////////////////////////////

    @Expose
    @SerializedName("data")
    private List<CodeOfConductData> data = new ArrayList<CodeOfConductData>();
    private Integer updated;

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

    /**
     * @return The data
     */
    public List<CodeOfConductData> getData() {
        return data;
    }

    /**
     * @param data The data
     */
    public void setData(List<CodeOfConductData> data) {
        // This setter can replace the starting empty list with null, after which getData returns
        // null.
        this.data = data;
    }

}
