/*
 * Hosts a DirectoryProfileFragment and makes the network calls it asks for: approve or reject a
 * connection request, join a group chat, or send a connection request. The fragment calls one of
 * the four interface methods, which stores a target id in a field and then calls getData with a
 * request code. getData builds a JSON body from the logged-in user id, that stored id and the
 * application's default parameters, then queues a GsonObjectRequest. The request's deliverResponse
 * sends parsed replies to updateUi, which branches on the same request code. mServiceCount counts
 * requests in flight, so the progress dialog closes only when every queued request has come back.
 */
package com.torvino.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.torvino.R;
import com.torvino.Response.groupsendrequest.ConnectionRequestApprove;
import com.torvino.Response.groupsendrequest.ConnectionrequestReject;
import com.torvino.Response.groupsendrequest.GroupRequest;
import com.torvino.Response.groupsendrequest.RequestSend;
import com.torvino.network.NetworkAPI;
import com.torvino.network.NetworkErrorListener;
import com.torvino.ui.application.IODApplication;
import com.torvino.ui.fragment.DirectoryProfileFragment;
import com.torvino.ui.widget.DirectoryListItem;
import com.torvino.util.Logger;
import com.torvino.util.handler.SharedPrefHandler;
import com.pelvarel.utils.ConnectivityUtils;
import com.pelvarel.utils.ToastUtils;
import com.pelvarel.volley.ext.GsonObjectRequest;
import com.pelvarel.volley.ext.RequestManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DirectoryDetailsActivty extends IODBaseActivity implements
        DirectoryProfileFragment.DirectoryProfileFragmentInterface {
    /**
     * Read from the "uid" extra and used only in onCreate, to decide which bundle the profile
     * fragment gets when no Directory item was passed.
     */
    private String mReceiverId;
    private DirectoryListItem directoryListItem;
    /**
     * Incremented in getData only when a request is actually queued, and decremented on each
     * updateUi call. For example, two queued requests give 2, the first reply leaves 1 so the
     * dialog stays open, and the second reply brings it to 0 and stops the dialog.
     */
    private int mServiceCount = 0;
    /**
     * Shared by the approve and reject flows; it is set just before getData, which reads it at
     * once while building the request body.
     */
    private String mApplicantID;
    private String mGroupId;
    private String mConnectionID;
    private static final String TAG = "DirectoryDetailsActivty";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_directory_details);
        // When the intent carries no "uid" string this is null, and the else-if branch below is
        // skipped.
        mReceiverId = getIntent().getExtras().getString("uid");
        Bundle mBundle = getIntent().getExtras();
        // A Directory item takes precedence over the uid. If neither is present, no fragment is
        // added and the container stays empty.
        directoryListItem = mBundle.getParcelable("Directory");
        // If directoryListItem is not null, the activity request from directory fragment
        // and create a new Directory fragment.
        if (directoryListItem != null) {
            // The whole incoming bundle is forwarded so the fragment can read the Directory item
            // from it.
            replaceFragment(new DirectoryProfileFragment(),
                    R.id.directory_detials_container, mBundle, false, false, 0);
        }
        // If receiverId is not null, the activity request from gcm message.
        else if (mReceiverId != null && !mReceiverId.isEmpty()) {
            // Create a bundle and pass the uid of receiver.
            Bundle mBundleForGcn = new Bundle();
            // Only the receiver uid is forwarded on this path, so the fragment gets no Directory
            // item.
            mBundleForGcn.putString("uid", mReceiverId);
            replaceFragment(new DirectoryProfileFragment(),
                    R.id.directory_detials_container, mBundleForGcn, false, false, 0);
        }
    }

    @Override
    protected void initLayout() {

    }

    @Override
    protected void onTaskComplete() {

    }

    @Override
    public void updateUi(boolean success, int reqType, Object response) {
        // Decremented before the success check so that failed calls also release their slot in the
        // counter.
        mServiceCount--;
        // A failure, or a success with a null response, goes to the else branch, which treats
        // response as a message string.
        if (success && null!=response)
        {
            Intent intent;
            switch (reqType)
            {
                case NetworkAPI.REQ_APPROVE:
                    // Fetch response of request accept.
                    ConnectionRequestApprove objConnectionRequestApprove=(ConnectionRequestApprove)response;
                    // If success==1 show Toast and goto Home activity.
                     if(objConnectionRequestApprove.getSuccess()==1)
                     {
                         // Appending "" turns a null message into the text "null" instead of
                         // passing null to the toast.
                         ToastUtils.showToast(DirectoryDetailsActivty.this, objConnectionRequestApprove.getMessage()+"");
                         // Create an intent and fire it to home activity.
                         intent = new Intent(DirectoryDetailsActivty.this,
                                 HomeActivity.class);
                         // With CLEAR_TOP, if HomeActivity is already in the task, the activities
                         // above it are removed. finish() then also closes this screen.
                         intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                         startActivity(intent);
                         finish();
                      }
                    break;
                case NetworkAPI.REQ_REJECT:
                    // Fetch response of request reject.
                    ConnectionrequestReject objConnectionrequestReject=(ConnectionrequestReject)response;
                    // If success==1 show Toast and goto Home activity.
                    if(objConnectionrequestReject.getSuccess()==1)
                    {
                        ToastUtils.showToast(DirectoryDetailsActivty.this, objConnectionrequestReject.getMessage()+"");
                        // Create an intent and fire it to home activity.
                        intent = new Intent(DirectoryDetailsActivty.this,
                                HomeActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }

                    break;
                // Unlike approve and reject, a group chat success keeps this screen open and lets
                // the fragment update itself.
                case NetworkAPI.REQ_GROUP_CHAT:
                    // Fetch response of group chat request.
                    GroupRequest objGroupRequest=(GroupRequest)response;
                    // If success==1 show Toast and notify the profile fragment.
                    if(objGroupRequest.getSuccess()==1)
                    {
                        ToastUtils.showToast(DirectoryDetailsActivty.this, objGroupRequest.getMessage()+"");
                        // Looks up the fragment currently in the container, which onCreate placed
                        // there, so it can be told the call succeeded.
                        DirectoryProfileFragment frag = (DirectoryProfileFragment) getSupportFragmentManager()
                                .findFragmentById(R.id.directory_detials_container);
                        frag.GroupChatAPIResponse();
                    }
                    break;
                case NetworkAPI.REQ_SEND_REQUEST:
                    // Fetch response of send request.
                    RequestSend objRequestSend=(RequestSend)response;
                    // If success==1 show Toast and notify the profile fragment.
                    if(objRequestSend.getSuccess()==1)
                    {
                        ToastUtils.showToast(DirectoryDetailsActivty.this, objRequestSend.getMessage()+"");
                        DirectoryProfileFragment frag = (DirectoryProfileFragment) getSupportFragmentManager()
                                .findFragmentById(R.id.directory_detials_container);
                        frag.SendRequestAPIResponse();
                    }
                    else if(objRequestSend.getSuccess()==0)
                    {
                        ToastUtils.showToast(DirectoryDetailsActivty.this, objRequestSend.getMessage()+"");
                    }
                    break;
                default:
                    break;
            }
        } else {
            showToast((String) response);
        }
        // The dialog stays up while any other request started from this screen is still pending.
        if (mServiceCount == 0)
        {
            stopProgressDialog();
        }
    }

    @Override
    public void getResponseOfRequestApprove(String applicant_uid) {
        // The applicant id must be stored before getData, because the request body reads it from
        // this field.
        this.mApplicantID=applicant_uid;
        getData(NetworkAPI.REQ_APPROVE);
    }

    @Override
    public void getGroupChat(String group_id) {
        // The group id is kept in a field so that getData can put it into the body as "gid".
        this.mGroupId=group_id;
        getData(NetworkAPI.REQ_GROUP_CHAT);
    }

    @Override
    public void getResponseOfRequestReject(String applicant_uid) {
        this.mApplicantID=applicant_uid;
        getData(NetworkAPI.REQ_REJECT);
    }

    @Override
    public void getSendRequest(String connection_uid) {
        // The connection id is stored for the "connection_uid" body parameter.
        this.mConnectionID=connection_uid;
        getData(NetworkAPI.REQ_SEND_REQUEST);
    }

    @Override
    public void getData(final int action) {
        // When offline, the counter is not incremented and no dialog is shown. Only a toast
        // appears, so updateUi is never reached for this call.
        if (ConnectivityUtils.isNetworkEnabled(this))
        {
            // Incremented before the request is queued so that it balances the decrement done when
            // the reply reaches updateUi.
            mServiceCount++;
            startProgressDialog();
            switch (action)
            {
                case NetworkAPI.REQ_APPROVE:
                    Map<String, String> params = new HashMap<String, String>();
                    // The logged-in user is sent as the receiver, and the stored applicant id
                    // identifies whose request is being approved.
                    params.put("reciever_uid", SharedPrefHandler.getInstance(
                            DirectoryDetailsActivty.this).getString(
                            "user_loged_in_id"));
                    params.put("applicant_uid", mApplicantID);
                    // Put default parameters.
                    params.putAll(IODApplication.getInstance().getDefaultParamsWithoutOS());
                    // The map is serialized into a JSON string and sent as the request body,
                    // together with the application's common headers.
                    RequestManager.addRequest(
                            new GsonObjectRequest<ConnectionRequestApprove>(
                                    NetworkAPI.REQUEST_APPROVE,
                                    IODApplication.getInstance().getRequestHeader(),
                                    new JSONObject(params).toString(),
                                    ConnectionRequestApprove.class,
                                    new NetworkErrorListener(DirectoryDetailsActivty.this,
                                            this, action)) {
                                @Override
                                protected void deliverResponse(
                                        ConnectionRequestApprove response) {
                                    // Logs the raw response body when the request kept it, then
                                    // hands the parsed object on.
                                    if(mResponse!=null&&mResponse.data!=null)
                                        Logger.info(TAG, "REQ_ACCEPT-->"+ new String(mResponse.data));
                                    // The same action code is passed back so that updateUi casts
                                    // the response to the matching type.
                                    updateUi(true, action, response);
                                }
                            });
                    break;
                case NetworkAPI.REQ_REJECT:

                    // Each case needs its own map name because variables declared in one switch
                    // case share scope with the other cases.
                    Map<String, String> params1 = new HashMap<String, String>();
                    params1.put("reciever_uid", SharedPrefHandler.getInstance(
                            DirectoryDetailsActivty.this).getString(
                            "user_loged_in_id"));
                    // The reject body uses the same two keys as approve; only the endpoint and
                    // response type differ.
                    params1.put("applicant_uid", mApplicantID);
                    // Put default parameters.
                    params1.putAll(IODApplication.getInstance().getDefaultParamsWithoutOS());
                    RequestManager.addRequest(
                            new GsonObjectRequest<ConnectionrequestReject>(
                                    NetworkAPI.REQUEST_REJECT,
                                    IODApplication.getInstance().getRequestHeader(),
                                    new JSONObject(params1).toString(),
                                    ConnectionrequestReject.class,
                                    new NetworkErrorListener(DirectoryDetailsActivty.this,
                                            this, action)) {
                                @Override
                                protected void deliverResponse(
                                        ConnectionrequestReject response) {
                                    if(mResponse!=null&&mResponse.data!=null)
                                        Logger.info(TAG, "REQ_REJECT-->"+ new String(mResponse.data));
                                    // The reply is routed to the REQ_REJECT branch of updateUi,
                                    // which shows a toast and returns to HomeActivity on success.
                                    updateUi(true, action, response);
                                }
                            });
                    break;
                case NetworkAPI.REQ_GROUP_CHAT:
                    // The group chat body uses "uid" for the logged-in user and "gid" for the
                    // stored group id.
                    Map<String, String> params2 = new HashMap<String, String>();
                    params2.put("uid", SharedPrefHandler.getInstance(
                            DirectoryDetailsActivty.this).getString(
                            "user_loged_in_id"));
                    params2.put("gid", mGroupId);
                    // Put default parameters.
                    params2.putAll(IODApplication.getInstance().getDefaultParamsWithoutOS());
                    // The request body is logged before sending; the same JSON string is built
                    // again for the request itself.
                    Logger.info(TAG, "Group chat req=>"+new JSONObject(params2).toString());
                    RequestManager.addRequest(
                            new GsonObjectRequest<GroupRequest>(
                                    NetworkAPI.GROUP_CHAT,
                                    IODApplication.getInstance().getRequestHeader(),
                                    new JSONObject(params2).toString(),
                                    GroupRequest.class,
                                    new NetworkErrorListener(DirectoryDetailsActivty.this,
                                            this, action)) {
                                @Override
                                protected void deliverResponse(
                                        GroupRequest response) {
                                    if(mResponse!=null&&mResponse.data!=null)
                                        Logger.info(TAG, "REQ_GROUP_CHAT-->"+ new String(mResponse.data));
                                    // On success the fragment's GroupChatAPIResponse is called
                                    // from updateUi.
                                    updateUi(true, action, response);
                                }
                            });
                    break;
                case NetworkAPI.REQ_SEND_REQUEST:

                    // The send request body pairs the logged-in user's "uid" with the target's
                    // "connection_uid".
                    Map<String, String> params3 = new HashMap<String, String>();
                    params3.put("uid", SharedPrefHandler.getInstance(
                            DirectoryDetailsActivty.this).getString(
                            "user_loged_in_id"));
                    params3.put("connection_uid", mConnectionID);
                    // Put default parameters.
                    params3.putAll(IODApplication.getInstance().getDefaultParamsWithoutOS());
                    RequestManager.addRequest(
                            new GsonObjectRequest<RequestSend>(
                                    NetworkAPI.USER_CONNECTION_SEND_REQUEST,
                                    IODApplication.getInstance().getRequestHeader(),
                                    new JSONObject(params3).toString(),
                                    RequestSend.class,
                                    new NetworkErrorListener(DirectoryDetailsActivty.this,
                                            this, action)) {
                                @Override
                                protected void deliverResponse(
                                        RequestSend response) {
                                    if(mResponse!=null&&mResponse.data!=null)
                                        Logger.info(TAG, "REQ_SEND_REQUEST-->"+ new String(mResponse.data));
                                    // updateUi shows the server message for a success value of
                                    // either 1 or 0, but notifies the fragment only for 1.
                                    updateUi(true, action, response);
                                }
                            });
                    break;
                default:
                    break;
            }
        } else {
            // The message comes from the no_network_error string resource.
            showToast(getString(R.string.no_network_error));
        }
    }
}
