package com.mivanix.wp.CustomeViews.view.HamiViewPager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * ViewPager with a page transition effect and a registry of the object shown at each position,
 * so an adapter can find the page view of a position again (findViewFromObject). The registry
 * holds its objects weakly, so pages that were removed can be freed.
 */
public class HamiViewPager extends ViewPager {
    /**
     * Standard: plain sliding. Tablet: the pages turn about their vertical axis as they slide.
     */
    public enum TransitionEffect {
        Standard, Tablet
    }

    private final HashMap<Integer, WeakReference<Object>> objects = new HashMap<>();

    public HamiViewPager(Context context) {
        super(context);
    }

    public HamiViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTransitionEffect(TransitionEffect effect) {
        setPageTransformer(false, effect == TransitionEffect.Tablet ? new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                float turn = Math.max(-1f, Math.min(1f, position));
                page.setCameraDistance(8000 * page.getResources().getDisplayMetrics().density);
                page.setPivotX(page.getWidth() / 2f);
                page.setPivotY(page.getHeight() / 2f);
                page.setRotationY(-30f * turn);
            }
        } : null);
    }

    public void setObjectForPosition(Object obj, int position) {
        objects.put(position, new WeakReference<>(obj));
    }

    /**
     * The child that the adapter says shows the object registered for this position, or null.
     */
    public View findViewFromObject(int position) {
        WeakReference<Object> ref = objects.get(position);
        Object obj = ref == null ? null : ref.get();
        PagerAdapter adapter = getAdapter();
        if (obj == null || adapter == null) {
            return null;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (adapter.isViewFromObject(child, obj)) {
                return child;
            }
        }
        return null;
    }
}
