/*
 * Reads the "payments_methods" object of a response into a list of Obj_Payment, one entry per key,
 * with the key itself used as the method name. Each entry is parsed in its own try block. An entry
 * missing active, merchant_code, label or icon is dropped silently, while the other entries still
 * load. If the text is not JSON or has no payments_methods object, the result is an empty list.
 */
package com.valreria.register.Object;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Obj_Payment {
    public String name, merchant_code, label, icon;
    /**
     * Read with getInt, so a numeric string such as "1" parses, but a value that is not a number
     * drops the whole entry.
     */
    public int active;
    public static String PAY_METHOD = "payments_methods",
            PAY_METHOD_ACTIVE = "active", PAY_METHOD_MCODE = "merchant_code",
            PAY_METHOD_LABEL = "label", PAY_METHOD_ICON = "icon";

    public Obj_Payment(String name, int active, String merchant_code, String label, String icon) {
        this.name = name;
        this.active = active;
        this.merchant_code = merchant_code;
        this.label = label;
        this.icon = icon;
    }

    public String Get_NameMethod() {
        return name;
    }

    public int Get_Active() {
        return active;
    }

    public String Get_Merchant_Code() {
        return merchant_code;
    }

    public String Get_Label() {
        return label;
    }

    public String Get_Icon() {
        return icon;
    }

    public static List<Obj_Payment> GetConvert(String result) {
        List<Obj_Payment> lst = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(result);
            json = json.getJSONObject(PAY_METHOD);
            JSONObject value;
            String key;
            Iterator<String> iter = json.keys();
            while (iter.hasNext()) {
                key = iter.next();
                try {
                    // A value that is not a JSON object also lands in the inner catch and is
                    // skipped.
                    value = json.getJSONObject(key);
                    lst.add(new Obj_Payment(key, value.getInt(PAY_METHOD_ACTIVE), value.getString(PAY_METHOD_MCODE),
                            value.getString(PAY_METHOD_LABEL), value.getString(PAY_METHOD_ICON)));
                } catch (JSONException e) {
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return lst;
    }

}
