// Stands in for the QuickBlox Android SDK 2.x (com.quickblox.chat.QBPrivateChat).
package com.quickblox.chat;

import com.google.gson.JsonObject;
import com.quickblox.chat.model.QBChatMessage;

import org.jivesoftware.smack.SmackException;

/**
 * The one-to-one chat with one opponent. Sent messages go to the opponent only; the server keeps
 * them in the private dialog of the two.
 */
public class QBPrivateChat extends QBChat<QBPrivateChat> {
    private final int participant;

    QBPrivateChat(int participant) {
        this.participant = participant;
    }

    @Override
    public void sendMessage(QBChatMessage message) throws SmackException.NotConnectedException {
        JsonObject body = ChatJson.messageBody(message);
        body.addProperty("recipient_id", participant);
        post(message, body);
    }
}
