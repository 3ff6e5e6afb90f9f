// Stands in for the QuickBlox Android SDK 2.x (com.quickblox.chat.model.QBDialog).
package com.quickblox.chat.model;

import java.util.ArrayList;

/**
 * A dialog: its id, name, type, room JID (groups) and occupants' ids.
 */
public class QBDialog {
    private String dialogId;
    private String name;
    private QBDialogType type;
    private String roomJid;
    private ArrayList<Integer> occupantsIds = new ArrayList<>();

    public QBDialog() {
    }

    public String getDialogId() {
        return dialogId;
    }

    public void setDialogId(String dialogId) {
        this.dialogId = dialogId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public QBDialogType getType() {
        return type;
    }

    public void setType(QBDialogType type) {
        this.type = type;
    }

    public String getRoomJid() {
        return roomJid;
    }

    public void setRoomJid(String roomJid) {
        this.roomJid = roomJid;
    }

    public ArrayList<Integer> getOccupants() {
        return occupantsIds;
    }

    public void setOccupantsIds(ArrayList<Integer> occupantsIds) {
        this.occupantsIds = occupantsIds;
    }

    @Override
    public String toString() {
        return "QBDialog{dialogId='" + dialogId + "', name='" + name + "', type=" + type
                + ", roomJid='" + roomJid + "', occupantsIds=" + occupantsIds + "}";
    }
}
