package com.mivanix.wp.Lestiner;

import android.content.Context;
import android.view.View;

import com.mivanix.wp.api.RecyclerItemClickListener;
import com.mivanix.wp.cntdb.ObjPost;

import java.util.List;

/**
 * Reports a tap on a RecyclerView row like api.RecyclerItemClickListener, and hands back the post
 * list given at construction, so each list of a page can carry its own posts.
 */
public class RecyclerItemClickListener_Product extends RecyclerItemClickListener {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemClick(View view, int position, List<ObjPost> lst);
    }

    public RecyclerItemClickListener_Product(Context context, final OnItemClickListener listener, final List<ObjPost> lst) {
        super(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                listener.onItemClick(view, position);
                listener.onItemClick(view, position, lst);
            }
        });
    }
}
