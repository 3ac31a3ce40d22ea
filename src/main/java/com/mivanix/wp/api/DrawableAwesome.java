/*
 * Paints one glyph string with a font loaded from the assets. The constructor fixes the font,
 * colour and a 24dp intrinsic size. draw sizes the text to the smaller side of the current bounds
 * on every call, so the glyph follows whatever bounds the view sets. The builder supplies the Font
 * Awesome asset path, and DrawableMaterial passes a different one through the protected
 * constructor.
 */
package com.mivanix.wp.api;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

/**
 * One glyph of the Font Awesome font (assets font/fontawesome-webfont.ttf) drawn as a Drawable,
 * centred in its bounds and sized to them; 24dp when the view takes the intrinsic size.
 */
public class DrawableAwesome extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String glyph;
    private final int size;

    protected DrawableAwesome(Context context, String glyph, int colorRes, String fontAsset) {
        this.glyph = glyph;
        // 24dp converted to pixels, for example 72 at density 3.0. This size is reported only as
        // the intrinsic width and height.
        size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, context.getResources().getDisplayMetrics());
        // The typeface is created from the asset anew for each drawable.
        paint.setTypeface(Typeface.createFromAsset(context.getAssets(), fontAsset));
        // colorRes is a resource id, which is resolved once here to a colour value.
        paint.setColor(context.getResources().getColor(colorRes));
        // With CENTER alignment, the x passed to drawText is the glyph's horizontal centre.
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // Bounds of 48x32 give a 32 px text size, so the glyph fits the shorter side.
        paint.setTextSize(Math.min(b.width(), b.height()));
        // Baseline chosen so the glyph's ascent-descent box is centred vertically.
        float y = b.exactCenterY() - (paint.descent() + paint.ascent()) / 2;
        canvas.drawText(glyph, b.exactCenterX(), y, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // The glyph covers only part of the bounds and has anti-aliased edges, so the drawable is
        // translucent.
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * colorRes is a colour resource id, e.g. R.color.white.
     */
    public static class DrawableAwesomeBuilder {
        private Context context;
        private String glyph;
        private int colorRes;

        public DrawableAwesomeBuilder(Context context, String glyph, int colorRes) {
            this.context = context;
            this.glyph = glyph;
            this.colorRes = colorRes;
        }

        public DrawableAwesome build() {
            // The builder always uses the Font Awesome asset.
            return new DrawableAwesome(context, glyph, colorRes, "font/fontawesome-webfont.ttf");
        }
    }
}
