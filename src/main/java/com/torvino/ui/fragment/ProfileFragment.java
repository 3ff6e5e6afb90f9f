/*
 * Shows and edits the profile of the user whose id is kept in shared preferences. The form is
 * filled from the cached user record. Status and duration options come from a status response. The
 * to-get and to-give choices are kept as lists of positions into their server responses. The host
 * activity, reached through ToGetToGiveDataGet, fetches those lists and saves the edited profile,
 * and the results come back through the three updateResponseToUI overloads. A new picture from the
 * gallery, camera or LinkedIn is Base64-encoded as JPEG on a background task, and initLayout must
 * run before the response callbacks because they write into its views and lists.
 */
package com.torvino.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.torvino.R;
import com.torvino.Response.CacheUserUpdatedData;
import com.torvino.Response.ToGetToGiveData;
import com.torvino.Response.ToGetToGiveResponse;
import com.torvino.Response.linkedin.LinkedinLoginModel;
import com.torvino.Response.status.Status;
import com.torvino.Response.status.StatusLimit;
import com.torvino.Response.status.StatusResponse;
import com.torvino.database.CacheUserDataTable;
import com.torvino.database.DBQueryListener;
import com.torvino.network.NetworkAPI;
import com.torvino.ui.activity.HomeActivity;
import com.torvino.ui.activity.IODBaseActivity;
import com.torvino.ui.activity.LinkedinLoginActivity;
import com.torvino.ui.widget.CircleTransform;
import com.torvino.util.AlertUtil;
import com.torvino.util.AppConstant;
import com.torvino.util.Logger;
import com.torvino.util.Utility;
import com.torvino.util.handler.FilePath;
import com.torvino.util.handler.SharedPrefHandler;
import com.pelvarel.utils.ConnectivityUtils;
import com.pelvarel.utils.StringUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

/**
 * Acts as the click listener for every button and image in the layout and for the popup's reset
 * and done buttons, and as the item listener for the popup's checkbox list.
 */
