package com.torvino.Response.pathfinder;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The user's path finder: uid, QuickBlox login, name, chat id, photo, bio and update time.
 */
public class Data {

    @Expose
    @SerializedName("uid")
    private String uid;
    @Expose
    @SerializedName("quickblox_login")
    private String quickbloxLogin;
    @Expose
    @SerializedName("quickblox_password")
    private String quickbloxPassword;
    @Expose
    @SerializedName("first_name")
    private String firstName;
    @Expose
    @SerializedName("last_name")
    private String lastName;
    @Expose
    @SerializedName("chat_id")
    private String chatId;
    @Expose
    @SerializedName("profile_pic")
    private String profilePic;
    @Expose
    @SerializedName("bio")
    private String bio;
    @Expose
    @SerializedName("updated")
    private Integer updated;

    /**
     * @return The uid
     */
    public String getUid() {
        return uid;
    }

    /**
     * @param uid The uid
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * @return The quickbloxLogin
     */
    public String getQuickbloxLogin() {
        return quickbloxLogin;
    }

    /**
     * @param quickbloxLogin The quickblox_login
     */
    public void setQuickbloxLogin(String quickbloxLogin) {
        this.quickbloxLogin = quickbloxLogin;
    }

    /**
     * @return The quickbloxPassword
     */
    public String getQuickbloxPassword() {
        return quickbloxPassword;
    }

    /**
     * @param quickbloxPassword The quickblox_password
     */
    public void setQuickbloxPassword(String quickbloxPassword) {
        this.quickbloxPassword = quickbloxPassword;
    }

    /**
     * @return The firstName
     */
    public String getFirstName() {
        return firstName;
    }

    /**
     * @param firstName The first_name
     */
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    /**
     * @return The lastName
     */
    public String getLastName() {
        return lastName;
    }

    /**
     * @param lastName The last_name
     */
    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * @return The chatId
     */
    public String getChatId() {
        return chatId;
    }

    /**
     * @param chatId The chat_id
     */
    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    /**
     * @return The profilePic
     */
    public String getProfilePic() {
        return profilePic;
    }

    /**
     * @param profilePic The profile_pic
     */
    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    /**
     * @return The bio
     */
    public String getBio() {
        return bio;
    }

    /**
     * @param bio The bio
     */
    public void setBio(String bio) {
        this.bio = bio;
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
