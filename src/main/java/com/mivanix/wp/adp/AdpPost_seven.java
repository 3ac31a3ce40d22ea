/*
 * Binds posts to compact list_post_seven rows that hold only a title over a colored background and
 * a picture loaded by Picasso. The constructor keeps the context and list per instance but stores
 * the GetSetting and font in static fields. The viewholder constructor reads those static fields
 * to set the title's font and colors once per created row.
 */
package com.mivanix.wp.adp;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivanix.wp.R;
import com.mivanix.wp.api.GetSetting;
import com.mivanix.wp.api.HTMLBuilder;
import com.mivanix.wp.cntdb.ObjPost;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AdpPost_seven extends RecyclerView.Adapter<AdpPost_seven.viewholder> {
    static Typeface FontApp;
    List<ObjPost> lst;
    Context context;
    /**
     * Static, so the holder constructor can reach it without an adapter reference; the most
     * recently constructed adapter's settings apply to holders created afterwards.
     */
    static GetSetting getSetting;


    public static class viewholder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView PostTitle;
        RelativeLayout background;

        viewholder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.list_post_seven_img);
            PostTitle = (TextView) itemView.findViewById(R.id.list_post_seven_title);
            background = (RelativeLayout) itemView.findViewById(R.id.list_seven_background);

            PostTitle.setTypeface(FontApp);
            // The title and background both take the footer colors from the settings, parsed once
            // per holder; each string must be valid for Color.parseColor.
            PostTitle.setTextColor(Color.parseColor(getSetting.getFooterTextColor()));
            background.setBackgroundColor(Color.parseColor(getSetting.getFooterBackground()));

        }
    }

    public AdpPost_seven(final Context context, List<ObjPost> lst) {
        this.context = context;
        this.lst = lst;
        getSetting = new GetSetting(context);
        FontApp = getSetting.getFontApp();

    }

    @Override
    public viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context)
                .inflate(R.layout.list_post_seven, parent, false);
        return new viewholder(v);
    }

    @Override
    public void onBindViewHolder(viewholder holder, int position) {
        /**
         * تنظیم عنوان
         */
        holder.PostTitle.setText(lst.get(position).getPost_title());
        /**
         * تنظیم تصویر شاخص
         */
        String indexImg = HTMLBuilder.getIndexImage(lst.get(position));
        // Reset first because a recycled holder may still be GONE. The load itself is
        // asynchronous, so only exceptions thrown while starting it are caught, and they hide the
        // picture.
        holder.img.setVisibility(View.VISIBLE);
        try {
            Picasso.with(context)
                    .load(ObjPost.Encode_Url(indexImg))
                    .into(holder.img);
        } catch (Exception e) {
            holder.img.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        return lst.size();
    }
}
