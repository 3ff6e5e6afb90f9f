package com.pelvarel.ui.activity;

import android.support.v7.app.AppCompatActivity;

import com.pelvarel.ui.IScreen;

/**
 * Base of every screen activity: an AppCompat activity that is also an IScreen.
 */
public abstract class BaseActivity extends AppCompatActivity implements IScreen {
}
