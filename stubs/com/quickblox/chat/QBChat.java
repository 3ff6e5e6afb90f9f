// Stands in for the QuickBlox Android SDK 2.x (com.quickblox.chat.QBChat): what private and group
// chats share.
package com.quickblox.chat;

import com.google.gson.JsonObject;
import com.quickblox.chat.exception.QBChatException;
import com.quickblox.chat.listeners.QBMessageListener;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.rest.QBRestClient;

import org.jivesoftware.smack.SmackException;

import android.os.Bundle;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A chat with its message listeners.
 */
public abstract class QBChat<T extends QBChat> {
    private final List<QBMessageListener<T>> messageListeners = new CopyOnWriteArrayList<>();

    public abstract void sendMessage(QBChatMessage message) throws SmackException.NotConnectedException;

    public void addMessageListener(QBMessageListener<T> listener) {
        messageListeners.add(listener);
    }

    public void removeMessageListener(QBMessageListener<T> listener) {
        messageListeners.remove(listener);
    }

    /**
     * Hands a received message to the listeners; called on the main thread.
     */
    @SuppressWarnings("unchecked")
    void deliver(QBChatMessage message) {
        for (QBMessageListener<T> listener : messageListeners) {
            listener.processMessage((T) this, message);
        }
    }

    /**
     * Posts the message in the background; a failure goes to the listeners' processError.
     */
    void post(final QBChatMessage message, final JsonObject body)
            throws SmackException.NotConnectedException {
        if (!QBChatService.getInstance().isLoggedIn()) {
            throw new SmackException.NotConnectedException();
        }
        // The SDK sends chat messages over its XMPP connection; this stub posts them to the REST
        // API in the background instead. A failed post therefore reaches the listeners'
        // processError later, not sendMessage.
        QBRestClient.perform(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                QBRestClient.request("POST", "/chat/Message.json", null, body);
                return null;
            }
        }, new QBEntityCallback<Void>() {
            @Override
            public void onSuccess(Void result, Bundle params) {
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onError(QBResponseException e) {
                QBChatException error = new QBChatException(e.getMessage());
                for (QBMessageListener<T> listener : messageListeners) {
                    listener.processError((T) QBChat.this, error, message);
                }
            }
        });
    }
}
