/*
 * Shows the events the user is registered for that start now or later, or that
 * DateYearUtils.getDate places on the same date as now. It reads them from an EventResponse passed
 * in the arguments under "event response". onCreateView inflates the view once, and initLayout
 * binds the views and fills the list only when a response was passed. The shown list lives in
 * mDatumList: setDataToRecyclerView builds it first, setFilterDataToRecyclerView rebuilds it later
 * from a list the caller supplies, and getEventList hands it out. The host activity must implement
 * ListEventInterface; onAttach casts it and passes it to each EventAdapter and to eventCancel.
 */
package com.torvino.ui.fragment.Event;

import android.content.Context;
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
import com.torvino.Response.event.eventCancel.EventCancelResponse;
import com.torvino.ui.adapter.EventAdapter;
import com.torvino.ui.fragment.IODBaseFragment;
import com.torvino.ui.widget.SimpleDividerItemDecoration;
import com.torvino.util.Logger;
import com.torvino.util.handler.DateYearUtils;
import com.torvino.util.handler.SharedPrefHandler;

import java.util.ArrayList;
import java.util.List;

public class MyEventListFragment extends IODBaseFragment
{

    private static final String             TAG             = "MyEventListFragment";
    private RecyclerView                    mRecyclerView;
    private View                            mView;
    private EventAdapter mEventAdapter;
    /**
     * Raw events from the response; setDataToRecyclerView replaces this with the response's own
     * list.
     */
    private List<Datum>                  mEventList      = new ArrayList<Datum>();
    /**
     * Filtered events on screen; the same list object is given to the adapter and returned by
     * getEventList.
     */
    private List<Datum>                  mDatumList      = new ArrayList<Datum>();
    private EventResponse                   eventResponse;
    private ListEventInterface              mCallback;
    private TextView                        mTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Read on every onCreateView, but the list is only built when the view is first inflated
        // below, so a reused view keeps its old rows.
        eventResponse = getArguments().getParcelable("event response");
        if (mView == null)
        {
            mView = inflater.inflate(R.layout.my_event_fragment, container, false);
            initLayout(mView);

        }

