/*
 * Flow layout for children of varied width. onMeasure runs the same row-wrapping pass as onLayout
 * to total the rows' width and height, and onLayout then places each child, so the two passes must
 * wrap at the same points. Sizes include margins, GONE children are skipped, and mGap, set once
 * from GAP_DP, spaces both neighbours and rows. The LayoutParams overrides give every child
 * MarginLayoutParams, which both passes cast to.
 */
package com.torvino.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and starts a new row when the next child would not fit in
 * the width. Children keep their own size; margins are honoured, and a small gap separates
 * neighbours.
 */
public class HorizontalFlowLayout extends ViewGroup {

    /**
     * Gap between children, in dp, both within a row and between rows.
     */
    private static final int GAP_DP = 4;

    private int mGap;

    public HorizontalFlowLayout(Context context) {
        this(context, null);
    }

    public HorizontalFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The 4 dp gap is rounded to whole pixels, e.g. 12 px at density 3.0 or 6 px at 1.5.
        mGap = Math.round(GAP_DP * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Without a width limit everything goes in one row.
        int maxRowWidth = widthMode == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();

        // Running totals. rowWidth and rowHeight track the row being filled, usedWidth the widest
        // finished row, and usedHeight the rows above it, gaps included.
        int rowWidth = 0;
        int rowHeight = 0;
        int usedWidth = 0;
        int usedHeight = 0;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // No width or height is counted as used, so each child is sized as if it had the whole
            // row to itself, less padding and its margins.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            // rowWidth > 0 keeps a row's first child in place even when it alone is wider than
            // maxRowWidth. Example: with maxRowWidth 300, mGap 8 and a row at 200, a 100-wide
            // child needs 308 and wraps.
            if (rowWidth > 0 && rowWidth + mGap + childWidth > maxRowWidth) {
                // Next row
                usedWidth = Math.max(usedWidth, rowWidth);
                usedHeight += rowHeight + mGap;
                rowWidth = childWidth;
                rowHeight = childHeight;
            } else {
                // The gap is added only between neighbours, never before a row's first child.
                rowWidth += (rowWidth > 0 ? mGap : 0) + childWidth;
                rowHeight = Math.max(rowHeight, childHeight);
            }
        }
        // The last row is never closed inside the loop, so it is added here. With no visible
        // children, both totals stay 0 and only the padding is measured.
        usedWidth = Math.max(usedWidth, rowWidth);
        usedHeight += rowHeight;

        // resolveSize keeps an EXACTLY size, caps the wanted size at an AT_MOST size, and
        // otherwise uses the wanted size.
        int width = resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(usedHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Positions are relative to this view, so the right limit is its width minus the right
        // padding.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            // x > getPaddingLeft() means the row already holds a child. x already includes the
            // trailing gap, which matches rowWidth + mGap in onMeasure.
            if (x > getPaddingLeft() && x + childWidth > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + mGap;
                rowHeight = 0;
            }
            // Margins offset the child inside its slot, while childWidth, margins included, moves
            // x on to the next slot.
            int left = x + lp.leftMargin;
            int top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());

            x += childWidth + mGap;
            rowHeight = Math.max(rowHeight, childHeight);
        }
    }

    /**
     * These overrides give every child MarginLayoutParams, whether it was added from XML, in code
     * without params, or with other params, so the casts in both passes hold.
     */
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
