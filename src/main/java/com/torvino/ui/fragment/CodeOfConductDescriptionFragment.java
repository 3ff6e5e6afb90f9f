/*
 * Shows a single code-of-conduct entry. The toolbar carries a fixed title and an image that pops
 * this fragment off the stack. The entry's title and description are read from the argument bundle
 * under "code_of_conduct_title" and "code_of_conduct_description", the keys CodeOfConductFragment
 * fills when an item is tapped.
 */
package com.torvino.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvino.R;
import com.torvino.ui.activity.IODBaseActivity;

public class CodeOfConductDescriptionFragment extends IODBaseFragment{

    private static final String TAG = "CodeOfConductDescriptionFragment";
    private Toolbar mToolbar;
    private TextView mTextTitle , mTextSubTitle , mTextDesc;
    private ImageView mImageView;
    private View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and reused on later calls.
        if (mView == null) {
            mView = inflater.inflate(R.layout.code_of_conduct_desc_fragment, container, false);
            initLayout(mView);
        }
        return mView;
    }

    @Override
    protected void initLayout(View view) {

        mToolbar = (Toolbar) view.findViewById(R.id.toolbarcustome);
        mTextTitle = (TextView) view.findViewById(R.id.toolbar_title);
        mTextTitle.setText(getString(R.string.code_of_conduct_title));
        mImageView = (ImageView) mToolbar.findViewById(R.id.toolbar_image);
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((IODBaseActivity) getActivity()).popFragment();
            }
        });

        mTextSubTitle = (TextView) view.findViewById(R.id.txt_title);
        mTextDesc = (TextView) view.findViewById(R.id.txt_desc);

        // Arguments must have been set before the view is created. Both texts come only from the
        // bundle.
        String title = getArguments().getString("code_of_conduct_title");
        String desc = getArguments().getString("code_of_conduct_description");

        mTextSubTitle.setText(title);
        mTextDesc.setText(desc);
    }

}
