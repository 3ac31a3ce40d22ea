/*
 * Checks that HamiTouchImageView fits its image and zooms it on a double tap, reading the scale
 * from the view's image matrix after each step. A 100 by 50 bitmap in a 200 by 200 view fits at
 * scale 2, because the width limits it: 200 / 100 = 2, while 200 / 50 = 4. The first double tap
 * must more than double that scale and make the view scroll horizontally both ways. The second
 * double tap must bring the scale back to the fit value.
 */
package com.mivanix.wp.CustomeViews.view.TouchView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** A double tap zooms the image in, and a zoomed image keeps sideways drags from the pager. */
@RunWith(RobolectricTestRunner.class)
public class HamiTouchImageViewTest {

    private static float scale(HamiTouchImageView view) {
        float[] v = new float[9];
        view.getImageMatrix().getValues(v);
        // MSCALE_X is the horizontal scale factor of the matrix, and it serves here as the zoom
        // level.
        return v[Matrix.MSCALE_X];
    }

    private static void doubleTap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The second DOWN comes 100 ms after the first UP and 150 ms after the first DOWN, so the
        // platform's gesture detection can treat the pair as a double tap.
        view.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 200, MotionEvent.ACTION_UP, x, y, 0));
        // Idling 500 ms lets any zoom animation reach its end before the scale is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void doubleTapZoomsInThenBack() {
        HamiTouchImageView view = new HamiTouchImageView(RuntimeEnvironment.getApplication());
        view.setImageDrawable(new BitmapDrawable(view.getResources(), Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888)));
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 200);
        float fit = scale(view);
        assertEquals(2f, fit, 0.01f);
        // At fit scale the 100-pixel width becomes 200 and fills the view exactly, so there is
        // nothing to scroll sideways.
        assertFalse(view.canScrollHorizontally(1));

        doubleTap(view, 100, 100);
        assertTrue("zoomed in", scale(view) > fit * 2);
        // Being able to scroll both ways is what lets a zoomed image keep sideways drags away from
        // an enclosing pager.
        assertTrue(view.canScrollHorizontally(1) && view.canScrollHorizontally(-1));

        doubleTap(view, 100, 100);
        assertEquals(fit, scale(view), 0.01f);
    }
}
