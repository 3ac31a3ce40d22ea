/*
 * RecyclerView adapter that shows each ObjPost as a list_post_eight row with an index image and a
 * title. The constructor stores the context, settings and fonts in static fields, and the static
 * viewholder reads them to give each new row the footer text and background colours. Binding
 * resolves the image URL with HTMLBuilder.getIndexImage, loads it with Picasso, and hides the
 * image view if setting up the load throws.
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

public class AdpPost_eight extends RecyclerView.Adapter<AdpPost_eight.viewholder>
{

    private List<ObjPost> lst ;
    //Formatting
    static Typeface Iconfont ;
    static Typeface FontApp ;

    //Service
    static Context context ;
    /**
     * Static so the static viewholder can read the footer colours without an adapter instance;
     * each construction replaces it.
     */
    static GetSetting getSetting;

    //constructor
    public AdpPost_eight(Context context, List<ObjPost> lst)
    {
        this.lst =lst;
        AdpPost_eight.context=context;
        getSetting =new GetSetting(context);
        FontApp = getSetting.getFontApp();
        Iconfont= Typeface.createFromAsset(context.getAssets(), "font/fontawesome-webfont.ttf");
    }

    @Override
    public viewholder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View v= LayoutInflater.from(context).inflate(R.layout.list_post_eight, parent, false);
        return new viewholder(v);
    }

    @Override
    public void onBindViewHolder(viewholder view, int position)
    {

        //section image
        String indexImg = HTMLBuilder.getIndexImage(lst.get(position));
        // Visibility is reset on every bind because a recycled row may have been hidden by the
        // catch below.
        view.img_content.setVisibility(View.VISIBLE);
        try{
            // Picasso loads asynchronously, so only exceptions thrown while setting up the
            // request, for example in Encode_Url, reach the catch; a later download failure does
            // not hide the view.
            Picasso.with(context)
                    .load(ObjPost.Encode_Url(indexImg))
                    .into(view.img_content);

        }
        catch (Exception e){

            view.img_content.setVisibility(View.GONE);
        }
        //section text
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


    /**
     * Static nested class whose styling uses the static getSetting and FontApp, so an adapter must
     * have been constructed before any holder is created.
     */
    public static class viewholder extends RecyclerView.ViewHolder
    {

        //code UI1
        TextView PostTitle;
        ImageView img_content;
        LinearLayout background;

        viewholder(View itemView)
        {
            super(itemView);
            //section UI2
            PostTitle=(TextView) itemView.findViewById(R.id.list_post_eight_title);
            img_content=(ImageView) itemView.findViewById(R.id.list_post_eight_img);
            background = (LinearLayout) itemView.findViewById(R.id.list_post_eight);

            //UI 3 Formatting
            PostTitle.setTextColor(Color.parseColor(getSetting.getFooterTextColor()));
            PostTitle.setBackgroundColor(Color.parseColor(getSetting.getFooterBackground()));
            PostTitle.setTypeface(FontApp);

        }
    }



}
