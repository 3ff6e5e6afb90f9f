/*
 * Provides shared behaviour for the app's activities: one reusable progress dialog, tab and
 * fragment helpers, toast and alert helpers, and the chat sign-in sequence. chatLogin creates a
 * QuickBlox session and stores its token in shared preferences. It then logs the user into the
 * chat service, calls sentPushToQB, and finally calls the subclass's onTaskComplete; a failure at
 * either step stops the progress dialog and shows a toast instead. sentPushToQB either requests
 * the phone-state permission or, when it is already held, feeds a granted result into
 * onRequestPermissionsResult, which registers a GCM push subscription. The connection listener
 * only logs, and it is removed in onDestroy.
 */
package com.torvino.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TabHost;

import com.torvino.R;
import com.torvino.ui.application.IODApplication;
import com.torvino.util.AppConstant;
import com.torvino.util.DeviceUtils;
import com.torvino.util.Logger;
import com.torvino.util.RunTimePermissionUtility;
import com.torvino.util.handler.SharedPrefHandler;
import com.pelvarel.ui.activity.BaseActivity;
import com.pelvarel.utils.StringUtils;
import com.pelvarel.utils.ToastUtils;
import com.quickblox.auth.QBAuth;
import com.quickblox.auth.model.QBSession;
import com.quickblox.chat.QBChatService;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.messages.QBPushNotifications;
import com.quickblox.messages.model.QBEnvironment;
import com.quickblox.messages.model.QBNotificationChannel;
import com.quickblox.messages.model.QBSubscription;
import com.quickblox.users.model.QBUser;

import java.util.ArrayList;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;

/**
 * This abstract class is base activity which has common functionality. All
 * activity of application should be extend by this.
 */
public abstract class IODBaseActivity extends BaseActivity {
    /**
     * The progress dialog
     */
    protected ProgressDialog progressDialog;

    private static final String TAG = "IODBaseActivity";

    /**
     * This method initialisation of layout
     */
    abstract protected void initLayout();

    /**
     * This method would be used to notify event
     */
    @Override
    public void onEvent(int event, Object obj) {
    }

    /**
     * This method would be used to notify task completion
     */
    abstract protected void onTaskComplete();

    /**
     * This method would change the title in associated action bar
     * @param actionBar
     * @param title
     */
    protected void setTitle(ActionBar actionBar, String title) {
        actionBar.setTitle(title);
    }

    /**
     * This method would be used to show toast
     *
     * @param msg the message
     */
    public void showToast(String msg) {
        ToastUtils.showToast(this, msg);
    }