public class ProfileFragment extends IODBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	private EditText mTextUserFirstName;
	private EditText mTextUserLastName;
	private EditText mTextUserPost;
	private EditText mTextUserCompany;
	private EditText mTextUserBio;
	// Picasso holds a Target only weakly: kept here until the LinkedIn picture has loaded.
	private Target mLinkedInTarget;
	private TextView mTextToGet;
	private TextView mTextToGive;
	private TextView mTextSave;
	private ImageView mImgStatus;
	private ImageView mImgWizard;
	private ImageView mImgCodeOfConduct;
	private ImageView mImgUser;
	private TextView mTextLinkedIn;
	private TextView mTextStatus;
	private TextView mTextDuration;
	/**
	 * The host activity, cast in onAttach; it fetches the to-get and to-give lists and performs
	 * the save.
	 */
	private ToGetToGiveDataGet mCallback;

	/**
	 * The last to-get and to-give responses; the positions in mArrListToGet and mArrListToGive
	 * point into their data lists, so each response must stay matched with its list.
	 */
	private ToGetToGiveResponse mToGetResponse;
	private ToGetToGiveResponse mToGiveResponse;
	/**
	 * Status options and durations; null until the status response arrives, and while it is null
	 * the status and duration dialogs do nothing.
	 */
	private StatusResponse mStatusResponse;
	/**
	 * Label of the chosen status and text of the chosen duration, in the form the dialogs show
	 * them; both are cleared once the cached status limit has passed, and save requires both set
	 * or both empty.
	 */
	private String mSelectedStatus;
	private String mSelectedStatusLimit;
    /**
     * Cached record of the user, loaded by getUserData; holds the event flag and any picture
     * encoded from the camera or LinkedIn until save copies them.
     */
    private CacheUserUpdatedData mCacheUserUpdatedData;

	private static final String TAG = "ProfileFragment";

	private PopupWindow mPopupWindow;
	private ListView mListViewCheckBox;
	/**
	 * Sorted positions of the checked items in the to-get and to-give responses' data; rebuilt
	 * from each response's selected ids and changed by taps in the popup.
	 */
	private ArrayList<Integer> mArrListToGet;
	private ArrayList<Integer> mArrListToGive;
	/**
	 * Which list the open popup edits: true for to-get, false for to-give.
	 */
	private boolean mIsToGet;
	/**
	 * Root view, inflated once and reused when the fragment's view is created again.
	 */
	private View mView;
	private ToggleButton mTglBtnEventParticipation;
	private ScrollView mScrollView;
	/**
	 * Path of an image picked from the gallery; when not empty, save first encodes this file, and
	 * camera and LinkedIn pictures set it back to null.
	 */
	private String mSelectedFilePath;
	/**
	 * Last option chosen in the photo dialog, replayed once storage permission is granted.
	 */
	private String userChoosenTask;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		if (mView == null) {
    		// Inflated only on the first call; initLayout still runs on every call, rebinding
    		// listeners and reloading the form from the cache and the host.
    		mView = inflater.inflate(R.layout.fragment_my_profile, container, false);
        }
        initLayout(mView);
        return mView;
	}

	@Override
	protected void initLayout(View view) {
		mTextUserFirstName = (EditText) view.findViewById(R.id.txt_user_first_name);
		mTextUserLastName = (EditText) view.findViewById(R.id.txt_user_last_name);
		mTextUserPost = (EditText) view.findViewById(R.id.txt_user_post);
		mTextUserCompany = (EditText) view.findViewById(R.id.txt_user_company);
		mTextUserBio = (EditText) view.findViewById(R.id.txt_user_bio);
		mScrollView = (ScrollView) view.findViewById(R.id.scroll_view);
		// Lets the bio field scroll its own text inside the outer ScrollView.
		mTextUserBio.setMovementMethod(new ScrollingMovementMethod());
		mTextUserBio.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (v.getId() ==R.id.txt_user_bio) {
					// While a finger is on the bio the ScrollView may not take the touch, so a
					// drag scrolls the bio; ACTION_UP hands scrolling back, and returning false
					// keeps normal EditText handling.
					mScrollView.requestDisallowInterceptTouchEvent(true);
					switch (event.getAction() & MotionEvent.ACTION_MASK){
						case MotionEvent.ACTION_UP:
							mScrollView.requestDisallowInterceptTouchEvent(false);
							break;
					}
				}
				return false;
			}
		});

		mTextToGet = (TextView) view.findViewById(R.id.btn_toGet);
		mTextToGive = (TextView) view.findViewById(R.id.btn_toGive);
		mTextSave = (TextView) view.findViewById(R.id.btn_save);
		mTextLinkedIn = (TextView) view.findViewById(R.id.btn_linkedin);
		mTextStatus = (TextView) view.findViewById(R.id.btn_status);
		mTextDuration = (TextView) view.findViewById(R.id.btn_duration);

		mImgUser = (ImageView) view.findViewById(R.id.img_user);
		mImgStatus = (ImageView) view.findViewById(R.id.img_status);
		mImgWizard = (ImageView) view.findViewById(R.id.img_wizard);
		mImgCodeOfConduct = (ImageView) view.findViewById(R.id.img_code_of_conduct);

		mTglBtnEventParticipation=(ToggleButton)view.findViewById(R.id.switch_events);
		// Toggling only updates the cached record's flag (1 when checked, 0 when not); the value
		// is sent when save copies it into the new record.
		mTglBtnEventParticipation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Logger.info(TAG,"onCheckedChanged--->>"+isChecked);
				if(mCacheUserUpdatedData != null)
				{
					if(isChecked)
					{
						mCacheUserUpdatedData.setEventParticipation(isChecked ? 1 : 0);
					}
					else
					{
						mCacheUserUpdatedData.setEventParticipation(isChecked ? 1 : 0);
					}
				}
			}
		});


		mTextToGet.setOnClickListener(this);
		mTextToGive.setOnClickListener(this);
		mTextSave.setOnClickListener(this);
		mTextLinkedIn.setOnClickListener(this);
		mTextStatus.setOnClickListener(this);
		mTextDuration.setOnClickListener(this);
		mImgWizard.setOnClickListener(this);
		mImgCodeOfConduct.setOnClickListener(this);
		mImgUser.setOnClickListener(this);

		// Fresh lists; onProfileSelect replaces them again before asking the host for data.
		mArrListToGet = new ArrayList<>();
		mArrListToGive = new ArrayList<>();

		((HomeActivity) getActivity()).setProfileTabVisibility(true);

		// Fills the form and asks the host for the to-get and to-give lists.
		onProfileSelect();
	}


	/**
	 * Looks up the cached record by the id kept in shared preferences and shows the status icon
	 * only while the stored status limit is still in the future.
	 */
	private void getUserData()
	{
        String userId = SharedPrefHandler.getInstance(getActivity()).getString("user_loged_in_id");

		CacheUserDataTable cacheUserDataTable = CacheUserDataTable.getInstance();

        mCacheUserUpdatedData = cacheUserDataTable.getUserinfoByUuid(userId);

		if(mCacheUserUpdatedData != null)
        {
			long currentTime = (new Date()).getTime();

			// The limit is held in seconds and compared with milliseconds: a limit of 1500 becomes
			// 1,500,000 ms, and the long literal keeps the product from overflowing int.
			long statusLimitTime = mCacheUserUpdatedData.getStatusLimit().intValue() * 1000L;

			// An expired or zero limit hides the icon and leaves the status and duration text as
			// they are.
			if(statusLimitTime > currentTime)
			{
                if (!StringUtils.isNullOrEmpty(mCacheUserUpdatedData.getStatusIcon())) {
                    mImgStatus.setVisibility(View.VISIBLE);
                    Picasso.with(getActivity()).load(mCacheUserUpdatedData.getStatusIcon()).transform(new CircleTransform()).error(R.mipmap.user).placeholder(R.mipmap.user).into(mImgStatus);
                } else {
                    // Without an icon URL the view gets the default image and is then hidden.
                    Picasso.with(getActivity()).load(R.mipmap.user).transform(new CircleTransform()).into(mImgStatus);
                    mImgStatus.setVisibility(View.GONE);
                }

                try
				{
                    // Status and duration text are filled here only if the status response has
                    // already arrived; otherwise the status response handler fills them later.
                    setStatusAndDuration();
                }
				catch (NullPointerException ex)
				{
					Logger.error(TAG,"Error",ex);
				}

			}
            else
			{
				mImgStatus.setVisibility(View.GONE);
			}
        }
	}

	public void onProfileSelect() {
		// An empty PopupWindow lets closePopup, which also runs when a list response arrives,
		// dismiss without a popup ever having been shown.
		mPopupWindow = new PopupWindow();

        getUserData();

        if (mCacheUserUpdatedData != null) {
			mTextUserFirstName.setText(mCacheUserUpdatedData.getFirstName());
			mTextUserLastName.setText(mCacheUserUpdatedData.getLastName());
			mTextUserPost.setText(mCacheUserUpdatedData.getJobTitle());
			mTextUserCompany.setText(mCacheUserUpdatedData.getCompany());
			mTextUserBio.setText(mCacheUserUpdatedData.getBio());

			// Event participation comes from shared preferences rather than the cached record and
			// overwrites the record's flag; setChecked also fires the toggle listener, which
			// writes the same value.
			boolean isEventParticipation= SharedPrefHandler.getInstance(getContext()).getBoolean("user_event_participation");
			mCacheUserUpdatedData.setEventParticipation(isEventParticipation ? 1 : 0);
			mTglBtnEventParticipation.setChecked(isEventParticipation);

			// A stored picture is loaded as a circle, with the default image shown while loading
			// or on error.
			if(!StringUtils.isNullOrEmpty(mCacheUserUpdatedData.getProfilePic())) {
                Picasso.with(getActivity())
                        .load(mCacheUserUpdatedData.getProfilePic())
                        .transform(new CircleTransform())
                        .error(R.mipmap.user)
                        .placeholder(R.mipmap.user)
                        .into(mImgUser);
            }
			else
			{
				Picasso.with(getActivity()).load(R.mipmap.user).transform(new CircleTransform()).into(mImgUser);
			}
		}

		// Reset before callAPI because the list responses append positions rather than replace
		// them.
		mArrListToGet = new ArrayList<>();
		mArrListToGive = new ArrayList<>();

		callAPI();

	}

	/**
	 * Stores a to-get or to-give response by request type and rebuilds its selection; any other
	 * type is only logged.
	 */
	public void updateResponseToUI(ToGetToGiveResponse toGetToGiveResponse, int requestType) {

		Logger.info(TAG, "updateResponseToUI-->" + toGetToGiveResponse.getData().size() + "==" + requestType);
		if (requestType == NetworkAPI.REQ_TO_GET) {
			mToGetResponse = toGetToGiveResponse;
			setToGetToGiveTempListData(mToGetResponse, true);
		} else if (requestType == NetworkAPI.REQ_TO_GIVE) {
			mToGiveResponse = toGetToGiveResponse;
			setToGetToGiveTempListData(mToGiveResponse, false);
		}
	}

	/**
	 * -- to populate values of To Get or To Give in local list.
	 */
	private void setToGetToGiveTempListData(ToGetToGiveResponse toGetToGiveResponse, boolean isToGet) {
		// Selected ids arrive as one comma-separated string; each trimmed id is matched
		// case-insensitively to the first item with that id, and that item's position is appended.
		// For example, data ids 4, 9, 12 with selected "9, 12" add positions 1 and 2. Unmatched
		// ids add nothing, a repeated id adds its position twice, and the list is not cleared
		// first.
		if (isToGet) {
			String[] strSelectedArr = toGetToGiveResponse.getSelected().split(",");
			for (String str : strSelectedArr) {
				for (int i = 0; i < toGetToGiveResponse.getData().size(); i++) {
					if (toGetToGiveResponse.getData().get(i).getId().equalsIgnoreCase(str.trim())) {
						mArrListToGet.add(i);
						break;
					}
				}
			}
		} else {
			String[] strSelectedArr = toGetToGiveResponse.getSelected().split(",");
			for (String str : strSelectedArr) {
				for (int i = 0; i < toGetToGiveResponse.getData().size(); i++) {
					if (toGetToGiveResponse.getData().get(i).getId().equalsIgnoreCase(str.trim())) {
						mArrListToGive.add(i);
						break;
					}
				}
			}
		}
		// Refreshes both button captions from the selections and dismisses the current popup.
		closePopup();
	}

	/**
	 * Writes the server's user record into the cache, then reloads it and refreshes status and
	 * duration once the insert reports back, whatever status it reports.
	 */
	public void updateResponseToUI(final CacheUserUpdatedData userData, int requestType) {
        Logger.info(TAG, "updateResponseToUI-->" + userData.getUid() + "==" + userData.getFirstName() + "==" + requestType);

		CacheUserDataTable cacheUserDataTable = CacheUserDataTable.getInstance();

        cacheUserDataTable.insert(userData,new DBQueryListener() {
			@Override
			public void onResult(boolean status) {
				Logger.info(TAG, "updateResponseToUI-- user record updated status-->" + status);

				getUserData();

				try
				{
					setStatusAndDuration();
				}
				catch (NullPointerException ex)
				{
					Logger.error(TAG,"Error",ex);
				}

			}

			@Override
			public void onResult(int object) {

			}
		});

	}

	public void updateResponseToUI(StatusResponse statusResponse, int requestType) {
		// A null response, or one without status data, is ignored.
		if (statusResponse != null && statusResponse.getStatusData() != null) {
			// The log line reads the cached record, so it is skipped while none is loaded.
			if (mCacheUserUpdatedData != null) {
				Logger.info(TAG, "updateResponseToUI-->" + statusResponse.getStatusData().getStatus().size() + "==" + statusResponse.getStatusData().getStatusLimit().size() + "==" + requestType + "==" + mCacheUserUpdatedData.getStatusId() + "==" + mCacheUserUpdatedData.getStatusLimitId());
			}

			mStatusResponse = statusResponse;
			if (mStatusResponse != null) {
				// Durations are sorted ascending by their limit value, which is the order the
				// duration dialog lists them in.
				Collections.sort(mStatusResponse.getStatusData().getStatusLimit(), new Comparator<StatusLimit>() {
					@Override
					public int compare(StatusLimit lhs, StatusLimit rhs) {
						return lhs.getStatusLimit().compareTo(rhs.getStatusLimit());
					}
				});

				try
				{
					setStatusAndDuration();
				}catch (NullPointerException ex)
				{
					Logger.error(TAG,"Error",ex);
				}
			}
		}
	}

	/**
	 * Matches the cached status id and status-limit id against the status response to fill the
	 * status and duration text. The cached record is read without a null check, so a null record
	 * or id raises NullPointerException, which each caller catches and logs. Nothing happens
	 * before the status response arrives.
	 */
	private void setStatusAndDuration() throws NullPointerException {

		if (mStatusResponse != null) {

			long currentTime = (new Date()).getTime();

			long statusLimitTime = mCacheUserUpdatedData.getStatusLimit().intValue() * 1000L;

			Logger.info(TAG, "setStatusAndDuration-->" + statusLimitTime + "----" + currentTime + "----" + mCacheUserUpdatedData.getStatusId() + "---" + mCacheUserUpdatedData.getStatusLimitId());

			// While the status is unexpired, the matched labels are shown; an id with no match
			// leaves the old text and selection in place.
			if (statusLimitTime > currentTime) {
				for (Status status : mStatusResponse.getStatusData().getStatus()) {

					if (mCacheUserUpdatedData.getStatusId().equals(status.getId())) {

						mSelectedStatus = status.getStatus();
						mTextStatus.setText(mSelectedStatus);
						break;
					}
				}

				for (StatusLimit statusLimit : mStatusResponse.getStatusData().getStatusLimit()) {
					if (mCacheUserUpdatedData.getStatusLimitId().equals(statusLimit.getId())) {
						mSelectedStatusLimit = String.valueOf(statusLimit.getStatusLimit());
						mTextDuration.setText(mSelectedStatusLimit);
						break;
					}
				}

			} else {
				// Once expired, both selections are cleared, so save neither demands a pair nor
				// sends their ids; the button text is left as it is.
				mSelectedStatus = "";
				mSelectedStatusLimit = "";
			}
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		// The host must implement ToGetToGiveDataGet; otherwise the failed cast is logged and
		// mCallback stays null.
		try {
			this.mCallback = (ToGetToGiveDataGet) context;
		} catch (ClassCastException e) {
			Logger.error(TAG, "" + e, null);
		}
	}

	public void callAPI() {
		// Asks the host to fetch the to-get and to-give lists.
		mCallback.getdataForToGetToGive();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

			case R.id.btn_status:
				showStatusDialog();
				break;

			case R.id.btn_duration:
				showStatusDurationDialog();
				break;

			case R.id.btn_save:


				// Status and duration must be both chosen or both empty. If only one is set, an
				// alert is shown and nothing is saved. Nor is anything saved while no cached record of
				// the user is loaded, as the form was not filled from one.
				if (!StringUtils.isNullOrEmpty(mSelectedStatus) && StringUtils.isNullOrEmpty(mSelectedStatusLimit)) {
					showAlert("", getString(R.string.duration_validation));
				} else if (!StringUtils.isNullOrEmpty(mSelectedStatusLimit) && StringUtils.isNullOrEmpty(mSelectedStatus)) {
					showAlert("", getString(R.string.status_validation));
				} else if (mCacheUserUpdatedData != null) {

					// Built fresh from the form fields, the cached uid, the cached picture (which
					// holds any camera or LinkedIn encoding) and the cached event flag.
					CacheUserUpdatedData updateProfileDetails = new CacheUserUpdatedData();

                    if (mCacheUserUpdatedData.getProfilePic() != null) {
                        updateProfileDetails.setProfilePic(mCacheUserUpdatedData.getProfilePic());
                    }

					updateProfileDetails.setUid(mCacheUserUpdatedData.getUid());
                    updateProfileDetails.setFirstName(mTextUserFirstName.getText().toString());
                    updateProfileDetails.setLastName(mTextUserLastName.getText().toString());
                    updateProfileDetails.setCompany(mTextUserCompany.getText().toString());
                    updateProfileDetails.setJobTitle(mTextUserPost.getText().toString());
                    updateProfileDetails.setBio(mTextUserBio.getText().toString());
					updateProfileDetails.setEventParticipation(mCacheUserUpdatedData.getEventParticipation());

					Logger.info(TAG, "on save click--->>" + mSelectedStatus + "--" + mSelectedStatusLimit);

					// Selected labels are mapped back to ids by case-insensitive text match; a
					// label with no match leaves the id unset. The duration is compared through
					// String.valueOf, the same form the dialog shows.
					if (!StringUtils.isNullOrEmpty(mSelectedStatus) && mStatusResponse != null) {
						for (Status status : mStatusResponse.getStatusData().getStatus()) {

							if (mSelectedStatus.equalsIgnoreCase(status.getStatus())) {
                                updateProfileDetails.setStatusId(status.getId());
                        		break;
							}
						}
					}

					if (!StringUtils.isNullOrEmpty(mSelectedStatusLimit) && mStatusResponse != null) {
						for (StatusLimit statusLimit : mStatusResponse.getStatusData().getStatusLimit()) {
							if (mSelectedStatusLimit.equalsIgnoreCase(String.valueOf(statusLimit.getStatusLimit()))) {
                                updateProfileDetails.setStatusLimitId(statusLimit.getId());
								break;
							}
						}
					}


                    String toGetStr = "";
                    String toGiveStr = "";

					// Positions become ids joined with ", ", the form that
					// setToGetToGiveTempListData splits and trims. For example, positions 0 and 2
					// over ids 4, 9, 12 give "4, 12". An empty list leaves its field unset.
					if (mArrListToGet.size() > 0) {
						ArrayList<String> arrListTemp = new ArrayList<>();
						for (int i : mArrListToGet) {
							arrListTemp.add(mToGetResponse.getData().get(i).getId());
						}
						toGetStr = TextUtils.join(", ", arrListTemp);
					}
					if (mArrListToGive.size() > 0) {
						ArrayList<String> arrListTemp = new ArrayList<>();
						for (int i : mArrListToGive) {
							arrListTemp.add(mToGiveResponse.getData().get(i).getId());
						}
						toGiveStr = TextUtils.join(", ", arrListTemp);
					}

					if (!StringUtils.isNullOrEmpty(toGetStr)) {
                        updateProfileDetails.setToGet(toGetStr);
					}

					if (!StringUtils.isNullOrEmpty(toGiveStr)) {
                        updateProfileDetails.setToGive(toGiveStr);
					}

					// With a gallery file, the save waits until Base64Task has encoded it;
					// otherwise the progress dialog starts and the host saves at once.
					if (!StringUtils.isNullOrEmpty(mSelectedFilePath)) {
						getBase64ForSelectedImage(updateProfileDetails,null);
					} else {
						((IODBaseActivity) getActivity()).startProgressDialog();
                        mCallback.saveEditProfileData(updateProfileDetails);
					}

				}
				break;

			case R.id.btn_linkedin:
				// Opens the LinkedIn activity only when a network is available; its result arrives
				// in onActivityResult.
				if (ConnectivityUtils.isNetworkEnabled(getActivity())) {
					startActivityForLinkedinData();
				} else {
					((HomeActivity) getActivity()).showToast(getString(R.string.no_network_error));
				}
				break;

			// This case and the wizard case both hide the profile tab and replace into the profile
			// event container.
			case R.id.img_code_of_conduct:
				((HomeActivity) getActivity()).setProfileTabVisibility(false);
				((IODBaseActivity) getActivity()).replaceFragment(new CodeOfConductFragment(), R.id.container_profile_event, null, true, false, 0);
				break;

			case R.id.img_wizard:
				((HomeActivity) getActivity()).setProfileTabVisibility(false);
				((IODBaseActivity) getActivity()).replaceFragment(new WizardFragment(), R.id.container_profile_event, null, true, false, 0);
				break;

			case R.id.img_user:

				// The item texts are compared back as strings, so these labels and the values
				// stored in userChoosenTask must stay equal.
				final CharSequence[] items = {"Take Photo", "Choose from Gallery"};
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle("Add Photo");
				builder.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int item) {
						// The choice is remembered either way; if checkPermission returns false,
						// onRequestPermissionsResult replays it once the read-storage request is
						// granted.
						boolean result = Utility.checkPermission(getActivity());
						if (items[item].equals("Take Photo")) {
							userChoosenTask = "Take Photo";
							if (result)
								cameraIntent();
						} else if (items[item].equals("Choose from Gallery")) {
							userChoosenTask = "Choose from Gallery";
							if (result)
								showFileChooser();
						}
					}
				});
				builder.show();
				break;

			case R.id.btn_toGet:
				initiatePopupWindow(mToGetResponse, true);
				break;

			case R.id.btn_toGive:
				initiatePopupWindow(mToGiveResponse, false);
				break;

			// Reset and done belong to the popup layout, which registers this fragment as their
			// listener.
			case R.id.btn_reset:
				resetPopupList();
				break;

			case R.id.btn_done:
				closePopup();
				break;

			default:
				break;
		}
	}

	/**
	 * Lists status labels in response order and preselects the current one; indexOf gives -1 when
	 * none is set, which leaves nothing checked.
	 */
	private void showStatusDialog() {
		if (mStatusResponse != null) {

			ArrayList<String> arrayList = new ArrayList<>();
			for (Status status : mStatusResponse.getStatusData().getStatus()) {
				arrayList.add(status.getStatus());
			}


			final CharSequence[] charcSequences = arrayList.toArray(new CharSequence[arrayList.size()]);
			int pos = arrayList.indexOf(mSelectedStatus);

			AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
			alertBuilder.setTitle(getString(R.string.select_status));
			alertBuilder.setSingleChoiceItems(charcSequences, pos, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					// A tap updates the selection at once, before Done; the dialog cannot be
					// cancelled, and Done only copies a non-empty choice onto the button.
					mSelectedStatus = String.valueOf(charcSequences[i]);
				}
			});
			alertBuilder.setPositiveButton(getString(R.string.done_button), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {

					Logger.info(TAG, "selected status--->>>>>" + mSelectedStatus);

					if (!StringUtils.isNullOrEmpty(mSelectedStatus)) {
						mTextStatus.setText(mSelectedStatus);
					}
				}
			});
			alertBuilder.setCancelable(false);
			alertBuilder.show();
		}
	}

	/**
	 * Same pattern for durations, each shown as String.valueOf of its limit, which is also the
	 * form that save matches against.
	 */
	private void showStatusDurationDialog() {

		if (mStatusResponse != null) {
			ArrayList<String> arrayList = new ArrayList<>();
			for (StatusLimit statusLimit : mStatusResponse.getStatusData().getStatusLimit()) {
				arrayList.add(String.valueOf(statusLimit.getStatusLimit()));
			}

			final CharSequence[] charcSequences = arrayList.toArray(new CharSequence[arrayList.size()]);
			int pos = arrayList.indexOf(mSelectedStatusLimit);

			AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
			alertBuilder.setTitle(getString(R.string.select_duration));
			alertBuilder.setSingleChoiceItems(charcSequences, pos, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					mSelectedStatusLimit = String.valueOf(charcSequences[i]);
				}
			});
			alertBuilder.setPositiveButton(getString(R.string.done_button), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					Logger.info(TAG, "selected duration--->>>>>" + mSelectedStatusLimit);
					if (!StringUtils.isNullOrEmpty(mSelectedStatusLimit)) {
						mTextDuration.setText(mSelectedStatusLimit);
					}
				}
			});
			alertBuilder.setCancelable(false);
			alertBuilder.show();
		}
	}

	/**
	 * Builds a full-screen, focusable popup with a multi-choice list of the response's labels and
	 * checks the positions already in the matching list. A null response throws inside the try,
	 * and the exception is only printed.
	 */
	private void initiatePopupWindow(ToGetToGiveResponse toGetToGiveResponse, boolean isToGet) {
		try {
			// We need to get the instance of the LayoutInflater, use the context of this activity
			LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflate the view from a predefined XML layout
			View layout = inflater.inflate(R.layout.popup_starategy_skills, null);
			DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
			// Width of the screen
			int screenWidth = dm.widthPixels;
			// Height of the screen
			int screenHeight = dm.heightPixels;
			// Focusable, so the popup's list and buttons receive input; it is shown before its
			// content is wired.
			mPopupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
			// add animation
			mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);

			mPopupWindow.showAtLocation(layout, Gravity.CENTER, 0, 0);

			TextView btnResetAll = (TextView) layout.findViewById(R.id.btn_reset);
			TextView btnDone = (TextView) layout.findViewById(R.id.btn_done);
			btnResetAll.setOnClickListener(this);
			btnDone.setOnClickListener(this);

			mListViewCheckBox = (ListView) layout.findViewById(R.id.list_strategy_skills);
			mListViewCheckBox.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			String[] strArrLabels = new String[toGetToGiveResponse.getData().size()];
			int k = 0;
			for (ToGetToGiveData toGetData : toGetToGiveResponse.getData()) {
				strArrLabels[k++] = toGetData.getLabel();
			}

			// Records which list later taps and reset act on.
			mIsToGet = isToGet;

			mListViewCheckBox.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.custom_list_item_multiple_choice, strArrLabels));

			mListViewCheckBox.setOnItemClickListener(this);

			// Checks are restored from the stored positions, which index the same data list as the
			// labels, so rows line up.
			if (mIsToGet) {
				for (int i : mArrListToGet) {
					mListViewCheckBox.setItemChecked(i, true);
				}
			} else {
				for (int i : mArrListToGive) {
					mListViewCheckBox.setItemChecked(i, true);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears the edited list and unchecks every row; the captions change once Done calls
	 * closePopup.
	 */
	private void resetPopupList() {
		if (mListViewCheckBox != null && mArrListToGive != null) {
			if (mIsToGet) {
				mArrListToGet.clear();
				for (int i = 0; i < mListViewCheckBox.getAdapter().getCount(); i++) {
					mListViewCheckBox.setItemChecked(i, false);
				}
			} else {
				mArrListToGive.clear();
				for (int i = 0; i < mListViewCheckBox.getAdapter().getCount(); i++) {
					mListViewCheckBox.setItemChecked(i, false);
				}
			}
		}
	}


	/**
	 * Writes the chosen labels, joined with ", ", onto each button, or the default caption when
	 * its list is empty, then dismisses the popup. Each non-empty list needs its response, since
	 * positions are looked up in it.
	 */
	private void closePopup() {
		if (mArrListToGet.size() > 0) {
			ArrayList<String> arrListTemp = new ArrayList<>();
			for (int i : mArrListToGet) {
				arrListTemp.add(mToGetResponse.getData().get(i).getLabel());
			}
			String commaSeparatedString = TextUtils.join(", ", arrListTemp);
			mTextToGet.setText(commaSeparatedString);
		} else {
			mTextToGet.setText(getString(R.string.to_get));
		}

		if (mArrListToGive.size() > 0) {
			ArrayList<String> arrListTemp = new ArrayList<>();
			for (int i : mArrListToGive) {
				arrListTemp.add(mToGiveResponse.getData().get(i).getLabel());
			}
			String commaSeparatedString = TextUtils.join(", ", arrListTemp);
			mTextToGive.setText(commaSeparatedString);
		} else {
			mTextToGive.setText(getString(R.string.to_give));
		}

		mPopupWindow.dismiss();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		Logger.info(TAG, "onItemClick-->" + i + "==" + mIsToGet);
		// A tap toggles the position in the edited list. Sorting keeps labels and ids in data
		// order. The cast to Integer makes remove drop the value rather than the element at that
		// index.
		if (mIsToGet) {
			if (mArrListToGet.contains(i)) {
				mArrListToGet.remove((Integer) i);
			} else {
				mArrListToGet.add(i);
			}
			Logger.info(TAG, "onItemClick-->SIZE--->" + mArrListToGet.size());
			Collections.sort(mArrListToGet);
		} else {
			if (mArrListToGive.contains(i)) {
				mArrListToGive.remove((Integer) i);
			} else {
				mArrListToGive.add(i);
			}
			Logger.info(TAG, "onItemClick-->SIZE--->" + mArrListToGive.size());
			Collections.sort(mArrListToGive);
		}


	}

	private void startActivityForLinkedinData() {

		// Starts LinkedIn login for a result only while a base activity is available.
		if (getBaseActivity() != null) {
			Intent intentLinkedin = new Intent(getActivity(), LinkedinLoginActivity.class);
			startActivityForResult(intentLinkedin, AppConstant.LinkedInData.LINKED_IN_LOGIN_REQUEST_CODE);
		} else {
			Logger.info(TAG, "startActivityForLinkedinData---------------BaseActivity is null");
		}
	}



	private void cameraIntent() {
		try {
			// The captured thumbnail comes back in onActivityResult under REQUEST_CAMERA; a
			// SecurityException shows a permission alert instead.
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(intent, AppConstant.REQUEST_CAMERA);
		} catch (SecurityException e) {
			AlertUtil.showAlert(getActivity(), "Permission Alert", "You have not granted permission for this");
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the read-storage request code is handled; when it is granted, the remembered photo
		// choice runs again.
		switch (requestCode) {
			case Utility.MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE:
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					if (userChoosenTask.equals("Take Photo"))
						cameraIntent();
					else if (userChoosenTask.equals("Choose from Gallery"))
						showFileChooser();
				}
				break;
		}
	}

	private void showFileChooser() {
		// Lets the user pick any image through a chooser; the result arrives under
		// PICK_FILE_REQUEST.
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(Intent.createChooser(intent, "Choose File to Upload.."), AppConstant.PICK_FILE_REQUEST);
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e(TAG, "onActivityResult-->" + requestCode + "==" + resultCode + "==" + data);
		// Each result needs RESULT_OK and non-null data; a cancelled result (code 0) is only
		// logged.
		if (requestCode == AppConstant.LinkedInData.LINKED_IN_LOGIN_REQUEST_CODE && data != null && resultCode == Activity.RESULT_OK) {
			// LinkedIn data arrives as JSON parsed with Gson; a non-empty summary replaces the bio
			// text.
			String linkedInData = data.getStringExtra("linkedInData");
			if (linkedInData != null) {
				Log.e(TAG, "" + linkedInData);
				Gson gson = new Gson();
				LinkedinLoginModel model = gson.fromJson(linkedInData, LinkedinLoginModel.class);

				if (!StringUtils.isNullOrEmpty(model.getSummary())) {
					mTextUserBio.setText(model.getSummary());
				}
				if (!StringUtils.isNullOrEmpty(model.getPictureUrl())) {
					((IODBaseActivity) getActivity()).startProgressDialog();
					Picasso.with(getActivity())
							.load(model.getPictureUrl())
							.transform(new CircleTransform())
							.error(R.mipmap.user)
							.placeholder(R.mipmap.user)
							.into(mLinkedInTarget = new Target() {
								@Override
								public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
									// The loaded picture replaces any gallery path and is encoded
									// into the cached record, which save then sends.
									mImgUser.setImageBitmap(bitmap);
									mSelectedFilePath = null;
									new Base64Tasker(bitmap).execute();
								}

								@Override
								public void onBitmapFailed(Drawable errorDrawable) {
									((IODBaseActivity) getActivity()).stopProgressDialog();
								}

								@Override
								public void onPrepareLoad(Drawable placeHolderDrawable) {

								}
							});
				}

			}
		} else if (requestCode == AppConstant.PICK_FILE_REQUEST && data != null && resultCode == Activity.RESULT_OK) {
			if (data != null) {

				// The content URI is turned into a file path; the image is only previewed here and
				// is encoded on save.
				Uri selectedFileUri = data.getData();
				mSelectedFilePath = FilePath.getPath(getContext(), selectedFileUri);
				Log.i(TAG, "Selected File Path:" + mSelectedFilePath);

				if (!StringUtils.isNullOrEmpty(mSelectedFilePath)) {
					File imgFile = new File(mSelectedFilePath);

					if (imgFile.exists()) {
						Picasso.with(getActivity()).load(imgFile).transform(new CircleTransform()).error(R.mipmap.user).placeholder(R.mipmap.user).into(mImgUser);

					}
				}
			}
		} else if (requestCode == AppConstant.REQUEST_CAMERA && data != null && resultCode == Activity.RESULT_OK) {

			// Camera results carry a small bitmap in the data extra. It is written as JPEG at
			// quality 90 to a file in external storage named by the current milliseconds, used
			// only for the preview.
			Bitmap thumbnail = (Bitmap) data.getExtras().get("data");

			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

			File destination = new File(Environment.getExternalStorageDirectory(),
					System.currentTimeMillis() + ".jpg");

			FileOutputStream fo;
			try {
				destination.createNewFile();
				fo = new FileOutputStream(destination);
				fo.write(bytes.toByteArray());
				fo.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The bitmap itself, not the file, is encoded into the cached record at full quality;
			// the gallery path is cleared so save does not encode a file instead.
			mSelectedFilePath = null;
			new Base64Tasker(thumbnail).execute();
			if (destination.exists()) {
				Picasso.with(getActivity()).load(destination).transform(new CircleTransform()).error(R.mipmap.user).placeholder(R.mipmap.user).into(mImgUser);
			}
		} else if (resultCode == 0) {
			Log.e(TAG, "resultCode => " + resultCode);
		} else {
			Log.e(TAG, "onActivityResult--> Some Problem occure");
		}
	}

	/**
	 * Encodes the gallery file for save. It decodes mSelectedFilePath as read when the task runs,
	 * writes it as JPEG at quality 100, Base64-encodes it, and hands the text to
	 * getBase64ForSelectedImage, which attaches it and saves.
	 */
	private class Base64Task extends AsyncTask<String, Void, String> {
		/**
		 * The record built by save, carried through so that the same object is sent.
		 */
		CacheUserUpdatedData cacheUserUpdatedDataInAyncTask;

		public Base64Task(CacheUserUpdatedData cacheUserUpdatedData) {
			cacheUserUpdatedDataInAyncTask = cacheUserUpdatedData;
		}

		@Override
		protected void onPreExecute() {
			((IODBaseActivity) getActivity()).startProgressDialog();
		}

		@Override
		protected String doInBackground(String... args) {
			Bitmap bm = BitmapFactory.decodeFile(mSelectedFilePath);
			// A file that is not an image: no picture to send.
			if (bm == null) {
				return null;
			}
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bm.compress(Bitmap.CompressFormat.JPEG, 100, baos); //bm is the bitmap object
			String encodedImage = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
			return encodedImage;
		}

		@Override
		protected void onPostExecute(String base64String) {
			// Without a picture the rest of the profile is saved; a null would start this task again.
			if (base64String == null) {
				mCallback.saveEditProfileData(cacheUserUpdatedDataInAyncTask);
			} else {
				getBase64ForSelectedImage(cacheUserUpdatedDataInAyncTask,base64String);
			}
		}
	}

	/**
	 * Encodes an in-memory bitmap from the camera or LinkedIn, stores the text as the cached
	 * record's picture, then stops the progress dialog; nothing is sent until save.
	 */
	private class Base64Tasker extends AsyncTask<String, Void, String> {
		Bitmap mBitmap;

		public Base64Tasker(Bitmap bitmap) {
			mBitmap = bitmap;
		}

		@Override
		protected String doInBackground(String... args) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			String encodedImage = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
			return encodedImage;
		}

		@Override
		protected void onPostExecute(String base64String) {
			if (mCacheUserUpdatedData != null) {
				mCacheUserUpdatedData.setProfilePic(base64String);
			}
			((IODBaseActivity) getActivity()).stopProgressDialog();
		}
	}

	/**
	 * With no encoded text, starts Base64Task, which calls back here with the result; with text,
	 * sets it as the picture and saves through the host, so the encoding runs once per save.
	 */
	private void getBase64ForSelectedImage(CacheUserUpdatedData cacheUserUpdatedData,String base64String) {
		if(StringUtils.isNullOrEmpty(base64String)) {
			new Base64Task(cacheUserUpdatedData).execute();
		} else {
			cacheUserUpdatedData.setProfilePic(base64String);
			mCallback.saveEditProfileData(cacheUserUpdatedData);
		}
	}

    /**
     * Encodes the UTF-8 bytes of the path text itself, not the image; an encoding error is logged
     * and null is returned.
     */
    @Deprecated
	private String getBase64String(String selectedFilePath) {
		String returnValue = null;
		try {
			returnValue = Base64.encodeToString(selectedFilePath.getBytes("UTF-8"), Base64.DEFAULT);
		} catch (UnsupportedEncodingException ex) {
			Logger.error(TAG, "Error while getting Base64 String",ex);
		}
		return returnValue;
	}

	/**
	 * Implemented by the host activity: the fragment calls getdataForToGetToGive from callAPI and
	 * saveEditProfileData when saving.
	 */
	public interface ToGetToGiveDataGet {
		public void getdataForToGetToGive();

		public void saveEditProfileData(CacheUserUpdatedData reqBodyData);
	}
}
