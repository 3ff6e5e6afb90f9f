/*
 * Draws a centred row of circles, one per page of the attached ViewPager's adapter. Each circle
 * has a translucent fill and an outline, and the current page's circle gets a solid fill.
 * setViewPager registers the view as the pager's page-change listener. onPageSelected tracks the
 * current page and redraws, and all three callbacks are forwarded to the optional listener. Width
 * is measured from the page count and height from the radius, unless the parent gives an exact
 * size.
 */
package com.torvino.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a ViewPager, one per page; the dot of the current page is filled. Page
 * changes are passed on to the listener given through setOnPageChangeListener.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    /**
     * ARGB colours; the 0x66 alpha makes the unselected dots translucent, while the outline and
     * selected fill are opaque.
     */
    private static final int PAGE_COLOR = 0x66888888;
    private static final int STROKE_COLOR = 0xFF888888;
    private static final int FILL_COLOR = 0xFF555555;

    /**
     * Dot radius in pixels, 3dp by default.
     */
    private float mRadius;
    private final Paint mPaintPageFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mCurrentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        // With density 2, the radius is 6 px and the stroke width 2 px.
        mRadius = 3 * density;
        mPaintPageFill.setStyle(Paint.Style.FILL);
        mPaintPageFill.setColor(PAGE_COLOR);
        mPaintStroke.setStyle(Paint.Style.STROKE);
        mPaintStroke.setColor(STROKE_COLOR);
        mPaintStroke.setStrokeWidth(density);
        mPaintFill.setStyle(Paint.Style.FILL);
        mPaintFill.setColor(FILL_COLOR);
    }

    /**
     * The dot radius in pixels.
     */
    public void setRadius(float radius) {
        mRadius = radius;
        requestLayout();
        invalidate();
    }

    public void setViewPager(ViewPager view) {
        // Setting the same pager again returns early, so the listener is not added a second time.
        if (mViewPager == view) {
            return;
        }
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        // Throws before the new pager is stored or listened to.
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        mViewPager = view;
        mViewPager.addOnPageChangeListener(this);
        // Starts from the pager's current item, so the dot is right without waiting for a
        // selection event.
        mCurrentPage = mViewPager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    /**
     * The pager's page-change events go to this view, so another listener set here still receives
     * every callback.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    private int getPageCount() {
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return 0;
        }
        return mViewPager.getAdapter().getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int count = getPageCount();
        if (count == 0) {
            return;
        }
        // Clamps the selection when the adapter now has fewer pages than the remembered index.
        if (mCurrentPage >= count) {
            mCurrentPage = count - 1;
        }

        // Dots sit one diameter apart from each other's edges, centred in the view.
        float spacing = mRadius * 4;
        float strokeWidth = mPaintStroke.getStrokeWidth();
        float totalWidth = (count - 1) * spacing + 2 * mRadius;
        // With radius 6, 3 pages and 100 px width without padding: spacing 24, totalWidth 60, left
        // (100 − 60) / 2 + 6 = 26, giving centres 26, 50 and 74.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - totalWidth) / 2f + mRadius;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;

        // The page fill is inset by half the stroke, so the outline drawn over it covers its edge.
        float pageFillRadius = mRadius - strokeWidth / 2f;
        for (int i = 0; i < count; i++) {
            float cx = left + i * spacing;
            // A fully transparent page colour skips the fill draw.
            if (mPaintPageFill.getAlpha() > 0) {
                canvas.drawCircle(cx, cy, pageFillRadius, mPaintPageFill);
            }
            // The outline is drawn only when the stroke width is non-zero.
            if (pageFillRadius != mRadius) {
                canvas.drawCircle(cx, cy, mRadius, mPaintStroke);
            }
        }
        // Drawn last so it covers the current page's outlined dot.
        canvas.drawCircle(left + mCurrentPage * spacing, cy, mRadius, mPaintFill);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureLong(widthMeasureSpec), measureShort(heightMeasureSpec));
    }

    private int measureLong(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            return specSize;
        }
        int count = getPageCount();
        // Padding plus count diameters plus count − 1 gaps of one diameter each, plus 1 for the
        // int truncation. With 3 pages and radius 6 this is 36 + 24 + 1 = 61 px, matching the 60
        // px row drawn in onDraw.
        int result = (int) (getPaddingLeft() + getPaddingRight()
                + (count * 2 * mRadius) + (count - 1) * mRadius * 2 + 1);
        if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(result, specSize);
        }
        return result;
    }

    private int measureShort(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            return specSize;
        }
        // One diameter plus the stroke plus padding, plus 1 for truncation: radius 6 and stroke 2
        // give 15 px without padding.
        int result = (int) (2 * mRadius + mPaintStroke.getStrokeWidth() + getPaddingTop() + getPaddingBottom() + 1);
        if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(result, specSize);
        }
        return result;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        // Redraw so the solid dot moves to the new page.
        invalidate();
        if (mListener != null) {
            // Forwarded after the indicator has updated its own state.
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
