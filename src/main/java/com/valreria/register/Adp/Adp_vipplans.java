/*
 * Lists VIP subscription plans as radio-button rows, reusing the payment-method cell layout and
 * its view ids. Selection works by position: the public selected index is compared with each row's
 * position on bind. The caller sets it and notifies the adapter to move the check.
 */
package com.valreria.register.Adp;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.mivanix.wp.R;
import com.mivanix.wp.api.GetSetting;
import com.valreria.register.Object.Obj_Vip_Plans;

import java.util.List;

public class Adp_vipplans extends RecyclerView.Adapter<Adp_vipplans.viewholder> {
    private List<Obj_Vip_Plans> lst;
    Context context;
    static Typeface TF;
    GetSetting setting;
    /**
     * -1 leaves every row unchecked; the value is a position in lst, not a plan's own value.
     */
    public int selected=-1;
    int res;

    public static class viewholder extends RecyclerView.ViewHolder{
        RadioButton ch;
        ImageView img;
        viewholder(View itemView) {
            super(itemView);
            img=(ImageView) itemView.findViewById(R.id.cell_adp_pay_img);
            // The shared layout's icon is hidden once when the holder is built, and bind never
            // shows it again, so every recycled row stays without an image.
            img.setVisibility(View.GONE);
            ch=(RadioButton) itemView.findViewById(R.id.cell_adp_pay_ch);
            ch.setTypeface(TF);
        }
    }
    public Adp_vipplans(Context context,int res,List<Obj_Vip_Plans> lst){
        this.lst=lst;
        this.context=context;
        setting=new GetSetting(context);
        TF=setting.getFontApp();
        this.res=res;
    }

    @Override
    public viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(res, parent, false);
        return new viewholder(v);
    }

    @Override
    public void onBindViewHolder(viewholder view, int i) {
        // The text is the Persian word for subscription, the plan's time, then the word for
        // day-long, e.g. a Get_Time of 30 reads as a 30-day subscription.
        view.ch.setText(String.format("%s %s %s", "اشتراک", lst.get(i).Get_Time(), "روزه"));
        if (i==selected){
            view.ch.setChecked(true);
        }else {
            view.ch.setChecked(false);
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

}
