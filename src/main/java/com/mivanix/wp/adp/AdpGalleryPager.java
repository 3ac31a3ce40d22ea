package com.mivanix.wp.adp;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter over fragments made beforehand (slider, post header gallery). Fragments are
 * added in page order before the adapter is set on the pager.
 */
public class AdpGalleryPager extends FragmentPagerAdapter {
    private List<Fragment> lst = new ArrayList<>();

    public AdpGalleryPager(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(Fragment fragment) {
        lst.add(fragment);
    }

    @Override
    public Fragment getItem(int position) {
        return lst.get(position);
    }

    @Override
    public int getCount() {
        return lst.size();
    }
}
