/*
 * Lets the user pick a status and a duration from server-supplied lists and saves both to their
 * profile. initLayout loads the cached record for the logged-in user and then calls getStatusData.
 * That method either requests the lists or reads them from the JSON kept in "status_file", and a
 * fetched list is written back to that file. The two dialogs only record the chosen text in
 * mSelectedStatus and mSelectedStatusLimit; the save button maps that text to ids and posts them.
 * getData opens a progress dialog and updateUi closes it, and a successful save shows a
 * confirmation whose OK button finishes the activity.
 */
package com.torvino.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.torvino.R;
import com.torvino.Response.CacheUserUpdatedData;
import com.torvino.Response.status.Status;
import com.torvino.Response.status.StatusLimit;
import com.torvino.Response.status.StatusResponse;
import com.torvino.database.CacheUserDataTable;
import com.torvino.database.CacheVersionTable;
import com.torvino.entity.IODBaseModel;
import com.torvino.network.NetworkAPI;
import com.torvino.network.NetworkErrorListener;
import com.torvino.network.NetworkUrlHelper;
import com.torvino.util.AppConstant;
import com.torvino.util.IODUtil;
import com.torvino.util.Logger;
import com.torvino.util.NetworkUtil;
import com.torvino.util.handler.SharedPrefHandler;
import com.pelvarel.utils.ConnectivityUtils;
import com.pelvarel.utils.StringUtils;
import com.pelvarel.volley.ext.GsonObjectRequest;
import com.pelvarel.volley.ext.RequestManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SetStatusActivity extends IODBaseActivity implements View.OnClickListener {

    private String TAG = SetStatusActivity.class.getSimpleName();

    /**
     * Status and duration lists, from the network or the cache file; while this is null the
     * selection dialogs do nothing.
     */
    private StatusResponse mStatusResponse;
    /**
     * Ids sent in the edit request. They are set only by the save click, either by matching names
     * in mStatusResponse or from the cached user record.
     */
    private Integer mStatusId;
    private Integer mStatusLimitId;

    /**
     * Cached record of the logged-in user. The save click and setStatusDataToUI check it for null
     * before reading it.
     */
    private CacheUserUpdatedData mCacheUserUpdatedData;
    private CacheVersionTable mCacheVersionHandler;

    TextView mTextStatus;
    TextView mTextDuration;
    TextView mTextSave;

    /**
     * Display text last chosen in each dialog, empty until a choice is made. At save time it is
     * compared case-insensitively with the list entries.
     */
    private String mSelectedStatus;
    private String mSelectedStatusLimit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_status);
        initLayout();
    }



    @Override
    protected void initLayout() {
        mTextStatus = (TextView) findViewById(R.id.btn_status);
        mTextDuration = (TextView) findViewById(R.id.btn_duration);
        mTextSave = (TextView) findViewById(R.id.btn_save);

        //click events
        mTextStatus.setOnClickListener(this);
        mTextDuration.setOnClickListener(this);
        mTextSave.setOnClickListener(this);
        mCacheVersionHandler = CacheVersionTable.getInstance();
        // The logged-in user's id from shared preferences keys both the cached record here and the
        // status request URL.
        String userId = SharedPrefHandler.getInstance(SetStatusActivity.this).getString("user_loged_in_id");
        CacheUserDataTable userDatahandler = CacheUserDataTable.getInstance();
        mCacheUserUpdatedData = userDatahandler.getUserinfoByUuid(userId);
        // Called last, so the cached record is already set when setStatusDataToUI may run.
        getStatusData();
    }




    private void getStatusData() {
        // a version value of 1 means the cached status list is stale
        if (mCacheVersionHandler.getVersionTypeValue("status") == AppConstant.UPDATE_REQUIRED) {
            getData(NetworkAPI.REQ_STATUS);
        } else {
            // The cache is read only when no update is flagged. If the file is empty or its JSON
            // is malformed, mStatusResponse keeps its previous value, so on first load no lists
            // are offered.
            String json = IODUtil.readFromFile(SetStatusActivity.this, "status_file");
            if (!StringUtils.isNullOrEmpty(json)) {
                Gson gSon = new Gson();
                try {
                    Log.d(TAG, "showCachedData STATUS_FILE-->" + json);
                    mStatusResponse = gSon.fromJson(json, StatusResponse.class);
                    setStatusDataToUI();
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void getData(int requestType) {
        // Without a network only a toast is shown, and no progress dialog is opened.
        if (ConnectivityUtils.isNetworkEnabled(this)) {
            startProgressDialog();
            switch (requestType) {
                case NetworkAPI.REQ_STATUS:
                    RequestManager.addRequest(new GsonObjectRequest<StatusResponse>(
                            NetworkUrlHelper.getStatusDataUrl(SharedPrefHandler.getInstance(this).getString("user_loged_in_id")), null,
                            StatusResponse.class, new NetworkErrorListener(this, this, requestType)) {

                        @Override
                        protected void deliverResponse(StatusResponse response) {
                            // mResponse holds the raw reply, which is logged only when present;
                            // the Gson-parsed response is what goes to updateUi.
                            if (mResponse != null && mResponse.data != null) {
                                Logger.info(TAG, "REQ_STATUS-->" + new String(mResponse.data));
                            }
                            updateUi(true, requestType, response);

                        }
                    });
                    break;

                case NetworkAPI.REQ_EDIT_PROFILE:
                    JSONObject jsonObjectstatus = new JSONObject();
                    try {
                        // The edit body holds the user id, the two ids chosen at save, notified
                        // set to 1, and a hash and timestamp from NetworkUtil. A null id leaves
                        // its key out, because JSONObject.put removes a name whose value is null.
                        jsonObjectstatus.put("uid", SharedPrefHandler.getInstance(SetStatusActivity.this).getString("user_loged_in_id"));
                        jsonObjectstatus.put("status", mStatusId);
                        jsonObjectstatus.put("status_limit", mStatusLimitId);
                        jsonObjectstatus.put("notified", 1);

                        jsonObjectstatus.put("hash", NetworkUtil.getHash());
                        jsonObjectstatus.put("timestamp", NetworkUtil.getTimeStamp());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    Logger.info(TAG, "REQ_EDIT_PROFILE post data--->" + NetworkAPI.EDIT_PROFILE + "====" + jsonObjectstatus.toString());

                    RequestManager.addRequest(new GsonObjectRequest<IODBaseModel>(NetworkAPI.EDIT_PROFILE, jsonObjectstatus.toString(),
                            IODBaseModel.class, new NetworkErrorListener(this, this, requestType)) {

                        @Override
                        protected void deliverResponse(IODBaseModel response) {

                            // The raw reply is parsed again with JSONObject so that success,
                            // message and the nested data object can be read directly.
                            if (mResponse != null && mResponse.data != null) {
                                String jsonString = new String(mResponse.data);
                                Logger.info(TAG, "REQ_EDIT_PROFILE  JSON -->" + jsonString);
                                try {

                                    JSONObject mainj = new JSONObject(jsonString);
                                    // The data object is parsed into CacheUserUpdatedData only
                                    // when success is 1 and "data" is present; otherwise the
                                    // server's message is shown.
                                    if (mainj.has("data") && mainj.getInt("success") == 1) {
                                        JSONObject innerj = mainj.getJSONObject("data");
                                        Gson gSon = new Gson();
                                        CacheUserUpdatedData cacheUserUpdatedData = gSon.fromJson(innerj.toString(), CacheUserUpdatedData.class);

                                        updateUi(true, requestType, cacheUserUpdatedData);
                                    } else {
                                        // The server's message string is passed as the response so
                                        // that updateUi's failure branch can toast it; parse
                                        // errors and an empty reply pass null instead.
                                        updateUi(false, requestType, mainj.optString("message"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    updateUi(false, requestType, null);
                                }
                            } else {
                                Logger.info(TAG, " null getting REQ_EDIT_PROFILE Server");
                                updateUi(false, requestType, null);
                            }
                        }

                    });

                    break;

                default:
                    break;
            }
        } else {
            showToast(getString(R.string.no_network_error));
        }

    }

    @Override
    public void updateUi(boolean actionStatus, int requestType, Object response) {
        if (actionStatus && response != null) {
            switch (requestType) {
                case NetworkAPI.REQ_STATUS:
                    // The response is serialized back to JSON and stored in status_file, the file
                    // getStatusData reads when no update is flagged.
                    String json = new Gson().toJson(response);
                    Logger.info(TAG, "REQ_STATUS response to json string--------->>>" + json);
                    IODUtil.writeToFile(this, json, "status_file");
                    mStatusResponse = (StatusResponse) response;
                    setStatusDataToUI();
                    break;
                case NetworkAPI.REQ_EDIT_PROFILE:
                    CacheUserUpdatedData data = (CacheUserUpdatedData) response;
                    // The OK button dismisses the confirmation and finishes the activity.
                    final AlertDialog alert = new AlertDialog.Builder(SetStatusActivity.this).create();
                    alert.setTitle(getString(R.string.app_name));
                    alert.setMessage(getString(R.string.update_success));
                    alert.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            alert.dismiss();
                            finish();
                        }
                    });
                    alert.show();
                    break;

                default:
                    break;
            }
        } else {
            // This is the failure path, also taken when the response is null. The response is cast
            // to String, which matches the message or null that the edit request passes.
            showToast((String) response);
        }


        // Runs on every path through this method, closing the dialog that getData opened.
        stopProgressDialog();

    }




    @Override
    protected void onTaskComplete() {

    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_status:
                showStatusDialog();
                break;
            case R.id.btn_duration:
                showStatusDurationDialog();
                break;
            case R.id.btn_save:
                // Status and duration must be chosen together; choosing only one shows an alert
                // for the other. If neither was chosen, both ids come from the cached user data,
                // so the current values are sent again; with no cached record nothing is sent.
                if(!StringUtils.isNullOrEmpty(mSelectedStatus)&&StringUtils.isNullOrEmpty(mSelectedStatusLimit)){
                    showAlert("",getString(R.string.duration_validation));
                }else if(!StringUtils.isNullOrEmpty(mSelectedStatusLimit)&&StringUtils.isNullOrEmpty(mSelectedStatus)){
                    showAlert("",getString(R.string.status_validation));
                }else if(!StringUtils.isNullOrEmpty(mSelectedStatus)||mCacheUserUpdatedData!=null){
                    //call api
                    if(!StringUtils.isNullOrEmpty(mSelectedStatus)&&mStatusResponse!=null){
                        // Example: a selected Busy matches a status named busy, and the first
                        // match's id is used; with no match, mStatusId keeps its previous value.
                        // Selections can only exist once mStatusResponse has loaded, because the
                        // dialogs need it, so the cached-record branches below run only when
                        // neither was chosen.
                        for (Status status : mStatusResponse.getStatusData().getStatus()) {
                            if(mSelectedStatus.equalsIgnoreCase(status.getStatus())){
                                mStatusId =  status.getId();
                                break;
                            }
                        }
                    }else {
                        mStatusId = mCacheUserUpdatedData.getStatusId();
                    }
                    if(!StringUtils.isNullOrEmpty(mSelectedStatusLimit)&&mStatusResponse!=null){
                        // Limits are matched as text, so a chosen 30 matches the entry whose limit
                        // prints as 30.
                        for (StatusLimit statusLimit : mStatusResponse.getStatusData().getStatusLimit()) {
                            if(mSelectedStatusLimit.equalsIgnoreCase(String.valueOf(statusLimit.getStatusLimit()))){
                                mStatusLimitId =  statusLimit.getId();
                                break;
                            }
                        }
                    }else {
                        mStatusLimitId = mCacheUserUpdatedData.getStatusLimitId();
                    }
                    getData(NetworkAPI.REQ_EDIT_PROFILE);
                    // When no branch applies, for example nothing chosen and no cached record,
                    // control falls through to default and nothing is sent.
                    break;
                }
            default:
                break;
        }
    }


    private void showStatusDialog() {
        if (mStatusResponse != null) {

            // Names keep the server order, so a list index equals the dialog item index.
            final List<String> statusList = new ArrayList<>();
            for (Status status : mStatusResponse.getStatusData().getStatus()) {
                statusList.add(status.getStatus());
            }

            final CharSequence[] charcSequences = statusList.toArray(new CharSequence[statusList.size()]);
            // indexOf gives -1 when nothing is chosen yet or the text is not in the list, and -1
            // leaves no item checked.
            int pos = statusList.indexOf(mSelectedStatus);
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
            alertBuilder.setTitle(getString(R.string.select_status));
            alertBuilder.setSingleChoiceItems(charcSequences, pos, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The choice is stored as soon as an item is tapped, and Done only copies it
                    // to the label. Because the dialog cannot be cancelled, a tapped choice is
                    // kept.
                    mSelectedStatus = String.valueOf(charcSequences[i]);
                }
            });
            alertBuilder.setPositiveButton(getString(R.string.done_button), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Logger.info(TAG, "selected status--->>>>>" + mSelectedStatus);
                    if (!StringUtils.isNullOrEmpty(mSelectedStatus))

                        mTextStatus.setText(mSelectedStatus);
                }
            });
            alertBuilder.setCancelable(false);
            alertBuilder.show();
        }
    }

    private void showStatusDurationDialog() {
        if (mStatusResponse != null) {
            final List<String> durationList = new ArrayList<>();
            // The entries appear in ascending limit order because setStatusDataToUI sorted this
            // list in place.
            for (StatusLimit status : mStatusResponse.getStatusData().getStatusLimit()) {
                durationList.add(String.valueOf(status.getStatusLimit()));
            }

            final CharSequence[] charcSequences = durationList.toArray(new CharSequence[durationList.size()]);
            int pos = durationList.indexOf(mSelectedStatusLimit);
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
            alertBuilder.setTitle(getString(R.string.select_duration));
            alertBuilder.setSingleChoiceItems(charcSequences, pos, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    mSelectedStatusLimit = String.valueOf(charcSequences[i]);
                }
            });
            alertBuilder.setPositiveButton(getString(R.string.done_button), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Logger.info(TAG, "selected duration--->>>>>" + mSelectedStatusLimit);
                    if (!StringUtils.isNullOrEmpty(mSelectedStatusLimit))
                        mTextDuration.setText(mSelectedStatusLimit);
                }
            });
            alertBuilder.setCancelable(false);
            alertBuilder.show();
        }
    }

    private void setStatusDataToUI() {
        if (mStatusResponse != null) {
            // Sorts the limits ascending in place, so 60, 15, 30 become 15, 30, 60, which sets the
            // order of the duration dialog. The method sets no views.
            Collections.sort(mStatusResponse.getStatusData().getStatusLimit(), new Comparator<StatusLimit>() {
                public int compare(StatusLimit s1, StatusLimit s2) {
                    return s1.getStatusLimit().compareTo(s2.getStatusLimit());
                }
            });
            // The current time in milliseconds, used only in the log line below.
            Date d = new Date();
            long time = d.getTime();
            // 1000L makes the product a long, so a large limit cannot overflow int. For example,
            // 30 gives 30000. The value, like time, is only logged, when the user's record is cached.
            if (mCacheUserUpdatedData != null) {
                long statustime = 1000L*mCacheUserUpdatedData.getStatusLimit().intValue();
                Logger.info(TAG,"getUserData-->"+statustime+"----"+time+"----"+mCacheUserUpdatedData.getStatusId()+"---"+mCacheUserUpdatedData.getStatusLimitId());
            }
        }

    }
}
