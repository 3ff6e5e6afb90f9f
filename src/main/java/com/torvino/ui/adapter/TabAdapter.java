/*
 * Marked @Deprecated, this FragmentStatePagerAdapter supplies four top-level tab fragments in
 * fixed order. getItem builds a new fragment instance on each call. The state adapter saves the
 * state of pages it destroys and restores it when they are built again.
 */
package com.torvino.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.torvino.ui.fragment.ConnectionFragment;
import com.torvino.ui.fragment.DiscoverInterestFragment;
import com.torvino.ui.fragment.EventFragment;
import com.torvino.ui.fragment.IODBaseFragment;
import com.torvino.ui.fragment.ProfileFragment;

@Deprecated
public class TabAdapter extends FragmentStatePagerAdapter {

    /**
     * getCount reports this fixed four, matching the four switch cases, so the pager only asks for
     * positions 0 to 3.
     */
    final int PAGE_COUNT = 4;
    private int mNumOfTabs;

    public TabAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        IODBaseFragment fragment = null;
        // Order: 0 ConnectionFragment, 1 DiscoverInterestFragment, 2 EventFragment, 3
        // ProfileFragment. Any other position leaves fragment null.
        switch (position) {
            case 0:
                fragment = new ConnectionFragment();
                break;
            case 1:
                fragment = new DiscoverInterestFragment();
                break;
            case 2:
                fragment = new EventFragment();
                break;
            case 3:
                fragment = new ProfileFragment();
                break;
        }


        return fragment;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
}
