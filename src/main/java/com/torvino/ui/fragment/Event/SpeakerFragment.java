/*
 * Lists an event's speakers from an EventSpeakerResponse passed under "speaker_response" and opens
 * SpeakerDeatilsFragment for a tapped row. The view and its row-tap listener are set up once, when
 * the view is first inflated. The rows are rebound on every onCreateView, so returning from the
 * details rebuilds the adapter on the reused view. A tapped row's Datum is passed under
 * "speaker_item", the key the details fragment reads.
 */
package com.torvino.ui.fragment.Event;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvino.R;
import com.torvino.Response.event.speaker.Datum;
import com.torvino.Response.event.speaker.EventSpeakerResponse;
import com.torvino.ui.activity.IODBaseActivity;
import com.torvino.ui.adapter.SpeakerAdapeter;
import com.torvino.ui.fragment.IODBaseFragment;
import com.torvino.ui.widget.RecyclerItemClickListener;
import com.torvino.ui.widget.SimpleDividerItemDecoration;

import java.util.List;

public class SpeakerFragment extends IODBaseFragment
{

    private static final String   TAG = "SpeakerFragment";
    private RecyclerView          mRecyclerView;
    private View                  mView;
    private EventSpeakerResponse  mEventSpeakerResponse;
    private SpeakerAdapeter mAdapter;
    private TextView              mTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mEventSpeakerResponse = getArguments().getParcelable("speaker_response");
        if (mView == null)
        {
            mView = inflater.inflate(R.layout.speaker_fragment, container, false);
            initLayout(mView);
        }
        // A null response leaves both views as the layout has them; an empty list shows the
        // no-data text instead of the list.
        if(mEventSpeakerResponse != null){
            if (mEventSpeakerResponse.getData().size() > 0)
            {
                mRecyclerView.setVisibility(View.VISIBLE);
                mTextView.setVisibility(View.GONE);
                setRecyclerviewData(mEventSpeakerResponse.getData());
            }else{
                mRecyclerView.setVisibility(View.GONE);
                mTextView.setVisibility(View.VISIBLE);
            }
        }

        return mView;
    }

    @Override
    protected void initLayout(View view)
    {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mTextView = (TextView)view.findViewById(R.id.txt_no_data);

        // Registered once per inflated view, since initLayout only runs when mView was null.
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener()
        {
            @Override
            public void onItemClick(View view, int position)
            {
                // Rows come from the adapter, so the position matches what is shown. A tap needs
                // the list to be visible, which happens only after setRecyclerviewData has set
                // mAdapter.
                List<Datum> datumList = mAdapter.getSpeakerList();
                Datum datum = datumList.get(position);
                Bundle bundle = new Bundle();
                bundle.putParcelable("speaker_item", datum);
                ((IODBaseActivity) getActivity()).replaceFragment(new SpeakerDeatilsFragment(), R.id.event_activity_container, bundle, true, false, 0);
            }
        }));

    }


    @Override
    public void onAttach(Context context)
    {
        // No host callback is needed here; navigation goes through IODBaseActivity directly.
        super.onAttach(context);
    }
    private void setRecyclerviewData(List<Datum> speakerlist)
    {
        // A new adapter is built each time the rows are bound.
        mAdapter = new SpeakerAdapeter(speakerlist, getActivity());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // A view reused on the way back from the details already has its divider.
        if (mRecyclerView.getItemDecorationCount() == 0)
        {
            mRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        }
        mRecyclerView.setAdapter(mAdapter);
    }

}
