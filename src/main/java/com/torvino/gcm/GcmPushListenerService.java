/*
 * Supplies the two background actions for pushes. It picks which activity a notification opens and
 * posts the notification through NotificationUtils, and it re-sends the message as a local
 * broadcast with the action "new-push-event".
 */
package com.torvino.gcm;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.torvino.R;
import com.torvino.ui.activity.DirectoryDetailsActivty;
import com.torvino.ui.activity.HomeActivity;
import com.torvino.ui.activity.LoginActivity;
import com.torvino.ui.activity.SetStatusActivity;
import com.torvino.util.NotificationUtils;
import com.torvino.util.handler.SharedPrefHandler;

import java.util.Date;

public class GcmPushListenerService extends CoreGcmPushListenerService {

    private static final String TAG = "GcmPushListenerService";
    private static final int NOTIFICATION_ID = 1;

    @Override
    protected void showNotification(String message, String gcmType, String receiver_uid, String UID) {

        Class<? extends Activity> activity_mainScreen = HomeActivity.class;


        // Login state is checked first, and a logged-out user always gets LoginActivity. A
        // logged-in user gets DirectoryDetailsActivty for "request", SetStatusActivity for
        // "checkin" and HomeActivity for every other type; a null type keeps the initial
        // HomeActivity.
        if (SharedPrefHandler.getInstance(this).getBoolean("user_loged_in")) {
            if (gcmType != null) {
                if (gcmType.equals("request"))
                    activity_mainScreen = DirectoryDetailsActivty.class;
                else if (gcmType.equals("accepted"))
                    activity_mainScreen = HomeActivity.class;
                else if (gcmType.equals("checkin"))
                    activity_mainScreen = SetStatusActivity.class;
                else if (gcmType.equals("status_update"))
                    activity_mainScreen = HomeActivity.class;
                else
                    activity_mainScreen = HomeActivity.class;
            }
        } else {
            activity_mainScreen = LoginActivity.class;
        }

        // Notification id is taken from the last digits of the current time
        long millis = new Date().getTime();
        String millisText = String.valueOf(millis);
        // For example, if millis ends in 04217, the substring is "04217" and Integer.valueOf gives
        // 4217. Ids stay within 0 to 99999 and repeat every 100 seconds.
        String lastDigits = millisText.substring(millisText.length() - 5);
        int notificationId = Integer.valueOf(lastDigits);

        NotificationUtils.showNotification(this, activity_mainScreen, gcmType, message, receiver_uid, UID, R.mipmap.logo, notificationId);
    }

    @Override
    protected void sendPushMessageBroadcast(String message) {
        Intent gcmBroadcastIntent = new Intent("new-push-event");
        gcmBroadcastIntent.putExtra("message", message);
        // LocalBroadcastManager delivers only to receivers registered within this process, unlike
        // the system sendBroadcast calls in the base class.
        LocalBroadcastManager.getInstance(this).sendBroadcast(gcmBroadcastIntent);
    }
}
