package com.torvino.Response.widgetresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One wizard question: its header, the key its answer is posted under, the ids already picked
 * (comma separated, e.g. "3, 7") and the tags it offers.
 */
public class Option {

    @Expose
    @SerializedName("header")
    private String header;
    @Expose
    @SerializedName("key")
    private String key;
    @Expose
    @SerializedName("selected")
    private String selected;
    @Expose
    @SerializedName("options")
    private List<Option_> options = new ArrayList<Option_>();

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
     * @return The key
     */
    public String getKey() {
        return key;
    }

    /**
     * @param key The key
     */
    public void setKey(String key) {
        this.key = key;
    }

    /**
     * @return The selected
     */
    public String getSelected() {
        return selected;
    }

    /**
     * @param selected The selected
     */
    public void setSelected(String selected) {
        this.selected = selected;
    }

    /**
     * @return The options
     */
    public List<Option_> getOptions() {
        return options;
    }

    /**
     * @param options The options
     */
    public void setOptions(List<Option_> options) {
        this.options = options;
    }
}
