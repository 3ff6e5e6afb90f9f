/*
 * Shows one speaker's name in the toolbar title, with the designation, bio and picture below. The
 * speaker comes from a speaker Datum passed in the arguments under "speaker_item". The view is
 * inflated and bound only once. updateDetails runs on every onCreateView, so a reused view gets
 * the current argument. The back arrow pops the fragment through IODBaseActivity.
 */
package com.torvino.ui.fragment.Event;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvino.R;
import com.torvino.Response.event.speaker.Datum;
import com.torvino.ui.activity.IODBaseActivity;
import com.torvino.ui.fragment.IODBaseFragment;
import com.pelvarel.utils.StringUtils;
import com.squareup.picasso.Picasso;

public class SpeakerDeatilsFragment extends IODBaseFragment
{
    private View   mView;
    private Toolbar         mToolbar;
    private TextView        mTextTitle;
    private ImageView       mImageViewBack,mSpeakerImage;
    private TextView        mSpeakerBio,mSpeakerDesignation;
    private Datum  mSpeakerData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mSpeakerData = getArguments().getParcelable("speaker_item");
        if (mView == null)
        {
            mView = inflater.inflate(R.layout.speaker_deatils_fragment, container, false);
            initLayout(mView);
        }
        updateDetails(mSpeakerData);
        return mView;
    }

    @Override
    protected void initLayout(View view)
    {
        mToolbar = (Toolbar) view.findViewById(R.id.toolbarcustome);
        mTextTitle = (TextView) mToolbar.findViewById(R.id.toolbar_title);
        mImageViewBack = (ImageView) mToolbar.findViewById(R.id.toolbar_image);

        // The speaker image is looked up in the toolbar, not the body, and shows the placeholder
        // until a picture loads.
        mSpeakerImage = (ImageView) mToolbar.findViewById(R.id.speaker_image);
        mSpeakerBio = (TextView) view.findViewById(R.id.speaker_bio);
        mSpeakerDesignation = (TextView) view.findViewById(R.id.speaker_destination);
        mSpeakerImage.setVisibility(View.VISIBLE);
        mSpeakerImage.setImageResource(R.mipmap.speaker_placeholder);

        Drawable upArrow = getActivity().getResources().getDrawable(R.mipmap.arrow);
        mImageViewBack.setBackground(upArrow);
        mImageViewBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ((IODBaseActivity) getActivity()).popFragment();
            }
        });
    }

    private void updateDetails(Datum speakerData)
    {
        // With no speaker data the placeholder and the layout's own texts stay.
        if (speakerData != null)
        {
            // Each field is set only when non-empty, so on a reused view an empty field keeps the
            // earlier speaker's text.
            if (!StringUtils.isNullOrEmpty(speakerData.getName()))
                mTextTitle.setText(speakerData.getName());

            if (!StringUtils.isNullOrEmpty(speakerData.getPost()))
                mSpeakerDesignation.setText(speakerData.getPost());

            if (!StringUtils.isNullOrEmpty(speakerData.getDescription()))
                mSpeakerBio.setText(speakerData.getDescription());

            // Picasso loads the picture URL in the background, showing the placeholder while
            // loading and again if the load fails.
            if (!StringUtils.isNullOrEmpty(speakerData.getPic()))

                Picasso.with(getActivity()).load(speakerData.getPic()).error(R.mipmap.speaker_placeholder).placeholder(R.mipmap.speaker_placeholder)
                        .into(mSpeakerImage);
        }
    }
}
