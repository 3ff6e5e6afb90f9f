package com.torvino.Response.widgetresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A section of the user journey wizard: its header and questions.
 */
public class WizardSection {

    @Expose
    @SerializedName("header")
    private String header;
    @Expose
    @SerializedName("options")
    private List<Option> options = new ArrayList<Option>();

    /**
     * @return The header
     */
    public String getHeader() {
        return header;
    }

    /**
     * @param header The header
     */
    public void setHeader(String header) {
        this.header = header;
    }

    /**
     * @return The options
     */
    public List<Option> getOptions() {
        return options;
    }

    /**
     * @param options The options
     */
    public void setOptions(List<Option> options) {
        this.options = options;
    }
}
