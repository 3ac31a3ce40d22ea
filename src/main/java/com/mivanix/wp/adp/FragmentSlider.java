/*
 * A slider page showing a picture and an optional title; a tap either passes the slide's title,
 * value, type and picture to ActMain.Acttion or shows an offline toast. newInstance stores every
 * field in the arguments Bundle, onCreateView rebuilds an Obj_Slider from them and keeps it as the
 * image's tag, and the click handler reads that tag back.
 */
package com.mivanix.wp.adp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivanix.wp.R;
import com.mivanix.wp.act.ActMain;
import com.mivanix.wp.api.GetSetting;
import com.mivanix.wp.api.Net;
import com.mivanix.wp.appdb.ObjMainPage;
import com.mivanix.wp.appdb.Obj_Slider;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class FragmentSlider extends Fragment {

    /**
     * title must not be null because onCreateView calls trim on it; images is cast to ArrayList,
     * so any other List type throws ClassCastException.
     */
    public static FragmentSlider newInstance(String title, String pic, int type, String value, List<String> images) {
        FragmentSlider fragment = new FragmentSlider();
        Bundle args = new Bundle();

        args.putString("sl_title", title);
        args.putString("sl_pic", pic);
        args.putInt("sl_type", type);
        args.putString("sl_value", value);

        args.putStringArrayList("imgs", (ArrayList<String>) images);
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentSlider() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main, container, false);


        ImageView image = (ImageView) rootView.findViewById(R.id.iv_icon);

        TextView txt = (TextView) rootView.findViewById(R.id.iv_txt);

        txt.setTypeface(new GetSetting(getContext()).getFontApp());

        txt.setText(getArguments().getString("sl_title"));
        // Whitespace-only titles count as empty, so "  " hides the view while "News" shows it.
        if (getArguments().getString("sl_title").trim().length() > 0) {
            txt.setVisibility(View.VISIBLE);
        } else {
            txt.setVisibility(View.GONE);

        }

        // Exceptions while building the request are swallowed; the click listener is still
        // attached below.
        try {
            Picasso.with(rootView.getContext()).load(getArguments().getString("sl_pic")).into(image);

        } catch (Exception e) {

        }

        Obj_Slider Obj = new Obj_Slider(
                getArguments().getString("sl_title"),
                getArguments().getString("sl_pic"),
                getArguments().getInt("sl_type"),
                getArguments().getString("sl_value"));

        // Keeping the slide on the tag lets the listener read it back from the clicked view.
        image.setTag(Obj);

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Net.Is(getContext())) {
                    Obj_Slider obj = (Obj_Slider) v.getTag();

                    // Passes the tagged slide's title, value, action and picture to
                    // ActMain.Acttion, with the fixed string "4" as the second argument and 0 as
                    // the last.
                    ActMain.Acttion(getContext(), new ObjMainPage(obj.getTitle(), String.valueOf(4), obj.getValue(), obj.getAction(), obj.getPic(), 0));

                } else {
                    // When Net.Is returns false nothing is opened; only the offline_mode message
                    // is shown briefly.
                    Toast.makeText(getContext(), getResources().getString(R.string.offline_mode), Toast.LENGTH_SHORT).show();
                }


            }
        });


        return rootView;
    }
}
