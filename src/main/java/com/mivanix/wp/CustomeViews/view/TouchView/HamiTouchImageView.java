/*
 * Zooms and pans one image through two matrices. base is rebuilt by fitImage whenever the drawable
 * or the view size changes, and zoom is changed by the gestures. Touches go to the
 * ScaleGestureDetector first, and to the GestureDetector only while no pinch is running. A pinch
 * or a double-tap animation ends in zoomTo, which clamps the scale, while a drag translates zoom
 * directly. Every change goes through update, which composes base then zoom into display, pushes
 * zoom back against the edges, and sets the result as the image matrix.
 */
package com.mivanix.wp.CustomeViews.view.TouchView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.mivanix.wp.CustomeViews.view.TouchView.utils.IDisposable;

/**
 * ImageView whose image first fits the view, centred. A pinch zooms it (1x to 4x) about the
 * fingers, a double tap zooms in to 2.5x at the tap or back to 1x, and a drag pans it while
 * zoomed, always keeping the image against the edges. While it can still pan sideways it tells a
 * parent ViewPager so (canScrollHorizontally), so pages turn only at the image's edge.
 */
public class HamiTouchImageView extends ImageView implements IDisposable {
    /**
     * zoomTo clamps every requested scale to between 1 and this, so the image never shrinks below
     * the fitted size.
     */
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2.5f;
    /**
     * display is only written in update, as base followed by zoom plus the edge shift.
     */
    private final Matrix base = new Matrix();
    private final Matrix zoom = new Matrix();
    private final Matrix display = new Matrix();
    /**
     * Scratch array for getZoom; zoom only ever gets uniform postScale and translations, so
     * MSCALE_X is the whole zoom factor.
     */
    private final float[] values = new float[9];
    /**
     * Filled by imageRect with the image's bounds in view pixels; canScrollHorizontally reads it
     * right after.
     */
    private final RectF rect = new RectF();
    private GestureDetector gestures;
    private ScaleGestureDetector scaler;
    private ValueAnimator zoomAnimator;

    public HamiTouchImageView(Context context) {
        this(context, null);
    }

    public HamiTouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaler = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                if (getParent() != null) {
                    // Stops a parent such as a ViewPager from taking the two-finger movement as a
                    // page swipe.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // getScaleFactor is relative to the previous event, so it is multiplied into the
                // current zoom; at zoom 2 a factor of 1.1 asks for 2.2.
                zoomTo(getZoom() * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Without true here the detector would not go on to report scrolls and double taps
                // for this gesture.
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The 1.01 margin absorbs float error after animating back to 1. At 1.0 a double
                // tap goes to 2.5, and at 2.2 it goes back to 1.
                animateZoom(getZoom() > 1.01f ? 1f : DOUBLE_TAP_SCALE, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (getZoom() <= 1f) {
                    // At fitted size the drag is left unconsumed, because the image is centred and
                    // could not move anyway.
                    return false;
                }
                // The scroll distances are old position minus new, so negating them moves the
                // image with the finger.
                zoom.postTranslate(-dx, -dy);
                update();
                return true;
            }
        });
        fitImage();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Called by the ImageView constructor too, before the matrices exist.
        if (zoom != null) {
            zoom.reset();
            fitImage();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // zoom is kept; update then pushes it back inside the new size.
        fitImage();
    }

    /**
     * The base matrix puts the whole image in the view, centred; the zoom matrix goes on top.
     */
    private void fitImage() {
        Drawable d = getDrawable();
        int vw = getWidth();
        int vh = getHeight();
        base.reset();
        // With no drawable, an unmeasured view or a drawable without intrinsic size, base stays
        // identity.
        if (d != null && vw > 0 && vh > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            int dw = d.getIntrinsicWidth();
            int dh = d.getIntrinsicHeight();
            // A 2000x1000 image in a 1080x1920 view gives s = min(0.54, 1.92) = 0.54, so the image
            // is 1080x540 and is shifted down by (1920 - 540) / 2 = 690.
            float s = Math.min((float) vw / dw, (float) vh / dh);
            base.setScale(s, s);
            base.postTranslate((vw - dw * s) / 2f, (vh - dh * s) / 2f);
        }
        update();
    }

    private float getZoom() {
        zoom.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private void zoomTo(float scale, float x, float y) {
        scale = Math.max(1f, Math.min(MAX_SCALE, scale));
        // This is a factor relative to the current zoom: at 3 asking for 5 clamps to 4, so f =
        // 4/3.
        float f = scale / getZoom();
        // Scaling about the focus keeps the point under the fingers or the tap fixed on screen.
        zoom.postScale(f, f, x, y);
        update();
    }

    private void animateZoom(float target, final float x, final float y) {
        // A running animation is stopped first so that two animations do not fight over zoom.
        if (zoomAnimator != null) {
            zoomAnimator.cancel();
        }
        // Each frame calls zoomTo with the same focus point, going from the current zoom to the
        // target over 200 ms.
        zoomAnimator = ValueAnimator.ofFloat(getZoom(), target);
        zoomAnimator.setDuration(200);
        zoomAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                zoomTo((Float) animation.getAnimatedValue(), x, y);
            }
        });
        zoomAnimator.start();
    }

    /**
     * Keeps the image on the edges (centred on an axis where it is smaller than the view), then
     * shows base + zoom.
     */
    private void update() {
        display.set(base);
        display.postConcat(zoom);
        if (imageRect()) {
            float dx = edgeShift(rect.left, rect.right, getWidth());
            float dy = edgeShift(rect.top, rect.bottom, getHeight());
            // The shift goes into zoom as well, so the next gesture starts from the corrected
            // position.
            zoom.postTranslate(dx, dy);
            display.postTranslate(dx, dy);
        }
        setImageMatrix(display);
    }

    private static float edgeShift(float start, float end, int size) {
        if (end - start <= size) {
            // The image is centred on this axis. For example, with a width of 1080 and the image
            // at 100..900, the shift is (1080 - 800) / 2 - 100 = 40.
            return (size - (end - start)) / 2f - start;
        }
        // The image is wider than the view here, so a gap on one side is closed by moving the
        // image toward that side.
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }

    private boolean imageRect() {
        Drawable d = getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return false;
        }
        rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // mapRect gives the axis-aligned bounds in view pixels.
        display.mapRect(rect);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scaler sees every event so that it can track pointers. The other detector is skipped
        // mid-pinch so that a pinch is not also taken as a drag.
        scaler.onTouchEvent(event);
        if (!scaler.isInProgress()) {
            gestures.onTouchEvent(event);
        }
        return true;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        if (getZoom() <= 1f || !imageRect()) {
            return false;
        }
        // A positive direction asks whether the image runs past the right edge, and a negative one
        // whether it runs past the left edge; the half pixel absorbs rounding.
        return direction > 0 ? rect.right > getWidth() + 0.5f : rect.left < -0.5f;
    }

    /**
     * Lets go of the image and its zoom.
     */
    @Override
    public void dispose() {
        // Cancelling the animation stops further zoomTo frames, and the setImageDrawable override
        // resets zoom.
        if (zoomAnimator != null) {
            zoomAnimator.cancel();
        }
        setImageDrawable(null);
    }
}
