package com.torvino.util;

import android.bluetooth.BluetoothAdapter;

/**
 * Bluetooth helpers.
 */
public class BluetoothUtil {

    private static final String TAG = "BluetoothUtil";

    private BluetoothUtil() {
    }

    /**
     * Switches Bluetooth on or off. Returns false when the device has no Bluetooth, the switch was
     * refused, or the app may not switch it.
     */
    public static boolean setBluetooth(boolean enable) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            Logger.info(TAG, "No Bluetooth on this device");
            return false;
        }
        try {
            boolean isEnabled = adapter.isEnabled();
            if (enable && !isEnabled) {
                return adapter.enable();
            } else if (!enable && isEnabled) {
                return adapter.disable();
            }
            return true;
        } catch (SecurityException e) {
            // From Android 12 switching needs BLUETOOTH_CONNECT, and from 13 apps may not switch it.
            Logger.error(TAG, "Bluetooth switch not allowed", e);
            return false;
        }
    }
}
