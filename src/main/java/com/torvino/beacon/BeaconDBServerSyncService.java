/*
 * Uploads cached beacon log rows to the server, one row at a time, from a loop that polls the
 * local table every three seconds. onStartCommand starts the loop with checkDB. When no upload is
 * running, checkDB takes the first cached row and hands it to getData, which posts it. The reply
 * comes back through updateUi, which deletes the row on success. The empty-table, offline and
 * reply paths each schedule the next check, and the isUploading and mBeaconData fields carry the
 * current row between these calls.
 */
package com.torvino.beacon;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.torvino.database.BeaconMonitorLogTable;
import com.torvino.database.DBQueryListener;
import com.torvino.entity.IODBaseModel;
import com.torvino.network.NetworkAPI;
import com.torvino.network.NetworkErrorListener;
import com.torvino.ui.application.IODApplication;
import com.torvino.util.Logger;
import com.torvino.util.handler.SharedPrefHandler;
import com.pelvarel.ui.IScreen;
import com.pelvarel.utils.ConnectivityUtils;
import com.pelvarel.volley.ext.GsonObjectRequest;
import com.pelvarel.volley.ext.RequestManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Register background service for calling a given task again and again
 * after every fixed time interval
 */
public class BeaconDBServerSyncService extends Service implements IScreen {

    ////////////////////////////////////////////////////////////////////////
    // GLOBAL VARIABLES
    ////////////////////////////////////////////////////////////////////////
    String TAG = "BeaconDBServerSyncService";
    /**
     * Set from the moment a row is taken until updateUi or the offline branch clears it. While it
     * is set, checkDB only reschedules and sends nothing.
     */
    private boolean isUploading = false;
    /**
     * The row being uploaded. updateUi uses its primary key to delete it, so it must stay set
     * until the reply arrives.
     */
    private BeaconData mBeaconData;
    /**
     * Set in onDestroy. A check already posted, or posted by an upload still on its way, then does
     * nothing, so the loop ends with the service.
     */
    private boolean mDestroyed = false;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * called at the time of the service starts
     */

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        checkDB();
        // START_STICKY asks the system to restart the service after it is killed. Each start call
        // begins another check chain, and isUploading keeps those chains from sending two uploads
        // at once.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDestroyed = true;
    }

    /**
     * To check any inputs kept in the cache table.
     */

    private void checkDB() {

        BeaconMonitorLogTable beaconMonitorLogTable = BeaconMonitorLogTable.getInstance();
        List<BeaconData> arrayListBeaconLog = beaconMonitorLogTable.getBeacons();

        // A null result is treated like an empty table: wait and look again.
        if (arrayListBeaconLog == null) {
            scheduleDBCheck();
        } else {

            Log.d(TAG, "checkDB--arrListBeaconDataSize-->>" + arrayListBeaconLog.size());
            if (arrayListBeaconLog != null && arrayListBeaconLog.size() > 0) {

                if (isUploading == false) {

                    isUploading = true;
                    // Only the first row returned goes out per upload, and the rest wait for later
                    // checks. Each finished upload is followed by a three-second wait before the
                    // next row.
                    mBeaconData = arrayListBeaconLog.get(0);
                    // REQ_BEACON_STORE_LOG is the request type that updateUi switches on, so both
                    // must use the same value.
                    getData(NetworkAPI.REQ_BEACON_STORE_LOG);

                } else {
                    // An upload is still pending, so only look again later.
                    scheduleDBCheck();
                }
            } else {
                scheduleDBCheck();
            }
        }

    }

    /**
     * Schedule a runnable to be run after a specified amount of time.
     */


    private void scheduleDBCheck() {
        // new Handler() binds to the calling thread's Looper, so the delayed check runs on that
        // same thread.
        Handler handler = new Handler();
        Runnable r = new Runnable() {
            @Override
            public void run() {

                if (!mDestroyed) {
                    checkDB();
                }

            }
        };

        // 3000 ms is the polling interval between checks.
        handler.postDelayed(r, 3000);
    }

    @Override
    public void getData(final int action) {
        if (!ConnectivityUtils.isNetworkEnabled(BeaconDBServerSyncService.this)) {
            // Offline: clear the flag so a later check can retry the same first row, which is
            // still in the table.
            isUploading = false;
            scheduleDBCheck();
        } else {
            switch (action) {

                // store the oldest cached beacon log on the server
                case NetworkAPI.REQ_BEACON_STORE_LOG:
                    JSONObject jsonObject;
                    Map<String,String>params = new HashMap<>();
                    params.put("uid",SharedPrefHandler.getInstance(getApplicationContext()).getString("user_loged_in_id"));
                    // These are added after uid, so a "uid" key among the default parameters would
                    // replace it.
                    params.putAll(IODApplication.getInstance().getDefaultParamsWithoutOS());
                    jsonObject= new JSONObject(params);

                    try {
                        // The body's "logs" array always holds exactly one entry here, with the
                        // "major" and "timestamp" of mBeaconData.
                        JSONArray jsonArray = new JSONArray();
                        JSONObject jsonObjectLogs = new JSONObject();

                        jsonObjectLogs.put("major",mBeaconData.getMajor());
                        jsonObjectLogs.put("timestamp",mBeaconData.getTIMESTAMP());

                        jsonArray.put(jsonObjectLogs);
                        jsonObject.put("logs", jsonArray);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    Logger.info(TAG, "REQ_BEACON_STORE_LOG-->>" + NetworkAPI.BEACON_STORE_LOG_URL + "----"+ jsonObject.toString());
                    RequestManager.addRequest(new GsonObjectRequest<IODBaseModel>(NetworkAPI.BEACON_STORE_LOG_URL,IODApplication.getInstance().getRequestHeader()
                            , jsonObject.toString(), IODBaseModel.class,
                            new NetworkErrorListener(this, BeaconDBServerSyncService.this, action)) {
                                // A successful reply is routed into updateUi with success set to
                                // true and the same action. Errors are left to the
                                // NetworkErrorListener passed above.
                                @Override
                                protected void deliverResponse(IODBaseModel response) {
                                    updateUi(true, action, response);
                                }
                            });
                    break;

                default:
                    break;
            }
        }

    }

    @Override
    public void updateUi(boolean success, int reqType, Object response) {

        if (success && response != null) {
            switch (reqType) {

                case NetworkAPI.REQ_BEACON_STORE_LOG:

                    // Any value other than 1 leaves the row cached, so the same row is sent again
                    // on a later check.
                    if (((IODBaseModel) response).getSuccess() == 1) {

                        // The row is matched by its primary key, and the delete reports through a
                        // listener whose result is only logged.
                        BeaconMonitorLogTable.getInstance().deleteBeaconData(mBeaconData.getPrimaryKey(), new DBQueryListener() {
                            @Override
                            public void onResult(boolean result) {

                                Logger.info(TAG, "updateUi-->>deleted beacon-->" + result);

                            }

                            @Override
                            public void onResult(int result) {
                            }
                        });

                        // Cleared at once, because the delete call has already received the key.
                        // The next checkDB picks a fresh row.
                        mBeaconData=null;
                    }

                    break;

                default:
                    break;
            }
        }

        // Runs whatever the outcome, including a failed or null response, so the loop continues
        // after every reply handled here.
        isUploading = false;
        scheduleDBCheck();
    }

    @Override
    public void onEvent(int i, Object o) {

    }
}
