package com.torvino.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView used as a toggle tab. It keeps whether its state has been flipped
 * (is_stateChanged / set_stateChanged); set_selected marks it as the selected tab.
 */
public class PlanTextView extends TextView {

    private boolean mStateChanged = false;

    public PlanTextView(Context context) {
        super(context);
    }

    public PlanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlanTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean is_stateChanged() {
        return mStateChanged;
    }

    public void set_stateChanged(boolean stateChanged) {
        mStateChanged = stateChanged;
    }

    /**
     * Marks this tab as selected or not; the view's selected state follows.
     */
    public void set_selected(boolean selected) {
        setSelected(selected);
    }
}
