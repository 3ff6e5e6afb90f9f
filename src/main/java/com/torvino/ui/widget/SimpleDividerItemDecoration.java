/*
 * Draws a divider over a vertical RecyclerView. The constructor fixes the colour and a height of
 * about one dp, and onDrawOver paints a rectangle just below each attached child, spanning the
 * list's width inside its left and right padding.
 */
package com.torvino.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torvino.R;

/**
 * Draws a thin line under every row of a vertical list except the last one.
 */
public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {

    private Paint mPaint;
    private int mHeight;

    public SimpleDividerItemDecoration(Context context) {
        mPaint = new Paint();
        mPaint.setColor(ContextCompat.getColor(context, R.color.list_divider_line));
        // One density-independent pixel, at least one real pixel.
        mHeight = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        // childCount - 1 leaves out the last attached child, which is the last visible row and not
        // always the adapter's last item. With zero or one child, nothing is drawn.
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts just below the child's bottom margin. At density 2.0, mHeight is 2,
            // so the line covers rows top to top + 2.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + mHeight;
            c.drawRect(left, top, right, bottom, mPaint);
        }
    }
}
