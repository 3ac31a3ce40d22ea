/*
 * Parses slider entries from the JSON array under "wp2app_slider" into Obj_Slider objects and
 * keeps them in array order, with no sorting. Each entry carries a title, a picture URL, an action
 * code and a value, and is read through plain getters.
 */
package com.mivanix.wp.appdb;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Obj_Slider {
    public String Title;
    public String Pic;
    public int action;
    public String Value;


    public static final String Slider = "wp2app_slider";
    public static final String Slider_Title = "title";
    public static final String Slider_Action = "action";
    public static final String Slider_Value = "value";
    public static final String Slider_Pic = "pic";

    /**
     * Codes for the action field. ActionShowGallery is 0, so an entry whose action is 0 matches
     * it.
     */
    public static final int Action_Product = 1;
    public static final int Action_Cat = 2;
    public static final int Action_Link = 3;
    public static final int ActionShowGallery = 0;
    public Obj_Slider(String Title, String Pic, int action, String Value) {
        this.Title = Title;
        this.Pic = Pic;
        this.action = action;
        this.Value = Value;
    }

    public String getTitle() {
        return Title;
    }
    public String getPic() {
        return Pic;
    }
    public int getAction() {
        return action;
    }
    public String getValue() {
        return Value;
    }

    /**
     * Unlike the main-page parser, this one reads action with getInt rather than parsing it from a
     * string.
     */
    public static List<Obj_Slider> GetSlider(String Result, Boolean sizescreen) {
        List<Obj_Slider> lst = new ArrayList<Obj_Slider>();
        try {
            JSONObject json = new JSONObject(Result);
            JSONArray jarry = json.getJSONArray(Slider);
            int i;
            // small screens show at most two items
            if (sizescreen) {
                i = jarry.length() > 2 ? 2 : jarry.length();
            } else {
                i = jarry.length();
            }
            for (int t = 0; t < i; t++) {
                JSONObject obj = jarry.getJSONObject(t);
                // The constructor takes its arguments as title, picture, action, value, which is
                // not the order of the JSON keys. In the picture URL, "localhost" is replaced by a
                // fixed host.
                lst.add(new Obj_Slider(obj.getString(Slider_Title),obj.getString(Slider_Pic).replace("localhost","192.168.1.13"),obj.getInt(Slider_Action), obj.getString(Slider_Value) ));
            }

        } catch (JSONException e) {
            // A JSON error ends the loop, and the entries built so far are returned.
            e.printStackTrace();
        }
        return lst;
    }
}
