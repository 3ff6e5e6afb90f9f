/*
 * Runs the Discover tab: it inflates a layout once and routes the user either to a listing or to
 * an interest picker. A category id stored in shared preferences leads to DiscoverListingFragment.
 * Without one, the host, cast to NetworkCallable in onAttach, is asked to fetch categories, and
 * onCategoryResult opens DiscoverInterestFragment with the list. The host must also be an
 * IODBaseActivity, because each navigation casts getActivity() to it.
 */
package com.torvino.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvino.R;
import com.torvino.entity.Data;
import com.torvino.ui.activity.IODBaseActivity;
import com.torvino.ui.adapter.DiscoveryInterestAdapter;
import com.torvino.util.handler.SharedPrefHandler;
import com.pelvarel.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class DiscoverFragment extends IODBaseFragment {

    private String TAG = "DiscoveryFragment";
    private RecyclerView recyclerView;
    private DiscoveryInterestAdapter mAdapter;
    private boolean isResponseActive;
    private int mServiceCount = 0;
    private ArrayList<Data> mData = new ArrayList<>();
    private int mOffset = 0;
    private int mLimit = 20;
    private View mView;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private Toolbar mToolbar;
    private DiscoverFragment.NetworkCallable mCallable;

    public interface NetworkCallable {
        void onDiscoverCategoryRequest();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // An unchecked cast, so a host that does not implement NetworkCallable throws
        // ClassCastException at attach.
        mCallable = (DiscoverFragment.NetworkCallable) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_discover, container, false);
            initLayout(mView);
        }
        return mView;
    }

    @Override
    protected void initLayout(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
    }

    // Opens the interest picker with the given categories
    public void onCategoryResult(List<Data> dataList) {

        Bundle bundle = new Bundle();
        // The raw cast requires the list passed in to be an ArrayList. The "first" flag is always
        // true here.
        bundle.putParcelableArrayList("discover_category", (ArrayList) dataList);
        bundle.putBoolean("first", true);
        ((IODBaseActivity) getActivity()).replaceFragment(new DiscoverInterestFragment(), R.id.container, bundle);
    }

    // Shows the listing if a category is saved, otherwise requests the categories
    public void onDiscoverSelect() {

        // An empty stored id counts as no category here, which triggers a category request.
        if (!StringUtils.isNullOrEmpty(SharedPrefHandler.getInstance(getActivity()).getString("discovery_category_id"))) {
            ((IODBaseActivity) getActivity()).replaceFragment(new DiscoverListingFragment(), R.id.container);
        } else {
            mCallable.onDiscoverCategoryRequest();
        }
    }

    public void getDiscoveryList() {

        // Only null is checked here, so an empty stored id still opens the listing. A different
        // replaceFragment overload is used, with a null container and two false flags.
        if (SharedPrefHandler.getInstance(getActivity()).getString("discovery_category_id") != null) {
            ((IODBaseActivity) getActivity()).replaceFragment(new DiscoverListingFragment(), null, false, false);
        } else {
            mCallable.onDiscoverCategoryRequest();
        }
    }

}
