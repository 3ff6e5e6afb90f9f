/*
 * Shows one event, read from the "event item" argument, with header views and two tabs that swap a
 * description child and a speaker child inside fragment_container. The host activity must
 * implement EventDetailsInterface, because onAttach casts it and onCreateView at once asks it for
 * the speaker list. A speaker response passed to updateUiOfSpeaker is stored and the current tab's
 * child is placed again. A register click calls the activity, and eventRegisterResponse then
 * disables the button. If calendar permission is held, it also writes a calendar entry and stores
 * the event id with the new row id in EventCalenderTable.
 */
package com.torvino.ui.fragment.Event;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvino.R;
import com.torvino.Response.event.Datum;
import com.torvino.Response.event.eventRegister.EventRegisterResponse;
import com.torvino.Response.event.speaker.EventSpeakerResponse;
import com.torvino.database.DBQueryListener;
import com.torvino.database.EventCalenderTable;
import com.torvino.entity.EventCalenderData;
import com.torvino.ui.activity.IODBaseActivity;
import com.torvino.ui.fragment.IODBaseFragment;
import com.torvino.ui.widget.CalendarHelper;
import com.torvino.util.Logger;
import com.torvino.util.handler.DateYearUtils;
import com.pelvarel.utils.StringUtils;
import com.pelvarel.utils.ToastUtils;

public class EventDetailsFragment extends IODBaseFragment implements View.OnClickListener {

