/*
 * Runs the four-tab home screen and serves as the network and cache hub for every fragment inside
 * it. Fragments call back through the implemented interfaces. Each callback stores its inputs in
 * fields and passes a request code to getData, which queues one request through RequestManager.
 * Its answer, or its failure through NetworkErrorListener, reaches updateUi with the same code.
 * updateUi casts the answer, writes caches (database tables, preference timestamps, JSON files)
 * and forwards data to whichever fragment it finds by container id or tag. A version check fans
 * out into user, group, invite and region refreshes, and a set of flags decides when the shared
 * progress dialog may close; broadcast receivers registered between onStart and onStop turn push
 * and beacon events into alerts or further requests.
 */
package com.torvino.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.TabHost;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.torvino.R;
import com.torvino.Response.CacheGroupUpdatedData;
import com.torvino.Response.CacheUserUpdatedData;
import com.torvino.Response.CacheVersionData;
import com.torvino.Response.DiscoveryItemResponse;
import com.torvino.Response.ToGetToGiveData;
import com.torvino.Response.ToGetToGiveResponse;
import com.torvino.Response.beacon.BeaconRangingResponse;
import com.torvino.Response.beacon.BeaconRegionResponse;
import com.torvino.Response.cacheInvitedata.CacheInviteData;
import com.torvino.Response.cacheInvitedata.Updated;
import com.torvino.Response.codeofconduct.CodeOfConductResponse;
import com.torvino.Response.discover.DiscoverInterestResponse;
import com.torvino.Response.event.EventResponse;
import com.torvino.Response.event.attendees.AttendeesResponse;
import com.torvino.Response.event.eventCancel.EventCancelResponse;
import com.torvino.Response.event.speaker.EventSpeakerResponse;
import com.torvino.Response.groupsendrequest.ConnectionRequestApprove;
import com.torvino.Response.groupsendrequest.ConnectionrequestReject;
import com.torvino.Response.groupsendrequest.GroupRequest;
import com.torvino.Response.groupsendrequest.RequestSend;
import com.torvino.Response.pathfinder.PathFinderResponse;
import com.torvino.Response.status.Status;
import com.torvino.Response.status.StatusResponse;
import com.torvino.Response.widgetresponse.UserJourneyResponse;
import com.torvino.Response.widgetresponse.WizardResponse;
import com.torvino.beacon.BeaconDBServerSyncService;
import com.torvino.beacon.BeaconData;
import com.torvino.beacon.BeaconEventData;
import com.torvino.beacon.BeaconMonitoringService;
import com.torvino.beacon.BeaconRangingService;
import com.torvino.chat.ChatCount;
import com.torvino.chat.ChatCounterService;
import com.torvino.database.BeaconMonitorLogTable;
import com.torvino.database.BeaconRegionTable;
import com.torvino.database.CacheGroupDataTable;
import com.torvino.database.CacheInviteDataTable;
import com.torvino.database.CacheUserDataTable;
import com.torvino.database.CacheVersionTable;
import com.torvino.database.DBQueryListener;
import com.torvino.database.EventCalenderTable;
import com.torvino.database.GroupChatSendRequestTable;
import com.torvino.database.PathFinderTable;
import com.torvino.database.UserInfoTable;
import com.torvino.entity.CacheGroupDataResponse;
import com.torvino.entity.CacheUserDataResponse;
import com.torvino.entity.CacheVersionDataResponse;
import com.torvino.entity.ChatResponse;
import com.torvino.entity.DiscoveryResponse;
import com.torvino.entity.IODBaseModel;
import com.torvino.entity.LoginResponse;
import com.torvino.gcm.CoreGcmPushListenerService;
import com.torvino.network.NetworkAPI;
import com.torvino.network.NetworkErrorListener;
import com.torvino.network.NetworkUrlHelper;
import com.torvino.ui.application.IODApplication;
import com.torvino.ui.fragment.ChatFragment;
import com.torvino.ui.fragment.CodeOfConductFragment;
import com.torvino.ui.fragment.ConnectionFragment;
import com.torvino.ui.fragment.DiscoverFragment;
import com.torvino.ui.fragment.DiscoverInterestFragment;
import com.torvino.ui.fragment.DiscoverListingFragment;
import com.torvino.ui.fragment.Event.MyEventListFragment;
import com.torvino.ui.fragment.EventFragment;
import com.torvino.ui.fragment.PathFinderFragment;
import com.torvino.ui.fragment.ProfileFragment;
import com.torvino.ui.fragment.ProfileTabFragment;
import com.torvino.ui.fragment.UserConnectionFragment;
import com.torvino.ui.fragment.WizardFragment;
import com.torvino.ui.widget.CalendarHelper;
import com.torvino.util.AlertUtil;
import com.torvino.util.AppConstant;
import com.torvino.util.AppUtil;
import com.torvino.util.IODUtil;
import com.torvino.util.Logger;
import com.torvino.util.NetworkUtil;
import com.torvino.util.handler.CacheUserDataListener;
import com.torvino.util.handler.DateYearUtils;
import com.torvino.util.handler.SharedPrefHandler;
import com.pelvarel.utils.ConnectivityUtils;
import com.pelvarel.utils.StringUtils;
import com.pelvarel.volley.ext.GsonObjectRequest;
import com.pelvarel.volley.ext.RequestManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most fragment callbacks implemented here follow one pattern: copy the arguments into a field,
 * then call getData with a request code. getData reads those fields while building the request, so
 * they must be set first. Because answers come back later, a second callback of the same kind
 * before the first answer overwrites the shared field. The earlier request has already read its
 * value when it was queued, but its answer handler may then see the newer field.
 */
