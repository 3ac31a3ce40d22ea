/*
 * Binds a list of ObjPost items to rows inflated from list_post_five, each showing a date, a
 * title, a comment count beside an icon glyph, and a picture fetched by Picasso. The constructor
 * stores the context, a GetSetting and two typefaces in static fields. The viewholder constructor
 * reads those fields to apply colors, fonts and date visibility once for each created row, so an
 * adapter must be constructed before RecyclerView asks it for holders. onBindViewHolder then fills
 * in the per-post content each time a row is reused for a new position.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivanix.wp.R;
import com.mivanix.wp.api.GetSetting;
import com.mivanix.wp.api.HTMLBuilder;
import com.mivanix.wp.cntdb.ObjPost;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AdpPost_five extends RecyclerView.Adapter<AdpPost_five.viewholder> {
   /**
    * Static, so every instance of this adapter shares these values, and the viewholder constructor
    * reads them directly; the adapter must be constructed before any holder is created.
    */
   static Typeface FontApp;
    static Typeface Iconfont;
    private List<ObjPost> lst;
    static Context context;
    static GetSetting getSetting;


    public static class viewholder extends RecyclerView.ViewHolder {
        TextView PostDate;
        TextView PostTitle;
        TextView PostCommentsCount;
        ImageView img;
        LinearLayout background;
        TextView CommentLogo;

        viewholder(View itemView) {
            super(itemView);
            PostDate = (TextView) itemView.findViewById(R.id.list_post_five_date);
            PostTitle = (TextView) itemView.findViewById(R.id.list_post_five_title);
            PostCommentsCount = (TextView) itemView.findViewById(R.id.list_post_five_comment);
            img = (ImageView) itemView.findViewById(R.id.list_post_five_img);
            background = (LinearLayout) itemView.findViewById(R.id.list_post_five);
            CommentLogo = (TextView) itemView.findViewById(R.id.list_post_five_comment_logo);

            // Colors are applied once when a holder is created, not on each bind; each setting
            // string must be one Color.parseColor accepts, or creating the row throws.
            background.setBackgroundColor(Color.parseColor(getSetting.getSummryBackground()));
            PostTitle.setTextColor(Color.parseColor(getSetting.getSummryTextColor()));
            CommentLogo.setTextColor(Color.parseColor(getSetting.getFooterTextColor()));
            PostCommentsCount.setTextColor(Color.parseColor(getSetting.getFooterTextColor()));
            PostDate.setTextColor(Color.parseColor(getSetting.getHeaderTextColor()));

            PostTitle.setTypeface(FontApp);
            PostDate.setTypeface(FontApp);
            PostCommentsCount.setTypeface(FontApp);
            CommentLogo.setTypeface(Iconfont);
            /**
             * بررسی وضعیت نمایش یا عدم نمایش
             */
            if (getSetting.get_POST_Post_Date()) {
                PostDate.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the date's space, so the row layout stays the same whether dates
                // are shown or not.
                PostDate.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * سازنده کلاس
     *
     * @param context
     * @param lst
     */
    public AdpPost_five(Context context, List<ObjPost> lst) {
        this.lst = lst;
        this.context = context;
        getSetting = new GetSetting(context);
        FontApp = getSetting.getFontApp();
        Iconfont = Typeface.createFromAsset(context.getAssets(), "font/fontawesome-webfont.ttf");

    }

    @Override
    public AdpPost_five.viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context)
                .inflate(R.layout.list_post_five, parent, false);
        return new AdpPost_five.viewholder(v);
    }

    @Override
    public void onBindViewHolder(viewholder view, int position) {
        /**
         * وضعیت نمایش کامنت در لیست
         */
        if (lst.get(position).getComment_status().equals("open")) {
            // Only the exact status "open" shows the count at this point; the settings check near
            // the end of this method sets its visibility again.
            view.PostCommentsCount.setVisibility(View.VISIBLE);
        } else {
            view.PostCommentsCount.setVisibility(View.INVISIBLE);
        }
        /**
         * تنظیم تاریخ
         */
        view.PostDate.setText(getSetting.date(lst.get(position).getPost_date()));
        /**
         * تنظیم تصویر شاخص
         */
        String indexImg = HTMLBuilder.getIndexImage(lst.get(position));
        // Reset first because a recycled holder may still be GONE from an earlier post whose load
        // threw.
        view.img.setVisibility(View.VISIBLE);
        // Picasso fetches asynchronously, so only exceptions raised while starting the request
        // reach the catch, and those remove the image from the layout.
        try {
            Picasso.with(context)
                    .load(ObjPost.Encode_Url(indexImg))
                    .into(view.img);
        } catch (Exception e) {
            view.img.setVisibility(View.GONE);
        }
        /**
         * تنظیم عنوان
         */
        view.PostTitle.setText(lst.get(position).getPost_title());
        /**
         * تنظیم تعداد کامنت
         */
        view.CommentLogo.setText(context.getResources().getString(R.string.fa_comment_o));
        // A positive count shows as a bare number, for example 7 as "7"; zero or less uses the
        // noCommentCount string resource instead.
        if (lst.get(position).getComment_count() > 0) {
            view.PostCommentsCount.setText(String.valueOf(lst.get(position).getComment_count()));
        } else {
            view.PostCommentsCount.setText(
                    R.string.noCommentCount);
        }
        // Runs last, so this setting decides the final visibility of the count, and it shows or
        // removes the icon together with it.
        if (getSetting.getIsShowComment()) {
            view.PostCommentsCount.setVisibility(View.VISIBLE);
            view.CommentLogo.setVisibility(View.VISIBLE);
        } else {
            view.PostCommentsCount.setVisibility(View.GONE);
            view.CommentLogo.setVisibility(View.GONE);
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
