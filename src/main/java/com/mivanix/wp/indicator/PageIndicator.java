package com.mivanix.wp.indicator;

import android.support.v4.view.ViewPager;

/**
 * A PageIndicator is responsible to show an visual indicator on the total views
 * number and the current visible view.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
    void setViewPager(ViewPager view);

    /**
     * Binds to the pager and selects initialPosition at once.
     */
    void setViewPager(ViewPager view, int initialPosition);

    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /**
     * Call after the adapter's pages change.
     */
    void notifyDataSetChanged();
}
