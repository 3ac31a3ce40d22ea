package com.mivanix.wp.adp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivanix.wp.CustomeViews.view.TouchView.HamiTouchImageView;
import com.mivanix.wp.R;
import com.squareup.picasso.Picasso;

/**
 * Lint's ValidFragment check is silenced because of the constructor that takes a Context; the
 * fragment manager rebuilds the fragment with the one without arguments.
 */
@SuppressLint("ValidFragment") public class FragmentPagerZoomer extends Fragment {
    private static final String ARG_SECTION_ICON = "section-icon";
    private Context context;

    public FragmentPagerZoomer() {
    }

    public FragmentPagerZoomer(Context context) {
        this.context = context;
    }


    /**
     * Not static: call it on an existing instance, and the new fragment reuses that instance's
     * context.
     */
    public FragmentPagerZoomer newInstance(String icon) {
        FragmentPagerZoomer fragment = new FragmentPagerZoomer(context);
        Bundle args = new Bundle();
        args.putString(ARG_SECTION_ICON, icon);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main_zoom, container, false);

        HamiTouchImageView image = (HamiTouchImageView) rootView.findViewById(R.id.imageView_zoomable);
        image.setVisibility(View.VISIBLE);

        try {
            // The string under ARG_SECTION_ICON is the image path. A failure while building the
            // request hides the view with INVISIBLE, which keeps its space.
            Picasso.with(getActivity()).load(getArguments().getString(ARG_SECTION_ICON)).into(image);

        } catch (Exception e) {
            image.setVisibility(View.INVISIBLE);
        }

        return rootView;
    }
}
