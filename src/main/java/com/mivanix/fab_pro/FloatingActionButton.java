package com.mivanix.fab_pro;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

/**
 * Round coloured button. The circle is its background: the normal colour, the pressed colour
 * while pressed, with an optional soft shadow under it. The image sits in the middle. Size 0 is
 * 56dp, size 1 (mini) 40dp; a size given by the layout wins and the circle fills it. The label
 * text is shown by FloatingActionMenu beside the button. No XML attributes of its own; a content
 * description the layout gives is shown as a word in the circle, under the image.
 */
public class FloatingActionButton extends ImageButton {
    static final int ANIM_MS = 200;
    private int colorNormal = 0xFF1E88E5;
    private int colorPressed = 0xFF1565C0;
    private boolean showShadow = true;
    private int buttonSize = 0;
    private String labelText = "";
    private final Paint word = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_INSIDE);
        updateBackground();
    }

    public void setColorNormal(int color) {
        colorNormal = color;
        updateBackground();
    }

    public void setColorPressed(int color) {
        colorPressed = color;
        updateBackground();
    }

    public void setShowShadow(boolean show) {
        showShadow = show;
        updateBackground();
    }

    /**
     * 0 normal, 1 mini.
     */
    public void setButtonSize(int size) {
        buttonSize = size;
        requestLayout();
    }

    public void setLabelText(String text) {
        labelText = text == null ? "" : text;
    }

    public String getLabelText() {
        return labelText;
    }

    /**
     * Grows back from nothing and becomes visible.
     */
    public void show(boolean animate) {
        scaleVisibility(this, true, animate);
    }

    /**
     * Shrinks to nothing, then turns INVISIBLE (it keeps its place).
     */
    public void hide(boolean animate) {
        scaleVisibility(this, false, animate);
    }

    /**
     * Shared by the button and the menu's icon and label. A new call cancels a running one, and
     * the end action of a cancelled hide never runs, so a quick hide-then-show ends visible.
     */
    static void scaleVisibility(final View v, boolean show, boolean animate) {
        v.animate().cancel();
        if (show) {
            if (v.getVisibility() != VISIBLE) {
                v.setScaleX(animate ? 0f : 1f);
                v.setScaleY(animate ? 0f : 1f);
                v.setVisibility(VISIBLE);
            }
            if (animate) {
                v.animate().scaleX(1f).scaleY(1f).setDuration(ANIM_MS);
            } else {
                v.setScaleX(1f);
                v.setScaleY(1f);
            }
        } else if (v.getVisibility() == VISIBLE) {
            if (animate) {
                v.animate().scaleX(0f).scaleY(0f).setDuration(ANIM_MS).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        v.setVisibility(INVISIBLE);
                    }
                });
            } else {
                v.setVisibility(INVISIBLE);
            }
        }
    }

    private int shadowSize() {
        return dp(3);
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /**
     * A new circle each time, so it also replaces a colour set with setBackgroundColor.
     */
    private void updateBackground() {
        setBackground(new Circle());
        int pad = shadowSize();
        setPadding(pad, pad, pad, pad + (hasWord() ? dp(18) : 0));
    }

    private boolean hasWord() {
        return getContentDescription() != null && getContentDescription().length() > 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (hasWord()) {
            CharSequence text = getContentDescription();
            // white on a dark circle, black on a light one
            int c = colorNormal;
            word.setColor(Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114 < 128000 ? Color.WHITE : Color.BLACK);
            word.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
            word.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(text, 0, text.length(), getWidth() / 2f, getHeight() - shadowSize() - dp(11), word);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = dp(buttonSize == 1 ? 40 : 56) + 2 * shadowSize();
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    private class Circle extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private boolean pressed;

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            int shadow = shadowSize();
            float r = Math.min(b.width(), b.height()) / 2f - shadow;
            if (r <= 0) {
                return;
            }
            if (showShadow) {
                paint.setColor(0x40000000);
                canvas.drawCircle(b.exactCenterX(), b.exactCenterY() + shadow / 2f, r + shadow / 2f, paint);
            }
            paint.setColor(pressed ? colorPressed : colorNormal);
            canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), r, paint);
        }

        @Override
        public boolean isStateful() {
            return true;
        }

        @Override
        protected boolean onStateChange(int[] state) {
            boolean now = false;
            for (int s : state) {
                if (s == android.R.attr.state_pressed) {
                    now = true;
                }
            }
            if (now == pressed) {
                return false;
            }
            pressed = now;
            invalidateSelf();
            return true;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
