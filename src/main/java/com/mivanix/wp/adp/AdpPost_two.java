/*
 * Binds ObjPost items to rows inflated from list_post_two, each with a date line, a title and a
 * Picasso-loaded index image. The constructor fills static fields (context, GetSetting, app font)
 * that both binding and the nested viewholder read, so all instances of this adapter share them
 * and the most recently constructed one wins. Colours, fonts and date visibility are applied once
 * when a holder is made; text and image are set on every bind.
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

public class AdpPost_two extends RecyclerView.Adapter<AdpPost_two.viewholder> {
    /**
     * Held by reference; its size is the item count and positions index straight into it.
     */
    private List<ObjPost> lst;
    static Typeface FontApp;
    static Typeface Iconfont;
    static Context context;
    static GetSetting getSetting;

    public AdpPost_two(Context context, List<ObjPost> lst) {
        this.lst = lst;
        AdpPost_two.context = context;
        getSetting = new GetSetting(context);
        FontApp = getSetting.getFontApp();

        Iconfont = Typeface.createFromAsset(context.getAssets(), "font/fontawesome-webfont.ttf");

    }


    @Override
    public viewholder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.list_post_two, parent, false);
        return new viewholder(v);
    }

    @Override
    public void onBindViewHolder(final viewholder view, final int position) {
        // Built from the date string resource, then " : ", then getSetting.date applied to the
        // post date.
        view.PostDate.setText(context.getResources().getString(R.string.date) + " : " + getSetting.date(lst.get(position).getPost_date()));
        String indexImg = HTMLBuilder.getIndexImage(lst.get(position));
        // Made visible again on each bind since a recycled holder may still be GONE from a
        // previous failed request.
        view.img.setVisibility(View.VISIBLE);

        // The catch covers only errors raised while the request is built; load failures reported
        // later do not hide the view.
        try {
            Picasso.with(context).load(ObjPost.Encode_Url(indexImg)).into(view.img);
        } catch (Exception e) {
            view.img.setVisibility(View.GONE);

        }


        view.PostTitle.setText(lst.get(position).getPost_title());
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
        ImageView img;
        LinearLayout background;

        viewholder(View itemView) {
            super(itemView);
            background = (LinearLayout) itemView.findViewById(R.id.background_list_post_two);
            PostDate = (TextView) itemView.findViewById(R.id.list_post_two_date);
            PostTitle = (TextView) itemView.findViewById(R.id.list_post_two_title);
            img = (ImageView) itemView.findViewById(R.id.list_post_two_img);

            // initial general settings .
            background.setBackgroundColor(Color.parseColor(getSetting.getSummryBackground()));
            // Every colour setting must parse with Color.parseColor, otherwise creating the holder
            // throws IllegalArgumentException.
            PostTitle.setTextColor(Color.parseColor(getSetting.getSummryTextColor()));
            PostDate.setTextColor(Color.parseColor(getSetting.getFooterTextColor()));
            //set Font Text
            PostTitle.setTypeface(FontApp);
            PostDate.setTypeface(FontApp);


            //set Visibility
            if (getSetting.get_POST_Post_Date()) {
                // The setting is read once per holder; INVISIBLE keeps the date's space in the
                // row.
                PostDate.setVisibility(View.VISIBLE);
            } else {
                PostDate.setVisibility(View.INVISIBLE);

            }


        }
    }
}
