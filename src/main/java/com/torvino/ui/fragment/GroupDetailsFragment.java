/*
 * Shows the members of a group that arrives as a ConnectionsGroupsData under "user_info".
 * onCreateView turns each occupant id into a row by looking it up in CacheUserDataTable, skipping
 * the current user's chat id. It then appends the current user's own row, built from shared
 * preferences. The conversation button copies the group's fields into a ChatItem and opens
 * ChatRoomActivity with "is_new_chat" set to true.
 */
package com.torvino.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.torvino.R;
import com.torvino.Response.CacheUserUpdatedData;
import com.torvino.database.CacheUserDataTable;
import com.torvino.entity.ChatItem;
import com.torvino.entity.ConnectionsGroupsData;
import com.torvino.ui.activity.ChatRoomActivity;
import com.torvino.ui.adapter.MyCircleAdapter;
import com.torvino.ui.widget.MyCircleMember;
import com.torvino.ui.widget.SimpleDividerItemDecoration;
import com.torvino.util.Logger;
import com.torvino.util.handler.SharedPrefHandler;

import java.util.ArrayList;

public class GroupDetailsFragment extends IODBaseFragment {

    private static final String TAG = "GroupDetailsFragment";
    private ArrayList<MyCircleMember> myCircleMembersList = new ArrayList<>();
    private ConnectionsGroupsData mUserData;
    private RecyclerView mRecyclerView;
    private MyCircleAdapter mAdapter;

    private ArrayList<Integer> mMemberId = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments must carry "user_info"; both the member list and the conversation button
        // read this object.
        mUserData = getArguments().getParcelable("user_info");
        View view = inflater.inflate(R.layout.fragment_my_circle, container, false);
        initLayout(view);
        // Replaces the initial empty list with the group's occupant ids.
        mMemberId = mUserData.getOccupants();
        myCircleMembersList.clear();
        // With no occupants, the list gets no rows at all, not even the current user's own row.
        if (mMemberId.size() > 0) {
            SharedPrefHandler prefHandler = SharedPrefHandler.getInstance(getActivity());
            // The current user's own id is skipped in the loop so that the user appears only once,
            // as the last row built from preferences. For example, occupants [5, 8, 12] with
            // chat_id 8 give lookups for 5 and 12, and then the own row.
            int chatId = prefHandler.getInt("chat_id");

            for (int i = 0; i < mMemberId.size(); i++) {

                int memberid = mMemberId.get(i);

                if (memberid != chatId) {
                    CacheUserDataTable cacheUserDataTable = CacheUserDataTable.getInstance();
                    // The cache is keyed by the id as a string; an occupant with no cached data is
                    // skipped, so fewer rows than occupants can appear.
                    CacheUserUpdatedData cacheUserUpdatedData = cacheUserDataTable.getUserinfoByChat(memberid + "");
                    if (cacheUserUpdatedData != null) {
                        MyCircleMember myCircleMember = new MyCircleMember(cacheUserUpdatedData.getFirstName() + " " + cacheUserUpdatedData.getLastName(), cacheUserUpdatedData.getJobTitle(), cacheUserUpdatedData.getProfilePic());
                        myCircleMembersList.add(myCircleMember);
                    }
                }
            }
            // The own row uses the name, job title and picture stored in preferences rather than
            // the cache.
            MyCircleMember myCircleMember = new MyCircleMember(prefHandler.getString("first_name")+" "+prefHandler.getString("last_name"), prefHandler.getString("job_title"), prefHandler.getString("p_pic"));
            myCircleMembersList.add(myCircleMember);
        }
        // Runs after the list is complete, so the adapter gets every row at once.
        setRecyclerViewData();
        return view;
    }

    @Override
    protected void initLayout(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        Button conversationButton = (Button) view.findViewById(R.id.btn_conversion);
        conversationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ChatRoomActivity.class);
                Bundle bundle = new Bundle();
                // A new ChatItem carries only the name, type, group type, occupants, id and room
                // jid from the group data.
                Logger.info(TAG, "User Datum Values-->>>" + mUserData.getType() + "==" + mUserData.getName() + "==" + mUserData.getChatId() + "==" + mUserData.getId());
                ChatItem chatItem = new ChatItem();
                chatItem.setName(mUserData.getName());
                chatItem.setChatType(mUserData.getType());
                chatItem.setGroupType(mUserData.getGroupType());
                chatItem.setOccupantsIds(mUserData.getOccupants());
                chatItem.setId(mUserData.getId());
                chatItem.setXmppRoomJid(mUserData.getXmppRoomJid());
                bundle.putParcelable("chat_member_info", chatItem);
                bundle.putBoolean("is_new_chat",true);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    private void setRecyclerViewData() {

        // Each call works on a freshly inflated RecyclerView, so the divider decoration is added
        // once per view.
        mAdapter = new MyCircleAdapter(myCircleMembersList, getActivity());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);


        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        mRecyclerView.setAdapter(mAdapter);


    }

}
