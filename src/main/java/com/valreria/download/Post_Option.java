/*
 * Holds post sale options, either parsed from a JSON settings string, keeping only its meta_sale
 * object, or built directly from vip, single, price and label strings.
 */
package com.valreria.download;

import org.json.JSONObject;

public class Post_Option {
    public static String POST_OPTION = "valreria_post_option";
    public static String META_SALE = "meta_sale";
    public static String META_SALE_VIP = "vip";
    public static String META_SALE_SINGLE = "single";
    public static String META_SALE_PRICE = "price";
    JSONObject Json_SALE = new JSONObject();
    public String vip;
    public String single;
    public String price;
    public String label;

    /**
     * If the string is not valid JSON or lacks meta_sale, Json_SALE stays the empty object it was
     * initialised with. The other constructor also leaves it empty.
     */
    public Post_Option(String setting) {
        try {
            JSONObject META = new JSONObject(setting);
            Json_SALE = META.getJSONObject(META_SALE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Post_Option(String vip, String single, String price, String lable) {
        this.vip = vip;
        this.single = single;
        this.price = price;
        this.label = lable;
    }

    public JSONObject GetMetaSale() {
        return this.Json_SALE;

    }

}
