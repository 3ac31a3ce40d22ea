/*
 * builder() returns a Builder whose setters fill its fields. buildRound adds the text and colour,
 * then hands the builder to the private constructor, which copies them into final fields and
 * paints. draw fills an oval over the bounds, so unequal width and height give an ellipse. It also
 * resizes the text to half the shorter side on each draw, so the letter follows the actual bounds
 * rather than the intrinsic size.
 */
package com.mivanix.wp.CustomeViews.view.TextDrawer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * A filled circle with a short text (e.g. a name's first letter) in white in its middle:
 * TextDrawable.builder().beginConfig().useFont(f).width(w).height(h).endConfig().buildRound(text, color).
 */
public class TextDrawable extends Drawable {
    private final Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String text;
    private final int width;
    private final int height;

    private TextDrawable(Builder builder) {
        text = builder.text;
        width = builder.width;
        height = builder.height;
        shapePaint.setColor(builder.color);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Without a font the text paint keeps its default typeface.
        if (builder.font != null) {
            textPaint.setTypeface(builder.font);
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        canvas.drawOval(new RectF(b), shapePaint);
        // For example, bounds of 80×60 give a text size of 30 px.
        textPaint.setTextSize(Math.min(b.width(), b.height()) / 2f);
        // The text size was set just above, so ascent and descent match it. For example, ascent
        // -30 and descent 8 put the baseline 11 px below the centre, which centres the glyphs
        // vertically.
        float y = b.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, b.exactCenterX(), y, textPaint);
    }

    /**
     * -1 (the width or height not set) lets the view give the size.
     */
    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha fades the circle and the text together.
        shapePaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        shapePaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * beginConfig and endConfig only mark the part of the chain that sets font and size.
     */
    public static class Builder {
        private Typeface font;
        private int width = -1;
        private int height = -1;
        private String text;
        private int color;

        public Builder beginConfig() {
            return this;
        }

        public Builder useFont(Typeface font) {
            this.font = font;
            return this;
        }

        /**
         * In pixels.
         */
        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Builder endConfig() {
            return this;
        }

        /**
         * The text and colour are stored on the builder, so a second buildRound on the same
         * builder overwrites them; drawables already built keep the values their constructor
         * copied.
         */
        public TextDrawable buildRound(String text, int color) {
            this.text = text;
            this.color = color;
            return new TextDrawable(this);
        }
    }
}
