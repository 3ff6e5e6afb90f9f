/*
 * Shows one attendee's profile, looked up in the cached user table by the id passed as the
 * "attendessid" argument, and drives one action button whose label carries the connection state.
 * onCreateView inflates and wires the view once, then on every call reloads the cached record
 * through getUserInfo before setValueToView fills the texts, so the record must be loaded before
 * the views are filled. A click acts on the button's current label: the accept_conversion label
 * opens ChatRoomActivity with a two-member ChatItem, and the send_request label hands the id to
 * the host activity through AttendessInterface. SendRequestAPIResponse later switches the label to
 * the already-sent text.
 */
package com.torvino.ui.fragment.Event;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvino.R;
import com.torvino.Response.CacheUserUpdatedData;
import com.torvino.database.CacheUserDataTable;
import com.torvino.entity.ChatItem;
import com.torvino.ui.activity.ChatRoomActivity;
import com.torvino.ui.activity.IODBaseActivity;
import com.torvino.ui.fragment.IODBaseFragment;
import com.torvino.ui.widget.CircleTransform;
import com.torvino.util.Logger;
import com.torvino.util.handler.SharedPrefHandler;
import com.pelvarel.utils.StringUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class AttendeseDetailsFragment extends IODBaseFragment {
    private static final String TAG = "AttendeseDetailsFragment";
    private View mView;
    private Toolbar mToolbar;
    private AttendessInterface mAttendessInterface;
    private String mAttendeesId;
    private CacheUserUpdatedData mCacheUserUpdatedData;
    private CacheUserDataTable mCacheUserDataTable;
    //View
    private TextView mTextTitle,mUserName,mUserJobTitle,mUserCompney,mUserLookinggive,mUserlookingget,mUserBio;
    private ImageView mImageView,mAttendessImage,mImageProfilePic;
    private Button mButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The id is read from the arguments on every call, so a reused view still shows the record
        // for the current argument.
        mAttendeesId = getArguments().getString("attendessid");
        // The view is inflated and its listeners attached only the first time; later calls, such
        // as coming back from the back stack, reuse mView.
        if(mView==null){
            mView = inflater.inflate(R.layout.attendess_details_fragment, container, false);
            initLayout(mView);
        }
        // Must be set before getUserInfo, which reads the table.
        mCacheUserDataTable = CacheUserDataTable.getInstance();
        getUserInfo(mAttendeesId);
        setValueToView();
        return mView;
    }

    @Override
    protected void initLayout(View view) {
        mToolbar = (Toolbar) view.findViewById(R.id.toolbarcustome);
        mTextTitle = (TextView)mToolbar.findViewById(R.id.toolbar_title);
        mImageView = (ImageView)mToolbar.findViewById(R.id.toolbar_image);
        mAttendessImage = (ImageView)mToolbar.findViewById(R.id.speaker_image);
        // The toolbar's speaker_image is the view that setValueToView loads the profile picture
        // into.
        mAttendessImage.setVisibility(View.VISIBLE);
        mImageProfilePic = (ImageView)view.findViewById(R.id.iv_user_profile);
        mUserName = (TextView)view.findViewById(R.id.txt_user_name);
        mUserJobTitle = (TextView)view.findViewById(R.id.txt_user_job_title);
        mUserCompney = (TextView)view.findViewById(R.id.txt_user_company);
        mUserlookingget= (TextView)view.findViewById(R.id.txt_user_to_get);
        mUserLookinggive = (TextView)view.findViewById(R.id.txt_user_to_give);
        mUserBio = (TextView)view.findViewById(R.id.txt_user_bio);
        mButton=(Button)view.findViewById(R.id.btn_conversation);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label decides the action, so the label set by getUserInfo or
                // SendRequestAPIResponse is the only state the click reads.
                if(mButton.getText().toString().equals(getString(R.string.accept_conversion))){
                    Intent intent = new Intent(getActivity(), ChatRoomActivity.class);
                    Bundle bundle = new Bundle();
                    ChatItem userSelected = new ChatItem();
                    userSelected.setName(mCacheUserUpdatedData.getFirstName()+
                            " "+mCacheUserUpdatedData.getLastName());
                    userSelected.setChatType("member");

                    List<Integer> occupantsIds = new ArrayList<Integer>();
                    // Integer.parseInt throws NumberFormatException if the cached chat id is not a
                    // decimal integer.
                    occupantsIds.add(Integer.parseInt(mCacheUserUpdatedData.getChatId()));// other users' id
                    // The occupants are ordered with the other user first and the current user,
                    // read from shared preferences, second.
                    occupantsIds.add(SharedPrefHandler.getInstance(getActivity()).getInt("chat_id"));// current user's id
                    userSelected.setOccupantsIds(occupantsIds);

                    bundle.putParcelable("chat_member_info", userSelected);
                    bundle.putBoolean("is_new_chat", true);
                    intent.putExtras(bundle);
                    // start activity
                    startActivity(intent);
                }else if(getString(R.string.send_request).equals(mButton.getText().toString())){
                    // The host activity performs the request; the label changes only when
                    // SendRequestAPIResponse is called.
                    mAttendessInterface.getSendRequest(mAttendeesId);
                }

            }
        });
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((IODBaseActivity) getActivity()).popFragment();
            }
        });
    }
    /**
     * Label precedence: connection state 0 gives send_request and any other state gives
     * request_all_ready_send; a uid match in getConnectionsData then overrides either with
     * accept_conversion. For example, state 1 plus a match ends as accept_conversion. Last, the
     * button is hidden when the id is the logged-in user's id, so no one can message or request
     * themselves.
     */
    private void getUserInfo(String attendeeId) {
    if(attendeeId!=null){
        mCacheUserUpdatedData = mCacheUserDataTable.getUserinfoByUuid(attendeeId);
        if(mCacheUserUpdatedData.getConnectionState()==0){
            mButton.setText(getString(R.string.send_request));
        }else {
            mButton.setText(getString(R.string.request_all_ready_send));
        }
    }
        ArrayList<CacheUserUpdatedData>arrayListCacheUserUpdatedData = mCacheUserDataTable.getConnectionsData();
        for(int i=0;i<arrayListCacheUserUpdatedData.size();i++){
            // Every entry is checked and a match only ever sets accept_conversion, so duplicates
            // change nothing.
            if(arrayListCacheUserUpdatedData.get(i).getUid().equals(attendeeId)){
                mButton.setText(getString(R.string.accept_conversion));
            }
        }
        if(SharedPrefHandler.getInstance(getActivity()).getString("user_loged_in_id").equals(attendeeId)){
            mButton.setVisibility(View.GONE);
        }else {
            mButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The host must implement AttendessInterface; if it does not, the ClassCastException is only
     * logged and mAttendessInterface stays null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mAttendessInterface=(AttendessInterface)context;
        }catch (ClassCastException e){
            Logger.error(TAG,e+"",null);
        }
    }


    /**
     * Implemented by the host activity to perform the connection request for an attendee id.
     */
    public interface AttendessInterface{
        public void getSendRequest(String attendes_id);
    }
