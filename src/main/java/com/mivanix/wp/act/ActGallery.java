/*
 * Full-screen, portrait viewer that shows the images listed in the intent's "images" extra twice:
 * as zoomable pages in a HamiViewPager and as a Gallery strip. Each widget's selection callback
 * goes through updateUI, which moves the other widget to the same position. Views must be bound
 * before the pager and strip are wired, because setupViewPagerEffect is what assigns viewPager.
 * The inner pagerAdapter builds each page, loads its image with Picasso and registers the view
 * with the pager so destroyItem can find it by position.
 */
package com.mivanix.wp.act;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivanix.wp.CustomeViews.view.HamiViewPager.HamiViewPager;
import com.mivanix.wp.CustomeViews.view.HamiViewPager.OutlineContainer;
import com.mivanix.wp.CustomeViews.view.TouchView.HamiTouchImageView;
import com.mivanix.wp.R;
import com.mivanix.wp.adp.AdpGallery;
import com.mivanix.wp.adp.AdpGalleryPager;
import com.mivanix.wp.adp.FragmentPagerZoomer;
import com.mivanix.wp.api.GetSetting;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ActGallery extends FragmentActivity implements AdapterView.OnItemSelectedListener, ViewPager.OnPageChangeListener {
    private Context context;
    private GetSetting getSetting;
    private Typeface FontApp, Iconfont;
    private Gallery gallery;
    private LinearLayout actionBar;
    private AdpGalleryPager adpPager;
    private TextView title, close;
    private RelativeLayout background;
    private HamiViewPager viewPager;
    private FragmentPagerZoomer fmz;
    /**
     * Replaced in onCreate by the intent extra; the pager adapter and the gallery adapter are
     * given this same list.
     */
    private ArrayList<String> images = new ArrayList<>();
    private String mTitle = "";
    /**
     * Lets updateUI defer syncing until the current selection callback has returned.
     */
    private Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.act_gallery);
        context = this;
        getSetting = new GetSetting(context);

        FontApp = getSetting.getFontApp();
        Iconfont = Typeface.createFromAsset(getAssets(),
                "font/fontawesome-webfont.ttf");
        images = getIntent().getStringArrayListExtra("images");
        // The title is read through getExtras(), so the intent must carry a bundle.
        mTitle = getIntent().getExtras().getString("title");
        // findView must come first: it assigns viewPager, which mViewPager then configures.
        findView();
        // pager
        mViewPager();
        // gallery
        mGallery();
        // listener
        listener();
        // updateUI posts to this handler, so it must be set before any selection callback runs.
        handler = new Handler();
    }

    private void listener() {
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void mGallery() {
        gallery.setAdapter(new AdpGallery(context, images));
        gallery.setOnItemSelectedListener(this);
    }

    private void mViewPager() {
        viewPager.setAdapter(new pagerAdapter(images));
        viewPager.setOnPageChangeListener(this);
    }

    /**
     * Binds viewPager and gives it the transition effect and a page margin of 30.
     */
    private void setupViewPagerEffect(HamiViewPager.TransitionEffect effect) {
        viewPager = (HamiViewPager) findViewById(R.id.actgallery_view_pager);
        viewPager.setTransitionEffect(effect);
        viewPager.setPageMargin(30);
    }

    /**
     * Uses fixed black-on-white colours with a transparent bar instead of the settings colours,
     * and draws the close glyph in the material icon font.
     */
    private void findView() {
        setupViewPagerEffect(HamiViewPager.TransitionEffect.Tablet);
        gallery = (Gallery) findViewById(R.id.actgallery_gallery);
        actionBar = (LinearLayout) findViewById(R.id.linearlayout_ActGallery);
        title = (TextView) findViewById(R.id.textview_ActGallery_Title);
        background = (RelativeLayout) findViewById(R.id.actgallery_background);
        close = (TextView) findViewById(R.id.textview_ActGallery_close);
        Typeface CustomFont =
                Typeface.createFromAsset(getAssets(), "font/material.ttf");
        title.setTypeface(FontApp);
        close.setTypeface(CustomFont);
        title.setText(mTitle);
        close.setText(R.string.material_close);
        title.setTextColor(getResources().getColor(R.color.black));
        close.setTextColor(getResources().getColor(R.color.black));
        background.setBackgroundColor(getResources().getColor(R.color.white));
        actionBar
                .setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    // keeps the gallery strip and the pager on the same image
    private void updateUI(final int i) {
        // Both the gallery's and the pager's listeners call this. A change on one side moves the
        // other, whose listener then calls back here with the same position. Posting runs the
        // update after the current callback returns. The strip re-reports a selection even when
        // it is unchanged, so it is only moved when it differs (else the two loop for ever).
        handler.post(new Runnable() {

            @Override
            public void run() {
                if (gallery.getSelectedItemPosition() != i) gallery.setSelection(i);
                viewPager.setCurrentItem(i);
            }
        });

    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position,
                               long id) {
        updateUI(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Builds one zoomable page for each entry of lst_img. rootView and image hold only the page
     * built most recently.
     */
    private class pagerAdapter extends PagerAdapter {
        View rootView;
        HamiTouchImageView image;
        List<String> lst_img;
        LayoutInflater inflater;

        public pagerAdapter(List<String> lst) {
            this.lst_img = lst;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            rootView = inflater.inflate(R.layout.fragment_main_zoom, null);
            image = (HamiTouchImageView) rootView
                    .findViewById(R.id.imageView_zoomable);
            image.setVisibility(View.VISIBLE);
            // If Picasso throws while starting the load, the page stays but its image view is
            // hidden.
            try {
                Picasso.with(
                        context).load(lst_img.get(position))
                        .into(image);
            } catch (Exception e) {
                image.setVisibility(View.INVISIBLE);
            }
            container.addView(rootView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // Registers the page with the pager, because destroyItem finds it again by position
            // and does not use the object it is passed.
            viewPager.setObjectForPosition(rootView, position);
            return rootView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(viewPager.findViewFromObject(position));
        }

        @Override
        public int getCount() {
            return lst_img.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // When the pager has wrapped a page in an OutlineContainer, the page is compared with
            // the container's first child.
            if (view instanceof OutlineContainer) {
                return ((OutlineContainer) view).getChildAt(0) == object;
            } else {
                return view == object;
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // A swipe moves the strip to the same image through the same path a strip selection uses.
        updateUI(position);
    }
}
