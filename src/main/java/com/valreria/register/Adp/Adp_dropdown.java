/*
 * Shows a list of option labels as either checkboxes or radio buttons, chosen for the whole
 * adapter by Fields_Type. Which options appear ticked comes only from the public Selected list of
 * labels, matched by exact string equality. The adapter reads Selected but never changes it, so
 * the caller edits it and then notifies the adapter to redraw. The constructor stores the font and
 * settings in static fields that the static viewholder reads, so it must run before holders are
 * created.
 */
package com.valreria.register.Adp;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.mivanix.wp.R;
import com.mivanix.wp.api.GetSetting;

import java.util.ArrayList;
import java.util.List;

public class Adp_dropdown extends RecyclerView.Adapter<Adp_dropdown.viewholder> {
    private List<String> lst;
    static FragmentActivity context;
    public String Fields_Type;
    static Typeface TF,FontIcon;
    static GetSetting setting;
    int res;

    /**
     * Holds labels, not positions; a label listed twice, or one not present in lst, changes
     * nothing.
     */
    public List<String> Selected=new ArrayList<>();

    public static class viewholder extends RecyclerView.ViewHolder{
        CheckBox ch;
        RadioButton rd;
        RelativeLayout Rl_Cell;
        viewholder(View itemView) {
            super(itemView);
            ch = (CheckBox) itemView.findViewById(R.id.cell_dropdown_ch);
            ch.setTypeface(TF);
            rd = (RadioButton) itemView.findViewById(R.id.cell_dropdown_rd);
            rd.setTypeface(TF);
            Rl_Cell = (RelativeLayout) itemView.findViewById(R.id.cell_dropdown_rl);
        }
    }
    public Adp_dropdown(Context context, int res, List<String> lst,String Fields_Type){
        this.lst=lst;
        // The context is cast to FragmentActivity, so passing any other Context throws
        // ClassCastException here.
        Adp_dropdown.context=(FragmentActivity) context;
        setting=new GetSetting(context);
        TF=setting.getFontApp();
        FontIcon=Typeface.createFromAsset(context.getAssets(), "font/fontawesome-webfont.ttf");
        this.res=res;
        this.Fields_Type=Fields_Type;
    }
    @Override
    public Adp_dropdown.viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(res, parent, false);
        return new Adp_dropdown.viewholder(v);
    }

    @Override
    public void onBindViewHolder(Adp_dropdown.viewholder view, int i) {
        // Each bind re-tags the container with the current label, since a recycled holder still
        // carries the label of the row it showed before.
        view.Rl_Cell.setTag(lst.get(i));
        view.ch.setText(lst.get(i));
        view.rd.setText(lst.get(i));
        // Only the widget for the current type is made visible; neither is hidden here. A null
        // Fields_Type throws NullPointerException at the switch, and any other string leaves both
        // widgets as inflated, with their labels set.
        switch (Fields_Type) {
            case "chack_box":
                view.ch.setVisibility(View.VISIBLE);
                if (CheckSelect(lst.get(i))) {
                    view.ch.setChecked(true);
                } else {
                    view.ch.setChecked(false);
                }
                break;
            case "radio_button":

                view.rd.setVisibility(View.VISIBLE);
                // Cleared first so an empty Selected leaves the button unchecked; the loop then
                // stops at the first label equal to this row's, e.g. Selected ["B"] checks only
                // the row labelled B.
                view.rd.setChecked(false);
                for (int j=0;j<Selected.size();j++){
                    if (Selected.get(j).equals(lst.get(i))){
                        view.rd.setChecked(true);
                        break;
                    }else
                    {
                        view.rd.setChecked(false);
                    }
                }
            break;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        return lst.size();
    }

    /**
     * Linear scan that returns true on the first exact match and false when Selected is empty; the
     * checkbox branch uses it, while the radio branch repeats the same test inline.
     */
    public Boolean CheckSelect(String value) {
        Boolean b=false;
        for (String s : Selected) {
            if (s.equals(value)) {
                b = true;
                break;
            }
        }
        return b;
    }
}