/**
 * After this the label matches neither click branch, so further clicks do nothing.
 */
public void SendRequestAPIResponse(){
    mButton.setText(getString(R.string.request_all_ready_send));

}
    /**
     * The title is "first last" joined by one space; the picture is requested only for a non-empty
     * URL, cropped to a circle, with the placeholder icon shown until it loads.
     */
    private void setValueToView() {
        mTextTitle.setText(mCacheUserUpdatedData.getFirstName()+" "+mCacheUserUpdatedData.getLastName());
        mUserJobTitle.setText(mCacheUserUpdatedData.getJobTitle());
        mUserCompney.setText(mCacheUserUpdatedData.getCompany());
        mUserLookinggive.setText(mCacheUserUpdatedData.getToGive());
        mUserlookingget.setText(mCacheUserUpdatedData.getToGet());
        mUserBio.setText(mCacheUserUpdatedData.getBio());

        if(!StringUtils.isNullOrEmpty(mCacheUserUpdatedData.getProfilePic())){
            Picasso.with(getActivity())
                    .load(mCacheUserUpdatedData.getProfilePic())
                    .transform(new CircleTransform())
                    .fit().centerCrop()
                    .placeholder(R.mipmap.user_profile_icon)
                    .into(mAttendessImage);
        }

    }
}
