package com.torvino.Response.widgetresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One tag a wizard question offers: its id and label.
 */
public class Option_ {

    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("option")
    private String option;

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
     * @return The option
     */
    public String getOption() {
        return option;
    }

    /**
     * @param option The option
     */
    public void setOption(String option) {
        this.option = option;
    }
}
