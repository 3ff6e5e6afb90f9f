/*
 * Shows a list of event questions, one custom_qa_item row per Datum. Each row shows the question
 * text, a shortened author credit and the like count. Tapping the like image hands the question id
 * and the adapter's event id to a QAFragment.QaInterface listener. The adapter does not change the
 * count or the list itself, so a new count appears only after the caller updates the data and
 * rebinds.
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
import com.torvino.Response.event.Qa.Datum;
import com.torvino.ui.fragment.Event.QAFragment;

import java.util.List;

public class QaAdapter extends RecyclerView.Adapter<QaAdapter.MyViewHolder> {

    private List<Datum> mQaList;
    private Context mContext;
    private String TAG = "UserConnectionAdapter";
    private QAFragment.QaInterface listener;
    /**
     * A single event id is given at construction and sent with every like, so one adapter serves
     * the questions of one event.
     */
    private String mEventId;

    public QaAdapter(List<Datum> qaList, Activity context, QAFragment.QaInterface listener, String mEventId) {
        this.mContext = context;
        this.mQaList = qaList;
        this.listener = listener;
        this.mEventId = mEventId;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent,
                                           int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_qa_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final Datum qaItem = mQaList.get(position);
        holder.mTxtQa.setText(qaItem.getQuestion());
        holder.mPostQa.setText(getName(qaItem.getFirstName(), qaItem.getLastName()));
        holder.mlikeCount.setText(qaItem.getLikes());
        holder.mLikeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click captures this row's Datum. If the holder is recycled, the new bind
                // replaces the listener, so a tap always reports the question currently shown.
                listener.QaLike(qaItem.getQid(), mEventId);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mQaList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView mTxtQa;
        public TextView mPostQa;
        public TextView mlikeCount;
        private ImageView mLikeImage;

        public MyViewHolder(View view) {
            super(view);
            mLikeImage = (ImageView) view.findViewById(R.id.image_like);
            mTxtQa = (TextView) view.findViewById(R.id.txt_qa);
            mPostQa = (TextView) view.findViewById(R.id.txt_post);
            mlikeCount = (TextView) view.findViewById(R.id.txt_like_count);
        }
    }

    // Abbreviated author: up to three letters of the last name and the first initial
    private String getName(String firstName, String lastName) {
        // Example: firstName "Ana" and lastName "Li" give "Posted by - Li,A". Math.min keeps
        // substring in range for short or empty names, which give empty pieces. A null name throws
        // NullPointerException.
        return "Posted by - " + lastName.substring(0, Math.min(3, lastName.length())) + ","
                + firstName.substring(0, Math.min(1, firstName.length()));
    }
}
