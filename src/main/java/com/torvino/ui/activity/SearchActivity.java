/*
 * Shows a search screen whose toolbar text field runs a discovery search and lists the results.
 * Typing only updates a header line and the clear icon. Pressing the keyboard's search action
 * sends a request built from the field text and a category id kept in shared preferences. The
 * response goes to updateUi(boolean, int, Object), which either fills the list through a new
 * DiscoveryAdapter or shows the server message, and then closes the progress dialog opened before
 * the request. Tapping a row opens WebViewActivity with that row's Datum.
 */
package com.torvino.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvino.R;
import com.torvino.Response.Datum;
import com.torvino.Response.DiscoveryItemResponse;
import com.torvino.network.NetworkAPI;
import com.torvino.network.NetworkErrorListener;
import com.torvino.network.NetworkUrlHelper;
import com.torvino.ui.adapter.DiscoveryAdapter;
import com.torvino.ui.widget.RecyclerItemClickListener;
import com.torvino.util.handler.SharedPrefHandler;
import com.pelvarel.utils.KeypadUtils;
import com.pelvarel.utils.StringUtils;
import com.pelvarel.volley.ext.GsonObjectRequest;
import com.pelvarel.volley.ext.RequestManager;

import java.util.List;

@Deprecated
public class SearchActivity extends IODBaseActivity implements TextWatcher, View.OnClickListener {
    private static final String TAG = "SearchActivity";
    private Toolbar mToolbar;
    private EditText mSearchEt;
    private ImageView mSearchClearIv;
    private TextView mSearchHeaderTxt;
    private RecyclerView mRecyclerView;
    /**
     * Results of the latest non-empty search. It is the same list handed to the adapter, so a
     * tapped row's position indexes it directly; it stays null until the first such result, and
     * there are no rows before then.
     */
    private List<Datum> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initLayout();
        setSupportActionBar(mToolbar);
        // The title is hidden because the toolbar holds the search field; the up arrow is handled
        // in onOptionsItemSelected.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.arrow);
    }

    @Override
    protected void initLayout() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mSearchEt = (EditText) mToolbar.findViewById(R.id.et_search_view);
        mSearchClearIv = (ImageView) mToolbar.findViewById(R.id.iv_search_clear);
        mSearchHeaderTxt = (TextView) findViewById(R.id.txt_search_header);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mSearchEt.requestFocus();
        mSearchEt.addTextChangedListener(this);
        mSearchClearIv.setOnClickListener(this);
        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isSearch = false;
                // Only the search action with non-empty text starts a request. For other actions
                // or empty text false is returned, so the editor keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH && !StringUtils.isNullOrEmpty(v.getText().toString())) {
                    //call api
                    startProgressDialog();
                    // The progress dialog opened just above is closed at the end of updateUi when
                    // the response is delivered.
                    getData(NetworkAPI.REQ_DISCOVERY_SEARCH);
                    // The header is hidden while results load. It comes back if the server returns
                    // no items or the user types again.
                    mSearchHeaderTxt.setVisibility(View.GONE);
                    KeypadUtils.hideSoftKeypad(SearchActivity.this);
                    isSearch = true;
                }
                return isSearch;
            }


        });

        mRecyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override public void onItemClick(View view, int position) {
                        Datum item = mList.get(position);
                        Bundle bundle=new Bundle();
                        // The tapped result travels in the extras under the key "discoveritem".
                        bundle.putParcelable("discoveritem",item);
                        Intent intent=new Intent(SearchActivity.this,WebViewActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);

                    }
                })
        );



    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Example: typing tea sets the header to the search_header_txt string followed by 'tea'
        // and shows the clear icon; deleting the last character hides both.
        if (s.length() != 0) {
            changeVisibility(View.VISIBLE);
            String searchTxt = getString(R.string.search_header_txt) + " '" + s + "'";
            mSearchHeaderTxt.setText(searchTxt);
        } else {
            changeVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void changeVisibility(int visibility) {
        mSearchHeaderTxt.setVisibility(visibility);
        mSearchClearIv.setVisibility(visibility);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // After finish() the item is still passed to super, and super's result is
                // returned.
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onTaskComplete() {

    }

    @Override public void updateUi(boolean actionStatus, int requestType, Object response) {

        // A failed or null response skips to closing the progress dialog, so the screen keeps its
        // previous results.
        if (actionStatus && response != null) {
            switch (requestType) {
                case NetworkAPI.REQ_DISCOVERY_SEARCH:
                    DiscoveryItemResponse discoveryItemResponse = (DiscoveryItemResponse) response;
                    // A success value of 1 with items replaces the list, 1 with no items puts the
                    // server message in the header line, and any other value shows the message as
                    // a toast.
                    if (discoveryItemResponse.getSuccess().intValue() == 1) {
                        if (discoveryItemResponse.getData() != null && discoveryItemResponse.getData().size() > 0) {
                            updateUi(discoveryItemResponse);

                        } else {

                            mSearchHeaderTxt.setText(discoveryItemResponse.getMessage());
                            mSearchHeaderTxt.setVisibility(View.VISIBLE);
                        }

                    } else {
                        showToast(discoveryItemResponse.getMessage());
                    }


                    break;

                default:
                    break;
            }
        }




        stopProgressDialog();}

    @Override public void getData(int requestType) {

        switch (requestType) {
            case NetworkAPI.REQ_DISCOVERY_SEARCH:
                // The query uses the field text at send time and the category id stored under
                // "discovery_category_id"; deliverResponse passes each parsed response to updateUi
                // with actionStatus true.
                RequestManager.addRequest(new GsonObjectRequest<DiscoveryItemResponse>(
                        NetworkUrlHelper.getDiscoverSearchUrl(SharedPrefHandler.getInstance(this).getString("discovery_category_id"), mSearchEt.getText().toString()), null,
                        DiscoveryItemResponse.class,
                        new NetworkErrorListener(this, this, requestType)) {

                    @Override
                    protected void deliverResponse(DiscoveryItemResponse response) {


                        updateUi(true, requestType, response);


                    }



        });
                break;

            default:
               break;
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId())
        {
            case R.id.iv_search_clear:
                // Emptying the text fires onTextChanged with an empty sequence, which hides the
                // header and this icon; results already listed stay.
                mSearchEt.setText("");

                break;
            default:
                break;
        }
    }


    private void updateUi(DiscoveryItemResponse discoveryItemResponse) {



            // Each search builds a new adapter over the new list, so mList and the adapter's data
            // stay the same object for the click listener.
            mList = discoveryItemResponse.getData();
            DiscoveryAdapter mAdapter = new DiscoveryAdapter(mList, SearchActivity.this);
            mRecyclerView.setAdapter(mAdapter);


    }
}
