/*
 * Forwards a view click to an OnImageClickListener together with the ObjMainPage item captured at
 * construction, so one callback can serve many views, each bound to its own item.
 */
package com.mivanix.wp.Lestiner;

import android.content.Context;
import android.view.View;

import com.mivanix.wp.appdb.ObjMainPage;

public class ImageViewClickListener implements View.OnClickListener{

    private OnImageClickListener mListener;
    ObjMainPage obj;

    @Override
    public void onClick(View v) {
        mListener.onItemClick(v, obj);
    }

    public interface OnImageClickListener {
        void onItemClick(View v, ObjMainPage item);
    }

    public ImageViewClickListener(Context context, OnImageClickListener listener, ObjMainPage obj) {
        mListener = listener;
        this.obj=obj;
    }
}
