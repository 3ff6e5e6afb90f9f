/*
 * Shows the profile screen for one person or one group, choosing its layout from the header name
 * of the "Directory" argument, or the invite layout when only a "uid" argument is given.
 * onCreateView inflates the view once and reuses it, then fills the labels from the cached user
 * table. The group layout instead builds a member list from cached users and hands it to the
 * RecyclerView. Button taps go through onClick to the hosting activity's
 * DirectoryProfileFragmentInterface. The activity reports success by calling GroupChatAPIResponse
 * or SendRequestAPIResponse, which switch the matching button to the already-sent label.
 */
package com.torvino.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvino.R;
import com.torvino.Response.CacheUserUpdatedData;
import com.torvino.database.CacheGroupDataTable;
import com.torvino.database.CacheUserDataTable;
import com.torvino.database.DBQueryListener;
import com.torvino.database.GroupChatSendRequestTable;
import com.torvino.entity.ChatItem;
import com.torvino.ui.activity.ChatRoomActivity;
import com.torvino.ui.adapter.MyCircleAdapter;
import com.torvino.ui.widget.CircleTransform;
import com.torvino.ui.widget.DirectoryListItem;
import com.torvino.ui.widget.GroupChatRequestModel;
import com.torvino.ui.widget.MyCircleMember;
import com.torvino.ui.widget.SimpleDividerItemDecoration;
import com.torvino.util.Logger;
import com.torvino.util.handler.SharedPrefHandler;
import com.pelvarel.utils.StringUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class DirectoryProfileFragment extends IODBaseFragment implements View.OnClickListener {
    private final String TAG = "DirectoryProfileFragment";
    private ImageView mImageView;
    private DirectoryListItem mDirectoryListItem = null;
    private DirectoryProfileFragmentInterface mCallback;
    private CacheUserDataTable cacheUserDataTable;
    /**
     * Only panelMethod assigns this field; the other layouts use local variables of the same name.
     * The conversation button in onClick opens a chat only while this is non-null.
     */
    private CacheUserUpdatedData cacheUserUpdatedData;
    private TextView mUserName;
    private TextView mUserJobTitle;
    private TextView mUserCompney;
    private TextView mUserLookinggive;
    private TextView mUserlookingget;
    private TextView mUserBio;
    private ImageView mImageProfilePic;
    private Button mBtnAccept;
    private Button mBtnReject;
    private Button mBtnConversation;
    private Button mBtnSendrequest;
    private Button mBtnGroupConversion;
    /**
     * The invite, panel and suggestion rows are the action panels, and each person layout shows
     * exactly one of them. The group layout shows mLnrlayoutGroup and hides mLnrLytAll.
     */
    private LinearLayout mLnrLytInvite, mLnrLytPanel, mLnrLytSuggestion, mLnrlayoutGroup, mLnrLytAll;
    /**
     * Holds the inflated layout so that later onCreateView calls on the same instance reuse it and
     * skip initLayout.
     */
    private View mView;
    private String mHedaerType;
    private RecyclerView mRecyclerView;
    private ArrayList<MyCircleMember> myCircleMembersList = new ArrayList<>();
    private MyCircleAdapter mAdapter;
    /**
     * Group chat id looked up in groupMethod; the group conversation button and
     * GroupChatAPIResponse both depend on it.
     */
    private String mGid;
    private TextView mToolbarText;
    /**
     * Set from the "uid" argument; when non-null it takes priority over the directory item's Id
     * for accept and reject.
     */
    private String mReceiverId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments bundle is required here, since it is read without a null check.
        Bundle bundle = this.getArguments();
        mDirectoryListItem = bundle.getParcelable("Directory");
        mReceiverId = bundle.getString("uid");
        if (mView == null) {
            mView = inflater.inflate(R.layout.directory_profile_fragment, container, false);
            initLayout(mView);
        }
        cacheUserDataTable = CacheUserDataTable.getInstance();
        // A directory item wins over a bare uid. A header that matches none of the five strings
        // leaves every panel as the layout defines it. The advance-directory and suggestion
        // headers share one method.
        if (mDirectoryListItem != null) {
            mHedaerType = mDirectoryListItem.headerName;
            if (mHedaerType.equals(getString(R.string.header_advance_directory))) {
                advanceDirectory_Suggestion_Method();
            } else if (mHedaerType.equals(getString(R.string.header_suggestion))) {
                advanceDirectory_Suggestion_Method();
            } else if (mHedaerType.equals(getString(R.string.header_invite))) {
                inviteMethod();
            } else if (mHedaerType.equals(getString(R.string.header_panel))) {
                panelMethod();
            } else if (mHedaerType.equals(getString(R.string.header_group))) {
                mLnrlayoutGroup.setVisibility(View.VISIBLE);
                mLnrLytAll.setVisibility(View.GONE);
                groupMethod();
            }
        } else if (mReceiverId != null) {
            inviteMethod();
        }

        // Listeners are set again on every onCreateView, including when the cached view is reused.
        mBtnReject.setOnClickListener(this);
        mBtnAccept.setOnClickListener(this);
        mBtnConversation.setOnClickListener(this);
        mBtnSendrequest.setOnClickListener(this);
        mImageView.setOnClickListener(this);
        mBtnGroupConversion.setOnClickListener(this);
        return mView;
    }

    @Override
    protected void initLayout(View view) {
        mImageView = view.findViewById(R.id.toolbar_image);
        // The toolbar image becomes a back arrow; tapping it finishes the host activity (see
        // onClick).
        Drawable drawable = getActivity().getResources().getDrawable(R.mipmap.arrow);
        mImageView.setBackground(drawable);
        mImageProfilePic = view.findViewById(R.id.iv_user_profile);
        mUserName = view.findViewById(R.id.txt_user_name);
        mUserJobTitle = view.findViewById(R.id.txt_user_job_title);
        mUserCompney = view.findViewById(R.id.txt_user_company);
        mUserlookingget = view.findViewById(R.id.txt_user_to_get);
        mUserLookinggive = view.findViewById(R.id.txt_user_to_give);
        mUserBio = view.findViewById(R.id.txt_user_bio);
        mLnrLytInvite = view.findViewById(R.id.lnrlyt_invite);
        mLnrLytPanel = view.findViewById(R.id.lnr_lyt_panel);
        mLnrLytSuggestion = view.findViewById(R.id.lnr_lyt_suggestion_ad_directory);
        mBtnAccept = view.findViewById(R.id.btn_accept);
        mBtnReject = view.findViewById(R.id.btn_reject);
        mBtnConversation = view.findViewById(R.id.btn_conversion_directory);
        mBtnSendrequest = view.findViewById(R.id.btn_send_request);
        mLnrLytAll = view.findViewById(R.id.linear_layout);
        mLnrlayoutGroup = view.findViewById(R.id.lnrlayout_group);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mBtnGroupConversion = view.findViewById(R.id.btn_conversion);
        mToolbarText = view.findViewById(R.id.toolbar_title);
        // The profile picture starts visible, and only groupMethod hides it.
        mImageProfilePic.setVisibility(View.VISIBLE);
    }

    // ThiS is Advance Directory method
    private void advanceDirectory_Suggestion_Method() {
        mLnrLytInvite.setVisibility(View.GONE);
        mLnrLytPanel.setVisibility(View.GONE);
        mLnrLytSuggestion.setVisibility(View.VISIBLE);
        // The user is looked up in the cache by the directory item's Id. If it is not cached, the
        // labels keep their layout text.
        String user_id = mDirectoryListItem.Id;
        CacheUserUpdatedData cacheUserUpdatedData = cacheUserDataTable.getUserinfoByUuid(user_id);
        if (cacheUserUpdatedData != null) {
            mUserName.setText(cacheUserUpdatedData.getFirstName() + " " + cacheUserUpdatedData.getLastName());
            mUserJobTitle.setText("" + cacheUserUpdatedData.getJobTitle());
            mUserCompney.setText("" + cacheUserUpdatedData.getCompany());
            mUserLookinggive.setText("" + cacheUserUpdatedData.getToGive());
            mUserlookingget.setText("" + cacheUserUpdatedData.getToGet());
            mUserBio.setText("" + cacheUserUpdatedData.getBio());
            mToolbarText.setText(cacheUserUpdatedData.getFirstName() + " " + cacheUserUpdatedData.getLastName());
            // Connection state 0 gives the send label, and any other value gives the already-sent
            // label. onClick compares this label text later to decide whether to call
            // getSendRequest.
            if (cacheUserUpdatedData.getConnectionState() == 0) {
                mBtnSendrequest.setText(getString(R.string.send_request));
            } else {
                mBtnSendrequest.setText(getString(R.string.request_all_ready_send));
            }
        }

        // The picture URL comes from the directory item, not the cache. Picasso shows the
        // placeholder while loading and on error, and loads it directly when the URL is null or
        // empty.
        if (!StringUtils.isNullOrEmpty(mDirectoryListItem.profile_pic)) {
            Picasso.with(getActivity()).load(mDirectoryListItem.profile_pic)
                    .transform(new CircleTransform())
                    .error(R.mipmap.user_placeholder)
                    .placeholder(R.mipmap.user_placeholder)
                    .into(mImageProfilePic);
        } else {
            Picasso.with(getActivity()).load(R.mipmap.user_placeholder).into(mImageProfilePic);
        }
    }


    // this is Invite Method
    private void inviteMethod() {
        mLnrLytInvite.setVisibility(View.VISIBLE);
        mLnrLytPanel.setVisibility(View.GONE);
        mLnrLytSuggestion.setVisibility(View.GONE);
        String url = null;
        String user_id = null;
        CacheUserUpdatedData cacheUserUpdatedData;
        // Both callers ensure that at least one of the item and the receiver id is non-null; the
        // item's Id is preferred.
        if (mDirectoryListItem != null) {
            user_id = mDirectoryListItem.Id;
        } else if (mReceiverId != null) {
            user_id = mReceiverId;
        }
        cacheUserUpdatedData = cacheUserDataTable.getUserinfoByUuid(user_id);
        if (cacheUserUpdatedData != null) {
            mUserName.setText(cacheUserUpdatedData.getFirstName() + " " + cacheUserUpdatedData.getLastName());
            mUserJobTitle.setText(cacheUserUpdatedData.getJobTitle());
            mUserCompney.setText(cacheUserUpdatedData.getCompany());
            mUserLookinggive.setText(cacheUserUpdatedData.getToGive());
            mUserlookingget.setText(cacheUserUpdatedData.getToGet());
            mUserBio.setText(cacheUserUpdatedData.getBio());
            mToolbarText.setText(cacheUserUpdatedData.getFirstName() + " " + cacheUserUpdatedData.getLastName());
            // The URL is taken from the cache, so an uncached user always gets the circular
            // placeholder.
            url = cacheUserUpdatedData.getProfilePic();
        }
        if (!StringUtils.isNullOrEmpty(url)) {
            Picasso.with(getActivity()).load(url)
                    .transform(new CircleTransform())
                    .error(R.mipmap.user_placeholder)
                    .placeholder(R.mipmap.user_placeholder)
                    .into(mImageProfilePic);
        } else {
            Picasso.with(getActivity()).load(R.mipmap.user_placeholder).transform(new CircleTransform()).into(mImageProfilePic);
        }

    }

    // THis is Panel Method
    private void panelMethod() {
        mLnrLytInvite.setVisibility(View.GONE);
        mLnrLytPanel.setVisibility(View.VISIBLE);
        mLnrLytSuggestion.setVisibility(View.GONE);
        String user_id = mDirectoryListItem.Id;
        // Assigns the field rather than a local, which enables the conversation button for this
        // user.
        cacheUserUpdatedData = cacheUserDataTable.getUserinfoByUuid(user_id);
        if (cacheUserUpdatedData != null) {
            mUserName.setText(cacheUserUpdatedData.getFirstName() + " " + cacheUserUpdatedData.getLastName());
            mUserJobTitle.setText(cacheUserUpdatedData.getJobTitle());
            mUserCompney.setText(cacheUserUpdatedData.getCompany());
            mUserLookinggive.setText(cacheUserUpdatedData.getToGive());
            mUserlookingget.setText(cacheUserUpdatedData.getToGet());
            mUserBio.setText(cacheUserUpdatedData.getBio());
            mToolbarText.setText(cacheUserUpdatedData.getFirstName() + " " + cacheUserUpdatedData.getLastName());
        }
        if (!StringUtils.isNullOrEmpty(mDirectoryListItem.profile_pic)) {
            Picasso.with(getActivity()).load(mDirectoryListItem.profile_pic)
                    .transform(new CircleTransform())
                    .error(R.mipmap.user_placeholder)
                    .placeholder(R.mipmap.user_placeholder)
                    .into(mImageProfilePic);
        } else {
            Picasso.with(getActivity()).load(R.mipmap.user_placeholder).into(mImageProfilePic);
        }
    }

    // thIS IS GROUP METHOD
    private void groupMethod() {
        mImageProfilePic.setVisibility(View.GONE);
        // The group title is read from the item's fistName, and the Id is mapped to a group chat
        // id.
        mToolbarText.setText(mDirectoryListItem.fistName);
        CacheGroupDataTable cacheGroupDataTable = CacheGroupDataTable.getInstance();
        mGid = cacheGroupDataTable.getQuickbloxGid(mDirectoryListItem.Id);
        GroupChatSendRequestTable groupChatSendRequestTable = GroupChatSendRequestTable.getInstance();
        String status = groupChatSendRequestTable.getGroupChatStatus(mGid);
        // The already-sent label appears only when access is 0 and a stored request status exists
        // for mGid. For example, access 0 with no stored row gives the send label.
        if (mDirectoryListItem.getAccess() == 0 && status != null) {
            mBtnGroupConversion.setText(getString(R.string.request_all_ready_send));
        } else {
            mBtnGroupConversion.setText(getString(R.string.send_request));
        }
        List<String> stringList = mDirectoryListItem.stringList;
        // The list is cleared before refilling so that a rerun does not duplicate members. Uuids
        // missing from the cache are skipped, so the list can be shorter than stringList.
        myCircleMembersList.clear();
        for (int i = 0; i < stringList.size(); i++) {
            String uuid = stringList.get(i);
            CacheUserDataTable cacheUserDataTable = CacheUserDataTable.getInstance();
            CacheUserUpdatedData cacheUserUpdatedData = cacheUserDataTable.getUserinfoByUuid(uuid);
            if (cacheUserUpdatedData != null) {
                MyCircleMember myCircleMember = new MyCircleMember(cacheUserUpdatedData.getFirstName() + " " + cacheUserUpdatedData.getLastName(), cacheUserUpdatedData.getJobTitle(), cacheUserUpdatedData.getProfilePic());
                myCircleMembersList.add(myCircleMember);
            }
        }
        setRecyclerViewData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_image:
                getActivity().finish();
                break;
            case R.id.btn_accept:
                // Accept and reject send the receiver id when present, otherwise the directory
                // item's Id.
                if (mReceiverId != null) {
                    mCallback.getResponseOfRequestApprove(mReceiverId);
                } else {
                    mCallback.getResponseOfRequestApprove(mDirectoryListItem.Id);
                }
                break;

            case R.id.btn_reject:
                if (mReceiverId != null) {
                    mCallback.getResponseOfRequestReject(mReceiverId);
                } else {
                    mCallback.getResponseOfRequestReject(mDirectoryListItem.Id);
                }
                break;
            case R.id.btn_conversion_directory:

                // Works only after panelMethod has filled the field. The occupant list holds the
                // other user's chat id, parsed from a string, followed by this user's "chat_id"
                // from shared preferences.
                if (cacheUserUpdatedData != null) {
                    Intent i = new Intent(getActivity(), ChatRoomActivity.class);
                    Bundle b = new Bundle();
                    ChatItem chatItem = new ChatItem();
                    chatItem.setName(cacheUserUpdatedData.getFirstName() + " " + cacheUserUpdatedData.getLastName());
                    chatItem.setChatType("member");
                    List<Integer> list = new ArrayList<>();
                    list.add(Integer.parseInt(cacheUserUpdatedData.getChatId()));
                    list.add(SharedPrefHandler.getInstance(getActivity()).getInt("chat_id"));
                    chatItem.setOccupantsIds(list);
                    b.putParcelable("chat_member_info", chatItem);
                    // Marks the chat as new for ChatRoomActivity.
                    b.putBoolean("is_new_chat", true);
                    i.putExtras(b);
                    startActivity(i);
                }
                break;
            case R.id.btn_send_request:
                // When the label already shows the sent text, the tap does nothing. Otherwise the
                // activity is asked, and the label changes only when it calls
                // SendRequestAPIResponse.
                if (mBtnSendrequest.getText().equals(getString(R.string.request_all_ready_send))) {

                } else {
                    mCallback.getSendRequest(mDirectoryListItem.Id);
                }
                break;
            case R.id.btn_conversion:
                // Needs both the send label and a resolved mGid before asking the activity for the
                // group chat.
                if (mBtnGroupConversion.getText().equals(getString(R.string.request_all_ready_send))) {
                } else if (mGid != null) {
                    mCallback.getGroupChat(mGid);
                }
                break;
        }

    }

    // This is thr RecyclerView method
    private void setRecyclerViewData() {
        // A fresh adapter is built over the shared member list on each call.
        mAdapter = new MyCircleAdapter(myCircleMembersList, getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The divider is added only when none exists, so repeated calls on a reused view do not
        // stack dividers.
        if (mRecyclerView.getItemDecorationCount() == 0) {
            mRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        }
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // If the host does not implement the interface, the cast failure is only logged and
            // mCallback stays null.
            mCallback = (DirectoryProfileFragmentInterface) context;

        } catch (ClassCastException e) {
            Logger.error(TAG, "" + e, null);
        }
    }

    /**
     * Implemented by the host activity. Accept, reject and send take a user id, and getGroupChat
     * takes the group chat id.
     */
    public interface DirectoryProfileFragmentInterface {
        void getResponseOfRequestReject(String userId);

        void getResponseOfRequestApprove(String userId);

        void getSendRequest(String userId);

        void getGroupChat(String groupId);
    }

    public void GroupChatAPIResponse() {
        GroupChatSendRequestTable groupChatSendRequestTable = GroupChatSendRequestTable.getInstance();
        // Stores a request row for mGid with the data_insert text as its status, so groupMethod
        // finds a status for this group next time. The insert result is only logged.
        GroupChatRequestModel groupChatRequestModel = new GroupChatRequestModel(mGid, getString(R.string.data_insert));
        groupChatSendRequestTable.insert(groupChatRequestModel, new DBQueryListener() {
            @Override
            public void onResult(boolean success) {
                Logger.error(TAG, "" + success);
            }

            @Override
            public void onResult(int id) {
            }
        });
        // The label changes immediately, without waiting for the insert callback.
        mBtnGroupConversion.setText(getString(R.string.request_all_ready_send));
    }

    public void SendRequestAPIResponse() {
        // Called by the activity after a send request succeeds; the new label makes later taps do
        // nothing.
        mBtnSendrequest.setText(getString(R.string.request_all_ready_send));
    }
}
