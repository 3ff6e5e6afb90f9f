/*
 * Lists upcoming events from the "event response" argument in a RecyclerView, or shows an
 * empty-state text. It keeps events that start now or later, plus earlier ones on today's date.
 * When the saved "event_filter" preference matches the event_filter string, it keeps only events
 * whose region is among the saved regions. The kept events are sorted with EventsComparable.
 * mDatumList backs both the adapter and the row click handler, so a tapped position opens that
 * same event in EventDetailsActivity under "event item". setFilterDataToRecyclerView rebuilds the
 * list from events the caller supplies, without the region step.
 */
package com.torvino.ui.fragment.Event;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvino.R;
import com.torvino.Response.event.Datum;
import com.torvino.Response.event.EventResponse;
import com.torvino.ui.activity.EventDetailsActivity;
import com.torvino.ui.adapter.EventAdapter;
import com.torvino.ui.fragment.IODBaseFragment;
import com.torvino.ui.widget.RecyclerItemClickListener;
import com.torvino.ui.widget.SimpleDividerItemDecoration;
import com.torvino.util.EventsComparable;
import com.torvino.util.handler.DateYearUtils;
import com.torvino.util.handler.SharedPrefHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EventListFragment extends IODBaseFragment {

    private RecyclerView mRecyclerView;
    private EventResponse eventResponse;
    private TextView mTextView;
    private EventAdapter mEventAdapter;
    private View mView;
    /**
     * Unfiltered events from the response; mDatumList holds what is shown.
     */
    private List<Datum> datumList;
    private List<Datum> mDatumList = new ArrayList<>();
    String emptyText ="";
    String[] emptyParts = emptyText.split(" ");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        eventResponse = getArguments().getParcelable("event response");
        // The view is inflated once and reused, so initLayout runs once per fragment instance.
        if (mView == null) {
            mView = inflater.inflate(R.layout.event_list_fragment, container, false);
            initLayout(mView);
        }
        return mView;
    }

    @Override
    protected void initLayout(View view) {
        // Without a response, no views are looked up and no list or empty text is set up.
        if (eventResponse != null) {
            mRecyclerView = view.findViewById(R.id.recycler_view);
            mTextView = view.findViewById(R.id.txt_no_data);
            mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The position indexes mDatumList, which is the list handed to the adapter, so
                    // rows and clicks line up.
                    Datum datum = mDatumList.get(position);
                    Intent intent = new Intent(getActivity(), EventDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("event item", datum);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }));
            setDataToRecyclerView(eventResponse);
        }
    }

    private void setDataToRecyclerView(EventResponse eventResponse) {
        datumList = getEventList(eventResponse);
        if (datumList.size() > 0) {
            // Start times are in seconds, so now is divided by 1000. With now 1500000100 and start
            // 1500000000 the difference is -100: the event is past and kept only if DateYearUtils
            // gives both the same date.
            Long currentTime = System.currentTimeMillis() / 1000;
            for (int index = 0; index < datumList.size(); index++) {
                Long eventTime = Long.valueOf(datumList.get(index).getStart());
                if (eventTime - currentTime >= 0) {
                    mDatumList.add(datumList.get(index));
                } else {
                    // Keep past events that are still on today's date
                    if (DateYearUtils.getDate(currentTime).equals(DateYearUtils.getDate(eventTime))) {
                        mDatumList.add(datumList.get(index));
                    }
                }
            }
            // The region filter applies only when the stored "event_filter" equals the
            // event_filter resource string; the result replaces mDatumList before the adapter is
            // built.
            if (getString(R.string.event_filter).equals(SharedPrefHandler.getInstance(getActivity()).getString("event_filter"))) {
                mDatumList = filterAllReadySelectedList(mDatumList);
            }
            if (mDatumList.size() > 0) {
                mTextView.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                // Sorted in place before the adapter receives the list.
                Collections.sort(mDatumList, new EventsComparable());
                mEventAdapter = new EventAdapter(
                        0
                        , mDatumList, getActivity(), true, null);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                mRecyclerView.setLayoutManager(linearLayoutManager);
                mRecyclerView.setItemAnimator(new DefaultItemAnimator());
                mRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
                mRecyclerView.setAdapter(mEventAdapter);
            } else {
                mTextView.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            }
        } else {
            mTextView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * A null response gives an empty list, which leads to the empty-state view.
     */
    private List<Datum> getEventList(EventResponse eventResponse) {
        List<Datum> dataList = new ArrayList<>();
        if (eventResponse != null) {
            dataList = eventResponse.getData();
        }
        return dataList;
    }

    public void setFilterDataToRecyclerView(List<Datum> filterEventList) {
        // The list is cleared in place, so the adapter and click handler keep referring to the
        // same object.
        mDatumList.clear();
        if (filterEventList.size() > 0) {
            Long currentTime = System.currentTimeMillis() / 1000;
            for (int index = 0; index < filterEventList.size(); index++) {
                Long eventTime = Long.valueOf(filterEventList.get(index).getStart());
                if (eventTime - currentTime >= 0) {
                    mDatumList.add(filterEventList.get(index));
                } else {
                    if (DateYearUtils.getDate(currentTime).equals(DateYearUtils.getDate(eventTime))) {
                        mDatumList.add(filterEventList.get(index));
                    }
                }
            }
            if (mDatumList.size() > 0) {
                mTextView.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                Collections.sort(mDatumList, new EventsComparable());
                mEventAdapter = new EventAdapter(
                        0
                        , mDatumList, getActivity(), true, null);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                mRecyclerView.setLayoutManager(linearLayoutManager);
                mRecyclerView.setItemAnimator(new DefaultItemAnimator());
                // The list may already have its divider from an earlier filter or the first load.
                if (mRecyclerView.getItemDecorationCount() == 0) {
                    mRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
                }
                mRecyclerView.setAdapter(mEventAdapter);
            } else {
                mTextView.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            }
        } else {
            mTextView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * The saved "event_location" is split on "/" and both sides are trimmed before comparing. For
     * "North / South" an event with region "South" matches. A region that appears twice in the
     * saved value adds the event twice, and events with a null region are skipped.
     */
    private List<Datum> filterAllReadySelectedList(List<Datum> eventlist) {
        String region = SharedPrefHandler.getInstance(getActivity()).getString("event_location");
        String value[] = region.split("/");
        List<Datum> filterlist = new ArrayList<>();
        for (int i = 0; i < eventlist.size(); i++) {
            Datum datum = eventlist.get(i);
            for (int j = 0; j < value.length; j++) {
                if (eventlist.get(i).getEventRegion() != null && value[j].trim().equals(eventlist.get(i).getEventRegion().trim())) {
                    filterlist.add(datum);
                }
            }
        }
        // The caller passes mDatumList itself. Clearing it after the loop is harmless because the
        // matches are in a separate list, which the caller assigns back.
        mDatumList.clear();
        return filterlist;
    }

}
