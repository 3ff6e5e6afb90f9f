/*
 * Shows the onboarding journey as a ViewPager of JourneyAdapter pages, with a circle indicator
 * bound to it. Page changes set the visibility and text color of the skip label. Tapping skip
 * opens UserJourneyWizardActivity and finishes this screen.
 */
package com.torvino.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.torvino.R;
import com.torvino.ui.adapter.JourneyAdapter;
import com.torvino.ui.widget.CirclePageIndicator;

public class UserJourneyActivity extends IODBaseActivity implements View.OnClickListener {

    private TextView mSkip;
    private ViewPager mJourneyView;
    private CirclePageIndicator pageIndecator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window features are set before setContentView, where requestWindowFeature has to be
        // called.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_user_journey);
        mSkip = (TextView) findViewById(R.id.txt_skip);
        mSkip.setOnClickListener(this);
        mJourneyView = (ViewPager) findViewById(R.id.pager);
        JourneyAdapter adapter = new JourneyAdapter(this);
        mJourneyView.setAdapter(adapter);
        pageIndecator = (CirclePageIndicator) findViewById(R.id.indicator);
        pageIndecator.setRadius(9);
        // The indicator is bound to the pager before the page-change listener is registered on it.
        pageIndecator.setViewPager(mJourneyView);
        mJourneyView.getCurrentItem();
        // The listener is set through the indicator and not the pager itself.
        pageIndecator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
                // Page index 5 hides the skip label; every other index shows it again.
                if (i == 5) {
                    hideSkipAndDots();
                } else {
                    showSKipAndDots();
                }

                // Pages 1 to 4 get a white skip label; any other index, such as 0 or 5, gets
                // black.
                if(i == 1 || i == 2 || i == 3|| i == 4){
                    mSkip.setTextColor(getResources().getColor(R.color.white));
                }
                else {
                    mSkip.setTextColor(getResources().getColor(R.color.black));
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void updateUi(boolean success, int reqType, Object data) {

    }

    @Override
    public void getData(int action) {

    }

    @Override
    protected void initLayout() {

    }

    @Override
    protected void onTaskComplete() {

    }

    /**
     * The indicator stays visible in both helpers; only the skip label's visibility differs.
     */
    public void hideSkipAndDots() {
        mSkip.setVisibility(View.GONE);
        pageIndecator.setVisibility(View.VISIBLE);
    }

    public void showSKipAndDots() {
        mSkip.setVisibility(View.VISIBLE);
        pageIndecator.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_skip:
                // Finishing means back from the wizard does not land on the journey again.
                startActivity(new Intent(this, UserJourneyWizardActivity.class));
                finish();
                break;
        }
    }
}
