package com.torvino.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torvino.R;
import com.torvino.util.Logger;

/**
 * A connection push shown over whatever screen is open: a new connection request ("request"), or
 * the acceptance of one ("accepted", with the extra "accepted" set). A request raises the
 * invitation badge through the InviteCounterIncrementBroadCast broadcast and offers to open the
 * sender's profile, where it can be accepted or rejected.
 */
public class InviteDialogActivity extends IODBaseActivity implements View.OnClickListener {

    private static final String TAG = "InviteDialogActivity";

    private boolean mIsAccepted;
    private String mSenderUid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_dialog);

        Intent intent = getIntent();
        mIsAccepted = intent.getBooleanExtra("accepted", false);
        // "uid" is the member the push is about: the sender of a request.
        mSenderUid = intent.getStringExtra("uid");
        Logger.info(TAG, "type=" + intent.getStringExtra("type") + " uid=" + mSenderUid);

        initLayout();

        if (!mIsAccepted) {
            // HomeActivity listens for this action to count the new invitation.
            Intent counterIntent = new Intent(HomeActivity.InviteCounterIncrementBroadCast.class.getSimpleName());
            counterIntent.setPackage(getPackageName());
            sendBroadcast(counterIntent);
        }
    }

    @Override
    protected void initLayout() {
        TextView title = (TextView) findViewById(R.id.txt_invite_title);
        TextView message = (TextView) findViewById(R.id.txt_invite_message);
        Button buttonView = (Button) findViewById(R.id.btn_invite_view);
        Button buttonClose = (Button) findViewById(R.id.btn_invite_close);

        message.setText(getIntent().getStringExtra("message"));
        if (mIsAccepted) {
            title.setText(getString(R.string.invite_dialog_accepted_title));
            buttonView.setVisibility(View.GONE);
            buttonClose.setText(getString(R.string.invite_dialog_ok));
        } else {
            title.setText(getString(R.string.invite_dialog_request_title));
        }
        buttonView.setOnClickListener(this);
        buttonClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_invite_view:
                // The sender's profile, in invite mode, as the request notification opens it.
                Intent intent = new Intent(this, DirectoryDetailsActivty.class);
                intent.putExtra("uid", mSenderUid);
                startActivity(intent);
                finish();
                break;
            case R.id.btn_invite_close:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void updateUi(boolean success, int reqType, Object data) {

    }

    @Override
    public void getData(int action) {

    }

    @Override
    protected void onTaskComplete() {

    }
}
