// Stands in for the QuickBlox Android SDK 2.x (com.quickblox.chat.model.QBChatMessage).
package com.quickblox.chat.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A chat message: body, sender, recipient (private chats), dialog, send date in seconds, and
 * custom properties.
 */
public class QBChatMessage {
    private String id;
    private String dialogId;
    private String body;
    private Integer senderId;
    private Integer recipientId;
    private long dateSent;
    private final Map<String, String> properties = new LinkedHashMap<>();

    public QBChatMessage() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDialogId() {
        return dialogId;
    }

    public void setDialogId(String dialogId) {
        this.dialogId = dialogId;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public Integer getSenderId() {
        return senderId;
    }

    public void setSenderId(Integer senderId) {
        this.senderId = senderId;
    }

    public Integer getRecipientId() {
        return recipientId;
    }

    public void setRecipientId(Integer recipientId) {
        this.recipientId = recipientId;
    }

    public long getDateSent() {
        return dateSent;
    }

    public void setDateSent(long dateSent) {
        this.dateSent = dateSent;
    }

    public void setProperty(String name, String value) {
        properties.put(name, value);
    }

    public Object getProperty(String name) {
        return properties.get(name);
    }

    public Map<String, String> getProperties() {
        return properties;
    }

    @Override
    public String toString() {
        return "QBChatMessage{id='" + id + "', dialogId='" + dialogId + "', body='" + body
                + "', senderId=" + senderId + ", recipientId=" + recipientId + ", dateSent="
                + dateSent + ", properties=" + properties + "}";
    }
}
