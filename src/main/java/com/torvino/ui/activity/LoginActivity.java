/*
 * Signs the user in. It validates the two input fields, then posts the email, password and GCM
 * registration id to the login endpoint. On a successful response it stores the user's profile in
 * the local user table and shared preferences, starts the chat login, opens the next screen and
 * finishes. The next screen depends on the "activity_action" extra read in onCreate and on the
 * first-launch flag in PrefManager. onClick triggers getData, whose parsed response reaches
 * updateUi through deliverResponse, and updateUi stops the progress dialog at the end of both its
 * branches.
 */
package com.torvino.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torvino.R;
import com.torvino.database.DBQueryListener;
import com.torvino.database.UserInfoTable;
import com.torvino.entity.InterestArea;
import com.torvino.entity.LoginResponse;
import com.torvino.network.NetworkAPI;
import com.torvino.network.NetworkErrorListener;
import com.torvino.ui.application.IODApplication;
import com.torvino.ui.fragment.userJourney.PrefManager;
import com.torvino.util.Logger;
import com.torvino.util.handler.SharedPrefHandler;
import com.pelvarel.utils.ConnectivityUtils;
import com.pelvarel.utils.StringUtils;
import com.pelvarel.volley.ext.GsonObjectRequest;
import com.pelvarel.volley.ext.RequestManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The class having login view item and functionality
 */
public class LoginActivity extends IODBaseActivity implements View.OnClickListener {

    /**
     * The user name field
     */
    private EditText mUserNameEt;
    /**
     * The password field
     */
    private EditText mPasswordEt;
    /**
     * The Data base handler for user
     */
    private UserInfoTable mUserInfoHandler;

    /**
     * The error message field
     */
    private TextView mUserErrorTxt;

    private TextView mPasswordErrorTxt;

    private static final String TAG = "LoginActivity";
    /**
     * Holds the "activity_action" extra; when it equals ShareableActivity's simple name, a
     * successful login returns to that screen instead of the normal next screen.
     */
    private String mActivityAction;

    /**
     * Created only on a successful login, to read and clear the first-launch flag.
     */
    private PrefManager prefManager;

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Without extras mActivityAction stays null, so the ShareableActivity check in updateUi is
        // false.
        if (getIntent().getExtras() != null) {
            mActivityAction = getIntent().getExtras().getString("activity_action");
        }
        mUserInfoHandler = UserInfoTable.getInstance();
        initLayout();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void initLayout() {
        mUserNameEt = (EditText) findViewById(R.id.et_user_name);
        mPasswordEt = (EditText) findViewById(R.id.et_password);
        mUserErrorTxt = (TextView) findViewById(R.id.user_error_txt);
        mPasswordErrorTxt = (TextView) findViewById(R.id.password_error_txt);
        Button loginIn = (Button) findViewById(R.id.btn_loginIn);
        TextView forgetPass = (TextView) findViewById(R.id.txt_forget_password);
        loginIn.setOnClickListener(this);
        forgetPass.setOnClickListener(this);
    }

