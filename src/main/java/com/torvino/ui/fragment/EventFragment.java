/*
 * Runs a two-tab event screen: selecting a tab swaps an EventListFragment or a MyEventListFragment
 * into the container, and passes the latest EventResponse under "event response". updateData
 * stores each new response and rebuilds whichever tab mIsMyEventsTab says is showing. The filter
 * icon first copies the response's data into mEventList and then opens a popup. The popup's Done
 * button filters that copy by the selected regions, saves the filter state to shared preferences,
 * and hands the result to the list fragment currently in the container. getEventList forwards to
 * the host context, which onAttach casts to EventInterface.
 */
package com.torvino.ui.fragment;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torvino.R;
import com.torvino.Response.event.Datum;
import com.torvino.Response.event.EventResponse;
import com.torvino.ui.activity.IODBaseActivity;
import com.torvino.ui.adapter.EventFilterAdapter;
import com.torvino.ui.fragment.Event.EventListFragment;
import com.torvino.ui.fragment.Event.MyEventListFragment;
import com.torvino.ui.widget.EventFilter;
import com.torvino.ui.widget.SimpleDividerItemDecoration;
import com.torvino.util.Logger;
import com.torvino.util.handler.SharedPrefHandler;

import java.util.ArrayList;
import java.util.List;

public class EventFragment extends IODBaseFragment {
    private static final String TAG = "EventFragment";

    /**
     * Cached across onCreateView calls, so the layout is inflated and the two tabs are added only
     * once per fragment instance; later calls return this same view.
     */
    private View mView;
    private TabLayout tabLayout;
    private List<Datum> mDatumList = new ArrayList<Datum>();
    private FrameLayout container;
    private Context mContext;
    private EventResponse mEventResponse;
    /**
     * Set only in onTabSelected. updateData and the Done handler read it to decide which fragment
     * class to build or to look up in the container.
     */
    private boolean mIsMyEventsTab = false;
    /**
     * Positions follow the order in which initLayout adds the tabs: "event" first, then "my
     * event".
     */
    private static final int EVENT_INDEX = 0;
    private static final int MY_EVENT_INDEX = 1;
    /**
     * Holds the attaching context when it implements EventInterface; if the cast fails, the error
     * is logged and the field is not assigned.
     */
    private EventInterface mCallback;
    private ImageView mImageView;
    private EventFilterAdapter mEventAdapter;
    /**
     * Current filter selection. Done replaces it with the adapter's selection and reset clears it;
     * it is passed to each new popup adapter.
     */
    private List<EventFilter> mListEventFilter = new ArrayList<>();
    private EventFilterAdapter mEventFilterAdapter;
    /**
     * A fresh snapshot of the response data, made by copyEventList each time the filter icon is
     * tapped; the popup rows and filter() both read it.
     */
    private List<Datum> mEventList;
    private List<Datum> mFilterEvent;
    private List<Datum> datumList;

    /**
     * Implemented by the host activity; the fragment's getEventList simply calls through to it.
     */
    public interface EventInterface {
        void getEventList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate and wire the views only on the first call, because initLayout adds tabs and
        // listeners that must not be added twice.
        if (mView == null) {
            mView = inflater.inflate(R.layout.event_fragment, container, false);
            initLayout(mView);
        }
        // Restores the highlighted filter icon when the stored "event_filter" value equals the
        // event_filter string, which the Done handler writes whenever at least one location was
        // selected.
        if (getString(R.string.event_filter).equals(SharedPrefHandler.getInstance(getActivity()).getString("event_filter")))
            mImageView.setBackground(getActivity().getResources().getDrawable(R.mipmap.filter_selected));

        return mView;
    }

