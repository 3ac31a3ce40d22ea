package com.mivanix.wp.CustomeViews.view.Collapse;

import android.annotation.TargetApi;
import android.view.View;
import android.view.ViewOutlineProvider;

@TargetApi(21)
class ViewUtilsLollipop {

    static void setBoundsViewOutlineProvider(View view) {
        view.setOutlineProvider(ViewOutlineProvider.BOUNDS);
    }
}
