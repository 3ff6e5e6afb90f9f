// Stand-in for Play Services' com.google.android.gms.gcm.GcmListenerService (not on the class path): a start
// intent with action com.google.android.c2dm.intent.RECEIVE hands its extras to onMessageReceived.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.WakefulBroadcastReceiver;

public abstract class GcmListenerService extends Service {

	private static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	private static final String EXTRA_FROM = "from";

	/**
	 * Called on a background thread with the message's data (its extras, without "from").
	 */
	public void onMessageReceived(String from, Bundle data) {
	}

	@Override
	public int onStartCommand(final Intent intent, int flags, final int startId) {
		if (intent == null || !ACTION_RECEIVE.equals(intent.getAction())) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Bundle data = intent.getExtras() != null ? intent.getExtras() : new Bundle();
					String from = data.getString(EXTRA_FROM);
					data.remove(EXTRA_FROM);
					onMessageReceived(from, data);
				} finally {
					WakefulBroadcastReceiver.completeWakefulIntent(intent);
					stopSelf(startId);
				}
			}
		}, "GcmListenerService").start();
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
