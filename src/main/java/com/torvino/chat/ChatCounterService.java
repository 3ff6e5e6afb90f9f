/*
 * Started service that, from a Timer thread, broadcasts an empty intent every 5 seconds, beginning
 * immediately. The intent's action is the class simple name. onDestroy cancels the timer, which
 * stops further broadcasts.
 */
package com.torvino.chat;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.torvino.util.Logger;

import java.util.Timer;
import java.util.TimerTask;

public class ChatCounterService extends Service {
    private static final String TAG = "ChatCounterService";
    /**
     * Broadcast period in milliseconds.
     */
    private static final long TIME = 5000L;
    private Timer myTimer;

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.info(TAG, "Service");
        // Broadcast every 5 seconds
        myTimer = new Timer();
        // Zero delay sends the first broadcast at once; run executes on the Timer's own background
        // thread, not the main thread.
        myTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Logger.info(TAG, "after 5sec");
                sendBroadcast(new Intent(ChatCounterService.class.getSimpleName()));
            }
        }, 0L, TIME);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        myTimer.cancel();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
