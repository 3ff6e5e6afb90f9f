/*
 * Lists the attendees of one event. On first view creation it passes the "event_id" argument to
 * the host through AttendessInterface.getAttendessId, and the host then hands an AttendeesResponse
 * to updateUiOfAttendees. That method resolves each id against the cached user table, builds
 * AttendessModel rows and binds them to the RecyclerView. Tapping a row opens
 * AttendeseDetailsFragment with that row's uid. updateUiOfAttendees reads mCacheUserDataTable,
 * which is assigned at the end of onCreateView, so the response has to arrive after onCreateView
 * returns.
 */
package com.torvino.ui.fragment.Event;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvino.R;
import com.torvino.Response.CacheUserUpdatedData;
import com.torvino.Response.event.attendees.AttendeesResponse;
import com.torvino.database.CacheUserDataTable;
import com.torvino.ui.activity.IODBaseActivity;
import com.torvino.ui.adapter.Attendeesadapter;
import com.torvino.ui.fragment.IODBaseFragment;
import com.torvino.ui.widget.AttendessModel;
import com.torvino.ui.widget.RecyclerItemClickListener;
import com.torvino.ui.widget.SimpleDividerItemDecoration;
import com.torvino.util.Logger;
import com.torvino.util.handler.SharedPrefHandler;

import java.util.ArrayList;
import java.util.List;

public class AttendeseFragment extends IODBaseFragment {
    private static final String TAG = "AttendeseFragment";
    private View mView;
    private Toolbar mToolbar;
    private Attendeesadapter attendeesadapter;
    private RecyclerView mRecyclerView;
    private TextView mTextTitle, mTextView;
    private ImageView mImageView;
    private AttendessInterface mCallback;
    private String mEventId;
    private ArrayList<AttendessModel> mAttendeesList = new ArrayList<>();
    private CacheUserDataTable mCacheUserDataTable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read on every call, but the attendee request is only sent when the view is first
        // created.
        mEventId = getArguments().getString("event_id");
        if (mView == null) {
            mView = inflater.inflate(R.layout.attendese_fragment, container, false);
            initLayout(mView);
            // Sends the request once per inflated view, so returning from the detail screen does
            // not fetch the list again.
            mCallback.getAttendessId(mEventId);
            // The position indexes mAttendeesList, the same list the adapter is given, so rows and
            // models line up.
            mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    AttendessModel attendessModel = mAttendeesList.get(position);
                    String attendees_id = attendessModel.getUserid();
                    Bundle bundle = new Bundle();
                    bundle.putString("attendessid", attendees_id);
                    ((IODBaseActivity) getActivity()).replaceFragment(new AttendeseDetailsFragment(), R.id.event_activity_container,
                            bundle, true, false, 0);
                }
            }));
        }
        // Assigned here, after the request above has been sent; updateUiOfAttendees depends on it.
        mCacheUserDataTable = CacheUserDataTable.getInstance();
        return mView;
    }

    @Override
    protected void initLayout(View view) {
        mToolbar = (Toolbar) view.findViewById(R.id.toolbarcustome);
        mTextTitle = (TextView) mToolbar.findViewById(R.id.toolbar_title);
        mImageView = (ImageView) mToolbar.findViewById(R.id.toolbar_image);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mTextView = (TextView) view.findViewById(R.id.txt_no_data);
        mTextTitle.setText(getString(R.string.event_attendess_title));
        // The arrow is set as the background of the toolbar image, whose click pops this fragment.
        Drawable upArrow = getActivity().getResources().getDrawable((R.mipmap.arrow));
        mImageView.setBackground(upArrow);
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((IODBaseActivity) getActivity()).popFragment();
            }
        });
    }

    /**
     * Implemented by the host activity, which loads the attendee ids for an event.
     */
    public interface AttendessInterface {
        //Method to be call when fragment Launch
        public void getAttendessId(String event_id);
    }

    /**
     * If the host does not implement AttendessInterface, the cast failure is only logged and
     * mCallback stays null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mCallback = (AttendessInterface) context;
        } catch (ClassCastException e) {
            Logger.error(TAG, "Error while casting", e);
        }

    }

    /**
     * Ids with no cached record are skipped, so the rows can be fewer than the ids. For example, 3
     * ids with one missing record give 2 rows at positions 0 and 1. New rows are appended to
     * mAttendeesList, which keeps any earlier entries.
     */
    public void updateUiOfAttendees(AttendeesResponse attendeesResponse) {
        if (attendeesResponse.getData().getAttendees() != null) {
            List<String> attendessIdList = attendeesResponse.getData().getAttendees();
            SharedPrefHandler sharedPrefHandler = SharedPrefHandler.getInstance(getActivity());
            // Only logs the participation flag; it does not affect what is shown.
            Logger.info(TAG,"Participation value=>"+sharedPrefHandler.getBoolean("user_event_participation"));
            // An empty id list hides the list and shows the no-data text instead.
            if (attendessIdList.size() > 0) {
                mRecyclerView.setVisibility(View.VISIBLE);
                mTextView.setVisibility(View.GONE);
                for (int i = 0; i < attendessIdList.size(); i++) {
                    String attendees_id = attendessIdList.get(i);
                    CacheUserUpdatedData cacheUserUpdatedData = mCacheUserDataTable.getUserinfoByUuid(attendees_id);
                    if (cacheUserUpdatedData != null) {
                        AttendessModel attendessModel = new AttendessModel(cacheUserUpdatedData.getFirstName() + " " + cacheUserUpdatedData.getLastName(), cacheUserUpdatedData.getJobTitle(),
                                cacheUserUpdatedData.getCompany(), cacheUserUpdatedData.getProfilePic(), cacheUserUpdatedData.getUid());
                        mAttendeesList.add(attendessModel);
                    }
                }
                setRecyclerViewData(mAttendeesList);
            } else {
                mRecyclerView.setVisibility(View.GONE);
                mTextView.setVisibility(View.VISIBLE);
            }
        } else {
            // A null attendee list is only logged, and the views keep their current state.
            Logger.error(TAG, "No Data found of Attendees");
        }
    }

    /**
     * Each call creates a new adapter and layout manager and adds another divider decoration to
     * the RecyclerView.
     */
    private void setRecyclerViewData(List<AttendessModel> attendessList) {
        attendeesadapter = new Attendeesadapter(attendessList, getActivity());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        mRecyclerView.setAdapter(attendeesadapter);
    }
}
