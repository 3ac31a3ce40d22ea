/*
 * Builds rectangle GradientDrawable backgrounds with a border, fill colour and rounded corners,
 * all sizes in pixels.
 */
package com.mivanix.wp.custome;

import android.graphics.drawable.GradientDrawable;

public class StyleShape {
    public static int RADIUS_TOP=2;
    public static int RADIUS_BOTTOM=2;

    public static GradientDrawable StrockShape(int radius,int with,int colorstroke,int color_bg){
        GradientDrawable shape =  new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setStroke(with,colorstroke);
        shape.setCornerRadius(radius);
        shape.setColor(color_bg);

        return shape;
    }


    public static GradientDrawable StrockShape2(int radius_top,int radius_bottom,int with,int colorstroke,int color_bg){
        GradientDrawable shape =  new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setStroke(with,colorstroke);
        // Corner radii are four x,y pairs in the order top-left, top-right, bottom-right,
        // bottom-left, so the first four values round the top and the last four the bottom; with
        // radius_top 8 and radius_bottom 0 only the top corners are rounded.
        shape.setCornerRadii(new float[]{radius_top,radius_top,radius_top,radius_top,radius_bottom,radius_bottom,radius_bottom,radius_bottom});
        shape.setColor(color_bg);

        return shape;
    }
}
