// Stands in for the QuickBlox Android SDK 2.x (com.quickblox.chat.QBGroupChatManager).
package com.quickblox.chat;

import android.text.TextUtils;

import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.chat.model.QBDialog;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.rest.QBRestClient;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Dialog creation and the logged-in user's group chats, one per room JID.
 */
public class QBGroupChatManager {
    private final Map<String, QBGroupChat> chats = new ConcurrentHashMap<>();

    QBGroupChatManager() {
    }

    /**
     * Creates the dialog on the server (the user is added to its occupants) and answers it with
     * its id and, for groups, its room JID. A private dialog that already exists is answered as is.
     */
    public void createDialog(final QBDialog dialog, QBEntityCallback<QBDialog> callback) {
        QBRestClient.perform(new Callable<QBDialog>() {
            @Override
            public QBDialog call() throws Exception {
                return ChatJson.createDialog(dialog.getType(), dialog.getName(),
                        TextUtils.join(",", dialog.getOccupants()));
            }
        }, callback);
    }

    /**
     * The group chat of the room, made if there is none yet; join it to receive its messages.
     */
    public QBGroupChat createGroupChat(String roomJid) {
        QBGroupChat chat = chats.get(roomJid);
        if (chat == null) {
            chat = new QBGroupChat(roomJid, this);
            chats.put(roomJid, chat);
        }
        return chat;
    }

    void remove(QBGroupChat chat) {
        chats.remove(chat.getJid());
    }

    /**
     * Hands a room's message to its chat if joined; called on the main thread.
     */
    void deliver(String roomJid, QBChatMessage message) {
        QBGroupChat chat = chats.get(roomJid);
        if (chat != null && chat.isJoined()) {
            chat.deliver(message);
        }
    }
}
