/*
 * Binds posts to list_post_six rows showing a picture, title, date and comment count, with icon
 * glyphs from an asset typeface beside the date and count. Static fields set in the constructor
 * (context, GetSetting, typefaces, and the white and black resource colors) are read by the
 * viewholder constructor and by onBindViewHolder. Text color comes from the shared static color:
 * each bind applies its current value. When a picture finishes loading, the callback replaces that
 * value with the complement of the picture's dark vibrant palette color and recolors that row.
 * getComplimentColor computes the complement by inverting each RGB channel.
 */
package com.mivanix.wp.adp;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivanix.wp.R;
import com.mivanix.wp.api.GetSetting;
import com.mivanix.wp.api.HTMLBuilder;
import com.mivanix.wp.cntdb.ObjPost;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AdpPost_six extends RecyclerView.Adapter<AdpPost_six.viewholder> {
   static Typeface FontApp;
    private List<ObjPost> lst;
    static Context context;
    static GetSetting getSetting;
    /**
     * Shared by all rows and instances, and each successful image load overwrites it, so rows
     * bound later start with the last loaded picture's complement until their own picture arrives.
     */
    static int color;
    /**
     * Fallback passed to getDarkVibrantColor when the palette finds no dark vibrant swatch; its
     * complement is black.
     */
    static int white;
    static Typeface Iconfont;


    public static class viewholder extends RecyclerView.ViewHolder {
        TextView PostDate;
        TextView PostTitle;
        TextView PostCommentsCount;
        ImageView img_content;
        TextView CommentLogo;
        TextView DateLogo;

        viewholder(View itemView) {
            super(itemView);
            PostDate = (TextView) itemView.findViewById(R.id.list_post_six_date);
            PostTitle = (TextView) itemView.findViewById(R.id.list_post_six_title);
            PostCommentsCount = (TextView) itemView.findViewById(R.id.list_post_six_comment);
            img_content = (ImageView) itemView.findViewById(R.id.list_post_six_img);
            CommentLogo = (TextView) itemView.findViewById(R.id.list_post_six_comment_logo);
            DateLogo = (TextView) itemView.findViewById(R.id.list_post_six_date_logo);


            PostTitle.setTextColor(Color.parseColor(getSetting.getSummryTextColor()));
            DateLogo.setTextColor(Color.parseColor(getSetting.getHeaderTextColor()));
            CommentLogo.setTextColor(Color.parseColor(getSetting.getHeaderTextColor()));
            PostCommentsCount.setTextColor(Color.parseColor(getSetting.getHeaderTextColor()));
            PostDate.setTextColor(Color.parseColor(getSetting.getHeaderTextColor()));

            PostTitle.setTypeface(FontApp);
            PostDate.setTypeface(FontApp);
            PostCommentsCount.setTypeface(FontApp);
            CommentLogo.setTypeface(Iconfont);
            DateLogo.setTypeface(Iconfont);
            /**
             * بررسی وضعیت نمایش یا عدم نمایش
             */
            if (getSetting.get_POST_Post_Date()) {
                PostDate.setVisibility(View.VISIBLE);
                DateLogo.setVisibility(View.VISIBLE);

            } else {
                PostDate.setVisibility(View.INVISIBLE);
                // Date text and its icon are hidden together, and INVISIBLE keeps their space so
                // the row does not shift.
                DateLogo.setVisibility(View.INVISIBLE);

            }
        }
    }

    /**
     * سازنده کلاس
     *
     * @param context
     * @param lst
     */
    public AdpPost_six(Context context, List<ObjPost> lst) {
        this.lst = lst;
        this.context = context;
        getSetting = new GetSetting(context);
        FontApp = getSetting.getFontApp();
        Iconfont = Typeface.createFromAsset(context.getAssets(), "font/fontawesome-webfont.ttf");
        // Resource colors are read once here; until the first picture loads, rows show the black
        // value.
        white = context.getResources().getColor(R.color.white);
        color = context.getResources().getColor(R.color.black);
    }

    @Override
    public AdpPost_six.viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context)
                .inflate(R.layout.list_post_six, parent, false);
        return new AdpPost_six.viewholder(v);
    }

    @Override
    public void onBindViewHolder(final viewholder view, int position) {
        /**
         * وضعیت نمایش کامنت در لیست
         */
        if (lst.get(position).getComment_status().equals("open")) {
            // Only the exact status "open" shows the count here; the comment-setting check later
            // in this method sets its visibility again.
            view.PostCommentsCount.setVisibility(View.VISIBLE);
        } else {
            view.PostCommentsCount.setVisibility(View.INVISIBLE);
        }
        /**
         * تنظیم تاریخ
         */
        view.PostDate.setText(context.getResources().getString(R.string.date)  +" : "+
                getSetting.date(lst.get(position).getPost_date()));

        /**
         * تنظیم آیکن تاریخ
         */
        view.DateLogo.setText(context.getResources().getString(R.string.fa_clock_o));

        /**
         * تنظیم تصویر شاخص
         */
        String indexImg = HTMLBuilder.getIndexImage(lst.get(position));
        // Reset before loading, since a recycled holder may still be GONE from an earlier post.
        view.img_content.setVisibility(View.VISIBLE);
        try {
            Picasso.with(context)
                    .load(ObjPost.Encode_Url(indexImg))
                    .into(view.img_content, new Callback.EmptyCallback() {
                        @Override
                        public void onSuccess() {
                            // Once the picture is in (loaded off the main thread), its palette
                            // colors the row's text.
                            Palette p = Palette.from(((BitmapDrawable) view.img_content.getDrawable()).getBitmap()).generate();
                            // With no dark vibrant swatch, the white fallback gives black text.
                            // The result is both stored in the shared field and applied to this
                            // row's five text views.
                            color=getComplimentColor(p.getDarkVibrantColor(white));
                            view.PostTitle.setTextColor(color);
                            view.PostDate.setTextColor(color);
                            view.PostCommentsCount.setTextColor(color);
                            view.CommentLogo.setTextColor(color);
                            view.DateLogo.setTextColor(color);
                        }
                    });
        } catch (Exception e) {
            // Only exceptions raised while starting the request land here; a download that fails
            // later never calls onSuccess, so the row keeps the current shared color.
            view.img_content.setVisibility(View.GONE);
        }
        /**
         * تنظیم عنوان
         */
        view.PostTitle.setText(lst.get(position).getPost_title());
        /**
         * تنظیم تعداد کامنت
         */
        view.CommentLogo.setText(context.getResources().getString(R.string.fa_comment_o));
        if (lst.get(position).getComment_count() > 0) {
            // A count of 5 shows as "5 " followed by the textComment string; zero or less uses the
            // noCommentCount resource.
            view.PostCommentsCount.setText(lst.get(position).getComment_count()+" "+context.getResources().getString( R.string.textComment));
        } else {
            view.PostCommentsCount.setText(
                    R.string.noCommentCount);
        }
        // Runs after the comment-status check, so this setting decides the final visibility of the
        // count, and it shows or removes the icon together with it.
        if (getSetting.getIsShowComment()) {
            view.PostCommentsCount.setVisibility(View.VISIBLE);
            view.CommentLogo.setVisibility(View.VISIBLE);
        } else {
            view.PostCommentsCount.setVisibility(View.GONE);
            view.CommentLogo.setVisibility(View.GONE);
        }

        /*********************** Change My Colors********************/
        // Applied on every bind, replacing the colors set when the holder was created; the
        // picture's own palette color follows when it has loaded (see the image above).
        view.PostTitle.setTextColor(color);
        view.PostDate.setTextColor(color);
        view.PostCommentsCount.setTextColor(color);
        view.CommentLogo.setTextColor(color);
        view.DateLogo.setTextColor(color);

    }

    /**
     * اضافه کردن تابع رنگ نقیض
     * @param color
     * @return
     */
    public static int getComplimentColor(int color) {
        // get existing colors
        int alpha = Color.alpha(color);
        // Each RGB channel is inverted within 0..255 while alpha is kept, so 0xFF1A237E becomes
        // 0xFFE5DC81 (0x1A to 0xE5, 0x23 to 0xDC, 0x7E to 0x81).
        int red = Color.red(color);
        int blue = Color.blue(color);
        int green = Color.green(color);

        // find compliments
        red = (~red) & 0xFF;
        // ~ flips all 32 bits of the int, so the & 0xFF mask keeps only the low byte, giving 255
        // minus the channel value.
        blue = (~blue) & 0xFF;
        green = (~green) & 0xFF;

        return Color.argb(alpha, red, green, blue);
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
