/*
 * Reports a fixed count of four pages to a support-library FragmentPagerAdapter and keeps the
 * EventFragment passed to its constructor, next to four tab labels.
 */
package com.torvino.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.torvino.ui.fragment.EventFragment;

public class EventPagerAdapter extends FragmentPagerAdapter {
    /**
     * getCount returns this fixed number, whatever tabTitles or any data holds.
     */
    final int PAGE_COUNT = 4;

    private EventFragment mEventFragment;

    private String tabTitles[] = new String[]{"Tab1", "Tab2", "Tab3", "Tab4"};

    public EventPagerAdapter(FragmentManager fm, EventFragment eventFragment) {
        super(fm);
        mEventFragment = eventFragment;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public Fragment getItem(int position) {
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }
}