public class HomeActivity extends IODBaseActivity implements WizardFragment.WizardInterface, ProfileFragment.ToGetToGiveDataGet,
        EventFragment.EventInterface, DiscoverFragment.NetworkCallable, DiscoverListingFragment.NetworkCallable, MyEventListFragment.ListEventInterface,
        DiscoverInterestFragment.callInterestInterface, UserConnectionFragment.NetworkCallable, ChatFragment.ChatInterface,CodeOfConductFragment.CodeOfConductInterface,
        PathFinderFragment.PathFinderDataGet {
    /**
     * Created in onCreate only when the tab host exists, registered in onStart and unregistered in
     * onStop. The other receiver fields follow the same life cycle. The null checks in onStart and
     * onStop rely on all of them staying null when the layout has no tab host.
     */
    InviteCounterIncrementBroadCast mInviteCounterIncrementBroadCast;
    private TabHost host;
    private static final String TAG = "HomeActivity";
    /**
     * Tab indexes follow the order in which onCreate adds the tabs with setupTab: connection,
     * discover, event, profile. If those calls are reordered without changing these values,
     * getCurrentTab comparisons in the tab listener and the alerts will pick the wrong fragment.
     */
    private final static int CONNECTION_TAB = 0;
    private final static int DISCOVER_TAB = 1;
    private final static int EVENT_TAB = 2;
    private final static int PROFILE_TAB = 3;
    private String mEventTitle;
    DiscoverInterestBroadCast mDiscoverInterestBroadCast;
    private EventRegiBroadcast mEventRegiBroadcast;
    SetStatusBroadcast mSetStatusBroadcast;
    private BeaconMonitorReceiver mMonitoringReceiver;
    private BeaconRangingReceiver mRangingReceiver;
    private CacheVersionTable mCacheVersionHandler;
    private CacheUserDataTable mCacheUserDataHandler;
    private CacheGroupDataTable mCacheGroupDataHandler;
    /**
     * Chooses where an interests-list answer goes. True routes it to the DiscoverInterestFragment
     * in the container; false routes it to the DiscoverFragment category list. callApiInterest
     * sets it, but onDiscoverCategoryRequest leaves it as it is, so that path uses whatever value
     * the last callApiInterest stored.
     */
    private boolean mIsAllreadySelect = false;
    private UserInfoTable mUserInfoHandler;
    /**
     * Analytics tracker taken from the application in onCreate. Switching to the discover, event
     * or profile tab sets its screen name and sends a click event with matching category, action
     * and label.
     */
    private Tracker mTracker;
    private String mInterestedIds;
    /**
     * Request code passed to requestPermissions in checkPermission and matched again in
     * onRequestPermissionsResult. Both sides must use this same constant, or the grant result is
     * never acted on.
     */
    public static final int MY_PERMISSIONS_REQUEST_READ_CALENDAR = 124;
    /**
     * Id of the event being cancelled. eventCancelClick sets it, the delete request body reads it,
     * and readCalenderEvent reads it again later to find the matching calendar entry. The later
     * read can come after a permission prompt, so the field must not change in between.
     */
    private String mEventId;
    /**
     * Notified after each cache refresh step, including steps that find no update needed. One
     * version check can therefore call onDataSuccess several times: once per type that needs no
     * update, and up to twice per user or group sync. Null is allowed and is checked at every use.
     */
    public CacheUserDataListener mCacheUserDataListener;
    /**
     * Last beacon values delivered by BeaconRangingReceiver. The ranging request is built from
     * these fields and its answer is handled with them too, so a newer broadcast that arrives
     * before the answer changes the values the answer is stored with.
     */
    private String mRangeBeaconUuid;
    private String mRangeBeaconMajor;
    private String mRangeBeaconMinor;
    private String mRangeBeaconTimestamp;
    /**
     * Major values from the latest monitoring broadcast. REQ_BEACON_STORE_LOG sends them as the
     * logs parameter, replacing the list on every broadcast.
     */
    private ArrayList<String> mMajorList;
    /**
     * Counts requests in flight. getData adds one for each request it queues while the network is
     * up, and updateUi takes one off for each answer or failure it receives.
     */
    private int mServiceCount = 0;
    /**
     * Search text stored by requestDiscoverSearch and put into the search URL by
     * REQ_DISCOVERY_SEARCH.
     */
    private String mDiscoverSearchData;
    /**
     * Paging offset for the discovery listing. Selecting the discover tab, resetDiscoverOffset and
     * defaultOffsetValue reset it to 0. Each non-empty page advances it by
     * AppConstant.LIMIT_VALUE, so successive requests ask for offsets 0, LIMIT_VALUE, twice
     * LIMIT_VALUE and so on.
     */
    private int mOffset = 0;
    /**
     * Read by REQ_SEND_REQUEST as connection_uid; mApplicantID is read by REQ_APPROVE and
     * REQ_REJECT as applicant_uid when their request bodies are built.
     */
    private String mConnectionID;
    private String mApplicantID;
    /**
     * Profile values posted by REQ_EDIT_PROFILE. saveEditProfileData sets this field just before
     * calling getData, so on that path the request always reads the data just handed in.
     */
    private CacheUserUpdatedData mEditProfileData;
    /**
     * Wizard answers stored by saveWizardData; REQ_SAVE_WIZARD turns this map into the base of its
     * JSON body.
     */
    private Map<String, String> mFinalWizardMap;
    /**
     * Group id read by REQ_GROUP_CHAT as the gid parameter.
     */
    private String mGroupId;
    /**
     * Chooses who receives a REQ_CHAT answer. False sends it to UserConnectionFragment; true sends
     * it to a ChatFragment, either in the connection container or on the chat page of the pager.
     * requestChatAPI and requestchatApi both set it just before the request.
     */
    private boolean mChatRequestCall = false;
    /**
     * Guards beacon ranging lookups. It is set before REQ_BEACON_RANGING is queued and cleared
     * when a ranging answer arrives, when any request fails, or when getData finds no network.
     * BeaconRangingReceiver skips new lookups while it is set.
     */
    private boolean mHallBeaconApiActive = false;
    /**
     * Done flags for the sync steps watched by the close check at the end of updateUi. Each is set
     * when its answer arrives, whether it succeeded or failed. isPathFinder is also set when path
     * finder data is served from the local table. Nothing in this class clears them afterwards.
     */
    private boolean isUser = false;
    private boolean isGroup = false;
    private boolean isPathFinder = false;
    private boolean isInvite = false;
    private IncrementChatCounterBroadCast mIncrementChatCounterBroadCast;
    private ChatCounterReceiver mChatCounterReceiver;
    private boolean isVersioningActive;
    /**
     * Expected flags. The version check sets each one only when it decides to fetch that cache,
     * and the end of updateUi picks its close condition from which of them are set. Like the done
     * flags, they are never cleared in this class.
     */
    private boolean isUserDataUpdate=false,isGroupDataUpdate=false,isInviteDataUpdate=false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home);
        IODApplication application = (IODApplication) getApplication();
        mTracker = application.getDefaultTracker();

        // Starts the chat login with the credentials stored under the qb_login and qb_pass
        // preferences before the tabs are built.
        chatLogin(SharedPrefHandler.getInstance(this).getString("qb_login"), SharedPrefHandler.getInstance(this).getString("qb_pass"));

        mUserInfoHandler = UserInfoTable.getInstance();
        // The three beacon services and the chat counter service are started on each creation.
        // Their broadcasts reach this activity only after onStart registers the matching
        // receivers. Of these four, only ChatCounterService is stopped again, in onDestroy.
        startService(new Intent(HomeActivity.this, BeaconRangingService.class));
        startService(new Intent(HomeActivity.this, BeaconDBServerSyncService.class));
        startService(new Intent(HomeActivity.this, BeaconMonitoringService.class));
        startService(new Intent(HomeActivity.this, ChatCounterService.class));

        host = (TabHost) findViewById(R.id.tabHost);
        // Everything below is created only when the layout contains the tab host, including the
        // table handles and the broadcast receivers. Otherwise the receiver fields stay null, and
        // onStart and onStop skip them.
        if (host != null) {

            // setup() must run before tabs are added when the TabHost is looked up with
            // findViewById instead of being hosted by a TabActivity.
            host.setup();
            // Tabs are added in the order that the CONNECTION_TAB, DISCOVER_TAB, EVENT_TAB and
            // PROFILE_TAB constants assume.
            setupTab(host, ConnectionFragment.class.getSimpleName(),
                    R.drawable.tab_connection_selector, R.id.frg_connection);
            setupTab(host, DiscoverFragment.class.getSimpleName(),
                    R.drawable.tab_discover_selector, R.id.frg_discover);
            setupTab(host, EventFragment.class.getSimpleName(),
                    R.drawable.tab_events_selector, R.id.frg_events);
            setupTab(host, ProfileTabFragment.class.getSimpleName(),
                    R.drawable.tab_profile_selector, R.id.frg_profile);

            host.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
                @Override
                public void onTabChanged(String tabId) {
                    // The switch goes by the current tab index, not by the tabId string, so the
                    // index constants must match the order of the setupTab calls.
                    switch (host.getCurrentTab()) {
                        case CONNECTION_TAB:
                            // The connection tab triggers a version check only while the
                            // version_hit_cache preference is true. The flag is cleared right away
                            // so returning to this tab does not repeat the check.
                            // AppUtil.startTimer is then given 5 * 60 * 1000 = 300000
                            // milliseconds, five minutes.
                            if (SharedPrefHandler.getInstance(HomeActivity.this).getBoolean("version_hit_cache")) {
                                requestVersion();
                                SharedPrefHandler.getInstance(HomeActivity.this).putBoolean("version_hit_cache", false);
                                AppUtil.startTimer(HomeActivity.this, 5 * 60 * 1000L);
                            }
                            break;
                        case DISCOVER_TAB:
                            DiscoverFragment discoverFragment = (DiscoverFragment) getSupportFragmentManager().findFragmentById(R.id.frg_discover);
                            mTracker.setScreenName("Discover");
                            mTracker.send(new HitBuilders.EventBuilder()
                                    .setCategory("Discover")
                                    .setAction("Click")
                                    .setLabel("Discover")
                                    .build());
                            if (discoverFragment != null) {
                                // Resetting the offset before onDiscoverSelect makes the next
                                // listing request start again from the first page instead of
                                // continuing where the last visit stopped.
                                mOffset = 0;
                                discoverFragment.onDiscoverSelect();
                            }
                            break;
                        case EVENT_TAB:
                            FragmentManager fm = getSupportFragmentManager();
                            mTracker.setScreenName("Event");
                            mTracker.send(new HitBuilders.EventBuilder()
                                    .setCategory("Event")
                                    .setLabel("Event")
                                    .setAction("Click")
                                    .build());
                            EventFragment eventFragment = (EventFragment) fm.findFragmentById(R.id.frg_events);
                            // Each switch to the event tab reloads the event list, provided the
                            // fragment is present.
                            if (eventFragment != null) {
                                eventFragment.getEventList();
                            }
                            break;
                        case PROFILE_TAB:
                            ProfileTabFragment profileFragment = (ProfileTabFragment) getSupportFragmentManager().findFragmentById(R.id.frg_profile);
                            mTracker.setScreenName("Setting");
                            mTracker.send(new HitBuilders.EventBuilder()
                                    .setCategory("Setting")
                                    .setAction("Click")
                                    .setLabel("Setting")
                                    .build());
                            if (profileFragment != null) {
                                // The profile tab fragment gets two calls on every selection,
                                // first for the profile view and then for the check-in view.
                                profileFragment.onProfileTabSelect();
                                profileFragment.onCheckInTabSelect();
                            }
                            break;
                        default:
                            Logger.info(TAG, "tabhost default clicked");
                            break;
                    }
                }
            });
            // Table handles are fetched once and kept in fields. getDataForPathFinder,
            // getdataForToGetToGive, getWizardData, getCodeOfConductData, updateUi and the version
            // callbacks all use mCacheVersionHandler without a null check.
            mCacheVersionHandler = CacheVersionTable.getInstance();
            mCacheUserDataHandler = CacheUserDataTable.getInstance();
            mCacheGroupDataHandler = CacheGroupDataTable.getInstance();
            mDiscoverInterestBroadCast = new DiscoverInterestBroadCast();
            mEventRegiBroadcast = new EventRegiBroadcast();
            mSetStatusBroadcast = new SetStatusBroadcast();
            mRangingReceiver = new BeaconRangingReceiver();
            mMonitoringReceiver = new BeaconMonitorReceiver();
            mInviteCounterIncrementBroadCast = new InviteCounterIncrementBroadCast();
            mIncrementChatCounterBroadCast = new IncrementChatCounterBroadCast();
            mChatCounterReceiver = new ChatCounterReceiver();

        }
    }

    /**
     * Left empty; onCreate sets the layout and builds the tabs itself.
     */
    @Override
    protected void initLayout() {

    }

    /**
     * Each return to the foreground recounts invites. The cast is wrapped because the connection
     * container can hold another fragment, such as a ChatFragment. In that case the count is
     * skipped and only an error is logged.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            UserConnectionFragment fragment = (UserConnectionFragment) getSupportFragmentManager().findFragmentById(R.id.connection_container);
            if (fragment != null) fragment.countInvite();
        } catch (ClassCastException ex) {
            Logger.error(TAG, "Error while casting");
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // A push notification can launch this activity with a type extra. It is handled here, in
        // onStart, so the alert appears once the activity is becoming visible.
        if (getIntent().getExtras() != null) {
            String gcmType = getIntent().getExtras().getString("type");
            if (gcmType != null) {
                // checkin shows the check-in alert, and the type named by the gcm_type string
                // resource shows the discover alert. events_regi jumps straight to the event tab
                // when the EventDetailsActivity boolean extra is true; otherwise it shows the
                // event alert. Any other type is ignored.
                if (gcmType.equalsIgnoreCase("checkin")) {
                    showGcmCheckinAlert(getIntent());
                } else if (gcmType.equalsIgnoreCase(getString(R.string.gcm_type))) {
                    showDiscoverAlert(getIntent());
                } else if ("events_regi".equalsIgnoreCase(gcmType)) {
                    if (getIntent().getExtras().getBoolean(EventDetailsActivity.class.getSimpleName())) {
                        host.setCurrentTab(EVENT_TAB);
                    } else {
                        showEventAlert(getIntent());
                    }
                }
                // Clearing the extras after handling keeps the same notification from showing
                // again on the next onStart, for example when the user comes back from another
                // activity.
                getIntent().replaceExtras((Bundle) null);
            }

        }
        isVersioningActive = true;
        // Each receiver registered here is unregistered in onStop, so broadcasts are only handled
        // while the activity is started. The null checks mirror those in onStop, so registration
        // and unregistration always pair up.
        if (mDiscoverInterestBroadCast != null) {
            // The discover receiver listens for the action named by the gcm_type string resource,
            // the same value onStart compares the launch type extra against.
            IntentFilter intentFilter = new IntentFilter(getString(R.string.gcm_type));
            registerReceiver(mDiscoverInterestBroadCast, intentFilter);
        }
        if (mEventRegiBroadcast != null) {
            IntentFilter intentFilter = new IntentFilter("events_regi");
            registerReceiver(mEventRegiBroadcast, intentFilter);
        }
        if (mSetStatusBroadcast != null) {
            // One receiver serves two actions, checkin and status_update, and SetStatusBroadcast
            // tells them apart by getAction().
            IntentFilter intentFilter = new IntentFilter("checkin");
            intentFilter.addAction("status_update");
            registerReceiver(mSetStatusBroadcast, intentFilter);
        }
        if (mRangingReceiver != null) {
            // Service and receiver actions are class simple names. Renaming BeaconRangingService,
            // BeaconMonitoringService, InviteCounterIncrementBroadCast, CoreGcmPushListenerService
            // or ChatCounterService therefore changes the action string, and the sender of that
            // broadcast must match it.
            IntentFilter intentFilter = new IntentFilter(BeaconRangingService.class.getSimpleName());
            registerReceiver(mRangingReceiver, intentFilter);
        }
        if (mMonitoringReceiver != null) {
            IntentFilter intentFilter = new IntentFilter(BeaconMonitoringService.class.getSimpleName());
            registerReceiver(mMonitoringReceiver, intentFilter);
        }
        if (mInviteCounterIncrementBroadCast != null) {
            IntentFilter intentFilter = new IntentFilter(InviteCounterIncrementBroadCast.class.getSimpleName());
            registerReceiver(mInviteCounterIncrementBroadCast, intentFilter);
        }
        if (mIncrementChatCounterBroadCast != null) {
            IntentFilter intentFilter = new IntentFilter(CoreGcmPushListenerService.class.getSimpleName());
            registerReceiver(mIncrementChatCounterBroadCast, intentFilter);
        }

        if (mChatCounterReceiver != null) {
            IntentFilter intentFilter = new IntentFilter(ChatCounterService.class.getSimpleName());
            registerReceiver(mChatCounterReceiver, intentFilter);
        }
    }

    @Override
    protected void onStop() {
        // Unregisters every receiver that onStart registered, under the same null checks.
        // Unregistering a receiver that was never registered throws IllegalArgumentException, so
        // the two methods must stay in step when a receiver is added or removed.
        super.onStop();
        if (mRangingReceiver != null) {
            unregisterReceiver(mRangingReceiver);
        }
        if (mMonitoringReceiver != null) {
            unregisterReceiver(mMonitoringReceiver);
        }
        if (mDiscoverInterestBroadCast != null) {
            unregisterReceiver(mDiscoverInterestBroadCast);
        }
        if (mEventRegiBroadcast != null) {
            unregisterReceiver(mEventRegiBroadcast);
        }
        if (mInviteCounterIncrementBroadCast != null) {
            unregisterReceiver(mInviteCounterIncrementBroadCast);
        }
        if (mIncrementChatCounterBroadCast != null) {
            unregisterReceiver(mIncrementChatCounterBroadCast);
        }
        if (mSetStatusBroadcast != null) {
            unregisterReceiver(mSetStatusBroadcast);
        }
        if (mChatCounterReceiver != null) {
            unregisterReceiver(mChatCounterReceiver);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the chat counter service is stopped when the activity is destroyed.
        stopService(new Intent(HomeActivity.this, ChatCounterService.class));
    }

    /**
     * Central request dispatcher. For a NetworkAPI request code it builds one request, with
     * parameters taken from fields and preferences, and queues it through RequestManager with a
     * NetworkErrorListener carrying the same code. Each success handler hands its result to
     * updateUi with that code, except REQ_CHAT_COUNTER, which is handled inline. The method is
     * synchronized, like updateUi, so mServiceCount and the shared flags change under the
     * activity's lock. A code with no case still counts as a request and may open the dialog, but
     * queues nothing.
     */
    @Override
    public synchronized void getData(int action) {
        // With no network nothing is queued and mServiceCount is left unchanged; the else branch
        // at the end only clears the beacon guard and shows a toast.
        if (ConnectivityUtils.isNetworkEnabled(this)) {
            mServiceCount++;
            // Background requests run without a progress dialog
            if (action == NetworkAPI.REQ_EDIT_PROFILE || action == NetworkAPI.REQ_CHAT_COUNTER || action == NetworkAPI.REQ_BEACON_RANGING || action == NetworkAPI.REQ_BEACON_STORE_LOG || action == NetworkAPI.REQ_EDIT_PROFILE_INTEREST || action == NetworkAPI.REQ_REGION || action == NetworkAPI.REQ_CACHE_INVITEDATA) {
                Logger.info("Sam_progress", "Ignore Progress Dialog");
            } else {
                // Every code outside the background list opens the progress dialog here, before
                // its own case runs. Closing it is left to updateUi.
                startProgressDialog();
                Logger.info("Sam_progress", "Inside startProgressDialog");
            }

            switch (action) {
                case NetworkAPI.REQ_CACHE_USERDATA:
                    startProgressDialog();
                    Logger.info("Sam_progress", "Action id=>REQ_CACHE_USERDATA" + action);
                    // The user id and the stored cache_user_updated_timestamp go to the URL
                    // builder. saveLatestUserDataTimestamp keeps that timestamp at the newest
                    // updated value seen in earlier answers.
                    RequestManager.addRequest(new GsonObjectRequest<CacheUserDataResponse>(
                            NetworkUrlHelper.getCacheUserDataUrl(SharedPrefHandler.getInstance(this).getString("user_loged_in_id"),
                                    SharedPrefHandler.getInstance(this).getInt("cache_user_updated_timestamp")), null,
                            CacheUserDataResponse.class, new NetworkErrorListener(this, this, action)) {
                        @Override
                        protected void deliverResponse(CacheUserDataResponse response) {
                            updateUi(true, action, response);
                        }
                    });
                    break;
                case NetworkAPI.REQ_CACHE_VERSION:
                    Logger.info("Sam_progress", "Action id=>REQ_CACHE_VERSION" + action);
                    // The version URL is built from this context alone, with no user id or
                    // timestamp taken here.
                    RequestManager.addRequest(new GsonObjectRequest<CacheVersionDataResponse>(
                            NetworkUrlHelper.getCacheVersionUrl(this), null,
                            CacheVersionDataResponse.class, new NetworkErrorListener(this, this, action)) {
                        @Override
                        protected void deliverResponse(CacheVersionDataResponse response) {
                            updateUi(true, action, response);
                        }
                    });
                    break;
                case NetworkAPI.REQ_CACHE_GROUPDATA:

                    Logger.info("Sam_progress", "Action id=>REQ_CACHE_GROUPDATA" + action);
                    // Built like the user-data request, but with the group timestamp kept by
                    // saveLatestGroupDataTimestamp.
                    RequestManager.addRequest(new GsonObjectRequest<CacheGroupDataResponse>(
                            NetworkUrlHelper.getCacheGroupDataUrl(SharedPrefHandler.getInstance(this).getString("user_loged_in_id"),
                                    SharedPrefHandler.getInstance(this).getInt("cache_group_updated_timestamp")), null,
                            CacheGroupDataResponse.class, new NetworkErrorListener(this, this, action)) {
                        @Override
                        protected void deliverResponse(CacheGroupDataResponse response) {
                            updateUi(true, action, response);
                        }
                    });
                    break;
                case NetworkAPI.REQ_PATHFINDER:
                    Logger.info("Sam_progress", "Action id=>REQ_PATHFINDER" + action);
                    // The path finder URL takes the pid preference. Its answer marks isPathFinder
                    // in updateUi, which the close check waits on during user or group syncs.
                    RequestManager.addRequest(new GsonObjectRequest<PathFinderResponse>(
                            NetworkUrlHelper.getPathfinderUrl(SharedPrefHandler.getInstance(this).getString("pid")), null,
                            PathFinderResponse.class, new NetworkErrorListener(this, this, action)) {
                        @Override
                        protected void deliverResponse(PathFinderResponse response) {
                            updateUi(true, action, response);
                        }
                    });
                    break;
                case NetworkAPI.REQ_CHAT:
                    Logger.info("Sam_progress", "Action id=>REQ_CHAT" + action);
                    // The body is the user id plus the application's default parameters, sent as a
                    // JSON object string with the application's request header. Later keys from
                    // putAll replace an earlier uid if the defaults contain one.
                    Map<String, String> paramsChat = new HashMap<String, String>();
                    paramsChat.put("uid", SharedPrefHandler.getInstance(this).getString("user_loged_in_id"));
                    paramsChat.putAll(IODApplication.getInstance().getDefaultParamsWithoutOS());
                    RequestManager.addRequest(new GsonObjectRequest<IODBaseModel>(NetworkAPI.CHAT_URL, IODApplication.getInstance().getRequestHeader(), new JSONObject(paramsChat).toString(), IODBaseModel.class, new NetworkErrorListener(this, this, action)) {
                        @Override
                        protected void deliverResponse(IODBaseModel response) {
                            // The typed response is not used here. The raw bytes in mResponse are
                            // parsed again so the success flag can be checked. Only a body with a
                            // data key and success equal to 1 is mapped into ChatResponse, built
                            // from the whole JSON object. A missing body, any other success value,
                            // or a JSONException (including a missing success key) all report
                            // failure to updateUi with a null response.
                            if (mResponse != null && mResponse.data != null) {
                                String data = new String(mResponse.data);
                                Logger.info(TAG, "REQ_CHAT  JSON -->" + data);
                                try {
                                    JSONObject json = new JSONObject(data);
                                    if (json.has("data") && json.getInt("success") == 1) {
                                        JSONObject jsonObjData = json.getJSONObject("data");
                                        Gson gSon = new Gson();
                                        ChatResponse chatResponse = gSon.fromJson(json.toString(), ChatResponse.class);
                                        updateUi(true, action, chatResponse);
                                    } else {
                                        updateUi(false, action, null);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    updateUi(false, action, null);
                                }
                            } else {
                                Logger.info(TAG, " null getting " + "REQ_EDIT_PROFILE Server");
                                updateUi(false, action, null);
                            }
                        }
                    });
                    break;
                case NetworkAPI.REQ_CACHE_INVITEDATA:
                    Logger.info("Sam_progress", "Action id=>REQ_CACHE_INVITEDATA" + action);
                    RequestManager.addRequest(new GsonObjectRequest<CacheInviteData>(
                            NetworkUrlHelper.getCacheInviteDataUrl(SharedPrefHandler.getInstance(this).getString("user_loged_in_id"),
                                    SharedPrefHandler.getInstance(this).getInt("cache_invite_updated_timestamp")), null,
                            CacheInviteData.class, new NetworkErrorListener(this, this, action)) {
                        @Override
                        protected void deliverResponse(CacheInviteData response) {
                            updateUi(true, action, response);
                        }
                    });
                    break;
                case NetworkAPI.REQ_INTERESTS_LIST:
                    Logger.info("Sam_progress", "Action id=>REQ_INTERESTS_LIST" + action);
                    RequestManager.addRequest(new GsonObjectRequest<DiscoveryResponse>(NetworkUrlHelper.getDiscoveryUrl(),
                            null, DiscoveryResponse.class, new NetworkErrorListener(this, this, action)) {
                        @Override
                        protected void deliverResponse(DiscoveryResponse response) {
                            updateUi(true, action, response);
                        }
                    });
                    break;
                case NetworkAPI.REQ_DISCOVERY_LIST:
                    Logger.info("Sam_progress", "Action id=>REQ_DISCOVERY_LIST" + action);
                    // The listing URL combines the current mOffset with the category id stored
                    // under discovery_category_id. updateUi advances mOffset only after a page
                    // arrives, so two listing requests queued before an answer ask for the same
                    // offset.
                    RequestManager.addRequest(new GsonObjectRequest<DiscoveryItemResponse>(NetworkUrlHelper.getDiscoveryListingUrl(mOffset, SharedPrefHandler.getInstance(this).getString("discovery_category_id")),
                            null, DiscoveryItemResponse.class, new NetworkErrorListener(this, this, action)) {
                        @Override
                        protected void deliverResponse(DiscoveryItemResponse response) {
                            updateUi(true, action, response);
                        }
                    });
                    break;
                case NetworkAPI.REQ_DISCOVERY_SEARCH:
                    Logger.info("Sam_progress", "Action id=>REQ_DISCOVERY_SEARCH" + action);
                    // Search uses the stored category id and mDiscoverSearchData. It never touches
                    // mOffset, so listing paging carries on from where it was after a search.
                    RequestManager.addRequest(new GsonObjectRequest<DiscoveryItemResponse>(NetworkUrlHelper.getDiscoverSearchUrl(SharedPrefHandler.getInstance(this).getString("discovery_category_id"), mDiscoverSearchData),
                            null, DiscoveryItemResponse.class, new NetworkErrorListener(this, this, action)) {
                        @Override
                        protected void deliverResponse(DiscoveryItemResponse response) {
                            updateUi(true, action, response);
                        }
                    });
                    break;
                case NetworkAPI.REQ_APPROVE:
                    Logger.info("Sam_progress", "Action id=>REQ_APPROVE" + action);
                    // The logged-in user is the receiver and mApplicantID the applicant. The
                    // reject case below sends the same two keys to a different endpoint.
                    Map<String, String> paramsApprove = new HashMap<String, String>();
                    paramsApprove.put("reciever_uid", SharedPrefHandler.getInstance(this).getString("user_loged_in_id"));
                    paramsApprove.put("applicant_uid", mApplicantID);
                    paramsApprove.putAll(IODApplication.getInstance().getDefaultParamsWithoutOS());
                    RequestManager.addRequest(new GsonObjectRequest<ConnectionRequestApprove>(NetworkAPI.REQUEST_APPROVE, IODApplication.getInstance().getRequestHeader(), new JSONObject(paramsApprove).toString(), ConnectionRequestApprove.class, new NetworkErrorListener(this, this, action)) {
                        @Override
                        protected void deliverResponse(ConnectionRequestApprove response) {
                            if (mResponse != null && mResponse.data != null) {
                                Logger.info(TAG, "REQ_ACCEPT" + "-->" + new String(mResponse.data));
                            }
                            updateUi(true, action, response);
                        }
                    });
                    break;
                case NetworkAPI.REQ_REJECT:
                    Logger.info("Sam_progress", "Action id=>REQ_REJECT" + action);
                    Map<String, String> paramsReject = new HashMap<String, String>();
                    paramsReject.put("reciever_uid", SharedPrefHandler.getInstance(this).getString("user_loged_in_id"));
                    paramsReject.put("applicant_uid", mApplicantID);
                    paramsReject.putAll(IODApplication.getInstance().getDefaultParamsWithoutOS());
                    RequestManager.addRequest(new GsonObjectRequest<ConnectionrequestReject>(NetworkAPI.REQUEST_REJECT, IODApplication.getInstance().getRequestHeader(), new JSONObject(paramsReject).toString(), ConnectionrequestReject.class, new NetworkErrorListener(this, this, action)) {
                        @Override
                        protected void deliverResponse(ConnectionrequestReject response) {
                            if (mResponse != null && mResponse.data != null) {
                                Logger.info(TAG, "REQ_REJECT" + "-->" + new String(mResponse.data));
                            }
                            updateUi(true, action, response);
                        }
                    });
                    break;
                case NetworkAPI.REQ_GROUP_CHAT:
                    Logger.info("Sam_progress", "Action id=>REQ_GROUP_CHAT" + action);
                    Map<String, String> paramsGroupChat = new HashMap<String, String>();
                    paramsGroupChat.put("uid", SharedPrefHandler.getInstance(this).getString("user_loged_in_id"));
                    // gid comes from mGroupId; the answer is passed to updateUi, which has no case
                    // for REQ_GROUP_CHAT beyond the counter and close check.
                    paramsGroupChat.put("gid", mGroupId);
                    paramsGroupChat.putAll(IODApplication.getInstance().getDefaultParamsWithoutOS());
                    RequestManager.addRequest(new GsonObjectRequest<GroupRequest>(NetworkAPI.GROUP_CHAT, IODApplication.getInstance().getRequestHeader(), new JSONObject(paramsGroupChat).toString(), GroupRequest.class, new NetworkErrorListener(this, this, action)) {
                        @Override
                        protected void deliverResponse(GroupRequest response) {
                            if (mResponse != null && mResponse.data != null) {
                                Logger.info(TAG, "REQ_GROUP_CHAT" + "-->" + new String(mResponse.data));
                            }
                            updateUi(true, action, response);
                        }
                    });
                    break;
                case NetworkAPI.REQ_SEND_REQUEST:
                    Logger.info("Sam_progress", "Action id=>REQ_SEND_REQUEST" + action);
                    Map<String, String> paramsSendRequest = new HashMap<String, String>();
                    paramsSendRequest.put("uid", SharedPrefHandler.getInstance(this).getString("user_loged_in_id"));
                    // connection_uid is the user the request is sent to, taken from mConnectionID.
                    paramsSendRequest.put("connection_uid", mConnectionID);
                    paramsSendRequest.putAll(IODApplication.getInstance().getDefaultParamsWithoutOS());
                    RequestManager.addRequest(new GsonObjectRequest<RequestSend>(NetworkAPI.USER_CONNECTION_SEND_REQUEST, IODApplication.getInstance().getRequestHeader(), new JSONObject(paramsSendRequest).toString(), RequestSend.class, new NetworkErrorListener(this, this, action)) {
                        @Override
                        protected void deliverResponse(RequestSend response) {
                            if (mResponse != null && mResponse.data != null) {
                                Logger.info(TAG, "REQ_SEND_REQUEST" + "-->" + new String(mResponse.data));
                            }
                            updateUi(true, action, response);
                        }
                    });
                    break;
                case NetworkAPI.REQ_EVENT_LIST:
                    Logger.info("Sam_progress", "Action id=>REQ_EVENT_LIST" + action);
                    RequestManager.addRequest(new GsonObjectRequest<EventResponse>(NetworkUrlHelper.getEventListDataUrl(SharedPrefHandler.getInstance(this).getString("user_loged_in_id")), null,
                            EventResponse.class, new NetworkErrorListener(this, this, action)) {
                        @Override
                        protected void deliverResponse(EventResponse response) {
                            updateUi(true, action, response);
                        }
                    });
                    break;
                case NetworkAPI.REQ_MYEVENT_DELETE:
                    Logger.info("Sam_progress", "Action id=>REQ_MYEVENT_DELETE" + action);
                    Map<String, String> paramsDeleteRequest = new HashMap<String, String>();
                    paramsDeleteRequest.put("uid", SharedPrefHandler.getInstance(this).getString("user_loged_in_id"));
                    // Cancels the event stored in mEventId. The same field is read again by
                    // readCalenderEvent once the answer arrives, or after a permission grant, to
                    // remove the calendar entry.
                    paramsDeleteRequest.put("eventId", mEventId);
                    paramsDeleteRequest.putAll(IODApplication.getInstance().getDefaultParamsWithoutOS());
                    RequestManager.addRequest(new GsonObjectRequest<EventCancelResponse>(NetworkAPI.MYEVENT_DELETE, IODApplication.getInstance().getRequestHeader(), new JSONObject(paramsDeleteRequest).toString(), EventCancelResponse.class, new NetworkErrorListener(this, this, action)) {
                        @Override
                        protected void deliverResponse(EventCancelResponse response) {
                            if (mResponse != null && mResponse.data != null) {
                                Logger.info(TAG, "REQ_SEND_REQUEST" + "-->" + new String(mResponse.data));
                            }
                            updateUi(true, action, response);
                        }
                    });
                    break;
                case NetworkAPI.REQ_TO_GET:
                    Logger.info("Sam_progress", "Action id=>REQ_TO_GET" + action);
                    // The to_get data is fetched for the logged-in user; updateUi caches the
                    // answer in to_get_file and in the cache_to_get_updated_timestamp preference.
                    RequestManager.addRequest(new GsonObjectRequest<ToGetToGiveResponse>(NetworkUrlHelper.getToGetDataUrl(SharedPrefHandler.getInstance(this).getString("user_loged_in_id")), null,
                            ToGetToGiveResponse.class, new NetworkErrorListener(this, this, action)) {
                        @Override
                        protected void deliverResponse(ToGetToGiveResponse response) {
                            if (mResponse != null && mResponse.data != null) {
                                String json = new String(mResponse.data);
                                Logger.info(TAG, "REQ_TO_GET " + "-->" + json);
                            }
                            updateUi(true, action, response);
                        }
                    });
                    break;
                case NetworkAPI.REQ_TO_GIVE:
                    Logger.info("Sam_progress", "Action id=>REQ_TO_GIVE" + action);
                    RequestManager.addRequest(new GsonObjectRequest<ToGetToGiveResponse>(NetworkUrlHelper.getToGiveDataUrl(SharedPrefHandler.getInstance(this).getString("user_loged_in_id")), null,
                            ToGetToGiveResponse.class, new NetworkErrorListener(this, this, action)) {
                        @Override
                        protected void deliverResponse(ToGetToGiveResponse response) {
                            if (mResponse != null && mResponse.data != null) {
                                Logger.info(TAG, "REQ_TO_GIVE" + "-->" + new String(mResponse.data));
                            }
                            updateUi(true, action, response);
                        }
                    });
                    break;
                case NetworkAPI.REQ_EDIT_PROFILE:
                    Logger.info("Sam_progress", "Action id=>REQ_EDIT_PROFILE" + action);
                    // Built directly as a JSONObject. If a put throws JSONException, filling stops
                    // at that key and the request is still sent with the keys already added.
                    JSONObject params = new JSONObject();
                    try {
                        params.put("uid", SharedPrefHandler.getInstance(this).getString("user_loged_in_id"));
                        params.put("first_name", mEditProfileData.getFirstName());
                        params.put("last_name", mEditProfileData.getLastName());
                        params.put("company", mEditProfileData.getCompany());
                        params.put("job_title", mEditProfileData.getJobTitle());
                        params.put("bio", mEditProfileData.getBio());
                        // to_get, to_give, status and status_limit are sent only when set: the
                        // strings must be non-empty, and the ids non-null. Unset values are left
                        // out instead of being posted as blanks.
                        if (!StringUtils.isNullOrEmpty(mEditProfileData.getToGet())) {
                            params.put("to_get", mEditProfileData.getToGet());
                        }
                        if (!StringUtils.isNullOrEmpty(mEditProfileData.getToGive())) {
                            params.put("to_give", mEditProfileData.getToGive());
                        }
                        if (mEditProfileData.getStatusId() != null) {
                            params.put("status", mEditProfileData.getStatusId());
                        }
                        if (!StringUtils.isNullOrEmpty(mEditProfileData.getProfilePic())) {
                            // profile_pic is sent only when it is non-empty and not a valid URL,
                            // so a picture already held as a link is not posted back. Any other
                            // non-empty value is sent as it is.
                            if (!URLUtil.isValidUrl(mEditProfileData.getProfilePic())) {
                                params.put("profile_pic", mEditProfileData.getProfilePic());
                            }
                        }
                        if (mEditProfileData.getStatusLimitId() != null) {
                            params.put("status_limit", mEditProfileData.getStatusLimitId());
                        }

                        // Unlike the map-based posts, this body adds hash and timestamp itself
                        // from NetworkUtil. It is sent through the constructor that takes no
                        // header argument.
                        params.put("hash", NetworkUtil.getHash());
                        params.put("timestamp", NetworkUtil.getTimeStamp());
                        params.put("event_participation", mEditProfileData.getEventParticipation());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Logger.info(TAG, "REQ_EDIT_PROFILE post data--->" + NetworkAPI.EDIT_PROFILE + "====" + params.toString());
                    RequestManager.addRequest(new GsonObjectRequest<IODBaseModel>(NetworkAPI.EDIT_PROFILE, params.toString(), IODBaseModel.class, new NetworkErrorListener(this, this, action)) {
                        @Override
                        protected void deliverResponse(IODBaseModel response) {
                            // Success needs a data key and success equal to 1. The data object is
                            // then mapped into CacheUserUpdatedData, which updateUi writes to the
                            // to_get and to_give files and hands to ProfileFragment.
                            if (mResponse != null && mResponse.data != null) {
                                String data = new String(mResponse.data);
                                Logger.info(TAG, "REQ_EDIT_PROFILE  JSON -->" + data);
                                try {
                                    JSONObject json = new JSONObject(data);
                                    if (json.has("data") && json.getInt("success") == 1) {
                                        JSONObject jsonObjData = json.getJSONObject("data");
                                        Gson gSon = new Gson();
                                        CacheUserUpdatedData cacheUserUpdatedData = gSon.fromJson(jsonObjData.toString(), CacheUserUpdatedData.class);
                                        updateUi(true, action, cacheUserUpdatedData);
                                    } else {
                                        updateUi(false, action, null);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    updateUi(false, action, null);
                                }
                            } else {
                                Logger.info(TAG, " null getting " + "REQ_EDIT_PROFILE Server");
                                updateUi(false, action, null);
                            }
                        }
                    });
                    break;
                case NetworkAPI.REQ_STATUS:
                    Logger.info("Sam_progress", "Action id=>REQ_STATUS" + action);
                    RequestManager.addRequest(new GsonObjectRequest<StatusResponse>(NetworkUrlHelper.getStatusDataUrl(SharedPrefHandler.getInstance(this).getString("user_loged_in_id")), null,
                            StatusResponse.class, new NetworkErrorListener(this, this, action)) {
                        @Override
                        protected void deliverResponse(StatusResponse response) {
                            if (mResponse != null && mResponse.data != null) {
                                Logger.info(TAG, "REQ_STATUS" + "-->" + new String(mResponse.data));
                            }
                            updateUi(true, action, response);
                        }
                    });
                    break;
                case NetworkAPI.REQ_WIZARD:
                    Logger.info("Sam_progress", "Action id=>REQ_WIZARD" + action);
                    RequestManager.addRequest(new GsonObjectRequest<UserJourneyResponse>(NetworkUrlHelper.getUserJourneyDataUrl(SharedPrefHandler.getInstance(this).getString("user_loged_in_id")), null,
                            UserJourneyResponse.class, new NetworkErrorListener(this, this, action)) {
                        @Override
                        protected void deliverResponse(UserJourneyResponse response) {
                            if (mResponse != null && mResponse.data != null) {
                                String data = new String(mResponse.data);
                                Logger.info(TAG, "REQ_WIZARD  JSON -->" + data);
                            }
                            updateUi(true, action, response);
                        }
                    });
                    break;
                case NetworkAPI.REQ_SAVE_WIZARD:
                    Logger.info("Sam_progress", "Action id=>REQ_SAVE_WIZARD" + action);
                    // The wizard answers form the base of the body. uid, hash and timestamp are
                    // then put on top, replacing any map entries with the same keys.
                    JSONObject paramsWizard = new JSONObject(mFinalWizardMap);
                    try {
                        paramsWizard.put("uid", SharedPrefHandler.getInstance(this).getString("user_loged_in_id"));
                        paramsWizard.put("hash", NetworkUtil.getHash());
                        paramsWizard.put("timestamp", NetworkUtil.getTimeStamp());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Logger.info(TAG, "REQ_SAVE_WIZARD post data--->" + NetworkAPI.EDIT_PROFILE + "====" + paramsWizard.toString());
                    // Posted to the same EDIT_PROFILE endpoint as profile edits, with no request
                    // header.
                    RequestManager.addRequest(new GsonObjectRequest<IODBaseModel>(NetworkAPI.EDIT_PROFILE, paramsWizard.toString(), IODBaseModel.class, new NetworkErrorListener(this, this, action)) {
                        @Override
                        protected void deliverResponse(IODBaseModel response) {
                            if (mResponse != null && mResponse.data != null) {
                                String data = new String(mResponse.data);
                                Logger.info(TAG, "REQ_SAVE_WIZARD  JSON -->" + data);
                                try {
                                    JSONObject json = new JSONObject(data);
                                    // Only data.wizard_data is mapped into WizardResponse. A
                                    // missing wizard_data object throws JSONException and is
                                    // reported to updateUi as a failure.
                                    if (json.has("data") && json.getInt("success") == 1) {
                                        JSONObject wizardObjData = json.getJSONObject("data").getJSONObject("wizard_data");
                                        Gson gSon = new Gson();
                                        WizardResponse wizardResponse = gSon.fromJson(wizardObjData.toString(), WizardResponse.class);
                                        updateUi(true, action, wizardResponse);
                                    } else {
                                        updateUi(false, action, null);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    updateUi(false, action, null);
                                }
                            } else {
                                Logger.info(TAG, " null getting " + "REQ_SAVE_WIZARD Server");
                                updateUi(false, action, null);
                            }
                        }
                    });
                    break;
                case NetworkAPI.REQ_BEACON_RANGING:
                    Logger.info("Sam_progress", "Action id=>REQ_BEACON_RANGING" + action);
                    // The lookup uses the major and minor from the latest ranging broadcast and
                    // the logged-in user id. The answer is stored against the same fields, which a
                    // later broadcast may already have overwritten.
                    RequestManager.addRequest(new GsonObjectRequest<BeaconRangingResponse>(NetworkUrlHelper.getBeaconRangingUrl(mRangeBeaconMajor, mRangeBeaconMinor, SharedPrefHandler.getInstance(this).getString("user_loged_in_id")), null, BeaconRangingResponse.class, new NetworkErrorListener(this, this, action)) {
                        @Override
                        protected void deliverResponse(BeaconRangingResponse response) {
                            if (mResponse != null && mResponse.data != null) {
                                Logger.info(TAG, "REQ_BEACON_RANGING" + "-->" + new String(mResponse.data));
                            }
                            updateUi(true, action, response);
                        }
                    });
                    break;
                case NetworkAPI.REQ_REGION:
                    Logger.info("Sam_progress", "Action id=>REQ_REGION" + action);
                    RequestManager.addRequest(new GsonObjectRequest<BeaconRegionResponse>(NetworkUrlHelper.getBeaconRegionUrl(), null,
                            BeaconRegionResponse.class, new NetworkErrorListener(this, this, action)) {
                        @Override
                        protected void deliverResponse(BeaconRegionResponse response) {
                            updateUi(true, action, response);
                        }
                    });
                    break;
                case NetworkAPI.REQ_BEACON_STORE_LOG:
                    Logger.info("Sam_progress", "Action id=>REQ_BEACON_STORE_LOG" + action);
                    // logs is the ArrayList toString of mMajorList, so a list holding "1" and "2"
                    // is sent as the text [1, 2], not as a JSON array.
                    Map<String, String> paramsBeaconLog = new HashMap<String, String>();
                    paramsBeaconLog.put("uid", SharedPrefHandler.getInstance(this).getString("user_loged_in_id"));
                    paramsBeaconLog.put("logs", mMajorList.toString());
                    paramsBeaconLog.putAll(IODApplication.getInstance().getDefaultParamsWithoutOS());
                    RequestManager.addRequest(new GsonObjectRequest<LoginResponse>(NetworkAPI.BEACON_STORE_LOG_URL, IODApplication.getInstance().getRequestHeader(), new JSONObject(paramsBeaconLog).toString(), LoginResponse.class, new NetworkErrorListener(this, this, action)) {
                        @Override
                        protected void deliverResponse(LoginResponse response) {
                            updateUi(true, action, response);
                        }
                    });
                    break;
                case NetworkAPI.REQ_EDIT_PROFILE_INTEREST:
                    Logger.info("Sam_progress", "Action id=>REQ_EDIT_PROFILE_INTEREST" + action);
                    Map<String, String> paramsInterest = new HashMap<String, String>();
                    paramsInterest.put("uid", SharedPrefHandler.getInstance(this).getString("user_loged_in_id"));
                    paramsInterest.put("interest_area", mInterestedIds);
                    paramsInterest.putAll(IODApplication.getInstance().getDefaultParamsWithoutOS());
                    // Interests are saved through the EDIT_PROFILE endpoint with the ids from
                    // setInterestAreaDiscovery, whose last trailing comma has been removed.
                    RequestManager.addRequest(new GsonObjectRequest<DiscoverInterestResponse>(NetworkAPI.EDIT_PROFILE, IODApplication.getInstance().getRequestHeader(), new JSONObject(paramsInterest).toString(), DiscoverInterestResponse.class, new NetworkErrorListener(this, this, action)) {
                        @Override
                        protected void deliverResponse(DiscoverInterestResponse response) {
                            if (mResponse != null && mResponse.data != null) {
                                Logger.info(TAG, "REQ_SEND_REQUEST" + "-->" + new String(mResponse.data));
                            }
                            updateUi(true, action, response);
                        }
                    });
                    break;
                case NetworkAPI.REQ_CHAT_COUNTER:
                    Logger.info("Sam_progress", "Action id=>REQ_CHAT_COUNTER" + action);
                    // Sent with the application's chat counter header and no body. The answer does
                    // not go through updateUi. It is applied here by setting the total on
                    // UserConnectionFragment, and skipped when the response is null or the
                    // container holds another fragment type.
                    RequestManager.addRequest(new GsonObjectRequest<ChatCount>(NetworkAPI.CHAT_ROOM_COUNTER, IODApplication.getInstance().getChatCounterHeader(), null, ChatCount.class, new NetworkErrorListener(this, this, action)) {
                        @Override
                        protected void deliverResponse(ChatCount response) {
                            if (response != null) {
                                Logger.info(TAG, "Chat Count=>" + response.getTotal());
                                try {
                                    UserConnectionFragment fragment = (UserConnectionFragment) getSupportFragmentManager().findFragmentById(R.id.connection_container);
                                    if (fragment != null) {
                                        fragment.setChatCount(response.getTotal());
                                    }
                                } catch (ClassCastException ex) {
                                    Logger.error(TAG, "Error while casting", ex);
                                }
                            }
                        }
                    });
                    break;
                case NetworkAPI.REQ_CODE_OF_CONDUCT:
                    Logger.info("Sam_progress", "Action id=>REQ_CODE_OF_CONDUCT" + action);
                    // The code of conduct URL needs no user id. updateUi writes the answer to
                    // code_of_conduct_file and stores its updated value.
                    RequestManager.addRequest(new GsonObjectRequest<CodeOfConductResponse>(NetworkUrlHelper.getCodeOfConductDataUrl(), null,
                            CodeOfConductResponse.class, new NetworkErrorListener(this, this, action)) {
                        @Override
                        protected void deliverResponse(CodeOfConductResponse response) {
                            if (mResponse != null && mResponse.data != null) {
                                Logger.info(TAG, "REQ_CODE_OF_CONDUCT" + "-->" + new String(mResponse.data));
                            }
                            updateUi(true, action, response);
                        }
                    });
                    break;
            }
        } else {

            // With no network the beacon guard is cleared, so the next ranging broadcast can try
            // again.
            mHallBeaconApiActive = false;
            showToast(getString(R.string.no_network_error));
        }
    }

    /**
     * Called once per answer or failure with the request code getData used. On success it casts
     * the response to the type that code produces, updates caches and fragments, and usually
     * closes the dialog for foreground requests. On failure it shows the response as a toast and
     * marks the matching sync step done. Every call then runs the close check at the end, which
     * keeps the dialog open while expected cache syncs are still pending.
     */
    @Override
    public synchronized void updateUi(boolean success, int reqType, Object response) {
        // Decremented on every call, success or failure, pairing with the increment in getData.
        mServiceCount--;

        // A success with a null response is handled like a failure, and the else branch then casts
        // that null to String for the toast.
        if (success && response != null) {
            switch (reqType) {
                case NetworkAPI.REQ_CHAT:
                    ChatResponse chatResponse = (ChatResponse) response;
                    // mChatRequestCall, set by the last chat request, decides the receiver. With
                    // false, the connection container is cast to UserConnectionFragment without a
                    // catch.
                    if (!mChatRequestCall) {
                        UserConnectionFragment fragment = (UserConnectionFragment) getSupportFragmentManager().findFragmentById(R.id.connection_container);
                        if (fragment != null) fragment.chatResponse(chatResponse);
                    } else {
                        try {
                            ChatFragment fragment = (ChatFragment) getSupportFragmentManager().findFragmentById(R.id.connection_container);
                            if (fragment != null) fragment.onNetworkResponse(chatResponse);
                        } catch (ClassCastException ex) {
                            // No chat opened there: the answer is for the chat page of the connection pager.
                            ChatFragment page = (ChatFragment) getSupportFragmentManager().findFragmentByTag(AppUtil.makeFragmentName(R.id.viewpager, AppConstant.CHAT_TAB_INDEX));
                            if (page != null) page.onNetworkResponse(chatResponse);
                        }
                    }
                    stopProgressDialog();
                    break;
                case NetworkAPI.REQ_PATHFINDER:
                    // isPathFinder is set even when success is not 1, because the close check only
                    // needs to know the step has finished.
                    isPathFinder = true;
                    PathFinderResponse pathFinderResponse = (PathFinderResponse) response;
                    // Only a success of 1 is cached in PathFinderTable and shown.
                    // getDataForPathFinder later reads that table when the pathfinder version
                    // needs no update.
                    if (pathFinderResponse.getSuccess().intValue() == 1) {
                        PathFinderTable.getInstance().insert(pathFinderResponse);
                        sendDataToFragment(pathFinderResponse);
                    }
                    break;
                case NetworkAPI.REQ_INTERESTS_LIST:
                    DiscoveryResponse discoveryResponse = (DiscoveryResponse) response;
                    if (discoveryResponse.getSuccess().intValue() == 1) {
                        DiscoverFragment fragment = (DiscoverFragment) getSupportFragmentManager()
                                .findFragmentById(R.id.frg_discover);
                        if (fragment != null) {
                            // mIsAllreadySelect picks the receiver. The DiscoverFragment lookup
                            // comes first, so when the discover tab fragment is missing, neither
                            // receiver gets the list.
                            if (mIsAllreadySelect) {
                                try {
                                    DiscoverInterestFragment discoverInterestFragment = (DiscoverInterestFragment) getSupportFragmentManager().findFragmentById(R.id.container);
                                    discoverInterestFragment.upDataUiOfCategoryList(discoveryResponse);
                                } catch (ClassCastException ex) {
                                    Logger.error(TAG, "Error while casting DiscoverInterest", ex);
                                }
                            } else {
                                fragment.onCategoryResult(discoveryResponse.getData());
                            }

                        } else {
                            Logger.info(TAG, "Discover fragment null");
                        }
                    } else {
                        showToast(discoveryResponse.getMessage());
                    }
                    stopProgressDialog();
                    break;
                case NetworkAPI.REQ_DISCOVERY_LIST:
                    DiscoveryItemResponse discoveryItemResponse = (DiscoveryItemResponse) response;
                    if (discoveryItemResponse.getSuccess().intValue() == 1) {
                        // get List data from response
                        // show data in list
                        FragmentManager fm = getSupportFragmentManager();
                        try {
                            // The container may hold another fragment type; that case is logged
                            // and ignored. mOffset moves by AppConstant.LIMIT_VALUE only for a
                            // non-empty page. An empty page leaves the offset where it was, so a
                            // repeat request asks for the same offset again.
                            DiscoverListingFragment discoverListingFragment = (DiscoverListingFragment) fm.findFragmentById(R.id.container);
                            if (discoverListingFragment != null) {
                                discoverListingFragment.setAdapterToRecyclerView(discoveryItemResponse);
                                if (discoveryItemResponse.getData().size() > 0) {
                                    mOffset += AppConstant.LIMIT_VALUE;
                                }
                            }
                        } catch (ClassCastException ex) {
                            Logger.error(TAG, "Error=>", ex);
                        }
                    } else {
                        showToast(discoveryItemResponse.getMessage());
                    }
                    stopProgressDialog();
                    break;
                case NetworkAPI.REQ_DISCOVERY_SEARCH:
                    DiscoveryItemResponse discoveryItemSearchResponse = (DiscoveryItemResponse) response;
                    if (discoveryItemSearchResponse.getSuccess().intValue() == 1) {
                        // get List data from response
                        // show data in list
                        DiscoverListingFragment discoverListingFragment = (DiscoverListingFragment) getSupportFragmentManager().findFragmentById(R.id.container);
                        if (discoverListingFragment != null) {
                            discoverListingFragment.onSearchResponse(discoveryItemSearchResponse);
                        }
                    } else {
                        showToast(discoveryItemSearchResponse.getMessage());
                    }
                    stopProgressDialog();
                    break;
                case NetworkAPI.REQ_CACHE_VERSION:
                    CacheVersionDataResponse cacheVersionDataResponse = (CacheVersionDataResponse) response;
                    // On success the versions are saved first. The decisions run in the insert
                    // callback so they read the newly stored values.
                    if (cacheVersionDataResponse.getSuccess().intValue() == 1) {
                        mCacheVersionHandler.insert(cacheVersionDataResponse, new DBQueryListener() {

                            @Override
                            public void onResult(boolean result) {
                                Logger.info(TAG, "DB result:=>" + result);
                                // The users check runs at once. Groups, invites and region each
                                // run from a Runnable posted 1000 ms later through a Handler
                                // created inside this callback, so those three fire together about
                                // one second after the users decision.
                                int usersValue = mCacheVersionHandler.getVersionTypeValue("users");
                                // Each type that needs an update sets its expected flag before
                                // getData, so the close check at the end of updateUi waits for its
                                // answer. A type that needs none notifies mCacheUserDataListener
                                // instead. Users and groups also open the progress dialog, while
                                // invites and region load in the background, and region sets no
                                // expected flag.
                                if (usersValue == AppConstant.UPDATE_REQUIRED) {
                                    startProgressDialog();
                                    isUserDataUpdate = true;
                                    getData(NetworkAPI.REQ_CACHE_USERDATA);
                                } else {
                                    if (mCacheUserDataListener != null) {
                                        mCacheUserDataListener.onDataSuccess();
                                        Logger.info("Testing", "user data size=>" + CacheUserDataTable.getInstance().getConnectionsData().size());
                                    }
                                }
                                Handler handler = new Handler();
                                Runnable r = new Runnable() {
                                    public void run() {

                                        int groupsValue = mCacheVersionHandler.getVersionTypeValue("groups");
                                        if (groupsValue == AppConstant.UPDATE_REQUIRED) {
                                            startProgressDialog();
                                            isGroupDataUpdate = true;
                                            getData(NetworkAPI.REQ_CACHE_GROUPDATA);
                                        } else {
                                            if (mCacheUserDataListener != null)
                                                mCacheUserDataListener.onDataSuccess();
                                        }
                                    }
                                };
                                handler.postDelayed(r, 1000);

                                Handler handler1 = new Handler();
                                Runnable r1 = new Runnable() {
                                    public void run() {

                                        int inviteValue = mCacheVersionHandler.getVersionTypeValue("invites");
                                        if (inviteValue == AppConstant.UPDATE_REQUIRED) {
                                            isInviteDataUpdate = true;
                                            getData(NetworkAPI.REQ_CACHE_INVITEDATA);
                                        } else {
                                            if (mCacheUserDataListener != null)
                                                mCacheUserDataListener.onDataSuccess();
                                        }
                                    }
                                };
                                handler1.postDelayed(r1, 1000);

                                Handler handler2 = new Handler();
                                Runnable r2 = new Runnable() {
                                    public void run() {

                                        int regionValue = mCacheVersionHandler.getVersionTypeValue("region");
                                        Logger.info(TAG, "Beacon Region log=>" + regionValue);
                                        if (regionValue == AppConstant.UPDATE_REQUIRED) {
                                            getData(NetworkAPI.REQ_REGION);
                                        } else {
                                            if (mCacheUserDataListener != null)
                                                mCacheUserDataListener.onDataSuccess();
                                        }
                                    }
                                };
                                handler2.postDelayed(r2, 1000);


                            }

                            @Override
                            public void onResult(int result) {
                                // not used

                            }
                        });
                    } else {
                        // A version answer whose success is not 1 skips every refresh and only
                        // notifies the listener.
                        if (mCacheUserDataListener != null)
                            mCacheUserDataListener.onDataSuccess();
                    }
                    isVersioningActive = false;
                    break;
                case NetworkAPI.REQ_CACHE_USERDATA:
                    // isUser is set for any user-data answer, so the close check can go ahead even
                    // when success is not 1.
                    isUser = true;
                    CacheUserDataResponse cacheUserDataResponse = (CacheUserDataResponse) response;
                    if (cacheUserDataResponse.getSuccess().intValue() == 1) {
                        // The newest timestamp is saved before the rows are stored, so the next
                        // user-data request asks from this point even if the inserts report
                        // failure.
                        saveLatestUserDataTimestamp(cacheUserDataResponse);
                        // Insert and delete are both started here, one after the other. Each
                        // callback notifies the listener, so a successful user sync can call
                        // onDataSuccess twice; the insert callback also recounts invites in the
                        // connection container.
                        mCacheUserDataHandler.insert(cacheUserDataResponse, new DBQueryListener() {

                            @Override
                            public void onResult(boolean result) {
                                Logger.info(TAG, "USER DATA DB result:=>" + result);
                                if (mCacheUserDataListener != null)
                                    mCacheUserDataListener.onDataSuccess();
                                try {
                                    UserConnectionFragment fragment = (UserConnectionFragment) getSupportFragmentManager().findFragmentById(R.id.connection_container);
                                    if (fragment != null) fragment.countInvite();
                                } catch (ClassCastException ex) {
                                    Logger.error(TAG, "Error while casting", ex);
                                }
                            }

                            @Override
                            public void onResult(int result) {
                                // not used

                            }
                        });
                        Logger.info("Testing", "after insert size=>" + CacheUserDataTable.getInstance().getConnectionsData().size());
                        mCacheUserDataHandler.deleteUserData(cacheUserDataResponse, new DBQueryListener() {

                            @Override
                            public void onResult(boolean result) {
                                Logger.info(TAG, "USER Delete DB result:=>" + result);
                                if (mCacheUserDataListener != null)
                                    mCacheUserDataListener.onDataSuccess();
                            }

                            @Override
                            public void onResult(int result) {
                                // not used
                            }
                        });
                        Logger.info("Testing", "after delete size=>" + CacheUserDataTable.getInstance().getConnectionsData().size());
                        // Marks users as up to date in the version table, so
                        // getVersionTypeValue("users") stops returning UPDATE_REQUIRED until a new
                        // version answer overwrites that row.
                        setUserCacheValueZero();

                    } else {
                        if (mCacheUserDataListener != null)
                            mCacheUserDataListener.onDataSuccess();
                    }
                    break;
                case NetworkAPI.REQ_CACHE_GROUPDATA:
                    isGroup = true;
                    CacheGroupDataResponse cacheGroupDataResponse = (CacheGroupDataResponse) response;
                    if (cacheGroupDataResponse.getSuccess().intValue() == 1) {
                        saveLatestGroupDataTimestamp(cacheGroupDataResponse);
                        mCacheGroupDataHandler.insert(cacheGroupDataResponse, new DBQueryListener() {

                            @Override
                            public void onResult(boolean result) {
                                Logger.info(TAG, "GROUP DATA DB result:=>" + result);
                                if (mCacheUserDataListener != null)
                                    mCacheUserDataListener.onDataSuccess();
                                // After group rows are stored, every row of
                                // GroupChatSendRequestTable is deleted.
                                GroupChatSendRequestTable.getInstance().deleteAllData();
                            }

                            @Override
                            public void onResult(int result) {
                                // not used
                            }
                        });
                        mCacheGroupDataHandler.deleteGroupData(cacheGroupDataResponse, new DBQueryListener() {

                            @Override
                            public void onResult(boolean result) {
                                Logger.info(TAG, "GROUP Delete DB result:=>" + result);
                                if (mCacheUserDataListener != null)
                                    mCacheUserDataListener.onDataSuccess();
                            }

                            @Override
                            public void onResult(int result) {
                                // not used
                            }
                        });
                        // Marks groups as up to date in the version table, as
                        // setUserCacheValueZero does for users.
                        setGroupCacheValueZero();
                    } else {
                        if (mCacheUserDataListener != null)
                            mCacheUserDataListener.onDataSuccess();
                    }
                    break;

                case NetworkAPI.REQ_CACHE_INVITEDATA:
                    // Invites are inserted and counted, but unlike users and groups their version
                    // row is not reset here. An answer whose success is not 1 sends nothing to the
                    // listener.
                    isInvite = true;
                    CacheInviteData cacheInviteData = (CacheInviteData) response;
                    if (cacheInviteData.getSuccess().intValue() == 1) {
                        saveLatestInviteDataTimestamp(cacheInviteData);
                        Logger.error(TAG, cacheInviteData.getData().getUpdated().size() + "");
                        CacheInviteDataTable cacheInviteDataTable = CacheInviteDataTable.getInstance();
                        cacheInviteDataTable.insert(cacheInviteData, new DBQueryListener() {
                            @Override
                            public void onResult(boolean result) {
                                Logger.info(TAG, "DB Invite Datum:=>" + result);

                                try {
                                    UserConnectionFragment fragment = (UserConnectionFragment) getSupportFragmentManager().findFragmentById(R.id.connection_container);
                                    if (fragment != null) fragment.countInvite();
                                } catch (ClassCastException ex) {
                                    Logger.error(TAG, "Error while casting", ex);
                                }
                            }

                            @Override
                            public void onResult(int result) {
                                // not used
                            }
                        });
                    }
                    break;
                case NetworkAPI.REQ_EVENT_LIST:
                    EventResponse eventResponse = (EventResponse) response;
                    FragmentManager fm = getSupportFragmentManager();
                    // The event tab fragment is looked up by id. The list is updated only for
                    // success 1, and the dialog closes either way.
                    EventFragment eventFragment = (EventFragment) fm.findFragmentById(R.id.frg_events);
                    if (eventResponse.getSuccess().intValue() == 1) {
                        eventFragment.updateData(eventResponse);
                    }
                    stopProgressDialog();
                    break;

                case NetworkAPI.REQ_EVENT_ATTENDESS:
                    AttendeesResponse attendeesResponse = (AttendeesResponse) response;
                    if (attendeesResponse.getSuccess().intValue() == 1) {
                    }
                    stopProgressDialog();
                    break;

                case NetworkAPI.REQ_EVENT_SPEAKER:
                    EventSpeakerResponse eventSpeakerResponse = (EventSpeakerResponse) response;
                    if (eventSpeakerResponse.getSuccess().intValue() == 1) {
                    }
                    stopProgressDialog();
                    break;
                case NetworkAPI.REQ_MYEVENT_DELETE:
                    EventCancelResponse eventCancelResponse = (EventCancelResponse) response;
                    // After a successful cancel, the calendar entry is removed at once if
                    // permission is already held. Otherwise checkPermission asks for it, and
                    // onRequestPermissionsResult removes the entry later if the user grants it.
                    // The list fragment is told of the cancel either way.
                    if (eventCancelResponse.getSuccess().intValue() == 1) {
                        FragmentManager fm1 = getSupportFragmentManager();
                        MyEventListFragment myEventListFragment = (MyEventListFragment) fm1.findFragmentById(R.id.container_event);
                        if (myEventListFragment != null) {
                            if (checkPermission()) {
                                readCalenderEvent();

                            }
                            myEventListFragment.eventCancel(eventCancelResponse);

                        }
                    }
                    stopProgressDialog();
                    break;
                case NetworkAPI.REQ_TO_GET:
                    // The answer is saved as JSON to to_get_file, which getdataForToGetToGive
                    // reads back when the to_get version needs no update.
                    String json2 = new Gson().toJson(response);
                    Logger.info(TAG, "REQ_TO_GET response to json string--------->>>" + json2);
                    IODUtil.writeToFile(this, json2.toString(), "to_get_file");
                    ToGetToGiveResponse toGetToGiveResponse = (ToGetToGiveResponse) response;
                    // saveLatestToGetDataTimestamp sorts the data list in place, newest first,
                    // after the file was written. The fragment therefore receives the rows in that
                    // order, while the file keeps the order the server sent.
                    saveLatestToGetDataTimestamp(toGetToGiveResponse);
                    sendDataToProfileFragment(toGetToGiveResponse, reqType);
                    stopProgressDialog();
                    break;
                case NetworkAPI.REQ_TO_GIVE:
                    String json3 = new Gson().toJson(response);
                    Logger.info(TAG, "REQ_TO_GIVE response to json string--------->>>" + json3);
                    IODUtil.writeToFile(this, json3.toString(), "to_give_file");
                    ToGetToGiveResponse toGiveToGiveResponse = (ToGetToGiveResponse) response;
                    saveLatestToGiveDataTimestamp(toGiveToGiveResponse);
                    sendDataToProfileFragment(toGiveToGiveResponse, reqType);
                    stopProgressDialog();
                    break;
                case NetworkAPI.REQ_EDIT_PROFILE:
                    CacheUserUpdatedData cacheUserUpdatedData = (CacheUserUpdatedData) response;
                    // Both cached files are refreshed from the edited profile, so the next read of
                    // to_get_file or to_give_file without a version update shows the edited
                    // values.
                    json2 = new Gson().toJson(cacheUserUpdatedData.getToGetData());
                    Logger.info(TAG, "REQ_EDIT_PROFILE--TO_GET response to json string--------->>>" + json2);
                    IODUtil.writeToFile(this, json2.toString(), "to_get_file");

                    json3 = new Gson().toJson(cacheUserUpdatedData.getToGiveData());
                    Logger.info(TAG, "REQ_EDIT_PROFILE--TO_GIVE response to json string--------->>>" + json3);
                    IODUtil.writeToFile(this, json3.toString(), "to_give_file");
                    // Only an event_participation of 1 is stored as true under
                    // user_event_participation; 0, 2 or any other value stores false.
                    boolean eventParticipation = intToBool(cacheUserUpdatedData.getEventParticipation());
                    Logger.info(TAG, "Event eventParticipation" + eventParticipation);
                    SharedPrefHandler.getInstance(this).putBoolean("user_event_participation", eventParticipation);
                    sendDataToProfileFragment(cacheUserUpdatedData, reqType);


                    showAlert(getString(R.string.app_name), getString(R.string.update_success));
                    stopProgressDialog();

                    break;
                case NetworkAPI.REQ_STATUS:
                    // The status answer is cached in status_file before
                    // saveLatestStatusDataTimestamp sorts its list in place, newest first, for the
                    // fragment.
                    json2 = new Gson().toJson(response);
                    Logger.info(TAG, "REQ_STATUS response to json string--------->>>" + json2);
                    IODUtil.writeToFile(this, json2.toString(), "status_file");
                    StatusResponse statusResponse = (StatusResponse) response;
                    saveLatestStatusDataTimestamp(statusResponse);
                    sendDataToProfileFragment(statusResponse, reqType);
                    stopProgressDialog();
                    break;
                case NetworkAPI.REQ_WIZARD:
                    UserJourneyResponse userJourneyResponse = (UserJourneyResponse) response;
                    // Only the user journey data part is written to wizard_file, and its updated
                    // value goes to cache_wizard_updated_timestamp. getWizardData reads that file
                    // back as a WizardResponse.
                    json2 = new Gson().toJson(userJourneyResponse.getUserJourneyData());
                    Logger.info(TAG, "REQ_WIZARD--response to json string--------->>>" + json2 + "===" + userJourneyResponse.getUserJourneyData().getUpdated());
                    IODUtil.writeToFile(this, json2.toString(), "wizard_file");
                    SharedPrefHandler.getInstance(this).putInt("cache_wizard_updated_timestamp", userJourneyResponse.getUserJourneyData().getUpdated());
                    sendDataToWizardFragment(userJourneyResponse, reqType);
                    stopProgressDialog();
                    break;

                case NetworkAPI.REQ_SAVE_WIZARD:
                    WizardResponse wizardResponse = (WizardResponse) response;
                    // After a save, the whole WizardResponse is written to the same wizard_file,
                    // replacing what REQ_WIZARD stored.
                    json2 = new Gson().toJson(wizardResponse);
                    Logger.info(TAG, "REQ_SAVE_WIZARD--response to json string--------->>>" + json2 + "===" + wizardResponse.getUpdated());
                    IODUtil.writeToFile(this, json2.toString(), "wizard_file");
                    SharedPrefHandler.getInstance(this).putInt("cache_wizard_updated_timestamp", wizardResponse.getUpdated());
                    sendDataToWizardFragment(wizardResponse, reqType);
                    showAlert(getString(R.string.app_name), getString(R.string.update_success));
                    stopProgressDialog();
                    break;
                case NetworkAPI.REQ_BEACON_RANGING:
                    BeaconRangingResponse rangingResponse = (BeaconRangingResponse) response;
                    // A ranging answer whose success is not 1, or that has no event data, only
                    // clears the beacon guard below.
                    if (rangingResponse.getSuccess().intValue() == 1) {
                        BeaconEventData eventData = rangingResponse.getEventData();
                        // isLocation 0 with event data is a hall beacon. Its major and minor are
                        // stored as hall_major and hall_minor, so BeaconRangingReceiver skips this
                        // beacon afterwards. An alert then shows "location | start - end", with
                        // both times formatted by DateYearUtils.
                        if (eventData != null && rangingResponse.getIsLocation().intValue() == 0) {
                            SharedPrefHandler sharedPrefHandler = SharedPrefHandler.getInstance(getApplicationContext());
                            sharedPrefHandler.putString("hall_major", mRangeBeaconMajor);
                            sharedPrefHandler.putString("hall_minor", mRangeBeaconMinor);
                            String time = DateYearUtils.getDate(this, eventData.getStart()) + " - " + DateYearUtils.getDate(this, eventData.getEnd());
                            String msg = eventData.getLocation() + " | " + time;
                            AlertUtil.showAlert(this, eventData.getTitle(), msg);
                        } else if (eventData != null && rangingResponse.getIsLocation().intValue() == 1) {
                            SharedPrefHandler sharedPrefHandler = SharedPrefHandler.getInstance(getApplicationContext());
                            // isLocation 1: the beacon is logged only when its major differs from
                            // the stored major. Repeat sightings with the same major, even with a
                            // new minor, are therefore logged once in a row.
                            if (!sharedPrefHandler.getString("major").equals(mRangeBeaconMajor)) {
                                sharedPrefHandler.putString("major", mRangeBeaconMajor);
                                sharedPrefHandler.putString("minor", mRangeBeaconMinor);
                                // insert the beacon in database
                                BeaconData beaconData = new BeaconData();
                                beaconData.setUuid(mRangeBeaconUuid);
                                beaconData.setMajor(mRangeBeaconMajor);
                                beaconData.setMinor(mRangeBeaconMinor);
                                beaconData.setTIMESTAMP(mRangeBeaconTimestamp);

                                BeaconMonitorLogTable beaconMonitorLogTable = BeaconMonitorLogTable.getInstance();
                                Long insertID = beaconMonitorLogTable.insertData(beaconData);
                                if (insertID == AppConstant.INSERTION_FAILURE) {
                                }
                            }
                        }
                    }
                    // Cleared after every ranging answer, matched or not, so the next broadcast
                    // may start a new lookup.
                    mHallBeaconApiActive = false;
                    break;
                case NetworkAPI.REQ_REGION:
                    BeaconRegionResponse regionResponse = (BeaconRegionResponse) response;
                    if (regionResponse.getSuccess().intValue() == 1) {
                        // Region rows are stored with no result listener, so nothing is notified
                        // when the insert finishes.
                        BeaconRegionTable.getInstance().insert(regionResponse, null);
                    }
                    break;
                case NetworkAPI.REQ_EDIT_PROFILE_INTEREST:
                    DiscoverInterestResponse discoverInterestResponse = (DiscoverInterestResponse) response;
                    if (discoverInterestResponse.getSuccess().equals(1)) {
                    }
                    stopProgressDialog();
                    break;
                case NetworkAPI.REQ_CODE_OF_CONDUCT:
                    // A ClassCastException or NullPointerException while casting, caching or
                    // delivering is logged, and the dialog still closes below.
                    CodeOfConductResponse codeOfConductResponse;
                    try {
                        codeOfConductResponse = (CodeOfConductResponse) response;
                        json2 = new Gson().toJson(codeOfConductResponse);
                        Logger.info(TAG, "REQ_CODE_OF_CONDUCT--response to json string--------->>>" + json2);
                        IODUtil.writeToFile(this, json2.toString(), "code_of_conduct_file");
                        SharedPrefHandler.getInstance(this).putInt("cache_code_of_conduct_updated_timestamp", codeOfConductResponse.getUpdated());
                        sendDataToCodeOfConductFragment(codeOfConductResponse, reqType);
                    } catch (ClassCastException | NullPointerException e) {
                        Logger.error(TAG, "Error =>>", e);
                    }

                    stopProgressDialog();
                    break;
                default:
                    break;
            }
        } else {
            // Any failure clears the beacon guard and the versioning flag, whatever request
            // failed.
            mHallBeaconApiActive = false;
            isVersioningActive = false;
            //give default response
            String strReponse = (String) response;
            // On failure the response is expected to be the message text or null, since it is cast
            // to String for the toast.
            showToast(strReponse);
            // A failed sync step counts as done, so the dialog that waits for it can close.
            isUser |= reqType == NetworkAPI.REQ_CACHE_USERDATA;
            isGroup |= reqType == NetworkAPI.REQ_CACHE_GROUPDATA;
            isInvite |= reqType == NetworkAPI.REQ_CACHE_INVITEDATA;
            isPathFinder |= reqType == NetworkAPI.REQ_PATHFINDER;
            // A failed chat request passes a null response to an open ChatFragment and always
            // closes the dialog, because REQ_CHAT is not one of the sync steps the close check
            // waits for.
            if (reqType == NetworkAPI.REQ_CHAT) {
                if (mChatRequestCall) {
                    try {
                        ChatFragment fragment = (ChatFragment) getSupportFragmentManager().findFragmentById(R.id.connection_container);
                        if (fragment != null) fragment.onNetworkResponse(null);
                    } catch (ClassCastException ex) {
                        Logger.error(TAG, "Error while casting", ex);
                    }
                }
                stopProgressDialog();
            }
        }

        // Chooses the close condition from which sync steps the version check requested, widest
        // combination first. Example: if users and groups were requested but invites were not, the
        // dialog closes only once isUser, isGroup and isPathFinder are all true; until then each
        // answer just logs. When no step was requested, the final else closes the dialog on every
        // call.
        if (isUserDataUpdate && isGroupDataUpdate && isInviteDataUpdate) {
            if(isUser && isGroup && isInvite && isPathFinder) {
                stopProgressDialog();
                Log.i(TAG," if isUserDataUpdate && isGroupDataUpdate && isInviteDataUpdate--stop");
            }else{
                Log.i(TAG," else isUserDataUpdate && isGroupDataUpdate && isInviteDataUpdate-- not stop");
            }
        } else if (isUserDataUpdate && isGroupDataUpdate) {
            if(isUser && isGroup && isPathFinder) {
                stopProgressDialog();
                Log.i(TAG," if isUserDataUpdate && isGroupDataUpdate--STOP");
            }else{
                Log.i(TAG," else isUserDataUpdate && isGroupDataUpdate--NOT STOP");
            }
        } else if (isUserDataUpdate && isInviteDataUpdate) {
            if(isUser && isInvite && isPathFinder) {
                stopProgressDialog();
                Log.i(TAG," if isUserDataUpdate && isInviteDataUpdate--STOP");
            }else{
                Log.i(TAG," else isUserDataUpdate && isInviteDataUpdate--NOT STOP");
            }
        } else if (isGroupDataUpdate && isInviteDataUpdate) {
           // This combination, groups and invites without users, does not wait for the path finder
           // step.
           if(isGroup && isInvite) {
                stopProgressDialog();
                Log.i(TAG," if isGroupDataUpdate && isInviteDataUpdate--STOP");
            }else {
               Log.i(TAG," else isGroupDataUpdate && isInviteDataUpdate--NOT STOP");
           }
        } else if (isUserDataUpdate) {
            if(isUser && isPathFinder) {
                stopProgressDialog();
                Log.i(TAG," if isUserDataUpdate--STOP");
            }else{
                Log.i(TAG," else isUserDataUpdate--NOT STOP");
            }
        } else if (isGroupDataUpdate) {
            if(isGroup && isPathFinder) {
                stopProgressDialog();
                Log.i(TAG," if isGroupDataUpdate--STOP");
            }else{
                Log.i(TAG," else isGroupDataUpdate--NOT STOP");
            }
        } else if (isInviteDataUpdate) {
          if(isInvite && isPathFinder) {
                stopProgressDialog();
                Log.i(TAG," if isInviteDataUpdate--STOP");
            }else{
                Log.i(TAG," else isInviteDataUpdate--NOT STOP");
            }
        } else {
            stopProgressDialog();
            Log.i(TAG,"ALL escaped NOT STOPPED");
        }
    }

    /**
     * Only 1 maps to true; 0, 2 or -1 all give false.
     */
    private boolean intToBool(int val) {
        return val == 1 ? true : false;
    }

    /**
     * Sorts the updated rows by their updated value, newest first, in place, and stores the first
     * as cache_user_updated_timestamp. Example: values 5, 9, 7 sort to 9, 7, 5, and 9 is stored.
     * An empty list stores nothing and keeps the previous timestamp.
     */
    private void saveLatestUserDataTimestamp(CacheUserDataResponse cacheUserDataResponse) {
        if (!cacheUserDataResponse.getData().getUpdated().isEmpty()) {
            try {
                // A failed sort is caught and logged, and the first element is still stored even
                // though the list may not be in order.
                Collections.sort(cacheUserDataResponse.getData().getUpdated(), new Comparator<CacheUserUpdatedData>() {
                    public int compare(CacheUserUpdatedData a, CacheUserUpdatedData b) {
                        return Integer.compare(b.getUpdated(), a.getUpdated());
                    }
                });
            } catch (NullPointerException | IllegalArgumentException e) {
                Logger.error(TAG, "Error=>", e);
            }

            // get(0) is safe here only because of the isEmpty check above.
            SharedPrefHandler.getInstance(this).putInt("cache_user_updated_timestamp", cacheUserDataResponse.getData().getUpdated().get(0).getUpdated());
            Logger.error(TAG, "saveLatestUserDataTimestamp--first timestamp-->" + cacheUserDataResponse.getData().getUpdated().get(0).getUpdated());
        }
    }

    /**
     * Same newest-first sort and store as for users, under cache_group_updated_timestamp. Here a
     * sort failure is not caught and leaves updateUi.
     */
    private void saveLatestGroupDataTimestamp(CacheGroupDataResponse cacheGroupDataResponse) {
        if (!cacheGroupDataResponse.getData().getUpdated().isEmpty()) {
            Collections.sort(cacheGroupDataResponse.getData().getUpdated(), new Comparator<CacheGroupUpdatedData>() {
                public int compare(CacheGroupUpdatedData a, CacheGroupUpdatedData b) {
                    return Integer.compare(b.getUpdated(), a.getUpdated());
                }
            });
            SharedPrefHandler.getInstance(this).putInt("cache_group_updated_timestamp", cacheGroupDataResponse.getData().getUpdated().get(0).getUpdated());
            Logger.error(TAG, "saveLatestGroupDataTimestamp--first timestamp-->" + cacheGroupDataResponse.getData().getUpdated().get(0).getUpdated());
        }
    }

    /**
     * Newest-first sort of the invite rows. The top updated value becomes
     * cache_invite_updated_timestamp, which the next invite request passes to its URL.
     */
    private void saveLatestInviteDataTimestamp(CacheInviteData cacheInviteData) {
        if (!cacheInviteData.getData().getUpdated().isEmpty()) {
            Collections.sort(cacheInviteData.getData().getUpdated(), new Comparator<Updated>() {
                public int compare(Updated a, Updated b) {
                    return Integer.compare(b.getUpdated(), a.getUpdated());
                }
            });
            SharedPrefHandler.getInstance(this).putInt("cache_invite_updated_timestamp", cacheInviteData.getData().getUpdated().get(0).getUpdated());
            Logger.error(TAG, "saveLatestInviteDataTimestamp--first timestamp-->" + cacheInviteData.getData().getUpdated().get(0).getUpdated());
        }
    }

    /**
     * Sorts the to_get rows newest first in place and stores the top updated value as
     * cache_to_get_updated_timestamp. An empty list leaves the stored value unchanged.
     */
    private void saveLatestToGetDataTimestamp(ToGetToGiveResponse toGetToGiveResponse) {
        if (!toGetToGiveResponse.getData().isEmpty()) {
            Collections.sort(toGetToGiveResponse.getData(), new Comparator<ToGetToGiveData>() {
                public int compare(ToGetToGiveData a, ToGetToGiveData b) {
                    return Integer.compare(b.getUpdated(), a.getUpdated());
                }
            });
            SharedPrefHandler.getInstance(this).putInt("cache_to_get_updated_timestamp", toGetToGiveResponse.getData().get(0).getUpdated());
            Logger.error(TAG, "saveLatestToGetDataTimestamp--first timestamp-->" + toGetToGiveResponse.getData().get(0).getUpdated());
        }
    }

    /**
     * Same sort for to_give rows, stored under cache_to_give_updated_timestamp.
     */
    private void saveLatestToGiveDataTimestamp(ToGetToGiveResponse toGetToGiveResponse) {
        if (!toGetToGiveResponse.getData().isEmpty()) {
            Collections.sort(toGetToGiveResponse.getData(), new Comparator<ToGetToGiveData>() {
                public int compare(ToGetToGiveData a, ToGetToGiveData b) {
                    return Integer.compare(b.getUpdated(), a.getUpdated());
                }
            });
            SharedPrefHandler.getInstance(this).putInt("cache_to_give_updated_timestamp", toGetToGiveResponse.getData().get(0).getUpdated());
            Logger.error(TAG, "saveLatestToGiveDataTimestamp--first timestamp-->" + toGetToGiveResponse.getData().get(0).getUpdated());
        }
    }

    /**
     * Sorts the status list newest first in place and stores the top value as
     * cache_status_updated_timestamp; an empty status list stores nothing.
     */
    private void saveLatestStatusDataTimestamp(StatusResponse statusResponse) {
        if (!statusResponse.getStatusData().getStatus().isEmpty()) {
            Collections.sort(statusResponse.getStatusData().getStatus(), new Comparator<Status>() {
                public int compare(Status a, Status b) {
                    return Integer.compare(b.getUpdated(), a.getUpdated());
                }
            });
            SharedPrefHandler.getInstance(this).putInt("cache_status_updated_timestamp", statusResponse.getStatusData().getStatus().get(0).getUpdated());
            Logger.error(TAG, "saveLatestStatusDataTimestamp--first timestamp-->" + statusResponse.getStatusData().getStatus().get(0).getUpdated());
        }
    }

    /**
     * Writes a one-entry version list, users set to UPDATE_NOT_REQUIRED, through the same insert
     * used for server answers. After that, getVersionTypeValue("users") no longer reports an
     * update. Both callbacks ignore the result.
     */
    private void setUserCacheValueZero() {
        CacheVersionData cacheVersionData = new CacheVersionData();
        cacheVersionData.setType("users");
        cacheVersionData.setUpdate(AppConstant.UPDATE_NOT_REQUIRED);
        List<CacheVersionData> listCacheVersionData = new ArrayList<>();
        listCacheVersionData.add(cacheVersionData);
        CacheVersionDataResponse cacheVersionDataResponse = new CacheVersionDataResponse();
        cacheVersionDataResponse.setData(listCacheVersionData);
        mCacheVersionHandler.insert(cacheVersionDataResponse, new DBQueryListener() {

            @Override
            public void onResult(boolean result) {
                // not used
            }

            @Override
            public void onResult(int result) {
                // not used
            }
        });
    }

    /**
     * Same one-entry write as setUserCacheValueZero, for the groups type.
     */
    private void setGroupCacheValueZero() {
        CacheVersionData cacheVersionData = new CacheVersionData();
        cacheVersionData.setType("groups");
        cacheVersionData.setUpdate(AppConstant.UPDATE_NOT_REQUIRED);
        List<CacheVersionData> listCacheVersionData = new ArrayList<>();
        listCacheVersionData.add(cacheVersionData);
        CacheVersionDataResponse cacheVersionDataResponse = new CacheVersionDataResponse();
        cacheVersionDataResponse.setData(listCacheVersionData);
        mCacheVersionHandler.insert(cacheVersionDataResponse, new DBQueryListener() {

            @Override
            public void onResult(boolean result) {
                // not used
            }

            @Override
            public void onResult(int result) {
                // not used
            }
        });
    }

    /**
     * Fetches path finder data when its version says UPDATE_REQUIRED, or when the table holds
     * nothing. Otherwise it serves the stored copy and sets isPathFinder, so the close check also
     * counts a cache hit as a finished step.
     */
    @Override
    public void getDataForPathFinder() {
        if (mCacheVersionHandler.getVersionTypeValue("pathfinder") == AppConstant.UPDATE_REQUIRED) {
            getData(NetworkAPI.REQ_PATHFINDER);
        } else {
            PathFinderTable pathFinderTable = PathFinderTable.getInstance();
            PathFinderResponse pathFinderResponse = pathFinderTable.getPathFinderInfo();
            if (pathFinderResponse != null) {
                // Set only on the cache path here; the network path sets it in updateUi when the
                // answer arrives.
                isPathFinder = true;
                sendDataToFragment(pathFinderResponse);
            } else {
                getData(NetworkAPI.REQ_PATHFINDER);
            }

        }
    }

    /**
     * Delivered only when the connection container holds a UserConnectionFragment. Any other type
     * raises ClassCastException, which is logged.
     */
    public void sendDataToFragment(PathFinderResponse pathFinderResponse) {
        try {
            UserConnectionFragment fragment = (UserConnectionFragment) getSupportFragmentManager().findFragmentById(R.id.connection_container);
            if (fragment != null) fragment.updateResponseToUI(pathFinderResponse);
        } catch (ClassCastException ex) {
            Logger.error(TAG, ex);
        }
    }

    /**
     * Passes the response to the connection tab fragment so it can set its path finder tab icon.
     */
    public void loadPathfinderIcon(PathFinderResponse pathFinderResponse) {
        ConnectionFragment fragment = (ConnectionFragment) getSupportFragmentManager().findFragmentById(R.id.frg_connection);
        if (fragment != null) fragment.setPathfinderTabIcon(pathFinderResponse, 3);
    }

    /**
     * The event list is fetched from the server on every call, with no version or file cache in
     * between.
     */
    @Override
    public void getEventList() {
        getData(NetworkAPI.REQ_EVENT_LIST);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Stores the routing flag before the request, because updateUi reads it when the answer
     * arrives, not when the request is made.
     */
    @Override
    public void requestChatAPI(boolean value) {
        mChatRequestCall = value;
        getData(NetworkAPI.REQ_CHAT);
    }

    @Override
    protected void onTaskComplete() {

    }

    /**
     * Leaves mIsAllreadySelect as it is, so the answer goes wherever the last callApiInterest
     * pointed it.
     */
    @Override
    public void onDiscoverCategoryRequest() {
        getData(NetworkAPI.REQ_INTERESTS_LIST);
    }

    @Override
    public void requestDiscoverListing() {
        getData(NetworkAPI.REQ_DISCOVERY_LIST);
    }

    /**
     * Same effect as defaultOffsetValue: the next listing request starts from offset 0.
     */
    @Override
    public void resetDiscoverOffset() {
        mOffset = 0;
    }

    @Override
    public void callApiInterest(boolean isAllredySelect) {
        // whether the call comes from the interest listing or elsewhere
        mIsAllreadySelect = isAllredySelect;
        // The flag must be stored before getData, because updateUi reads it when the answer
        // arrives.
        getData(NetworkAPI.REQ_INTERESTS_LIST);
    }

    /**
     * Asks the event tab fragment to reload its list, and does nothing when that fragment is
     * absent.
     */
    @Override
    public void getListOfEvent() {
        EventFragment eventFragment = (EventFragment) getSupportFragmentManager().findFragmentById(R.id.frg_events);
        if (eventFragment != null) {
            eventFragment.getEventList();
        }
    }

    /**
     * Loads to_get, to_give and status independently, each by the same rule. Fetch when the
     * version table says UPDATE_REQUIRED; otherwise read the cached JSON file and deliver it,
     * falling back to a fetch when the file is empty or missing. A file that fails to parse is
     * only logged, with no fetch, so the fragment gets nothing for that part.
     */
    @Override
    public void getdataForToGetToGive() {

        // The to_get and to_give version values are checked here but not reset after a fetch in
        // this class, so each call repeats the fetch while they stay UPDATE_REQUIRED.
        int toGetValue = mCacheVersionHandler.getVersionTypeValue("to_get");
        if(toGetValue == AppConstant.UPDATE_REQUIRED){
            getData(NetworkAPI.REQ_TO_GET);
        }else{
            String json = IODUtil.readFromFile(this, "to_get_file");
            // A cached answer is delivered with the same request code as a live one, so
            // ProfileFragment handles both the same way.
            if (!StringUtils.isNullOrEmpty(json)) {
                Gson gSon = new Gson();
                try {
                    Log.d(TAG, "showCachedData TO_GET_FILE-->" + json);
                    ToGetToGiveResponse toGetToGiveResponse = gSon.fromJson(json, ToGetToGiveResponse.class);
                    sendDataToProfileFragment(toGetToGiveResponse, NetworkAPI.REQ_TO_GET);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            } else {
                getData(NetworkAPI.REQ_TO_GET);
            }
        }
        int toGiveValue = mCacheVersionHandler.getVersionTypeValue("to_give");
        if(toGiveValue == AppConstant.UPDATE_REQUIRED){
            getData(NetworkAPI.REQ_TO_GIVE);
        }else{
            String json = IODUtil.readFromFile(this, "to_give_file");
            if (!StringUtils.isNullOrEmpty(json)) {
                Gson gSon = new Gson();
                try {
                    Log.d(TAG, "showCachedData TO_GIVE_FILE-->" + json);
                    ToGetToGiveResponse toGetToGiveResponse = gSon.fromJson(json, ToGetToGiveResponse.class);
                    sendDataToProfileFragment(toGetToGiveResponse, NetworkAPI.REQ_TO_GIVE);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            } else {
                getData(NetworkAPI.REQ_TO_GIVE);
            }
        }
        int statusValue = mCacheVersionHandler.getVersionTypeValue("status");
        if(statusValue == AppConstant.UPDATE_REQUIRED){
            getData(NetworkAPI.REQ_STATUS);
        }else {
            String json = IODUtil.readFromFile(this, "status_file");
            if (!StringUtils.isNullOrEmpty(json)) {
                Gson gSon = new Gson();
                try {
                    Log.d(TAG, "showCachedData STATUS_FILE-->" + json);
                    StatusResponse statusResponse = gSon.fromJson(json, StatusResponse.class);
                    sendDataToProfileFragment(statusResponse, NetworkAPI.REQ_STATUS);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            } else {
                getData(NetworkAPI.REQ_STATUS);
            }
        }
    }

    /**
     * The data is stored first because getData reads mEditProfileData while building the post
     * body.
     */
    @Override
    public void saveEditProfileData(CacheUserUpdatedData cacheUserUpdatedData) {
        mEditProfileData = cacheUserUpdatedData;
        getData(NetworkAPI.REQ_EDIT_PROFILE);
    }

    /**
     * Looked up by tag, so ProfileFragment must have been added with its simple class name as the
     * tag. When it is absent the data is dropped, though the caller has already written the files
     * and timestamps.
     */
    public void sendDataToProfileFragment(ToGetToGiveResponse toGetToGiveResponse, int REQ_TYPE) {
        FragmentManager fm = getSupportFragmentManager();
        ProfileFragment profileFragment = (ProfileFragment) fm.findFragmentByTag(ProfileFragment.class.getSimpleName());
        if (profileFragment != null) profileFragment.updateResponseToUI(toGetToGiveResponse, REQ_TYPE);

    }

    /**
     * Status overload; it uses the same tag lookup and drops the data when ProfileFragment is
     * absent.
     */
    public void sendDataToProfileFragment(StatusResponse statusResponse, int REQ_TYPE) {
        FragmentManager fm = getSupportFragmentManager();
        ProfileFragment profileFragment = (ProfileFragment) fm.findFragmentByTag(ProfileFragment.class.getSimpleName());
        if (profileFragment != null) profileFragment.updateResponseToUI(statusResponse, REQ_TYPE);
    }

    /**
     * Overload for an edited profile. updateUi reaches it after a successful REQ_EDIT_PROFILE,
     * before the success alert.
     */
    public void sendDataToProfileFragment(CacheUserUpdatedData cacheUserUpdatedData, int REQ_TYPE) {
        FragmentManager fm = getSupportFragmentManager();
        ProfileFragment profileFragment = (ProfileFragment) fm.findFragmentByTag(ProfileFragment.class.getSimpleName());
        if (profileFragment != null)
            profileFragment.updateResponseToUI(cacheUserUpdatedData, REQ_TYPE);
    }

    /**
     * Looked up by its simple class name as the tag; nothing happens when the wizard is not on
     * screen.
     */
    public void sendDataToWizardFragment(UserJourneyResponse userJourneyResponse, int REQ_TYPE) {
        FragmentManager fm = getSupportFragmentManager();
        WizardFragment wizardFragment = (WizardFragment) fm.findFragmentByTag(WizardFragment.class.getSimpleName());
        if (wizardFragment != null)
            wizardFragment.updateResponseToUI(userJourneyResponse, REQ_TYPE);
    }

    /**
     * Overload for a WizardResponse, used after a save and when getWizardData serves the cached
     * file.
     */
    public void sendDataToWizardFragment(WizardResponse wizardResponse, int REQ_TYPE) {
        FragmentManager fm = getSupportFragmentManager();
        WizardFragment wizardFragment = (WizardFragment) fm.findFragmentByTag(WizardFragment.class.getSimpleName());
        if (wizardFragment != null)
            wizardFragment.updateResponseToUI(wizardResponse, REQ_TYPE);
    }

    /**
     * Same rule as the profile data, using the user_journey version and wizard_file. Fetch when an
     * update is required or the file is empty. Otherwise parse the file as a WizardResponse and
     * deliver it with code REQ_WIZARD. A JsonSyntaxException is only logged.
     */
    @Override
    public void getWizardData() {
        int wizardValue = mCacheVersionHandler.getVersionTypeValue("user_journey");
        Logger.info(TAG, "getWizardData-->>" + wizardValue);
        if(wizardValue == AppConstant.UPDATE_REQUIRED){
            getData(NetworkAPI.REQ_WIZARD);
        } else {
            String json = IODUtil.readFromFile(this, "wizard_file");
            if (!StringUtils.isNullOrEmpty(json)) {
                Gson gSon = new Gson();
                try {
                    WizardResponse wizardResponse = gSon.fromJson(json, WizardResponse.class);
                    Log.d(TAG, "showCachedData WIZARD_FILE-->" + wizardResponse.getBusiness().getOptions().size() + "---" + json);
                    sendDataToWizardFragment(wizardResponse, NetworkAPI.REQ_WIZARD);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            } else {
                getData(NetworkAPI.REQ_WIZARD);
            }
        }
    }

    /**
     * The map is stored first because getData builds the JSON body from mFinalWizardMap.
     */
    @Override
    public void saveWizardData(Map<String, String> finalWizardMap) {
        mFinalWizardMap = finalWizardMap;
        getData(NetworkAPI.REQ_SAVE_WIZARD);
    }

    /**
     * GONE also frees the tab view's layout space, unlike INVISIBLE; nothing happens when the
     * profile tab fragment is absent.
     */
    public void setProfileTabVisibility(boolean isVisibility) {
        ProfileTabFragment profileTabFragment = (ProfileTabFragment) getSupportFragmentManager().findFragmentById(R.id.frg_profile);
        if (profileTabFragment != null) {
            if (isVisibility) {
                profileTabFragment.mTabView.setVisibility(View.VISIBLE);
            } else {
                profileTabFragment.mTabView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Both values are stored before getData, which reads mEventId to build the delete body and
     * later to clean up the calendar.
     */
    @Override
    public void eventCancelClick(String eventId, String eventTitle) {
        mEventId = eventId;
        mEventTitle = eventTitle;

        getData(NetworkAPI.REQ_MYEVENT_DELETE);
    }

    /**
     * The text is stored first because getData reads mDiscoverSearchData while building the search
     * URL.
     */
    @Override
    public void requestDiscoverSearch(String searchTxt) {
        mDiscoverSearchData = searchTxt;
        getData(NetworkAPI.REQ_DISCOVERY_SEARCH);
    }

    /**
     * Same effect as resetDiscoverOffset, for callers outside the fragment interfaces.
     */
    public void defaultOffsetValue() {
        mOffset = 0;
    }

    /**
     * Same effect as requestChatAPI: sets the routing flag, then requests chat data.
     */
    @Override
    public void requestchatApi(boolean value) {
        mChatRequestCall = value;
        getData(NetworkAPI.REQ_CHAT);
    }

    /**
     * Removes one trailing comma before saving, so "4,7," is sent as "4,7".
     */
    @Override
    public void setInterestAreaDiscovery(String ids) {
        mInterestedIds = removeTrailingComma(ids);
        getData(NetworkAPI.REQ_EDIT_PROFILE_INTEREST);
    }

    // Removes one trailing comma, if present
    public String removeTrailingComma(String value) {

        // Only a single comma is removed, so "1,2,," becomes "1,2,". Null and empty input are
        // returned unchanged.
        if (value != null && value.length() > 0) {
            if (value.charAt(value.length() - 1) == ',') {
                return value.substring(0, value.length() - 1);
            }
        }
        return value;
    }

    /**
     * Handles events_regi broadcasts while the activity is started and shows the event alert,
     * whose OK leads to the event list.
     */
    private class EventRegiBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.info("SM", "EventRegiBroadcast--onReceive--->>" + intent.getAction());
            if (intent.getAction().equals("events_regi")) {
                showEventAlert(intent);
            }

        }
    }

    /**
     * Handles check-in and status_update broadcasts. A check-in opens SetStatusActivity from its
     * alert, and a status update runs a version check once its alert is closed.
     */
    private class SetStatusBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.info(TAG, "SetStatusBroadcast--onReceive--->>" + intent.getAction());

            if (intent.getAction().equals("checkin")) {
                showGcmCheckinAlert(intent);
            } else    if (intent.getAction().equals("status_update")) {
                String message = intent.getStringExtra("message");

                AlertDialog alert = new AlertDialog.Builder(HomeActivity.this).create();
                alert.setTitle(getString(R.string.app_name));
                alert.setMessage(message);

                alert.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Closing the status alert starts a fresh version check, so the caches are
                        // checked again after the status change.
                        alert.dismiss();
                        // Check for New Version
                        getData(NetworkAPI.REQ_CACHE_VERSION);
                    }
                });
                alert.show();

            }
        }
    }

    /**
     * Handles the push action named by the gcm_type resource by showing the discover alert.
     */
    private class DiscoverInterestBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.info(TAG, "DiscoverInterestBroadCast--onReceive--->>" + intent.getAction());
            if (intent.getAction().equals(getString(R.string.gcm_type))) {
                String message = intent.getStringExtra("message");
                showDiscoverAlert(intent);
            }
        }
    }

    /**
     * Stores the beacon values first. It asks the server only when the beacon differs from the
     * stored hall major or minor and no lookup is in flight. Example: with hall 3/8 stored, a
     * broadcast for 3/8 is ignored, while 3/9 starts a lookup if mHallBeaconApiActive is false.
     */
    private class BeaconRangingReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(BeaconRangingService.class.getSimpleName())) {
                mRangeBeaconUuid = intent.getStringExtra("uuid");
                mRangeBeaconMajor = intent.getStringExtra("major");
                mRangeBeaconMinor = intent.getStringExtra("minor");
                mRangeBeaconTimestamp = intent.getStringExtra("timestamp");
                SharedPrefHandler sharedPrefHandler = SharedPrefHandler.getInstance(getApplicationContext());
                // Either a different major or a different minor is enough to count as a new
                // beacon.
                if (!sharedPrefHandler.getString("hall_major").equals(mRangeBeaconMajor) ||
                        !sharedPrefHandler.getString("hall_minor").equals(mRangeBeaconMinor)) {
                    Logger.info(TAG, "BeaconRangingReceiver--onReceive--->" + mHallBeaconApiActive + "---" + mRangeBeaconMajor + "--" + mRangeBeaconMinor);

                    if (!mHallBeaconApiActive) {
                        mHallBeaconApiActive = true;
                        getData(NetworkAPI.REQ_BEACON_RANGING);
                    }
                }
            }

        }
    }

    /**
     * Each monitoring broadcast replaces mMajorList and sends it at once as a beacon log, in the
     * background without a dialog.
     */
    private class BeaconMonitorReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(BeaconMonitoringService.class.getSimpleName())) {
                mMajorList = intent.getStringArrayListExtra("major");
                getData(NetworkAPI.REQ_BEACON_STORE_LOG);
            }
        }
    }

    /**
     * A push for a new request raises the invite counter on UserConnectionFragment. The counter is
     * skipped when the connection container holds another fragment type.
     */
    public class InviteCounterIncrementBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(InviteCounterIncrementBroadCast.class.getSimpleName())) {
                try {
                    UserConnectionFragment userConnectionFragment = (UserConnectionFragment) getSupportFragmentManager().findFragmentById(R.id.connection_container);
                    if (userConnectionFragment != null) {
                        userConnectionFragment.incrementCounter();
                        Logger.info("SM", "GCM received for request");
                    }
                } catch (ClassCastException ex) {
                    Logger.error(TAG, "Error while casting", ex);
                }
            }
        }
    }


    /**
     * A chat push raises the chat count on UserConnectionFragment. Another fragment in the
     * container is logged and ignored.
     */
    private class IncrementChatCounterBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(CoreGcmPushListenerService.class.getSimpleName())) {
                try {
                    UserConnectionFragment userConnectionFragment = (UserConnectionFragment) getSupportFragmentManager().findFragmentById(R.id.connection_container);
                    if (userConnectionFragment != null) {
                        userConnectionFragment.increamentChatCount();
                    }
                } catch (ClassCastException ex) {
                    Logger.error(TAG, "Error while casting", ex);
                }
            }
        }
    }

    /**
     * Each tick from ChatCounterService can lead to a REQ_CHAT_COUNTER request, which updates the
     * count directly on the connection fragment.
     */
    private class ChatCounterReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ChatCounterService.class.getSimpleName())) {
                Logger.info(TAG, "Received received for chat count");
                // The counter is requested only when a non-empty qb_token preference is stored.
                if (!StringUtils.isNullOrEmpty(SharedPrefHandler.getInstance(HomeActivity.this).getString("qb_token"))) {
                    getData(NetworkAPI.REQ_CHAT_COUNTER);
                    Logger.info(TAG, "token not null");
                }
            }
        }
    }

    /**
     * On the discover tab the message goes to the listing fragment as a pop-up. A
     * ClassCastException is logged when the container holds another fragment. On any other tab a
     * dialog offers to switch to the discover tab.
     */
    private void showDiscoverAlert(Intent intent) {
        String message = intent.getStringExtra("message");
        FragmentManager fm = getSupportFragmentManager();
        // The tab check uses host without a null check, so this needs the tab host that onCreate
        // found.
        if (host.getCurrentTab() == DISCOVER_TAB) {
            try {
                DiscoverListingFragment discoverListingFragment = (DiscoverListingFragment) fm.findFragmentById(R.id.container);
                if (discoverListingFragment != null) {
                    discoverListingFragment.showPopUpNotification(message);
                }
            } catch (ClassCastException ex) {
                Logger.error(TAG, ex);
            }
        } else {
            new AlertDialog.Builder(this).setTitle(getString(R.string.alert_title)).setMessage(message)
                    .setNegativeButton(getText(R.string.dialog_cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    host.setCurrentTab(DISCOVER_TAB);
                }
            }).show();
        }
    }

    /**
     * Shows the event push message in a dialog. OK reloads the list when the event tab is already
     * showing and switches to that tab otherwise; Cancel only dismisses.
     */
    private void showEventAlert(Intent intent) {
        String message = intent.getStringExtra("message");
        FragmentManager fm = getSupportFragmentManager();

        new AlertDialog.Builder(this).setTitle(getString(R.string.alert_title)).setMessage(message)
                .setNegativeButton(getText(R.string.dialog_cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
                // On the event tab the list is reloaded directly instead of calling setCurrentTab
                // with the same index.
                if (host.getCurrentTab() == EVENT_TAB) {
                    EventFragment eventFragment = (EventFragment) getSupportFragmentManager().findFragmentById(R.id.frg_events);
                    if (eventFragment != null) {
                        eventFragment.getEventList();
                    }
                } else {
                    host.setCurrentTab(EVENT_TAB);
                }

            }
        }).show();
    }

    /**
     * Shows the check-in push message. OK opens SetStatusActivity.
     */
    private void showGcmCheckinAlert(Intent intent) {
        String message = intent.getStringExtra("message");

        AlertDialog alert = new AlertDialog.Builder(HomeActivity.this).create();
        alert.setTitle(getString(R.string.app_name));
        alert.setMessage(message);

        alert.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(HomeActivity.this, SetStatusActivity.class));
            }
        });
        alert.show();
    }

    /**
     * Returns whether READ_CALENDAR is already granted. When it is not, it starts a request, first
     * showing an explanation dialog if the platform says a rationale is due. The final answer
     * arrives later in onRequestPermissionsResult.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public boolean checkPermission() {

        // Below Android 6.0 permissions are granted at install time, so true is returned without a
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasReadCalendarPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALENDAR);
            if (hasReadCalendarPermission != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.READ_CALENDAR)) {

                    android.app.AlertDialog.Builder alertBuilder = new android.app.AlertDialog.Builder(HomeActivity.this);
                    alertBuilder.setCancelable(true);
                    alertBuilder.setTitle("Permission necessary");
                    alertBuilder.setMessage("Read calendar permission is necessary to write event!!!");
                    alertBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(HomeActivity.this,
                                    new String[]{Manifest.permission.READ_CALENDAR},
                                    MY_PERMISSIONS_REQUEST_READ_CALENDAR);
                        }
                    });
                    android.app.AlertDialog alert = alertBuilder.create();
                    alert.show();
                } else {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.READ_CALENDAR},
                            MY_PERMISSIONS_REQUEST_READ_CALENDAR);
                }
                // false means the calendar clean-up must wait for the permission result; the
                // caller does not try again by itself.
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Only the calendar request code is acted on. An empty grantResults, which the platform
     * delivers when the request is interrupted, counts as a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_CALENDAR: {
                // On a grant the calendar clean-up runs with the current mEventId, the id stored
                // by the last eventCancelClick.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    readCalenderEvent();
                }
                return;
            }
        }
    }

    /**
     * Looks up the calendar entry stored for mEventId. When one exists, it is removed from the
     * device calendar and then its mapping row is deleted; a null lookup does nothing.
     */
    public void readCalenderEvent() {
        EventCalenderTable eventCalenderTable = EventCalenderTable.getInstance();
        String CalenderEventId = eventCalenderTable.getCalenderEventId(mEventId);
        if (CalenderEventId != null) {
            CalendarHelper.deleteEvent(this, CalenderEventId);
            eventCalenderTable.delete(mEventId);
        }
    }

    /**
     * Entry point for the version check; the connection tab listener also calls it when the
     * version_hit_cache flag is set.
     */
    @Override
    public void requestVersion() {
        getData(NetworkAPI.REQ_CACHE_VERSION);
    }

    /**
     * Found by its simple class name as the tag; nothing happens when the fragment is absent.
     */
    public void sendDataToCodeOfConductFragment(CodeOfConductResponse codeOfConductResponse, int REQ_TYPE) {
        FragmentManager fm = getSupportFragmentManager();
        CodeOfConductFragment codeOfConductFragment = (CodeOfConductFragment) fm.findFragmentByTag(CodeOfConductFragment.class.getSimpleName());
        if (codeOfConductFragment != null)
            codeOfConductFragment.updateResponseToUI(codeOfConductResponse, REQ_TYPE);
    }

    /**
     * Fetches only when the iod_code version says UPDATE_REQUIRED. Otherwise this method delivers
     * nothing and does not read code_of_conduct_file.
     */
    @Override
    public void getCodeOfConductData(){
        int iodCode = mCacheVersionHandler.getVersionTypeValue("iod_code");
        Logger.info(TAG, "getCodeOfConductData-->>" + iodCode);
        if(iodCode == AppConstant.UPDATE_REQUIRED){
            getData(NetworkAPI.REQ_CODE_OF_CONDUCT);
        }
    }
}
