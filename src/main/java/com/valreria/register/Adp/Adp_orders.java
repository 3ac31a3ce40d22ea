/*
 * Shows a customer's orders as three text lines per row: product title, description and payment
 * status, each prefixed with a fixed Persian label and a colon. The status text comes from
 * GET_TitlePaid, which turns the numeric paid flag into a word. The constructor sets the static
 * font that the static viewholder applies, so it must run before any holder is created.
 */
package com.valreria.register.Adp;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivanix.wp.R;
import com.mivanix.wp.api.GetSetting;
import com.valreria.register.Object.Obj_OrderInfo;

import java.util.List;

public class Adp_orders extends RecyclerView.Adapter<Adp_orders.viewholder> {
    private List<Obj_OrderInfo.Order> lst;
    Context context;
    static Typeface TF;
    GetSetting setting;
    int res;

    public static class viewholder extends RecyclerView.ViewHolder{
        TextView product,des,state;
        viewholder(View itemView) {
            super(itemView);
            product=(TextView) itemView.findViewById(R.id.cell_adp_orders_product);
            product.setTypeface(TF);
            des=(TextView) itemView.findViewById(R.id.cell_adp_orders_des);
            des.setTypeface(TF);
            state=(TextView) itemView.findViewById(R.id.cell_adp_orders_state);
            state.setTypeface(TF);
        }
    }
    public Adp_orders(Context context, int res, List<Obj_OrderInfo.Order> lst){
        this.lst=lst;
        this.context=context;
        setting=new GetSetting(context);
        TF=setting.getFontApp();
        this.res=res;
    }
    @Override
    public Adp_orders.viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(res, parent, false);
        return new Adp_orders.viewholder(v);
    }

    @Override
    public void onBindViewHolder(Adp_orders.viewholder view, int i) {
        // Each line follows the pattern label : value; String.format prints a null title or
        // description as the text null.
        view.product.setText(String.format("%s : %s", "نام محصول", lst.get(i).Get_Title()));
        view.des.setText(String.format("%s : %s", "توضیحات", lst.get(i).Get_description()));
        // e.g. Get_Paid() returning 1 gives the status label, a colon and the Persian word for
        // paid.
        view.state.setText(String.format("%s : %s", "وضعیت", GET_TitlePaid(lst.get(i).Get_Paid())));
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
     * Only 0 (unpaid) and 1 (paid) have titles; any other code returns an empty string, so for a
     * paid flag of 2 the row shows just the status label and a bare colon.
     */
    String GET_TitlePaid(int i) {
        String s = "";
        switch (i) {
            case 0:
                s = "پرداخت نشده";
                break;
            case 1:
                s = "پرداخت شده";
                break;

        }
        return s;
    }

}
