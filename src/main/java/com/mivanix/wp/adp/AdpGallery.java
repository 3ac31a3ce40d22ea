/*
 * Adapts a list of image URL strings to a Gallery. getView reuses a recycled ImageView or builds a
 * square grey one, then has Picasso load that position's URL, resized and cropped to the same
 * pixel size as the view.
 */
package com.mivanix.wp.adp;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Thumbnail strip under the gallery pager (android.widget.Gallery). One picture per url, loaded
 * by Picasso into a fixed-size square.
 */
public class AdpGallery extends BaseAdapter {
    private Context context;
    private List<String> lst;
    private int size;

    /**
     * size is the square's side in pixels: at density 2.0 it is 160, used both for the layout
     * params and for Picasso's resize.
     */
    public AdpGallery(Context context, List<String> lst) {
        this.context = context;
        this.lst = lst;
        // 80dp thumbnails
        size = (int) (80 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public int getCount() {
        return lst.size();
    }

    @Override
    public Object getItem(int position) {
        return lst.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, since the list has no other key.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView image;
        // A recycled view already has the size, crop and background set, so only a new one is set
        // up.
        if (convertView instanceof ImageView) {
            image = (ImageView) convertView;
        } else {
            image = new ImageView(context);
            image.setLayoutParams(new Gallery.LayoutParams(size, size));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setPadding(2, 2, 2, 2);
            image.setBackgroundColor(Color.LTGRAY);
        }
        try {
            // Loading into a reused view replaces whatever Picasso was loading into it before.
            Picasso.with(context).load(lst.get(position)).resize(size, size).centerCrop().into(image);
        } catch (Exception e) {
            // If starting the load throws, the square is left empty on its grey background.
            image.setImageDrawable(null);
        }
        return image;
    }
}
