/*
 * Shows a vertical list of chat items under a header and opens a chat room for the tapped item.
 * onAttach keeps the context, and onCreateView inflates the layout and lets initLayout wire the
 * views and the touch listener. A caller then pushes data through setAdapter, which copies it into
 * the fragment's own list and builds a fresh adapter over it. The touch listener reads from that
 * same list by position and passes the tapped item to ChatRoomActivity as a parcelable extra under
 * "chat_member_info".
 */
package com.torvino.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvino.R;
import com.torvino.entity.ChatItem;
import com.torvino.ui.activity.ChatRoomActivity;
import com.torvino.ui.adapter.ChatListingAdapter;
import com.torvino.ui.widget.RecyclerItemClickListener;
import com.torvino.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists panel conversations. setAdapter only works after onCreateView has run initLayout, which
 * assigns the views.
 */
public class PannelChatFragment extends BaseChatFragment {

    private static final String TAG = "PannelChatFragment";

    private RecyclerView recyclerView;
    /**
     * Created once and never reassigned. setAdapter empties and refills it, so the touch listener
     * and every adapter built from it see the same contents.
     */
    private List<ChatItem> mChatItemLIst = new ArrayList<>();
    /**
     * Set in onAttach and handed to each new ChatListingAdapter, so it is null until the fragment
     * is attached.
     */
    private Context mContext;
    private TextView mTextview;
    private TextView mHeaderName;

    /**
     * The list is refilled in place rather than replaced, so the click listener indexes the
     * same list the adapter shows. An empty input hides the list and shows the "No Panel
     * Conversations Found" text instead.
     */
    public void setAdapter(List<ChatItem> chatItemList,String headervalue){
        mHeaderName.setText(headervalue);
        mChatItemLIst.clear();
        mChatItemLIst.addAll(chatItemList);

        if(mChatItemLIst.size()>0) {
            mTextview.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // Every non-empty call builds a new adapter over the shared list rather than notifying
            // an existing one.
            ChatListingAdapter chatListingAdapter = new ChatListingAdapter(mContext,mChatItemLIst);
            recyclerView.setAdapter(chatListingAdapter);
            Logger.info(TAG,"Adapter set list size=>"+mChatItemLIst.size());
        }else {
            mTextview.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            mTextview.setText("No Panel Conversations Found");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Unlike the other fragments here, the view is inflated again on each call. initLayout
        // therefore looks up the views and adds a touch listener each time a view is created.
        View view = inflater.inflate(R.layout.fragment_chat_user,container,false);
        initLayout(view);
        return view;
    }

    @Override
    protected void initLayout(View view) {

        mTextview = (TextView) view.findViewById(R.id.text_no_data);
        mHeaderName = (TextView) view.findViewById(R.id.header);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);

        // Taps are detected by a touch listener on the RecyclerView. The position it reports is
        // used directly as an index into mChatItemLIst.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Logger.info(TAG,"panel chat information=>"+mChatItemLIst.get(position).getChatType());

                Intent intent = new Intent(getActivity(), ChatRoomActivity.class);
                Bundle bundle = new Bundle();
                // The ChatItem itself is parceled, and no "is_new_chat" flag is added, unlike the
                // chat PathFinderFragment opens.
                bundle.putParcelable("chat_member_info", mChatItemLIst.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }));

    }
}
