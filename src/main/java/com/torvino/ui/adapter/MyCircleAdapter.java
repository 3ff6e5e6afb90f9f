package com.torvino.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvino.R;
import com.torvino.ui.widget.CircleTransform;
import com.torvino.ui.widget.MyCircleMember;
import com.torvino.util.Logger;
import com.pelvarel.utils.StringUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Binds a list of MyCircleMember entries to my_circle_item rows, one row per member in list order.
 * Each row shows the member's name and title and a circular avatar. Picasso loads the avatar from
 * the member's image URL, or loads the local user mipmap when there is no URL. MyViewHolder looks
 * up the three views once per inflated row so that binding only sets their content.
 */
public class MyCircleAdapter extends RecyclerView.Adapter<MyCircleAdapter.MyViewHolder> {
    /**
     * The list is held by reference, not copied. The caller's later changes show up in
     * getItemCount and binding once the adapter is notified.
     */
    private List<MyCircleMember> myCircleAdapterList;
    private Context mContext;
    private static final String TAG = "UserConnectionAdapter";

    public MyCircleAdapter(List<MyCircleMember> myCircleAdapterList, Activity context) {
        this.mContext = context;
        this.myCircleAdapterList = myCircleAdapterList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent,
                                           int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.my_circle_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        MyCircleMember myCircleMember = myCircleAdapterList.get(position);
        // Every bind logs the member's name, including rebinds while scrolling.
        Logger.info(TAG, "Name=>" + myCircleMember.getName());
        holder.name.setText(myCircleMember.getName());
        holder.position.setText(myCircleMember.getTitle());
        // A null or empty URL loads the user mipmap through the same CircleTransform, so rows
        // without a picture still show a round avatar. A failing URL falls back to the same image
        // through error(). Each into() call on a recycled ImageView replaces the request left from
        // its previous row.
        if (!StringUtils.isNullOrEmpty(myCircleMember.getImage_url())) {
            Picasso.with(mContext).load(myCircleMember.getImage_url()).transform(new CircleTransform())
                    .error(R.mipmap.user)
                    .placeholder(R.mipmap.user).into(holder.mMemberIcon);
        } else {
            Picasso.with(mContext).load(R.mipmap.user).transform(new CircleTransform()).into(holder.mMemberIcon);
        }

    }

    @Override
    public int getItemCount() {
        return myCircleAdapterList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView position;
        private ImageView mMemberIcon;

        public MyViewHolder(View view) {
            super(view);
            mMemberIcon = (ImageView) view.findViewById(R.id.imageview);
            name = (TextView) view.findViewById(R.id.txt_User_name);
            position = (TextView) view.findViewById(R.id.txt_user_title);
        }
    }


}
