/*
 * Deprecated singleton wrapping QuickBlox private chat. sendMemberMessage asks the server to
 * create a dialog with the opponent and registers the manager listener. It then reuses the local
 * private chat for that opponent, or creates one with the message listener, and sends the message.
 * When the other side opens a chat, chatCreated attaches the same message listener. Both listeners
 * only log what they receive. getCurrentUser returns the user held by the chat service singleton.
 */
package com.torvino.chat;

import android.os.Bundle;

import com.torvino.util.Logger;
import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBPrivateChat;
import com.quickblox.chat.QBPrivateChatManager;
import com.quickblox.chat.exception.QBChatException;
import com.quickblox.chat.listeners.QBMessageListener;
import com.quickblox.chat.listeners.QBPrivateChatManagerListener;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.chat.model.QBDialog;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.model.QBUser;

import org.jivesoftware.smack.SmackException;

@Deprecated
public class ChatHandler {
    private static final String TAG = "ChatHandler";

    private static ChatHandler sObj;

    private ChatHandler() {
    }

    /**
     * Creates the single instance lazily on the first call and returns that same object
     * afterwards.
     */
    public static ChatHandler getInstance() {
        if (sObj == null) {
            sObj = new ChatHandler();
        }
        return sObj;
    }

    public QBUser getCurrentUser() {
        return QBChatService.getInstance().getUser();
    }

    public void sendMemberMessage(int opponentId, QBChatMessage chatMessage) {
        QBPrivateChatManager privateChatManager =
                QBChatService.getInstance().getPrivateChatManager();
        // Dialog creation is asynchronous; the send below goes ahead without waiting for either
        // callback.
        privateChatManager.createDialog(opponentId, new QBEntityCallback<QBDialog>() {
            @Override
            public void onSuccess(QBDialog dialog, Bundle args) {
                Logger.info(TAG, "Message sent successfully");
            }

            @Override
            public void onError(QBResponseException errors) {
                Logger.error(TAG, "Error while create dialog=>", errors);
            }
        });
        QBChatService.getInstance()
                .getPrivateChatManager()
                .addPrivateChatManagerListener(privateChatManagerListener);

        try {
            QBPrivateChat privateChat = null;
            // Reusing an existing chat avoids creating a second one; only a newly created chat is
            // given the message listener here.
            privateChat = privateChatManager.getChat(opponentId);
            if (privateChat == null) {

                privateChat = privateChatManager.createChat(opponentId, privateChatMessageListener);
            }
            privateChat.sendMessage(chatMessage);
        } catch (SmackException.NotConnectedException e) {
            Logger.error(TAG, "Error while sending message", e);
        }
    }

    /**
     * Field initializers run during construction, so both listeners exist before getInstance
     * returns the object.
     */
    QBMessageListener<QBPrivateChat> privateChatMessageListener =
            new QBMessageListener<QBPrivateChat>() {
                @Override
                public void processMessage(QBPrivateChat privateChat, QBChatMessage chatMessage) {
                    Logger.info(TAG, "Message Received:" + chatMessage.toString());
                }

                @Override
                public void processError(QBPrivateChat privateChat, QBChatException error,
                                         QBChatMessage originMessage) {
                    Logger.error(TAG, "Message Received:",error);

                }
            };

    QBPrivateChatManagerListener privateChatManagerListener = new QBPrivateChatManagerListener() {
        @Override
        public void chatCreated(QBPrivateChat privateChat, boolean createdLocally) {
            // Locally created chats already got the listener through createChat, so only chats
            // opened by the other side need it attached here.
            if (!createdLocally) {
                privateChat.addMessageListener(privateChatMessageListener);
            } else {
                Logger.info(TAG, "Message Received:" + createdLocally);
            }

        }
    };
}
