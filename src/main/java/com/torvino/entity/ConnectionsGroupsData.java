/*
 * Holds a record of identity, profile and chat strings, a list of occupant ids and a status icon
 * with a limit, and moves it between Android components as a Parcel. writeToParcel and the
 * protected Parcel constructor are a matched pair that write and read the fields in one fixed
 * order, and CREATOR is how the platform reaches that constructor. Only statusIcon and statusLimit
 * carry Gson annotations naming their JSON keys.
 */
package com.torvino.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ConnectionsGroupsData implements Parcelable {
    /**
     * Each string starts null, and writeString with readString carries a null through unchanged.
     */
    private String id, name, position, company, type, icon, toGet, toGive, bio, chatId;
    private String xmppRoomJid, groupType;
    /**
     * getOccupants returns this same list, so a caller's edits change this object.
     */
    private ArrayList<Integer> occupantsIds;

    @Expose
    @SerializedName("status_icon")
    private String statusIcon;

    @Expose
    @SerializedName("status_limit")
    private Integer statusLimit;
    /**
     * Not written to the Parcel, so an instance rebuilt through CREATOR starts with false.
     */
    private boolean isStatusIconVisible;

    public ConnectionsGroupsData() {
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getToGet() {
        return toGet;
    }

    public void setToGet(String toGet) {
        this.toGet = toGet;
    }

    public String getToGive() {
        return toGive;
    }

    public void setToGive(String toGive) {
        this.toGive = toGive;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Returns 0 since no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public void setOccupantsIds(ArrayList<Integer> occupantsIds) {
        this.occupantsIds = occupantsIds;
    }

    public ArrayList<Integer> getOccupants() {
        return occupantsIds;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public String getXmppRoomJid() {
        return xmppRoomJid;
    }

    public void setXmppRoomJid(String xmppRoomJid) {
        this.xmppRoomJid = xmppRoomJid;
    }

    public String getStatusIcon() {
        return statusIcon;
    }

    public void setStatusIcon(String statusIcon) {
        this.statusIcon = statusIcon;
    }

    public Integer getStatusLimit() {
        return statusLimit;
    }

    public void setStatusLimit(Integer statusLimit) {
        this.statusLimit = statusLimit;
    }

    public boolean isStatusIconVisible() {
        return isStatusIconVisible;
    }

    public void setStatusIconVisible(boolean statusIconVisible) {
        isStatusIconVisible = statusIconVisible;
    }

    /**
     * Adding, removing or reordering a write here needs the same change in the Parcel constructor,
     * or every later read lands on the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.position);
        dest.writeString(this.company);
        dest.writeString(this.type);
        dest.writeString(this.icon);
        dest.writeString(this.toGet);
        dest.writeString(this.toGive);
        dest.writeString(this.bio);
        dest.writeString(this.chatId);
        // writeList stores a count and then each Integer with a type tag: ids 4, 7 and 9 become a
        // count of 3 and three tagged ints, and a null list becomes a count of -1.
        dest.writeList(this.occupantsIds);
        dest.writeString(this.groupType);
        // writeValue puts a type tag before the string, so this slot must be read with readValue.
        dest.writeValue(this.xmppRoomJid);
        dest.writeString(this.statusIcon);
        // writeValue also takes a null Integer, which an unboxing writeInt call could not.
        dest.writeValue(this.statusLimit);
    }

    protected ConnectionsGroupsData(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.position = in.readString();
        this.company = in.readString();
        this.type = in.readString();
        this.icon = in.readString();
        this.toGet = in.readString();
        this.toGive = in.readString();
        this.bio = in.readString();
        this.chatId = in.readString();
        // readList appends into the list it is given, so a fresh one is needed; a count of -1
        // appends nothing, making a null list come back empty.
        this.occupantsIds = new ArrayList<>();
        in.readList(this.occupantsIds, Integer.class.getClassLoader());
        this.groupType = in.readString();
        this.xmppRoomJid = (String) in.readValue(Integer.class.getClassLoader());
        this.statusIcon = in.readString();
        this.statusLimit = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Used by the platform to rebuild instances and to allocate typed arrays of them.
     */
    public static final Creator<ConnectionsGroupsData> CREATOR = new Creator<ConnectionsGroupsData>() {
        @Override
        public ConnectionsGroupsData createFromParcel(Parcel source) {
            return new ConnectionsGroupsData(source);
        }

        @Override
        public ConnectionsGroupsData[] newArray(int size) {
            return new ConnectionsGroupsData[size];
        }
    };
}
