/*
 * Binds a list of ObjPost items to rows inflated from list_post_three, each showing a date line, a
 * title, an index image loaded through Picasso and a comment count. The constructor stores the
 * context, a GetSetting and the app font in static fields that the nested viewholder reads while
 * it is built, so holders can only be created once an adapter exists. Colours, fonts and date
 * visibility are fixed once per holder, while text, image and comment-count visibility are set
 * again on every bind.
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

public class AdpPost_three extends RecyclerView.Adapter<AdpPost_three.viewholder> {
    /**
     * Kept by reference, so getItemCount and binding always read the caller's current list.
     */
    private List<ObjPost> lst;
    /**
     * Static, so every instance of this adapter shares these fields and each constructor call
     * replaces them; the viewholder constructor reads getSetting and FontApp from here.
     */
    static Typeface FontApp;
    static Typeface Iconfont;
    static Context context;
    static GetSetting getSetting;

    public AdpPost_three(Context context, List<ObjPost> lst) {
        this.lst = lst;
        AdpPost_three.context = context;
        getSetting = new GetSetting(context);
        FontApp = getSetting.getFontApp();

        Iconfont = Typeface.createFromAsset(context.getAssets(), "font/fontawesome-webfont.ttf");

    }


    @Override
    public viewholder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.list_post_three, parent, false);
        return new viewholder(v);
    }

    @Override
    public void onBindViewHolder(final viewholder view, final int position) {
        // Joins the date string resource, " : " and the result of getSetting.date for the post
        // date.
        view.PostDate.setText(context.getResources().getString(R.string.date) + " : " + getSetting.date(lst.get(position).getPost_date()));
        String indexImg = HTMLBuilder.getIndexImage(lst.get(position));
        // Reset first because holders are recycled and an earlier failed bind may have left this
        // view GONE.
        view.img.setVisibility(View.VISIBLE);

        // Only exceptions thrown while the Picasso request is built reach this catch; a download
        // that fails later leaves the view visible.
        try {
            Picasso.with(context).load(ObjPost.Encode_Url(indexImg)).into(view.img);
        } catch (Exception e) {
            view.img.setVisibility(View.GONE);

        }

        view.PostTitle.setText(lst.get(position).getPost_title());
        // With 3 comments the text is "3 " followed by the commentt string; zero or less uses the
        // noCommentCount resource instead.
        if (lst.get(position).getComment_count() > 0) {
            view.PostCommentsCount.setText(lst.get(position).getComment_count() + " " + context.getResources().getString(R.string.commentt));
        } else {
            view.PostCommentsCount.setText(R.string.noCommentCount);

        }
        // Read on every bind, unlike the date visibility, which is decided once when the holder is
        // built.
        if (getSetting.getIsShowComment()) {
            view.PostCommentsCount.setVisibility(View.VISIBLE);
        } else {
            view.PostCommentsCount.setVisibility(View.GONE);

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

    public static class viewholder extends RecyclerView.ViewHolder {
        TextView PostDate;
        TextView PostTitle;
        TextView PostCommentsCount;
        ImageView img;
        LinearLayout background;

        viewholder(View itemView) {
            super(itemView);

            PostDate = (TextView) itemView.findViewById(R.id.list_post_three_date);
            PostTitle = (TextView) itemView.findViewById(R.id.list_post_three_title);
            PostCommentsCount = (TextView) itemView.findViewById(R.id.list_post_three_comment);
            img = (ImageView) itemView.findViewById(R.id.list_post_three_img);
            background = (LinearLayout) itemView.findViewById(R.id.background_list_post_three);

            // initial general settings .
            background.setBackgroundColor(Color.parseColor(getSetting.getSummryBackground()));
            // Each colour setting must be a string Color.parseColor accepts, such as "#RRGGBB", or
            // the holder constructor throws IllegalArgumentException.
            PostTitle.setTextColor(Color.parseColor(getSetting.getSummryTextColor()));
            PostDate.setTextColor(Color.parseColor(getSetting.getFooterTextColor()));
            PostCommentsCount.setTextColor(Color.parseColor(getSetting.getFooterTextColor()));
            //set Font Text
            PostTitle.setTypeface(FontApp);
            PostDate.setTypeface(FontApp);
            PostCommentsCount.setTypeface(FontApp);
            //set Visibility
            if (getSetting.get_POST_Post_Date()) {
                // INVISIBLE rather than GONE keeps the date's space, so rows keep the same layout
                // whether or not dates are shown.
                PostDate.setVisibility(View.VISIBLE);
            } else {
                PostDate.setVisibility(View.INVISIBLE);

            }


        }
    }
}
