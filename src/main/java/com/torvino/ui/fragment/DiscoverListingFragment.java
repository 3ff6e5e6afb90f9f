/*
 * Shows the discovery feed as a paged list with local search, and opens an item either in an audio
 * player or in WebViewActivity. The host activity implements NetworkCallable. The fragment asks it
 * for a page on first inflation, on scrolling to the end and after the alert's OK. The host
 * delivers pages to setAdapterToRecyclerView, which appends them to datumArrayList, and search
 * results to onSearchResponse, which swaps in an adapter over the result list. Cancelling search
 * puts an adapter over datumArrayList back, and the settings icon opens DiscoverInterestFragment
 * with no category list and first set to false.
 */
package com.torvino.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.torvino.R;
import com.torvino.Response.Datum;
import com.torvino.Response.DiscoveryItemResponse;
import com.torvino.ui.activity.HomeActivity;
import com.torvino.ui.activity.IODBaseActivity;
import com.torvino.ui.activity.WebViewActivity;
import com.torvino.ui.adapter.DiscoveryAdapter;
import com.torvino.ui.application.IODApplication;
import com.torvino.ui.widget.EndlessRecyclerOnScrollListener;
import com.torvino.ui.widget.RecyclerItemClickListener;
import com.torvino.util.Logger;
import com.pelvarel.utils.KeypadUtils;
import com.pelvarel.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * For discovery tab
 */
