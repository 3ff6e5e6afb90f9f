/*
 * Lists connections, one adapter_user_connection_item row per ConnectionsGroupsData. Each row
 * shows the name, the position (hidden on the first row), the company, an avatar and, when the
 * item asks for it, a circular status icon. Picasso loads both images, using local mipmaps when a
 * URL is empty and as error images. Tapping the avatar passes the icon URL to
 * AlertUtil.openImageDialog. Tapping the row's LinearLayout starts UserDetailsActivity with the
 * whole item as a Parcelable extra.
 */
package com.torvino.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvino.R;
import com.torvino.Response.CacheUserUpdatedData;
import com.torvino.entity.ConnectionsGroupsData;
import com.torvino.ui.activity.UserDetailsActivity;
import com.torvino.ui.widget.CircleTransform;
import com.torvino.util.AlertUtil;
import com.torvino.util.Logger;
import com.pelvarel.utils.StringUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class UserConnectionAdapter extends RecyclerView.Adapter<UserConnectionAdapter.MyViewHolder> {
    private ArrayList<ConnectionsGroupsData> mUserConnectionList;
    private Context mContext;
    private String TAG = "UserConnectionAdapter";
    /**
     * Holds only the most recently inflated row. Each onCreateViewHolder call overwrites it.
     */
    private View itemView;

    private CacheUserUpdatedData mCacheUserUpdatedData;

    public UserConnectionAdapter(ArrayList<ConnectionsGroupsData> mUserConnectionList, Activity context) {
        this.mContext = context;
        this.mUserConnectionList = mUserConnectionList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent,
                                           int viewType) {
        itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_user_connection_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final ConnectionsGroupsData connectionsGroupsData = mUserConnectionList.get(position);

        holder.name.setText(connectionsGroupsData.getName());
        // Row 0 uses INVISIBLE, not GONE, so its layout keeps the space of the position line
        // without showing text.
        if (position == 0) {
            holder.position.setVisibility(View.INVISIBLE);
        } else {
            holder.position.setText(connectionsGroupsData.getPosition());
            // Visibility must be reset, because a holder last bound at position 0 may be recycled
            // here with its position view still invisible.
            holder.position.setVisibility(View.VISIBLE);
        }
        holder.company.setText(connectionsGroupsData.getCompany());
        // An empty icon URL loads user_placeholder directly. A non-empty URL shows the same
        // placeholder while loading and if loading fails.
        if (!StringUtils.isNullOrEmpty(connectionsGroupsData.getIcon())) {
            Picasso.with(mContext).load(connectionsGroupsData.getIcon())
                    .error(R.mipmap.user_placeholder)
                    .placeholder(R.mipmap.user_placeholder).into(holder.connectionIcon);
        } else {
            Picasso.with(mContext).load(R.mipmap.user_placeholder).into(holder.connectionIcon);
        }
        Logger.info(TAG, "onBindViewHolder-->" + connectionsGroupsData.isStatusIconVisible());
        // isStatusIconVisible decides whether the icon shows. GONE in the other branch frees its
        // space, and VISIBLE is set again for recycled rows that were hidden.
        if (connectionsGroupsData.isStatusIconVisible()) {
            holder.connectionStatusIcon.setVisibility(View.VISIBLE);
            // Status icons are cropped round. An empty status URL falls back to the user mipmap
            // with the same transform.
            if (!StringUtils.isNullOrEmpty(connectionsGroupsData.getStatusIcon())) {
                Picasso.with(mContext).load(connectionsGroupsData.getStatusIcon())
                        .error(R.mipmap.user)
                        .placeholder(R.mipmap.user)
                        .transform(new CircleTransform())
                        .into(holder.connectionStatusIcon);
            } else {
                Picasso.with(mContext).load(R.mipmap.user)
                        .transform(new CircleTransform())
                        .into(holder.connectionStatusIcon);
            }

        } else {
            holder.connectionStatusIcon.setVisibility(View.GONE);
        }
        holder.connectionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The avatar URL is passed as it is, even when empty.
                AlertUtil.openImageDialog(connectionsGroupsData.getIcon(), mContext);
            }
        });

        holder.mLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, UserDetailsActivity.class);
                Bundle bundle = new Bundle();
                // The detail screen must read the "user_info" key. putParcelable means
                // ConnectionsGroupsData is Parcelable, so the item is flattened into the Intent.
                bundle.putParcelable("user_info", connectionsGroupsData);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mUserConnectionList.size();
    }


    /**
     * Caches the row's views, looked up once per inflated item. onBindViewHolder fills them and
     * attaches the click listeners.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView name;
        public TextView position;
        public TextView company;
        private ImageView connectionIcon, connectionStatusIcon;
        private ImageView imageViewExpended;
        private LinearLayout mLinearLayout;
        private FrameLayout mFrameLayout;

        public MyViewHolder(View view) {
            super(view);
            connectionIcon = (ImageView) view.findViewById(R.id.connection_icon);
            connectionStatusIcon = (ImageView) view.findViewById(R.id.connection_status_icon);
            name = (TextView) view.findViewById(R.id.connection_name);
            position = (TextView) view.findViewById(R.id.connection_position);
            company = (TextView) view.findViewById(R.id.connection_company);
            // The row-wide click target is this LinearLayout, separate from connectionIcon, which
            // has its own listener.
            mLinearLayout = (LinearLayout) view.findViewById(R.id.linear_layout);
        }
    }
}
