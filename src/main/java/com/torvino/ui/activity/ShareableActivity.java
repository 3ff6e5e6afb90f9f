/*
 * Handles text shared into the app from another app, treating the shared text as a URL and the
 * subject as its title. A logged-in user gets a ShareableFragment holding the URL; anyone else is
 * sent to LoginActivity with both values and this screen closes. The fragments then drive the
 * activity through its callback methods: callApiCategory fetches the category list for the
 * CategoryFragment, setCategoryId stores the chosen ids, and callApiShareable posts the share.
 * Both replies come back through updateUi, which shows the result and closes the progress dialog.
 */
package com.torvino.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.torvino.R;
import com.torvino.Response.shareable.Shareable;
import com.torvino.entity.DiscoveryResponse;
import com.torvino.network.NetworkAPI;
import com.torvino.network.NetworkErrorListener;
import com.torvino.network.NetworkUrlHelper;
import com.torvino.ui.application.IODApplication;
import com.torvino.ui.fragment.shareable.CategoryFragment;
import com.torvino.ui.fragment.shareable.ShareableFragment;
import com.torvino.util.Logger;
import com.torvino.util.NetworkUtil;
import com.torvino.util.handler.SharedPrefHandler;
import com.pelvarel.utils.ConnectivityUtils;
import com.pelvarel.volley.ext.GsonObjectRequest;
import com.pelvarel.volley.ext.RequestManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Serves both fragment callback interfaces, so the URL, title and chosen categories live here and
 * not in the fragments.
 */
