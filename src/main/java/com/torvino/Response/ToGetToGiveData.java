package com.torvino.Response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One "to get" or "to give" option: its id, label, update time and whether the user picked it.
 */
public class ToGetToGiveData {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("label")
    @Expose
    private String label;
    @SerializedName("updated")
    @Expose
    private Integer updated;
    @SerializedName("is_selected")
    @Expose
    private boolean is_selected;

    /**
     * @return The id
     */
    public String getId() {
        return id;
    }

    /**
     * @param id The id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return The label
     */
    public String getLabel() {
        return label;
    }

    /**
     * @param label The label
     */
    public void setLabel(String label) {
        this.label = label;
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

    /**
     * @return The is_selected
     */
    public boolean getIs_selected() {
        return is_selected;
    }

    /**
     * @param is_selected The is_selected
     */
    public void setIs_selected(boolean is_selected) {
        this.is_selected = is_selected;
    }
}
