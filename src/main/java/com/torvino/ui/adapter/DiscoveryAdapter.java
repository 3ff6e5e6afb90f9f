/*
 * Binds a list of Datum items to cards that show a title, a posting date and an image. The
 * posted-on value is a string of epoch seconds: it is multiplied by 1000 to test for today in
 * milliseconds, and otherwise passed as seconds to AppUtil for formatting. Images load through
 * Picasso, which uses the same placeholder while loading and on error.
 */
package com.torvino.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvino.R;
import com.torvino.Response.Datum;
import com.torvino.util.AppUtil;
import com.pelvarel.utils.StringUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class DiscoveryAdapter extends RecyclerView.Adapter<DiscoveryAdapter.ViewHolder> {

    private static final String TAG = "DiscoveryAdapter";
    /**
     * The caller's list is stored as is and handed back by getList, so whoever changes it must
     * notify the adapter afterwards.
     */
    private List<Datum> mDatum;
    private Context mContext;

    public DiscoveryAdapter(List<Datum> discoveryList,Activity context) {
        mContext=context;
        mDatum = discoveryList;
    }

    @Override
    public DiscoveryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_fragmet_discover, parent, false);
        return new DiscoveryAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(DiscoveryAdapter.ViewHolder holder, int position) {
        final Datum discoveryItems = mDatum.get(position);
        holder.mTitle.setText(discoveryItems.getTitle());
        // Long.parseLong throws NumberFormatException when the posted-on value is null or not all
        // digits, so the server value must be a plain number of seconds.
        if (DateUtils.isToday(Long.parseLong(discoveryItems.getPostedOn()) * 1000)) {
            holder.mDate.setText(mContext.getString(R.string.today));
        } else {
            holder.mDate.setText(AppUtil.getDateFromSystemTimeZone(Long.parseLong(discoveryItems.getPostedOn())));
        }
        if (!StringUtils.isNullOrEmpty(discoveryItems.getImage())) {
            Picasso.with(mContext).load(discoveryItems.getImage())
                    .error(R.mipmap.discover_placeholder).placeholder(R.mipmap.discover_placeholder)
                    .into(holder.mImageView);
        } else {
            // Even with no image URL the placeholder is loaded through Picasso, so a recycled
            // holder does not keep showing the previous item's picture.
            Picasso.with(mContext).load(R.mipmap.discover_placeholder).into(holder.mImageView);

        }
    }

    @Override
    public int getItemCount() {
        return mDatum.size();
    }

    public List<Datum> getList() {
        return mDatum;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTitle;
        private ImageView mImageView;
        private TextView mDate;

        public ViewHolder(View view) {
            super(view);
            mTitle = (TextView) view.findViewById(R.id.txt_title);
            mImageView = (ImageView) view.findViewById(R.id.discover_icon);
            mDate = (TextView) view.findViewById(R.id.txt_date);
        }
    }
}
