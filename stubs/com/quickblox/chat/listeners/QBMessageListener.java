// Stands in for the QuickBlox Android SDK 2.x (com.quickblox.chat.listeners.QBMessageListener).
package com.quickblox.chat.listeners;

import com.quickblox.chat.QBChat;
import com.quickblox.chat.exception.QBChatException;
import com.quickblox.chat.model.QBChatMessage;

/**
 * Messages of one chat, and errors of the messages sent in it; called on the main thread.
 */
public interface QBMessageListener<T extends QBChat> {
    void processMessage(T chat, QBChatMessage message);

    void processError(T chat, QBChatException error, QBChatMessage originMessage);
}
