/*
 * One Paint holds the typeface, colour, size, alpha and filter. Each setter changes that paint and
 * calls invalidateSelf so the host redraws. draw, getIntrinsicWidth and getIntrinsicHeight all
 * read the same paint, so a text or size set before the host measures the drawable changes both
 * the drawn glyph and the size it reports.
 */
package com.mivanix.fab_pro;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Draws a short text (usually one glyph of an icon font) centred in its bounds, in a typeface,
 * size (dp, 24 unless set) and colour. Its own size is that of the text, so it can be a menu icon.
 */
public class TextDrawer extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Read once at construction. setTextSize multiplies by it, so sizes are given in dp: for
     * example, 24 on a density of 2 gives 48 px.
     */
    private final float density;
    private CharSequence text = "";

    public TextDrawer(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(0xFFFFFFFF);
        paint.setTextSize(24 * density);
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        invalidateSelf();
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    public void setTextSize(float size) {
        paint.setTextSize(size * density);
        invalidateSelf();
    }

    public void setText(CharSequence text) {
        this.text = text == null ? "" : text;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        Paint.FontMetrics fm = paint.getFontMetrics();
        // The ascent is negative and the descent positive, so their mean is the offset from the
        // baseline to the glyphs' vertical middle; subtracting it puts that middle on the centre
        // of the bounds. For example, ascent -20 and descent 6 give a baseline at centerY + 7.
        float baseline = b.exactCenterY() - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(text, 0, text.length(), b.exactCenterX(), baseline, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        // Never narrower than the text size. For example, a glyph 10 px wide at a 48 px size
        // reports 48, which keeps a narrow glyph in a box about as wide as it is tall.
        return (int) Math.ceil(Math.max(paint.measureText(text, 0, text.length()), paint.getTextSize()));
    }

    @Override
    public int getIntrinsicHeight() {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // From the top of the ascent to the bottom of the descent, rounded up, so nothing is
        // clipped.
        return (int) Math.ceil(fm.descent - fm.ascent);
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
        return PixelFormat.TRANSLUCENT;
    }
}
