/*
 * Receives GCM push messages and routes each by its "type" value, reading "message", "type",
 * "reciever_uid" and "uid" from the payload. For each type it first asks ActivityLifecycleHandler
 * whether the app is in the background. If it is not, the code either broadcasts an in-app intent
 * or opens InviteDialogActivity. If it is, the code calls showNotification and then
 * sendPushMessageBroadcast, which a subclass such as GcmPushListenerService supplies. Nothing is
 * kept between messages, so each call stands alone.
 */
package com.torvino.gcm;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;
import com.torvino.R;
import com.torvino.ui.activity.InviteDialogActivity;
import com.torvino.ui.application.ActivityLifecycleHandler;
import com.torvino.util.Logger;

public abstract class CoreGcmPushListenerService extends GcmListenerService {

    private static final String TAG = "CoreGcmPushListenerService";

    /**
     * A key missing from the bundle gives null from getString, and that null is passed on as is. A
     * null type matches no branch, because each comparison calls equals on the constant, so it
     * reaches the final branch and is handled as "events_regi".
     */
    @Override
    public void onMessageReceived(String from, Bundle bundle) {
        Logger.info(TAG, "bundle=>" + bundle);
        String message = bundle.getString("message");
        String gcmType = bundle.getString("type");
        String receiver_uid = bundle.getString("reciever_uid");
        String UID = bundle.getString("uid");


        Logger.info(TAG, "From: " + from);
        Logger.info(TAG, "Message: " + message);

        // Branch order matters: a type equal to the app's gcm_type string resource is caught here,
        // before any of the literal comparisons below.
        if (getString(R.string.gcm_type).equals(gcmType)) {

            // Every branch follows one rule. In the foreground it shows a dialog or sends a
            // broadcast to this app's own receivers. In the background it posts a notification and
            // also sends the local push broadcast.
            if (!ActivityLifecycleHandler.getInstance().isBackground()) {
                // The broadcast action is the resource string itself, so in-app receivers must
                // register for that same action; only the message is forwarded, not the two uid
                // values.
                Intent intent = new Intent(getString(R.string.gcm_type));
                Bundle bundleChat = new Bundle();
                bundleChat.putString("message", message);
                intent.putExtras(bundleChat);
                intent.setPackage(getPackageName());
                sendBroadcast(intent);

            } else {

                // In the background the notification is posted before the local broadcast, and
                // both get the raw message, which is null if the push had none.
                showNotification(message, gcmType, receiver_uid, UID);
                sendPushMessageBroadcast(message);
            }

        } else if ("request".equals(gcmType)) {

            if (!ActivityLifecycleHandler.getInstance().isBackground()) {

                // All four payload values reach InviteDialogActivity as extras, under the keys
                // they had in the push.
                Intent intent = new Intent(this, InviteDialogActivity.class);
                intent.putExtra("type", gcmType);
                intent.putExtra("message", message);
                intent.putExtra("reciever_uid", receiver_uid);
                intent.putExtra("uid", UID);
                // A Service has no task of its own, so Android requires FLAG_ACTIVITY_NEW_TASK for
                // startActivity from this context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                Logger.info(TAG, "GCM Received for AppConstant.GCM_TYPE_REQUEST");

            } else {
                showNotification(message, gcmType, receiver_uid, UID);
                sendPushMessageBroadcast(message);
            }

        } else if ("accepted".equals(gcmType)) {

            if (!ActivityLifecycleHandler.getInstance().isBackground()) {

                Intent intent = new Intent(this, InviteDialogActivity.class);
                // This extra is the only thing that sets the accepted branch apart from the
                // request branch; the other extras and the flag are the same.
                intent.putExtra("accepted", true);
                intent.putExtra("type", gcmType);
                intent.putExtra("message", message);
                intent.putExtra("reciever_uid", receiver_uid);
                intent.putExtra("uid", UID);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                showNotification(message, gcmType, receiver_uid, UID);
                sendPushMessageBroadcast(message);
            }
        } else if ("status_update".equals(gcmType)) {

            if (!ActivityLifecycleHandler.getInstance().isBackground()) {
                Intent intent = new Intent("status_update");
                Bundle bundleChat = new Bundle();
                bundleChat.putString("message", message);
                intent.putExtras(bundleChat);
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
            } else {
                showNotification(message, gcmType, receiver_uid, UID);
                sendPushMessageBroadcast(message);
            }
        } else if ("checkin".equals(gcmType)) {

            if (!ActivityLifecycleHandler.getInstance().isBackground()) {
                Intent intent = new Intent("checkin");
                Bundle bundleChat = new Bundle();
                bundleChat.putString("message", message);
                intent.putExtras(bundleChat);
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
            } else {
                showNotification(message, gcmType, receiver_uid, UID);
                sendPushMessageBroadcast(message);
            }
        } else {
            // Any other type is treated as an event registration push
            if (!ActivityLifecycleHandler.getInstance().isBackground()) {
                Intent intent = new Intent("events_regi");
                Bundle bundleChat = new Bundle();
                bundleChat.putString("message", message);
                // The type extra is set to "events_regi" rather than to the received type, so
                // listeners see one type for every unmatched push.
                bundleChat.putString("type", "events_regi");
                intent.putExtras(bundleChat);
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
            } else {
                // The notification also gets "events_regi" as its type, whatever type arrived,
                // null included.
                showNotification(message, "events_regi", receiver_uid, UID);
                sendPushMessageBroadcast(message);
            }
        }
    }

    /**
     * Runs after showNotification for each background push and receives only the message text.
     */
    protected abstract void sendPushMessageBroadcast(String message);

    /**
     * Receives the type, message and both uid values of a background push; for unmatched types the
     * type passed is "events_regi".
     */
    protected abstract void showNotification(String message, String gcmType, String receiver_uid, String UID);
}
