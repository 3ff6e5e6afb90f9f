package com.torvino.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvino.R;
import com.torvino.Response.CacheGroupUpdatedData;
import com.torvino.Response.CacheUserUpdatedData;
import com.torvino.Response.cacheInvitedata.CacheInviteData;
import com.torvino.Response.cacheInvitedata.Deleted;
import com.torvino.Response.cacheInvitedata.Updated;
import com.torvino.Response.pathfinder.PathFinderResponse;
import com.torvino.database.CacheGroupDataTable;
import com.torvino.database.CacheInviteDataTable;
import com.torvino.database.CacheUserDataTable;
import com.torvino.entity.ChatResponse;
import com.torvino.entity.ConnectionsGroupsData;
import com.torvino.ui.activity.HomeActivity;
import com.torvino.ui.activity.IODBaseActivity;
import com.torvino.ui.adapter.UserConnectionAdapter;
import com.torvino.ui.widget.SimpleDividerItemDecoration;
import com.torvino.util.AppUtil;
import com.torvino.util.Logger;
import com.torvino.util.handler.CacheUserDataListener;
import com.torvino.util.handler.SharedPrefHandler;
import com.pelvarel.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The Connections tab's own page: the user's connections and groups from the local cache, under
 * two badges, pending invitations and unread chats. Tapping the chat badge asks the host for the
 * chat list, which comes back through chatResponse and opens in connection_container; tapping the
 * invitation badge opens the directory there, whose first section lists the invitations. The host
 * activity must implement NetworkCallable.
 */
public class UserConnectionFragment extends IODBaseFragment implements View.OnClickListener, CacheUserDataListener {

    private static final String TAG = "UserConnectionFragment";
    private static final String TYPE_GROUP = "group";
    /**
     * Position of PathFinderFragment in ConnectionPagerAdapter.
     */
    private static final int PATHFINDER_PAGE = 3;
    /**
     * Delay before the next version check, as the Connections tab uses.
     */
    private static final long VERSION_HIT_DELAY = 5 * 60 * 1000L;

    private View mView;
    private RecyclerView mRecyclerView;
    private TextView mTextNoData;
    private TextView mTextInviteCount;
    private TextView mTextChatCount;
    private UserConnectionAdapter mAdapter;
    private ArrayList<ConnectionsGroupsData> mConnectionList = new ArrayList<>();
    private NetworkCallable mCallable;
    private int mInviteCount = 0;
    private int mChatCount = 0;

    /**
     * Requests this page makes through its host.
     */
    public interface NetworkCallable {
        void getDataForPathFinder();

        void requestChatAPI(boolean value);

