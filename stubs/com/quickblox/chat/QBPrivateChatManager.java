// Stands in for the QuickBlox Android SDK 2.x (com.quickblox.chat.QBPrivateChatManager).
package com.quickblox.chat;

import com.google.gson.JsonObject;
import com.quickblox.chat.listeners.QBMessageListener;
import com.quickblox.chat.listeners.QBPrivateChatManagerListener;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.chat.model.QBDialog;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.rest.QBRestClient;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The logged-in user's private chats, one per opponent id.
 */
public class QBPrivateChatManager {
    private final Map<Integer, QBPrivateChat> chats = new ConcurrentHashMap<>();
    private final List<QBPrivateChatManagerListener> listeners = new CopyOnWriteArrayList<>();

    QBPrivateChatManager() {
    }

    /**
     * The private dialog with the opponent; the server answers the existing one if there is one.
     */
    public void createDialog(final int opponentId, QBEntityCallback<QBDialog> callback) {
        QBRestClient.perform(new Callable<QBDialog>() {
            @Override
            public QBDialog call() throws Exception {
                JsonObject body = new JsonObject();
                body.addProperty("type", QBDialogType.PRIVATE.getCode());
                body.addProperty("occupants_ids", String.valueOf(opponentId));
                return ChatJson.dialog(QBRestClient.request("POST", "/chat/Dialog.json", null, body)
                        .getAsJsonObject());
            }
        }, callback);
    }

    public void addPrivateChatManagerListener(QBPrivateChatManagerListener listener) {
        listeners.add(listener);
    }

    public void removePrivateChatManagerListener(QBPrivateChatManagerListener listener) {
        listeners.remove(listener);
    }

    public QBPrivateChat getChat(int opponentId) {
        return chats.get(opponentId);
    }

    public QBPrivateChat createChat(int opponentId, QBMessageListener<QBPrivateChat> listener) {
        QBPrivateChat chat = new QBPrivateChat(opponentId);
        if (listener != null) {
            chat.addMessageListener(listener);
        }
        chats.put(opponentId, chat);
        for (QBPrivateChatManagerListener managerListener : listeners) {
            managerListener.chatCreated(chat, true);
        }
        return chat;
    }

    /**
     * Hands a message from an opponent to that opponent's chat, creating it first if there is
     * none; called on the main thread.
     */
    void deliver(QBChatMessage message) {
        QBPrivateChat chat = chats.get(message.getSenderId());
        if (chat == null) {
            chat = new QBPrivateChat(message.getSenderId());
            chats.put(message.getSenderId(), chat);
            for (QBPrivateChatManagerListener listener : listeners) {
                listener.chatCreated(chat, false);
            }
        }
        chat.deliver(message);
    }
}
