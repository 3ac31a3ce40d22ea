/*
 * Binds posts to rows of list_post_one. Each row has a colored header with the title, a body with
 * an HTML excerpt and a picture, and a colored footer with the date and comment count. The
 * constructor fills static fields (context, GetSetting, typefaces) that the viewholder constructor
 * uses to color the header, body and footer and set fonts once per created row. For that reason,
 * construction must happen before any holders are made. onBindViewHolder writes the per-post
 * values each time a row is bound.
 */
package com.mivanix.wp.adp;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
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

public class AdpPost_one extends RecyclerView.Adapter<AdpPost_one.viewholder> {
    static Typeface FontApp;
    private List<ObjPost> lst;
    static Context context;
    /**
     * Static, so constructing another adapter of this class replaces the settings used by holders
     * created afterwards in every instance.
     */
    static GetSetting getSetting;
    static Typeface Iconfont;

    public static class viewholder extends RecyclerView.ViewHolder {
        LinearLayout HeaderList;
        TextView PostDate;
        TextView PostTitle;
        LinearLayout FooterList;
        TextView PostCommentsCount;
        ImageView img_content;
        LinearLayout background;
        TextView txt_content;

        viewholder(View itemView) {
            super(itemView);
            HeaderList = (LinearLayout) itemView.findViewById(R.id.list_post_one_header);
            PostDate = (TextView) itemView.findViewById(R.id.list_post_one_date);
            PostTitle = (TextView) itemView.findViewById(R.id.list_post_one_title);
            FooterList = (LinearLayout) itemView.findViewById(R.id.list_post_one_footer);
            PostCommentsCount = (TextView) itemView.findViewById(R.id.list_post_one_comment);
            img_content = (ImageView) itemView.findViewById(R.id.list_post_one_img);
            background = (LinearLayout) itemView.findViewById(R.id.background_list_post_one);
            txt_content = (TextView) itemView.findViewById(R.id.lst_post_one_txt_content);

            // These colors are set once per holder, not on each bind; each setting string must be
            // in a form Color.parseColor accepts, or row creation throws.
            background.setBackgroundColor(Color.parseColor(getSetting.getSummryBackground()));
            txt_content.setTextColor(Color.parseColor(getSetting.getSummryTextColor()));

            HeaderList.setBackgroundColor(Color.parseColor(getSetting.getHeaderBackground()));
            PostTitle.setTextColor(Color.parseColor(getSetting.getHeaderTextColor()));

            FooterList.setBackgroundColor(Color.parseColor(getSetting.getFooterBackground()));
            PostCommentsCount.setTextColor(Color.parseColor(getSetting.getFooterTextColor()));
            PostDate.setTextColor(Color.parseColor(getSetting.getFooterTextColor()));

            if (getSetting.get_POST_Post_Date()) {
                PostDate.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the date's footer space, so the footer layout does not shift
                // when dates are turned off.
                PostDate.setVisibility(View.INVISIBLE);
            }
            PostTitle.setTypeface(FontApp);
            PostDate.setTypeface(FontApp);
            PostCommentsCount.setTypeface(FontApp);
            txt_content.setTypeface(FontApp);

        }


    }


    public AdpPost_one(Context context, List<ObjPost> lst) {
        this.lst = lst;
        this.context = context;
        getSetting = new GetSetting(context);
        FontApp = getSetting.getFontApp();
        Iconfont = Typeface.createFromAsset(context.getAssets(), "font/fontawesome-webfont.ttf");

    }

    @Override
    public AdpPost_one.viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context)
                .inflate(R.layout.list_post_one, parent, false);
        return new AdpPost_one.viewholder(v);
    }

    @Override
    public void onBindViewHolder(AdpPost_one.viewholder view, int position) {
        /**
         * وضعیت نمایش کامنت در لیست
         */

        if (lst.get(position).getComment_status().equals("open")) {
            // Only the exact status "open" shows the count here; the settings check at the end of
            // this method sets its visibility again.
            view.PostCommentsCount.setVisibility(View.VISIBLE);
        } else {
            view.PostCommentsCount.setVisibility(View.INVISIBLE);
        }
        /**
         * تنظیم تاریخ
         */
        view.PostDate.setText(getSetting.date(lst.get(position).getPost_date()));
        /**
         * تنظیم متن
         */
        String txt_html = HTMLBuilder.getTextForList(lst.get(position));
        // Html.fromHtml turns the excerpt's markup into styled text, so tags such as bold render
        // as formatting instead of raw characters.
        view.txt_content.setText(Html.fromHtml(txt_html));
        /**
         * تنظیم تصویر شاخص
         */
        String indexImg = HTMLBuilder.getIndexImage(lst.get(position));
        // Reset before each load because a recycled holder may still be GONE from an earlier post.
        view.img_content.setVisibility(View.VISIBLE);
        // Picasso loads asynchronously; only exceptions thrown while starting the request reach
        // the catch, and they remove the image from the layout.
        try {
            Picasso.with(context)
                    .load(ObjPost.Encode_Url(indexImg))
                    .into(view.img_content);
        } catch (Exception e) {
            view.img_content.setVisibility(View.GONE);
        }
        /**
         * تنظیم عنوان
         */
        view.PostTitle.setText(lst.get(position).getPost_title());
        /**
         * تنظیم تعداد کامنت
         */
        if (lst.get(position).getComment_count() > 0) {
            // Builds the comments label, then ": ", then the count, so a count of 12 ends in ":
            // 12"; zero or less falls back to the noCommentCount resource.
            view.PostCommentsCount.setText(context.getResources().getString(R.string.comments) + ": " + lst.get(position).getComment_count());
        } else {
            view.PostCommentsCount.setText(
                    R.string.noCommentCount);
        }
        // Runs after the comment-status check, so this setting decides whether the count finally
        // shows.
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
}
