/*
 * Shows the questions for one event, named by the "event_id" argument, and lets the user post a
 * question and switch between two sort orders. The data goes through the host activity, which must
 * implement QaInterface. The fragment calls getQaList and postQusetion on it, and the host hands
 * results back through UpdateUi, PostQusetionResponse and LikeQustionResponse. The last two
 * request the list again, so each post or like ends in a fresh UpdateUi. The active sort tab is
 * tracked by clickability: the active tab text is made not clickable, and UpdateUi picks the
 * comparator from that.
 */
package com.torvino.ui.fragment.Event;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvino.R;
import com.torvino.Response.event.Qa.Datum;
import com.torvino.Response.event.Qa.QaLikeResponse;
import com.torvino.Response.event.Qa.QaListResponse;
import com.torvino.Response.event.Qa.QaPostResponse;
import com.torvino.ui.activity.IODBaseActivity;
import com.torvino.ui.adapter.QaAdapter;
import com.torvino.ui.fragment.IODBaseFragment;
import com.torvino.ui.widget.ComapreRecentlyQa;
import com.torvino.ui.widget.PlanTextView;
import com.torvino.ui.widget.QaLIkeCompare;
import com.torvino.ui.widget.SimpleDividerItemDecoration;
import com.torvino.util.AppConstant;
import com.torvino.util.Logger;
import com.pelvarel.utils.StringUtils;
import com.pelvarel.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QAFragment extends IODBaseFragment implements View.OnClickListener
{
    private static final String TAG = "QAFragment";
    private View                mView;
    private QaInterface         mCallback;
    private RecyclerView mRecyclerView;
    private EditText            mEditTextQa;
    private ImageView           mImagePost;
    private ImageView           mImageViewBack;
    private TextView            mTextViewCount,mTextMostPoplar,mTextRecentlyAsk;
    private Toolbar             mToolbar;
    private TextView            mTextTitle;
    private String              mEventId = null;
    private QaListResponse      mQaListResponse;
    private QaAdapter           mAdapter;
    /**
     * After UpdateUi this and mMostLikeList are the same list object, so sorting either one
     * reorders both.
     */
    private List<Datum>      mQaList;
    private List<Datum>      mMostLikeList = new ArrayList<Datum>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mEventId = getArguments().getString("event_id");
        if (mView == null)
        {
            mView = inflater.inflate(R.layout.qa_fragment, container, false);
            initLayout(mView);
        }
        // The list is requested on every onCreateView, including when the stored view is reused.
        if (mEventId != null)
            getListOfQustion(mEventId);
        // setOnClickListener makes a view clickable, so after this both tab texts are clickable
        // until one of them is tapped.
        mTextMostPoplar.setOnClickListener(this);
        mTextRecentlyAsk.setOnClickListener(this);
        mImagePost.setOnClickListener(this);
        mImageViewBack.setOnClickListener(this);
        return mView;
    }

    @Override
    protected void initLayout(View view)
    {
        mToolbar = (Toolbar) view.findViewById(R.id.toolbarcustome);
        mTextTitle = (TextView) mToolbar.findViewById(R.id.toolbar_title);
        mImageViewBack = (ImageView) mToolbar.findViewById(R.id.toolbar_image);
        Drawable upArrow = getActivity().getResources().getDrawable(R.mipmap.arrow);
        mImageViewBack.setBackground(upArrow);
        mTextTitle.setText(getString(R.string.event_qa));
        
        mEditTextQa = (EditText) view.findViewById(R.id.edittext_qa);
        mTextViewCount = (TextView) view.findViewById(R.id.txt_char_count);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mTextMostPoplar = (TextView)view.findViewById(R.id.txt_most_popular);
        mTextRecentlyAsk = (TextView)view.findViewById(R.id.txt_recentAsk);
        mImagePost = (ImageView) view.findViewById(R.id.image_post);
        
        // Marks "most popular" as the active tab, which the UpdateUi sort choice relies on.
        mTextMostPoplar.setClickable(false);
        chnageToggleTextView(mTextMostPoplar,true);
        chnageToggleTextView(mTextRecentlyAsk,false);

        InputFilter[] filterArray = new InputFilter[1];
        // The length filter cuts input at AppConstant.TEXT_COUNT characters, so the watcher below
        // never sees a longer text.
        filterArray[0] = new InputFilter.LengthFilter(AppConstant.TEXT_COUNT);
        mEditTextQa.setFilters(filterArray);

        mEditTextQa.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                if (s.length() <= AppConstant.TEXT_COUNT)
                {
                    // Counter text is the typed length, a slash, and the limit; for example 12
                    // characters shows "12/" followed by TEXT_COUNT.
                    mTextViewCount.setText(String.valueOf(s.length()) + "/" + AppConstant.TEXT_COUNT);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });
    }

    /**
     * No request is made here; the host loads the list and later calls UpdateUi.
     */
    public void getListOfQustion(String event_id)
    {
        mCallback.getQaList(event_id);
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        try
        {
            mCallback = (QaInterface) context;
        }
        catch (ClassCastException e)
        {
            Logger.error(TAG, "Error while casting", e);
        }

    }

    public void UpdateUi(QaListResponse qaListResponse)
    {
        mQaListResponse = qaListResponse;
        // An empty result leaves the previous rows and lists in place; getData must not be null.
        if (qaListResponse.getData().size() > 0)
        {
            mQaList = qaListResponse.getData();
            mMostLikeList = mQaList;
            // Sorted as the active tab shows: "Recently asked" is not clickable while active.
            Collections.sort(mMostLikeList, mTextRecentlyAsk.isClickable() ? new QaLIkeCompare() : new ComapreRecentlyQa());
            setRecyclerviewData(mMostLikeList);
        }

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // The back arrow pops this fragment, which requires the host to be an IODBaseActivity.
            case R.id.toolbar_image:
            {
                ((IODBaseActivity) getActivity()).popFragment();
            }
                break;
            case R.id.image_post:
            {
                String question = mEditTextQa.getText().toString();
                // An empty question is ignored; the field is cleared only when
                // PostQusetionResponse arrives.
                if(!StringUtils.isNullOrEmpty(question))
                mCallback.postQusetion(question,mEventId);
            }
                break;
            case R.id.txt_most_popular:
            {
                if(mMostLikeList != null && mMostLikeList.size() > 0)
                {
                    // Sorts in place; since this is the same object as mQaList, the recent-order
                    // list is reordered too.
                    Collections.sort(mMostLikeList,new QaLIkeCompare());
                    setRecyclerviewData(mMostLikeList);
                }
                mTextMostPoplar.setClickable(false);
                mTextRecentlyAsk.setClickable(true);
                chnageToggleTextView(mTextMostPoplar,true);
                chnageToggleTextView(mTextRecentlyAsk,false);
            }
                break;
            case R.id.txt_recentAsk:
            {
                if(mQaList != null && mQaList.size() > 0)
                {
                    Collections.sort(mQaList,new ComapreRecentlyQa());
                    setRecyclerviewData(mQaList);
                }
                mTextMostPoplar.setClickable(true);
                mTextRecentlyAsk.setClickable(false);
                // These match the calls in the popular branch; because each call flips its view's
                // stored state, the two tab colours still swap on every tab tap.
                chnageToggleTextView(mTextMostPoplar,true);
                chnageToggleTextView(mTextRecentlyAsk,false);
            }

                break;
            default:
                break;
        }
    }
    
    /**
     * Builds a new adapter and layout manager on each call; the adapter also gets mCallback and
     * mEventId.
     */
    private void setRecyclerviewData(List<Datum> qaList)
    {
        mAdapter = new QaAdapter(qaList, getActivity(), mCallback, mEventId);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
    }

    public void PostQusetionResponse(QaPostResponse qaPostResponse)
    {
        // Clears the input, shows the server message, then reloads so the new question appears.
        mEditTextQa.setText("");
        ToastUtils.showToast(getActivity(), "" + qaPostResponse.getMessage());
        getListOfQustion(mEventId);
        
    }

    public void LikeQustionResponse(QaLikeResponse qaLikeResponse)
    {
        ToastUtils.showToast(getActivity(), "" + qaLikeResponse.getMessage());
        getListOfQustion(mEventId);
    }

    /**
     * Implemented by the host activity to load questions, post a question for an event, and send a
     * like for a question id.
     */
    public static interface QaInterface
    {
        public void getQaList(String event_id);

        public void postQusetion(String qusetion, String event_id);

        public void QaLike(String isLike, String questionId);
    }
    /**
     * Sets a PlanTextView's colour and selected flag from its stored state flag, then flips that
     * flag. With value true a false flag gives black and selected, and a true flag gives
     * tab_divider and unselected; value false gives the reverse colours.
     */
    private void chnageToggleTextView(View v,boolean value)
    {
        if(value){
            if (((PlanTextView)v).is_stateChanged())
            {
                ((PlanTextView)v).setTextColor(getResources().getColor(R.color.tab_divider));
                ((PlanTextView)v).set_selected(false);
            }else{
                ((PlanTextView)v).setTextColor(getResources().getColor(R.color.black));
                ((PlanTextView)v).set_selected(true);
            }
            ((PlanTextView)v).set_stateChanged(((PlanTextView)v).is_stateChanged() ? false:true);
        }else{
            if (((PlanTextView)v).is_stateChanged())
            {
                ((PlanTextView)v).setTextColor(getResources().getColor(R.color.black));
                ((PlanTextView)v).set_selected(false);
            }else{
                ((PlanTextView)v).setTextColor(getResources().getColor(R.color.tab_divider));
                ((PlanTextView)v).set_selected(true);
            }
            ((PlanTextView)v).set_stateChanged(((PlanTextView)v).is_stateChanged() ? false:true);
        }
      
    }
}
