/*
 * Contract for a chat that sends a QuickBlox message and releases itself, both able to throw XMPP
 * errors.
 */
package com.torvino.chat;

import com.quickblox.chat.model.QBChatMessage;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;

public interface Chat {
    void release() throws XMPPException;

    void sendMessage(QBChatMessage message)
            throws XMPPException, SmackException.NotConnectedException;
}
