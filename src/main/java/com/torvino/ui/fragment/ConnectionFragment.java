/*
 * Hosts the connection screens in a tabbed ViewPager. A separate container, connection_container,
 * holds UserConnectionFragment for the first tab and is shown only while page 0 is selected. Each
 * tab gets a custom icon view taken by tab index from imageResId. At index 3 the icon is the
 * pathfinder's circular profile picture, read from PathFinderTable, and setPathfinderTabIcon
 * updates that picture later. Selecting page 3 asks the pathfinder page, if it already exists, to
 * call its API. getView is overridden to return the pager rather than the root view.
 */
package com.torvino.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torvino.R;
import com.torvino.Response.pathfinder.PathFinderResponse;
import com.torvino.database.PathFinderTable;
import com.torvino.ui.activity.IODBaseActivity;
import com.torvino.ui.adapter.ConnectionPagerAdapter;
import com.torvino.ui.widget.CircleTransform;
import com.torvino.util.AppUtil;
import com.squareup.picasso.Picasso;

/***
 * ConnectionFragment screen
 */
public class ConnectionFragment extends IODBaseFragment {

    private static final String TAG = "ConnectionFragment";
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private View mView;

    /**
     * Tab icons by tab index. Entry 3 is the fallback when no pathfinder picture is available.
     */
    private int[] imageResId = {
            R.mipmap.tab_logo_default,
            R.mipmap.chat_default,
            R.mipmap.user_dir_default,
            R.mipmap.user
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The root view is reused, but initLayout runs on every call. Each time, the child fragment is
     * replaced, a new page listener is added and the tab icons are rebuilt.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_connection, container, false);
        }
        initLayout(mView);
        return mView;
    }

    @Override
    protected void initLayout(View view) {
        ((IODBaseActivity) getActivity()).replaceFragment(new UserConnectionFragment(), R.id.connection_container, null, false, false, 0);
        mTabLayout = (TabLayout) view.findViewById(R.id.sliding_tabs);
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // The adapter uses this fragment's FragmentManager, so its pages are found with
        // getFragmentManager in onPageSelected.
        mViewPager.setAdapter(new ConnectionPagerAdapter(getFragmentManager()));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // connection_container lies over the pager: it is the first page's place, and
                // hides the pager while that page is selected.
                mView.findViewById(R.id.connection_container).setVisibility(position == 0 ? View.VISIBLE : View.GONE);
                switch (position) {
                    case 3:
                        // Pager fragments are looked up by the tag made from the pager's id and
                        // the page position. A page that has not been created yet gives null and
                        // is skipped.
                        PathFinderFragment pathFinderFragment = (PathFinderFragment) getFragmentManager()
                                .findFragmentByTag(AppUtil.makeFragmentName(R.id.viewpager, position));
                        if (pathFinderFragment != null) pathFinderFragment.callAPI();
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mTabLayout.setupWithViewPager(mViewPager);
        // The icons are set after setupWithViewPager, because that call creates the tabs that
        // receive the custom views.
        setTabIcon(mTabLayout.getTabCount());
    }

    /**
     * Inflates one custom view per tab and picks its icon from imageResId by the same index.
     */
    private void setTabIcon(int length) {
        for (int index = 0; index < length; index++) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.tab_indicator, null);
            // the last tab shows the pathfinder's profile picture
            if (index == 3) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.pathfinder_tab_icon, null);
                PathFinderTable pathFinderTable = PathFinderTable.getInstance();
                PathFinderResponse pathFinderResponse = pathFinderTable.getPathFinderInfo();
                // A null response, a null picture or one of blanks falls back to the bundled icon.
                if (pathFinderResponse == null || pathFinderResponse.getData().getProfilePic() == null || pathFinderResponse.getData().getProfilePic().trim().length() == 0) {
                    ((ImageView) view.findViewById(R.id.pathfinder_tabicon)).setImageResource(imageResId[index]);
                    Picasso.with(getActivity()).load(imageResId[index]).transform(new CircleTransform()).into(((ImageView) view.findViewById(R.id.pathfinder_tabicon)));
                } else {
                    Picasso.with(getActivity()).load(pathFinderResponse.getData().getProfilePic())
                            .transform(new CircleTransform()).fit().centerCrop().placeholder(R.mipmap.user_profile_icon).into(((ImageView) view.findViewById(R.id.pathfinder_tabicon)));
                }
                // The last tab hides its trailing divider. The pathfinder layout names it
                // divider1, and the plain one names it divider.
                if (index == length - 1) {
                    view.findViewById(R.id.divider1).setVisibility(View.GONE);
                }
                mTabLayout.getTabAt(index).setCustomView(view);
            } else {
                ((ImageView) view.findViewById(R.id.iv_tab)).setImageResource(imageResId[index]);
                if (index == length - 1) {
                    view.findViewById(R.id.divider).setVisibility(View.GONE);
                }
                mTabLayout.getTabAt(index).setCustomView(view);
            }

        }
    }


    /**
     * The index must point at a tab whose custom view is the pathfinder layout, which is index 3
     * as built in setTabIcon. A null or blank picture leaves the current image unchanged.
     */
    public void setPathfinderTabIcon(PathFinderResponse pathFinderResponse, int index) {
        View view = mTabLayout.getTabAt(index).getCustomView();
        if (pathFinderResponse.getData().getProfilePic() != null && pathFinderResponse.getData().getProfilePic().trim().length() != 0) {
            Picasso.with(getActivity()).load(pathFinderResponse.getData().getProfilePic())
                    .transform(new CircleTransform()).fit().centerCrop().placeholder(R.mipmap.user_profile_icon).into(((ImageView) view.findViewById(R.id.pathfinder_tabicon)));
        }
    }


    /**
     * Callers of getView receive the pager instead of the inflated root view.
     */
    @Override
    public ViewPager getView() {
        return mViewPager;
    }


    /**
     * set the default tab position
     *
     * @throws NullPointerException
     */
    public void setDefaultTab(int tabIndex) throws NullPointerException {
        // Switching pages this way runs onPageSelected when the page changes, so the container
        // visibility and the page-3 refresh follow.
        mViewPager.setCurrentItem(tabIndex);
    }


}
