/*
 * Abstract base for these fragments. Subclasses must supply initLayout, while updateUi, onEvent
 * and getData are given empty bodies. showAlert shows a dialog that cannot be cancelled and has an
 * OK button, and uses the activity captured in onCreate.
 */
package com.torvino.ui.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.torvino.R;
import com.pelvarel.ui.fragment.BaseFragment;
import com.pelvarel.utils.StringUtils;

public abstract class IODBaseFragment extends BaseFragment {
    protected ProgressDialog progressDialog;
    private FragmentActivity mHomeActivity;

    protected abstract void initLayout(View view);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so showAlert can build its dialog.
        mHomeActivity = getActivity();
    }

    @Override
    public void updateUi(boolean success, int requestType, Object response) {

    }

    @Override
    public void onEvent(int eventType, Object data) {

    }

    @Override
    public void getData(int requestType) {

    }


    public void showAlert(String title, String msg) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mHomeActivity);
        builder.setMessage(msg);

        // A null or empty title falls back to the app name.
        if (StringUtils.isNullOrEmpty(title)) {
            builder.setTitle(getString(R.string.app_name));
        } else {
            builder.setTitle(title);
        }
        // Back and outside taps do not close it; only the OK button, whose null listener just
        // dismisses, does.
        builder.setCancelable(false);
        builder.setPositiveButton("OK", null);

        builder.show();
    }


}
