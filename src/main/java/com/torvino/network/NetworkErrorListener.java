/*
 * Turns a failed Volley request into a message for the user and hands it back to the screen that
 * made the request, tagged with the int action id given at construction.
 */
package com.torvino.network;

import android.content.Context;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.torvino.R;
import com.torvino.util.Logger;
import com.pelvarel.ui.IScreen;

public class NetworkErrorListener implements Response.ErrorListener {

    private static final String TAG = "NetworkErrorListener";

    private int mActionID;

    private IScreen mScreen;

    private Context mContext;

    public NetworkErrorListener(Context context, IScreen screen, int _actionID) {
        mContext = context;
        mScreen = screen;
        this.mActionID = _actionID;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // No connection, server error and timeout each map to a string resource. Any other
        // VolleyError leaves the message empty, so the screen gets "" rather than null.
        String errorMesssage = "";
        if (error instanceof NoConnectionError) {
            errorMesssage = mContext.getString(R.string.no_network_error);
        } else if (error instanceof ServerError) {
            errorMesssage = mContext.getString(R.string.server_error);
        } else if (error instanceof TimeoutError) {

            errorMesssage = mContext.getString(R.string.timeout_error);

        }
        Logger.error(TAG, "Network Error:: ", error);
        Logger.error(TAG, "Network Error Cause:: " + error.toString() + "==" + mScreen.getClass().getSimpleName() + "==" + mActionID);
        // updateUi is called with false as its first argument for every kind of error.
        mScreen.updateUi(false, mActionID, errorMesssage);
    }
}
