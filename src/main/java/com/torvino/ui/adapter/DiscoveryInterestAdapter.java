/*
 * Shows interest categories as rows with a check box and keeps each choice on its Data item
 * through setSelected. Binding reads isSelected to set the box and the row color. Ticking a box
 * repaints the row with the same two colors and writes the new state back, so rows show the right
 * state after scrolling recycles them. The list is held by reference, so the caller sees the
 * selections in its own list.
 */
package com.torvino.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvino.R;
import com.torvino.entity.Data;

import java.util.List;

public class DiscoveryInterestAdapter extends RecyclerView.Adapter<DiscoveryInterestAdapter.MyViewHolder> {
    private List<Data> mDatum;
    private String TAG= "DiscoverInterestAdapter";
    private Context mContext;
    private SparseBooleanArray selectedItems;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, year, genre;
        public LinearLayout mRow;
        public CheckBox checkBox;

        public MyViewHolder(View view) {
            super(view);

            mRow = (LinearLayout) view.findViewById(R.id.row);
            title = (TextView) view.findViewById(R.id.txt_item);
            checkBox = (CheckBox) view.findViewById(R.id.checkBox1);
        }
    }


    public DiscoveryInterestAdapter(Context context, List<Data> interestList) {
        mDatum = interestList;
        mContext= context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_interests_items, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final Data data = mDatum.get(position);
        holder.title.setText(data.getCategory());

        // Detach the listener of a recycled row so that it doesn't fire for its previous item
        holder.checkBox.setOnCheckedChangeListener(null);
        // The first color marks selected rows and the second marks unselected ones; the change
        // listener below uses the same pair so binding and ticking always agree.
        if (data.isSelected())
        {
            holder.checkBox.setChecked(true);
            holder.mRow.setBackgroundColor(Color.parseColor("#D9D9D9"));

        }
        else{
            holder.checkBox.setChecked(false);
            holder.mRow.setBackgroundColor(Color.parseColor("#C9DAD8"));
        }

        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                {
                    holder.mRow.setBackgroundColor(Color.parseColor("#D9D9D9"));
                }else{
                    holder.mRow.setBackgroundColor(Color.parseColor("#C9DAD8"));
                }
                // Writes through the position captured at bind time into the same list object the
                // caller passed in, so a later rebind of this position shows the new state.
                mDatum.get(position).setSelected(isChecked);

            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatum.size();
    }
}
