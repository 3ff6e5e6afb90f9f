package com.torvino.Response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One group record from the group cache response, also read back from the group cache table.
 */
public class CacheGroupUpdatedData {

    @Expose
    @SerializedName("tid")
    private String tid;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("access")
    private Integer access;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("quickblox_gid")
    private String quickbloxGid;
    @Expose
    @SerializedName("quickblox_xmpp_room_jid")
    private String quickbloxXmppRoomJid;
    @Expose
    @SerializedName("members")
    private List<String> members;
    @Expose
    @SerializedName("icon")
    private String icon;
    @Expose
    @SerializedName("approval_timestamp")
    private Boolean approvalTimestamp;
    @Expose
    @SerializedName("updated")
    private Integer updated;

    /**
     * @return The tid
     */
    public String getTid() {
        return tid;
    }

    /**
     * @param tid The tid
     */
    public void setTid(String tid) {
        this.tid = tid;
    }

    /**
     * @return The name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name The name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return The access
     */
    public Integer getAccess() {
        return access;
    }

    /**
     * @param access The access
     */
    public void setAccess(Integer access) {
        this.access = access;
    }

    /**
     * @return The type
     */
    public String getType() {
        return type;
    }

    /**
     * @param type The type
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * @return The quickbloxGid
     */
    public String getQuickbloxGid() {
        return quickbloxGid;
    }

    /**
     * @param quickbloxGid The quickblox_gid
     */
    public void setQuickbloxGid(String quickbloxGid) {
        this.quickbloxGid = quickbloxGid;
    }

    /**
     * @return The quickbloxXmppRoomJid
     */
    public String getQuickbloxXmppRoomJid() {
        return quickbloxXmppRoomJid;
    }

    /**
     * @param quickbloxXmppRoomJid The quickblox_xmpp_room_jid
     */
    public void setQuickbloxXmppRoomJid(String quickbloxXmppRoomJid) {
        this.quickbloxXmppRoomJid = quickbloxXmppRoomJid;
    }

    /**
     * @return The members
     */
    public List<String> getMembers() {
        return members;
    }

    /**
     * @param members The members
     */
    public void setMembers(List<String> members) {
        this.members = members;
    }

    /**
     * @return The icon
     */
    public String getIcon() {
        return icon;
    }

    /**
     * @param icon The icon
     */
    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * @return The approvalTimestamp
     */
    public Boolean getApprovalTimestamp() {
        return approvalTimestamp;
    }

    /**
     * @param approvalTimestamp The approval_timestamp
     */
    public void setApprovalTimestamp(Boolean approvalTimestamp) {
        this.approvalTimestamp = approvalTimestamp;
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
