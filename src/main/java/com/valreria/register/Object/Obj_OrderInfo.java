/*
 * Parses an orders response into a VIP time value and the raw "orders" array. It also defines
 * Order, a flat payment record with JSON conversion in both directions. The two outer fields are
 * read in separate try blocks, so a missing vip_time leaves 0 while the orders can still load, and
 * a missing orders array leaves null. The array from GetOrders() can be passed to
 * Order.GetConvert(JSONArray) to build a list, which IsSingle then searches for a paid meta_key.
 */
package com.valreria.register.Object;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Obj_OrderInfo {
    public static final String _ORDERS = "orders", _VIP_TIME = "vip_time";
    /**
     * Kept as raw JSON; it is converted to Order objects only when a caller passes it to
     * Order.GetConvert.
     */
    private JSONArray Order;
    /**
     * Stays 0 when vip_time is absent or cannot be read as an int.
     */
    private int vip_time;

    public Obj_OrderInfo(JSONObject jsonObject) {
        try {
            vip_time = jsonObject.getInt(_VIP_TIME);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            Order = jsonObject.getJSONArray(_ORDERS);
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    public int Get_Vip_Time() {
        return vip_time;
    }

    public JSONArray GetOrders() {
        return Order;
    }


    public static class Order {
        /**
         * The paid flag is stored under the JSON key "payed", while the Java field is named paid.
         */
        public static String _USERID = "userid", _GATEWAY = "gateway", _TYPE = "type", _META_KEY = "meta_key", _Title = "title",
                _SUBSCRIPT_ID = "subscript_id", _PAID = "payed",
                _PAYMENT_TOKEN = "payment_token", _PAYMENT_TIME = "payment_time",
                _DESCRIPTION = "description";
        String userid, gateway, type, meta_key, subscript_id, payment_token, payment_time, description, Title;
        int paid;

        public Order(String userid, String Title, String gateway, String type, String meta_key, String subscript_id,
                     String payment_token, String payment_time, String description, int Paid) {
            this.userid = userid;
            this.gateway = gateway;
            this.type = type;
            this.meta_key = meta_key;
            this.subscript_id = subscript_id;
            this.payment_token = payment_token;
            this.payment_time = payment_time;
            this.paid = Paid;
            this.description = description;
            this.Title = Title;
        }

        /**
         * Starts every field at "" or 0, so GetConvert(JSONObject) leaves blanks instead of nulls
         * for any field it fails to read.
         */
        public Order() {
            userid = "";
            gateway = "";
            type = "";
            meta_key = "";
            subscript_id = "";
            payment_token = "";
            payment_time = "";
            description = "";
            paid = 0;
            Title = "";
        }

        public String Get_userid() {
            return userid;
        }

        public String Get_gateway() {
            return gateway;
        }

        public String Get_type() {
            return type;
        }

        public String Get_Title() {
            return Title;
        }

        public String Get_meta_key() {
            return meta_key;
        }

        public String Get_subscript_id() {
            return subscript_id;
        }

        public String Get_payment_token() {
            return payment_token;
        }

        public String Get_payment_time() {
            return payment_time;
        }

        public String Get_description() {
            return description;
        }

        public int Get_Paid() {
            return paid;
        }

        /**
         * Writes every field, including paid as an int, under the same keys GetConvert(JSONObject)
         * reads back.
         */
        public static JSONObject GetConvert(Order obj) {
            JSONObject json = new JSONObject();
            try {
                json.put(_USERID, obj.userid);
                json.put(_GATEWAY, obj.gateway);
                json.put(_TYPE, obj.type);
                json.put(_META_KEY, obj.meta_key);
                json.put(_Title, obj.Title);
                json.put(_SUBSCRIPT_ID, obj.subscript_id);
                json.put(_PAYMENT_TOKEN, obj.payment_token);
                json.put(_PAYMENT_TIME, obj.payment_time);
                json.put(_DESCRIPTION, obj.description);
                json.put(_PAID, obj.paid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }

        /**
         * Reads the fields in order inside one try block, so the first missing key stops the
         * reading. Fields before it keep their parsed values, and later ones keep the default ""
         * or 0. Example: an object that lacks "title" keeps userid, gateway, type and meta_key,
         * while Title, subscript_id and the rest stay "" and paid stays 0.
         */
        public static Order GetConvert(JSONObject json) {
            Order obj = new Order();
            try {
                obj.userid = json.getString(_USERID);
                obj.gateway = json.getString(_GATEWAY);
                obj.type = json.getString(_TYPE);
                obj.meta_key = json.getString(_META_KEY);
                obj.Title = json.getString(_Title);
                obj.subscript_id = json.getString(_SUBSCRIPT_ID);
                obj.payment_token = json.getString(_PAYMENT_TOKEN);
                obj.payment_time = json.getString(_PAYMENT_TIME);
                obj.description = json.getString(_DESCRIPTION);
                obj.paid = json.getInt(_PAID);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return obj;
        }

        /**
         * One try block wraps the whole loop, so an element that is not an object ends the list
         * there, and the elements before it are kept. An empty array yields an empty list.
         */
        public static List<Order> GetConvert(JSONArray array) {
            List<Order> lst = new ArrayList<Order>();
            try {
                for (int i = 0; i < array.length(); i++) {
                    lst.add(GetConvert(array.getJSONObject(i)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return lst;
        }

        /**
         * Returns true at the first order whose meta_key equals the argument and whose paid value
         * is exactly 1; a paid value of 0 or 2 does not count. An empty list or a null meta_key
         * argument returns false.
         */
        public static Boolean IsSingle(List<Order> lst, String meta_key) {
            Boolean b = false;
            for (Order obj : lst) {
                if (obj.meta_key.equals(meta_key) && obj.Get_Paid() == 1) {
                    b = true;
                    break;
                }
            }
            return b;
        }
    }
}
