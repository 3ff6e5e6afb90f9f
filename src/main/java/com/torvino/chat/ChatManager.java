/*
 * Contract for sending a QuickBlox message and releasing resources, both able to throw XMPP
 * errors.
 */
package com.torvino.chat;

import com.quickblox.chat.model.QBChatMessage;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;

public interface ChatManager {
    void release() throws XMPPException;
    void sendMessage(QBChatMessage message) throws XMPPException, SmackException.NotConnectedException;
}
