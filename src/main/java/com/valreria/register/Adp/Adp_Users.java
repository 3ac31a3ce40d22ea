/*
 * Binds a list of registered users into RecyclerView rows, each showing the user's name, an avatar
 * loaded with Picasso and a button. All per-user text comes from the JSON object returned by
 * Get_Meta, read key by key in onBindViewHolder. The constructor must run before any holder is
 * built, because the static nested viewholder styles its views from the static font and settings
 * the constructor stores. Tapping a row's button opens Act_Webview on Act_Customers.Url with the
 * user's login put in.
 */
package com.valreria.register.Adp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivanix.wp.R;
import com.mivanix.wp.act.Act_Webview;
import com.mivanix.wp.api.GetSetting;
import com.valreria.register.Act.Act_Customers;
import com.valreria.register.Object.Obj_RegisterUser;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.json.JSONException;

public class Adp_Users extends RecyclerView.Adapter<Adp_Users.viewholder> {
    /**
     * Held by reference: the constructor stores the caller's list as is, so changes the caller
     * makes to it show up only after the caller notifies the adapter.
     */
    private List<Obj_RegisterUser> lst;
    Context context;
    /**
     * Static so the static viewholder can reach them; each new adapter overwrites both for every
     * holder created after it.
     */
    static Typeface TF;
    static GetSetting setting;
    /**
     * Layout resource inflated for each row; it must contain textView, img and button2, which the
     * holder looks up and styles without null checks.
     */
    int res;


    public static class viewholder extends RecyclerView.ViewHolder{
        TextView name,btn;
        CircleImageView img;
        viewholder(View itemView) {
            super(itemView);
            name=(TextView) itemView.findViewById(R.id.textView);
            name.setTypeface(TF);
            img=(CircleImageView) itemView.findViewById(R.id.img);
            // Colours are parsed from the setting strings, and Color.parseColor throws
            // IllegalArgumentException for a string it does not recognise as a colour.
            img.setBorderColor(Color.parseColor(setting.getActionBarColorBackground()));
            img.setBorderWidth(3);
            btn=(TextView) itemView.findViewById(R.id.button2);
            btn.setTypeface(TF);
            btn.setTextColor(Color.parseColor(setting.getActionBarTextColor()));
            btn.setBackgroundColor(Color.parseColor(setting.getActionBarColorBackground()));
        }
    }
    public Adp_Users(Context context,int res,List<Obj_RegisterUser> lst){
        this.lst=lst;
        this.context=context;
        setting=new GetSetting(context);
        TF=setting.getFontApp();
        this.res=res;
    }
    @Override
    public Adp_Users.viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(res, parent, false);
        return new Adp_Users.viewholder(v);
    }

    @Override
    public void onBindViewHolder(Adp_Users.viewholder view, int i) {
        // The tag is reset on every bind so the click listener below reads the user shown now, not
        // one from an earlier bind of this recycled holder.
        view.btn.setTag(lst.get(i));
        try {
            // The name is last name first, then first name. If either meta key is missing, the row
            // shows no name (not a recycled row's old one).
            view.name.setText(String.format("%s %s", lst.get(i).Get_Meta().getString("last_name"), lst.get(i).Get_Meta().getString("first_name")));
        } catch (JSONException e) {
            e.printStackTrace();
            view.name.setText("");
        }
        try {
            // Any exception while reading user_pic_avatar or starting the load falls through to
            // the placeholder icon, so the recycled image view does not keep another user's
            // picture.
            Picasso.with(context).load(lst.get(i).Get_Meta().getString("user_pic_avatar")).into(view.img);
        } catch (Exception e) {
            e.printStackTrace();
            view.img.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_person_black_24dp));
        }
        view.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Obj_RegisterUser Obj=(Obj_RegisterUser) v.getTag();
                try {
                    Intent browser = new Intent(context, Act_Webview.class);
                    // The #USER_NAME# marker in the template is replaced with user_login, e.g. a
                    // template ending in /#USER_NAME# with login demo ends in /demo. If user_login
                    // is missing, the JSONException is only logged and no screen opens.
                    browser.putExtra(Act_Webview.Ext_Url, Act_Customers.Url.replace("#USER_NAME#",String.valueOf(Obj.Get_Meta().getString("user_login"))));
                    context.startActivity(browser);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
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
