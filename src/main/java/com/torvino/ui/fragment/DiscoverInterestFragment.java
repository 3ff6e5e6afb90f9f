/*
 * Lets the user pick discovery interest categories and hands the chosen ids back to the host
 * activity. The arguments carry a category list under "discover_category" and a "first" flag. With
 * a list, the RecyclerView is filled at once; without one, the host is asked to fetch categories,
 * and upDataUiOfCategoryList later rebuilds the list, pre-selecting ids saved in shared
 * preferences. Send joins the selected ids, reports them through callInterestInterface, saves them
 * under "discovery_category_id" and swaps in DiscoverListingFragment. The host must implement
 * callInterestInterface, because onAttach casts to it and onCreateView may call it.
 */
package com.torvino.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.torvino.R;
import com.torvino.entity.Data;
import com.torvino.entity.DiscoveryResponse;
import com.torvino.ui.activity.HomeActivity;
import com.torvino.ui.activity.IODBaseActivity;
import com.torvino.ui.adapter.DiscoveryInterestAdapter;
import com.torvino.util.Logger;
import com.torvino.util.handler.SharedPrefHandler;
import com.pelvarel.utils.StringUtils;
import com.pelvarel.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class DiscoverInterestFragment extends IODBaseFragment implements View.OnClickListener {

    private RecyclerView recyclerView;
    private DiscoveryInterestAdapter mAdapter;
    private View mView;
    private Button mButtonSend;
    private ArrayList<Data> dataArrayList;
    private callInterestInterface mCallable;
    private static final String TAG = "DiscoveryFragment";
    /**
     * When true, the back icon is hidden, so the screen shown as a first step offers no way back.
     */
    private boolean mIsFirst;
    private ImageView mBackPress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // getArguments must be non-null here. A null list is how DiscoverListingFragment's
        // settings button asks for a fresh fetch from the server.
        dataArrayList = bundle.getParcelableArrayList("discover_category");
        mIsFirst = bundle.getBoolean("first");
        // The inflated view is kept across view recreations, but initLayout still runs each time,
        // so listeners and back-icon visibility follow the current "first" flag.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_discover_interests, container, false);
        }
        initLayout(mView);
        if (dataArrayList != null) {
            setDataToRecyclerView(dataArrayList);
        } else {
            //Get Category for first time From Server
            mCallable.callApiInterest(true);
        }
        return mView;
    }

    @Override
    protected void initLayout(View view) {
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        this.mButtonSend = (Button) view.findViewById(R.id.button_send);
        this.mBackPress = (ImageView) view.findViewById(R.id.back_icon);
        mButtonSend.setOnClickListener(this);
        mBackPress.setOnClickListener(this);
        if (mIsFirst) {
            mBackPress.setVisibility(View.GONE);
        } else {
            mBackPress.setVisibility(View.VISIBLE);
        }
    }

    private void setDataToRecyclerView(List<Data> dataList) {
        // A new adapter is built on each call, so a refresh replaces the shown list rather than
        // appending to it.
        mAdapter = new DiscoveryInterestAdapter(getActivity(), dataList);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_send:
                String categoryId = getSelectedIds();
                // getSelectedIds returns an empty string only when no item is selected.
                if (!StringUtils.isNullOrEmpty(categoryId)) {
                    ((HomeActivity) getActivity()).defaultOffsetValue();
                    mCallable.setInterestAreaDiscovery(categoryId);
                    SharedPrefHandler.getInstance(getActivity()).putString("discovery_category_id", categoryId);
                    ((IODBaseActivity) getActivity()).replaceFragment(new DiscoverListingFragment(), null, false, false);
                } else {
                    ToastUtils.showToast(getActivity(), "Please select one Interest");
                }
                // Runs in both branches, including when nothing was selected and only the toast
                // was shown.
                mCallable.resetDiscoverOffset();
                break;

            case R.id.back_icon:
                getActivity().onBackPressed();
                break;
        }
    }

    private String getSelectedIds() {
        // Each selected id is followed by a comma, so ids 3 and 12 give "3,12,". With no list or
        // no selection the result is empty.
        StringBuilder stringBuilder = new StringBuilder();
        if (dataArrayList != null) {
            for (Data data : dataArrayList) {
                if (data.isSelected()) {
                    stringBuilder.append(data.getCategoryId());
                    stringBuilder.append(",");
                }
            }
        }
        return stringBuilder.toString();
    }

    public interface callInterestInterface {
        void setInterestAreaDiscovery(String categoryId);

        void callApiInterest(boolean isCallApi);

        void resetDiscoverOffset();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement callInterestInterface.
        mCallable = (callInterestInterface) context;
    }

    public void upDataUiOfCategoryList(DiscoveryResponse discoveryItemResponse) {
        if (discoveryItemResponse.getData() != null) {
            ArrayList<Data> res = (ArrayList<Data>) discoveryItemResponse.getData();
            String categoryId = SharedPrefHandler.getInstance(getActivity()).getString("discovery_category_id");
            Logger.info(TAG, "category_id====>>" + categoryId);
            // Turns the stored "3,12," into "3 12 ". Padded with spaces below, this becomes " 3 12
            // ", which contains " 12 " but not " 1 ".
            categoryId = categoryId.replaceAll(",", " ");
            // The fragment's list is replaced by the server items, so later calls to
            // getSelectedIds read these objects and their selection flags.
            dataArrayList = new ArrayList<Data>();
            for (int i = 0; i < res.size(); i++) {
                Data data = res.get(i);
                // Match whole ids only, so that e.g. "1" is not found inside "12"
                if ((" " + categoryId + " ").contains(" " + res.get(i).getCategoryId() + " ")) {
                    data.setSelected(true);
                }
                dataArrayList.add(data);
            }
            setDataToRecyclerView(dataArrayList);
        }
    }
}
