package com.torvino.chat;

import com.torvino.ui.activity.ChatRoomActivity;
import com.torvino.util.Logger;
import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBPrivateChat;
import com.quickblox.chat.QBPrivateChatManager;
import com.quickblox.chat.exception.QBChatException;
import com.quickblox.chat.listeners.QBMessageListener;
import com.quickblox.chat.model.QBChatMessage;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;

/**
 * The one-to-one chat of a chat room with one opponent. Messages from the opponent are shown in
 * the room; sent messages are not echoed, since the room shows them itself.
 */
public class PrivateChatManagerImpl implements ChatManager {
    private static final String TAG = "PrivateChatManagerImpl";

    private final ChatRoomActivity mActivity;
    private final QBPrivateChat mPrivateChat;

    /**
     * Reuses the opponent's chat if the chat service already has one. Needs the chat service
     * logged in, since the private chat manager exists only then.
     */
    public PrivateChatManagerImpl(ChatRoomActivity activity, int opponentId) {
        mActivity = activity;
        QBPrivateChatManager privateChatManager = QBChatService.getInstance().getPrivateChatManager();
        QBPrivateChat privateChat = privateChatManager.getChat(opponentId);
        if (privateChat == null) {
            privateChat = privateChatManager.createChat(opponentId, mPrivateChatMessageListener);
        } else {
            privateChat.addMessageListener(mPrivateChatMessageListener);
        }
        mPrivateChat = privateChat;
    }

    private QBMessageListener<QBPrivateChat> mPrivateChatMessageListener =
            new QBMessageListener<QBPrivateChat>() {
                @Override
                public void processMessage(QBPrivateChat privateChat, QBChatMessage chatMessage) {
                    Logger.info(TAG, "Message Received:" + chatMessage.toString());
                    mActivity.showMessage(chatMessage);
                }

                @Override
                public void processError(QBPrivateChat privateChat, QBChatException error,
                                         QBChatMessage originMessage) {
                    Logger.error(TAG, "Error while sending message", error);
                }
            };

    /**
     * Stops showing the opponent's messages in the room.
     */
    @Override
    public void release() throws XMPPException {
        mPrivateChat.removeMessageListener(mPrivateChatMessageListener);
    }

    @Override
    public void sendMessage(QBChatMessage message)
            throws XMPPException, SmackException.NotConnectedException {
        mPrivateChat.sendMessage(message);
    }
}
