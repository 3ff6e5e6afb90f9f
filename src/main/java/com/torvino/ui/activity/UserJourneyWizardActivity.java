/*
 * Shows a profile wizard made of a header with the stored name, bio and picture, an expandable
 * list of tag groups built from the server's journey data, and a save footer. getData(REQ_WIZARD)
 * fetches the options, and updateUi caches them and calls getDataFromJourneyResponse. That method
 * fills expandableListDetail (group header to chosen Tag chips) and expandableListHeaderOptions
 * (group header to all its options), which the adapter renders. Tags are added through a
 * multi-choice popup (onAddTagClick, onItemClick, closePopup) and removed through onTagDeleted,
 * while the picture comes from the camera, the gallery or LinkedIn and is Base64-encoded into
 * cacheUserUpdatedData by background tasks. saveWizards checks each of the four sections, turns
 * tag names back into option ids, posts them through getData(REQ_SAVE_WIZARD) and then opens
 * ThankYouActivity.
 */
package com.torvino.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cunoraz.tagview.Tag;
import com.google.gson.Gson;
import com.torvino.R;
import com.torvino.Response.CacheUserUpdatedData;
import com.torvino.Response.linkedin.LinkedinLoginModel;
import com.torvino.Response.widgetresponse.Business;
import com.torvino.Response.widgetresponse.Connecting;
import com.torvino.Response.widgetresponse.Contributing;
import com.torvino.Response.widgetresponse.Developling;
import com.torvino.Response.widgetresponse.Option;
import com.torvino.Response.widgetresponse.Option_;
import com.torvino.Response.widgetresponse.UserJourneyResponse;
import com.torvino.Response.widgetresponse.WizardResponse;
import com.torvino.entity.IODBaseModel;
import com.torvino.network.NetworkAPI;
import com.torvino.network.NetworkErrorListener;
import com.torvino.network.NetworkUrlHelper;
import com.torvino.ui.adapter.CustomExpandableListAdapter;
import com.torvino.ui.widget.CircleTransform;
import com.torvino.util.AlertUtil;
import com.torvino.util.AppConstant;
import com.torvino.util.IODUtil;
import com.torvino.util.Logger;
import com.torvino.util.NetworkUtil;
import com.torvino.util.Utility;
import com.torvino.util.handler.FilePath;
import com.torvino.util.handler.SharedPrefHandler;
import com.pelvarel.utils.ConnectivityUtils;
import com.pelvarel.utils.StringUtils;
import com.pelvarel.volley.ext.GsonObjectRequest;
import com.pelvarel.volley.ext.RequestManager;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for view clicks, for the tag adapter's add and delete callbacks, and
 * for item clicks in the popup list, so onClick switches on ids from the header, footer and popup
 * layouts alike.
 */
public class UserJourneyWizardActivity extends IODBaseActivity implements View.OnClickListener, CustomExpandableListAdapter.TagListener, AdapterView.OnItemClickListener{

    private static final String TAG="UserJourneyWizardActivity";

    private ExpandableListView expandableListView;
    // Picasso holds a Target only weakly: kept here until the LinkedIn picture has loaded.
    private Target mLinkedInTarget;
    private CustomExpandableListAdapter expandableListAdapter;

    /**
     * Group titles in display order, rebuilt from the keys of expandableListDetail, so the order
     * is that map's insertion order.
     */
    private List<String> expandableListTitle;
    /**
     * Maps each group header to the Tag chips currently chosen in it. It stays null until the
     * first journey response arrives, and the adapter is first built with that null value.
     */
    private Map<String, List<Tag>> expandableListDetail;
    /**
     * Maps each group header to its full list of options. The popup takes its choices from here,
     * and it is also the list that chosen chips are matched against by name.
     */
    private Map<String, List<Option_>> expandableListHeaderOptions;

    private PopupWindow mPopupWindow;
    private ListView mListViewCheckBox;
    /**
     * Positions within mPopupAllTagsList that are checked in the open popup. onItemClick keeps
     * them sorted ascending.
     */
    private ArrayList<Integer> mArrListTags;
    /**
     * Header of the group the popup is editing, set by onAddTagClick and used by closePopup as the
     * key to write back to.
     */
    private String mSelectedGroupAddTagTitle;
    /**
     * Group position kept alongside the title so closePopup can expand the same group after adding
     * chips.
     */
    private int mSelectedGroupPosition;
    /**
     * All options of the edited group, in the same order as the popup rows, so a checked row index
     * maps directly to an option.
     */
    private List<Option_> mPopupAllTagsList;

    /**
     * Last journey response received. saveWizards reads the section option lists and headers from
     * it.
     */
    private UserJourneyResponse mUserJourneyResponse;
    private EditText mTextUserBio;
    private ImageView mImgUser;
    /**
     * Path resolved from the gallery Uri. Base64Task reads it on its background thread when the
     * task runs, not when it is created.
     */
    private String mSelectedFilePath;
    /**
     * Parameters built by saveWizards and read by getData(REQ_SAVE_WIZARD), because getData takes
     * only the action code, so this must be set before that call.
     */
    private Map<String,String> mFinalWizardMap;

