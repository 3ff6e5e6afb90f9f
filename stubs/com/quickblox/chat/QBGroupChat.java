// Stands in for the QuickBlox Android SDK 2.x (com.quickblox.chat.QBGroupChat).
package com.quickblox.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.rest.QBRestClient;

import org.jivesoftware.smack.SmackException;

import java.util.Collections;
import java.util.concurrent.Callable;

/**
 * The chat of a group dialog's room. Once joined, every message of the room reaches the listeners,
 * the user's own included.
 */
public class QBGroupChat extends QBChat<QBGroupChat> {
    private final String jid;
    private final QBGroupChatManager manager;
    private volatile String dialogId;
    private volatile boolean joined;

    QBGroupChat(String jid, QBGroupChatManager manager) {
        this.jid = jid;
        this.manager = manager;
    }

    public String getJid() {
        return jid;
    }

    public boolean isJoined() {
        return joined;
    }

    /**
     * Joins the room; it fails when no dialog the user may see has this room JID.
     */
    public void join(QBEntityCallback<Void> callback) {
        QBRestClient.perform(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                JsonArray items = QBRestClient.request("GET", "/chat/Dialog.json",
                        Collections.singletonMap("xmpp_room_jid", jid), null)
                        .getAsJsonObject().getAsJsonArray("items");
                if (items.size() == 0) {
                    throw new QBResponseException("Room " + jid + " not found");
                }
                dialogId = items.get(0).getAsJsonObject().get("_id").getAsString();
                joined = true;
                return null;
            }
        }, callback);
    }

    public void leave() {
        joined = false;
        manager.remove(this);
    }

    @Override
    public void sendMessage(QBChatMessage message) throws SmackException.NotConnectedException {
        if (!joined) {
            throw new SmackException.NotConnectedException("Room " + jid + " not joined");
        }
        JsonObject body = ChatJson.messageBody(message);
        body.addProperty("chat_dialog_id", dialogId);
        post(message, body);
    }
}