        return mView;
    }

    @Override
    protected void initLayout(View view)
    {
        // With no response the views are not looked up, so mTextView and mRecyclerView stay null
        // and nothing is shown.
        if(eventResponse != null){
            mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
            mTextView = (TextView) view.findViewById(R.id.txt_no_data);
            setDataToRecyclerView(eventResponse);

        }
    }

    private void setDataToRecyclerView(EventResponse eventResponse)
    {
        mEventList = eventResponse.getData();
        if (mEventList.size() > 0)
        {

            // Start times are compared in seconds. For example, with now at 1000000 a start of
            // 1000600 gives 600 and is kept, while a start of 999000 gives -1000 and is kept only
            // if DateYearUtils.getDate returns equal values for both times.
            Long currentTime = System.currentTimeMillis()/1000;
            // filter the all event with only my Events
            for (int i = 0; i < mEventList.size(); i++)
            {
                // Only items whose registered flag is exactly the string "1" are considered.
                if (mEventList.get(i).getAlreadyRegistered().equals("1"))
                {
                    // The start field must be a numeric string, or Long.valueOf throws
                    // NumberFormatException.
                    Long eventTime = Long.valueOf(mEventList.get(i).getStart());
                    if (eventTime - currentTime >= 0)
                    {
                        mDatumList.add(mEventList.get(i));
                    }else if(DateYearUtils.getDate(eventTime).equals(DateYearUtils.getDate(currentTime)))
                    {
                        mDatumList.add(mEventList.get(i));
                    }
                    
                }
            }
            // The region filter runs only when the saved "event_filter" preference equals the
            // R.string.event_filter text.
            if (this.getString(R.string.event_filter).equals(SharedPrefHandler.getInstance(getActivity()).getString("event_filter")))
            {
                // filterAllReadySelectedList clears mDatumList and returns a new list, so its
                // result must be assigned back here.
                mDatumList = filterAllReadySelectedList(mDatumList);
            }
            if (mDatumList.size() > 0)
            {
                mTextView.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                mEventAdapter = new EventAdapter(1, mDatumList, getActivity(), false, mCallback);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                mRecyclerView.setLayoutManager(linearLayoutManager);
                mRecyclerView.setItemAnimator(new DefaultItemAnimator());
                // The divider is added without a count check because this method runs only from
                // initLayout, once per inflated view.
                mRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
                mRecyclerView.setAdapter(mEventAdapter);
            }
            else
            {
                mTextView.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            }
        }
        else
        {
            mTextView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }
    /**
     * Builds a new list of registered events whose start passes DateYearUtils.isBefore, without
     * touching any field or view.
     */
    private List<Datum> getMyEventList(EventResponse eventResponse)
    {
        List<Datum> list = new ArrayList<Datum>();
        for (Datum item : eventResponse.getData())
        {
            if (item.getAlreadyRegistered().equals("1"))
            {
                if (DateYearUtils.isBefore(Long.parseLong(item.getStart())))
                {
                    list.add(item);
                }
            }
        }
        return list;
    }


    /**
     * The cancel response is not read; the host is asked to reload the events, and mCallback must
     * have been set in onAttach.
     */
    public void eventCancel(EventCancelResponse eventCancelResponse)
    {
        mCallback.getListOfEvent();
    }

    @Override
    public void onAttach(Context context)
    {
         super.onAttach(context);
        // If the host does not implement ListEventInterface, the error is logged and mCallback
        // stays null.
        try
        {
            mCallback = (ListEventInterface) context;
        }
        catch (ClassCastException e)
        {
            Logger.error(TAG, "Error while casting", e);
        }

    }

    /**
     * Implemented by the host activity: it reloads the event list and handles a cancel tap for an
     * event and registration id.
     */
    public static interface ListEventInterface
    {
        public void getListOfEvent();

        public void eventCancelClick(String eventId, String registrationId);
    }
    /**
     * Rebuilds the shown list from the given events with the same registered and date rules, but
     * without the region preference. An empty input clears the list and shows the no-data text.
     */
    public void setFilterDataToRecyclerView(List<Datum> filterEventList)
    {
        mDatumList.clear();
        if (filterEventList.size() > 0)
        {

            Long currentTime = System.currentTimeMillis()/1000;
            // filter the all event with only my Events
            for (int i = 0; i < filterEventList.size(); i++)
            {
                if (filterEventList.get(i).getAlreadyRegistered().equals("1"))
                {
                    Long eventTime = Long.valueOf(filterEventList.get(i).getStart());
                    // Same time rule as in setDataToRecyclerView: future starts, or a start on the
                    // same getDate value as now.
                    if (eventTime - currentTime >= 0)
                    {
                        mDatumList.add(filterEventList.get(i));
                    }else if(DateYearUtils.getDate(currentTime).equals(DateYearUtils.getDate(eventTime)))
                    {
                        mDatumList.add(filterEventList.get(i));
                    }
                    
                }
            }

            
            if (mDatumList.size() > 0)
            {
                mTextView.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
               // A new adapter is built on each call, holding the same mDatumList object.
               mEventAdapter = new EventAdapter(1, mDatumList, getActivity(), false, mCallback);
               LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
               mRecyclerView.setLayoutManager(linearLayoutManager);
               mRecyclerView.setItemAnimator(new DefaultItemAnimator());
               // The list may already have its divider from an earlier filter or the first load.
               if (mRecyclerView.getItemDecorationCount() == 0)
               {
                   mRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
               }
                mRecyclerView.setAdapter(mEventAdapter);
            }
            else
            {
                mTextView.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            }

            
        }
        else
        {
            mTextView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }
    /**
     * Returns the live field, not a copy, so later rebuilds change what the caller holds.
     */
    public List<Datum> getEventList(){
        return mDatumList;
    }
      /**
       * All ready selected filter should be selected in All Event List
       */
      private List<Datum> filterAllReadySelectedList(List<Datum> eventlist){
          
          // The "event_location" preference holds regions joined by "/"; for example "North /
          // South" splits into "North " and " South", which match events with region "North" or
          // "South" after trimming.
          String[] regions = SharedPrefHandler.getInstance(getActivity()).getString("event_location").split("/");
          List<Datum> filterlist = new ArrayList<Datum>();
          for (int i = 0; i < eventlist.size(); i++)
          {
              Datum datum = eventlist.get(i);
              // An event is added once per matching region, so "A/A" adds an event with region "A"
              // twice.
              for (int j = 0; j < regions.length; j++)
              {
                  if (eventlist.get(i).getEventRegion() != null && regions[j].trim().equals(eventlist.get(i).getEventRegion().trim()))
                  {
                      filterlist.add(datum);
                  }
              }
          }
          // mDatumList is emptied here; the caller replaces it with the returned list.
          mDatumList.clear();
          return filterlist;
      }

}
