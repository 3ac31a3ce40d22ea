/*
 * initViewPager registers this view as the pager's page-change listener, after removing it from
 * any earlier pager, and seeds position from the pager's current item. onPageScrolled then stores
 * the page and the scroll fraction and invalidates, and onDraw reads only those two fields. The
 * dot count is read from the adapter on every measure and draw. With no pager or no adapter, the
 * view measures as its padding plus one dot's height and draws nothing.
 */
package com.mivanix.wp.CustomeViews.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Dots of a ViewPager, centred in the view, in the inactive colour. The current page is a dot in
 * the active colour that stretches towards the next dot while the pages scroll, and shrinks back
 * onto it when the scroll ends. No XML attributes of its own.
 */
public class ExtensiblePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF pill = new RectF();
    /**
     * Dot radius of 4dp. Dots sit 4 radii apart, so each dot is 2r wide with a 2r gap after it.
     */
    private final float radius;
    private ViewPager viewPager;
    private int position;
    private float offset;

    public ExtensiblePageIndicator(Context context) {
        this(context, null);
    }

    public ExtensiblePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 4 * getResources().getDisplayMetrics().density;
        activePaint.setColor(0xFFFFFFFF);
        inactivePaint.setColor(0x88FFFFFF);
    }

    public void setIndicatorActiveColor(int color) {
        activePaint.setColor(color);
        invalidate();
    }

    public void setIndicatorInActiveColor(int color) {
        inactivePaint.setColor(color);
        invalidate();
    }

    public void initViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        position = pager.getCurrentItem();
        offset = 0;
        requestLayout();
        invalidate();
    }

    private int getCount() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        offset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // count dots of 2r, with 2r gaps between them, span (4·count − 2)·r. For example, 3 dots
        // at r = 8 px need 80 px. Math.max keeps a count of 0 at zero width instead of a negative
        // one.
        int width = (int) Math.ceil(Math.max(count * 4 - 2, 0) * radius) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        if (count == 0) {
            return;
        }
        float step = 4 * radius;
        // Starts at the left padding, adds half the slack left after the row of dots so the row is
        // centred, then adds r to reach the centre of the first dot.
        float first = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()
                - (count * step - 2 * radius)) / 2f + radius;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(first + i * step, cy, radius, inactivePaint);
        }
        // First half of the scroll: the right end runs to the next dot; second half: the left end
        // follows it.
        float x = first + position * step;
        // At offset 0 both ends sit on x, giving a plain dot. At offset 0.25, right = x + 0.5·step
        // and left = x. At offset 0.75, right = x + step and left = x + 0.5·step.
        float right = x + Math.min(1f, offset * 2) * step;
        float left = x + Math.max(0f, offset * 2 - 1) * step;
        // Widened by r at each end, with the corner radius also r, so the pill has round caps as
        // wide as a dot.
        pill.set(left - radius, cy - radius, right + radius, cy + radius);
        canvas.drawRoundRect(pill, radius, radius, activePaint);
    }
}
