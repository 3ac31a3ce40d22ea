package com.mivanix.wp.CustomeViews.view.HamiViewPager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout that holds one page of a HamiViewPager as its first child. HamiViewPager adds
 * pages as the adapter gives them; adapters check for this wrapper in isViewFromObject.
 */
public class OutlineContainer extends FrameLayout {

    public OutlineContainer(Context context) {
        super(context);
    }

    public OutlineContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
