/*
 * Shows a list of strings in a dialog with checkboxes, lets the user toggle any number of them,
 * and returns the chosen ones through the ondo callback. The caller's current selection arrives as
 * one comma-separated string. onCreateView parses that string into the list the adapter reads, and
 * each tap edits that list. OK passes the list out, cancel reports nothing, and both close the
 * dialog first. onStart widens the window to the full screen width.
 */
package com.valreria.register;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.mivanix.wp.R;
import com.mivanix.wp.api.GetSetting;
import com.mivanix.wp.api.RecyclerItemClickListener;
import com.valreria.register.Adp.Adp_dropdown;

import java.util.ArrayList;
import java.util.List;

/**
 * The lint suppression covers the constructor with arguments, which the ValidFragment check would
 * otherwise flag.
 */
@SuppressLint("ValidFragment")
public class Dlg_Fragment_ChackBox extends DialogFragment {

    public interface ondo {

        public void Click_Ok(List<String> Selected );
        public void Click_Cancle();
    }
    /**
     * Choices in display order. Tap positions index into this list.
     */
    List<String> lststr= new ArrayList<>();
    Typeface TF;
    Typeface IconFont;
    TextView txt_title ;
    TextView txt_ok ;
    TextView txt_cancle;
    public Adp_dropdown Adp;
    RecyclerView recy;
    Context context;
    String title ;
    String str_ok;
    String str_cancle;
    public ondo ondo;
     /**
      * Shared with the adapter as Adp.Selected, so every toggle edits this same list.
      */
     List<String> lstselected = new  ArrayList<>();
    GetSetting setting;
    /**
     * Holds the comma-separated current value, or the placeholder text when nothing is chosen. It
     * must not be null, because onCreateView trims it.
     */
    String selected;


    public Dlg_Fragment_ChackBox(Context context_  , String title_ , String str_ok_ , String str_cancle_ , List<String> lststr_,ondo lestiner_ , String  selected_ ) {
        context = context_ ;
        title = title_;
        str_ok = str_ok_;
        str_cancle = str_cancle_;
        ondo = lestiner_;
        lststr  = lststr_;
        selected = selected_;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.frg_dropdown, container, false);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        setting = new GetSetting(context);

        // When the value is the placeholder, the empty list from the field initializer is used.
        if (!selected.trim().equals("انتخاب") ) {

            lstselected = new ArrayList<>();
            // Entries are split on bare commas and not trimmed. For choices [A, B, C], "A,B,X"
            // preselects A and B, while "A, B" matches only A.
            String[] ary_str = selected.split(",");

            // only the choices themselves: the row may show the field's title instead
            for (int i = 0; i < ary_str.length; i++) {
                if (lststr.contains(ary_str[i])) lstselected.add(ary_str[i]);
            }
        }

         TF = setting.getFontApp();
        IconFont = Typeface.createFromAsset(getActivity().getAssets(), "font/fontawesome-webfont.ttf");
         recy                   = (RecyclerView) rootView.findViewById(R.id.frg_dropdown_recy);
        LinearLayoutManager LnManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recy.setLayoutManager(LnManager);
        Adp = new Adp_dropdown(context , R.layout.cell_dropdown , lststr ,"chack_box");
        // The adapter holds this list itself, so CheckSelect and the toggles below see the same
        // entries.
        Adp.Selected =lstselected;
        recy.setAdapter(Adp);

        recy.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override public void onItemClick(View view, int position) {

                // A tap on a checked row removes its entry, otherwise adds it, so each choice
                // appears at most once.
                if ( Adp.CheckSelect(lststr.get(position)) ){
                    Adp.Selected.remove(lststr.get(position));
                }else {
                    Adp.Selected.add(lststr.get(position));
                }


               // Redraws all rows so the check marks follow the list.
               Adp.notifyDataSetChanged();

            }
        }));



        txt_title = (TextView) rootView.findViewById(R.id.frg_dropdown_title);
            txt_title.setTypeface(TF);
            txt_title.setText(title);

        txt_ok = (TextView) rootView.findViewById(R.id.frg_dropdown_txt_select);
            txt_ok.setTypeface(TF);
            txt_ok.setText(str_ok);

        txt_cancle = (TextView) rootView.findViewById(R.id.frg_dropdown_txt_cancle);
        txt_cancle.setTypeface(TF);
        txt_cancle.setText(str_cancle);

        txt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().cancel();
                ondo.Click_Cancle();
            }
        });

        txt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is closed before the callback runs.
                getDialog().cancel();

                // Passes Adp.Selected itself rather than a copy. Preselected entries come first,
                // then newly ticked ones in tap order.
                ondo.Click_Ok(Adp.Selected);


            }
        });


        return rootView;
    }


    @Override
    public void onStart()
    {
        super.onStart();

        android.app.Dialog dialog = getDialog();

        if (dialog != null)
        {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Stretches the window to the full width and lets its height follow the content.
            dialog.getWindow().setLayout(width, height);
        }
    }
}
