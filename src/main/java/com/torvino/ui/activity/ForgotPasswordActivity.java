/*
 * Sends a password-reset request for the entered email address. The submit click validates that
 * the field is not empty, starts the progress dialog and calls getData, which POSTs the email with
 * default parameters as JSON. updateUi shows the server message, closes the screen on success, and
 * dismisses the dialog on every outcome.
 */
package com.torvino.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torvino.R;
import com.torvino.entity.ForgotPasswordResponse;
import com.torvino.network.NetworkAPI;
import com.torvino.network.NetworkErrorListener;
import com.torvino.ui.application.IODApplication;
import com.pelvarel.utils.ConnectivityUtils;
import com.pelvarel.utils.StringUtils;
import com.pelvarel.volley.ext.GsonObjectRequest;
import com.pelvarel.volley.ext.RequestManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ForgotPasswordActivity extends IODBaseActivity implements View.OnClickListener {

    private static final String TAG = ForgotPasswordActivity.class.getSimpleName();

    private EditText mEmailEt;
    private TextView mEmailErrorTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_forgot_password);
        this.initLayout();
    }

    @Override
    protected void initLayout() {
        this.mEmailEt = findViewById(R.id.et_email);
        this.mEmailErrorTxt = findViewById(R.id.email_error_txt);
        Button submitBtn = findViewById(R.id.btn_submit);
        submitBtn.setOnClickListener(this);
    }

    @Override
    protected void onTaskComplete() {

    }

    @Override
    public void getData(final int reqType) {

        if(ConnectivityUtils.isNetworkEnabled(this)) {

            String url;

            switch (reqType) {
                case NetworkAPI.REQ_FORGOT_PASS:

                    url = NetworkAPI.FORGOT_PASS_URL;

                    Map<String, String> hashMap = new HashMap<>();
                    hashMap.put("email", mEmailEt.getText().toString());
                    hashMap.put("token", "");
                    // Added after the email, so a default parameter named "email" would replace
                    // it.
                    hashMap.putAll(IODApplication.getInstance().getDefaultParams());

                    RequestManager.addRequest(new GsonObjectRequest<ForgotPasswordResponse>(url, IODApplication.getInstance().getRequestHeader(),
                            new JSONObject(hashMap).toString(), ForgotPasswordResponse.class, new NetworkErrorListener(this, this, reqType)) {
                        @Override
                        protected void deliverResponse(ForgotPasswordResponse response) {
                            updateUi(true, reqType, response);
                        }
                    });
                    break;
            }
        }
        else {
            this.showToast(this.getString(R.string.no_network_error));
            // the dialog started in onClick would otherwise never be dismissed
            this.stopProgressDialog();
        }
    }

    @Override
    public void updateUi(boolean isSucess, final int reqType, Object data) {
        // On failure, or when data is null, data is expected to be the message string.
        if(isSucess && data != null) {
            switch (reqType) {
                case NetworkAPI.REQ_FORGOT_PASS:
                    ForgotPasswordResponse forgotPasswordResponse = (ForgotPasswordResponse) data;

                    // Only success 1 closes the screen; any other value shows the message and
                    // leaves the form open for another try.
                    if(forgotPasswordResponse.getSuccess() == 1) {
                        this.showToast(forgotPasswordResponse.getMessage());
                        this.finish();
                    }
                    else {
                        this.showToast(forgotPasswordResponse.getMessage());
                    }

                    break;
            }
        }
        else {
            this.showToast((String) data);
        }

        // Dismissed on every path, since each submit starts exactly one dialog.
        this.stopProgressDialog();
    }

    private boolean isValidData() {
        boolean isValid = true;

        // Whether the field is empty is all that is checked; the error text is shown or hidden
        // each time, so correcting the input clears an old error.
        if (StringUtils.isNullOrEmpty(this.mEmailEt.getText().toString())) {
            isValid = false;
            this.mEmailErrorTxt.setVisibility(View.VISIBLE);
        }
        else {
            this.mEmailErrorTxt.setVisibility(View.GONE);
        }

        return isValid;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:

                // Invalid input sends nothing and shows no dialog.
                if (this.isValidData()) {
                    this.startProgressDialog();
                    this.getData(NetworkAPI.REQ_FORGOT_PASS);
                }

                break;
        }
    }
}