public class DiscoverListingFragment extends IODBaseFragment implements View.OnClickListener, TextWatcher {
    private static final String TAG = "DiscoverListingFragment";
    private RecyclerView mRecyclerView;
    private View mView;
    private DiscoveryAdapter mAdapter;
    private NetworkCallable mCallable;
    /**
     * Collects every page received. It backs the adapter built in initLayout and the one restored
     * when search is cancelled.
     */
    private List<Datum> datumArrayList = new ArrayList<>();
    private ImageView mSearchIv, mSearchClearIv;
    private EditText mSearchEt;
    /**
     * Holds the latest search results from the server, which are shown through a separate adapter.
     */
    private List<Datum> mSearchList = new ArrayList<>();
    private LinearLayout mDiscoverSearchLayout;
    private RelativeLayout mRelativeLayout;
    private TextView mTextView;
    private Tracker mTracker;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IODApplication application = (IODApplication) getActivity().getApplication();
        // The tracker records a Discover_Details screen and click event on each item tap.
        mTracker = application.getDefaultTracker();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement NetworkCallable.
        mCallable = (NetworkCallable) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Layout setup and the first listing request happen only on first inflation. Returning to
        // this fragment therefore keeps the loaded pages and does not request the first page
        // again.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_discover_listing, container, false);
            initLayout(mView);
            mCallable.requestDiscoverListing();
        }
        return mView;
    }

    @Override
    protected void initLayout(View view) {
        this.mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        this.mSearchIv = (ImageView) view.findViewById(R.id.iv_search);
        ImageView settingIv = (ImageView) view.findViewById(R.id.iv_setting);
        mTextView = (TextView) view.findViewById(R.id.txt_no_data);
        TextView searchCancel = (TextView) view.findViewById(R.id.txt_discover_search_cancel);
        this.mDiscoverSearchLayout = (LinearLayout) view.findViewById(R.id.layout_search);
        this.mRelativeLayout = (RelativeLayout) view.findViewById(R.id.layout_relative);
        this.mSearchEt = (EditText) view.findViewById(R.id.et_search_view);
        this.mSearchClearIv = (ImageView) view.findViewById(R.id.iv_search_clear);
        mSearchIv.setOnClickListener(this);
        settingIv.setOnClickListener(this);
        searchCancel.setOnClickListener(this);
        mSearchEt.addTextChangedListener(this);
        mSearchClearIv.setOnClickListener(this);

        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the search action is handled. With empty text it returns false, so no
                // search is sent and the keyboard's default handling goes ahead.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!StringUtils.isNullOrEmpty(v.getText().toString())) {
                        mCallable.requestDiscoverSearch(mSearchEt.getText().toString());
                        KeypadUtils.hideSoftKeypad(getActivity());
                        handled = true;
                    }
                    return handled;
                }
                return false;
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new DiscoveryAdapter(datumArrayList, getActivity());
        mRecyclerView.setAdapter(mAdapter);
        // Each time the end of the list is reached, the host is asked for more.
        // requestDiscoverListing takes no page argument, so the host decides which page comes
        // next; current_page is only logged.
        mRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                mCallable.requestDiscoverListing();
                Logger.info(TAG, "Load more page=>" + current_page);
            }
        });
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(),
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Reads from the adapter currently attached, so during a search the
                        // position refers to the search results rather than to datumArrayList.
                        Datum datum = mAdapter.getList().get(position);
                        Logger.info(TAG, "Url=>" + datum.getFile());
                        mTracker.setScreenName("Discover_Details");
                        mTracker.send(new HitBuilders.EventBuilder().setCategory("Discover_Details")
                                .setLabel("Discover_Details")
                                .setAction("Click")
                                .build());
                        // A non-empty file URL is handed, as audio, to any app that can view it.
                        // Otherwise the whole Datum is passed as a parcel to WebViewActivity under
                        // "discoveritem".
                        if (!StringUtils.isNullOrEmpty(datum.getFile())) {
                            Intent intent = new Intent();
                            intent.setAction(android.content.Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.parse(datum.getFile()), "audio/*");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("discoveritem", datum);
                            Intent intent = new Intent(getActivity(), WebViewActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                }));
    }

    private String getDataType(String url) {
        String dataType = "*/*";
        if (url.contains(".wav") || url.contains(".mp3")) {
            dataType = "audio/x-wav";
        } else if (url.contains(".3gp") || url.contains(".mpg") || url.contains(".mpeg") || url.contains(".mpe") || url.contains(".mp4") || url.contains(".avi")) {
            dataType = "video/*";
        }
        Logger.info(TAG, "Data Type=>" + dataType);
        return dataType;
    }

    /**
     * Shows the no-data text instead of the list when datumArrayList is empty; search results are
     * not considered here.
     */
    private void updateUi() {
        if (datumArrayList.size() > 0) {
            mTextView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mTextView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Case-insensitive substring match on titles over datumArrayList, so "jazz" keeps "Smooth Jazz
     * Nights". Empty text returns every item. The result is always a new list, and datumArrayList
     * itself is left unchanged.
     */
    public List<Datum> filter(String text) {
        final ArrayList<Datum> filterlist = new ArrayList<>();
        if (text.length() == 0) {
            filterlist.addAll(datumArrayList);
        } else {
            for (Datum datum : datumArrayList) {
                if (datum.getTitle().toLowerCase().contains(text.toLowerCase()))
                    filterlist.add(datum);
            }
        }
        return filterlist;
    }

    public interface NetworkCallable {
        void requestDiscoverListing();

        void requestDiscoverSearch(String word);
    }

    public void setAdapterToRecyclerView(DiscoveryItemResponse discoveryData) {
        // A null response is ignored. Otherwise the items are appended after the earlier pages,
        // the current adapter is told to redraw, and the empty-state view is rechecked.
        if (discoveryData != null) {
            datumArrayList.addAll(discoveryData.getData());
            mAdapter.notifyDataSetChanged();
            updateUi();
        }
    }

    public void onSearchResponse(DiscoveryItemResponse discoveryData) {
        if (discoveryData != null) {
            // The new results replace the previous search results rather than adding to them.
            mSearchList = discoveryData.getData();
            setAdapter(mSearchList);
            if (mSearchList.size() > 0) {
                mTextView.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
            } else {
                mTextView.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            }
        }
    }

    private void setAdapter(List<Datum> list) {
        // A new adapter is built each time, and mAdapter is repointed to it, so item taps and
        // later notifications act on the list just shown.
        mAdapter = new DiscoveryAdapter(list, getActivity());
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search:
                // Clicking the clear icon in code empties the search box, and through
                // onTextChanged this also hides the clear icon.
                mSearchClearIv.performClick();
                mDiscoverSearchLayout.setVisibility(View.VISIBLE);
                mSearchEt.requestFocus();
                ((IODBaseActivity) getActivity()).showKeyboard();
                mRelativeLayout.setVisibility(View.GONE);
                break;
            case R.id.txt_discover_search_cancel:
                mRelativeLayout.setVisibility(View.VISIBLE);
                mDiscoverSearchLayout.setVisibility(View.GONE);
                // Restores the accumulated feed after a search and applies the empty-state check
                // to it.
                setAdapter(datumArrayList);
                updateUi();
                break;
            case R.id.iv_search_clear:
                mSearchEt.setText("");
                break;
            case R.id.iv_setting:
                Bundle bundle = new Bundle();
                // A null category list makes DiscoverInterestFragment ask the host to fetch
                // categories, and first=false keeps its back icon visible.
                bundle.putParcelableArrayList("discover_category", null);
                bundle.putBoolean("first", false);
                ((IODBaseActivity) getActivity()).replaceFragment(new DiscoverInterestFragment(), R.id.container, bundle, true);
                break;
        }
    }

    public void showPopUpNotification(String messageText) {
        String title = getString(R.string.dialog_title);
        // Uses getActivity for the dialog's context, so the fragment must be attached when this is
        // called.
        showAlert(getActivity(), title, messageText);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // The clear icon is visible only while the search box holds text.
        if (charSequence.length() != 0) {
            changeVisibility(View.VISIBLE);
        } else {
            changeVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    private void changeVisibility(int visibility) {
        this.mSearchClearIv.setVisibility(visibility);
    }

    public void showAlert(Context context, String title, String msg) {
        new AlertDialog.Builder(context).setTitle(title).
                setMessage(msg).
                setNegativeButton(context.getText(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel only closes the dialog and leaves the feed as it is.
                        dialog.dismiss();
                    }
                }).setPositiveButton(context.getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // OK restarts the feed: loaded pages are dropped, the offset is reset through
                // HomeActivity, and the first page is requested again.
                datumArrayList.clear();
                mAdapter.notifyDataSetChanged();
                ((HomeActivity) getActivity()).defaultOffsetValue();
                mCallable.requestDiscoverListing();
            }
        }).show();
    }
}
