/*
 * Shows the user's chat conversations in a vertical RecyclerView and opens ChatRoomActivity for a
 * tapped row. onCreateView inflates the layout once, then renders any ChatResponse passed under
 * "chat_data". onNetworkResponse can later be called with fresh data, rebuilding mChatList and the
 * adapter, or showing the empty-state text when there is no data. The host activity must implement
 * ChatInterface, since onResume asks it to request the chat list on every resume, and must be an
 * IODBaseActivity for the toolbar back button to work.
 */
package com.torvino.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvino.R;
import com.torvino.entity.ChatItem;
import com.torvino.entity.ChatResponse;
import com.torvino.ui.activity.ChatRoomActivity;
import com.torvino.ui.activity.IODBaseActivity;
import com.torvino.ui.adapter.ChatListingAdapter;
import com.torvino.ui.widget.RecyclerItemClickListener;
import com.torvino.ui.widget.SimpleDividerItemDecoration;
import com.torvino.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class ChatFragment extends IODBaseFragment {
    private static final String TAG = "ChatFragment";

    private RecyclerView mRecyclerView;
    /**
     * Filled by onNetworkResponse and handed to the adapter; the row click listener reads the same
     * list, so a clicked position maps to the item shown there.
     */
    private List<ChatItem> mChatList = new ArrayList<>();
    private View mView;
    private Toolbar mToolbar;
    private ImageView mImageView;
    private TextView mTextView, mTextTitle;
    private ChatInterface mChatInterface;
    private ChatResponse mChatResponse = null;
    private static final String CHAT_TYPE_MEMBER = "member";
    private static final String CHAT_TYPE_GROUP = "group";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needs arguments to have been set; a missing "chat_data" entry leaves the response null,
        // and then nothing is rendered here.
        mChatResponse = getArguments().getParcelable("chat_data");
        // The root view is kept across onCreateView calls, so the layout is inflated and
        // initialised, and its row listener added, only once.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_chat, container, false);
            initLayout(mView);
            mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Logger.info(TAG, "Member information=>" + mChatList.get(position).getChatType());
                    Logger.info(TAG, "Chat uid=>" + mChatList.get(position).getId());
                    Intent intent = new Intent(getActivity(), ChatRoomActivity.class);
                    Bundle bundle = new Bundle();
                    // The whole ChatItem travels to the chat room as a parcelable extra under
                    // "chat_member_info".
                    bundle.putParcelable("chat_member_info", mChatList.get(position));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }));
        }
        if (mChatResponse != null) {
            onNetworkResponse(mChatResponse);
        }

        return mView;
    }

    /**
     * Uses the views set up in initLayout, so it must only be called after onCreateView has run.
     */
    public void onNetworkResponse(ChatResponse chatList) {
        // Cleared first so a new response replaces, rather than extends, the previous rows.
        mChatList.clear();
        mChatResponse = chatList;

        if (mChatResponse == null) {
            mTextView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            if (mChatResponse.getData() != null) {
                // Every item is added whatever its chat type, so the list keeps the response's
                // order, e.g. [member, group, other] stays in that order.
                for (ChatItem item : chatList.getData().getItems()) {
                    if (CHAT_TYPE_MEMBER.equals(item.getChatType())) {
                        mChatList.add(item);
                    } else if (CHAT_TYPE_GROUP.equals(item.getChatType())) {
                        mChatList.add(item);
                    } else {
                        mChatList.add(item);
                    }
                }
                setRecyclerViewData(mChatList);
            } else {
                mTextView.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            }

        }
    }

    @Override
    protected void initLayout(View rootView) {
        mToolbar = (Toolbar) rootView.findViewById(R.id.toolbarcustome);
        mTextTitle = (TextView) rootView.findViewById(R.id.toolbar_title);
        mTextTitle.setText(getString(R.string.chat_title));
        mTextView = (TextView) rootView.findViewById(R.id.text_no_data);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        mRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(llm);
        mImageView = (ImageView) mToolbar.findViewById(R.id.toolbar_image);
        // The toolbar image acts as a back button: it asks the host, cast to IODBaseActivity, to
        // pop this fragment.
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((IODBaseActivity) getActivity()).popFragment();
            }
        });
    }

    private void setRecyclerViewData(List<ChatItem> chatItems) {
        Logger.info(TAG, "setRecyclerViewData--->>>" + chatItems.size());
        // An empty item list shows the no-data text, the same as a null response or null data.
        if (chatItems.size() > 0) {
            mTextView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            // A new adapter is created on each call rather than the old one being updated.
            ChatListingAdapter chatListingAdapter = new ChatListingAdapter(getActivity(), chatItems);
            mRecyclerView.setAdapter(chatListingAdapter);
            Logger.info(TAG, "Adapter set list size=>" + chatItems.size());
        } else {
            mTextView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement ChatInterface is only logged here, leaving mChatInterface
        // null.
        try {
            mChatInterface = (ChatInterface) context;
        } catch (ClassCastException e) {
            Logger.error(TAG, "Error while casting", e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, passing true for isLoadingRequired.
        mChatInterface.requestchatApi(true);
    }

    public interface ChatInterface {
        public void requestchatApi(boolean isLoadingRequired);
    }
}