    /**
     * Receives the Base64 picture from whichever encoding path finished last. Its picture is added
     * to the save request only when it is not empty.
     */
    private CacheUserUpdatedData cacheUserUpdatedData=new CacheUserUpdatedData();

    /**
     * Remembers which dialog choice was picked so onRequestPermissionsResult can resume it once
     * the permission is granted.
     */
    private String userChoosenTask;


    private CacheUserUpdatedData mEditProfileData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_journey_wizard);
        // initLayout wires every view and ends by starting the journey request, whose answer
        // arrives in updateUi.
        initLayout();
    }

    /**
     * Inflates the header and footer, fills them from SharedPrefHandler, creates an empty adapter
     * and then requests the wizard data.
     */
    @Override
    protected void initLayout() {
        expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);

        // Header and footer are inflated without a parent and attached to the list before
        // setExpandableListView sets the adapter.
        View footerView=((LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.user_journey_footer, null, false);
        View headerView=((LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.user_journey_expandable_header, null, false);
        expandableListView.addFooterView(footerView);
        expandableListView.addHeaderView(headerView);

        mImgUser=(ImageView) headerView.findViewById(R.id.img_user);
        TextView userName=(TextView)headerView.findViewById(R.id.user_name_txt);
        mTextUserBio=(EditText) headerView.findViewById(R.id.txt_user_bio);
        TextView mTextLinkedIn=(TextView) headerView.findViewById(R.id.btn_linkedin);
        TextView btnSave=(TextView) footerView.findViewById(R.id.btn_save);

        // The bio EditText sits in the header, so the keyboard is kept hidden on open instead of
        // popping up for it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        SharedPrefHandler pref=SharedPrefHandler.getInstance(this);
        // First and last name are joined with one space, so a missing part still leaves that space
        // in the text.
        String name=pref.getString("first_name")+" "+pref.getString("last_name");
        if(userName!=null){
            userName.setText(name);
        }
        if(mTextUserBio!=null){
            mTextUserBio.setText(pref.getString("bio"));
        }
        String profilePic=pref.getString("p_pic");
        // A stored picture URL loads with the default user icon as placeholder and on error, and
        // without one the icon itself is drawn through the same circle transform.
        if(!StringUtils.isNullOrEmpty(profilePic)){
            Picasso.with(this).load(profilePic).transform(new CircleTransform()).error(R.mipmap.user).placeholder(R.mipmap.user).into(mImgUser);
        }
        else{
            Picasso.with(this).load(R.mipmap.user).transform(new CircleTransform()).into(mImgUser);
        }

        if(mTextLinkedIn!=null){
            mTextLinkedIn.setOnClickListener(this);
        }
        if(btnSave!=null){
            btnSave.setTextColor(Color.WHITE);
            btnSave.setOnClickListener(this);
        }

        // Starts with no titles so the list shows only the header and footer until the journey
        // response builds the groups.
        expandableListTitle = new ArrayList<>();

        expandableListView.setGroupIndicator(null);
        setExpandableListView();

        mArrListTags = new ArrayList<>();
        // A bare popup lets the btn_reset case call dismiss before any real popup exists.
        // initiatePopupWindow replaces it each time.
        mPopupWindow  = new PopupWindow();

        mImgUser.setOnClickListener(this);

        // The network answer comes back to updateUi with REQ_WIZARD, and without a network only a
        // toast is shown.
        getData(NetworkAPI.REQ_WIZARD);
    }

    /**
     * Builds the adapter from the current title list and map and hands this activity to it as the
     * tag listener.
     */
    private void setExpandableListView(){
        expandableListAdapter=new CustomExpandableListAdapter(this, this, expandableListTitle, expandableListDetail);
        expandableListView.setAdapter(expandableListAdapter);
        // Returning true consumes every group tap, so groups never toggle on a tap. Expansion
        // changes only through expandGroup and collapseGroup calls in this class.
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                return true;
            }
        });
    }

    /**
     * The btn_save id belongs to the footer, btn_linkedin and img_user to the header, and
     * btn_reset and btn_done to the popup layout.
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btn_save:
                saveWizards();
                break;
            case R.id.btn_linkedin:
                // LinkedIn login is started only with a network. Its JSON comes back in
                // onActivityResult under LINKED_IN_LOGIN_REQUEST_CODE.
                if(ConnectivityUtils.isNetworkEnabled(this)){
                    Intent linkedinIntent=new Intent(this, LinkedinLoginActivity.class);
                    startActivityForResult(linkedinIntent, AppConstant.LinkedInData.LINKED_IN_LOGIN_REQUEST_CODE);
                }
                else{
                    showToast(getString(R.string.no_network_error));
                }
                break;
            case R.id.img_user:

                final CharSequence[] items = { getString(R.string.takephoto), getString(R.string.choosefromgallery)};
                AlertDialog.Builder builder = new AlertDialog.Builder(UserJourneyWizardActivity.this);
                builder.setTitle(getString(R.string.profilepicTitle));

                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        // The permission check runs for each choice. When it fails, the choice is
                        // still stored in userChoosenTask, and onRequestPermissionsResult starts
                        // it after a grant.
                        boolean result= Utility.checkPermission(UserJourneyWizardActivity.this);
                        if (items[item].equals(getString(R.string.takephoto))) {
                            userChoosenTask =getString(R.string.takephoto);
                            if(result){
                                cameraIntent();
                            }


                        } else if (items[item].equals(getString(R.string.choosefromgallery))) {
                            userChoosenTask =getString(R.string.choosefromgallery);
                            if(result){
                                showFileChooser();
                            }

                        }
                    }
                });
                builder.show();
                break;

            // Cancel closes the popup without touching expandableListDetail, so the ticks made in
            // it are dropped.
            case R.id.btn_reset:
                mPopupWindow.dismiss();
                break;

            // Done writes the ticked options into the edited group through closePopup.
            case R.id.btn_done: closePopup();

                break;
        }
    }

    /**
     * Checks the sections in a fixed order (Connecting, then Developing, Business and
     * Contributing). The first section with no tag at all shows tag_validation formatted with its
     * header and stops there. A section counts as filled when any of its option keys has a
     * non-empty id string, so Connecting options giving "" and "3, 7" pass.
     */
    private void saveWizards(){

        // Nothing to check or send before action 40 has brought the options.
        if(mUserJourneyResponse==null){
            return;
        }
        // LinkedHashMap keeps the option keys in their response order, and the merged request
        // keeps that order too.
        Map<String,String> connectingMap=new LinkedHashMap();
        Connecting connecting=mUserJourneyResponse.getUserJourneyData().getConnecting();
        getKeyAndSelectedTagIds(connecting.getOptions(), connectingMap);
        boolean isConnectingEmpty=true;
        for(String key: connectingMap.keySet()){
            String selctedTags=connectingMap.get(key);
            if(!StringUtils.isNullOrEmpty(selctedTags)){
                isConnectingEmpty=false;
                break;
            }
        }
        // Developing, Business and Contributing are only built and checked after Connecting has
        // passed. An empty Connecting is reported by the final else.
        if(!isConnectingEmpty){
            Map<String, String> developingMap = new LinkedHashMap();
            Developling developling = mUserJourneyResponse.getUserJourneyData().getDevelopling();
            getKeyAndSelectedTagIds(developling.getOptions(), developingMap);

            boolean isDevelopingEmpty=true;
            for(String key: developingMap.keySet()){
                String selctedTags=developingMap.get(key);
                if(!StringUtils.isNullOrEmpty(selctedTags)){
                    isDevelopingEmpty=false;
                    break;
                }
            }
            if(isDevelopingEmpty){
                showAlert(getString(R.string.app_name), String.format(getString(R.string.tag_validation), developling.getHeader()));
                return;
            }

            Map<String, String> businessMap = new LinkedHashMap();
            Business business = mUserJourneyResponse.getUserJourneyData().getBusiness();
            getKeyAndSelectedTagIds(business.getOptions(), businessMap);
            boolean isBusinessEmpty=true;
            for(String key: businessMap.keySet()){
                String selctedTags=businessMap.get(key);
                if(!StringUtils.isNullOrEmpty(selctedTags)){
                    isBusinessEmpty=false;
                    break;
                }
            }
            if(isBusinessEmpty){
                showAlert(getString(R.string.app_name), String.format(getString(R.string.tag_validation),business.getHeader()));
                return;
            }

            Map<String, String> contributingMap = new LinkedHashMap();
            Contributing contributing = mUserJourneyResponse.getUserJourneyData().getContributing();
            getKeyAndSelectedTagIds(contributing.getOptions(), contributingMap);
            boolean isContributingEmpty=true;
            for(String key: contributingMap.keySet()){
                String selctedTags=contributingMap.get(key);
                if(!StringUtils.isNullOrEmpty(selctedTags)){
                    isContributingEmpty=false;
                    break;
                }
            }
            if(isContributingEmpty){
                showAlert(getString(R.string.app_name), String.format(getString(R.string.tag_validation), contributing.getHeader()));
                return;
            }

            // Sections are merged in order, so a key repeated in a later section overwrites the
            // earlier value. uid, bio and profile_pic are put last and would replace option keys
            // of the same names.
            Map<String,String> finalWizardMap=new LinkedHashMap<>();
            finalWizardMap.putAll(connectingMap);
            finalWizardMap.putAll(developingMap);
            finalWizardMap.putAll(businessMap);
            finalWizardMap.putAll(contributingMap);
            finalWizardMap.put("uid", SharedPrefHandler.getInstance(this).getString("user_loged_in_id"));
            finalWizardMap.put("bio", mTextUserBio.getText().toString());
            // The picture goes out only once an encoding task has stored a Base64 string, and
            // otherwise the save carries no profile_pic.
            if(!StringUtils.isNullOrEmpty(cacheUserUpdatedData.getProfilePic())){
                finalWizardMap.put("profile_pic",cacheUserUpdatedData.getProfilePic());
            }

            mFinalWizardMap=finalWizardMap;
            getData(NetworkAPI.REQ_SAVE_WIZARD);

        }
        else {
            showAlert(getString(R.string.app_name), String.format(getString(R.string.tag_validation),connecting.getHeader()));
        }
    }

    /**
     * For each option, reads the chips shown under its header and maps every chip back to the
     * first sub-option whose label matches its text, ignoring case. The ids are then joined with
     * ", " under the option key. Chips "Sales" and "design" against Sales id 4 and Design id 9
     * give "4, 9". A chip with no match adds nothing, and no chips give "".
     */
    private void getKeyAndSelectedTagIds(List<Option> optionList, Map<String, String> finalWizardMap){
        for(Option option:optionList ){
            String currentHeader=option.getHeader();
            List<Tag> tagList=expandableListDetail.get(currentHeader);//tags added in all headers
            List<Integer> listSelectedTagIds=new ArrayList<>();

            for(Tag tag:tagList){
                String tagName=tag.text;
                for(Option_ option_:option.getOptions()){
                    if(option_.getOption().equalsIgnoreCase(tagName)){
                        listSelectedTagIds.add(option_.getId());
                        break;
                    }
                }
            }

            String joinedtagIds= TextUtils.join(", ", listSelectedTagIds);
            finalWizardMap.put(option.getKey(),joinedtagIds);
        }
    }


    /**
     * Rebuilds the whole chip list of the edited group from the checked positions. Unticking an
     * option therefore removes its chip, and with no ticks the group gets an empty list. Because
     * mArrListTags is sorted, ticks [0, 2] over options A, B, C give chips A then C.
     */
    private void closePopup(){
        List<Tag> selectedTagList=new ArrayList<>();

        if(mArrListTags.size()>0){

            for(int k:mArrListTags){

                String selectedTag=mPopupAllTagsList.get(k).getOption();

                Tag selectedTagObj=createSingleTag(selectedTag);
                selectedTagList.add(selectedTagObj);
            }
        }
        Logger.info(TAG, "close popup-->>"+selectedTagList.size());
        // The new list replaces the old one under the same header, so its position in the
        // LinkedHashMap and in the title list stays unchanged.
        expandableListDetail.put(mSelectedGroupAddTagTitle, selectedTagList);
        expandableListAdapter.updateDataWithNotify(expandableListDetail);
        mPopupWindow.dismiss();

        //expand issue
        if(selectedTagList.size()>0)
            expandableListView.expandGroup(mSelectedGroupPosition);
    }

    /**
     * Handles three request codes, and each path needs RESULT_OK and a non-null Intent. Any
     * cancelled result falls to the RESULT_CANCELED log, and everything else falls to the final
     * error log.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Logger.info(TAG, "onActivityResult-->" + requestCode+"=="+resultCode+"=="+data);
        if(requestCode==AppConstant.LinkedInData.LINKED_IN_LOGIN_REQUEST_CODE && data!=null && resultCode==RESULT_OK){
            String linkedInData=data.getStringExtra("linkedInData");
            if(linkedInData!=null){
                Logger.info(TAG, linkedInData);
                Gson gson=new Gson();
                // The extra is a JSON string that Gson maps onto LinkedinLoginModel. Its summary
                // replaces whatever bio text is in the header.
                LinkedinLoginModel linkedinLoginModel=gson.fromJson(linkedInData, LinkedinLoginModel.class);
                mTextUserBio.setText(linkedinLoginModel.getSummary());

                if(!StringUtils.isNullOrEmpty(linkedinLoginModel.getPictureUrl())){
                    // The progress dialog stays up until the Target ends. onBitmapLoaded passes
                    // the bitmap to Base64Tasker, whose onPostExecute stops it, and onBitmapFailed
                    // stops it directly.
                    startProgressDialog();
                    Picasso.with(this).load(linkedinLoginModel.getPictureUrl()).transform(new CircleTransform()).error(R.mipmap.user).placeholder(R.mipmap.user).into(mLinkedInTarget = new Target()
                    {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from)
                        {
                            // The loaded bitmap is shown already circle-transformed, and that same
                            // bitmap is what gets encoded for upload.
                            mImgUser.setImageBitmap(bitmap);

                            (new Base64Tasker(bitmap)).execute();
                        }

                        @Override
                        public void onBitmapFailed(Drawable errorDrawable)
                        {
                            stopProgressDialog();
                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {

                        }
                    });
                }
                else{
                    Picasso.with(this).load(R.mipmap.user).transform(new CircleTransform()).into(mImgUser);
                }

            }
        }else if (requestCode == AppConstant.PICK_FILE_REQUEST && data != null && resultCode == RESULT_OK) {

            Uri selectedFileUri = data.getData();
            // FilePath.getPath turns the content Uri into a file path. Both the encoding task and
            // the preview below use this path.
            mSelectedFilePath = FilePath.getPath(this, selectedFileUri);
            Log.i(TAG, "Selected File Path:" + mSelectedFilePath);

            //pass base64 null to get from mSelectedFilePath
            getBase64ForSelectedImage(cacheUserUpdatedData, null);

            // The preview is loaded from the file only when the path exists on disk, and otherwise
            // the old picture stays shown.
            if (!StringUtils.isNullOrEmpty(mSelectedFilePath)) {
                File imgFile = new File(mSelectedFilePath);

                if(imgFile.exists()){
                    Picasso.with(this).load(imgFile).transform(new CircleTransform()).error(R.mipmap.user).placeholder(R.mipmap.user).into(mImgUser);
                }
            }
        }
        else if(requestCode== AppConstant.REQUEST_CAMERA && data!=null && resultCode==RESULT_OK){

            // A capture intent sent without an output Uri returns a small thumbnail Bitmap in the
            // "data" extra, and that thumbnail is all this path uses.
            Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Compresses at JPEG quality 90 for the file copy, while Base64Tasker compresses the
            // same thumbnail again at 100 for the upload string.
            thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

            // The file goes to the external storage root, named by the current millisecond time
            // with a .jpg suffix. A failed write is only printed.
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

            (new Base64Tasker(thumbnail)).execute();

            // The preview comes from the written file, so if writing failed the shown picture is
            // left unchanged even though the upload string is still produced.
            if (destination.exists()) {

                Picasso.with(this).load(destination).transform(new CircleTransform()).error(R.mipmap.user).placeholder(R.mipmap.user).into(mImgUser);
            }
        }
        else if (resultCode == RESULT_CANCELED) {

            Log.e(TAG, "resultCode =>" + resultCode);
        } else {
            Log.e(TAG, "onActivityResult--> Some Problem occure");
        }
    }

    @Override
    public void onTagDeleted(String groupTitle, String tagTitle, int groupPosition) {
        List<Tag> tagList=expandableListDetail.get(groupTitle);
        for(Tag tagData:tagList){
            if(tagData.text.equalsIgnoreCase(tagTitle)){
                tagList.remove(tagData);

                //collapse issue
                if(tagList.size()==0){
                    expandableListView.collapseGroup(groupPosition);
                }

                break;
            }
        }

        // The edited list is the same object held in the map, so the map passed back already holds
        // the change.
        expandableListAdapter.updateData(expandableListDetail);
    }

    @Override
    public void onAddTagClick(String groupTitle, int groupPosition) {
        mSelectedGroupAddTagTitle=groupTitle;
        mSelectedGroupPosition=groupPosition;
        List<Tag> popupSelectedTagsList=expandableListDetail.get(mSelectedGroupAddTagTitle);
        mPopupAllTagsList=expandableListHeaderOptions.get(mSelectedGroupAddTagTitle);
        initiatePopupWindow(popupSelectedTagsList, mPopupAllTagsList);
    }

    /**
     * Opens a full-screen popup with one checkable row per option, in option order. It resets
     * mArrListTags to the positions whose label matches an existing chip ignoring case, so options
     * A, B, C with chip "c" preselect [2]. Any exception is only printed.
     */
    private void initiatePopupWindow(List<Tag> tagList, List<Option_> option_List) {
        try {
            LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.popup_starategy_skills,
                    null);
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            int screenWidth = displayMetrics.widthPixels;
            int screenHeight = displayMetrics.heightPixels;

            // The popup is built with the focusable flag set to true, so it receives key and touch
            // input, and a new window replaces the field on each open.
            mPopupWindow = new PopupWindow(layout, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
            mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
            mPopupWindow.showAtLocation(layout, Gravity.CENTER, 0, 0);

            TextView btnResetAll = (TextView) layout.findViewById(R.id.btn_reset);
            TextView btnDone = (TextView) layout.findViewById(R.id.btn_done);
            // The reset button is relabelled with the cancel text and only dismisses the popup.
            btnResetAll.setText(getString(R.string.photo_option_cancel));

            btnResetAll.setOnClickListener(this);
            btnDone.setOnClickListener(this);

            mListViewCheckBox = (ListView) layout
                    .findViewById(R.id.list_strategy_skills);
            mListViewCheckBox.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            mArrListTags = new ArrayList<Integer>();
            String[] strArrLabels=new String[option_List.size()];
            int k=0;
            for(Option_ option_:option_List){

                String optionStr=option_.getOption();
                strArrLabels[k]=optionStr;

                for(Tag tag:tagList){
                    if(tag.text.equalsIgnoreCase(optionStr)){
                        mArrListTags.add(k);
                        break;
                    }
                }
                k++;
            }
            mListViewCheckBox.setAdapter(new ArrayAdapter<String>(this,
                    R.layout.custom_list_item_multiple_choice, strArrLabels));

            mListViewCheckBox.setOnItemClickListener(this);

            // Preselected rows are checked after the adapter is set so the indexes refer to its
            // rows.
            for (int i : mArrListTags) {
                mListViewCheckBox.setItemChecked(i, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (mArrListTags.contains(i)) {
            mArrListTags.remove(Integer.valueOf(i));
        } else {
            mArrListTags.add(Integer.valueOf(i));
        }

        Logger.info(TAG, "onItemClick-->SIZE--->" + mArrListTags.size());

        Collections.sort(mArrListTags);
    }


    @Override
    protected void onTaskComplete() {

    }

    @Override
    public void updateUi(boolean success, int reqType, Object response) {


        if (success && response != null) {

            Gson gSon;
            String jsonInString;
            switch (reqType) {

                case NetworkAPI.REQ_WIZARD:
                    UserJourneyResponse userJourneyResponse = (UserJourneyResponse) response;
                    // An answer without journey data shows its message and keeps the cached
                    // wizard file.
                    if(userJourneyResponse.getUserJourneyData()==null){
                        showToast(userJourneyResponse.getMessage());
                        break;
                    }
                    gSon = new Gson();
                    // The journey data is serialised back to JSON and handed to
                    // IODUtil.writeToFile as "wizard_file", and its updated value is stored under
                    // cache_wizard_updated_timestamp.
                    jsonInString = gSon.toJson(userJourneyResponse.getUserJourneyData());
                    Logger.info(TAG, "REQ_WIZARD--response to json string--------->>>" +jsonInString+"==="+userJourneyResponse.getUserJourneyData().getUpdated());
                    IODUtil.writeToFile(this, jsonInString, "wizard_file");
                    mUserJourneyResponse = userJourneyResponse;

                    if(mUserJourneyResponse!=null && mUserJourneyResponse.getUserJourneyData()!=null){

                        SharedPrefHandler.getInstance(this).putInt("cache_wizard_updated_timestamp", mUserJourneyResponse.getUserJourneyData().getUpdated());
                        // Rebuilding the groups happens only after the response has been stored in
                        // mUserJourneyResponse, which getDataFromJourneyResponse reads.
                        getDataFromJourneyResponse();
                    }

                    break;
                case NetworkAPI.REQ_SAVE_WIZARD:
                    WizardResponse wizardResponse = (WizardResponse) response;
                    gSon = new Gson();
                    jsonInString = gSon.toJson(wizardResponse);
                    Logger.info(TAG, "REQ_SAVE_WIZARD--response to json string--------->>>" + jsonInString+"==="+wizardResponse.getUpdated());
                    // The save answer is written under the same "wizard_file" name as the journey
                    // data, and wizard_save is set to true along with the new timestamp.
                    IODUtil.writeToFile(this, jsonInString, "wizard_file");

                    SharedPrefHandler.getInstance(this).putBoolean("wizard_save", true);
                    SharedPrefHandler.getInstance(this).putInt("cache_wizard_updated_timestamp", wizardResponse.getUpdated());

                    startActivity(new Intent(this, ThankYouActivity.class));
                    // The activity finishes after opening ThankYouActivity, so going back does not
                    // return to the wizard.
                    finish();
                    break;

                default:
                    break;
            }
        } else {
            showToast((String) response);
        }
        stopProgressDialog();
    }

    @Override
    public void getData(int action) {

        if(!ConnectivityUtils.isNetworkEnabled(this)){
            showToast(getString(R.string.no_network_error));
        }
        else{
            startProgressDialog();
            switch (action) {

                case NetworkAPI.REQ_WIZARD:

                    // The URL is built from the stored logged-in user id, the body is null, and
                    // Gson parses the answer into UserJourneyResponse.
                    GsonObjectRequest<UserJourneyResponse> journeyRequest = new GsonObjectRequest<UserJourneyResponse>(
                            NetworkUrlHelper.getUserJourneyDataUrl(SharedPrefHandler.getInstance(this).getString("user_loged_in_id")),
                            null, UserJourneyResponse.class,
                            new NetworkErrorListener(this,this, action)) {

                        @Override
                        protected void deliverResponse(UserJourneyResponse response) {

                            // The raw body is only logged, and the parsed response goes to
                            // updateUi as a success even when its journey data is empty.
                            if (mResponse != null && mResponse.data != null) {
                                String jsonString = new String(mResponse.data);
                                Logger.info(TAG, "REQ_EDIT_PROFILE  JSON -->" + jsonString);


                            }
                            updateUi(true, action, response);
                        }
                    };
                    RequestManager.addRequest(journeyRequest);
                    break;

                case NetworkAPI.REQ_SAVE_WIZARD:
                    // The JSONObject is built from the map of string values, and hash and
                    // timestamp from NetworkUtil are added on top of them.
                    JSONObject params=new JSONObject(mFinalWizardMap);
                    try {
                        params.put("hash", NetworkUtil.getHash());
                        params.put("timestamp", NetworkUtil.getTimeStamp());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    Logger.info(TAG, "REQ_SAVE_WIZARD post data--->" + NetworkAPI.EDIT_PROFILE + "====" + params.toString() );
                    // Posts the JSON text to EDIT_PROFILE with IODBaseModel as the declared type.
                    // deliverResponse still parses the raw bytes by hand to reach the nested
                    // wizard data.
                    GsonObjectRequest<IODBaseModel> request = new GsonObjectRequest<IODBaseModel>(
                            NetworkAPI.EDIT_PROFILE,
                            params.toString(), IODBaseModel.class,
                            new NetworkErrorListener(this,this, action)) {

                        @Override
                        protected void deliverResponse(IODBaseModel response) {

                            if (mResponse != null && mResponse.data != null) {
                                String jsonString = new String(mResponse.data);
                                Logger.info(TAG, "REQ_SAVE_WIZARD  JSON -->" + jsonString);

                                try {
                                    JSONObject jsonObject=new JSONObject(jsonString);
                                    // Only a body with success 1 and a data object reaches
                                    // updateUi as a success, with data.wizard_data parsed as
                                    // WizardResponse; any other body is a failure with its message.
                                    // A missing success field throws JSONException and ends in the
                                    // failure path too.
                                    if(jsonObject.has("data") && jsonObject.getInt("success")==1){
                                        // Both data and wizard_data inside it are required
                                        // objects, and a missing one throws JSONException, which
                                        // is reported as a failure with no message.
                                        JSONObject wizardObjData=jsonObject.getJSONObject("data").getJSONObject("wizard_data");
                                        Gson gSon=new Gson();
                                        WizardResponse wizardResponse=gSon.fromJson(wizardObjData.toString(), WizardResponse.class);

                                        updateUi(true, action, wizardResponse);
                                    }
                                    else{
                                        updateUi(false, action, jsonObject.optString("message"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    updateUi(false, action, null);
                                }


                            }
                            else{
                                // No raw bytes in the response also end as a failure with a null
                                // message.
                                Logger.info(TAG, " null getting REQ_SAVE_WIZARD Server");
                                updateUi(false, action, null);
                            }
                        }
                    };
                    RequestManager.addRequest(request);

                    break;
            }
        }
    }

    /**
     * Clears and rebuilds all three collections. For each section it puts the section header with
     * an empty list, then the header of each of its options, so the titles run section, its
     * options, next section and so on. After the adapter receives titles and map, every group is
     * expanded.
     */
    private void getDataFromJourneyResponse(){

        if(mUserJourneyResponse!=null){
            //header, tags, all tags in header()
            expandableListDetail=new LinkedHashMap<>();

            expandableListHeaderOptions=new LinkedHashMap<>();

            expandableListTitle=new ArrayList<>();

            Connecting connecting=mUserJourneyResponse.getUserJourneyData().getConnecting();
            expandableListDetail.put(connecting.getHeader(), new ArrayList<Tag>());
            getOptionsData(connecting.getOptions());


            Developling developling=mUserJourneyResponse.getUserJourneyData().getDevelopling();
            expandableListDetail.put(developling.getHeader(), new ArrayList<Tag>());
            getOptionsData(developling.getOptions());

            Business business=mUserJourneyResponse.getUserJourneyData().getBusiness();
            expandableListDetail.put(business.getHeader(), new ArrayList<Tag>());
            getOptionsData(business.getOptions());

            Contributing contributing=mUserJourneyResponse.getUserJourneyData().getContributing();
            expandableListDetail.put(contributing.getHeader(), new ArrayList<Tag>());
            getOptionsData(contributing.getOptions());

            // Titles are taken from the map's keys so the adapter's groups and the map keep the
            // same order.
            expandableListTitle=new ArrayList<String>(expandableListDetail.keySet());
            expandableListAdapter.updateDataAndTitleWithNotify(expandableListTitle, expandableListDetail);

            for(int i=0;i<expandableListAdapter.getGroupCount();i++)
                expandableListView.expandGroup(i);
        }
    }

    /**
     * An option's selected value is a comma-separated id string. Each id is trimmed and compared
     * with the option ids as text, and each match becomes a chip in id order, so "3, 7" against
     * 3=A and 7=B gives chips A, B. Ids with no match are skipped, and an empty selection gives an
     * empty group.
     */
    private void getOptionsData(List<Option> optionList){
        if(!optionList.isEmpty()){

            for(Option option: optionList){
                if(StringUtils.isNullOrEmpty(option.getSelected())){
                    expandableListDetail.put(option.getHeader(), new ArrayList<Tag>());
                }
                else{
                    //get tags from header options by matching id
                    ArrayList<Tag> stringArrayList=new ArrayList<Tag>();
                    String[] selectedArr=  TextUtils.split(option.getSelected(), ",");
                    Logger.info(TAG, "getOptionsData-->"+option.getSelected());
                    for(String strID: selectedArr){
                        for(Option_ option_: option.getOptions()){

                            if(strID.trim().equalsIgnoreCase(String.valueOf(option_.getId()))){
                                Tag singleTag=createSingleTag(option_.getOption());
                                stringArrayList.add(singleTag);
                                break;
                            }
                        }
                    }
                    Logger.info(TAG, "getOptionsData-->"+option.getHeader()+"---"+stringArrayList.size());
                    expandableListDetail.put(option.getHeader(), stringArrayList);
                }

                // The full option list is stored under the same header, so the popup and the save
                // step can map between labels and ids.
                expandableListHeaderOptions.put(option.getHeader(), option.getOptions());
            }
        }
    }

    /**
     * Each chip carries the option label as its text, which is what saving and deleting match on,
     * and is deletable with a radius of 10 and a color parsed from its hex string.
     */
    private Tag createSingleTag(String tagTitle){
        Tag tag = new Tag(tagTitle);
        tag.radius = 10f;
        tag.layoutColor = Color.parseColor("#AAAAAA");
        tag.isDeletable = true;

        return tag;
    }

    @Deprecated
    private String getBase64String(String filePath){
        String base64String = null;
        try
        {
            // Converting the string to a byte array
            byte[] array = null;
            array = filePath.getBytes("UTF-8");
            Logger.info(TAG, "Profile Base64=>" + Base64.encodeToString(array, Base64.DEFAULT));

            base64String = Base64.encodeToString(array, Base64.DEFAULT);
        }
        catch (UnsupportedEncodingException ex){
            Logger.error(TAG, "Error while getting Base64 String",ex);
        }

        return base64String;
    }

    /**
     * Starts the system capture activity with REQUEST_CAMERA, and a SecurityException from a
     * missing permission shows an alert instead.
     */
    private void cameraIntent()
    {
        try {

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(intent, AppConstant.REQUEST_CAMERA);

        }
        catch(SecurityException e){

            AlertUtil.showAlert(this, getString(R.string.permission_alert), "You have not granted permission for this");
            // user denied permission
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case Utility.MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE: {
                if (grantResults.length> 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED) {
                        if(userChoosenTask.equals(getString(R.string.takephoto)))
                        cameraIntent();
                    else if(userChoosenTask.equals(getString(R.string.choosefromgallery)))
                        showFileChooser();
                }
                break;
            }
        }
    }

    /**
     * Asks for any image type through ACTION_GET_CONTENT in a chooser, and the answer returns
     * under PICK_FILE_REQUEST.
     */
    private void showFileChooser() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, getString(R.string.choose_file_from_gallery)), AppConstant.PICK_FILE_REQUEST);
    }

    /**
     * @param profileBase64 if null fetch from selected file
     */
    private void getBase64ForSelectedImage(CacheUserUpdatedData cacheUserUpdatedData,String profileBase64) {

        if(StringUtils.isNullOrEmpty(profileBase64)){
            (new Base64Task(cacheUserUpdatedData)).execute();
        }
        else{
            cacheUserUpdatedData.setProfilePic(profileBase64);
        }

    }

    /**
     * Decodes the file at mSelectedFilePath to a full-size bitmap and encodes it as JPEG at
     * quality 100 in Base64.DEFAULT form, which inserts line breaks.
     */
    private class Base64Task extends AsyncTask<String, Void, String> {

        /**
         * The target object is taken at construction, so the result lands in that object even if
         * the field changes meanwhile.
         */
        CacheUserUpdatedData cacheUserUpdatedDataInAyncTask;

        public Base64Task(CacheUserUpdatedData cacheUserUpdatedData) {
            this.cacheUserUpdatedDataInAyncTask = cacheUserUpdatedData;
        }

        @Override
        protected void onPreExecute() {
            // onPreExecute runs on the UI thread, so the dialog starts there, and onPostExecute
            // stops it whether or not a string came back.
            startProgressDialog();
        }

        @Override
        protected String doInBackground(String... strings) {

            Bitmap bm = BitmapFactory.decodeFile(mSelectedFilePath);
            // No file path for the picked Uri, or a file that is not an image: nothing to send.
            if (bm == null) {
                return null;
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            String encodedImage = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);

            return encodedImage;
        }

        @Override
        protected void onPostExecute(String profileBase64) {

            // A null result would start this task again.
            if (profileBase64 != null) {
                getBase64ForSelectedImage(cacheUserUpdatedDataInAyncTask, profileBase64);
            }

            stopProgressDialog();
        }
    }


    /**
     * Encodes a bitmap already in memory (the LinkedIn picture or the camera thumbnail) as JPEG at
     * quality 100, writing the string straight into the activity's cacheUserUpdatedData.
     */
    private class Base64Tasker extends AsyncTask<String, Void, String> {

        Bitmap mBitmap;
        public Base64Tasker(Bitmap bitmap) {
            this.mBitmap = bitmap;
        }

        @Override
        protected String doInBackground(String... strings) {

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            String encodedImage = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);

            return encodedImage;
        }

        @Override
        protected void onPostExecute(String profileBase64) {

            // A later encoding overwrites an earlier one, so the last task to finish decides which
            // picture is saved.
            cacheUserUpdatedData.setProfilePic(profileBase64);
            stopProgressDialog();
        }
    }
}
