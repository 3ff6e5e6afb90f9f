package com.torvino.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One chat of the user: a member, panel or pathfinder chat, or a group chat (with its group type,
 * xmpp room jid and QuickBlox dialog id). Handed to the chat room as the "chat_member_info"
 * Parcelable.
 */
public class ChatItem implements Parcelable {

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("chat_type")
    private String chatType;
    @Expose
    @SerializedName("group_type")
    private String groupType;
    @Expose
    @SerializedName("xmpp_room_jid")
    private String xmppRoomJid;
    @Expose
    @SerializedName("occupants_ids")
    private List<Integer> occupantsIds;
    @Expose
    @SerializedName("photo")
    private String photo;
    @Expose
    @SerializedName("icon")
    private String icon;
    @Expose
    @SerializedName("last_message")
    private String lastMessage;
    @Expose
    @SerializedName("unread_messages_count")
    private Integer unreadMessagesCount;
    @Expose
    @SerializedName("user_id")
    private Integer userId;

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
     * @return The chatType
     */
    public String getChatType() {
        return chatType;
    }

    /**
     * @param chatType The chat_type
     */
    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    /**
     * @return The groupType
     */
    public String getGroupType() {
        return groupType;
    }

    /**
     * @param groupType The group_type
     */
    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    /**
     * @return The xmppRoomJid
     */
    public String getXmppRoomJid() {
        return xmppRoomJid;
    }

    /**
     * @param xmppRoomJid The xmpp_room_jid
     */
    public void setXmppRoomJid(String xmppRoomJid) {
        this.xmppRoomJid = xmppRoomJid;
    }

    /**
     * @return The occupantsIds
     */
    public List<Integer> getOccupantsIds() {
        return occupantsIds;
    }

    /**
     * @param occupantsIds The occupants_ids
     */
    public void setOccupantsIds(List<Integer> occupantsIds) {
        this.occupantsIds = occupantsIds;
    }

    /**
     * @return The photo
     */
    public String getPhoto() {
        return photo;
    }

    /**
     * @param photo The photo
     */
    public void setPhoto(String photo) {
        this.photo = photo;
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
     * @return The lastMessage
     */
    public String getLastMessage() {
        return lastMessage;
    }

    /**
     * @param lastMessage The last_message
     */
    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    /**
     * @return The unreadMessagesCount
     */
    public Integer getUnreadMessagesCount() {
        return unreadMessagesCount;
    }

    /**
     * @param unreadMessagesCount The unread_messages_count
     */
    public void setUnreadMessagesCount(Integer unreadMessagesCount) {
        this.unreadMessagesCount = unreadMessagesCount;
    }

    /**
     * @return The userId
     */
    public Integer getUserId() {
        return userId;
    }

    /**
     * @param userId The user_id
     */
    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel constructor reads the same values in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.chatType);
        dest.writeString(this.groupType);
        dest.writeString(this.xmppRoomJid);
        dest.writeList(this.occupantsIds);
        dest.writeString(this.photo);
        dest.writeString(this.icon);
        dest.writeString(this.lastMessage);
        dest.writeValue(this.unreadMessagesCount);
        dest.writeValue(this.userId);
    }

    public ChatItem() {
    }

    protected ChatItem(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.chatType = in.readString();
        this.groupType = in.readString();
        this.xmppRoomJid = in.readString();
        this.occupantsIds = new ArrayList<Integer>();
        in.readList(this.occupantsIds, Integer.class.getClassLoader());
        this.photo = in.readString();
        this.icon = in.readString();
        this.lastMessage = in.readString();
        this.unreadMessagesCount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.userId = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Parcelable.Creator<ChatItem> CREATOR = new Parcelable.Creator<ChatItem>() {
        @Override
        public ChatItem createFromParcel(Parcel source) {
            return new ChatItem(source);
        }

        @Override
        public ChatItem[] newArray(int size) {
            return new ChatItem[size];
        }
    };
}
