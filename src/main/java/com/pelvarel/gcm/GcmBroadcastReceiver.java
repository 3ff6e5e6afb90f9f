package com.pelvarel.gcm;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Subclasses only choose the target service, through getComponentName.
 */
public abstract class GcmBroadcastReceiver extends WakefulBroadcastReceiver
{
	public GcmBroadcastReceiver()
	{
		super();
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// The subclass names the service that will handle the intent.
		ComponentName comp = getComponentName(context);

		// Start the service, keeping the device awake while it
		// is launching.
		startWakefulService(context, (intent.setComponent(comp)));
		// Tells the sender of an ordered broadcast that the intent was handled.
		setResultCode(Activity.RESULT_OK);
	}
	
	/**
	 * The component returned here receives the intent and must call completeWakefulIntent to
	 * release the wake lock.
	 */
	public abstract ComponentName getComponentName(Context context);
}
