// Stands in for the QuickBlox Android SDK 2.x
// (com.quickblox.chat.listeners.QBPrivateChatManagerListener).
package com.quickblox.chat.listeners;

import com.quickblox.chat.QBPrivateChat;

/**
 * Told of each private chat the manager creates: locally by createChat, or on a first message
 * from a new opponent.
 */
public interface QBPrivateChatManagerListener {
    void chatCreated(QBPrivateChat privateChat, boolean createdLocally);
}
