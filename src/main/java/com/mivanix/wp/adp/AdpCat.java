/*
 * Binds ObjCats categories to list_cat rows, each with a title and an indicator. For every bound
 * row, getView opens the local SqlSourceCnt database to ask whether the category has children. A
 * category with children gets an icon-font glyph in the indicator colour from the layout; one
 * without gets a select label in red. The ViewHolder keeps the inflated indicator colours so that
 * the first case can restore them on a row that an earlier bind turned red.
 */
package com.mivanix.wp.adp;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mivanix.wp.R;
import com.mivanix.wp.api.GetSetting;
import com.mivanix.wp.cntdb.ObjCats;
import com.mivanix.wp.cntdb.SqlSourceCnt;

import java.util.List;

public class AdpCat extends ArrayAdapter<ObjCats>
{

    Context context;

    List<ObjCats> lst ;

    LayoutInflater inflater;

    ViewHolder view;


    Typeface FontApp;
    /**
     * Loaded from the bundled font asset and used only for the has-children glyph.
     */
    Typeface Iconfont;




    public AdpCat(Context context, int resource, List<ObjCats> objects)
    {
        super(context, resource, objects);
        this.context=context;
        this.lst =objects;
        inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        GetSetting getSetting;
        getSetting = new GetSetting(context);
        FontApp= getSetting.getFontApp();
        // Typeface.createFromAsset throws if the asset cannot be found, so the failure shows at
        // construction rather than on a row.
        Iconfont= Typeface.createFromAsset(context.getAssets(), "font/fontawesome-webfont.ttf");

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if(convertView==null)
        {
            convertView=inflater.inflate(R.layout.list_cat,null);

            view=new ViewHolder();
            view.title=(TextView) convertView.findViewById(R.id.textView_cat_title);
            view.indicator=(TextView) convertView.findViewById(R.id.textView_indicator);
            // Captures the layout's indicator colours before any bind changes them; recycled rows
            // get these back instead of keeping the red of a previous item.
            view.arrow=view.indicator.getTextColors();
            view.title.setTypeface(FontApp);


            convertView.setTag(view);
        }
        else
        {
            view=(ViewHolder) convertView.getTag();
        }

        SqlSourceCnt db;
        //Check whether the category has children
        db = new SqlSourceCnt(context);
        // The database is opened and closed inside each getView call, so every bound row costs one
        // open, query and close.
        db.open();
        // The lookup is keyed by the category's term_taxonomy_id.
        boolean hasChild = db.HasChild(lst.get(position).getTerm_taxonomy_id());
        db.close();

        // Both branches set typeface, text and color, because a recycled row may last have been
        // bound through the other branch.
        if(hasChild){
            view.indicator.setTypeface(Iconfont);
            view.indicator.setText(context.getString(R.string.fa_angle_double_left));
            view.indicator.setTextColor(view.arrow);
        }else{
            view.indicator.setTypeface(FontApp);
            view.indicator.setText(R.string.select);
            view.indicator.setTextColor(context.getResources().getColor(R.color.fab_material_red_900));
        }

        view.title.setText(lst.get(position).getName());

        return convertView;
    }


    static class ViewHolder
    {
        TextView title;
        TextView indicator;
        /**
         * The indicator colours as inflated from the layout, reapplied to categories with
         * children.
         */
        ColorStateList arrow;
    }

}
