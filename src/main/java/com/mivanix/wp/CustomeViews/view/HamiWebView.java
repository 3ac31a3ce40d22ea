package com.mivanix.wp.CustomeViews.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The payment page's web view (act_gateway), inside a SwipeRefreshLayout: the layout pulls to
 * refresh only while this view is scrolled to its top, which a WebView already reports.
 */
public class HamiWebView extends WebView {

    public HamiWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
