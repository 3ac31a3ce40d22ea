/*
 * Builds the server URLs and request payloads for account, registration, upload and payment calls,
 * all rooted at ModuleJson.baseUrl as returned by Parse.stringTransform. Some links carry their
 * data in an "in" query parameter as URL-encoded JSON. Others are bare endpoints whose data goes
 * separately, as a list holding one "in" name-value pair with JSON text, or as a JSON string for
 * the payment calls. The key constants are shared between the URL builders and the payloads they
 * fill.
 */
package com.valreria.register.Api;

import android.graphics.Bitmap;
import android.util.Log;

import com.mivanix.wp.api.ModuleJson;
import com.mivanix.wp.api.Parse;
import com.valreria.register.Act.Act_CoustomRegister;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LinkMaker {
    public static final String Forget = "hami_forget";
    public static final String Forget_UserName = "user_name";
    public static final String ChangePass = "hami_changepass";
    public static final String ChangePass_UserName = "user_name";
    public static final String ChangePass_OldPass = "old_pass";
    public static final String ChangePass_NewPass = "new_pass";
    /**
     * These two are not final, so any code can reassign them and change the upload URL and the
     * JSON key of the image.
     */
    public static String Post_SendPic = "valreria_upload_base64";
    public static String Post_SendPic_Image = "base";

    /**
     * For example, UserName ali yields a payload starting {"user_name":"ali", which EncodeQuery
     * turns into %7B%22user_name%22%3A%22ali%22 before it is appended after
     * "?hami_changepass&in=". The action name stands as a query key with no value.
     */
    public static String getChengePassLink(String UserName, String OldPass, String newPass) {
        // values are quoted as JSON strings so quotes in them cannot break the payload, and the
        // payload is URL-encoded so '&', '#', '%' or spaces in them cannot break the query
        String Url = Parse.stringTransform(ModuleJson.baseUrl)
                + "?" + ChangePass + "&in=" + EncodeQuery("{\"" + ChangePass_UserName + "\":" + JSONObject.quote(UserName) +
                ",\"" + ChangePass_OldPass + "\":" + JSONObject.quote(OldPass) + ",\""
                + ChangePass_NewPass + "\":" + JSONObject.quote(newPass) + "}");
        return Url;

    }

    /**
     * A query value in its URL-encoded form (UTF-8); a space is written "%20", which every
     * decoder reads as a space.
     */
    static String EncodeQuery(String value) {
        try {
            // URLEncoder writes a space as '+' and a literal '+' as %2B, so this replace only
            // touches spaces. For example, "a b+c" becomes "a+b%2Bc", then "a%20b%2Bc".
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // UTF-8 is a charset every Java platform must support, so this branch would return the
            // raw, unencoded value.
            return value;
        }
    }
    /**
     * This and the next two links are bare paths with no query; their data goes with the request
     * built elsewhere.
     */
    public static String GetPayment_Link(){
        String Url = Parse.stringTransform(ModuleJson.baseUrl)
                + "/valreria/meta_sale_pay";

        return Url;
    }

    public static String getmeta_salesettingLink(){
        String Url = Parse.stringTransform(ModuleJson.baseUrl)
                + "/valreria/meta_sale_setting";
        return Url;
    }
    public static String getSale_UinfoLink(){
        String Url = Parse.stringTransform(ModuleJson.baseUrl)
                + "/valreria/meta_sale_uinfo";
        return Url;
    }

    public static String getForgetPassLink(String UserName) {
        String Url = Parse.stringTransform(ModuleJson.baseUrl)
                + "?" + Forget + "&in=" + EncodeQuery("{\"" + Forget_UserName + "\":" + JSONObject.quote(UserName) + "}");
        return Url;
    }

    public static String Link_GET_ForgetPass_TELL(String username) {
        JSONObject json = new JSONObject();
        try {
            // org.json escapes the value itself here. A null username removes the key, so the
            // payload becomes {}.
            json.put("username", username);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String Url = Parse.stringTransform(ModuleJson.baseUrl)
                + "/valreria/generate_password?in=" + EncodeQuery(json.toString());
        return Url;
    }


    /**
     * Bare endpoint; its mobile number comes from ValuePair_GET_VerifySms.
     */
    public static String Link_GET_VerifySms() {
        String Url = Parse.stringTransform(ModuleJson.baseUrl)
                + "/valreria/register_sms";
        return Url;

    }

    /**
     * The form links below are plain paths with nothing appended.
     */
    public static String GetOrder_Form() {
        String url = Parse.stringTransform(ModuleJson.baseUrl) + "/valreria/get_order_form";
        return url;
    }

    public static String GetRegister_Form() {
        String url = Parse.stringTransform(ModuleJson.baseUrl) + "/valreria/get_register_form";
        return url;
    }

    public static String Link_GET_Customer() {
        String Url = Parse.stringTransform(ModuleJson.baseUrl)
                + "/valreria/login_register_form";
        return Url;
    }

    public static String Link_POST_Customer() {
        String Url = Parse.stringTransform(ModuleJson.baseUrl)
                + "/valreria/register";
        return Url;

    }

    public static String Link_PUT_Customer() {
        String Url = Parse.stringTransform(ModuleJson.baseUrl)
                + "/valreria/user_edit";
        return Url;

    }

    public static String Link_PostSendPic() {
        // The exact URL that is returned is logged first. The action key follows "/wp1/?" with no
        // value.
        Log.i("place", "url<>" + Parse.stringTransform(ModuleJson.baseUrl)
                + "/wp1/?" + Post_SendPic);
        return Parse.stringTransform(ModuleJson.baseUrl)
                + "/wp1/?" + Post_SendPic;

    }

    public static String Link_PostFilterUser() {

        return Parse.stringTransform(ModuleJson.baseUrl)
                + "/wp1/?valreria_filter_user";
    }

    /**
     * The filter, page and count are wrapped in one object. For example, page 2 and count 20 give
     * in={"user_meta":{...},"page":2,"count":20}.
     */
    public static ArrayList<NameValuePair> ValuePair_FilterUser(JSONObject json, int page, int count) {
        JSONObject object = new JSONObject();
        try {
            object.put("user_meta", json);
            object.put("page", page);
            object.put("count", count);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("in", object.toString()));

        return nameValuePairs;
    }


    public static ArrayList<NameValuePair> ValuePair_PostSendPic(Bitmap pic) {


        JSONObject obj = null;
        try {
            obj = new JSONObject();
            // putOpt skips a null value, so if BitmapToString returns null the payload is {}. obj
            // is created before this call, so obj.toString() below has an object to work on.
            obj.putOpt(Post_SendPic_Image, Act_CoustomRegister.BitmapToString(pic));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This logs the whole payload, including the full image string.
        Log.i("place", "in<>" + obj.toString());
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("in", obj.toString()));

        return nameValuePairs;
    }


    public static ArrayList<NameValuePair> ValuePair_POST_Sale_Uinfo(String username) {
        JSONObject json = new JSONObject();
        try {
            json.put("username", username);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("in", json.toString()));

        return nameValuePairs;
    }

    /**
     * Only String and JSONArray values are copied; numbers, booleans and nested objects are
     * dropped. Each value is URL-encoded inside the JSON, so "a b" is sent as "a+b", because no
     * %20 replace is done here. A JSONException ends the loop and keeps the keys copied so far.
     */
    public static ArrayList<NameValuePair> ValuePair_POST_customer_cf(JSONObject meta) {
        JSONObject jsonparam = new JSONObject();
        try {
            Iterator<?> keys = meta.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                // check-box fields hold a JSONArray; it goes as its JSON text, like the others
                if (meta.get(key) instanceof String || meta.get(key) instanceof JSONArray) {
                    try {
                        // For a JSONArray, getString returns its JSON text, which is then
                        // URL-encoded like any other value.
                        jsonparam.put(key, URLEncoder.encode(meta.getString(key), "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("in", jsonparam.toString()));

        return nameValuePairs;
    }

    /**
     * The meta values are copied as in ValuePair_POST_customer_cf, then the user id and password
     * are added.
     */
    public static ArrayList<NameValuePair> ValuePair_PUT_customer_cf(String UserID, String Password, JSONObject meta) {
        JSONObject jsonparam = new JSONObject();
        try {
            Iterator<?> keys = meta.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                // check-box fields hold a JSONArray; it goes as its JSON text, like the others
                if (meta.get(key) instanceof String || meta.get(key) instanceof JSONArray) {
                    try {
                        jsonparam.put(key, URLEncoder.encode(meta.getString(key), "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // These are put after the meta loop, so they overwrite any meta keys named ID or
            // user_pass. They are not URL-encoded.
            jsonparam.put("ID",UserID);
            jsonparam.put("user_pass",Password);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("in", jsonparam.toString()));


        return nameValuePairs;
    }

    /**
     * The login values are put as they are, without URL-encoding, unlike the customer meta fields.
     */
    public static ArrayList<NameValuePair> ValuePair_GET_customer_cf(String User, String Password) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("user_name", User);
            obj.put("password", Password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("in", obj.toString()));

        return nameValuePairs;
    }


    public static ArrayList<NameValuePair> ValuePair_GET_VerifySms(String mobile) {


        JSONObject obj = null;
        try {
            obj = new JSONObject();
            // The number is stored as given, under the key mobile.
            obj.put("mobile",mobile);

        } catch (Exception e) {
            e.printStackTrace();
        }

        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("in", obj.toString()));


        return nameValuePairs;
    }



    /**
     * Unlike the other ValuePair methods, this returns the JSON text itself and leaves it to the
     * caller to send. For example, it yields
     * {"gateway":...,"username":...,"type":...,"subscript_id":...}.
     */
    public static String ValuePair_Getpayment_Vip(String gateway,String username,
                                                  String type,String subscript_id) {


        JSONObject obj = new JSONObject();
        try {
            obj.put("gateway", gateway);
            obj.put("username", username);
            obj.put("type", type);
            obj.put("subscript_id", subscript_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj.toString();
    }
    /**
     * This follows the same pattern as ValuePair_Getpayment_Vip, but carries post and meta_key in
     * place of subscript_id.
     */
    public static String ValuePair_GetPayment_Single(String gateway, String username, String type,
                                                     String post,String meta_key) {


        JSONObject obj = new JSONObject();
        try {
            obj.put("gateway", gateway);
            obj.put("username", username);
            obj.put("type", type);
            obj.put("post", post);
            obj.put("meta_key", meta_key);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj.toString();
    }

}
