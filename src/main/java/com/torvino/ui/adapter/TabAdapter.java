package com.torvino.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.torvino.ui.fragment.ConnectionFragment;
import com.torvino.ui.fragment.DiscoverInterestFragment;
import com.torvino.ui.fragment.EventFragment;
import com.torvino.ui.fragment.IODBaseFragment;
import com.torvino.ui.fragment.ProfileFragment;

/**
 * Builds the four main tab fragments, and getCount always reports four.
 */
@Deprecated
public class TabAdapter extends FragmentStatePagerAdapter {

    final int PAGE_COUNT = 4;
    private int mNumOfTabs;

    public TabAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    /**
     * A new fragment is created on each call. The state pager saves and restores fragment state
     * itself.
     */
    @Override
    public Fragment getItem(int position) {
        IODBaseFragment fragment = null;
        // Case order sets tab order: connections, interests, events, profile. Any other position
        // returns null.
        switch (position) {
            case 0:
                ConnectionFragment tab1 = new ConnectionFragment();
                fragment = tab1;
                break;
            case 1:
                DiscoverInterestFragment tab2 = new DiscoverInterestFragment();
                fragment = tab2;
                break;
            case 2:
                EventFragment tab3 = new EventFragment();
                fragment = tab3;
                break;
            case 3:
                ProfileFragment tab4 = new ProfileFragment();
                fragment = tab4;
                break;
        }


        return fragment;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
}
