/*
 * Lists payment methods as radio-button rows, each with a label and an optional icon loaded by
 * Picasso. The single choice is kept as a row index in the public selected field rather than in
 * the buttons. The caller sets that index and notifies the adapter, and each bind checks only the
 * row whose position equals it.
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
import com.mivanix.wp.cntdb.ObjPost;
import com.valreria.register.Object.Obj_Payment;
import com.squareup.picasso.Picasso;

import java.util.List;

public class Adp_methodpay extends RecyclerView.Adapter<Adp_methodpay.viewholder> {
    private List<Obj_Payment> lst;
    Context context;
    static Typeface TF;
    /**
     * -1 means nothing is chosen, since no position equals it; the value is a position in lst, so
     * it points at a different method if the list is reordered without resetting it.
     */
    public int selected=-1;
    GetSetting setting;
    int res;

    public static class viewholder extends RecyclerView.ViewHolder{
        RadioButton ch;
        ImageView img;
        viewholder(View itemView) {
            super(itemView);
            img=(ImageView) itemView.findViewById(R.id.cell_adp_pay_img);
            ch=(RadioButton) itemView.findViewById(R.id.cell_adp_pay_ch);
            ch.setTypeface(TF);
        }
    }
    public Adp_methodpay(Context context,int res,List<Obj_Payment> lst){
        this.lst=lst;
        this.context=context;
        setting=new GetSetting(context);
        TF=setting.getFontApp();
        this.res=res;
    }
    @Override
    public Adp_methodpay.viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(res, parent, false);
        return new Adp_methodpay.viewholder(v);
    }

    @Override
    public void onBindViewHolder(Adp_methodpay.viewholder view, int i) {
        view.ch.setText(lst.get(i).Get_Label());
        if (i==selected){
            view.ch.setChecked(true);
        }else {
            view.ch.setChecked(false);
        }
        // Made visible on every bind because a recycled holder may still be hidden from an earlier
        // row whose icon failed.
        view.img.setVisibility(View.VISIBLE);
        try{
            // The icon string goes through ObjPost.Encode_Url before loading; any exception on the
            // way hides the image instead of leaving an earlier row's icon.
            Picasso.with(context).load(ObjPost.Encode_Url(lst.get(i).Get_Icon())).into(view.img);
        }catch (Exception e){
            view.img.setVisibility(View.GONE);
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
