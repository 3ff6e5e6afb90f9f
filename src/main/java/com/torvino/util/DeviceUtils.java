package com.torvino.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.torvino.ui.application.IODApplication;

public class DeviceUtils {


    /**
     * Get uid of the device, falling back to the Android id.
     * Requires android.permission.READ_PHONE_STATE for the device id.
     *
     * @return device uid
     */
    public static String getDeviceUid() {
        // TextUtils.isEmpty covers both null and "", so either one falls back to ANDROID_ID, and
        // the returned value can come from two sources.
        Context context = IODApplication.getInstance();

        TelephonyManager telephonyManager=(TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String uid = telephonyManager.getDeviceId();
        if (TextUtils.isEmpty(uid)) {
            uid = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }

        return uid;
    }
}
