/*
 * Shows a one-to-one or group chat as a scrolling list and sends the text typed in its editor. Its
 * settings and its chat objects come from the host, which is cast to ChatRoomActivity at every
 * step. mChatMessages is the same list object the ChatAdapter displays, so each change to it is
 * followed by notifyDataSetChanged. The host pushes data in through onDataChange, onHistoryLoaded,
 * onHistoryLoadFailed and onMessageReceived. A send starts in onClick. When the text has no link,
 * onClick calls sendBtnClicked with null. When it has one, onClick stores the link on the host and
 * requests its data, and sendBtnClicked takes that kind of metadata as its parameter.
 */
package com.torvino.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.torvino.R;
import com.torvino.Response.UrlMetaData.UrlMetaDataResponse;
import com.torvino.chat.Chat;
import com.torvino.database.CacheUserDataTable;
import com.torvino.network.NetworkAPI;
import com.torvino.ui.activity.ChatRoomActivity;
import com.torvino.ui.activity.IODBaseActivity;
import com.torvino.ui.adapter.ChatAdapter;
import com.torvino.util.Logger;
import com.torvino.util.handler.DateYearUtils;
import com.torvino.util.handler.SharedPrefHandler;
import com.pelvarel.utils.StringUtils;
import com.quickblox.chat.model.QBChatMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;

/**
 * ChatRoomFragment
 */
public class ChatRoomFragment extends IODBaseFragment implements View.OnClickListener {

    private static final String TAG = "ChatRoomFragment";
    private RecyclerView mRecyclerView;

    /**
     * The adapter holds this exact instance, so the list is only changed in place with add,
     * addAll, clear, remove or reverse. Assigning a new list here would leave the adapter showing
     * the old one.
     */
    private List<QBChatMessage> mChatMessages =
            new ArrayList<QBChatMessage>();

    private EditText mChatEt;
    private ChatAdapter mAdapter;
    private SwipeRefreshLayout mChatSwipeRefreshLayout;
    private TextView mNoConversationsTxt;
    private View mView;
    /**
     * Only one of mGroupChat and mFrndID is filled, chosen by mIsGroup in initLayout.
     */
    private boolean mIsGroup;
    private int mFrndID;
    private Chat mGroupChat;

