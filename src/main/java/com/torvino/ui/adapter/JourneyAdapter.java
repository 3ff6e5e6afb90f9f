/*
 * Builds a six-page onboarding pager with a greeting page first, four full-screen drawable images
 * in the middle and a closing page last. The first and last pages are inflated once in the
 * constructor, and the same View instances are added to and removed from the container as the
 * pager scrolls. Middle pages are new ImageViews filled by Picasso from the drawable ids in
 * journeyImages. The closing page's button opens UserJourneyWizardActivity and finishes the
 * hosting activity. The constructor casts its argument to UserJourneyActivity, so passing any
 * other Activity throws ClassCastException.
 */
package com.torvino.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvino.R;
import com.torvino.ui.activity.UserJourneyActivity;
import com.torvino.ui.activity.UserJourneyWizardActivity;
import com.torvino.util.handler.SharedPrefHandler;
import com.squareup.picasso.Picasso;

public class JourneyAdapter extends PagerAdapter {
    private Activity mContext;
    private View mStartView, mEndView;
    /**
     * Its length sets the page count (6). The first and last entries are layout ids and are never
     * loaded by Picasso, because instantiateItem handles positions 0 and 5 before it indexes the
     * array.
     */
    private int[] journeyImages = {R.layout.fragment_user_journey, R.drawable.connection_image,
            R.drawable.discover_image, R.drawable.event_image, R.drawable.profile_images
            , R.layout.fragment_user_jounrey_end};


    private TextView mUserName, mUserNameEnd;

    public JourneyAdapter(Activity context) {
        mContext = (UserJourneyActivity) context;

        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mStartView = layoutInflater.inflate(R.layout.fragment_user_journey, null);
        mUserName = (TextView) mStartView.findViewById(R.id.text_user_name);
        // The greeting formats the logged-in user's name, read from shared preferences under
        // "user_loged_in_name", into the text_journey string resource.
        mUserName.setText(String.format(mContext.getString(R.string.text_journey), SharedPrefHandler.getInstance(mContext).getString("user_loged_in_name")));

        mEndView = layoutInflater.inflate(R.layout.fragment_user_jounrey_end, null);
        mEndView.findViewById(R.id.button_lets_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext, UserJourneyWizardActivity.class);
                mContext.startActivity(intent);
                // Finishing the onboarding activity means pressing Back from the wizard does not
                // return to these pages.
                mContext.finish();
            }
        });

    }

    @Override
    public int getCount() {
        return journeyImages.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        if (view instanceof ImageView) {
            return view == object;
        } else {
            return view == object;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View view = null;

        // Middle positions map straight to array entries. For example, position 3 loads
        // R.drawable.event_image.
        if (position == 0) {
            // The start and end pages are single views. A View that already has a parent cannot be
            // added again, so destroyItem must remove them before the pager can instantiate them a
            // second time.
            container.addView(mStartView);
            view = mStartView;
        } else if (position == (journeyImages.length - 1)) {
            container.addView(mEndView);
            view = mEndView;
        } else {
            // Image pages are not cached. Each call creates a fresh ImageView that fills the
            // container.
            view = new ImageView(mContext);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            Picasso.with(mContext)
                    .load(journeyImages[position])
                    .fit()
                    .into((ImageView) view);

            container.addView(view);
        }

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (position == 0 && position == journeyImages.length - 1) {
            container.removeView((View) object);
        } else {
            container.removeView((View) object);
        }
    }


}