    /**
     * This method would be used to display keyboard.
     */
    public void showKeyboard() {
        ((InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(
                InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * This method would display progress dialog
     */
    public void startProgressDialog() {
        // The null check makes repeated calls reuse the one dialog held in the field, and the
        // isFinishing guard avoids attaching a window to an activity that is already closing.
        if (progressDialog == null && !isFinishing()) {
            // ProgressDialog.show already displays an indeterminate, non-cancelable dialog with no
            // title or message; the following lines replace its content with the custom progress
            // layout.
            progressDialog = ProgressDialog.show(this, null, null, true, false);
            progressDialog.setContentView(R.layout.progressbar_layout);
            // A transparent window background leaves only the custom layout's own drawing visible.
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
        }
    }

    /**
     * This method would stop progress dialog
     */
    public void stopProgressDialog() {
        // Clearing the field after dismissing lets the next startProgressDialog call build a fresh
        // dialog.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.hide();
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Adds a tab with an icon indicator to the given tab host
     * @param tabHost
     */
    public void setupTab(TabHost tabHost, String title, int iconId, int paneId) {

        // The tab is tagged with the title, uses the inflated icon view as its indicator, and
        // shows the view with paneId as its content.
        View view = setTabIcon(iconId);
        TabHost.TabSpec spec = tabHost.newTabSpec(title);
        spec.setIndicator(view);
        spec.setContent(paneId);
        tabHost.addTab(spec);
    }

    private View setTabIcon(int iconId) {
        View tabView = LayoutInflater.from(this).inflate(R.layout.tab_indicator, null);
        ImageView imageView = (ImageView) tabView.findViewById(R.id.iv_tab);
        imageView.setImageResource(iconId);
        return tabView;
    }

    /**
     * This method would replace fragment
     * @param fragment
     * @param resId
     * @param args
     * @param addBackStack
     * @param commit
     * @param TransactionFlag
     */
    public void replaceFragment(Fragment fragment, int resId, Bundle args, boolean addBackStack, boolean commit, int TransactionFlag) {
        // Null fragments and fragments that are already attached are skipped, so replacing with
        // the same instance twice does nothing the second time.
        if (fragment != null && !fragment.isAdded()) {
            fragment.setArguments(args);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // The back-stack entry is named after the fragment's class, so a later popFragment
            // undoes this replacement.
            if (addBackStack)
                ft.addToBackStack(fragment.getClass().getSimpleName());
            Logger.info(TAG, "Fragment TAG given->" + fragment.getClass().getSimpleName() + "res id=" + resId);
            // A resId of 0 selects the default R.id.container; for example, replaceFragment(f,
            // args, true, true) passes 0 and so places f in R.id.container.
            if (resId == 0)
                ft.replace(R.id.container, fragment, fragment.getClass().getSimpleName());
            else
                ft.replace(resId, fragment, fragment.getClass().getSimpleName());
            // commitAllowingStateLoss lets the transaction go through even after the activity's
            // state has been saved, at the cost that it can be lost if the activity is later
            // restored.
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * These overloads forward to the full version, with addBackStack false unless it is given and
     * a TransactionFlag of -1.
     */
    public void replaceFragment(Fragment fragment, int resId) {
        replaceFragment(fragment, resId, null, false, true, -1);
    }

    public void replaceFragment(Fragment fragment, int resId, Bundle args) {
        replaceFragment(fragment, resId, args, false, true, -1);
    }

    public void replaceFragment(Fragment fragment, int resId, Bundle args, boolean addToBackStack) {
        replaceFragment(fragment, resId, args, addToBackStack, true, -1);
    }

    /**
     * Both overloads without resId pass 0, so their fragments go into the default container.
     */
    public void replaceFragment(Fragment f, Bundle args, boolean addToStack, boolean commit) {
        replaceFragment(f, 0, args, addToStack, commit, -1);
    }

    public void replaceFragment(Fragment f, Bundle args, boolean addToStack, boolean commit, int TransactionFlag) {
        replaceFragment(f, 0, args, addToStack, commit, TransactionFlag);
    }

    /**
     * Logs each XMPP connection event. chatLogin registers it with the chat service singleton, and
     * onDestroy unregisters it.
     */
    ConnectionListener connectionListener = new ConnectionListener() {
        @Override
        public void connected(XMPPConnection connection) {
            Logger.info(TAG, "Chat Connected");
        }

        @Override
        public void authenticated(XMPPConnection xmppConnection, boolean b) {
            Logger.info(TAG, "Chat authenticated");
        }

        @Override
        public void connectionClosed() {
            Logger.info(TAG, "Chat connectionClosed");
        }

        @Override
        public void connectionClosedOnError(Exception e) {
            Logger.info(TAG, "Chat connectionClosedOnError");
        }

        @Override
        public void reconnectingIn(int second) {
            Logger.info(TAG, "Chat reconnectingIn second=>" + second);
        }

        @Override
        public void reconnectionSuccessful() {
            Logger.info(TAG, "Chat reconnectionSuccessful");
        }

        @Override
        public void reconnectionFailed(Exception e) {
            Logger.info(TAG, "Chat reconnectionFailed");
        }
    };

    /**
     * This method would log in chat server , Chat server call need to happen on every login
     * @param userName
     * @param password
     */
    protected void chatLogin(String userName, String password) {

        Logger.info(TAG, "chatLogin---username--->>>" + userName);
        final QBChatService chatService = QBChatService.getInstance();
        // If the chat service is already logged in, the session and login steps are skipped and
        // onTaskComplete runs at once.
        if (!chatService.isLoggedIn()) {
            final QBUser user = new QBUser(userName, password);
            // The session request is asynchronous, so everything after this call runs before
            // either callback fires.
            QBAuth.createSession(user, new QBEntityCallback<QBSession>() {
                @Override
                public void onSuccess(QBSession session, Bundle params) {
                    // The session token is kept under "qb_token" for use outside this flow.
                    SharedPrefHandler.getInstance(IODBaseActivity.this).putString("qb_token", session.getToken());
                    Logger.info(TAG, "Session=>" + session.getToken());
                    // The user id from the session is copied onto the same user object, so the
                    // chat login receives both the credentials and the server-assigned id.
                    user.setId(session.getUserId());
                    chatService.login(user, new QBEntityCallback() {
                        @Override
                        public void onSuccess(Object result, Bundle b) {
                            Logger.info(TAG, "Chat  Login Success");
                            // Push subscription setup is started before the subclass is told that
                            // the task is complete.
                            sentPushToQB();
                            onTaskComplete();
                        }

                        @Override
                        public void onError(QBResponseException e) {
                            Logger.error(TAG, " login fail", e);
                            // Both error paths end the progress dialog that the caller started and
                            // report the same chat-login error string.
                            stopProgressDialog();
                            showToast(getString(R.string.chat_login_error));
                        }
                    });
                }

                @Override
                public void onError(QBResponseException errors) {
                    Logger.error(TAG, " Session  fail", errors);
                    stopProgressDialog();
                    showToast(getString(R.string.chat_login_error));
                }
            });
            // The listener and reconnection setting are applied right after the session request is
            // started, not after it succeeds.
            QBChatService.getInstance().addConnectionListener(connectionListener);
            QBChatService.getInstance().setReconnectionAllowed(true);
        } else {
            onTaskComplete();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listener stops the chat service singleton from keeping a reference to this
        // destroyed activity.
        QBChatService.getInstance().removeConnectionListener(connectionListener);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        Logger.info(TAG, "requestCode : " + requestCode + ", permissions :" + permissions + ",grantResults : " + grantResults);
        switch (requestCode) {
            case AppConstant.PHONE_STATE_PERMISSION: {
                // The subscription is attempted only when exactly one result comes back and it is
                // a grant; any other result goes to the reason dialog.
                if (grantResults.length == 1 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission was granted.
                    Logger.info("Permission", "PHONE_STATE_PERMISSION permission has now been granted. Showing result.");
                    final QBSubscription qbSubscription = new QBSubscription();
                    qbSubscription.setNotificationChannel(QBNotificationChannel.GCM);
                    // The subscription ties this device's UDID to the GCM registration id held by
                    // the application, in the production push environment.
                    qbSubscription.setDeviceUdid(DeviceUtils.getDeviceUid());
                    String authKey = IODApplication.getInstance().getGCMRegId();
                    qbSubscription.setRegistrationID(authKey);
                    qbSubscription.setEnvironment(QBEnvironment.PRODUCTION);

                    // The subscription request is started from the UI thread; its callbacks only
                    // log the outcome.
                    runOnUiThread(new Runnable() {
                                      @Override
                                      public void run() {
                                          QBPushNotifications.createSubscription(qbSubscription, new QBEntityCallback<ArrayList<QBSubscription>>() {
                                              @Override
                                              public void onSuccess(ArrayList<QBSubscription> qbSubscriptions, Bundle bundle) {
                                                  Logger.info(TAG, "Successfully subscribed for QB push messages");
                                              }

                                              @Override
                                              public void onError(QBResponseException error) {
                                                  Logger.error(TAG, "Unable to subscribe for QB push messages; " + error.toString());
                                              }
                                          });
                                      }
                                  }
                    );
                } else {
                    // Permission denied.
                    Logger.info("Permission", "PHONE_STATE_PERMISSION permission was NOT granted.");
                    // On denial, an explanation box is shown using the same request code, so a
                    // later answer comes back into this same case.
                    RunTimePermissionUtility.showReasonBoxForReadPhoneStatePermission(this, AppConstant.PHONE_STATE_PERMISSION);
                }
                break;
            }
            default:
                break;
        }

    }


    private void sentPushToQB() {
        if (RunTimePermissionUtility.doWeHaveReadPhonePermission(this)) {
            // We have the permission, so don't need to request it.
            Logger.info(TAG, "App Already have Phone state Permission");
            // Passing a granted result here lets the already-permitted case share the subscription
            // code above.
            onRequestPermissionsResult(AppConstant.PHONE_STATE_PERMISSION, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED});
        } else {
            Logger.info(TAG, "App Do not have Phone state Permission");
            // The user's answer arrives asynchronously through onRequestPermissionsResult with
            // PHONE_STATE_PERMISSION as the request code.
            RunTimePermissionUtility.requestReadPhonePermission(this, AppConstant.PHONE_STATE_PERMISSION);
        }
    }

    /**
     * This method would pop fragment
     */
    public void popFragment() {
        final FragmentManager fm = getSupportFragmentManager();
        // popBackStack is asynchronous: the top entry is removed when the fragment manager next
        // runs its pending operations.
        fm.popBackStack();
    }


    /**
     * Show the alert dialog
     *
     * @param title
     * @param message
     */
    public void showAlert(String title, String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage(message);
        // A null or empty title falls back to the app name.
        if (StringUtils.isNullOrEmpty(title))
            alertDialog.setTitle(getString(R.string.app_name));
        else
            alertDialog.setTitle(title);
        // The dialog cannot be dismissed with the back key; the OK button has no listener, so
        // tapping it only closes the dialog.
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("OK", null);
        alertDialog.show();
    }
}
