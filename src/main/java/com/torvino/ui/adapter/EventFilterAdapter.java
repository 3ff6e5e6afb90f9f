package com.torvino.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvino.R;
import com.torvino.Response.event.Datum;
import com.torvino.ui.widget.EventFilter;
import com.torvino.util.handler.SharedPrefHandler;
import com.pelvarel.utils.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class EventFilterAdapter extends RecyclerView.Adapter<EventFilterAdapter.MyViewHolder> {

    private static final String TAG = "EventAdapter";
    private List<Datum> mListDatum = new ArrayList<>();
    private Context mContext;
    private List<EventFilter> mListEventFilter = new ArrayList<EventFilter>();

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView mPlace;
        public LinearLayout mRow;
        public CheckBox checkBox;

        public MyViewHolder(View view) {
            super(view);
            mPlace = (TextView) view.findViewById(R.id.txt_item);
            checkBox = (CheckBox) view.findViewById(R.id.checkBox1);
        }
    }


    /**
     * Keeps one event for each non-empty region, the first one, in the order given. The events
     * themselves are left as they are.
     */
    public EventFilterAdapter(List<Datum> mDatum, Context context, List<EventFilter> listEventFilter) {
        mListDatum.clear();
        // drop duplicate regions while keeping the order
        Set<String> regions = new LinkedHashSet<String>();
        for (int i = 0; i < mDatum.size(); i++) {
            if (mDatum.get(i).getEventRegion() != null && !StringUtils.isNullOrEmpty(mDatum.get(i).getEventRegion())) {
                Datum datum = mDatum.get(i);
                if (regions.add(mDatum.get(i).getEventRegion().trim())) {
                    mListDatum.add(datum);
                }
            }
        }

        mContext = context;
        mListEventFilter = listEventFilter;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_filter_event, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final Datum datum = mListDatum.get(position);
        holder.mPlace.setText(datum.getEventRegion());
        // Detach the listener of a recycled row so that it doesn't fire for its previous item
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(isSelected(datum.getEventRegion()));
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking adds a filter made of the region and the event id. Unchecking removes
                // filters by event id, not by region.
                if (isChecked) {
                    EventFilter eventItem = new EventFilter(datum.getEventRegion(), datum.getEventId());
                    mListEventFilter.add(eventItem);
                } else {
                    if (mListEventFilter.size() > 0) {
                        for (int i = mListEventFilter.size() - 1; i >= 0; i--) {
                            if (datum.getEventId().equals(mListEventFilter.get(i).getEventId())) {
                                mListEventFilter.remove(i);
                            }
                        }
                    }
                }
            }
        });
    }

    private boolean isSelected(String region) {
        // A region whose filter is in the list, ticked and not yet saved, shows as checked too.
        for (EventFilter eventFilter : mListEventFilter) {
            if (region.equals(eventFilter.getEventLocation())) {
                return true;
            }
        }
        String selectedValue = SharedPrefHandler.getInstance(mContext).getString("event_location");
        // Substring match against the saved location with slashes turned into spaces. With
        // "North/South East" saved, both "North" and "East" show as checked. If nothing is saved,
        // only the regions in the list are checked.
        if (selectedValue != null && !selectedValue.isEmpty() && selectedValue.replaceAll("/", " ").contains(region)) {

            return true;
        } else {
            return false;
        }
    }

    @Override
    public int getItemCount() {
        return mListDatum.size();
    }

    /**
     * Returns the list passed to the constructor, which the checkboxes change in place.
     */
    public List<EventFilter> getSelectedValue() {
        return mListEventFilter;

    }
}