    /**
     * Request code used for both calendar permissions; since the request goes through
     * ActivityCompat with the activity, the grant result is delivered to the activity's
     * onRequestPermissionsResult, not to this fragment.
     */
    public static final int MY_PERMISSIONS_REQUEST_WRITE_CALENDAR = 123;
    private static final String TAG = "EventDetailsFragment";
    private TabLayout tabLayout;
    private View mView;
    private ImageView mBackPress;
    private EventDetailsInterface mCallback;
    /**
     * Starts false, matching the details tab at position 0, so a speaker response that arrives
     * before any tab change places the details child.
     */
    private boolean mIsSpeakerTab = false;
    private TextView mEventTitle;
    private Datum mDataEvent;
    private TextView mEventDate;
    private ImageView mImgQa;
    private TextView mTxtTime;
    private TextView mTxtPlace;
    private TextView mTxtAttendees;
    private TextView mTxtEventRegister;
    /**
     * Null until updateUiOfSpeaker runs; selecting the speaker tab earlier hands SpeakerFragment a
     * null "speaker_response".
     */
    private EventSpeakerResponse mEventSpeakerResponse;
    /**
     * Tab positions follow the order of the addTab calls in initLayout.
     */
    private static final int EVENT_DETAILS = 0;
    private static final int EVENT_SPEAKER = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read on every onCreateView; the key must match what EventListFragment puts into the
        // details intent.
        mDataEvent = getArguments().getParcelable("event item");
        // The inflated view is kept across view recreation, so initLayout and its two addTab calls
        // run only once per fragment instance.
        if (mView == null) {
            mView = inflater.inflate(R.layout.event_details_fragment, container, false);
            initLayout(mView);
        }
        // Needs mCallback from onAttach; if the cast failed there, mCallback is null and this call
        // throws.
        getListOfSpeaker();
        updateUiOfEventDetails(mDataEvent);
        //Add Click Listener
        mImgQa.setOnClickListener(this);
        mTxtEventRegister.setOnClickListener(this);
        mTxtAttendees.setOnClickListener(this);
        mBackPress.setOnClickListener(this);
        return mView;
    }

    @Override
    protected void initLayout(View view) {
        mBackPress = view.findViewById(R.id.back_image);
        mEventTitle = view.findViewById(R.id.txt_event_title);
        mEventDate = view.findViewById(R.id.text_date);

        mImgQa = view.findViewById(R.id.img_qa);
        mTxtTime = view.findViewById(R.id.txt_time);
        mTxtPlace = view.findViewById(R.id.txt_place);
        mTxtAttendees = view.findViewById(R.id.txt_attendess);
        mTxtEventRegister = view.findViewById(R.id.txt_register);

        tabLayout = view.findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.event_details)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.speaker)));
        Drawable upArrow = getActivity().getResources().getDrawable(R.mipmap.arrow);

        mBackPress.setBackground(upArrow);
        // The listener is attached after both tabs are added, so the automatic selection of the
        // first tab on add does not reach it; the first child appears only through
        // updateUiOfSpeaker.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case EVENT_DETAILS:
                        // mIsSpeakerTab records the open tab so updateUiOfSpeaker reloads that same
                        // tab. False means the details tab and true means the speaker tab.
                        mIsSpeakerTab = false;
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("event response", mDataEvent);
                        ((IODBaseActivity) getActivity()).replaceFragment(new EventDescFragment()
                                , R.id.fragment_container, bundle, false, false, 0);
                        break;
                    case EVENT_SPEAKER:
                        mIsSpeakerTab = true;
                        Bundle bundles = new Bundle();
                        bundles.putParcelable("speaker_response", mEventSpeakerResponse);
                        ((IODBaseActivity) getActivity()).replaceFragment(new SpeakerFragment()
                                , R.id.fragment_container, bundles, false, false, 0);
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
        // Event already Registered: disable registration
        if (mDataEvent.getAlreadyRegistered().equals("1") || mDataEvent.getAlreadyRegistered().equals("2")) {
            // Values "1" and "2" both block registration; any other value leaves the button
            // enabled.
            mTxtEventRegister.setEnabled(false);
            mTxtEventRegister.setAlpha(0.5f);
        } else {
            mTxtEventRegister.setEnabled(true);
        }

        // The strings are compared as text, ignoring case. Remaining "50" with limit "50" means
        // nobody has signed up yet, so the attendee list is disabled; "48" against "50" enables
        // it.
        if (mDataEvent.getRemaining().equalsIgnoreCase(mDataEvent.getLimit())) {
            mTxtAttendees.setEnabled(false);
            mTxtAttendees.setAlpha(0.5f);
        } else {
            mTxtAttendees.setEnabled(true);
        }
    }

    /**
     * Each field is set only when its value is present, so a missing value leaves the layout's own
     * text or visibility.
     */
    private void updateUiOfEventDetails(Datum event) {
        if (event != null) {
            //Date
            if (!StringUtils.isNullOrEmpty(event.getStart())) {
                // Start is in seconds, so it is multiplied by 1000 to get the milliseconds the
                // formatter takes.
                mEventDate.setText(DateYearUtils.getDate("dd MMMM", Long.parseLong(event.getStart()) * 1000));
            }
            //Place
            if (!StringUtils.isNullOrEmpty(event.getLocation())) {
                mTxtPlace.setText(event.getLocation());
            }
            //Time
            if (!StringUtils.isNullOrEmpty(event.getStart()) && !StringUtils.isNullOrEmpty(event.getEnd())) {
                String time = DateYearUtils.getDate(getActivity(), event.getStart()) + " - " + DateYearUtils.getDate(getActivity(), event.getEnd());
                mTxtTime.setText(time);
            }
            //Qa
            if (!StringUtils.isNullOrEmpty(event.getQa())) {
                // The Q&A icon shows only for the value "1"; "2" blocks registration but hides the
                // icon. With no qa value the layout's visibility is kept.
                if (event.getAlreadyRegistered().equals("1")) {
                    mImgQa.setVisibility(View.VISIBLE);
                } else {
                    mImgQa.setVisibility(View.GONE);
                }
            }
            //Remaining
            if (!StringUtils.isNullOrEmpty(event.getRemaining())) {
                // A non-numeric remaining count throws NumberFormatException. With 12 the text
                // becomes event_regi_remaining formatted with "12"; with 0 it becomes
                // event_no_remaining, which onClick later checks.
                int remain = Integer.parseInt(event.getRemaining());
                if (remain == 0) {
                    mTxtEventRegister.setText(getString(R.string.event_no_remaining));
                } else {
                    mTxtEventRegister.setText(String.format(getString(R.string.event_regi_remaining), remain + ""));
                }

            }
            //Title
            if (!StringUtils.isNullOrEmpty(event.getTitle())) {
                mEventTitle.setText(event.getTitle());
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_image:
                // Back finishes the whole hosting activity, not just this fragment.
                getActivity().finish();
                break;
            case R.id.img_qa:
                if (mDataEvent != null) {
                    String event_id = mDataEvent.getEventId();
                    Bundle bundle = new Bundle();
                    bundle.putString("event_id", event_id);
                    ((IODBaseActivity) getActivity()).replaceFragment(new QAFragment(), R.id.event_activity_container, bundle, true, false, 0);
                }
                break;
            case R.id.txt_attendess:
                if (mDataEvent != null) {
                    String event_id = mDataEvent.getEventId();
                    Bundle bundle = new Bundle();
                    bundle.putString("event_id", event_id);
                    ((IODBaseActivity) getActivity()).replaceFragment(new AttendeseFragment(), R.id.event_activity_container, bundle, true, false, 0);

                }
                break;
            case R.id.txt_register:
                // Already registered only shows a toast. Otherwise registration is asked for
                // unless the button reads event_no_remaining, which is the text set when the
                // remaining count is 0.
                if (mDataEvent.getAlreadyRegistered().equals("1")
                        || mDataEvent.getAlreadyRegistered().equals("2")) {
                    ToastUtils.showToast(getActivity(), getString(R.string.event_allreday));
                } else {
                    if (!getString(R.string.event_no_remaining).equals(mTxtEventRegister.getText().toString())) {
                        mCallback.EventRegister(mDataEvent.getEventId());
                    }
                }
                break;
        }
    }

    /*
    Get List of Speaker before its Data Ready
    */
    public void getListOfSpeaker() {
        // Only the request is made here; the list itself reaches this fragment through
        // updateUiOfSpeaker.
        mCallback.getSpeakerList(mDataEvent.getEventId());
    }

    /**
     * Contract the host activity must implement; onAttach casts the context to it.
     */
    public interface EventDetailsInterface {
        void getSpeakerList(String event_id);

        void EventRegister(String event_id);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // If the context does not implement the interface, the error is only logged and
            // mCallback stays null.
            mCallback = (EventDetailsInterface) context;
        } catch (ClassCastException exception) {
            Logger.error(TAG, "Error while casting", exception);
        }

    }

    /**
     * Places the child for whichever tab mIsSpeakerTab marks, so an open speaker tab is rebuilt
     * with the new data. While on the details tab, this call also puts the first EventDescFragment
     * in place.
     */
    public void updateUiOfSpeaker(EventSpeakerResponse eventSpeakerResponse) {
        mEventSpeakerResponse = eventSpeakerResponse;
        if (!mIsSpeakerTab) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("event response", mDataEvent);
            ((IODBaseActivity) getActivity()).replaceFragment(new EventDescFragment()
                    , R.id.fragment_container, bundle, false, false, 0);
        } else {
            Bundle bundles = new Bundle();
            bundles.putParcelable("speaker_response", mEventSpeakerResponse);
            ((IODBaseActivity) getActivity()).replaceFragment(new SpeakerFragment()
                    , R.id.fragment_container, bundles, false, false, 0);
        }
    }

    public void eventRegisterResponse(EventRegisterResponse eventRegisterResponse) {
        // The button is disabled before the calendar step, so it stays off even when permission is
        // missing and nothing is written.
        mTxtEventRegister.setEnabled(false);
        mTxtEventRegister.setAlpha(0.5f);
        ToastUtils.showToast(getActivity(), "" + eventRegisterResponse.getMessage());

        // Writes only when permission is already held. Otherwise checkPermission starts the
        // request and no entry is written from this call.
        boolean result = checkPermission();
        if (result) {
            Logger.error(TAG, "default click");
            writeCalendarEvent();
        }
    }

    /**
     * Returns true below Android M, or when both WRITE_CALENDAR and READ_CALENDAR are granted. It
     * returns false whenever it shows the rationale dialog or requests permission, and the
     * rationale check looks only at WRITE_CALENDAR.
     */
    public boolean checkPermission() {
        boolean result = false;
        // Runtime permission check is only needed from Android M on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Writing needs WRITE_CALENDAR, and finding the calendar to write to READ_CALENDAR.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_CALENDAR)
                    != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CALENDAR)
                    != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_CALENDAR)
                        ) {

                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
                    alertBuilder.setCancelable(true);
                    alertBuilder.setTitle("Permission necessary");
                    alertBuilder.setMessage("Write calendar permission is necessary to write event!!!");
                    alertBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR}, MY_PERMISSIONS_REQUEST_WRITE_CALENDAR);
                        }
                    });
                    AlertDialog alert = alertBuilder.create();
                    alert.show();
                } else {
                    // No explanation needed, we can request the permission.
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR}, MY_PERMISSIONS_REQUEST_WRITE_CALENDAR);
                }
            } else {
                result = true;
            }
        } else {
            result = true;
        }
        return result;
    }

    public void writeCalendarEvent() {
        // Start and end are seconds, so both are multiplied by 1000. For example, end "1500003600"
        // becomes 1500003600000, one hour after a start of 1500000000. Without an end, the entry
        // ends when it starts.
        long row = CalendarHelper.addEventtoCalender(getActivity(),
                mDataEvent.getTitle(),
                mDataEvent.getDescription(),
                mDataEvent.getLocation(),
                Long.parseLong(mDataEvent.getStart()) * 1000,
                Long.parseLong(StringUtils.isNullOrEmpty(mDataEvent.getEnd()) ? mDataEvent.getStart() : mDataEvent.getEnd()) * 1000,
                mDataEvent.getEventId());
        // A positive row id means the calendar insert succeeded; only then is the event id paired
        // with that row id and stored.
        if (row > 0) {
            EventCalenderData eventCalenderData = new EventCalenderData(mDataEvent.getEventId(), String.valueOf(row));
            EventCalenderTable eventCalenderTable = EventCalenderTable.getInstance();
            // The insert result is only logged; nothing in the UI depends on it.
            eventCalenderTable.insert(eventCalenderData, new DBQueryListener() {
                @Override
                public void onResult(boolean b) {
                    Logger.info(TAG, "" + b);
                }

                @Override
                public void onResult(int i) {

                }
            });
        }
    }
}
