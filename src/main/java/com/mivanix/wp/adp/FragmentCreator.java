/*
 * A pager page that shows one image and, when tapped, opens ActGallery with the whole image list
 * and the title. newInstance packs colour, icon, images and title into the arguments Bundle, and
 * both onCreateView and the click handler read them back from it, so the fragment must be created
 * through newInstance. The title view receives the app font and text but is always hidden.
 */
package com.mivanix.wp.adp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivanix.wp.R;
import com.mivanix.wp.act.ActGallery;
import com.mivanix.wp.api.GetSetting;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class FragmentCreator extends Fragment {
    private static final String ARG_SECTION_ICON = "section-icon";
    private static final String ARG_SECTION_IMAGES = "imgs";


    private static final String ARG_SECTION_COLOR = "section-color";
    private static final String ARG_SECTION_TITLE = "title";


    /**
     * color goes to ContextCompat.getColor, so it must be a colour resource id rather than an ARGB
     * value; images is cast to ArrayList, so any other List type throws ClassCastException.
     */
    public static FragmentCreator newInstance(int color, String icon, List<String> images,String Title) {
        FragmentCreator fragment = new FragmentCreator();
        Bundle args = new Bundle();
        args.putString(ARG_SECTION_ICON, icon);
        args.putString(ARG_SECTION_TITLE, Title);
        args.putInt(ARG_SECTION_COLOR, color);

        args.putStringArrayList(ARG_SECTION_IMAGES, (ArrayList<String>)images);
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentCreator() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_main, container, false);


        rootView.setBackgroundColor(ContextCompat.getColor(getContext(),getArguments().getInt(ARG_SECTION_COLOR)));
        ImageView image= (ImageView) rootView.findViewById(R.id.iv_icon);
        TextView txt = (TextView) rootView.findViewById(R.id.iv_txt);
        txt.setTypeface(new GetSetting(getContext()).getFontApp());
        txt.setText(getArguments().getString(ARG_SECTION_TITLE));
        // Hidden unconditionally, whereas FragmentSlider shows a title that is not blank.
        txt.setVisibility(View.GONE);

        // Any exception while building the request is ignored, leaving the image empty but still
        // clickable.
        try {
            Picasso.with(rootView.getContext()).load(getArguments().getString(ARG_SECTION_ICON)).into(image);

        }catch (Exception e){

        }
        image.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent gallery_intent = new Intent(rootView.getContext(), ActGallery.class);
                // Arguments are read when the click happens, and the gallery gets the full list
                // rather than only this page's icon.
                gallery_intent.putStringArrayListExtra("images",getArguments().getStringArrayList(ARG_SECTION_IMAGES));
                gallery_intent.putExtra("title",getArguments().getString(ARG_SECTION_TITLE));
                startActivity(gallery_intent);
                }
        });
        return rootView;
    }
}
