/*
 * Shows a list of AttendessModel entries in a RecyclerView, one attendees_item_cell row per entry.
 * The constructor keeps the caller's list object itself, so getItemCount and onBindViewHolder read
 * its current contents, and changes to that list appear once the caller notifies the adapter. Each
 * bind fills the name, job title and company text and loads a picture with Picasso into the row
 * icon, passed through CircleTransform.
 */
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
import com.torvino.ui.widget.AttendessModel;
import com.torvino.ui.widget.CircleTransform;
import com.pelvarel.utils.StringUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class Attendeesadapter extends RecyclerView.Adapter<Attendeesadapter.MyViewHolder> {

    private List<AttendessModel> mAttendessModelList;
    private Context mContext;
    private String TAG = "Attendeesadapter";
    /**
     * Looks up the four row views once, when the row is created, so each later bind only sets
     * their content.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView mMemberIcon;
        public TextView name, jobtitile, userCompney;

        public MyViewHolder(View view) {
            super(view);
            mMemberIcon = (ImageView) view.findViewById(R.id.imageview);
            name = (TextView) view.findViewById(R.id.txt_User_name);
            jobtitile = (TextView) view.findViewById(R.id.txt_user_title);
            userCompney = (TextView) view.findViewById(R.id.txt_user_compney);
        }
    }


    public Attendeesadapter(List<AttendessModel> mAttendessList, Activity context) {
        mContext = context;
        mAttendessModelList = mAttendessList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.attendees_item_cell, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        AttendessModel attendessModel = mAttendessModelList.get(position);
        holder.name.setText(attendessModel.getName());
        holder.jobtitile.setText(attendessModel.getJobtitle());
        holder.userCompney.setText(attendessModel.getCompney());
        // A null or empty image URL loads the bundled user image instead. With a URL, that same
        // image is shown while loading and on failure, so a recycled row does not keep showing an
        // earlier attendee's picture.
        if (!StringUtils.isNullOrEmpty(attendessModel.getImageurl())) {
            Picasso.with(mContext).load(attendessModel.getImageurl()).transform(new CircleTransform())
                    .error(R.mipmap.user)
                    .placeholder(R.mipmap.user)
                    .into(holder.mMemberIcon);
        } else {
            Picasso.with(mContext).load(R.mipmap.user).transform(new CircleTransform()).into(holder.mMemberIcon);
        }
    }

    @Override
    public int getItemCount() {
        return mAttendessModelList.size();
    }

}
