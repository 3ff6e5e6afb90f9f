package com.torvino.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.torvino.ui.fragment.ChatFragment;
import com.torvino.ui.fragment.IODBaseFragment;
import com.torvino.ui.fragment.PathFinderFragment;
import com.torvino.ui.fragment.UserConnectionFragment;
import com.torvino.ui.fragment.UserDirectoryFragment;

/**
 * Four tabs in fixed order: connections, chat, directory, pathfinder.
 */
public class ConnectionPagerAdapter extends FragmentPagerAdapter {

    /**
     * Must match the cases in getItem. A position with no case returns null.
     */
    final int PAGE_COUNT = 4;

    public ConnectionPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when it holds no fragment for that position, so
        // each tab's fragment is created once and then reused.
        IODBaseFragment fragment = null;
        switch (position) {
            case 0:
                fragment = new UserConnectionFragment();
                break;

            case 1:
                fragment = new ChatFragment();
                // ChatFragment reads "chat_data" from its arguments: none yet, it asks on resume.
                fragment.setArguments(new Bundle());
                break;

            case 2:
                fragment = new UserDirectoryFragment();
                break;

            case 3:
                fragment = new PathFinderFragment();
                break;


        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }

}
