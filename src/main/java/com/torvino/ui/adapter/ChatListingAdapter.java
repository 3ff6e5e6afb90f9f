/*
 * Fills chat list rows with a name, last message, unread-count badge and avatar for each ChatItem.
 * onBindViewHolder takes the avatar URL from the item when one is present. Otherwise it picks the
 * other occupant by comparing occupant ids with the "chat_id" value from SharedPrefHandler. It
 * then looks that id up in PathFinderTable for "pathfinder" chats, or in CacheUserDataTable for
 * any other chat type. Images load through Picasso with CircleTransform and fall back to the
 * bundled user image.
 */
package com.torvino.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvino.R;
import com.torvino.database.CacheUserDataTable;
import com.torvino.database.PathFinderTable;
import com.torvino.entity.ChatItem;
import com.torvino.ui.widget.CircleTransform;
import com.torvino.util.Logger;
import com.torvino.util.handler.SharedPrefHandler;
import com.pelvarel.utils.StringUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Adapter used to show chat list on UI.
 *
 */
public class ChatListingAdapter extends RecyclerView.Adapter<ChatListingAdapter.ViewHolder> {
    //Tag used for logging purpose.
    private static final String TAG = "ChatListingAdapter";
    private Context mContext;
    //List of chats to show.
    private List<ChatItem> mChatItems;
    /**
     * Holds only the count for the row being bound. It is overwritten on every bind and carries
     * nothing between rows.
     */
    private int mUnreadMsgCount = 0;


    public ChatListingAdapter(Context context, List<ChatItem> items) {
        mContext = context;
        mChatItems = items;
    }

    /**
     * Function is to inflate row of chat adapter.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_chat_items, parent, false);
        return new ViewHolder(itemView);
    }


    /**
     * Function is used to bind parsed data on UI.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ChatItem chatItem = mChatItems.get(position);

        mUnreadMsgCount = chatItem.getUnreadMessagesCount();
        if (mUnreadMsgCount > 0) {
            holder.unreadMsgCount.setVisibility(View.VISIBLE);
            // Counts above 99, such as 150, show the invite_count string resource instead of a
            // number. Counts from 1 to 99 show the number itself, and zero or less hides the
            // badge.
            if (mUnreadMsgCount > 99) {
                holder.unreadMsgCount.setText(mContext.getString(R.string.invite_count));
            } else {
                holder.unreadMsgCount.setText("" + mUnreadMsgCount);
            }

        } else {
            holder.unreadMsgCount.setVisibility(View.GONE);
        }
        holder.userNameTxt.setText(chatItem.getName());
        holder.lastMsgTxt.setText(chatItem.getLastMessage());
        String icon = null;
        Logger.info(TAG, "User photo=>" + chatItem.getIcon() + "Name=>" + chatItem.getName());
        if (!StringUtils.isNullOrEmpty(chatItem.getIcon())) {
            icon = chatItem.getIcon();
        } else {
            Logger.info(TAG, "Chat_id=>" + chatItem.getUserId() + "And user name=>" + chatItem.getName());
            // pick the occupant that is not the current user
            Integer userId = 0;
            // The loop keeps the last occupant whose id differs from the stored chat_id. If every
            // occupant matches, or the list is empty, userId stays 0 and that id is looked up.
            for (Integer occupantId : chatItem.getOccupantsIds()) {
                if (occupantId.intValue() != SharedPrefHandler.getInstance(mContext).getInt("chat_id")) {
                    userId = occupantId;
                }
            }
            // The string comparison is case-sensitive and null-safe, so a null or differently
            // cased chat type goes to CacheUserDataTable.
            if ("pathfinder".equals(chatItem.getChatType())) {
                icon = PathFinderTable.getInstance().getProfilePic(userId);
            } else {
                icon = CacheUserDataTable.getInstance().getProfilePic(userId);
            }

        }
        // When neither the item nor the table lookup gives a URL, the bundled user image is
        // loaded, so a recycled row does not keep an earlier avatar.
        if (!StringUtils.isNullOrEmpty(icon)) {
            Picasso.with(mContext).load(icon).transform(new CircleTransform())
                    .error(R.mipmap.user)
                    .placeholder(R.mipmap.user)
                    .into(holder.userIconIv);
        } else {
            Picasso.with(mContext).load(R.mipmap.user).transform(new CircleTransform())
                    .error(R.mipmap.user)
                    .placeholder(R.mipmap.user)
                    .into(holder.userIconIv);
        }

    }

    @Override
    public int getItemCount() {
        return mChatItems.size();
    }


    /**
     * Holds the row's four views, found once in the constructor so binds only set their content.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        //Variable used to show user name on a chat screen.
        public TextView userNameTxt;
        //Variable  is used to show last messgae on a chat screen.
        public TextView lastMsgTxt;
        //Variable used to show user image on a chat screen.
        private ImageView userIconIv;
        private TextView unreadMsgCount;

        public ViewHolder(View view) {
            super(view);
            userIconIv = (ImageView) view.findViewById(R.id.iv_user);
            userNameTxt = (TextView) view.findViewById(R.id.userNameTxt);
            lastMsgTxt = (TextView) view.findViewById(R.id.lastMsgTxt);
            unreadMsgCount = (TextView) view.findViewById(R.id.unread_msg_count);
        }
    }

}
