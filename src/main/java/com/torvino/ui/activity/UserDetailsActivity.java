/*
 * Shows details for a connection or a group passed in the "user_info" parcelable. A "group" type
 * opens GroupDetailsFragment with the group name as the toolbar title. Any other type opens
 * UserDetailsFragment and loads the avatar when an icon URL is present. Both branches pass the
 * whole extras bundle to the fragment and send an analytics screen name and click event.
 * UserDetailsFragment asks for removal through onConnectionRemove, which starts the remove
 * request; a successful reply closes the screen.
 */
package com.torvino.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.torvino.R;
import com.torvino.entity.ConnectionsGroupsData;
import com.torvino.entity.IODBaseModel;
import com.torvino.network.NetworkAPI;
import com.torvino.network.NetworkErrorListener;
import com.torvino.ui.application.IODApplication;
import com.torvino.ui.fragment.GroupDetailsFragment;
import com.torvino.ui.fragment.UserDetailsFragment;
import com.torvino.ui.widget.CircleTransform;
import com.torvino.util.Logger;
import com.torvino.util.handler.SharedPrefHandler;
import com.pelvarel.utils.ConnectivityUtils;
import com.pelvarel.volley.ext.GsonObjectRequest;
import com.pelvarel.volley.ext.RequestManager;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserDetailsActivity extends IODBaseActivity implements UserDetailsFragment.ConnectionRemovable,View.OnClickListener {
    private static final String TAG = "UserDetailsActivity";
    /**
     * Set by onConnectionRemove just before getData reads it as "connection_uid".
     */
    private String mConnectionId;
    private ImageView mBackImage;
    private TextView mTextview;
    private ImageView mUserImage;
    /**
     * Read from the launching intent; when it is null onCreate adds no fragment.
     */
    private ConnectionsGroupsData mUserData;
    private Tracker mTracker;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IODApplication application = (IODApplication) getApplication();
        mTracker = application.getDefaultTracker();
        setContentView(R.layout.activity_user_details);
        Toolbar tb  = (Toolbar)findViewById(R.id.toolbarcustome);
        mBackImage = (ImageView)findViewById(R.id.toolbar_image);
        mUserImage = (ImageView)findViewById(R.id.speaker_image);
        mBackImage.setOnClickListener(this);
        if (tb!=null){
            mTextview = (TextView)tb.findViewById(R.id.toolbar_title);
        }
        Bundle bundle = getIntent().getExtras();
        // The same bundle is later passed to the fragment, so the fragment reads "user_info" and
        // any other extras itself.
        mUserData = bundle.getParcelable("user_info");

        if (mUserData != null){
            Logger.error(TAG, mUserData.getName());
            // The type string decides which fragment is shown and which analytics screen name is
            // used.
            if (mUserData.getType().equals("group")) {
                mTextview.setText(mUserData.getName());
                mTracker.setScreenName("Networking_Group");
                mTracker.send(new HitBuilders.EventBuilder().setCategory("Networking_Group").setAction("Click").setLabel("Networking_Group").build());
                replaceFragment(new GroupDetailsFragment(), bundle, false, false);
            } else {
                if (mUserData.getName()!=null) {
                    mTextview.setText(mUserData.getName());
                }
                // An icon of only whitespace counts as absent, and the image view keeps its layout
                // visibility.
                if(mUserData.getIcon() != null && mUserData.getIcon().trim().length()!=0) {
                    mUserImage.setVisibility(View.VISIBLE);
                    // The circle transform crops the avatar, and the placeholder is shown both
                    // while it loads and if loading fails.
                    Picasso.with(this).load(mUserData.getIcon()).transform(new CircleTransform()).placeholder(R.mipmap.user_placeholder).error(R.mipmap.user_placeholder).into(mUserImage);
                }
                mTracker.setScreenName("Networking_SingleUser");
                mTracker.send(new HitBuilders.EventBuilder().setCategory("Networking_SingleUser").setAction("Click").setLabel("Networking_SingleUser").build());
                replaceFragment(new UserDetailsFragment(), bundle, false, false);
            }

        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The action bar home button acts like back.
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
    @Override
    protected void initLayout() {

    }

    @Override
    public void updateUi(boolean success, int reqType, Object data) {
        // In the failure branch data is taken as a String message. This is also where the dialog
        // from onConnectionRemove is closed.
        if (success && null != data) {
            switch (reqType) {
                case NetworkAPI.REQ_REMOVE_CONNECTION:
                    IODBaseModel model =  (IODBaseModel) data;
                    // A success value of 1 means the connection was removed, and the screen
                    // closes; otherwise the server's message is shown.
                    if (model.getSuccess() == 1) {
                        finish();
                    }else{
                        showToast(model.getMessage());
                    }
                    break;
            }
        } else {
            showToast((String) data);
        }
        stopProgressDialog();
    }

    @Override
    protected void onTaskComplete() {}

    @Override
    public void getData(int action) {
        if (ConnectivityUtils.isNetworkEnabled(this)) {
            switch (action) {
                case NetworkAPI.REQ_REMOVE_CONNECTION:
                    Map<String, String> params = new HashMap<>();
                    // The logged-in user's id and the connection to remove form the request body.
                    params.put("uid", SharedPrefHandler.getInstance(this).
                            getString("user_loged_in_id"));
                    params.put("connection_uid", mConnectionId);
                    // The default parameters are added last, so any key they share with uid or
                    // connection_uid overwrites it.
                    params.putAll(IODApplication.getInstance().getDefaultParamsWithoutOS());

                    GsonObjectRequest<IODBaseModel> request = new GsonObjectRequest<IODBaseModel>(
                            NetworkAPI.REMOVE_CONNECTION_URL, IODApplication.getInstance()
                            .getRequestHeader(), new JSONObject(params).toString(),
                            IODBaseModel.class, new NetworkErrorListener(this, this, action)) {

                        // The parsed reply goes straight to updateUi with success true under the
                        // same action code.
                        @Override
                        protected void deliverResponse(IODBaseModel response) {
                            updateUi(true, action, response);
                        }
                    };
                    RequestManager.addRequest(request);
                    break;
            }
        } else {
            showToast(getString(R.string.no_network_error));
            // No request goes out, so the dialog started by onConnectionRemove must be closed
            // here.
            stopProgressDialog();
        }
    }

    @Override
    public void onConnectionRemove(String contectionId) {
        mConnectionId = contectionId;
        Logger.info(TAG, "connection_id" + mConnectionId);
        // The progress dialog is started here rather than in getData. updateUi stops it, or
        // getData when there is no network.
        startProgressDialog();
        getData(NetworkAPI.REQ_REMOVE_CONNECTION);
    }

    @Override
    public void onClick(View v) {
        // Only the toolbar back image has a handler, and it closes the screen; other ids are only
        // logged.
        switch (v.getId()){
            case R.id.toolbar_image:
                finish();
                break;
        default:
            Logger.info(TAG, "Default click");
            break;

        }
    }
}
