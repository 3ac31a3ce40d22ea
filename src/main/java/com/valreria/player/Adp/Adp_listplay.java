/*
 * Binds a list of Obj_down records into a RecyclerView, one text row per record, using a layout
 * resource chosen by the caller. The constructor loads the app font into a static field that each
 * view holder reads when it is built, so an adapter must be constructed before its holders are
 * created.
 */
package com.valreria.player.Adp;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivanix.wp.R;
import com.mivanix.wp.api.GetSetting;
import com.valreria.download.DB.Obj_down;

import java.util.List;

public class Adp_listplay extends RecyclerView.Adapter<Adp_listplay.viewholder> {

    /**
     * Static, so every holder of this class uses the typeface loaded by the most recently
     * constructed adapter.
     */
    static Typeface TF, Iconfont;
    private List<Obj_down> lst;
    Context context;
    GetSetting setting;
    int res;

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public static class viewholder extends RecyclerView.ViewHolder {
        TextView txt;

        viewholder(View itemView) {
            super(itemView);

            txt = (TextView) itemView.findViewById(R.id.cell_adp_lstply_txt);

            txt.setTypeface(TF);
        }
    }


    public Adp_listplay(Context context, int res,
                        List<Obj_down> list) {
        this.lst = list;
        this.context = context;
        setting = new GetSetting(context);
        TF = setting.getFontApp();
        Iconfont = Typeface.createFromAsset(context.getAssets(), "font/material2.ttf");
        this.res = res;
    }

    @Override
    public viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout in res must contain cell_adp_lstply_txt, or the holder's lookup returns null
        // and setTypeface fails.
        View v = LayoutInflater.from(context).inflate(res, parent, false);
        return new viewholder(v);
    }

    @Override
    public void onBindViewHolder(final viewholder view, int position) {
        // Row text is NamePost, a spaced colon, then lable; e.g. "Intro" and "Part 1" show as
        // "Intro : Part 1".
        view.txt.setText(String.format("%s : %s", lst.get(position).NamePost, lst.get(position).lable));
    }

    @Override
    public int getItemCount() {
        return lst.size();
    }


}