    private InputMethodManager inputMethodManager;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is kept in a field, so the layout and its listeners are built once,
        // even if onCreateView runs again.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_chat_room, container, false);
            initLayout(mView);
        }
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
        return mView;
    }

    @Override
    protected void initLayout(View view) {

        // The group flag decides which host field is copied next: the group chat object for
        // groups, the friend's id otherwise.
        mIsGroup = ((ChatRoomActivity) getActivity()).mIsGroup;

        if (mIsGroup)
            mGroupChat = ((ChatRoomActivity) getActivity()).mGroupChat;
        else
            mFrndID = ((ChatRoomActivity) getActivity()).mFrndID;

        mChatSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.chat_swipe_resresh_layout);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mChatEt = (EditText) view.findViewById(R.id.et_chat);
        mNoConversationsTxt = (TextView) view.findViewById(R.id.txt_no_data);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        // Stacking from the end keeps short conversations pinned to the bottom, next to the
        // editor.
        llm.setStackFromEnd(true);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(llm);
        mAdapter = new ChatAdapter(getActivity(), mChatMessages, mIsGroup);
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, final int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // When the list's bottom edge moves up, for example because the soft keyboard
                // takes space, the last item is scrolled into view after 100 ms. The delay gives
                // the shrunken layout time to settle first.
                if (bottom < oldBottom) {
                    mRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mRecyclerView.scrollToPosition(mChatMessages.size() - 1);
                        }
                    }, 100);
                }
            }
        });

        mChatEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showKeyboard();
                    scrollToEnd();
                } else if (!hasFocus) {
                    hideKeyboard();
                }
            }
        });

        view.findViewById(R.id.btn_send).setOnClickListener(this);
        // Pull-to-refresh asks the host for older history, passing the number of messages already
        // held as the offset. With 20 messages loaded, the offset is 20.
        mChatSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((ChatRoomActivity) getActivity()).getChatHistoryWithOffset(mChatMessages.size());
            }
        });
        // For one-to-one chats whose type is set and is neither "pathfinder" nor "guardian", the
        // editor follows the cached connection state. A state of 0 disables it, and any other
        // state enables it. A null type or a uid of 0 leaves the editor as it is.
        String chatType = ((ChatRoomActivity) getActivity()).getChatType();

        if (!((ChatRoomActivity) getActivity()).mIsGroup) {
            if (null != chatType) {
                if (!"pathfinder".equals(chatType) && !"guardian".equals(chatType)) {

                    int chatId = ((ChatRoomActivity) getActivity()).getUid();
                    if (0 != chatId) {
                        if (0 == CacheUserDataTable.getInstance().getConnectionState(chatId)) {
                            mChatEt.setEnabled(false);
                        } else {
                            mChatEt.setEnabled(true);
                        }
                    }
                }
            }
        }

    }


    /**
     * Every match of Patterns.WEB_URL is logged, but only the first is returned, and "" comes back
     * when none is found. For example, "see a.com then b.org" gives "a.com".
     */
    public String extractLinks(String text) {
        List<String> links = new ArrayList<String>();
        Matcher m = Patterns.WEB_URL.matcher(text);
        while (m.find()) {
            String url = m.group();
            Log.d(TAG, "URL extracted: " + url);
            links.add(url);
        }

        return links.size() > 0 ? links.get(0) : "";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                // Empty text sends nothing and leaves any link request unmade.
                if (StringUtils.isNullOrEmpty(mChatEt.getText().toString())) {
                    return;
                }
                // A message with a link is not sent here. It is sent later, once the host has
                // fetched the link's preview data.
                String link = extractLinks(mChatEt.getText().toString());
                if (!StringUtils.isNullOrEmpty(link)) {
                    ((ChatRoomActivity) getActivity()).mChatLink = link;
                    // request the link preview data before sending
                    ((ChatRoomActivity) getActivity()).getData(NetworkAPI.REQ_URL_DATA);
                } else {
                    sendBtnClicked(null);
                }
                break;
        }
    }

    public void sendBtnClicked(UrlMetaDataResponse urlMetaDataResponse) {
        Logger.info("ChatRoomFragment", "sendBtnClicked");
        ((IODBaseActivity) getActivity()).showKeyboard();
        // The text is checked again because this method is public and can also be reached from
        // outside onClick.
        if (StringUtils.isNullOrEmpty(mChatEt.getText().toString())) {
            return;
        }
        QBChatMessage chatMessage = new QBChatMessage();
        chatMessage.setBody(mChatEt.getText().toString());
        chatMessage.setSenderId(SharedPrefHandler.getInstance(getActivity()).getInt("chat_id"));
        // QuickBlox dates are in seconds, so the millisecond clock is divided by 1000. For
        // example, 1700000000123 ms becomes 1700000000.
        chatMessage.setDateSent(System.currentTimeMillis() / 1000);
        Logger.info("ChatRoomFragment", "Date=>" + DateYearUtils.getDate("MMM dd yyyy hh:mm aa", chatMessage.getDateSent()));
        chatMessage.setProperty("save_to_history", "1");
        chatMessage.setProperty("sender_name", SharedPrefHandler.getInstance(getActivity()).getString("user_loged_in_name"));
        // Preview properties are added only when metadata is present. Each null field becomes "",
        // so the four keys are always set together.
        if (urlMetaDataResponse != null && urlMetaDataResponse.getUrlMetaData() != null) {
            if (urlMetaDataResponse.getUrlMetaData().getImage() != null) {
                chatMessage.setProperty("preview_image", urlMetaDataResponse.getUrlMetaData().getImage());
            } else {
                chatMessage.setProperty("preview_image", "");
            }
            if (urlMetaDataResponse.getUrlMetaData().getTitle() != null) {
                chatMessage.setProperty("page_title", urlMetaDataResponse.getUrlMetaData().getTitle());
            } else {
                chatMessage.setProperty("page_title", "");
            }
            if (urlMetaDataResponse.getUrlMetaData().getDesc() != null) {
                chatMessage.setProperty("page_description", urlMetaDataResponse.getUrlMetaData().getDesc());
            } else {
                chatMessage.setProperty("page_description", "");
            }
            if (urlMetaDataResponse.getUrlMetaData().getUrl() != null) {
                chatMessage.setProperty("page_url", urlMetaDataResponse.getUrlMetaData().getUrl());
            } else {
                chatMessage.setProperty("page_url", "");
            }

        }
        // Group messages are not added to the local list here. One-to-one messages are appended
        // and shown before sending, and taken back when they cannot be sent. A message that is not
        // sent keeps its text in the editor, and the user is told.
        if (mIsGroup) {
            if (!sendGroupChatMsg(chatMessage)) {
                ((IODBaseActivity) getActivity()).showToast(getString(R.string.no_network_error));
                return;
            }
        } else {

            // One-to-one messages are shown before the send is attempted, so the user sees them
            // right away.
            mChatMessages.add(chatMessage);
            mAdapter.notifyDataSetChanged();

            // ClassCastException is caught together with the send errors, so a host that is not a
            // ChatRoomActivity also takes the failure path.
            try {
                // With no chat on the activity, the message cannot be sent.
                if (((ChatRoomActivity) getActivity()).chat == null)
                    throw new SmackException.NotConnectedException();
                ((ChatRoomActivity) getActivity()).chat.sendMessage(chatMessage);

            } catch (XMPPException | ClassCastException | SmackException e) {
                Logger.error(TAG, "Error while sending message", e);
                mChatMessages.remove(chatMessage);
                mAdapter.notifyDataSetChanged();
                ((IODBaseActivity) getActivity()).showToast(getString(R.string.no_network_error));
                return;
            }
        }
        // The editor is cleared once the message is sent.
        mChatEt.setText("");
        // Scrolling to the end keeps the newly sent message in view.
        scrollToEnd();
    }

    /**
     * If the field is still null, the group chat is taken from the activity. Send errors are
     * logged and not rethrown; the answer is whether the message was sent.
     */
    private boolean sendGroupChatMsg(QBChatMessage msg) {
        try {
            if (mGroupChat != null)
                mGroupChat.sendMessage(msg);
            else {
                mGroupChat = ((ChatRoomActivity) getActivity()).mGroupChat;
                mGroupChat.sendMessage(msg);
            }
            return true;
        } catch (SmackException.NotConnectedException e) {
            Logger.error(TAG, "Error while sending message", e);
        } catch (XMPPException xe) {
            Logger.error(TAG, "Error while sending message", xe);
        }
        return false;
    }

    /**
     * The batch is appended, and then publishDataSetChange reverses the whole list. For example,
     * an empty list receiving [m3, m2, m1] ends up as [m1, m2, m3].
     */
    public void onDataChange(List<QBChatMessage> messages) {
        Logger.info(TAG, "message received from server" + messages.toString());
        mChatSwipeRefreshLayout.setRefreshing(false);
        mChatMessages.addAll(messages);

        publishDataSetChange();
    }

    /**
     * Older history is reversed in place, which changes the caller's list, and is then placed
     * before the current messages. For example, current [m4, m5] with history [m3, m2, m1] becomes
     * [m1, m2, m3, m4, m5].
     */
    public void onHistoryLoaded(List<QBChatMessage> messages, int offset) {
        mChatSwipeRefreshLayout.setRefreshing(false);
        Collections.reverse(messages);
        List<QBChatMessage> arrListNewChatHistory = new ArrayList<QBChatMessage>();
        arrListNewChatHistory.addAll(messages);
        arrListNewChatHistory.addAll(mChatMessages);
        mChatMessages.clear();
        mChatMessages.addAll(arrListNewChatHistory);
        mAdapter.notifyDataSetChanged();

        scrollToselectedPosition(offset);
    }


    private void scrollToselectedPosition(int position) {
        // Counts back from the end of the list. If the offset is the count sent by the refresh
        // listener, this lands on the first message that was shown before the load. For example,
        // 30 messages with an offset of 20 scroll to index 10.
        mRecyclerView.scrollToPosition(mChatMessages.size() - position);
    }

    /**
     * A failed load only stops the refresh spinner. The list is left unchanged.
     */
    public void onHistoryLoadFailed() {
        mChatSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Live messages are appended in arrival order without reversal, unlike onDataChange.
     */
    public void onMessageReceived(List<QBChatMessage> messages) {
        mChatMessages.addAll(messages);
        mAdapter.notifyDataSetChanged();
        scrollToEnd();
    }

    private void publishDataSetChange() {
        Collections.reverse(mChatMessages);
        mAdapter.notifyDataSetChanged();
        scrollToEnd();
    }

    private void scrollToEnd() {
        // Scrolls to the index of the last message.
        mRecyclerView.scrollToPosition(mChatMessages.size() - 1);
    }


    private void showKeyboard() {
        inputMethodManager.showSoftInput(mChatEt, 0);
    }

    private void hideKeyboard() {
        inputMethodManager.hideSoftInputFromWindow(mChatEt.getWindowToken(), 0);
    }
}
