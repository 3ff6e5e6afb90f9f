/*
 * Opens one private or group conversation, passed in the intent as a ChatItem, inside a
 * ChatRoomFragment that shows the messages and calls back here for history and link previews.
 * onCreate reads the item, finds the other participant for private chats, fills the toolbar,
 * attaches the fragment, shows a loading dialog and starts chat login with stored credentials.
 * onTaskComplete builds a QBDialog from the item. Groups are joined, their members are cached and
 * then history is fetched. Private chats create or look up their dialog and then fetch history.
 * getData and updateUi fetch metadata for mChatLink and hand it to the fragment.
 */
package com.torvino.ui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvino.R;
import com.torvino.Response.UrlMetaData.UrlMetaDataResponse;
import com.torvino.chat.Chat;
import com.torvino.chat.ChatManager;
import com.torvino.chat.GroupChatImpl;
import com.torvino.chat.PrivateChatManagerImpl;
import com.torvino.chat.QBChatMessageListener;
import com.torvino.chat.QbUsersHolder;
import com.torvino.entity.ChatItem;
import com.torvino.network.NetworkAPI;
import com.torvino.network.NetworkErrorListener;
import com.torvino.network.NetworkUrlHelper;
import com.torvino.ui.fragment.ChatRoomFragment;
import com.torvino.ui.widget.CircleTransform;
import com.torvino.util.AppConstant;
import com.torvino.util.Logger;
import com.torvino.util.handler.SharedPrefHandler;
import com.pelvarel.utils.ConnectivityUtils;
import com.pelvarel.utils.StringUtils;
import com.pelvarel.volley.ext.GsonObjectRequest;
import com.pelvarel.volley.ext.RequestManager;
import com.quickblox.chat.QBChat;
import com.quickblox.chat.QBChatService;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.chat.model.QBDialog;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.request.QBPagedRequestBuilder;
import com.quickblox.core.request.QBRequestGetBuilder;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat room activity for private and group chats
 */
