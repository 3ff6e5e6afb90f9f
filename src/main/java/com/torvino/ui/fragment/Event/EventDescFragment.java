/*
 * Shows the description of the event passed as the parcelable "event response" argument. The view
 * is inflated once and reused, and the text is set only when that argument is present.
 */
package com.torvino.ui.fragment.Event;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvino.R;
import com.torvino.Response.event.Datum;
import com.torvino.ui.fragment.IODBaseFragment;

public class EventDescFragment extends IODBaseFragment {
    private Datum mDataEvent;
    private View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This may be null; initLayout then leaves the text view empty.
        mDataEvent = getArguments().getParcelable("event response");
        if (mView == null) {
            mView = inflater.inflate(R.layout.details_of_event_fragment, container, false);
            initLayout(mView);
        }
        return mView;
    }

    @Override
    protected void initLayout(View view) {
        TextView textView = (TextView) view.findViewById(R.id.text_deatils);
        if(mDataEvent!=null){
            textView.setText(mDataEvent.getDescription());
        }
    }


}
