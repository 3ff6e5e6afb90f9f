/*
 * Shows a category picker whose data is loaded through the host. onCreateView asks the host to
 * fetch categories, and the host pushes the response into updateCategoryList, which marks the
 * saved ids as selected and attaches the adapter. Done joins the selected items into a
 * comma-separated id string and a ", "-separated name string, and refuses an empty selection. It
 * then hands both to the host, stores the ids in shared preferences and pops the back stack.
 * mCategoryList is shared between updateCategoryList and onClick.
 */
package com.torvino.ui.fragment.shareable;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvino.R;
import com.torvino.entity.Data;
import com.torvino.entity.DiscoveryResponse;
import com.torvino.ui.adapter.ShareableAdapter;
import com.torvino.ui.fragment.IODBaseFragment;
import com.torvino.util.Logger;
import com.torvino.util.handler.SharedPrefHandler;
import com.pelvarel.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick the discover categories of a share. The list is asked for through the host
 * (callApiCategory) and arrives in updateCategoryList. Done hands the chosen ids and names to the
 * host, keeps the ids under "share_category_data" so they come back checked, and returns to the
 * share screen. The host activity must implement CallCategoryInterface.
 */
public class CategoryFragment extends IODBaseFragment implements View.OnClickListener {

    private static final String TAG = "CategoryFragment";

    /**
     * Set in onAttach; onCreateView and Done both call it without a null check, so the host has to
     * implement the interface.
     */
    private CallCategoryInterface mCallable;
    private RecyclerView mRecyclerView;
    /**
     * Starts empty, so pressing Done before the list arrives finds nothing selected and only shows
     * the validation toast.
     */
    private List<Data> mCategoryList = new ArrayList<>();

    public interface CallCategoryInterface {
        void callApiCategory();

        void setCategoryName(String name);

        void setCategoryId(String categoryId);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mCallable = (CallCategoryInterface) context;
        } catch (ClassCastException e) {
            Logger.error(TAG, "Host must implement CallCategoryInterface", e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category, container, false);
        initLayout(view);
        // Requested after initLayout so mRecyclerView already exists when the response reaches
        // updateCategoryList.
        mCallable.callApiCategory();
        return view;
    }

    @Override
    protected void initLayout(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        view.findViewById(R.id.btn_category_done).setOnClickListener(this);
    }

    /**
     * Shows the categories; the ones chosen before in this share start checked.
     */
    public void updateCategoryList(DiscoveryResponse discoveryResponse) {
        // A response arriving while there is no view is dropped, and mCategoryList keeps its
        // earlier contents.
        if (discoveryResponse.getData() == null || mRecyclerView == null) {
            return;
        }
        // Commas become spaces so that whole ids match: " 3 12 " holds " 12 " but not " 1 ".
        String selectedIds = " " + SharedPrefHandler.getInstance(getActivity()).getString("share_category_data").replaceAll(",", " ") + " ";
        mCategoryList = discoveryResponse.getData();
        for (Data data : mCategoryList) {
            // Every item's flag is set, so an item missing from the saved ids comes out unchecked
            // even if it was checked before.
            data.setSelected(selectedIds.contains(" " + data.getCategoryId() + " "));
        }
        mRecyclerView.setAdapter(new ShareableAdapter(getActivity(), mCategoryList));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_category_done:
                StringBuilder ids = new StringBuilder();
                StringBuilder names = new StringBuilder();
                for (Data data : mCategoryList) {
                    if (data.isSelected()) {
                        // Separators go only between items, so ids 3 and 12 named Tech and Health
                        // give "3,12" and "Tech, Health".
                        if (ids.length() > 0) {
                            ids.append(",");
                            names.append(", ");
                        }
                        ids.append(data.getCategoryId());
                        names.append(data.getCategory());
                    }
                }
                // With nothing selected, the toast is shown and the screen stays: no callback runs
                // and nothing is stored.
                if (ids.length() == 0) {
                    ToastUtils.showToast(getActivity(), getString(R.string.share_category_validation));
                    return;
                }
                mCallable.setCategoryId(ids.toString());
                mCallable.setCategoryName(names.toString());
                // Saved so that the next updateCategoryList starts with these ids checked.
                SharedPrefHandler.getInstance(getActivity()).putString("share_category_data", ids.toString());
                // Returns to the fragment below on the back stack.
                getFragmentManager().popBackStack();
                break;
            default:
                break;
        }
    }
}
