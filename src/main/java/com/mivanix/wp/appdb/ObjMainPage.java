/*
 * Turns a JSON response into a list of main-page entries and orders them. GetMainPage reads the
 * array under the "wp2app_mainpage" key and builds one ObjMainPage per element from its fields. It
 * then sorts the list with compareTo, so entries come out in ascending Order. A JSON error stops
 * parsing, but the entries built before it are still sorted and returned.
 */
package com.mivanix.wp.appdb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ObjMainPage implements Comparable<ObjMainPage> {
    public static final String Main_Page = "wp2app_mainpage";
    public static final String Main_Page_Title = "title";
    public static final String Main_Page_Type = "type";
    public static final String Main_Page_Value = "value";
    public static final String Main_Page_Action = "action";
    public static final String Main_Page_Pic = "pic";
    public static final String Main_Page_Order = "order";
    /**
     * Codes for the action field. The Type_ codes below are ints, but the Type field itself holds
     * a string.
     */
    public static final int Action_Post = 1;
    public static final int Action_Cat = 2;
    public static final int Action_Link = 3;
    public static final int Type_Banner = 1;
    public static final int Type_FureBanner = 4;
    public static final int Type_Horizontal = 5;
    public static final int Type_Vertical = 6;


    public String title;
    public int action;
    public String Pic;
    public String Type;
    public String Value;
    public int Order;

    public ObjMainPage(String title, String Type, String Value, int action,
                       String Pic, int Order) {
        this.title = title;
        this.Type = Type;
        this.Value = Value;
        this.action = action;
        this.Pic = Pic;
        this.Order = Order;
    }

    public String GetTitle() {
        return this.title;
    }

    public String GetType() {
        return this.Type;
    }

    public String GetValue() {
        return this.Value;
    }

    public int GetAction() {
        return this.action;
    }

    public String GetPic() {
        return this.Pic;
    }

    public int GetOrder() {
        return this.Order;
    }


    /**
     * When sizescreen is true, only the first two array elements are read, so a five-element array
     * yields two entries, sorted between themselves. Passing a null sizescreen throws
     * NullPointerException when it is unboxed.
     */
    public static List<ObjMainPage> GetMainPage(String Result, Boolean sizescreen) {
        List<ObjMainPage> lst = new ArrayList<ObjMainPage>();
        try {
            JSONObject json = new JSONObject(Result);
            JSONArray jarry = json.getJSONArray(Main_Page);
            int i;
            // small screens show at most two items
            if (sizescreen) {
                i = jarry.length() > 2 ? 2 : jarry.length();
            } else {
                i = jarry.length();
            }
            for (int t = 0; t < i; t++) {
                JSONObject obj = jarry.getJSONObject(t);
                // Action and order arrive as strings and go through Integer.parseInt. A
                // non-numeric value throws NumberFormatException, which the JSONException catch
                // does not handle. Every "localhost" in the picture URL is replaced by a fixed
                // host before the entry is stored.
                lst.add(new ObjMainPage(obj.getString(Main_Page_Title),
                        obj.getString(Main_Page_Type),
                        obj.getString(Main_Page_Value),
                        Integer.parseInt(obj.getString(Main_Page_Action)),
                        obj.getString(Main_Page_Pic).replace("localhost", "192.168.1.13"),
                        Integer.parseInt(obj.getString(Main_Page_Order))));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sorting happens after the try block, so a list cut short by a failed parse is also
        // ordered.
        Collections.sort(lst);
        return lst;
    }

    /**
     * Compares by Order alone, so 3 against 7 gives -1 and equal Orders give 0. Because
     * Collections.sort is stable, entries with equal Order keep their array order.
     */
    @Override
    public int compareTo(ObjMainPage f) {
        int otherOrder = f.GetOrder();
        if (this.GetOrder() > otherOrder) {
            return 1;
        } else if (this.GetOrder() < otherOrder) {
            return -1;
        } else {
            return 0;
        }
    }
}
