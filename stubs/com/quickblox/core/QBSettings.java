// Stands in for the QuickBlox Android SDK 2.x (com.quickblox.core.QBSettings): the application's
// credentials, sent along when a session is created.
package com.quickblox.core;

import android.content.Context;

/**
 * Holds the application id, authorization key and secret, and the account key.
 */
public class QBSettings {
    private static QBSettings sInstance;

    private String applicationId;
    private String authorizationKey;
    private String authorizationSecret;
    private String accountKey;

    private QBSettings() {
    }

    public static synchronized QBSettings getInstance() {
        if (sInstance == null) {
            sInstance = new QBSettings();
        }
        return sInstance;
    }

    public void init(Context context, String applicationId, String authorizationKey,
                     String authorizationSecret) {
        this.applicationId = applicationId;
        this.authorizationKey = authorizationKey;
        this.authorizationSecret = authorizationSecret;
    }

    public void setAccountKey(String accountKey) {
        this.accountKey = accountKey;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getAuthorizationKey() {
        return authorizationKey;
    }
}
