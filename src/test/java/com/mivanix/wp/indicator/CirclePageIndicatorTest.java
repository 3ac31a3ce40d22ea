/*
 * Draws the indicator into an off-screen bitmap and finds the filled dot by averaging the x of
 * opaque white pixels on its middle row, then compares that position across pages. NATIVE graphics
 * mode makes Robolectric rasterise real pixels for the scan. The pager and indicator get fixed
 * sizes and are laid out by hand, so the dots have a known width to spread over.
 */
package com.mivanix.wp.indicator;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The filled dot follows the pager's current page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CirclePageIndicatorTest {

    /** x of the filled (opaque white) dot's pixels on the middle row, -1 if none. */
    private static float filledDotX(View indicator) {
        Bitmap bitmap = Bitmap.createBitmap(indicator.getWidth(), indicator.getHeight(), Bitmap.Config.ARGB_8888);
        indicator.draw(new Canvas(bitmap));
        int y = bitmap.getHeight() / 2;
        float sum = 0;
        int n = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            // Only exact 0xFFFFFFFF counts, so blended edge pixels that are not fully opaque white
            // stay out of the mean.
            if (bitmap.getPixel(x, y) == 0xFFFFFFFF) {
                sum += x;
                n++;
            }
        }
        // Mean column of the matches: pixels at 10, 11 and 12 give 11. -1 means no match, which
        // the first assertion rejects.
        return n == 0 ? -1 : sum / n;
    }

    @Test
    public void filledDotFollowsThePager() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(activity);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        CirclePageIndicator indicator = new CirclePageIndicator(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(pager, new LinearLayout.LayoutParams(400, 200));
        root.addView(indicator, new LinearLayout.LayoutParams(200, 40));
        activity.setContentView(root);
        indicator.setViewPager(pager);
        // Explicit measure and layout give the indicator its 200 by 40 size without a looper pass;
        // a zero width or height would make createBitmap throw.
        root.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 400, 400);

        float first = filledDotX(indicator);
        // Going to page 2 and then back to 1 checks that the dot moves both ways. Without smooth
        // scrolling the page changes at once, before the next draw.
        pager.setCurrentItem(2, false);
        float third = filledDotX(indicator);
        pager.setCurrentItem(1, false);
        float second = filledDotX(indicator);
        assertTrue(first >= 0);
        assertTrue("filled dot moves right with the page", third > second && second > first);
    }
}