        void requestVersion();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mCallable = (NetworkCallable) context;
        } catch (ClassCastException e) {
            Logger.error(TAG, "Host must implement NetworkCallable", e);
        }
        // The host tells this page when a cache sync has been stored: the one in
        // connection_container, which it looks up, not the pager's first page hidden beneath it.
        if (context instanceof HomeActivity && getId() == R.id.connection_container) {
            ((HomeActivity) context).mCacheUserDataListener = this;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (getActivity() instanceof HomeActivity && ((HomeActivity) getActivity()).mCacheUserDataListener == this) {
            ((HomeActivity) getActivity()).mCacheUserDataListener = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_user_connection, container, false);
            initLayout(mView);
            // The answer comes back through updateResponseToUI, to the copy in connection_container
            // alone: the pager's first page beneath it asks nothing.
            if (mCallable != null && getId() == R.id.connection_container) {
                mCallable.getDataForPathFinder();
            }
        }
        return mView;
    }

    @Override
    protected void initLayout(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mTextNoData = (TextView) view.findViewById(R.id.text_no_data);
        mTextInviteCount = (TextView) view.findViewById(R.id.txt_invite_count);
        mTextChatCount = (TextView) view.findViewById(R.id.txt_chat_count);
        view.findViewById(R.id.layout_invite).setOnClickListener(this);
        view.findViewById(R.id.layout_chat).setOnClickListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        mAdapter = new UserConnectionAdapter(mConnectionList, getActivity());
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The Connections tab is usually the first one shown, and the tab listener does not run
        // for it: the cache versions are checked here under the same flag.
        SharedPrefHandler prefHandler = SharedPrefHandler.getInstance(getActivity());
        if (prefHandler.getBoolean("version_hit_cache") && mCallable != null) {
            prefHandler.putBoolean("version_hit_cache", false);
            mCallable.requestVersion();
            AppUtil.startTimer(getActivity(), VERSION_HIT_DELAY);
        }
        loadConnections();
        countInvite();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_chat:
                // false: the answer is for this page, see chatResponse.
                if (mCallable != null) {
                    mCallable.requestChatAPI(false);
                }
                break;
            case R.id.layout_invite:
                ((IODBaseActivity) getActivity()).replaceFragment(new UserDirectoryFragment(), R.id.connection_container, null, true, true, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds the list from the cache: connected members first, then the groups the user
     * belongs to.
     */
    private void loadConnections() {
        if (mAdapter == null) {
            return;
        }
        mConnectionList.clear();

        CacheUserDataTable cacheUserDataTable = CacheUserDataTable.getInstance();
        ArrayList<CacheUserUpdatedData> connections = cacheUserDataTable.getConnectionsData();
        for (CacheUserUpdatedData user : connections) {
            ConnectionsGroupsData data = new ConnectionsGroupsData();
            data.setId(user.getUid());
            data.setName(user.getFirstName() + " " + user.getLastName());
            data.setPosition(user.getJobTitle());
            data.setCompany(user.getCompany());
            data.setType(user.getType());
            data.setIcon(user.getProfilePic());
            data.setToGet(user.getToGet());
            data.setToGive(user.getToGive());
            data.setBio(user.getBio());
            data.setChatId(user.getChatId());
            data.setStatusIcon(user.getStatusIcon());
            data.setStatusLimit(user.getStatusLimit());
            // A status shows until its limit, given in epoch seconds.
            data.setStatusIconVisible(user.getStatusLimit() != null
                    && user.getStatusLimit() * 1000L > System.currentTimeMillis());
            mConnectionList.add(data);
        }

        ArrayList<CacheGroupUpdatedData> groups = CacheGroupDataTable.getInstance().getMyGroupData();
        for (CacheGroupUpdatedData group : groups) {
            ConnectionsGroupsData data = new ConnectionsGroupsData();
            // A group chat is the QuickBlox dialog of the group, its members' chat ids the
            // occupants.
            data.setId(group.getQuickbloxGid());
            data.setName(group.getName());
            data.setType(TYPE_GROUP);
            data.setGroupType(group.getType());
            data.setIcon(group.getIcon());
            data.setXmppRoomJid(group.getQuickbloxXmppRoomJid());
            data.setOccupantsIds(cacheUserDataTable.getChatIdForUsers(group.getMembers()));
            mConnectionList.add(data);
        }
        Logger.info(TAG, "loadConnections-->" + connections.size() + " connections, " + groups.size() + " groups");

        mAdapter.notifyDataSetChanged();
        if (mConnectionList.isEmpty()) {
            mTextNoData.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mTextNoData.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Counts the pending invitations in the cache: the ones whose sender is a cached user and
     * which have not been withdrawn.
     */
    public void countInvite() {
        int count = 0;
        CacheInviteData cacheInviteData = CacheInviteDataTable.getInstance().getInviteData();
        if (cacheInviteData != null && cacheInviteData.getData() != null) {
            List<String> deletedFrom = new ArrayList<>();
            for (Deleted deleted : cacheInviteData.getData().getDeleted()) {
                deletedFrom.add(deleted.getFrom());
            }
            CacheUserDataTable cacheUserDataTable = CacheUserDataTable.getInstance();
            for (Updated updated : cacheInviteData.getData().getUpdated()) {
                String from = updated.getFrom();
                if (!StringUtils.isNullOrEmpty(from) && !deletedFrom.contains(from)
                        && cacheUserDataTable.getInviteData(from) != null) {
                    count++;
                }
            }
        }
        mInviteCount = count;
        showCount(mTextInviteCount, mInviteCount);
    }

    /**
     * One more invitation, announced by a push.
     */
    public void incrementCounter() {
        mInviteCount++;
        showCount(mTextInviteCount, mInviteCount);
    }

    /**
     * The number of unread chat messages.
     */
    public void setChatCount(Integer total) {
        mChatCount = total != null ? total : 0;
        showCount(mTextChatCount, mChatCount);
    }

    /**
     * One more unread chat message, announced by a push.
     */
    public void increamentChatCount() {
        mChatCount++;
        showCount(mTextChatCount, mChatCount);
    }

    /**
     * A badge is hidden at 0; above 99 it shows R.string.invite_count.
     */
    private void showCount(TextView badge, int count) {
        if (badge == null || !isAdded()) {
            return;
        }
        if (count > 0) {
            badge.setVisibility(View.VISIBLE);
            if (count > 99) {
                badge.setText(getString(R.string.invite_count));
            } else {
                badge.setText(String.valueOf(count));
            }
        } else {
            badge.setVisibility(View.GONE);
        }
    }

    /**
     * The chat list asked for from the chat badge: it opens in connection_container, and back
     * returns here.
     */
    public void chatResponse(ChatResponse chatResponse) {
        if (!isAdded()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("chat_data", chatResponse);
        ((IODBaseActivity) getActivity()).replaceFragment(new ChatFragment(), R.id.connection_container, bundle, true, true, 0);
    }

    /**
     * The pathfinder answer goes to the pathfinder page of the connection pager, when that page
     * has been created, and to its tab icon.
     */
    public void updateResponseToUI(PathFinderResponse pathFinderResponse) {
        if (pathFinderResponse == null || pathFinderResponse.getData() == null || !isAdded()) {
            return;
        }
        Fragment page = getFragmentManager().findFragmentByTag(AppUtil.makeFragmentName(R.id.viewpager, PATHFINDER_PAGE));
        if (page instanceof PathFinderFragment && page.getView() != null) {
            ((PathFinderFragment) page).updateResponseToUI(pathFinderResponse);
        }
        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).loadPathfinderIcon(pathFinderResponse);
        }
    }

    @Override
    public void onDataSuccess() {
        loadConnections();
        countInvite();
    }

    @Override
    public void onDataFailure() {
        Logger.info(TAG, "Cache sync failed, the list stays as it was");
    }
}
