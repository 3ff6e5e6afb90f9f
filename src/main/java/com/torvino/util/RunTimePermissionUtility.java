package com.torvino.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Run-time permission checks and requests.
 */
public class RunTimePermissionUtility {

    private RunTimePermissionUtility() {
    }

    public static boolean doWeHaveReadPhonePermission(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The answer arrives in the activity's onRequestPermissionsResult under requestCode.
     */
    public static void requestReadPhonePermission(Activity activity, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, requestCode);
    }

    /**
     * After a refusal, explains why the permission is needed and asks again from OK. Shows nothing
     * once the user chose not to be asked again.
     */
    public static void showReasonBoxForReadPhoneStatePermission(final Activity activity, final int requestCode) {
        if (activity.isFinishing()
                || !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_PHONE_STATE)) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("Permission necessary")
                .setMessage("Phone state permission is necessary to receive chat notifications.")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestReadPhonePermission(activity, requestCode);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
