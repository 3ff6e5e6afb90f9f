// Stands in for the QuickBlox Android SDK 2.x (com.quickblox.chat.QBChatService). The chat
// "connection" is a poll: once logged in, new messages of the user's dialogs are fetched from
// GET /chat/Message/new.json every second and handed to the chats' listeners.
package com.quickblox.chat;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.chat.model.QBDialog;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.request.QBRequestGetBuilder;
import com.quickblox.core.rest.QBRestClient;
import com.quickblox.users.model.QBUser;

import org.jivesoftware.smack.ConnectionListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Chat login and the chat managers, and the dialog and message requests. Connection listeners are
 * called on the main thread with a null connection, since no XMPP connection exists.
 */
public class QBChatService {
    private static final String TAG = "QBChatService";
    private static final long POLL_INTERVAL_MS = 1000L;

    private static QBChatService sInstance;
    private static boolean sInitialized;

    private final List<ConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private volatile boolean loggedIn;
    private volatile boolean reconnectionAllowed;
    private volatile boolean connectionLost;
    private QBUser user;
    private QBPrivateChatManager privateChatManager;
    private QBGroupChatManager groupChatManager;
    private ScheduledExecutorService poller;
    /** Id of the last message seen; "" when the server had none at login. */
    private volatile String lastMessageId;

    private QBChatService() {
    }

    public static synchronized QBChatService getInstance() {
        if (sInstance == null) {
            sInstance = new QBChatService();
        }
        return sInstance;
    }

    public static boolean isInitialized() {
        return sInitialized;
    }

