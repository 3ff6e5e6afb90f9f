/*
 * Gson target holding a selected string and a list of ToGetToGiveData entries;
 * CacheUserUpdatedData keeps two of these and carries them through a parcel as JSON text.
 */
package com.torvino.Response;

import android.annotation.SuppressLint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.torvino.entity.IODBaseModel;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ParcelCreator")
public class ToGetToGiveResponse extends IODBaseModel {

    @SerializedName("selected")
    @Expose
    private String selected;

    /**
     * Starts as an empty list, so JSON without a data key leaves it empty, while an explicit JSON
     * null sets it to null.
     */
    @SerializedName("data")
    @Expose
    private List<ToGetToGiveData> data = new ArrayList<ToGetToGiveData>();


    /**
     * 
     * @return
     *     The data
     */
    public List<ToGetToGiveData> getData() {
        return data;
    }

    /**
     * 
     * @param data
     *     The data
     */
    public void setData(List<ToGetToGiveData> data) {
        this.data = data;
    }

    /**
     * 
     * @return
     *     The selected
     */
    public String getSelected() {
        return selected;
    }

    /**
     * 
     * @param selected
     *     The selected
     */
    public void setSelected(String selected) {
        this.selected = selected;
    }



}
