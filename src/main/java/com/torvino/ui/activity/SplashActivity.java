package com.torvino.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.torvino.R;
import com.torvino.util.BluetoothUtil;
import com.torvino.util.handler.SharedPrefHandler;

public class SplashActivity extends IODBaseActivity {

    private static final String TAG = "SplashActivity";
    private static final int DEFAULT_WAIT = 3000;

    @Override
    protected void initLayout() {
    }

    @Override
    public void updateUi(boolean success, int reqType, Object data) {

    }


    @Override
    public void getData(int action) {
    }


    /**
     * Runs on every start. A "message" extra opens Home with chat=1; the delayed routing from
     * onCreate then opens no second Home.
     */
    @Override
    protected void onStart() {
        super.onStart();
        String message = null;
        if (getIntent() != null && getIntent().getExtras() != null) {
            message = getIntent().getExtras().getString("message");
        }
        if(message!=null) {
            Intent homeIntent = new Intent(this,HomeActivity.class);
            homeIntent.putExtra("chat",1);
            startActivity(homeIntent);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ImageView imageView = (ImageView) findViewById(R.id.imageview);

        GlideDrawableImageViewTarget imageViewTarget = new GlideDrawableImageViewTarget(imageView);

                Glide.with(SplashActivity.this).load(R.raw.iod_animation).into(imageViewTarget);

        // Bluetooth is switched on at each launch.
        BluetoothUtil.setBluetooth(true);
        SharedPrefHandler.getInstance(this).putBoolean("version_hit_cache",true);

       // After DEFAULT_WAIT (3000 ms): logged in with the wizard saved goes to Home (unless
       // onStart opened it for a message), logged in without it goes to the user journey, and
       // otherwise to Login. Finishing keeps back from returning here.
       final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (SharedPrefHandler.getInstance(SplashActivity.this).getBoolean("user_loged_in")) {
                    if (SharedPrefHandler.getInstance(SplashActivity.this).getBoolean("wizard_save")) {
                        if (getIntent().getStringExtra("message") == null)
                            startActivity(new Intent(SplashActivity.this, HomeActivity.class));
                    } else {
                        startActivity(new Intent(SplashActivity.this, UserJourneyActivity.class));
                    }
                } else {
                    startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                }
                finish();
            }
        }, DEFAULT_WAIT);
    }

    @Override
    protected void onTaskComplete() {
    }
}
