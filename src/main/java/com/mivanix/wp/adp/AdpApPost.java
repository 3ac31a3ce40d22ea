/*
 * Binds a list of ObjAppPost items to rows with a title and an icon for a list widget. The
 * kindList value given to the constructor fixes one of two row layouts for the whole adapter.
 * getView inflates a row only when no recycled view is passed in, and keeps the looked-up child
 * views in a ViewHolder stored as the row's tag. On every call it rebinds the title, then either
 * loads the icon with Picasso or clears it.
 */
package com.mivanix.wp.adp;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivanix.wp.R;
import com.mivanix.wp.api.GetSetting;
import com.mivanix.wp.cntdb.ObjAppPost;
import com.mivanix.wp.cntdb.ObjPost;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AdpApPost extends ArrayAdapter<ObjAppPost>
{
    /**
     * A value of 1 selects list_appost_right and its right-menu text colour; any other value
     * selects list_appost_left and the left-menu colour.
     */
    int typeList;

    Context context;

    List<ObjAppPost> lst ;

    LayoutInflater inflater;

    ViewHolder view;


    /**
     * Read once from GetSetting in the constructor and applied to each newly inflated title.
     */
    Typeface FontApp;
    GetSetting getSetting;

    public AdpApPost(Context context, int resource, List<ObjAppPost> objects,int kindList)
    {
        super(context, resource, objects);
        this.context=context;
        this.lst =objects;
        this.typeList=kindList;
        inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        getSetting = new GetSetting(context);

        FontApp= getSetting.getFontApp();

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Colour and typeface are set only at inflation because they do not vary by position, and
        // recycled rows keep them.
        if(convertView==null)
        {
            if(typeList==1){
            convertView=inflater.inflate(R.layout.list_appost_right,null);

            view=new ViewHolder();

            view.title=(TextView) convertView.findViewById(R.id.textView_title_appost_right);
                view.icon=(ImageView) convertView.findViewById(R.id.imageView_icon_appost_right);
                // Color.parseColor throws IllegalArgumentException if the setting string is not a
                // colour format it accepts.
                view.title.setTextColor(Color.parseColor(getSetting.get_CLR_MNU_RIGHT_TXT()));

            }
            else {
                convertView=inflater.inflate(R.layout.list_appost_left,null);

                view=new ViewHolder();

                view.title=(TextView) convertView.findViewById(R.id.textView_title_appost_left);

                view.icon=(ImageView) convertView.findViewById(R.id.imageView_icon_appost_left);
                view.title.setTextColor(Color.parseColor(getSetting.get_CLR_MNU_LEFT_TXT()));

            }

            view.title.setTypeface(FontApp);


            convertView.setTag(view);
        }
        else
        {
            // Reuses the holder stored at inflation, so findViewById runs once per row view rather
            // than once per bind.
            view=(ViewHolder) convertView.getTag();
        }

        view.title.setText(lst.get(position).getPost_title());
        String indexImg;

        indexImg=lst.get(position).getPostIcon();
        try {
            // A non-empty icon string is URL-encoded and loaded; an empty one takes the clearing
            // branch.
            if (!indexImg.equals("")) {
                Picasso.with(context)
                        .load(ObjPost.Encode_Url(indexImg))
                        .into(view.icon);

            } else {
                // Cancelling before clearing stops a load started for an earlier position of this
                // recycled row from finishing later and painting its icon here.
                Picasso.with(context).cancelRequest(view.icon);
                view.icon.setImageDrawable(null);
            }
        }
        catch (Exception er)
        {

        }

        return convertView;
    }


    /**
     * Caches a row's two child views so rebinding avoids repeated lookups.
     */
    static class ViewHolder
    {
        TextView title;
        ImageView icon;
    }

}
