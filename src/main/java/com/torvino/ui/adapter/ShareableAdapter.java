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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvino.R;
import com.torvino.entity.Data;

import java.util.List;

/**
 * Shows a checkable list of categories, one adapter_fragment_sharing row per Data item. The
 * selection is stored on each Data object through setSelected, not in the views. Binding reads
 * isSelected to set the checkbox and the row background: grey #D9D9D9 when selected, white
 * otherwise. The caller reads the choices back from the same list it passed in.
 */
public class ShareableAdapter extends RecyclerView.Adapter<ShareableAdapter.MyViewHolder>  {
    private List<Data> mDatum;
    private Context mContext;
    private String TAG = "DiscoverInterestAdapter";

    private SparseBooleanArray selectedItems;

    public ShareableAdapter(Context context, List<Data> mDatum) {
        this.mDatum = mDatum;
        this.mContext = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent,
                                           int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_fragment_sharing, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final Data datum = mDatum.get(position);

        holder.title.setText(datum.getCategory());
        // Detach the listener of a recycled row so that it doesn't fire for its previous item
        holder.checkBox.setOnCheckedChangeListener(null);
        // Recycled rows keep the checkbox and background of their last item, so both are always
        // set again from the model here.
        if(datum.isSelected()){
            holder.checkBox.setChecked(true);
            holder.mRow.setBackgroundColor(Color.parseColor("#D9D9D9"));
        }else{
            holder.checkBox.setChecked(false);
            holder.mRow.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The background follows the checkbox at once, without waiting for a rebind.
                if(isChecked){
                   holder.mRow.setBackgroundColor(Color.parseColor("#D9D9D9"));
                }else{
                    holder.mRow.setBackgroundColor(Color.parseColor("#ffffff"));
                }
                // The choice is written back to the model so that a row scrolled off and back on
                // shows the same state.
                mDatum.get(position).setSelected(isChecked);

            }
        });

    }

    @Override
    public int getItemCount() {
        return mDatum.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, year, genre;
        public CheckBox checkBox;
        public RelativeLayout mRow;

        public MyViewHolder(View view) {
            super(view);
            mRow = (RelativeLayout) view.findViewById(R.id.row);
            title = (TextView) view.findViewById(R.id.txt_item);
            checkBox = (CheckBox) view.findViewById(R.id.checkBox1);
        }
    }
}
