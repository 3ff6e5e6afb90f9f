/*
 * Binds a list of QuickBlox chat messages to RecyclerView rows that all use the
 * adapter_chat_sender layout. For each message, onBindViewHolder calls isIncoming, which compares
 * the sender id with ChatHandler's current user, and setAlignment turns that result into a
 * background colour. It then fills the body, an info line built from an optional sender name and
 * the sent date, and an optional link preview read from message properties. The list is kept by
 * reference from the constructor, so callers change it and then notify the adapter or call
 * selectItem.
 */
package com.torvino.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvino.R;
import com.torvino.chat.ChatHandler;
import com.torvino.chat.QbUsersHolder;
import com.torvino.ui.widget.CircleTransform;
import com.torvino.util.Logger;
import com.torvino.util.handler.DateYearUtils;
import com.pelvarel.utils.StringUtils;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.users.model.QBUser;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * ChatAdapter is used to show user actual chat conversations.
 *
 */
public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ViewHolder> {
    private static final String TAG = "ChatAdapter";
    /*
      variable used as chat receiver type.
     */
    private static final int CHAT_RECEIVER = 2;
    /*
      variable used as chat sender type.
     */
    private static final int CHAT_SENDER = 1;
    private List<QBChatMessage> mMessageList;
    private Context mContext;
    /**
     * When true, bound rows put the sender's full name in front of the date on the info line.
     */
    private boolean mIsGroup;

    public ChatAdapter(Context context, List<QBChatMessage> list, boolean isGroup) {
        mContext = context;
        mMessageList = list;
        mIsGroup = isGroup;
    }

    /**
     * Function to inflate the sender layout.
     */

    @Override

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so incoming and outgoing messages share one layout and differ only
        // in the background set by setAlignment.
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_chat_sender, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Makes the RecyclerView rebind the row at position, so its text and background are recomputed
     * from the current list entry.
     */
    public void selectItem(int position) {
        notifyItemChanged(position);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        QBChatMessage chat;
        setAlignment(viewHolder, isIncoming(mMessageList.get(position)));
        Logger.info(TAG, "List size=>)" + mMessageList.size());
        chat = mMessageList.get(position);
        if (chat != null) {
            viewHolder.txtMessage.setText(chat.getBody());
            StringBuffer finalTime = new StringBuffer();
            if (mIsGroup && chat.getSenderId() != null) {
                // In group chats the info line reads "<full name>, dd MMM yyyy - hh:mm aa".
                // The name is left out when the message has no sender or QbUsersHolder does not
                // know the sender.
                QBUser qbFriend = QbUsersHolder.getInstance().getUserById(
                        chat.getSenderId());
                if (qbFriend != null) {
                    finalTime.append(qbFriend.getFullName() + ", ");
                }

            }
            Logger.info(TAG, "Date=>" + mMessageList.get(position).getDateSent() + "chat body=>" + chat.getBody());
            // date sent is in seconds, converted to milliseconds
            finalTime.append(DateYearUtils.getDate("dd MMM yyyy", chat.getDateSent() * 1000L));
            finalTime.append(" - ");
            // The time part uses the same millisecond value as the date. The long multiplier keeps
            // the product in long arithmetic, for example 1,700,000,000 s becomes
            // 1,700,000,000,000 ms without int overflow.
            finalTime.append(DateYearUtils.getDate("hh:mm aa", chat.getDateSent() * 1000L));
            viewHolder.txtInfo.setText(finalTime.toString());

            String linkPreviewImage = (String) chat.getProperty("preview_image");
            String linkDesc = (String) chat.getProperty("page_description");
            String linkTitle = (String) chat.getProperty("page_title");
            String linkURL = (String) chat.getProperty("page_url");
            // The preview block is hidden only when image, title and description are all null or
            // empty. A URL alone does not make it visible, although its text is still set below.
            if (StringUtils.isNullOrEmpty(linkPreviewImage) && StringUtils.isNullOrEmpty(linkTitle) && StringUtils.isNullOrEmpty(linkDesc)) {
                viewHolder.mUrlLayout.setVisibility(View.GONE);
            } else {
                viewHolder.mUrlLayout.setVisibility(View.VISIBLE);
            }
            if (!StringUtils.isNullOrEmpty(linkPreviewImage)) {
                Picasso.with(mContext)
                        .load(linkPreviewImage)
                        .transform(new CircleTransform())
                        .error(R.mipmap.user)
                        .placeholder(R.mipmap.user)
                        .into(viewHolder.imgUrl);
            } else {
                // Cancelling the pending Picasso load and clearing the drawable stops a recycled
                // row from showing, or later receiving, an image requested for an earlier message.
                Picasso.with(mContext).cancelRequest(viewHolder.imgUrl);
                viewHolder.imgUrl.setImageDrawable(null);
            }
            // Description and title share the textUrlTitle view. The description is written first
            // and a non-empty title then replaces it, so the title is shown when both exist.
            if (!StringUtils.isNullOrEmpty(linkDesc)) {
                viewHolder.textUrlTitle.setText(linkDesc);
            } else {
                viewHolder.textUrlTitle.setText("");
            }
            if (!StringUtils.isNullOrEmpty(linkTitle)) {
                viewHolder.textUrlTitle.setText(linkTitle);
            }

            // Linkify scans the URL text for every supported link kind so it becomes tappable. The
            // empty-string branch clears text left over from a recycled row.
            if (!StringUtils.isNullOrEmpty(linkURL)) {
                viewHolder.textUrlDesc.setText(linkURL);
                Linkify.addLinks(viewHolder.textUrlDesc, Linkify.ALL);
            } else {
                viewHolder.textUrlDesc.setText("");
            }
        }
    }

    @Override
    public int getItemCount() {
        return mMessageList.size();
    }

    /**
     * Function to find whether the message was received from another user.
     *
     * @param message a single chat message.
     * @return true if the message was sent by another user, else false.
     */
    private boolean isIncoming(QBChatMessage message) {
        // A message without a sender id counts as outgoing. Any sender id that differs from the
        // current user's id counts as incoming.
        QBUser currentUser = ChatHandler.getInstance().getCurrentUser();
        return message.getSenderId() != null && !message.getSenderId().equals(currentUser.getId());
    }


    /**
     * Only the row background colour is set: outgoing messages use my_event_cell_background and
     * incoming ones white. Both branches set a colour, so a recycled row never keeps the colour of
     * its previous message.
     */
    private void setAlignment(ViewHolder holder, boolean isIncoming) {
        if (!isIncoming) {
            holder.mRelativeLayout.setBackgroundColor((mContext.getResources().getColor(R.color.my_event_cell_background)));
        } else {

            holder.mRelativeLayout.setBackgroundColor((mContext.getResources().getColor(R.color.white)));

        }

    }

    /**
     * Class representing view elements to be held on UI.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtMessage;
        public TextView txtInfo;
        public RelativeLayout mRelativeLayout;
        private RelativeLayout mUrlLayout;
        private TextView textUrlTitle;
        private TextView textUrlDesc;
        private ImageView imgUrl;

        public ViewHolder(View view) {
            super(view);
            txtMessage = (TextView) view.findViewById(R.id.txt_message);
            txtInfo = (TextView) view.findViewById(R.id.txt_info);
            mRelativeLayout = (RelativeLayout) view.findViewById(R.id.relative_layout);
            mUrlLayout = (RelativeLayout) view.findViewById(R.id.url_layout);
            textUrlTitle = (TextView) view.findViewById(R.id.url_title);
            textUrlDesc = (TextView) view.findViewById(R.id.url_desc);
            imgUrl = (ImageView) view.findViewById(R.id.url_img);
        }
    }
}
