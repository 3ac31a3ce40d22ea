package com.mivanix.wp.api;

import android.content.Context;

/**
 * One glyph of the material icon font (assets font/material.ttf) drawn as a Drawable; the drawing
 * is DrawableAwesome's.
 */
public class DrawableMaterial extends DrawableAwesome {

    DrawableMaterial(Context context, String glyph, int colorRes) {
        super(context, glyph, colorRes, "font/material.ttf");
    }

    /**
     * colorRes is a colour resource id, e.g. R.color.white.
     */
    public static class DrawableMaterialBuilder {
        private Context context;
        private String glyph;
        private int colorRes;

        public DrawableMaterialBuilder(Context context, String glyph, int colorRes) {
            this.context = context;
            this.glyph = glyph;
            this.colorRes = colorRes;
        }

        public DrawableMaterial build() {
            return new DrawableMaterial(context, glyph, colorRes);
        }
    }
}
