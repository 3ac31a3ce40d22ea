/*
 * Parses the VIP plans list from a server response into Obj_Vip_Plans entries, each holding a
 * plan's id, time and price as strings.
 */
package com.valreria.register.Object;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Obj_Vip_Plans {
    public static String Vip_Plans = "vip_plans";
    public static String Vip_Plans_Uniqid = "uniqid";
    public static String Vip_Plans_Time = "time";
    public static String Vip_Plans_Price = "price";
    public String uniqid;
    public String time;
    public String price;

    public Obj_Vip_Plans(String uniqid, String time, String price) {
        this.uniqid = uniqid;
        this.time = time;
        this.price = price;
    }

    /**
     * Empty plan whose three values are empty strings rather than null.
     */
    public Obj_Vip_Plans() {
        uniqid = "";
        time = "";
        price = "";
    }

    public String Get_uniqid() {
        return uniqid;
    }

    public String Get_Time() {
        return time;
    }

    public String Get_Price() {
        return price;
    }

    /**
     * Reads the vip_plans array entry by entry. A parse error stops the loop and returns the plans
     * read before it, so if the third entry lacks price the list holds two. A malformed response
     * or a missing array gives an empty list.
     */
    public static List<Obj_Vip_Plans> GetConvert(String result) {
        List<Obj_Vip_Plans> lst = new ArrayList<>();
        JSONObject json = null;
        try {
            json = new JSONObject(result);
            JSONArray jarray = json.getJSONArray(Vip_Plans);
            for (int i = 0; i < jarray.length(); i++) {
                json = jarray.getJSONObject(i);
                lst.add(new Obj_Vip_Plans(json.getString(Vip_Plans_Uniqid), json.getString(Vip_Plans_Time), json.getString(Vip_Plans_Price)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return lst;
    }
}
