/*
 * Fills five text views from a ConnectionsGroupsData read out of the arguments and turns two
 * button taps into actions. Conversation builds a ChatItem and starts ChatRoomActivity. Remove
 * passes the connection's id to the host callback. onAttach sets the callback and onCreateView
 * sets the data, and onClick needs both. When the arguments held no data, the fields keep their
 * layout text and every tap is ignored.
 */
package com.torvino.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvino.R;
import com.torvino.entity.ChatItem;
import com.torvino.entity.ConnectionsGroupsData;
import com.torvino.ui.activity.ChatRoomActivity;
import com.torvino.util.Logger;
import com.torvino.util.handler.SharedPrefHandler;
import com.pelvarel.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Details of one connection, passed as "user_info" (ConnectionsGroupsData): job title, company,
 * what they look to get and give, and bio. "Conversation" opens a member chat with them, and
 * "Remove" hands their id to the host, which must implement ConnectionRemovable.
 */
public class UserDetailsFragment extends IODBaseFragment implements View.OnClickListener {

    private static final String TAG = "UserDetailsFragment";
    /**
     * Chat type set on the ChatItem built for the conversation button.
     */
    private static final String CHAT_TYPE_MEMBER = "member";

    private ConnectionsGroupsData mUserData;
    /**
     * Stays null when the host does not implement ConnectionRemovable, and the remove tap is then
     * ignored.
     */
    private ConnectionRemovable mCallback;
    private TextView mTextJobTitle;
    private TextView mTextCompany;
    private TextView mTextToGet;
    private TextView mTextToGive;
    private TextView mTextBio;

    public interface ConnectionRemovable {
        void onConnectionRemove(String connectionUid);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A failed cast is only logged, so attaching to any host works, but removal is then
            // unavailable.
            mCallback = (ConnectionRemovable) context;
        } catch (ClassCastException e) {
            Logger.error(TAG, "Host must implement ConnectionRemovable", e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needs arguments to have been set before the view is created; a missing "user_info" entry
        // gives null, which onCreateView and onClick both check.
        mUserData = getArguments().getParcelable("user_info");
        View view = inflater.inflate(R.layout.fragment_user_details, container, false);
        // Views must be looked up before the fields below are filled.
        initLayout(view);
        if (mUserData != null) {
            mTextJobTitle.setText(mUserData.getPosition());
            mTextCompany.setText(mUserData.getCompany());
            mTextToGet.setText(mUserData.getToGet());
            mTextToGive.setText(mUserData.getToGive());
            mTextBio.setText(mUserData.getBio());
        }
        return view;
    }

    @Override
    protected void initLayout(View view) {
        mTextJobTitle = (TextView) view.findViewById(R.id.txt_user_job_title);
        mTextCompany = (TextView) view.findViewById(R.id.txt_user_company);
        mTextToGet = (TextView) view.findViewById(R.id.txt_user_to_get);
        mTextToGive = (TextView) view.findViewById(R.id.txt_user_to_give);
        mTextBio = (TextView) view.findViewById(R.id.txt_user_bio);
        view.findViewById(R.id.btn_conversation).setOnClickListener(this);
        view.findViewById(R.id.btn_remove_connection).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // With no user data there is nothing to chat with or remove, so both buttons do nothing.
        if (mUserData == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_conversation:
                // A member chat: the connection's chat id first, then the user's own.
                if (!StringUtils.isNullOrEmpty(mUserData.getChatId())) {
                    ChatItem chatItem = new ChatItem();
                    chatItem.setName(mUserData.getName());
                    chatItem.setChatType(CHAT_TYPE_MEMBER);
                    List<Integer> ids = new ArrayList<>();
                    // The chat id must be a decimal integer string: "42" becomes 42, while
                    // anything else makes parseInt throw.
                    ids.add(Integer.parseInt(mUserData.getChatId()));
                    // The user's own chat id comes from the app's shared preferences under
                    // "chat_id", giving for example [42, 7] as occupants.
                    ids.add(SharedPrefHandler.getInstance(getActivity()).getInt("chat_id"));
                    chatItem.setOccupantsIds(ids);

                    Intent intent = new Intent(getActivity(), ChatRoomActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("chat_member_info", chatItem);
                    bundle.putBoolean("is_new_chat", true);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.btn_remove_connection:
                if (mCallback != null) {
                    // Passes the connection's user id, not its chat id.
                    mCallback.onConnectionRemove(mUserData.getId());
                }
                break;
            default:
                break;
        }
    }
}