public class ShareableActivity extends IODBaseActivity implements CategoryFragment.CallCategoryInterface,ShareableFragment.CallShareableInterface{
    /**
     * Comes from EXTRA_TEXT in onCreate and is later sent as the "url" field of the share request.
     */
    public String mUrl;
    private String mCategoryName;
    private final static String TAG = "SharableActivity";
    /**
     * Holds whatever string the fragment passes to setCategoryId, unchanged; callApiShareable
     * sends it as "categories", so it must be set first.
     */
    private String mCategoryIds;
    private String mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shareable);
        // The shared text is kept as the URL as-is. It is null when the intent carries no
        // EXTRA_TEXT. The subject, if any, is the shared page's title.
        mUrl = this.getIntent().getStringExtra(Intent.EXTRA_TEXT);
        // May be null when the sharing app sends no subject; it is still sent as "title".
        mTitle = this.getIntent().getStringExtra(Intent.EXTRA_SUBJECT);

        //This method will first check if the user is logged in or not.
        //In the case user is not logged in, he will be redirected to the login screen
        //During redirection a flag is passed that the login flow is called from shared url to redirect after login.
        if (SharedPrefHandler.getInstance(this).getBoolean("user_loged_in")) {
            // "discover_category" is put as null, so the fragment starts with no category chosen.
            Bundle bundle = new Bundle();
            bundle.putString("url",mUrl);
            bundle.putString("discover_category", null);

            // Clears any stored share category data before the new share starts.
            SharedPrefHandler.getInstance(this).putString("share_category_data", "");
            replaceFragment(new ShareableFragment(),R.id.shareable_activity_container,bundle,false,false,0);

        }
        else {
            Intent shareableActivity = new Intent(this,LoginActivity.class);
            shareableActivity.putExtra("activity_action",ShareableActivity.class.getSimpleName());
            shareableActivity.putExtra("url",mUrl);
            shareableActivity.putExtra(Intent.EXTRA_SUBJECT, mTitle);
            // This screen finishes once login is started. The URL survives only through the "url"
            // extra, the title through EXTRA_SUBJECT.
            this.startActivity(shareableActivity);
            finish();
        }
    }
    @Override
    public void getData(int action) {
        // The progress dialog starts only when the network is up. Without a network only a toast
        // appears, so there is no dialog to stop.
        if (ConnectivityUtils.isNetworkEnabled(this)) {
            startProgressDialog();
            switch (action) {

                case NetworkAPI.REQ_SHAREABLE:
                    // The discovery list request. Its parsed reply goes straight to updateUi with
                    // success true, and errors go to a NetworkErrorListener that carries this
                    // activity and the same action code.
                    GsonObjectRequest<DiscoveryResponse> request = new GsonObjectRequest<DiscoveryResponse>(NetworkUrlHelper.getDiscoveryUrl(),
                            null, DiscoveryResponse.class,
                            new NetworkErrorListener(this, this, action)) {

                        @Override
                        protected void deliverResponse(DiscoveryResponse response) {
                            updateUi(true, action, response);
                        }
                    };
                    RequestManager.addRequest(request);
                    break;

                case NetworkAPI.REQ_SHAREABLE_REQUEST:
                    // Builds the share payload: hash and timestamp from NetworkUtil, the stored
                    // user id and pid, and the title, categories and URL held by this activity.
                    // The map is sent as a JSON string body along with the application's request
                    // headers.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("hash", NetworkUtil.getHash());
                    params.put("timestamp", NetworkUtil.getTimeStamp());
                    params.put("title", mTitle);
                    params.put("categories", mCategoryIds);
                    params.put("uid",SharedPrefHandler.getInstance(this).getString("user_loged_in_id"));
                    params.put("pid",SharedPrefHandler.getInstance(this).getString("pid"));
                    params.put("url",mUrl);
                    GsonObjectRequest<Shareable> requestShareable = new GsonObjectRequest<Shareable>(NetworkAPI.SHAREABLE_LIST,
                            IODApplication.getInstance().getRequestHeader(), new JSONObject(params).toString(), Shareable.class,
                            new NetworkErrorListener(this, this, action)) {

                        @Override
                        protected void deliverResponse(Shareable response) {
                            // Logs the raw response body, decoded with the platform's default
                            // charset, only when the request holds a response with data.
                            if (mResponse != null && mResponse.data != null)
                                Logger.info(TAG, "Shareable-->" + new String(mResponse.data));
                            updateUi(true, action, response);
                        }
                    };
                    RequestManager.addRequest(requestShareable);
                    break;
            }
        } else {
            showToast(getString(R.string.no_network_error));
        }

    }
    @Override
    public void updateUi(boolean success, int reqType, Object data) {
        // On a failed call, or a successful one with no data, data is taken as the message to
        // toast.
        if (success && data != null) {
            switch (reqType) {
                case NetworkAPI.REQ_SHAREABLE:
                    DiscoveryResponse response = (DiscoveryResponse) data;
                    // A success value of 1 marks an accepted reply; any other value shows the
                    // server's message.
                    if (response.getSuccess() == 1) {
                        // Hands the list to the CategoryFragment in the container. If no fragment
                        // is there, the result is dropped.
                        CategoryFragment fragment = (CategoryFragment) getSupportFragmentManager().findFragmentById(R.id.shareable_activity_container);
                        if (fragment != null) {
                            fragment.updateCategoryList(response);
                        }
                    } else {
                        showToast(response.getMessage());
                    }
                    break;

                case NetworkAPI.REQ_SHAREABLE_REQUEST:
                    Shareable shareable = (Shareable) data;
                    // A success value of 1 opens the confirmation dialog; any other value only
                    // shows a short toast and leaves the screen open.
                    if (shareable.getSuccess() == 1) {
                        dialogBox();
                    } else {
                        Toast.makeText(this, "Not Successfull", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        } else {
            showToast((String) data);
        }
        // Runs on every path through updateUi, so the dialog started in getData is closed whatever
        // the outcome.
        stopProgressDialog();
    }

    @Override
    protected void initLayout() {

    }

    @Override
    protected void onTaskComplete() {

    }

    /**
     * Confirms a finished share. Pressing OK closes this activity, which ends the share flow.
     */
    public void dialogBox(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        // set dialog message
        alertDialogBuilder
                .setMessage("You shared Successfully")
                .setPositiveButton("Ok",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        finish();
                    }
                });


        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();

    }

    /**
     * Called by CategoryFragment to load categories; the reply arrives in updateUi under
     * REQ_SHAREABLE.
     */
    @Override
    public void callApiCategory() {
        getData(NetworkAPI.REQ_SHAREABLE);
    }

    /**
     * Called by ShareableFragment to submit the share with the current title, URL and category
     * ids.
     */
    @Override
    public void callApiShareable() {
        getData(NetworkAPI.REQ_SHAREABLE_REQUEST);
    }

    @Override
    public void setCategoryName(String name) {
        mCategoryName = name;
    }

    /**
     * Overwrites the earlier value each time, so only the last ids passed in are sent.
     */
    @Override
    public void setCategoryId(String categoryId) {
        mCategoryIds = categoryId;
    }


    @Override
    public String getCategoryName() {
        return mCategoryName;
    }

    @Override
    public String getURL(){
        return  mUrl;
    }

    @Override
    public String getCategoryId() {
        return mCategoryIds;
    }
}
