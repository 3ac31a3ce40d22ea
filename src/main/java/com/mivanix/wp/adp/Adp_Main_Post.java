/*
 * Binds ObjPost items to cards inflated from a layout resource chosen by the caller, showing a
 * title, a formatted date and a Picasso-loaded image. That layout must contain every
 * cell_adp_main_post2 view the viewholder looks up, because each is used right after lookup. As in
 * the list adapters, the constructor stores context, GetSetting and font in static fields that the
 * viewholder reads, and each holder builds its body, header and footer backgrounds from colour
 * settings once at creation.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivanix.wp.R;
import com.mivanix.wp.api.GetSetting;
import com.mivanix.wp.api.HTMLBuilder;
import com.mivanix.wp.cntdb.ObjPost;
import com.mivanix.wp.custome.StyleShape;
import com.squareup.picasso.Picasso;

import java.util.List;

public class Adp_Main_Post extends RecyclerView.Adapter<Adp_Main_Post.viewholder> {
    private List<ObjPost> lst;
    static Typeface FontApp;
    static Typeface Iconfont;
    static Context context;
    static GetSetting getSetting;
    /**
     * Layout resource id from the constructor, inflated for every holder this adapter creates.
     */
    int res;

    public Adp_Main_Post(Context context, int res, List<ObjPost> lst) {
        this.lst = lst;
        Adp_Main_Post.context = context;
        getSetting = new GetSetting(context);
        FontApp = getSetting.getFontApp();

        Iconfont = Typeface.createFromAsset(context.getAssets(), "font/fontawesome-webfont.ttf");
        this.res = res;
    }


    @Override
    public viewholder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View v = LayoutInflater.from(context).inflate(res, parent, false);
        return new viewholder(v);
    }

    @Override
    public void onBindViewHolder(final viewholder view, final int position) {
        view.PostTitle.setText(lst.get(position).getPost_title());
        // Unlike the list adapters, only the formatted date is shown, with no label in front.
        view.PostDate.setText(getSetting.date(lst.get(position).getPost_date()));
        String indexImg = HTMLBuilder.getIndexImage(lst.get(position));
        // Reset on each bind because a recycled holder may still be INVISIBLE from an earlier
        // failure.
        view.img_content.setVisibility(View.VISIBLE);

        try {
            Picasso.with(context).load(ObjPost.Encode_Url(indexImg)).into(view.img_content);
        } catch (Exception e) {
            // INVISIBLE keeps the image area, so the card keeps its size when the request cannot
            // be built.
            view.img_content.setVisibility(View.INVISIBLE);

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
        LinearLayout HeaderList;
        TextView PostDate;
        TextView PostTitle;
        LinearLayout FooterList;
        ImageView img_content;
        RelativeLayout background;

        viewholder(View itemView) {
            super(itemView);

            HeaderList = (LinearLayout) itemView.findViewById(R.id.cell_adp_main_post2_header);
            PostDate = (TextView) itemView.findViewById(R.id.cell_adp_main_post2_date);
            PostTitle = (TextView) itemView.findViewById(R.id.cell_adp_main_post2_title);
            FooterList = (LinearLayout) itemView.findViewById(R.id.cell_adp_main_post2_footer);
            img_content = (ImageView) itemView.findViewById(R.id.cell_adp_main_post2_img);

            background = (RelativeLayout) itemView.findViewById(R.id.background_cell_adp_main_post2);


            // The first colour is the parsed background minus 10 on the packed ARGB int; for
            // #FFFFFF that gives 0xFFFFFFF5, so when the blue byte is at least 10 only blue drops
            // by 10. The body gets both radius constants, the header below only the top one and
            // the footer only the bottom one.
            background.setBackgroundDrawable(StyleShape.StrockShape2(StyleShape.RADIUS_TOP
                    , StyleShape.RADIUS_BOTTOM, (1)
                    , Color.parseColor(getSetting.getSummryBackground()) - 10
                    , Color.parseColor(getSetting.getSummryBackground())));


            // initial general settings .
            HeaderList.setBackgroundDrawable(StyleShape.StrockShape2(StyleShape.RADIUS_TOP, 0, (1)
                    , Color.parseColor(getSetting.getHeaderBackground()) - 10
                    , Color.parseColor(getSetting.getHeaderBackground())));
            // The title takes the header text colour setting, while the date below takes the
            // footer text colour setting.
            PostTitle.setTextColor(Color.parseColor(getSetting.getHeaderTextColor()));

            FooterList.setBackgroundDrawable(StyleShape.StrockShape2(0, StyleShape.RADIUS_BOTTOM, (1)
                    , Color.parseColor(getSetting.getFooterBackground()) - 10
                    , Color.parseColor(getSetting.getFooterBackground())));
            PostDate.setTextColor(Color.parseColor(getSetting.getFooterTextColor()));
            //set Font Text
            PostTitle.setTypeface(FontApp);
            PostDate.setTypeface(FontApp);

        }
    }
}
