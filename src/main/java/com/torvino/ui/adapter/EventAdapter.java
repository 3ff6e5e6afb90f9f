/*
 * Binds event Datum items to rows showing a date, a time range, a title and a place, and
 * highlights events the user is already registered for. Start and end are strings of epoch
 * seconds. The isEvent flag, fixed at construction, switches between two modes. When it is false,
 * registered rows show a cancel icon that asks for confirmation in a dialog before calling
 * ListEventInterface.eventCancelClick, and tapping a row opens EventDetailsActivity. When it is
 * true, the cancel icon keeps its layout visibility and row taps do nothing.
 */
package com.torvino.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvino.R;
import com.torvino.Response.event.Datum;
import com.torvino.ui.activity.EventDetailsActivity;
import com.torvino.ui.fragment.Event.MyEventListFragment;
import com.torvino.util.Logger;
import com.torvino.util.handler.DateYearUtils;

import java.util.List;

public class EventAdapter extends RecyclerView.Adapter<EventAdapter.MyViewHolder> {

    private static final String TAG = "EventAdapter";
    private List<Datum> mEventListModels;
    private Context mContext;
    /**
     * Receives the id and title of an event whose cancellation the user has confirmed.
     */
    private MyEventListFragment.ListEventInterface myEventInterface;
    /**
     * Set once per adapter; it gates both the cancel icon's visibility and the row click that
     * opens the details screen.
     */
    private boolean isEvent;
    /**
     * Only the value 1 has an effect: titles are clipped to one line ending in an ellipsis.
     */
    private int mCategory;

    public EventAdapter(int cat, List<Datum> eventList, Context context, boolean event, MyEventListFragment.ListEventInterface listener) {
        mCategory = cat;
        mEventListModels = eventList;
        isEvent = event;
        myEventInterface = listener;
        mContext = context;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView mTitle, mDate, mPlace, mTime;
        private ImageView eventCancelIv;
        private RelativeLayout mRelativeLayout, rowLayout;

        public MyViewHolder(View view) {
            super(view);
            eventCancelIv = (ImageView) view.findViewById(R.id.iv_cancel);
            mTitle = (TextView) view.findViewById(R.id.txt_event_title);
            mDate = (TextView) view.findViewById(R.id.text_date);
            mTime = (TextView) view.findViewById(R.id.txt_time);
            mPlace = (TextView) view.findViewById(R.id.txt_place);
            mRelativeLayout = (RelativeLayout) view.findViewById(R.id.relative_layout_click);
            rowLayout = (RelativeLayout) view.findViewById(R.id.event_item_layout);
        }
    }


    @Override
    public EventAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_event_items, parent, false);

        return new EventAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(EventAdapter.MyViewHolder holder, int position) {
        final Datum eventListModel = mEventListModels.get(position);
        // Start is in seconds, so it is scaled to milliseconds for the "dd MMMM" pattern, which
        // gives the day number and the full month name. A non-numeric start makes parseLong throw.
        holder.mDate.setText(DateYearUtils.getDate("dd MMMM", Long.parseLong(eventListModel.getStart()) * 1000));
        Logger.info(TAG, "Date:>" + DateYearUtils.getDate("dd MMMM", Long.parseLong(eventListModel.getStart()) * 1000));

        // The end time is appended after " - " only when the end string is non-empty; with an
        // empty or null end the row shows the start time alone.
        String time = DateYearUtils.getDate(mContext, eventListModel.getStart()) + (TextUtils.isEmpty(eventListModel.getEnd()) ? "" : " - " + DateYearUtils.getDate(mContext, eventListModel.getEnd()));
        Logger.info(TAG, "Time:>" + time);
        holder.mTime.setText(time);
        holder.mTitle.setText(eventListModel.getTitle());
        // Because mCategory never changes, rows in other categories are never clipped, and a
        // rebind has nothing to undo.
        if (mCategory == 1) {
            holder.mTitle.setMaxLines(1);
            holder.mTitle.setEllipsize(TextUtils.TruncateAt.END);
        }
        holder.mPlace.setText(eventListModel.getLocation());
        // Only the exact string "1" counts as registered; any other value gets the plain
        // background. The value must not be null, since equals is called on it.
        if (eventListModel.getAlreadyRegistered().equals("1")) {
            // Visibility is set in both branches so a recycled row does not keep the icon from a
            // registered event.
            if (!isEvent) {
                holder.eventCancelIv.setVisibility(View.VISIBLE);
            }
            holder.rowLayout.setBackgroundColor(mContext.getResources().getColor(R.color.iod_yellow));
        } else {
            if (!isEvent) {
                holder.eventCancelIv.setVisibility(View.GONE);
            }
            holder.rowLayout.setBackgroundColor(mContext.getResources().getColor(R.color.my_event_cell_background));
        }
        holder.eventCancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
                alertDialogBuilder.setMessage(mContext.getString(R.string.event_remove_confirmation));
                alertDialogBuilder.setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                // The list is not changed here, so removing or restyling the row
                                // is left to the listener.
                                myEventInterface.eventCancelClick(eventListModel.getEventId(), eventListModel.getTitle());
                            }
                        });

                alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alertDialog = alertDialogBuilder.create();

                alertDialog.show();
            }
        });
        holder.mRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In event mode the listener is still attached but ignores taps.
                if (!isEvent) {
                    Intent intent = new Intent(mContext, EventDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    // The event travels as a Parcelable under the key "event item", and the
                    // details screen must read it under that key.
                    bundle.putParcelable("event item", eventListModel);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return mEventListModels.size();
    }

    /**
     * Returns the live list, so changes made to it show only after a notify call.
     */
    public List<Datum> getEventList() {
        return mEventListModels;
    }
}
