package com.mivanix.wp.Lestiner;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.mivanix.wp.cntdb.ObjPost;

import java.util.List;

/**
 * Reports a tap on a RecyclerView row like api.RecyclerItemClickListener, and hands back the post
 * list given at construction, so each list of a page can carry its own posts.
 */
public class RecyclerItemClickListener_Product implements RecyclerView.OnItemTouchListener {
    private OnItemClickListener mListener;
    private List<ObjPost> lst;
    GestureDetector mGestureDetector;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemClick(View view, int position, List<ObjPost> lst);
    }

    public RecyclerItemClickListener_Product(Context context, OnItemClickListener listener, List<ObjPost> lst) {
        mListener = listener;
        this.lst = lst;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        View childView = view.findChildViewUnder(e.getX(), e.getY());
        if (childView != null && mListener != null && mGestureDetector.onTouchEvent(e)) {
            int position = view.getChildAdapterPosition(childView);
            mListener.onItemClick(childView, position);
            mListener.onItemClick(childView, position, lst);
            return true;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {
        // Nothing: a tap is reported and consumed in onInterceptTouchEvent.
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // Nothing: no gesture is tracked across events that a child could ask to keep.
    }
}
