/*
 * Shows one code of conduct entry under a fixed toolbar title, with the entry's heading and text
 * taken from intent extras.
 */
package com.torvino.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvino.R;

public class CodeOfConductDescActivity extends Activity {

    private Toolbar mToolbar;
    private TextView mTextTitle;
    private ImageView mImageView;
    private TextView mTextSubTitle;
    private TextView mTextDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.code_of_conduct_desc_fragment);
        initLayout(findViewById(android.R.id.content));
    }
    /**
     * Looks views up in the activity window, not in contentView; the toolbar image acts as a back
     * button that finishes the activity. The intent must carry extras, and a missing title or
     * description key leaves that text empty.
     */
    protected void initLayout(View contentView) {
        mToolbar = (Toolbar) findViewById(R.id.toolbarcustome);
        mTextTitle = (TextView) findViewById(R.id.toolbar_title);
        mTextTitle.setText(getString(R.string.code_of_conduct_title));
        mImageView = (ImageView) mToolbar.findViewById(R.id.toolbar_image);
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CodeOfConductDescActivity.this.finish();
            }
        });
        mTextSubTitle = (TextView) findViewById(R.id.txt_title);
        mTextDesc = (TextView) findViewById(R.id.txt_desc);
        String title = getIntent().getExtras().getString("code_of_conduct_title");
        String desc = getIntent().getExtras().getString("code_of_conduct_description");
        mTextSubTitle.setText(title);
        mTextDesc.setText(desc);
    }
}
