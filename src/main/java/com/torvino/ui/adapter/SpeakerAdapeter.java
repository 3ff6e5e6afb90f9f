/*
 * Binds speaker Datum entries to speaker_cell_item rows, showing each speaker's name, post and a
 * circular photo. Picasso loads the photo from the speaker's pic URL, with speaker_placeholder
 * shown while it loads and if it fails. When there is no URL, it loads the local placeholder.
 * getSpeakerList gives callers the same list the rows are bound from.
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
import com.torvino.Response.event.speaker.Datum;
import com.torvino.ui.widget.CircleTransform;
import com.pelvarel.utils.StringUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SpeakerAdapeter extends RecyclerView.Adapter<SpeakerAdapeter.MyViewHolder> {

    private List<Datum> mSpeakerList;
    private Context mContext;
    private String TAG = "SpeakerAdapeter";

    public SpeakerAdapeter(List<Datum> speakerList, Activity context) {
        this.mContext = context;
        this.mSpeakerList = speakerList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent,
                                           int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.speaker_cell_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SpeakerAdapeter.MyViewHolder holder, int position) {
        Datum speakerModel = mSpeakerList.get(position);

        holder.mSpeakerName.setText(speakerModel.getName());
        holder.mSpeakerPost.setText(speakerModel.getPost());
        // A null or empty pic loads the local placeholder through CircleTransform, so every row
        // shows a round image. Binding a recycled ImageView replaces its earlier Picasso request.
        if (!StringUtils.isNullOrEmpty(speakerModel.getPic())) {
            Picasso.with(mContext).load(speakerModel.getPic()).transform(new CircleTransform())
                    .error(R.mipmap.speaker_placeholder)
                    .placeholder(R.mipmap.speaker_placeholder).into(holder.mSpeakerImg);
        } else {
            Picasso.with(mContext).load(R.mipmap.speaker_placeholder).transform(new CircleTransform())
                    .into(holder.mSpeakerImg);
        }
    }

    @Override
    public int getItemCount() {
        return mSpeakerList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView mSpeakerName;
        public TextView mSpeakerPost;
        private ImageView mSpeakerImg;

        public MyViewHolder(View view) {
            super(view);
            mSpeakerImg = (ImageView) view.findViewById(R.id.img_speaker);

            mSpeakerName = (TextView) view.findViewById(R.id.speaker_name);
            mSpeakerPost = (TextView) view.findViewById(R.id.speaker_title);
        }
    }

    /**
     * Returns the bound list itself, not a copy. Changes made through it alter what is displayed
     * and need a notify call before the rows update.
     */
    public List<Datum> getSpeakerList() {
        return mSpeakerList;
    }
}