public class ChatRoomActivity extends IODBaseActivity {
    private static final String TAG = "ChatRoomActivity";
    private ChatRoomFragment mChatFragment;
    private ChatItem mChatItem;
    private TextView mTitle;
    private ImageView mUserImage;
    /**
     * True when the item's chat type is "group", ignoring case; it selects the join-group path in
     * onTaskComplete.
     */
    public boolean mIsGroup = false;
    /**
     * Read from the "is_new_chat" extra. When set, a private dialog is created on the server
     * instead of being looked up by ID.
     */
    public boolean mIsNewChat = false;
    private ImageView mBackPress;
    /**
     * Built locally in onTaskComplete, then replaced by the server's dialog once it is created or
     * found; paged history requests need it to be non-null.
     */
    private QBDialog qbDialog;
    public Chat mGroupChat;
    public ChatManager chat;
    /**
     * For private chats, the first occupant ID that differs from the stored "chat_id"; it stays 0
     * for groups.
     */
    public int mFrndID;
    /**
     * URL whose metadata getData requests; it must be set before getData is called with
     * REQ_URL_DATA.
     */
    public String mChatLink;
    /**
     * Used only for the URL preview, separate from the chat loading dialog opened by
     * startProgressDialog.
     */
    ProgressDialog mProgressDialog;
    private ImageView mBackImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_room);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarcustome);
        mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        mUserImage = (ImageView) toolbar.findViewById(R.id.speaker_image);
        mBackPress = (ImageView) toolbar.findViewById(R.id.toolbar_image);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // The intent must carry extras: "chat_member_info" holds the ChatItem and "is_new_chat"
        // defaults to false.
        mChatItem = getIntent().getExtras().getParcelable("chat_member_info");
        mIsNewChat = getIntent().getExtras().getBoolean("is_new_chat", false);
        if (mChatItem != null) {
            if (!mChatItem.getChatType().equalsIgnoreCase("group")) {
                List<Integer> listOccupants = mChatItem.getOccupantsIds();
                // Stops at the first ID that differs from the user's own; for example, occupants
                // [12, 7] with own ID 12 give 7.
                for (Integer id : listOccupants) {
                    if (id != SharedPrefHandler.getInstance(this).getInt("chat_id")) {
                        mFrndID = id;
                        break;
                    }
                }
            } else {
                mIsGroup = true;
            }
        }
        // Without a photo the placeholder icon itself is loaded, so both branches end with a
        // circular image.
        if(mChatItem.getPhoto() != null){
            Picasso.with(this).load(mChatItem.getPhoto()).transform(new CircleTransform()).fit().centerCrop()
                    .placeholder(R.mipmap.user_profile_icon).into(mUserImage);
        } else {
            Picasso.with(this).load(R.mipmap.user_profile_icon).transform(new CircleTransform()).fit().centerCrop()
                    .placeholder(R.mipmap.user_profile_icon).into(mUserImage);
        }


        mTitle.setText(mChatItem.getName());
        mTitle.setVisibility(View.VISIBLE);
        mBackPress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatRoomActivity.this.finish();
            }
        });
        mChatFragment = new ChatRoomFragment();
        // The fragment receives the same intent extras as its arguments.
        replaceFragment(mChatFragment, getIntent().getExtras(), false, false);
        startProgressDialog();
        chatLogin(SharedPrefHandler.getInstance(this).getString("qb_login"), SharedPrefHandler
                .getInstance(this).getString("qb_pass"));
    }


    /**
     * Receives live group messages through GroupChatImpl. Each message with a sender ID is wrapped
     * in a one-item list because the fragment takes lists; messages without a sender ID are
     * dropped.
     */
    private QBChatMessageListener chatMessageListener = new QBChatMessageListener() {
        @Override
        public void onQBChatMessageReceived(QBChat qbChat, QBChatMessage qbChatMessage) {
            if (qbChatMessage != null) {
                if (qbChatMessage.getSenderId() != null) {
                    List<QBChatMessage> messages = new ArrayList<>();
                    messages.add(qbChatMessage);
                    mChatFragment.onMessageReceived(messages);
                    Logger.info(TAG, "Message recived" + qbChatMessage.toString());
                }
            }
        }
    };


    /**
     * Loads the newest page (skip 0, newest first by date_sent) and replaces the fragment's data
     * through onDataChange; the loading dialog closes on success or error.
     */
    private void getChatHistory(QBDialog qbDialog) {
        Logger.info(TAG, "getChatHistory-->" + qbDialog.getName() + "==" + qbDialog.getType() + "==" + qbDialog.getDialogId() + "==" + qbDialog.getRoomJid());
        QBRequestGetBuilder requestBuilder = new QBRequestGetBuilder();
        requestBuilder.setSkip(0);        // setting offset
        requestBuilder.setLimit(AppConstant.QB_CHAT_LIMIT); // setting limit
        requestBuilder.sortDesc("date_sent");
        QBChatService.getDialogMessages(qbDialog, requestBuilder, new QBEntityCallback<ArrayList<QBChatMessage>>() {
            @Override
            public void onSuccess(ArrayList<QBChatMessage> messages, Bundle args) {
                Logger.info(TAG, "getChatHistory-->success");
                mChatFragment.onDataChange(messages);
                Logger.info(TAG, "Message=:>" + messages.toString());
                stopProgressDialog();
            }

            @Override
            public void onError(QBResponseException errors) {
                Logger.error(TAG, "error while getting history=>", errors);
                stopProgressDialog();
            }
        });
    }

    /**
     * Fetches an older page when scrolling back. Because results are sorted newest first,
     * skip=offset moves past messages already shown: if the limit were 20, offset 20 returns the
     * 21st to 40th newest. The page goes to onHistoryLoaded with the same offset. With no dialog
     * yet, or on error, the fragment gets onHistoryLoadFailed.
     */
    public void getChatHistoryWithOffset(final int offset) {
        if (qbDialog != null) {
            Logger.info(TAG, "getChatHistory-->" + qbDialog.getName() + "==" + qbDialog.getType() + "==" + qbDialog.getDialogId() + "==" + qbDialog.getRoomJid());
            QBRequestGetBuilder requestBuilder = new QBRequestGetBuilder();
            requestBuilder.setSkip(offset);        // setting offset
            requestBuilder.setLimit(AppConstant.QB_CHAT_LIMIT); // setting limit
            requestBuilder.sortDesc("date_sent");
            QBChatService.getDialogMessages(qbDialog, requestBuilder, new QBEntityCallback<ArrayList<QBChatMessage>>() {
                @Override
                public void onSuccess(ArrayList<QBChatMessage> messages, Bundle args) {
                    Logger.info(TAG, "getChatHistory-->success");
                    mChatFragment.onHistoryLoaded(messages, offset);
                    Logger.info(TAG, "Message=:>" + messages.toString());
                    stopProgressDialog();
                }

                @Override
                public void onError(QBResponseException errors) {
                    Logger.error(TAG, "error while getting history=>", errors);
                    stopProgressDialog();
                    mChatFragment.onHistoryLoadFailed();
                }
            });
        } else {
            mChatFragment.onHistoryLoadFailed();
        }
    }

    /**
     * Unlike the loop in onCreate, this keeps scanning and returns the last occupant ID that
     * differs from the user's own; for example, [5, 12, 9] with own ID 12 gives 9. It returns 0
     * when the item or its occupant list is null.
     */
    public int getUid() {
        try {
            Integer userID = 0;
            List<Integer> listOccupants = mChatItem.getOccupantsIds();
            for (Integer id : listOccupants) {
                if (id != SharedPrefHandler.getInstance(this).getInt("chat_id")) {
                    userID = id;
                }
            }
            return userID;
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public String getChatType() {
        Logger.info(TAG, "Chat Type=>" + mChatItem.getChatType());
        return mChatItem.getChatType();
    }

    @Override
    protected void initLayout() {
    }


    @Override
    protected void onTaskComplete() {

        // Goes on only when the chat service has a group chat manager, which also creates the
        // dialog for new private chats below.
        if (QBChatService.getInstance().getGroupChatManager() != null) {
            //build the dialog for this chat
            qbDialog = new QBDialog();
            if (mChatItem != null) {
                qbDialog.setName(mChatItem.getName());
                if (mIsGroup) {
                    // A group with no type cannot be mapped to a dialog type, so loading ends
                    // here.
                    if (StringUtils.isNullOrEmpty(mChatItem.getGroupType())) {
                        stopProgressDialog();
                        return; //stop execution to prevent crash if group type is null or empty
                    }
                    // Group type "1" becomes a public group, addressed only by room JID and dialog
                    // ID. Any other number becomes a closed group that also carries the occupant
                    // list.
                    if (Integer.parseInt(mChatItem.getGroupType()) == 1) {
                        qbDialog.setType(QBDialogType.PUBLIC_GROUP);
                        qbDialog.setRoomJid(mChatItem.getXmppRoomJid());
                        qbDialog.setDialogId(mChatItem.getId());
                    } else {
                        qbDialog.setType(QBDialogType.GROUP);
                        qbDialog.setOccupantsIds(new ArrayList<>(mChatItem.getOccupantsIds()));
                        qbDialog.setRoomJid(mChatItem.getXmppRoomJid());
                        qbDialog.setDialogId(mChatItem.getId());
                    }
                } else {
                    // Private dialogs get occupants but no dialog ID. The ID comes from the server
                    // on creation or from the lookup in createChatRoom.
                    qbDialog.setType(QBDialogType.PRIVATE);
                    qbDialog.setOccupantsIds(new ArrayList<>(mChatItem.getOccupantsIds()));
                }
            }
            // Joining, dialog creation and the private chat setup are started from the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mIsGroup) {
                        mGroupChat = new GroupChatImpl(chatMessageListener);
                        joinGroupChat(qbDialog);
                    } else if (mIsNewChat) {
                        QBChatService.getInstance().getGroupChatManager().createDialog(qbDialog, new QBEntityCallback<QBDialog>() {
                            @Override
                            public void onSuccess(QBDialog qbDialog, Bundle bundle) {
                                // Replaces the local dialog with the server's copy, so history and
                                // later paging use its real ID.
                                ChatRoomActivity.this.qbDialog = qbDialog;
                                Logger.info(TAG, "Dialog created" + qbDialog.toString());
                                createChatRoom();
                            }

                            @Override
                            public void onError(QBResponseException e) {
                                Logger.error(TAG, "Error while creating dialog", e);
                                stopProgressDialog();

                            }
                        });
                    } else {
                        createChatRoom();
                    }
                }
            });
        } else {
            Logger.info(TAG, "Group chat manager null");
            stopProgressDialog();
        }
    }


    /**
     * Creates the private chat manager for mFrndID, then loads history. A freshly created dialog
     * is used directly. Otherwise the dialog is fetched by the item's ID, and the first match is
     * stored in qbDialog before history is requested; if none matches, loading just stops.
     */
    private void createChatRoom() {
        if (!QBChatService.isInitialized()) {
            QBChatService.init(this);
        }
        if (QBChatService.getInstance().getPrivateChatManager() != null) {
            Logger.info(TAG, "createChatRoom---------chat is mot null.-->" + mFrndID);
            chat = new PrivateChatManagerImpl(this, mFrndID);
            if (mIsNewChat) {
                getChatHistory(qbDialog);
            } else {
                QBRequestGetBuilder customObjectRequestBuilder = new QBRequestGetBuilder();
                customObjectRequestBuilder.eq("_id", mChatItem.getId());
                QBChatService.getChatDialogs(null, customObjectRequestBuilder, new QBEntityCallback<ArrayList<QBDialog>>() {
                    @Override
                    public void onSuccess(ArrayList<QBDialog> qbDialogs, Bundle bundle) {
                        if (qbDialogs != null && qbDialogs.size() > 0) {
                            ChatRoomActivity.this.qbDialog = qbDialogs.get(0);
                            getChatHistory(qbDialog);
                        } else
                            stopProgressDialog();
                    }

                    @Override
                    public void onError(QBResponseException e) {
                        Logger.error(TAG, "Error while getting getChatDialogs", e);
                        stopProgressDialog();
                    }
                });
            }

        } else {
            Logger.info(TAG, "chat is null.");
        }
    }

    /**
     * Joins the group room. Members are resolved and history requested only after the join
     * succeeds.
     */
    private void joinGroupChat(final QBDialog qbDialog) {
        Logger.info(TAG, "joinGroupChat---QBDialog occupants--->" + qbDialog.getOccupants().size());
        ((GroupChatImpl) mGroupChat).joinGroupChat(qbDialog, new QBEntityCallback<Void>() {
            @Override
            public void onSuccess(Void result, Bundle b) {
                loadDialogUsers(qbDialog);
            }

            @Override
            public void onError(QBResponseException e) {
                Logger.error(TAG, "exception", e);
                stopProgressDialog();
            }
        });
    }

    /**
     * Makes sure QbUsersHolder holds every group member before history is loaded. The network call
     * is skipped when every occupant ID is already cached.
     */
    private void loadDialogUsers(final QBDialog qbDialog) {
        Logger.info(TAG, "loadDialogUsers--size-->" + qbDialog.getOccupants().size());
        List<Integer> userIds = mChatItem.getOccupantsIds();
        ArrayList<QBUser> users = new ArrayList<QBUser>();
        for (Integer userID : userIds) {
            Logger.info(TAG, "loadDialogUsers---userID-->" + userID);
            QBUser qbUser = QbUsersHolder.getInstance().getUserById(userID);
            if (qbUser != null) {
                Logger.info(TAG, "loadDialogUsers---QbUsersHolder-user--->" + qbUser.getFullName());
                users.add(qbUser);
            }
        }
        // For example, 5 occupant IDs with 3 cached users gives 5 != 3, so all 5 are fetched in
        // one page sized to the ID list.
        if (userIds.size() == users.size()) {
            Logger.info(TAG, "loadDialogUsers-------already have all users in memory");
            getChatHistory(qbDialog);
        } else {
            QBPagedRequestBuilder requestBuilder = new QBPagedRequestBuilder(userIds.size(), 1);

            QBUsers.getUsersByIDs(userIds, requestBuilder, new QBEntityCallback<ArrayList<QBUser>>() {
                @Override
                public void onSuccess(ArrayList<QBUser> qbUsers, Bundle bundle) {

                    for (QBUser qbUser : qbUsers) {
                        Logger.info(TAG, "getUsersByIDs----->>>>>>>" + qbUser.getFullName() + "==" + qbUser.getEmail());
                    }
                    QbUsersHolder.getInstance().putUsers(qbUsers);
                    getChatHistory(qbDialog);
                }

                @Override
                public void onError(QBResponseException e) {
                    Logger.error(TAG, "exception", e);
                    // A failed user lookup still loads history, so the chat opens without the
                    // missing member details.
                    getChatHistory(qbDialog);
                }
            });
        }
    }

    /**
     * Posts a single message to the fragment on the UI thread, so it may be called from any
     * thread.
     */
    public void showMessage(final QBChatMessage chatMessage) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<QBChatMessage> messages = new ArrayList<QBChatMessage>();
                messages.add(chatMessage);
                mChatFragment.onMessageReceived(messages);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                consumed = true;
                break;
        }
        if (!consumed) {
            consumed = super.onOptionsItemSelected(item);
        }
        return consumed;
    }

    /**
     * Only REQ_URL_DATA is handled; the preview dialog is shown before the request and dismissed
     * in updateUi. Without a network only a toast appears.
     */
    @Override
    public void getData(final int requestType) {
        if (ConnectivityUtils.isNetworkEnabled(this)) {
            showProgress();
            switch (requestType) {
                case NetworkAPI.REQ_URL_DATA:
                    GsonObjectRequest<UrlMetaDataResponse> getURLDataRequest = new GsonObjectRequest<UrlMetaDataResponse>(NetworkUrlHelper.getUrlData(mChatLink), null, UrlMetaDataResponse.class, new NetworkErrorListener(this, this,
                            requestType)) {
                        @Override
                        protected void deliverResponse(UrlMetaDataResponse response) {
                            /** Logging the raw URL data response **/
                            if (mResponse != null && mResponse.data != null) {
                                // The raw body is read from the request's mResponse field only for
                                // logging; the parsed response goes to updateUi.
                                String mURLData = new String(mResponse.data);
                                Logger.info(TAG, "REQ_URL_DATA--->>>" + mURLData);
                            }
                            ChatRoomActivity.this.updateUi(true, requestType, response);
                        }
                    };
                    RequestManager.addRequest(getURLDataRequest);
                    break;
            }
        } else {
            showToast(getString(R.string.no_network_error));
        }
    }

    @Override
    public void updateUi(boolean success, int reqType, Object response) {
        if (success && response != null) {
            switch (reqType) {
                case NetworkAPI.REQ_URL_DATA:
                    UrlMetaDataResponse resp = (UrlMetaDataResponse) response;
                    if (resp.getSuccess() == 1) {
                        mChatFragment.sendBtnClicked(resp);
                    } else {
                        mChatFragment.sendBtnClicked(null);
                    }
                    break;
            }
        } else
            {
                showToast((String) response);
                mChatFragment.sendBtnClicked(null);
            }
        if (mProgressDialog != null)
            mProgressDialog.dismiss();

    }

    /**
     * ProgressDialog.show already displays the dialog; the calls that follow set a spinner style
     * and a fixed message and stop touches outside from dismissing it.
     */
    private void showProgress() {
        mProgressDialog = ProgressDialog.show(this, getString(R.string.app_name), getString(R.string.loading_url_preview), false);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setMessage("Loading URL preview, Please wait...");
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
    }

    private void markChatAsRead() {
        QBChatService.markMessagesAsRead("YOUR_DIALOG_ID", null, new QBEntityCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid, Bundle bundle) {
                // Success action
                QBRequestGetBuilder requestBuilder = new QBRequestGetBuilder();
                QBChatService.getChatDialogs(null, requestBuilder, new QBEntityCallback<ArrayList<QBDialog>>() {
                    @Override
                    public void onSuccess(ArrayList<QBDialog> qbDialogs, Bundle bundle) {
                        if (qbDialogs != null && qbDialogs.size() > 0) {
                            QBDialog qbDialog = qbDialogs.get(0);
                        }
                    }

                    @Override
                    public void onError(QBResponseException e) {
                        // Actions when some error occurred
                    }
                });
            }

            @Override
            public void onError(QBResponseException e) {
                // Actions when some error occurred
            }
        });
    }

}
