/*
 * Shows one event's details and runs the network requests that its fragments ask for through the
 * interfaces this activity implements. Each fragment callback stores its ids or text in fields and
 * then calls getData, which builds either a GET URL or a JSON POST body and queues a
 * GsonObjectRequest. Each request's deliverResponse calls updateUi with the same reqType, and
 * updateUi sends the result to the fragment now in the container. mServiceCount keeps the progress
 * dialog up until every request sent has been answered. While the activity is started, a receiver
 * for "events_regi" broadcasts shows a dialog that can open HomeActivity.
 */
package com.torvino.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

import com.torvino.R;
import com.torvino.Response.event.Datum;
import com.torvino.Response.event.Qa.QaLikeResponse;
import com.torvino.Response.event.Qa.QaListResponse;
import com.torvino.Response.event.Qa.QaPostResponse;
import com.torvino.Response.event.attendees.AttendeesResponse;
import com.torvino.Response.event.eventRegister.EventRegisterResponse;
import com.torvino.Response.event.speaker.EventSpeakerResponse;
import com.torvino.Response.groupsendrequest.RequestSend;
import com.torvino.network.NetworkAPI;
import com.torvino.network.NetworkErrorListener;
import com.torvino.ui.application.IODApplication;
import com.torvino.ui.fragment.Event.AttendeseDetailsFragment;
import com.torvino.ui.fragment.Event.AttendeseFragment;
import com.torvino.ui.fragment.Event.EventDetailsFragment;
import com.torvino.ui.fragment.Event.QAFragment;
import com.torvino.util.Logger;
import com.torvino.util.NetworkUtil;
import com.torvino.util.handler.SharedPrefHandler;
import com.pelvarel.utils.ConnectivityUtils;
import com.pelvarel.utils.ToastUtils;
import com.pelvarel.volley.ext.GsonObjectRequest;
import com.pelvarel.volley.ext.RequestManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Hosts all event-detail fragments in R.id.event_activity_container and makes their network calls
 * for them. Each answer goes to the fragment that currently occupies the container, if it is of
 * the type its reqType expects.
 */