    public static void init(Context context) {
        sInitialized = true;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public QBUser getUser() {
        return user;
    }

    /** Null until logged in. */
    public QBPrivateChatManager getPrivateChatManager() {
        return privateChatManager;
    }

    /** Null until logged in. */
    public QBGroupChatManager getGroupChatManager() {
        return groupChatManager;
    }

    public void addConnectionListener(ConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public void removeConnectionListener(ConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    /**
     * Whether polling goes on after a failed poll; without it the chat is logged out.
     */
    public void setReconnectionAllowed(boolean allowed) {
        reconnectionAllowed = allowed;
    }

    /**
     * Logs the user (with the id of the current session) in to chat: takes the server's last
     * message id as the starting point, makes the chat managers, tells the connection listeners,
     * and starts polling for new messages.
     */
    public void login(final QBUser qbUser, final QBEntityCallback<Void> callback) {
        QBRestClient.perform(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                lastMessageId = fetchNewMessages(null).get("last_id").getAsString();
                return null;
            }
        }, new QBEntityCallback<Void>() {
            @Override
            public void onSuccess(Void result, Bundle params) {
                if (loggedIn) {
                    // a login that overlapped an earlier one: that one's poll already runs
                    callback.onSuccess(null, params);
                    return;
                }
                user = qbUser;
                privateChatManager = new QBPrivateChatManager();
                groupChatManager = new QBGroupChatManager();
                loggedIn = true;
                for (ConnectionListener listener : connectionListeners) {
                    listener.connected(null);
                    listener.authenticated(null, false);
                }
                poller = Executors.newSingleThreadScheduledExecutor();
                poller.scheduleWithFixedDelay(new Runnable() {
                    @Override
                    public void run() {
                        poll();
                    }
                }, POLL_INTERVAL_MS, POLL_INTERVAL_MS, TimeUnit.MILLISECONDS);
                callback.onSuccess(null, params);
            }

            @Override
            public void onError(QBResponseException e) {
                callback.onError(e);
            }
        });
    }

    private JsonObject fetchNewMessages(String afterId) throws QBResponseException {
        Map<String, String> params = new LinkedHashMap<>();
        if (afterId != null) {
            params.put("after_id", afterId);
        }
        return QBRestClient.request("GET", "/chat/Message/new.json", params, null).getAsJsonObject();
    }

    /**
     * One poll, on the poller's thread. Each new message goes, on the main thread, to the private
     * chat of its sender or, when it carries a room JID, to that room's group chat.
     */
    private void poll() {
        try {
            JsonObject answer = fetchNewMessages(lastMessageId);
            lastMessageId = answer.get("last_id").getAsString();
            for (JsonElement item : answer.getAsJsonArray("items")) {
                final QBChatMessage message = ChatJson.message(item.getAsJsonObject());
                final String roomJid = QBRestClient.string(item.getAsJsonObject(), "xmpp_room_jid");
                QBRestClient.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (roomJid == null) {
                            privateChatManager.deliver(message);
                        } else {
                            groupChatManager.deliver(roomJid, message);
                        }
                    }
                });
            }
            if (connectionLost) {
                connectionLost = false;
                QBRestClient.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        for (ConnectionListener listener : connectionListeners) {
                            listener.reconnectionSuccessful();
                        }
                    }
                });
            }
        } catch (final QBResponseException e) {
            Log.e(TAG, "poll failed", e);
            if (!connectionLost) {
                connectionLost = true;
                if (!reconnectionAllowed) {
                    loggedIn = false;
                    poller.shutdown();
                }
                QBRestClient.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        for (ConnectionListener listener : connectionListeners) {
                            listener.connectionClosedOnError(e);
                        }
                    }
                });
            }
        }
    }

    /**
     * A page of the dialog's messages, by the builder's skip, limit and sort. The server marks
     * the messages answered as read by the user.
     */
    public static void getDialogMessages(final QBDialog dialog, final QBRequestGetBuilder builder,
                                         QBEntityCallback<ArrayList<QBChatMessage>> callback) {
        QBRestClient.perform(new Callable<ArrayList<QBChatMessage>>() {
            @Override
            public ArrayList<QBChatMessage> call() throws Exception {
                Map<String, String> params = new LinkedHashMap<>(builder.getParameters());
                params.put("chat_dialog_id", dialog.getDialogId());
                ArrayList<QBChatMessage> messages = new ArrayList<>();
                for (JsonElement item : QBRestClient.request("GET", "/chat/Message.json", params, null)
                        .getAsJsonObject().getAsJsonArray("items")) {
                    messages.add(ChatJson.message(item.getAsJsonObject()));
                }
                return messages;
            }
        }, callback);
    }

    /**
     * The user's dialogs of the type (any when null) that match the builder's filters.
     */
    public static void getChatDialogs(final QBDialogType type, final QBRequestGetBuilder builder,
                                      QBEntityCallback<ArrayList<QBDialog>> callback) {
        QBRestClient.perform(new Callable<ArrayList<QBDialog>>() {
            @Override
            public ArrayList<QBDialog> call() throws Exception {
                Map<String, String> params = new LinkedHashMap<>(builder.getParameters());
                if (type != null) {
                    params.put("type", String.valueOf(type.getCode()));
                }
                ArrayList<QBDialog> dialogs = new ArrayList<>();
                for (JsonElement item : QBRestClient.request("GET", "/chat/Dialog.json", params, null)
                        .getAsJsonObject().getAsJsonArray("items")) {
                    dialogs.add(ChatJson.dialog(item.getAsJsonObject()));
                }
                return dialogs;
            }
        }, callback);
    }

    /**
     * Marks the messages (all of the dialog's when null) as read by the user.
     */
    public static void markMessagesAsRead(final String dialogId, final Collection<String> messageIds,
                                          QBEntityCallback<Void> callback) {
        QBRestClient.perform(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                JsonObject body = new JsonObject();
                body.addProperty("chat_dialog_id", dialogId);
                body.addProperty("read", 1);
                String path = messageIds == null ? "/chat/Message.json"
                        : "/chat/Message/" + TextUtils.join(",", messageIds) + ".json";
                QBRestClient.request("PUT", path, null, body);
                return null;
            }
        }, callback);
    }
}
