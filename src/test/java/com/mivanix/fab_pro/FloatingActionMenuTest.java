/*
 * Builds a FloatingActionMenu with two labelled buttons inside a Robolectric activity, then checks
 * opening and closing, touch handling and where the buttons are placed. setUp adds the buttons and
 * lays the menu out at 800 by 1200. Each test then calls toggle or sends raw touch events and
 * checks isOpened, the buttons' visibility and their bounds. Changes that are animated or posted
 * are settled by idling the main looper 500 ms before asserting. A placement setting shows in the
 * bounds only after layOut runs again.
 */
package com.mivanix.fab_pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The menu opens and closes its buttons, closes on a touch outside and lets other touches through. */
@RunWith(RobolectricTestRunner.class)
public class FloatingActionMenuTest {
    private FloatingActionMenu menu;
    private FloatingActionButton one;
    private FloatingActionButton two;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        menu = new FloatingActionMenu(activity);
        // The outside-tap test relies on this being on: with the menu open, its tap at (10, 10) is
        // consumed and closes the menu.
        menu.setClosedOnTouchOutside(true);
        one = new FloatingActionButton(activity);
        one.setButtonSize(1);
        one.setLabelText("one");
        two = new FloatingActionButton(activity);
        two.setButtonSize(1);
        two.setLabelText("two");
        menu.addMenuButton(one);
        menu.addMenuButton(two);
        root.addView(menu, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        activity.setContentView(root);
        // Measuring and laying out by hand sets the children's bounds right away, so the placement
        // test can read them without waiting for a layout pass.
        layOut();
    }

    private void layOut() {
        // The exact specs force the menu to 800 by 1200 whatever it asks for. The thresholds in
        // the placement test (right > 700, icon bottom < 300, left < 100) are measured against
        // this size.
        menu.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        menu.layout(0, 0, 800, 1200);
    }

    private static void idle() {
        // Advances the paused main looper by 500 ms, so posted animation steps and delayed
        // visibility changes have run before any assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private boolean tap(float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Only the result of the DOWN event is returned, because it shows whether the menu took
        // the gesture. The UP event just completes the tap.
        boolean taken = menu.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        return taken;
    }

    @Test
    public void toggleOpensAndClosesTheButtons() {
        assertFalse(menu.isOpened());
        assertEquals(View.INVISIBLE, one.getVisibility());
        // toggle(true) animates, so the state is checked only after idle().
        menu.toggle(true);
        idle();
        assertTrue(menu.isOpened());
        assertEquals(View.VISIBLE, one.getVisibility());
        assertEquals(View.VISIBLE, two.getVisibility());
        menu.toggle(true);
        idle();
        assertFalse(menu.isOpened());
        assertEquals(View.INVISIBLE, one.getVisibility());
        assertEquals(View.INVISIBLE, two.getVisibility());
    }

    @Test
    public void touchOutsideClosesOnlyAnOpenMenu() {
        // With the menu closed, a tap in the empty corner is not consumed, so it can reach views
        // beneath the menu.
        assertFalse(tap(10, 10));
        menu.toggle(false);
        // This is asserted before any idling, so toggle(false) sets the opened state at once.
        assertTrue(menu.isOpened());
        // The same tap is now consumed, and after idling it has closed the menu and hidden the
        // buttons.
        assertTrue(tap(10, 10));
        idle();
        assertFalse(menu.isOpened());
        assertEquals(View.INVISIBLE, one.getVisibility());
    }

    @Test
    public void openDirectionAndLabelSidePlaceTheColumn() {
        // Defaults: column on the right edge, opening upwards from the bottom.
        View icon = menu.getMenuIconView();
        assertTrue(one.getBottom() < icon.getTop());
        assertTrue(two.getBottom() < one.getTop());
        assertTrue(one.getRight() > 700);
        // With these two settings and a fresh layOut, the test expects the column at the left
        // edge, opening downwards from near the top.
        menu.setLabelPosition(1);
        menu.setOpenDirection(1);
        layOut();
        assertTrue(one.getTop() > icon.getBottom());
        assertTrue(icon.getBottom() < 300);
        assertTrue(one.getLeft() < 100);
    }
}
