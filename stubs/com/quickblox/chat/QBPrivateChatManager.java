// Stands in for the QuickBlox Android SDK 2.x (com.quickblox.chat.QBPrivateChatManager).
package com.quickblox.chat;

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
                return ChatJson.createDialog(QBDialogType.PRIVATE, null, String.valueOf(opponentId));
            }
        }, callback);
    }

    public void addPrivateChatManagerListener(QBPrivateChatManagerListener listener) {
        listeners.add(listener);
    }

    public QBPrivateChat getChat(int opponentId) {
        return chats.get(opponentId);
    }

    public QBPrivateChat createChat(int opponentId, QBMessageListener<QBPrivateChat> listener) {
        return addChat(opponentId, listener, true);
    }

    /**
     * Hands a message from an opponent to that opponent's chat, creating it first if there is
     * none; called on the main thread.
     */
    void deliver(QBChatMessage message) {
        QBPrivateChat chat = chats.get(message.getSenderId());
        if (chat == null) {
            chat = addChat(message.getSenderId(), null, false);
        }
        chat.deliver(message);
    }

    /**
     * Makes the opponent's chat with the message listener, if any, keeps it and tells the
     * manager listeners; createdLocally is false for a chat made by an incoming message.
     */
    private QBPrivateChat addChat(int opponentId, QBMessageListener<QBPrivateChat> listener,
                                  boolean createdLocally) {
        QBPrivateChat chat = new QBPrivateChat(opponentId);
        if (listener != null) {
            chat.addMessageListener(listener);
        }
        chats.put(opponentId, chat);
        for (QBPrivateChatManagerListener managerListener : listeners) {
            managerListener.chatCreated(chat, createdLocally);
        }
        return chat;
    }
}
