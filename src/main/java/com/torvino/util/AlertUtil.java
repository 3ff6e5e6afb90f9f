/*
 * Static dialog helpers. showAlert builds a titled message box whose single OK button only closes
 * it. openImageDialog puts a tap-to-dismiss ImageView inside a full-screen dialog and lets Picasso
 * load the picture into it, with the user placeholder as fallback.
 */
package com.torvino.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.torvino.R;
import com.pelvarel.utils.StringUtils;

/**
 * Dialog helpers.
 */
public class AlertUtil {

    private AlertUtil() {
    }

    /**
     * A simple message dialog closed by OK.
     */
    public static void showAlert(Context context, String title, String msg) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Shows the picture at url full screen; a tap closes it. A null or empty url shows the default
     * user picture.
     */
    public static void openImageDialog(String url, Context context) {
        // The ImageView fills the dialog, and FIT_CENTER scales the picture to fit without
        // cropping while keeping its aspect ratio.
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (StringUtils.isNullOrEmpty(url)) {
            Picasso.with(context).load(R.mipmap.user).into(imageView);
        } else {
            // error() puts the placeholder in when the url fails to load. The dialog is shown
            // straight away, before Picasso has finished loading.
            Picasso.with(context).load(url).error(R.mipmap.user).into(imageView);
        }
        dialog.show();
    }
}
