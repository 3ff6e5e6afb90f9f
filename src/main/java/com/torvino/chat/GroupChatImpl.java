/*
 * Wraps one group room for this app's chat screens. joinGroupChat builds the room from the
 * dialog's room JID, attaches the forwarding listener and joins. It reports the outcome through
 * the caller's callback and detaches the listener if the join fails. Incoming messages pass
 * through mGroupChatMessageListener to the QBChatMessageListener given to the constructor.
 * sendMessage and release act only on a room set by joinGroupChat, so it must be called first.
 */
package com.torvino.chat;

import android.os.Bundle;

import com.torvino.util.Logger;
import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBGroupChat;
import com.quickblox.chat.exception.QBChatException;
import com.quickblox.chat.listeners.QBMessageListener;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.chat.model.QBDialog;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;

/**
 * The chat of a group dialog's room. Every message of the room, the user's own included, goes to
 * the listener on the main thread.
 */
public class GroupChatImpl implements Chat {
    private static final String TAG = "GroupChatImpl";

    private final QBChatMessageListener mChatMessageListener;
    /**
     * Null until joinGroupChat runs; each later call replaces it, and sendMessage and release then
     * act on the newest room.
     */
    private QBGroupChat mGroupChat;

    public GroupChatImpl(QBChatMessageListener chatMessageListener) {
        mChatMessageListener = chatMessageListener;
    }

    /**
     * Joins the room of the dialog's room JID; the callback tells whether that worked.
     */
    public void joinGroupChat(QBDialog dialog, final QBEntityCallback<Void> callback) {
        mGroupChat = QBChatService.getInstance().getGroupChatManager().createGroupChat(dialog.getRoomJid());
        // Attached before join so that messages delivered as soon as the room is joined reach the
        // listener.
        mGroupChat.addMessageListener(mGroupChatMessageListener);
        mGroupChat.join(new QBEntityCallback<Void>() {
            @Override
            public void onSuccess(Void result, Bundle bundle) {
                Logger.info(TAG, "Joined " + mGroupChat.getJid());
                callback.onSuccess(result, bundle);
            }

            @Override
            public void onError(QBResponseException e) {
                // Detached on failure so the failed room forwards nothing to mChatMessageListener.
                mGroupChat.removeMessageListener(mGroupChatMessageListener);
                callback.onError(e);
            }
        });
    }

    /**
     * Shared by join, failure and release so the same instance can be removed again.
     */
    private QBMessageListener<QBGroupChat> mGroupChatMessageListener =
            new QBMessageListener<QBGroupChat>() {
                @Override
                public void processMessage(QBGroupChat groupChat, QBChatMessage chatMessage) {
                    mChatMessageListener.onQBChatMessageReceived(groupChat, chatMessage);
                }

                @Override
                public void processError(QBGroupChat groupChat, QBChatException error,
                                         QBChatMessage originMessage) {
                    // Per-message errors are only logged and never passed to mChatMessageListener.
                    Logger.error(TAG, "Error while sending message", error);
                }
            };

    /**
     * Leaves the room.
     */
    @Override
    public void release() throws XMPPException {
        // Before any joinGroupChat call, release does nothing.
        if (mGroupChat != null) {
            mGroupChat.removeMessageListener(mGroupChatMessageListener);
            mGroupChat.leave();
        }
    }

    /**
     * Throws NotConnectedException until the room is joined.
     */
    @Override
    public void sendMessage(QBChatMessage message)
            throws XMPPException, SmackException.NotConnectedException {
        // Guards against sending before joinGroupChat has set the room.
        if (mGroupChat == null) {
            throw new SmackException.NotConnectedException();
        }
        mGroupChat.sendMessage(message);
    }
}
