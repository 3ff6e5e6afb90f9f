// Stands in for the QuickBlox Android SDK 2.x (com.quickblox.core.QBSettings): the application's
// credentials, sent along when a session is created.
package com.quickblox.core;

import android.content.Context;

/**
 * Holds the application id and authorization key; the secret and the account key are taken but
 * not kept, as the session request sends neither.
 */
public class QBSettings {
    private static QBSettings sInstance;

    private String applicationId;
    private String authorizationKey;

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
    }

    public void setAccountKey(String accountKey) {
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getAuthorizationKey() {
        return authorizationKey;
    }
}
