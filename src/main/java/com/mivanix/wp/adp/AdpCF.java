/*
 * RecyclerView adapter that shows the label of each Custom_fields item in a list_cf row. Each
 * holder styles its row once, at creation, with the app font and the action bar colours from the
 * GetSetting built in the constructor. Binding only sets the label text.
 */
package com.mivanix.wp.adp;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivanix.wp.R;
import com.mivanix.wp.api.GetSetting;
import com.mivanix.wp.custome.StyleShape;
import com.valreria.download.Custom_fields;

import java.util.List;

public class AdpCF extends RecyclerView.Adapter<AdpCF.CFViewHolder> {


    Context myContext;
    List<Custom_fields> lst ;
    GetSetting setting ;
    public AdpCF(Context context, List<Custom_fields> objects)
    {
        myContext=context;
        lst =objects;
        setting = new GetSetting(myContext);
    }

    @Override
    public CFViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(myContext).inflate(R.layout.list_cf, parent, false);
        return new CFViewHolder(v);
    }

    /**
     * Only the label changes per position; the styling from the holder carries over when a row is
     * recycled.
     */
    @Override
    public void onBindViewHolder(CFViewHolder holder, int position)
    {
        holder.txt_label.setText(lst.get(position).label);

    }

    @Override
    public int getItemCount() {
        return lst.size();
    }

    /**
     * Not static, so the holder can read the enclosing adapter's setting field while styling.
     */
    class CFViewHolder extends RecyclerView.ViewHolder {

        TextView txt_label ;
        LinearLayout Ln ;

        public CFViewHolder(View itemView)
        {
            super(itemView);
            txt_label =(TextView) itemView.findViewById(R.id.list_cf_txt_label);
            txt_label.setTypeface(setting.getFontApp());
            // The label uses the action bar text colour, the colour paired with the action bar
            // background drawn behind it below.
            txt_label.setTextColor(Color.parseColor(setting.getActionBarTextColor()));

            Ln =(LinearLayout) itemView.findViewById(R.id.list_cf_ln_lable);
            // The same action bar background colour is passed for both colour arguments, so the
            // shape's outline and fill share one colour.
            Ln.setBackgroundDrawable(StyleShape.StrockShape(
                    15,5,
                    Color.parseColor(setting.getActionBarColorBackground()),
                    Color.parseColor(setting.getActionBarColorBackground())));


        }
    }

}
