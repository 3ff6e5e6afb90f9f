/*
 * Callback contract receiving a QuickBlox chat and a message from it.
 */
package com.torvino.chat;

import com.quickblox.chat.QBChat;
import com.quickblox.chat.model.QBChatMessage;

public interface QBChatMessageListener {
    void onQBChatMessageReceived(QBChat chat, QBChatMessage message);
}
