/*
 * Displays one matched user's picture, name and bio from a PathFinderResponse and can start a new
 * member chat with that user. The host activity has to implement PathFinderDataGet: onAttach casts
 * the context to it, and callAPI asks the activity for data. updateResponseToUI is the entry point
 * for a response; it stores the response and fills the widgets. The view is inflated once and kept
 * in mView, so later onCreateView calls return the same widgets with the last shown data. The
 * conversation button acts only after a valid response has been stored.
 */
package com.torvino.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvino.R;
import com.torvino.Response.pathfinder.PathFinderResponse;
import com.torvino.entity.ChatItem;
import com.torvino.ui.activity.ChatRoomActivity;
import com.torvino.util.Logger;
import com.torvino.util.handler.SharedPrefHandler;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class PathFinderFragment extends IODBaseFragment implements View.OnClickListener{

    private static final String TAG = "PathFinderFragment";

    /**
     * Cached across onCreateView calls. Returning the same View keeps the filled-in fields when
     * the fragment's view is requested again.
     */
    private View mView;
    private ImageView mUserImage;
    private TextView mTxtUserName;
    private TextView mTxtUserDeatils;

    private PathFinderResponse mPathFinder;
    private String Space = " ";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_path_finder, container, false);
            initLayout(mView);
            Logger.error(TAG, "View load");
        }
        // Logged on every call, including the first one, right after "View load".
        Logger.error(TAG, "View unload");

        return mView;
    }

    @Override
    protected void initLayout(View view) {

        mTxtUserName = (TextView) view.findViewById(R.id.txt_user_name);
        mUserImage = (ImageView) view.findViewById(R.id.user_image);
        mTxtUserDeatils = (TextView)view.findViewById(R.id.user_looking_to_get);

        // Only the conversation button gets a listener, and onClick dispatches on its id.
        view.findViewById(R.id.btn_conversion).setOnClickListener(this);
    }

    public void updateResponseToUI(PathFinderResponse pathFinder){
        // A response that is null or has no data is not stored: the UI and the conversation
        // button keep the previous values.
        if(pathFinder != null && pathFinder.getData() != null) {
            mPathFinder = pathFinder;
            // The picture is loaded only for a URL that is not blank. Otherwise the current image stays.
            if (!pathFinder.getData().getProfilePic().trim().equals("")) {
                Picasso.with(getActivity())
                        .load(mPathFinder.getData().getProfilePic())
                        .fit().centerCrop()
                        .placeholder(R.mipmap.user_profile_icon)
                        .into(mUserImage);
            }

            // Space joins the two names, so first "Ana" and last "Lee" give "Ana Lee".
            mTxtUserName.setText(pathFinder.getData().getFirstName() + Space + pathFinder.getData().getLastName());
            mTxtUserDeatils.setText(pathFinder.getData().getBio());

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_conversion:
                // Before any valid response arrives, mPathFinder is null and the tap does nothing.
                if(mPathFinder != null){
                    Intent intent = new Intent(getActivity(), ChatRoomActivity.class);
                    Bundle bundle = new Bundle();

                    ChatItem chatItem = new ChatItem();
                    chatItem.setName(mPathFinder.getData().getFirstName() + " " + mPathFinder.getData().getLastName());
                    chatItem.setChatType("member");
                    List<Integer> ids = new ArrayList<>();
                    // The chat id arrives as a string and is parsed, so a non-numeric value throws
                    // NumberFormatException. The occupant list holds the other user's id first,
                    // then the logged-in user's id read from shared preferences under "chat_id".
                    ids.add(Integer.parseInt(mPathFinder.getData().getChatId()));
                    ids.add(SharedPrefHandler.getInstance(getActivity()).getInt("chat_id"));
                    chatItem.setOccupantsIds(ids);

                    bundle.putParcelable("chat_member_info", chatItem);
                    // Marks the chat as new; items opened from PannelChatFragment carry no such
                    // flag.
                    bundle.putBoolean("is_new_chat",true);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Contract the host activity implements so this fragment can ask it for path finder data.
     */
    public interface PathFinderDataGet {

        public void getDataForPathFinder();

    }

    private PathFinderDataGet mCallback;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // If the activity does not implement the interface, the cast fails, the exception is
            // only logged, and mCallback stays null.
            mCallback = (PathFinderDataGet) context;
        } catch (ClassCastException e) {
            Logger.error(TAG, e+"", null);
        }
    }

    /**
     * Only delegates to the host; the fragment fetches nothing itself.
     */
    public void callAPI(){
        mCallback.getDataForPathFinder();
    }


}
