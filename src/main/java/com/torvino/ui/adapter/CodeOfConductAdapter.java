/*
 * Shows a list of CodeOfConductData items as RecyclerView rows, each inflated from
 * adapter_code_of_conduct_item. Only the item's title is bound, into the txt_heading view, and
 * each bind also logs that title. The list is kept by reference from the constructor, so
 * getItemCount reports its current size.
 */
package com.torvino.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvino.R;
import com.torvino.Response.codeofconduct.CodeOfConductData;
import com.torvino.util.Logger;

import java.util.List;

/**
 * CodeOfConductAdapter is used to display a list of code of conduct items.
 */
public class CodeOfConductAdapter extends RecyclerView.Adapter<CodeOfConductAdapter.ViewHolder> {
    private static final String TAG = "CodeOfConductAdapter";
    private Context mContext;
    private List<CodeOfConductData> mCodeOfConductItems;


    public CodeOfConductAdapter(Context context, List<CodeOfConductData> codeofConductItems) {
        mContext = context;
        mCodeOfConductItems = codeofConductItems;
    }

    /**
     * Function is to inflate row of code of conduct adapter.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_code_of_conduct_item, parent, false);
        return new ViewHolder(itemView);
    }


    /**
     * Function is used to bind parsed data on UI.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The item is read straight from the list by index, so position must be below the list
        // size the RecyclerView was last told about.
        final CodeOfConductData codeOfConductData = mCodeOfConductItems.get(position);
        Logger.info(TAG, "onBindViewHolder----->>>" + codeOfConductData.getTitle());

        holder.headingText.setText(codeOfConductData.getTitle());

    }


    @Override
    public int getItemCount() {
        return mCodeOfConductItems.size();
    }

    /**
     * Holds only the heading view, looked up once per created row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView headingText;

        public ViewHolder(View view) {
            super(view);
            headingText = (TextView) view.findViewById(R.id.txt_heading);
        }
    }

}
