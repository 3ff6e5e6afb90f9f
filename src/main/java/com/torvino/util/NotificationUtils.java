/*
 * Posts one notification built on a custom RemoteViews layout whose text view shows the message.
 * Tapping it opens the given Activity class, passing the push type, message, receiver id and user
 * id as extras. The notification id serves as both the PendingIntent request code and the
 * NotificationManager id. Posting again with the same id therefore replaces that notification and
 * refreshes its extras, while different ids stay side by side.
 */
package com.torvino.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.annotation.DrawableRes;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.torvino.R;

public class NotificationUtils {

    public static void showNotification(Context context, Class<? extends Activity> cls,
                                        String gcmType, String message, String receiverId, String userId,
                                        @DrawableRes int resIcon, int notificationId) {
        RemoteViews mContentView = new RemoteViews(context.getPackageName(), R.layout.layout_app_notification);

        Intent resultIntent = new Intent(context, cls);

        resultIntent.putExtra(GcmConsts.GCM_TYPE, gcmType);
        resultIntent.putExtra(GcmConsts.EXTRA_GCM_MESSAGE, message);
        resultIntent.putExtra(GcmConsts.GCM_RECIVER_ID, receiverId);
        resultIntent.putExtra(GcmConsts.GCM_USER_ID, userId);
        // If an instance of cls is already in the task, the activities above it are cleared.
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // PendingIntent matching ignores extras, so the request code is the notification's id: each
        // notification keeps its own extras instead of one shared intent per target class.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, notificationId, resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // setAutoCancel removes the notification once it is tapped; DEFAULT_ALL applies the
        // default sound, vibration and lights; setWhen stamps the posting time and setShowWhen
        // displays it.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.logo)
                .setContentIntent(resultPendingIntent)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)
                .setContent(mContentView)
                .setWhen(System.currentTimeMillis())
                .setStyle(new NotificationCompat.BigTextStyle())
        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),R.mipmap.logo)).setShowWhen(true);

        // Runs after setContent, yet the text still appears, because the builder keeps this same
        // RemoteViews object and only uses it in build below.
        mContentView.setTextViewText(R.id.notification_txt, message);

        NotificationManager mNotificationManager = (NotificationManager) context.
                getSystemService(Context.NOTIFICATION_SERVICE);

        // Posting with an id that is already shown replaces that notification rather than adding
        // another.
        mNotificationManager.notify(notificationId, mBuilder.build());
    }

}