    /**
     * Nothing happens here when the chat login finishes, because updateUi has already started the
     * next screen and finished this activity.
     */
    @Override
    protected void onTaskComplete() {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_loginIn:
                // Invalid input only shows the field errors; no dialog is shown and no request is
                // sent.
                if (isValidAuth()) {
                    startProgressDialog();
                    getData(NetworkAPI.REQ_LOGIN);
                }
                break;

            case R.id.txt_forget_password:
                startActivity(new Intent(this, ForgotPasswordActivity.class));
                break;

            default:
                Logger.info(TAG, "OnClick default case");
                break;
        }
    }

    /**
     * This method would validate auth parameter
     *
     * @return
     */
    private boolean isValidAuth() {
        // Only the first empty field is flagged. With an empty username, the username error
        // appears and the password error keeps its earlier visibility. With username "a" and an
        // empty password, the password error appears and the username error is hidden.
        boolean valid = true;
        if (StringUtils.isNullOrEmpty(mUserNameEt.getText().toString())) {
            mUserErrorTxt.setVisibility(View.VISIBLE);
            valid = false;
        } else if (StringUtils.isNullOrEmpty(mPasswordEt.getText().toString())) {
            mPasswordErrorTxt.setVisibility(View.VISIBLE);
            mUserErrorTxt.setVisibility(View.GONE);
            valid = false;
        } else {
            mUserErrorTxt.setVisibility(View.GONE);
            mPasswordErrorTxt.setVisibility(View.GONE);
        }

        return valid;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getData(final int action) {
        String url = null;
        // With no network, no request is made for any action.
        if (ConnectivityUtils.isNetworkEnabled(this)) {

            switch (action) {
                case NetworkAPI.REQ_LOGIN:
                    url = NetworkAPI.LOGIN_URL;
                    IODApplication iodApplication = IODApplication.getInstance();
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("email", mUserNameEt.getText().toString());
                    params.put("password", mPasswordEt.getText().toString());
                    params.put("token", iodApplication.getGCMRegId());
                    // The default parameters are added last, so any default key named email,
                    // password or token would overwrite the value set above.
                    params.putAll(IODApplication.getInstance().getDefaultParams());
                    // The parameter map is sent as a JSON string body with the application's
                    // headers. A parsed LoginResponse is passed to updateUi with success set to
                    // true.
                    RequestManager.addRequest(new GsonObjectRequest<LoginResponse>(url, IODApplication.getInstance().getRequestHeader(),
                            new JSONObject(params) + "", LoginResponse.class, new NetworkErrorListener(this,
                            this, action)) {
                        @Override
                        protected void deliverResponse(LoginResponse response) {
                            updateUi(true, action, response);
                        }
                    });
                    break;

                default:
                    break;
            }

        } else {
            showToast(getString(R.string.no_network_error));
            // the dialog started in onClick would otherwise never be dismissed
            stopProgressDialog();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void updateUi(boolean success, int action, Object response) {
        // The failure branch casts the response to String for the toast, so callers reporting a
        // failure must pass a message string.
        if (success && response != null) {
            switch (action) {
                case NetworkAPI.REQ_LOGIN:
                    final LoginResponse loginResponseObj = (LoginResponse) response;
                    // The server marks a valid login with success equal to 1; any other value
                    // shows its message under the password field.
                    if (loginResponseObj.getSuccess() == 1) {
                        // The user record is inserted asynchronously, and its callback only logs
                        // the result.
                        mUserInfoHandler.insert(loginResponseObj, new DBQueryListener() {
                            @Override
                            public void onResult(boolean result) {
                                Logger.info("LoginActivity", "DB result:=>" + result);
                            }

                            @Override
                            public void onResult(int result) {

                            }
                        });
                        // When returning to ShareableActivity, the incoming "url" extra and
                        // subject are passed back as EXTRA_TEXT and EXTRA_SUBJECT.
                        if (ShareableActivity.class.getSimpleName().equals(mActivityAction)) {
                            Intent intent = new Intent(this, ShareableActivity.class);
                            intent.putExtra(Intent.EXTRA_TEXT, getIntent().getExtras().getString("url"));
                            intent.putExtra(Intent.EXTRA_SUBJECT, getIntent().getStringExtra(Intent.EXTRA_SUBJECT));
                            startActivity(intent);
                        } else {

                            prefManager = new PrefManager(LoginActivity.this);

                            // The first launch goes to the user journey, and the flag is then
                            // cleared, so later logins go straight to HomeActivity.
                            if (prefManager.isFirstTimeLaunch()) {
                                Intent intent = new Intent(this, UserJourneyActivity.class);
                                startActivity(intent);
                                prefManager.setFirstTimeLaunch(false);
                            } else {
                                startActivity(new Intent(this, HomeActivity.class));
                            }
                        }

                        List<InterestArea> interestAreaList = loginResponseObj.getData().getInterestArea();
                        // An empty interest list leaves any previously stored
                        // "discovery_category_id" unchanged.
                        if (interestAreaList.size() > 0) {
                            String selectedId = getSelectedIds(interestAreaList);
                            if (!StringUtils.isNullOrEmpty(selectedId))
                                SharedPrefHandler.getInstance(LoginActivity.this).putString("discovery_category_id", selectedId);
                        }
                        SharedPrefHandler.getInstance(this).putString("first_name", loginResponseObj.getData().getFirstName());
                        SharedPrefHandler.getInstance(this).putString("last_name", loginResponseObj.getData().getLastName());
                        SharedPrefHandler.getInstance(this).putString("job_title", loginResponseObj.getData().getJobTitle());
                        SharedPrefHandler.getInstance(this).putString("email", mUserNameEt.getText().toString());
                        SharedPrefHandler.getInstance(this).putBoolean("user_loged_in", true);
                        SharedPrefHandler.getInstance(this).putString("user_loged_in_id", loginResponseObj.getData().getUid());
                        // The display name is the first and last names joined by one space, for
                        // example "Ana Ruiz".
                        SharedPrefHandler.getInstance(this).putString("user_loged_in_name", loginResponseObj.getData().getFirstName() + " " + loginResponseObj.getData().getLastName());
                        // The chat id arrives as a string and is stored as an int.
                        SharedPrefHandler.getInstance(this).putInt("chat_id", Integer.parseInt(loginResponseObj.getData().getChatId()));
                        SharedPrefHandler.getInstance(this).putString("qb_login", loginResponseObj.getData().getQuickbloxLogin());
                        SharedPrefHandler.getInstance(this).putString("qb_pass", loginResponseObj.getData().getQuickbloxPassword());

                        SharedPrefHandler.getInstance(this).putString("pid", loginResponseObj.getData().getPathFinder().getUid());
                        SharedPrefHandler.getInstance(this).putString("p_pic", loginResponseObj.getData().getProfilePic());
                        SharedPrefHandler.getInstance(this).putString("bio", loginResponseObj.getData().getBio());
                        SharedPrefHandler.getInstance(this).putBoolean("user_event_participation", getBoolean(loginResponseObj.getData().getEventParticipation()));
                        // finish() runs right after chatLogin starts its asynchronous requests, so
                        // this activity closes while the chat session is still being created.
                        chatLogin(loginResponseObj.getData().getQuickbloxLogin(), loginResponseObj.getData().getQuickbloxPassword());
                        finish();
                    } else {
                        mPasswordErrorTxt.setVisibility(View.VISIBLE);
                        mPasswordErrorTxt.setText(loginResponseObj.getMessage());
                    }
                    break;

                default:
                    break;
            }
        } else {
            // The failure toast shows the response itself as the message text.
            showToast((String) response);
        }
        stopProgressDialog();
    }

    /**
     * Joins category ids, each followed by a comma; for example, ids 3 and 7 give "3,7,".
     */
    private String getSelectedIds(List<InterestArea> interestAreaList) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i <= interestAreaList.size() - 1; i++) {
            stringBuilder.append(interestAreaList.get(i).getCategoryId());
            stringBuilder.append(",");
        }
        return stringBuilder.toString();
    }

    public boolean getBoolean(String attendence) {
        // Only "1" yields true; values such as "0" or "yes" give false.
        return attendence.equalsIgnoreCase("1");
    }
}
