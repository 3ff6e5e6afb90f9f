package com.torvino.Response.linkedin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The LinkedIn profile handed back by the LinkedIn login screen (extra "linkedInData"), under
 * LinkedIn's own profile field names.
 */
public class LinkedinLoginModel {

    @Expose
    @SerializedName("summary")
    private String summary;
    @Expose
    @SerializedName("pictureUrl")
    private String pictureUrl;

    /**
     * @return The summary
     */
    public String getSummary() {
        return summary;
    }

    /**
     * @param summary The summary
     */
    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * @return The pictureUrl
     */
    public String getPictureUrl() {
        return pictureUrl;
    }

    /**
     * @param pictureUrl The pictureUrl
     */
    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }
}
