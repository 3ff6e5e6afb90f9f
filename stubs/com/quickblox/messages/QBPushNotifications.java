// Stands in for the QuickBlox Android SDK 2.x (com.quickblox.messages.QBPushNotifications):
// POST /subscriptions.json.
package com.quickblox.messages;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.rest.QBRestClient;
import com.quickblox.messages.model.QBNotificationChannel;
import com.quickblox.messages.model.QBSubscription;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * Push subscriptions of the session's user.
 */
public class QBPushNotifications {

    private QBPushNotifications() {
    }

    /**
     * Subscribes the device; answers the user's subscriptions for it.
     */
    public static void createSubscription(final QBSubscription subscription,
                                          QBEntityCallback<ArrayList<QBSubscription>> callback) {
        QBRestClient.perform(new Callable<ArrayList<QBSubscription>>() {
            @Override
            public ArrayList<QBSubscription> call() throws Exception {
                JsonObject body = new JsonObject();
                body.addProperty("notification_channels",
                        subscription.getNotificationChannel().name().toLowerCase(Locale.US));
                JsonObject pushToken = new JsonObject();
                pushToken.addProperty("environment",
                        subscription.getEnvironment().name().toLowerCase(Locale.US));
                pushToken.addProperty("client_identification_sequence", subscription.getRegistrationID());
                body.add("push_token", pushToken);
                JsonObject device = new JsonObject();
                device.addProperty("platform", "android");
                device.addProperty("udid", subscription.getDeviceUdid());
                body.add("device", device);
                ArrayList<QBSubscription> subscriptions = new ArrayList<>();
                for (JsonElement item : QBRestClient.request("POST", "/subscriptions.json", null, body)
                        .getAsJsonArray()) {
                    JsonObject json = item.getAsJsonObject().getAsJsonObject("subscription");
                    QBSubscription answered = new QBSubscription();
                    answered.setId(json.get("id").getAsInt());
                    answered.setNotificationChannel(QBNotificationChannel.valueOf(json
                            .getAsJsonObject("notification_channel").get("name").getAsString()
                            .toUpperCase(Locale.US)));
                    answered.setDeviceUdid(QBRestClient.string(json.getAsJsonObject("device"), "udid"));
                    subscriptions.add(answered);
                }
                return subscriptions;
            }
        }, callback);
    }
}
