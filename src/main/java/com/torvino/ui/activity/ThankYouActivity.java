/*
 * Shows a thank-you title and description in the user journey layout, then after WAIT_TIME (3000
 * ms) opens HomeActivity and finishes, so back does not return here.
 */
package com.torvino.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.torvino.R;

public class ThankYouActivity extends IODBaseActivity {

    private static final String TAG = "ThankYouActivity";
    private static final int WAIT_TIME = 3000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the user journey fragment layout; initLayout fills its two text views with the
        // thank-you strings.
        setContentView(R.layout.fragment_user_journey);
        initLayout();
        Handler handler = new Handler();
        // Posted on a Handler made on the main thread, so the navigation runs on the UI thread
        // once the 3000 ms have passed.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(ThankYouActivity.this, HomeActivity.class));
                finish();
            }
        }, WAIT_TIME);
    }

    @Override
    protected void initLayout() {
        TextView title = (TextView) findViewById(R.id.text_user_name);
        TextView desc = (TextView) findViewById(R.id.text_title);
        // The views are looked up in the reused layout, and each is filled only if it was found.
        if (title != null) {
            title.setText(getString(R.string.thank_u));
        }
        if (desc != null) {
            desc.setText(getString(R.string.user_journey_desc));
        }
    }

    @Override
    public void updateUi(boolean success, int reqType, Object data) {

    }

    @Override
    protected void onTaskComplete() {

    }

    @Override
    public void getData(int action) {

    }
}
