// Stands in for the QuickBlox Android SDK 2.x (com.quickblox.auth.model.QBSession).
package com.quickblox.auth.model;

/**
 * A user session: its token and the user's id.
 */
public class QBSession {
    private final String token;
    private final Integer userId;

    public QBSession(String token, Integer userId) {
        this.token = token;
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public Integer getUserId() {
        return userId;
    }
}