    @Override
    protected void initLayout(View view) {
        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        container = (FrameLayout) view.findViewById(R.id.container_event);

        // Adding order fixes the positions that EVENT_INDEX (0) and MY_EVENT_INDEX (1) switch on.
        tabLayout.addTab(tabLayout.newTab().setText(getString((R.string.event))));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.my_event)));
        mImageView = (ImageView) view.findViewById(R.id.filter_image);

        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Must run before showPopup, because the popup's adapter is built from mEventList.
                copyEventList();
                showPopup();
                mImageView.setBackground(getActivity().getResources().getDrawable(R.mipmap.filter_selected));
            }
        });

        // Only onTabSelected does any work; tapping the tab already shown does not reload its
        // list.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Bundle bundle;
                switch (tab.getPosition()) {
                    case EVENT_INDEX:
                        mIsMyEventsTab = false;
                        bundle = new Bundle();
                        // mEventResponse is still null if updateData has not run yet, so the list
                        // fragment can receive a null response.
                        bundle.putParcelable("event response", mEventResponse);
                        ((IODBaseActivity) getActivity()).replaceFragment(new EventListFragment(), R.id.container_event, bundle, false, false, 0);

                        break;

                    case MY_EVENT_INDEX:
                        mIsMyEventsTab = true;
                        bundle = new Bundle();
                        bundle.putParcelable("event response", mEventResponse);
                        ((IODBaseActivity) getActivity()).replaceFragment(new MyEventListFragment(), R.id.container_event, bundle, false, false, 0);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // A host that does not implement EventInterface throws ClassCastException here, and
            // the exception is only logged.
            mCallback = (EventInterface) context;
        } catch (ClassCastException e) {
            Logger.error(TAG, "Error while casting", e);
        }
    }

    public void getEventList() {
        mCallback.getEventList();
    }

    /**
     * Keeps the response so later tab switches and the filter popup use it. It then places a new
     * fragment for the current tab into the container with the full, unfiltered response.
     */
    public void updateData(EventResponse eventResponse) {
        mEventResponse = eventResponse;
        if (!mIsMyEventsTab) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("event response", eventResponse);
            ((IODBaseActivity) getActivity()).replaceFragment(new EventListFragment(), R.id.container_event, bundle, false, false, 0);
        } else {

            Bundle bundle = new Bundle();
            bundle.putParcelable("event response", mEventResponse);
            ((IODBaseActivity) getActivity()).replaceFragment(new MyEventListFragment(), R.id.container_event, bundle, false, false, 0);
        }
    }

    /**
     * Opens a full-screen, focusable filter popup. mEventList must already be filled, which is why
     * the click handler calls copyEventList first.
     */
    private void showPopup() {
        // The popup is created and shown first; its buttons and list are wired afterwards on the
        // same view.
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.pop_up_event_filter, null);
        final PopupWindow popupWindow = new PopupWindow(
                popupView,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                true
        );
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setContentView(popupView);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);

        // These views belong to the popup's layout, not the fragment's, so they are looked up on
        // popupView.
        TextView done = (TextView) popupView.findViewById(R.id.event_done);
        TextView resetAll = (TextView) popupView.findViewById(R.id.text_reset);
        RecyclerView popUpRecyclerView = (RecyclerView) popupView.findViewById(R.id.recycler_view);


        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Takes the adapter's selection and replaces the fragment's list with it, so the
                // next popup starts from these choices.
                mListEventFilter = mEventFilterAdapter.getSelectedValue();
                // For example, selections "North" and "East" give "North/East/".
                String eventLocation = getSelectedLocation(mListEventFilter);
                List<Datum> filterList;
                // With any selection, it saves the flag and location string, highlights the icon,
                // and filters the list. With none, it saves the not-filtered flag and shows the
                // whole copied list.
                if (mListEventFilter.size() > 0) {
                    SharedPrefHandler.getInstance(getActivity()).putString("event_filter", getString(R.string.event_filter));
                    SharedPrefHandler.getInstance(getActivity()).putString("event_location", eventLocation);
                    mImageView.setBackground(getActivity().getResources().getDrawable(R.mipmap.filter_selected));
                    filterList = filter(mListEventFilter);
                    popupWindow.dismiss();
                } else {
                    mImageView.setBackground(getActivity().getResources().getDrawable(R.mipmap.filter));
                    SharedPrefHandler.getInstance(getActivity()).putString("event_location", null);
                    SharedPrefHandler.getInstance(getActivity()).putString("event_filter", getString(R.string.event_not_filter));
                    filterList = mEventList;
                    SharedPrefHandler.getInstance(getActivity()).putString("event_location", null);
                    popupWindow.dismiss();

                }

                // Looks up whatever fragment is in the container and casts it to the class that
                // matches the current tab; a null result means there is nothing to update.
                FragmentManager fm = getActivity().getSupportFragmentManager();

                if (!mIsMyEventsTab) {
                    EventListFragment eventListFragment = (EventListFragment) fm.findFragmentById(R.id.container_event);
                    if (eventListFragment != null) {
                        eventListFragment.setFilterDataToRecyclerView(filterList);

                    }

                } else {
                    MyEventListFragment myEventListFragment = (MyEventListFragment) fm.findFragmentById(R.id.container_event);
                    if (myEventListFragment != null) {
                        myEventListFragment.setFilterDataToRecyclerView(filterList);
                    }
                }
            }
        });
        resetAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset writes the not-filtered state and clears the selection list that was
                // handed to the adapter, then asks the adapter to redraw. The popup stays open,
                // and the event list changes only when Done is pressed.
                SharedPrefHandler.getInstance(getActivity()).putString("event_filter", getString(R.string.event_not_filter));
                SharedPrefHandler.getInstance(getActivity()).putString("event_location", null);
                mImageView.setBackground(getActivity().getResources().getDrawable(R.mipmap.filter_selected));
                mListEventFilter.clear();
                mEventFilterAdapter.notifyDataSetChanged();


            }
        });

        // Built after the listeners are set, from the current snapshot and the current selection
        // list.
        mEventFilterAdapter = new EventFilterAdapter(mEventList, getActivity(), mListEventFilter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        popUpRecyclerView.setLayoutManager(linearLayoutManager);
        popUpRecyclerView.setItemAnimator(new DefaultItemAnimator());
        popUpRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        popUpRecyclerView.setAdapter(mEventFilterAdapter);

    }

    /**
     * Makes a shallow copy into a new list on each call. If the response or its data is null, the
     * list stays empty, so the popup has no rows and filter() returns an empty list.
     */
    private void copyEventList() {
        mEventList = new ArrayList<>();
        List<Datum> baseList;
        if (mEventResponse != null) {
            baseList = mEventResponse.getData();
            if (baseList != null) {
                for (int i = 0; i < baseList.size(); i++) {

                    mEventList.add(baseList.get(i));
                }
                Logger.info(TAG, "mEventList Size=>" + mEventList.size());
            }

        }
    }

    /**
     * For each selection in order, adds every event whose trimmed region contains the trimmed
     * location; an event without a region is passed over. An event that matches two selections is added twice. For example, region "North
     * East" with selections "North" and "East" gives two entries.
     */
    public List<Datum> filter(List<EventFilter> selectedlist) {
        List<Datum> filterlist = new ArrayList<>();
        for (int i = 0; i < selectedlist.size(); i++) {
            for (Datum listItem : mEventList) {
                // contains() is a case-sensitive substring test, so the selection "North" matches
                // the region "North West" but not "north west".
                if (listItem.getEventRegion() != null && listItem.getEventRegion().trim().contains(selectedlist.get(i).getEventLocation().trim())) {
                    filterlist.add(listItem);
                }
            }

        }
        return filterlist;
    }

    /**
     * Joins each non-empty location and puts "/" after every one. For example, "North", "" and
     * "East" give "North/East/"; a null list or one with no usable locations gives "".
     */
    private String getSelectedLocation(List<EventFilter> eventFilters) {
        StringBuilder stringBuilder = new StringBuilder();
        if (eventFilters != null) {
            for (EventFilter eventFilter : eventFilters) {
                if (eventFilter.getEventLocation() != null && !eventFilter.getEventLocation().isEmpty()) {
                    stringBuilder.append(eventFilter.getEventLocation());
                    stringBuilder.append("/");
                }
            }
        }
        return stringBuilder.toString();
    }

}
