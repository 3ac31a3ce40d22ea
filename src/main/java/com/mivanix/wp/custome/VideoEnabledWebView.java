package com.mivanix.wp.custome;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The post body's web view (act_view). Its HTML5 video goes full screen through the
 * VideoEnabledWebChromeClient set on it, which needs the window hardware accelerated.
 */
public class VideoEnabledWebView extends WebView {

    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
