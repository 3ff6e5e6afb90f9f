package com.torvino.Response.widgetresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The four sections of the user journey wizard. Its JSON names match WizardResponse's, as its
 * JSON is saved to the wizard file and read back as a WizardResponse.
 */
public class UserJourneyData {

    @Expose
    @SerializedName("business")
    private Business business;
    @Expose
    @SerializedName("connecting")
    private Connecting connecting;
    @Expose
    @SerializedName("contributing")
    private Contributing contributing;
    @Expose
    @SerializedName("developling")
    private Developling developling;
    @Expose
    @SerializedName("updated")
    private Integer updated;

    /**
     * @return The business
     */
    public Business getBusiness() {
        return business;
    }

    /**
     * @param business The business
     */
    public void setBusiness(Business business) {
        this.business = business;
    }

    /**
     * @return The connecting
     */
    public Connecting getConnecting() {
        return connecting;
    }

    /**
     * @param connecting The connecting
     */
    public void setConnecting(Connecting connecting) {
        this.connecting = connecting;
    }

    /**
     * @return The contributing
     */
    public Contributing getContributing() {
        return contributing;
    }

    /**
     * @param contributing The contributing
     */
    public void setContributing(Contributing contributing) {
        this.contributing = contributing;
    }

    /**
     * @return The developling
     */
    public Developling getDevelopling() {
        return developling;
    }

    /**
     * @param developling The developling
     */
    public void setDevelopling(Developling developling) {
        this.developling = developling;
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
}
