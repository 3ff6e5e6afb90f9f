/*
 * Hosts a two-button bar that swaps ProfileFragment and QRCodeFragment inside the
 * container_profile_event frame. Each switch recolors the two buttons through setBtnSelection and
 * asks the host IODBaseActivity to replace the child fragment with a new instance. Taps on the
 * buttons and the public onProfileTabSelect and onCheckInTabSelect methods follow the same path.
 * The check-in method also calls HomeActivity.setProfileTabVisibility(true), so the host must be a
 * HomeActivity for that call. The view is inflated once and reused.
 */
package com.torvino.ui.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torvino.R;
import com.torvino.ui.activity.HomeActivity;
import com.torvino.ui.activity.IODBaseActivity;

public class ProfileTabFragment extends IODBaseFragment implements View.OnClickListener{

    private static final String TAG = "ProfileTabFragment";
    private static final int PROFILE_INDEX = 0;
    private static final int QR_CODE_INDEX = 1;
    /**
     * Public field holding the btn_profile_tab view found in initLayout.
     */
    public View mTabView;
    private TabLayout tabLayout;
    private FrameLayout container;

    private View mView;

    private boolean mCurrentTabSelect = false;

    private TextView mBtnMyProfile;
    private TextView mBtnCheckIn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated only on the first call. Later calls return the cached view, so initLayout does
        // not attach the listeners twice.
        if (mView == null) {
            mView = inflater.inflate(R.layout.profile_tab_fragment, container, false);
            initLayout(mView);
        }
        return mView;
    }

    @Override
    protected void initLayout(View view) {
        mTabView = view.findViewById(R.id.btn_profile_tab);

        mBtnMyProfile = (TextView) view.findViewById(R.id.txt_my_profile);
        mBtnCheckIn = (TextView) view.findViewById(R.id.txt_check_in);
        mBtnMyProfile.setOnClickListener(this);
        mBtnCheckIn.setOnClickListener(this);

        // The FrameLayout whose id each replaceFragment call targets.
        this.container = (FrameLayout) view.findViewById(R.id.container_profile_event);
    }

    public void onProfileTabSelect() {
        setBtnSelection(true);
        ((IODBaseActivity) getActivity()).replaceFragment(new ProfileFragment(),
                R.id.container_profile_event, null, false, false, 0);
    }

    public void onCheckInTabSelect() {
        ((HomeActivity) getActivity()).setProfileTabVisibility(true);
        setBtnSelection(false);
        ((IODBaseActivity) getActivity()).replaceFragment(new QRCodeFragment(),
                R.id.container_profile_event, null, false, false, 0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_my_profile:
                setBtnSelection(true);
                ((IODBaseActivity) getActivity()).replaceFragment(new ProfileFragment(),
                        R.id.container_profile_event, null, false, false, 0);
                break;

            case R.id.txt_check_in:
                setBtnSelection(false);
                ((IODBaseActivity) getActivity()).replaceFragment(new QRCodeFragment(),
                        R.id.container_profile_event, null, false, false, 0);
                break;
        }
    }

    /**
     * Passing true gives My Profile profile_btn_selected and Check In profile_btn_unselected;
     * false swaps the two colors. Exactly one button ever shows as selected.
     */
    private void setBtnSelection(boolean isMyProfile) {
        if(isMyProfile) {
            mBtnMyProfile.setBackgroundResource(R.color.profile_btn_selected);
            mBtnCheckIn.setBackgroundResource(R.color.profile_btn_unselected);
        } else {
            mBtnMyProfile.setBackgroundResource(R.color.profile_btn_unselected);
            mBtnCheckIn.setBackgroundResource(R.color.profile_btn_selected);
        }
    }

}
