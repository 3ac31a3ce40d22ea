/*
 * Gives every RecyclerView item the same fixed margins in pixels. In a vertical list, neighbouring
 * gaps add up: bottom 8 and top 8 leave 16 between rows.
 */
package com.mivanix.wp.custome;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Space in pixels around every item of a RecyclerView.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int left;
    private int right;
    private int top;
    private int bottom;

    public SpacesItemDecoration(int left, int right, int top, int bottom) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Rect.set takes left, top, right, bottom, unlike the constructor's order.
        outRect.set(left, top, right, bottom);
    }
}
