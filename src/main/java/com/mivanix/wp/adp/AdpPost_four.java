/*
 * Fills rows of list_post_four with a post's date, title, plain-text excerpt, a picture loaded by
 * Picasso, and its category names read from the local SqlSourceCnt database. The constructor sets
 * static fields (context, GetSetting, typefaces) that the viewholder constructor reads to apply
 * colors, fonts and date visibility once for each created row. onBindViewHolder then sets the
 * per-post content every time a row is reused. It calls getCategory, which both queries and joins
 * the category names and toggles the category view's visibility.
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
import com.mivanix.wp.cntdb.SqlSourceCnt;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AdpPost_four extends RecyclerView.Adapter<AdpPost_four.viewholder> {
    /**
     * Static and shared by all instances; the holder constructor reads these, so an adapter must
     * exist before any row is created.
     */
    static Typeface FontApp;
    static Typeface Iconfont;
    private List<ObjPost> lst;
    static Context context;
    static GetSetting getSetting;


    public static class viewholder extends RecyclerView.ViewHolder {
        TextView PostDate;
        TextView PostTitle;
        TextView PostCategory;
        ImageView img_content;
        TextView PostContent;
        LinearLayout background;

        viewholder(View itemView) {
            super(itemView);
            PostDate = (TextView) itemView.findViewById(R.id.list_post_four_date);
            PostTitle = (TextView) itemView.findViewById(R.id.list_post_four_title);
            PostCategory = (TextView) itemView.findViewById(R.id.list_post_four_cat);
            img_content = (ImageView) itemView.findViewById(R.id.list_post_four_img);
            PostContent = (TextView) itemView.findViewById(R.id.list_post_four_content);
            background = (LinearLayout) itemView.findViewById(R.id.list_post_four_background);

            // Applied once per created holder rather than per bind; every setting string must be
            // parseable by Color.parseColor, or creating the row throws.
            background.setBackgroundColor(Color.parseColor(getSetting.getSummryBackground()));
            PostTitle.setTextColor(Color.parseColor(getSetting.getSummryTextColor()));
            PostContent.setTextColor(Color.parseColor(getSetting.getFooterTextColor()));
            PostCategory.setTextColor(Color.parseColor(getSetting.getHeaderTextColor()));
            PostDate.setTextColor(Color.parseColor(getSetting.getHeaderTextColor()));

            PostTitle.setTypeface(FontApp);
            PostDate.setTypeface(FontApp);
            PostCategory.setTypeface(FontApp);
            PostContent.setTypeface(FontApp);
            /**
             * بررسی وضعیت نمایش یا عدم نمایش
             */
            if (getSetting.get_POST_Post_Date()) {
                PostDate.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the date's space in the row.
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
    public AdpPost_four(Context context, List<ObjPost> lst) {
        this.lst = lst;
        this.context = context;
        getSetting = new GetSetting(context);
        FontApp = getSetting.getFontApp();
        Iconfont = Typeface.createFromAsset(context.getAssets(), "font/fontawesome-webfont.ttf");

    }

    @Override
    public AdpPost_four.viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context)
                .inflate(R.layout.list_post_four, parent, false);
        return new AdpPost_four.viewholder(v);
    }

    @Override
    public void onBindViewHolder(viewholder view, int position) {
        /**
         * تنظیم تاریخ
         */
        view.PostDate.setText(getSetting.date(lst.get(position).getPost_date()));
        /**
         * تنظیم متن
         */
        String txt_html = HTMLBuilder.getTextForList(lst.get(position));
        // An empty excerpt removes the text view; otherwise it is made visible again, which
        // matters because a recycled holder may still be hidden from a previous post.
        if (txt_html.equals("")) {
            view.PostContent.setVisibility(View.GONE);
        } else {
            view.PostContent.setVisibility(View.VISIBLE);
            view.PostContent.setText(txt_html);
        }
        /**
         * تنظیم تصویر شاخص
         */
        String indexImg = HTMLBuilder.getIndexImage(lst.get(position));
        // Reset before loading, since a recycled holder may still be GONE from an earlier failed
        // start.
        view.img_content.setVisibility(View.VISIBLE);
        // The load runs asynchronously; only exceptions thrown while starting it are caught, and
        // they hide the image.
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
         * تنظیم دسته بندی
         */

        view.PostCategory.setText(getCategory(
                lst.get(position).getPost_id(),
                context,
                view.PostCategory));
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

    }

    @Override
    public int getItemCount() {
        return lst.size();
    }

    /**
     * Opens the database, reads the category names for PostId and closes it again, so binding each
     * row runs one query. The names are joined with commas and no trailing separator, so ["News",
     * "Tech"] gives "News,Tech". As a side effect it sets PostCat to INVISIBLE and returns "" when
     * there are no names, and sets it to VISIBLE otherwise.
     */
    private String getCategory(final int PostId, final Context ctx, final TextView PostCat) {
        String category = "";
        SqlSourceCnt db = new SqlSourceCnt(ctx);
        db.open();
        List<String> mycat = db.GetCatName(PostId);
        db.close();
        if (mycat.size() == 0) {
            PostCat.setVisibility(View.INVISIBLE);
        } else {
            PostCat.setVisibility(View.VISIBLE);
            // The comma is added after every name except the last, because i < size - 1 fails only
            // for the final index.
            for (int i = 0; i < mycat.size(); i++) {
                category += mycat.get(i);
                if (i < mycat.size() - 1) {
                    category += ",";
                }
            }
        }
        return category;
    }


}
