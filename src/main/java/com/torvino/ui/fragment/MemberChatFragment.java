/*
 * Lists member conversations. initLayout binds the header, the empty-state text and the recycler,
 * and setAdapter later fills them. setAdapter copies the given items into the fragment's own list
 * and then shows either a new ChatListingAdapter or "No Member Conversations Found". Tapping a row
 * opens ChatRoomActivity with that row's ChatItem under "chat_member_info". Because the click
 * handler reads the same list the adapter was given, a tapped position matches the row shown.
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
 * setAdapter needs initLayout to have run first.
 */
public class MemberChatFragment extends BaseChatFragment {

    private static final String TAG = "MemberChatFragment";
    /**
     * Refilled in place by setAdapter, so the one click listener set in initLayout always sees the
     * current items.
     */
    private List<ChatItem> mChatItemLIst = new ArrayList<>();
    private Context mContext;
    private RecyclerView recyclerView;
    private TextView mTextView;
    private TextView mHeaderName;

    public MemberChatFragment() {
    }

    /**
     * The header text is set even for an empty list. A new adapter replaces the old one on every
     * call.
     */
    public void setAdapter(List<ChatItem> chatItemList, String headervalue) {
        mHeaderName.setText(headervalue);
        mChatItemLIst.clear();
        mChatItemLIst.addAll(chatItemList);
        if (mChatItemLIst.size() > 0) {
            mTextView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setAdapter(new ChatListingAdapter(mContext, mChatItemLIst));

            Logger.info(TAG, "Adapter set list size=>" + mChatItemLIst.size());
        } else {
            mTextView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            mTextView.setText("No Member Conversations Found");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for constructing the ChatListingAdapter.
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_user, container, false);
        initLayout(view);
        return view;
    }

    @Override
    protected void initLayout(View view) {
        mHeaderName = (TextView) view.findViewById(R.id.header);
        mTextView = (TextView) view.findViewById(R.id.text_no_data);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);

        // Registered once per inflated view; the position it receives indexes mChatItemLIst as it
        // stands at tap time.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Logger.info(TAG, "Member information=>" + mChatItemLIst.get(position).getChatType());
                Intent intent = new Intent(getActivity(), ChatRoomActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("chat_member_info", mChatItemLIst.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }));

    }

}