public class EventDetailsActivity extends IODBaseActivity implements EventDetailsFragment.EventDetailsInterface,AttendeseFragment.AttendessInterface,QAFragment.QaInterface,AttendeseDetailsFragment.AttendessInterface
{
	private static final String TAG = "EventDetailsActivity";
	/**
	 * Request code for the calendar permission; onRequestPermissionsResult acts only on results
	 * that come back with this value.
	 */
	public static final int MY_PERMISSIONS_REQUEST_WRITE_CALENDAR = 123;
	/**
	 * Inputs for the next request, set by the interface callbacks just before getData reads them.
	 * One mEventId serves every request type, so the event id from the latest callback wins.
	 */
	private String mEventId, mQusetion;
	private String mConnectionId;
	private String mQustion_id;
	/**
	 * Number of requests sent but not yet answered: getData adds one and updateUi takes one away.
	 * For example, with speaker and attendees in flight it is 2, the first answer leaves 1, and
	 * the dialog stays up.
	 */
	private int mServiceCount = 0;
    private Datum mEventData;
    /**
     * Created once in onCreate, but registered only between onStart and onStop.
     */
    private EventRegiBroadcast mEventRegiBroadcast;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.event_details_activity);
		// The launch intent must carry extras, since getExtras would return null and the next line
		// would then throw.
		Bundle eventBundle = getIntent().getExtras();
		mEventData = eventBundle.getParcelable("event item");

		EventDetailsFragment eventDetailsFragment = new EventDetailsFragment();
		// The whole launch bundle goes along with the first fragment.
		replaceFragment(eventDetailsFragment, R.id.event_activity_container,eventBundle, false, false, 0);

        mEventRegiBroadcast = new EventRegiBroadcast();
	}

	@Override
	protected void onStart() {
		super.onStart();
		if(mEventRegiBroadcast!=null){
			IntentFilter intentFilter = new IntentFilter("events_regi");
			// From API 33 a receiver registered at runtime must say whether it is exported;
			// RECEIVER_NOT_EXPORTED keeps out broadcasts from other apps.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				registerReceiver(mEventRegiBroadcast, intentFilter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(mEventRegiBroadcast, intentFilter);
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if(mEventRegiBroadcast!=null){
			// Pairs with the registration in onStart; unregistering a receiver that is not
			// registered throws IllegalArgumentException, so the two calls must stay in matching
			// lifecycle methods.
			unregisterReceiver(mEventRegiBroadcast);
		}
	}

	@Override
	protected void initLayout()
	{
	}

	@Override
	protected void onTaskComplete()
	{
	}

	@Override
	public void updateUi(boolean isSucess, int reqType, Object data)
	{
		// Decremented before the branch, so failed answers also balance the count made in getData.
		mServiceCount--;
		if (isSucess && data != null)
		{
			// Looked up once, so each case below checks the same fragment.
			Fragment shown = getSupportFragmentManager().findFragmentById(R.id.event_activity_container);
			switch (reqType)
			{
				case NetworkAPI.REQ_EVENT_ATTENDESS:
				AttendeesResponse attendeesResponse = (AttendeesResponse) data;
				if (attendeesResponse.getSuccess() == 1)
				{
					// Null unless the container holds an AttendeseFragment: the user may have opened
					// another one meanwhile. The same holds for each case below with its own type.
					AttendeseFragment attendeseFragment = shown instanceof AttendeseFragment ? (AttendeseFragment) shown : null;
					if(attendeseFragment!=null){
						attendeseFragment.updateUiOfAttendees(attendeesResponse);
					}
				}
				else
				{
					// Only success 0 shows the server message; any value other than 0 or 1 is
					// ignored without a toast.
					if (attendeesResponse.getSuccess() == 0)
					{
						showToast(attendeesResponse.getMessage());
					}
				}

				break;
				case NetworkAPI.REQ_EVENT_SPEAKER:
				EventSpeakerResponse eventSpeakerResponse = (EventSpeakerResponse) data;
				// A failed speaker answer shows nothing to the user.
				if (eventSpeakerResponse.getSuccess() == 1)
				{
					EventDetailsFragment eventDetailsFragment = shown instanceof EventDetailsFragment ? (EventDetailsFragment) shown : null;
					if (eventDetailsFragment != null)
					{
						eventDetailsFragment.updateUiOfSpeaker(eventSpeakerResponse);
					}
				}
				break;

				case NetworkAPI.REQ_EVENT_REGISTRATION:
					EventRegisterResponse eventRegisterResponse = (EventRegisterResponse) data;
				if (eventRegisterResponse.getSuccess() == 1)
				{
					EventDetailsFragment eventDetailsFragment = shown instanceof EventDetailsFragment ? (EventDetailsFragment) shown : null;
					if (eventDetailsFragment != null)
					{
						eventDetailsFragment.eventRegisterResponse(eventRegisterResponse);
					}
				}
				else
				{
					if (eventRegisterResponse.getSuccess() == 0)
					{
						showToast(eventRegisterResponse.getMessage());
					}
				}
				break;

				case NetworkAPI.REQ_QA_LIST:
				QaListResponse qaListResponse = (QaListResponse) data;
				if (qaListResponse.getSuccess() == 1)
				{
					QAFragment qaFragment = shown instanceof QAFragment ? (QAFragment) shown : null;
					if(qaFragment!=null){
						qaFragment.UpdateUi(qaListResponse);
					}
				}
				break;

				case NetworkAPI.REQ_QA_STORE:
				QaPostResponse qaPostResponse = (QaPostResponse) data;
				if (qaPostResponse.getSuccess() == 1)
				{
					QAFragment qaFragment = shown instanceof QAFragment ? (QAFragment) shown : null;
					if(qaFragment!=null){
						qaFragment.PostQusetionResponse(qaPostResponse);
					}
				}
				break;

				case NetworkAPI.REQ_QA_LIKE:
				QaLikeResponse qaLikeResponse = (QaLikeResponse) data;
				if (qaLikeResponse.getSuccess() == 1)
				{
					QAFragment qaFragment = shown instanceof QAFragment ? (QAFragment) shown : null;
					if(qaFragment!=null){
						qaFragment.LikeQustionResponse(qaLikeResponse);
					}
				}
				break;
				case NetworkAPI.REQ_SEND_REQUEST:
				RequestSend requestSend = (RequestSend) data;
				// For this request the server message is shown on both success 1 and 0, not only
				// on failure.
				if (requestSend.getSuccess() == 1)
				{
					ToastUtils.showToast(this, "" + requestSend.getMessage());
					AttendeseDetailsFragment attendeseDetailsFragment = shown instanceof AttendeseDetailsFragment ? (AttendeseDetailsFragment) shown : null;
					if (attendeseDetailsFragment != null) {
						attendeseDetailsFragment.SendRequestAPIResponse();
					}
				}
				else
				{
					if (requestSend.getSuccess() == 0)
					{
						ToastUtils.showToast(this, "" + requestSend.getMessage());
					}
				}
				break;
			}
		}
		else
		{
			// On failure, or when data is null, data is expected to be the message string to show.
			showToast((String) data);
		}
		// The dialog is dismissed only when the last outstanding request is answered, not on the
		// first answer.
		if (mServiceCount == 0)
		{
			stopProgressDialog();
		}
	}

	@Override
	public void getData(int reqType)
	{
		// Without a network, nothing is counted or started, so updateUi is never owed a call for
		// this reqType.
		if (ConnectivityUtils.isNetworkEnabled(this))
		{
			// only counted when a request is actually sent, so updateUi can balance it
			mServiceCount++;
			startProgressDialog();
			switch (reqType)
			{

				case NetworkAPI.REQ_EVENT_ATTENDESS:
				// GET requests pass null where the POST cases pass the request header, and carry
				// their parameters in the URL built from the fields.
				RequestManager.addRequest(new GsonObjectRequest<AttendeesResponse>(getAttendessUrl(), null, AttendeesResponse.class, new NetworkErrorListener(this, this, reqType))
				{
					@Override
					protected void deliverResponse(AttendeesResponse response)
					{
						updateUi(true, reqType, response);
					}
				});
				break;

				case NetworkAPI.REQ_EVENT_SPEAKER:
				RequestManager.addRequest(new GsonObjectRequest<EventSpeakerResponse>(getSpeakerDataUrl(), null, EventSpeakerResponse.class, new NetworkErrorListener(this, this, reqType))
				{
					@Override
					protected void deliverResponse(EventSpeakerResponse response)
					{
						updateUi(true, reqType, response);
					}
				});
				break;

				case NetworkAPI.REQ_QA_LIST:
				RequestManager.addRequest(new GsonObjectRequest<QaListResponse>(getQAUrl(), null, QaListResponse.class, new NetworkErrorListener(this, this, reqType))
				{
					@Override
					protected void deliverResponse(QaListResponse response)
					{
						updateUi(true, reqType, response);
					}
				});
				break;

				case NetworkAPI.REQ_QA_STORE:
				{
					// uid,[first_name,last_name,question,nid]
					Map<String, String> params = new HashMap<>();
					params.put("uid",SharedPrefHandler.getInstance(EventDetailsActivity.this).getString("user_loged_in_id"));
					params.put("first_name",SharedPrefHandler.getInstance(EventDetailsActivity.this).getString("first_name"));
					params.put("last_name",SharedPrefHandler.getInstance(EventDetailsActivity.this).getString("last_name"));
					params.put("question",mQusetion);
					params.put("nid",mEventId);
					// Added after the explicit keys, so a default parameter with the same name
					// would replace the value set above.
					params.putAll(IODApplication.getInstance().getDefaultParamsWithoutOS());

					RequestManager.addRequest(new GsonObjectRequest<QaPostResponse>(NetworkAPI.QA_STORE, IODApplication.getInstance().getRequestHeader(),
							new JSONObject(params).toString(),QaPostResponse.class, new NetworkErrorListener(EventDetailsActivity.this, this, reqType))
					{
						@Override
						protected void deliverResponse(QaPostResponse response)
						{
							// mResponse holds the raw network reply; its bytes are logged as text
							// when present, before the parsed object goes to updateUi.
							if(mResponse != null && mResponse.data != null) {
								Logger.info(TAG, "REQ_SEND_REQUEST-->" +  new String(mResponse.data));
							}
							updateUi(true,reqType,response);
						}
					});

				}
				break;

				case NetworkAPI.REQ_QA_LIKE:
				{
					// uid,[qid,nid]
					Map<String, String> params = new HashMap<>();
					params.put("uid",SharedPrefHandler.getInstance(EventDetailsActivity.this).getString("user_loged_in_id"));
					params.put("qid",mQustion_id);
					params.put("nid",mEventId);
					params.putAll(IODApplication.getInstance().getDefaultParamsWithoutOS());

					RequestManager.addRequest(new GsonObjectRequest<QaLikeResponse>(NetworkAPI.QA_LIKE, IODApplication.getInstance().getRequestHeader(),
							new JSONObject(params).toString(),QaLikeResponse.class, new NetworkErrorListener(EventDetailsActivity.this, this, reqType))
					{
						@Override
						protected void deliverResponse(QaLikeResponse response)
						{
							if(mResponse != null && mResponse.data != null) {
								Logger.info(TAG, "REQ_SEND_REQUEST-->" +  new String(mResponse.data));
							}
							updateUi(true,reqType,response);
						}
					});

				}
				break;

				case NetworkAPI.REQ_SEND_REQUEST:
				{
					//uid,[connection_uid]
					Map<String, String> params = new HashMap<>();
					params.put("uid", SharedPrefHandler.getInstance(EventDetailsActivity.this).getString("user_loged_in_id"));
					params.put("connection_uid", mConnectionId);
					params.putAll(IODApplication.getInstance().getDefaultParamsWithoutOS());

					RequestManager.addRequest(new GsonObjectRequest<RequestSend>(NetworkAPI.USER_CONNECTION_SEND_REQUEST, IODApplication.getInstance().getRequestHeader(),
							new JSONObject(params).toString(), RequestSend.class, new NetworkErrorListener(EventDetailsActivity.this, this, reqType))
					{
						@Override
						protected void deliverResponse(RequestSend response)
						{
							if(mResponse != null && mResponse.data != null) {
								Logger.info(TAG, "REQ_SEND_REQUEST-->" +  new String(mResponse.data));
							}
							updateUi(true,reqType,response);
						}
					});

				}
				break;

				case NetworkAPI.REQ_EVENT_REGISTRATION:
					//[uid,firstName,lastName,email,pathfinder_uid,eventType,eventId]
					Map<String, String> params = new HashMap<>();
					params.put("uid",SharedPrefHandler.getInstance(this).getString("user_loged_in_id"));
					params.put("firstName",SharedPrefHandler.getInstance(this).getString("first_name"));
					params.put("lastName",SharedPrefHandler.getInstance(this).getString("last_name"));
					params.put("email", SharedPrefHandler.getInstance(this).getString("email"));
					params.put("pathfinder_uid", SharedPrefHandler.getInstance(this).getString("pid"));
					// Registration from this screen always sends the fixed type "normal".
					params.put("eventType", "normal");
					params.put("eventId", mEventId);
					params.putAll(IODApplication.getInstance().getDefaultParamsWithoutOS());

					RequestManager.addRequest(new GsonObjectRequest<EventRegisterResponse>(NetworkAPI.MYEVENT_REGISTER, IODApplication.getInstance().getRequestHeader(),
							new JSONObject(params).toString(),EventRegisterResponse.class, new NetworkErrorListener(this, this, reqType))
					{
						@Override
						protected void deliverResponse(EventRegisterResponse response)
						{
							if(mResponse != null && mResponse.data != null) {
								Logger.info(TAG, "REQ_SEND_REQUEST-->" + new String(mResponse.data));
							}
							updateUi(true, reqType, response);
						}
					});

				break;

			}
		}
		else
		{
			showToast(getString(R.string.no_network_error));
		}
	}

	@Override
	public void getAttendessId(String mEventId)
	{
		// Each callback below stores its arguments in fields before calling getData, because the
		// request builders read the fields rather than parameters.
		this.mEventId = mEventId;
		getData(NetworkAPI.REQ_EVENT_ATTENDESS);
	}

	@Override
	public void getSpeakerList(String mEventId)
	{
		this.mEventId = mEventId;
		getData(NetworkAPI.REQ_EVENT_SPEAKER);
	}

	@Override
	public void EventRegister(String mEventId)
	{
		this.mEventId = mEventId;
		getData(NetworkAPI.REQ_EVENT_REGISTRATION);
	}

	private String getSpeakerDataUrl()
	{
		// If building the string throws, for example in getHash, the failure happens before
		// append, so the catch leaves finalUrl empty and an empty URL is returned.
		StringBuffer finalUrl = new StringBuffer();
		try
		{
			// Gives EVENT_SPEAKER + "?uid=<logged-in
			// id>&eventId=<mEventId>&hash=<hash>&timestamp=<time>", with every value appended as
			// it is.
			finalUrl.append(NetworkAPI.EVENT_SPEAKER + "?uid=" +
					SharedPrefHandler.getInstance(EventDetailsActivity.this).getString("user_loged_in_id") +
					"&eventId=" + mEventId + "&hash=" + NetworkUtil.getHash() + "&timestamp=" + NetworkUtil.getTimeStamp());
			Logger.error(TAG, "getSpeakerDataUrl-->" + finalUrl.toString());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return finalUrl.toString();
	}

	private String getAttendessUrl()
	{
		StringBuffer finalUrl = new StringBuffer();
		try
		{
			// The attendees endpoint takes the event id as "nid", not "eventId".
			finalUrl.append(NetworkAPI.EVENT_ATTENDESS + "?uid=" +
					SharedPrefHandler.getInstance(EventDetailsActivity.this).getString("user_loged_in_id") +
					"&nid=" + mEventId + "&hash=" + NetworkUtil.getHash() + "&timestamp=" + NetworkUtil.getTimeStamp());
			Logger.error(TAG, "getAttendessUrl-->" + finalUrl.toString());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return finalUrl.toString();
	}

	private String getQAUrl()
	{
		StringBuffer finalUrl = new StringBuffer();
		try
		{
			// The Q&A list query carries no uid, only the event id, hash and timestamp.
			finalUrl.append(NetworkAPI.QA_LIST + "?nid=" +
					mEventId + "&hash=" + NetworkUtil.getHash() + "&timestamp=" + NetworkUtil.getTimeStamp());
			Logger.error(TAG, "getQAUrl-->" + finalUrl.toString());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return finalUrl.toString();
	}

	@Override
	public void getQaList(String mEvent_ID)
	{
		this.mEventId = mEvent_ID;
		getData(NetworkAPI.REQ_QA_LIST);
	}

	@Override
	public void postQusetion(String Qustion, String mEvent_ID)
	{
		this.mEventId = mEvent_ID;
		this.mQusetion = Qustion;
		getData(NetworkAPI.REQ_QA_STORE);
	}

	@Override
	public void QaLike(String Qustion_id, String mEvent_ID)
	{
		this.mQustion_id = Qustion_id;
		this.mEventId = mEvent_ID;
		getData(NetworkAPI.REQ_QA_LIKE);
	}

	@Override
	public void getSendRequest(String connectionid)
	{
		this.mConnectionId = connectionid;
		getData(NetworkAPI.REQ_SEND_REQUEST);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode)
		{
			case MY_PERMISSIONS_REQUEST_WRITE_CALENDAR:
			// An empty grantResults array, as with a cancelled request, is treated the same as a
			// denial.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
			{
				Logger.error(TAG, "allow click");

				// The container's current fragment is cast straight to EventDetailsFragment, with
				// no instanceof check as in updateUi.
				EventDetailsFragment eventDetailsFragment = (EventDetailsFragment) getSupportFragmentManager().findFragmentById(R.id.event_activity_container);
				if(eventDetailsFragment!=null){
					eventDetailsFragment.writeCalendarEvent();
				}

			}
			else
			{
				Logger.error(TAG, "deny click");
			}
			break;

			default:
			break;
		}
	}

    /**
     * Turns an "events_regi" broadcast into an alert with its "message" extra; OK opens
     * HomeActivity with the broadcast's extras, and cancel only dismisses.
     */
    private class EventRegiBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, final Intent intent) {

            Logger.info("DK", "EventRegiBroadcast--onReceive--->>"+intent.getAction());
            // Compares the action again even though the filter already limits it; a broadcast with
            // no action would throw here.
            if (intent.getAction().equals("events_regi")) {
                String message = intent.getStringExtra("message");

                new AlertDialog.Builder(EventDetailsActivity.this)
                        .setTitle(getString(R.string.alert_title))
                        .setMessage(message)
                        .setNegativeButton(getText(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent homeIntent = new Intent(EventDetailsActivity.this, HomeActivity.class);
                                // Carries the broadcast's extras over, then adds a true flag whose
                                // key is the simple class name of this activity.
                                homeIntent.putExtras(intent.getExtras());
                                homeIntent.putExtra(EventDetailsActivity.class.getSimpleName(), true);
                                startActivity(homeIntent);
                            }
                        })
                        .show();
            }
        }
    }

}
