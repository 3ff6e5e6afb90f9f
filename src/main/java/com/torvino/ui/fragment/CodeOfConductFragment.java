/*
 * Lists code-of-conduct entries and opens a detail screen for the one tapped. During layout it
 * first shows any copy cached in the file "code_of_conduct_file". It then asks the host, reached
 * through CodeOfConductInterface in onAttach, to fetch the data. updateResponseToUI accepts a
 * response and swaps in a new adapter when the response has entries. mCodeOfConductResponse is
 * shared by both fill paths and by the click handler, which indexes its data by the tapped
 * position. Tapping also needs the host to be a HomeActivity.
 */
package com.torvino.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.torvino.R;
import com.torvino.Response.codeofconduct.CodeOfConductResponse;
import com.torvino.ui.activity.HomeActivity;
import com.torvino.ui.activity.IODBaseActivity;
import com.torvino.ui.adapter.CodeOfConductAdapter;
import com.torvino.ui.widget.RecyclerItemClickListener;
import com.torvino.ui.widget.SimpleDividerItemDecoration;
import com.torvino.util.IODUtil;
import com.torvino.util.Logger;
import com.pelvarel.utils.StringUtils;

public class CodeOfConductFragment extends IODBaseFragment {

    private static final String TAG = "CodeOfConductFragment";
    private RecyclerView mRecyclerView;
    private Toolbar mToolbar;
    private ImageView mImageView;
    private TextView mTextTitle;
    private CodeOfConductResponse mCodeOfConductResponse;
    private View mView;
    /**
     * This field is set in onAttach only when the host implements CodeOfConductInterface.
     * Otherwise it stays null.
     */
    private CodeOfConductInterface mCallback;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (mView == null) {
            mView = inflater.inflate(R.layout.code_of_conduct_fragment, container, false);
            initLayout(mView);
        }
        return mView;
    }

    @Override
    protected void initLayout(View view) {
        mToolbar = (Toolbar) view.findViewById(R.id.toolbarcustome);
        mTextTitle = (TextView) view.findViewById(R.id.toolbar_title);
        mTextTitle.setText(getString(R.string.code_of_conduct_title));
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_code_of_conduct);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        mRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(llm);
        mImageView = (ImageView) mToolbar.findViewById(R.id.toolbar_image);
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((IODBaseActivity) getActivity()).popFragment();
            }
        });
        // The tapped position indexes mCodeOfConductResponse's data, the same list given to the
        // current adapter, so rows and entries match. The title and description travel in a bundle
        // to CodeOfConductDescriptionFragment, and the profile tab is hidden before the
        // replacement.
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Logger.info(TAG, "item information=>" + mCodeOfConductResponse.getData().get(position).getTitle());

                Bundle bundle = new Bundle();
                bundle.putString("code_of_conduct_description", mCodeOfConductResponse.getData().get(position).getDescription());
                bundle.putString("code_of_conduct_title", mCodeOfConductResponse.getData().get(position).getTitle());
                ((HomeActivity)getActivity()).setProfileTabVisibility(false);
                ((IODBaseActivity) getActivity()).replaceFragment(new CodeOfConductDescriptionFragment(), R.id.container_profile_event, bundle, true, false, 0);
            }
        }));

        // Cached data is loaded first, so something can show before the request started by callAPI
        // returns.
        getCodeOfConductLocalData();
        callAPI();
    }

    /***
     * get the code of conduct data locally
     */
    private void getCodeOfConductLocalData() {

        // A missing or empty cache skips parsing, leaving the list without an adapter until data
        // arrives.
        String jsonString = IODUtil.readFromFile(getContext(), "code_of_conduct_file");
        if (!StringUtils.isNullOrEmpty(jsonString)) {
            Gson gson = new Gson();
            try {
                mCodeOfConductResponse = gson.fromJson(jsonString, CodeOfConductResponse.class);

                Logger.info(TAG, "getCodeOfConductLocalData-->>" + mCodeOfConductResponse.getData().size());
                // An empty cached list sets no adapter.
                if (mCodeOfConductResponse.getData().size() > 0) {
                    mRecyclerView.setAdapter(new CodeOfConductAdapter(getActivity(), mCodeOfConductResponse.getData()));
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    }

    /***
     * method will initiate the request for code of conduct data
     */
    public void callAPI() {
        // Only asks the host to fetch the data. The result is not returned here.
        mCallback.getCodeOfConductData();
    }

    public void updateResponseToUI(CodeOfConductResponse codeOfConductResponse, int requestType) {
        Logger.info(TAG, "updateResponseToUI-->>" + requestType + "==" + codeOfConductResponse.getData().size());
        // The adapter and the field are replaced only for non-empty data. An empty response keeps
        // the old list on screen, and the response its clicks index.
        if (codeOfConductResponse.getData().size() > 0) {
            mCodeOfConductResponse = codeOfConductResponse;
            mRecyclerView.setAdapter(new CodeOfConductAdapter(getActivity(), mCodeOfConductResponse.getData()));
        }
    }

    /***
     * code of conduct interface
     */
    public interface CodeOfConductInterface {
        /**
         * The host implements this to start the fetch.
         */
        void getCodeOfConductData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface is logged, not rethrown, and mCallback
        // stays null.
        try {
            mCallback = (CodeOfConductInterface) context;
        } catch (ClassCastException e) {
            Logger.error(TAG, e + "", null);
        }
    }
}
