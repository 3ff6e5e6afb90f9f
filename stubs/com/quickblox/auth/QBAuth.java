// Stands in for the QuickBlox Android SDK 2.x (com.quickblox.auth.QBAuth): POST /session.json.
package com.quickblox.auth;

import com.google.gson.JsonObject;
import com.quickblox.auth.model.QBSession;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.QBSettings;
import com.quickblox.core.rest.QBRestClient;
import com.quickblox.users.model.QBUser;

import java.util.UUID;
import java.util.concurrent.Callable;

/**
 * Sessions. The token of the new session is used by every later request.
 */
public class QBAuth {

    private QBAuth() {
    }

    /**
     * Creates a session for the user's login and password.
     */
    public static void createSession(final QBUser user, QBEntityCallback<QBSession> callback) {
        // Unlike the QuickBlox SDK, which signs the session request with an HMAC-SHA1 signature
        // made from the application's authorization secret, this stub sends the request with no
        // signature.
        QBRestClient.perform(new Callable<QBSession>() {
            @Override
            public QBSession call() throws Exception {
                JsonObject body = new JsonObject();
                body.addProperty("application_id", QBSettings.getInstance().getApplicationId());
                body.addProperty("auth_key", QBSettings.getInstance().getAuthorizationKey());
                body.addProperty("timestamp", System.currentTimeMillis() / 1000);
                body.addProperty("nonce", UUID.randomUUID().toString());
                JsonObject login = new JsonObject();
                login.addProperty("login", user.getLogin());
                login.addProperty("password", user.getPassword());
                body.add("user", login);
                JsonObject session = QBRestClient.request("POST", "/session.json", null, body)
                        .getAsJsonObject().getAsJsonObject("session");
                String token = session.get("token").getAsString();
                QBRestClient.setToken(token);
                return new QBSession(token, session.get("user_id").getAsInt());
            }
        }, callback);
    }
}
