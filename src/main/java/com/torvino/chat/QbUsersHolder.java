package com.torvino.chat;

import android.util.SparseArray;

import com.quickblox.users.model.QBUser;

import java.util.ArrayList;

/**
 * In-memory cache of QuickBlox users by id, shared by the chat room and its adapter.
 */
public class QbUsersHolder {

    private static QbUsersHolder sInstance;

    private final SparseArray<QBUser> mUsers = new SparseArray<>();

    private QbUsersHolder() {
    }

    /**
     * Lazily creates the single shared instance on first call.
     */
    public static synchronized QbUsersHolder getInstance() {
        if (sInstance == null) {
            sInstance = new QbUsersHolder();
        }
        return sInstance;
    }

    /**
     * Adds the users, replacing any cached one with the same id.
     */
    public void putUsers(ArrayList<QBUser> users) {
        for (QBUser user : users) {
            mUsers.put(user.getId(), user);
        }
    }

    /**
     * The cached user with this id, or null when not cached.
     */
    public QBUser getUserById(Integer id) {
        return mUsers.get(id);
    }
}
