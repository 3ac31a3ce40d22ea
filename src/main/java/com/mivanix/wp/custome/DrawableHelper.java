package com.mivanix.wp.custome;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;

/**
 * Tints a drawable resource with a colour string such as "#RRGGBB":
 * withContext(c).withColor(s).withDrawable(id).tint().get().
 */
public class DrawableHelper {
    private Context context;
    private int color;
    private Drawable drawable;

    private DrawableHelper(Context context) {
        this.context = context;
    }

    public static DrawableHelper withContext(Context context) {
        return new DrawableHelper(context);
    }

    public DrawableHelper withColor(String colorString) {
        color = Color.parseColor(colorString);
        return this;
    }

    /**
     * Mutated, so the tint does not reach other users of the same resource.
     */
    public DrawableHelper withDrawable(int drawableRes) {
        drawable = ContextCompat.getDrawable(context, drawableRes).mutate();
        return this;
    }

    public DrawableHelper tint() {
        drawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(drawable, color);
        return this;
    }

    public Drawable get() {
        return drawable;
    }
}
