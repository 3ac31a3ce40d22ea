/*
 * Wraps one user record from a response as two JSON objects. Meta holds free-form fields that
 * callers read, add and remove by name; customer holds the account data, including the id. The
 * constructor falls back to empty objects when either part is missing, so the getters return "" or
 * 0 instead of failing. GetCustomers builds one instance per array element.
 */
package com.valreria.register.Object;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Obj_RegisterUser {
    public static final String USER_LOGIN = "user_login", Email = "email", Phone = "phone",
            City = "city", State = "state", Postcode = "postcode", Address = "address",
            First_Name = "first_name", Last_Name = "last_name", UploadPic = "uploadpic";
    JSONObject Meta;
    // empty until read, so a user without "customer" and "info_user" reads as one without an id
    JSONObject Customer = new JSONObject();
    private int Id_User;

    public Obj_RegisterUser(JSONObject jsonObject) {
        try {
            Meta = jsonObject.getJSONObject("meta");
        } catch (JSONException e) {
            e.printStackTrace();
            Meta = new JSONObject();
        }
        try {
            if (!jsonObject.isNull("customer"))
                Customer = jsonObject.getJSONObject("customer");
            // Read after "customer", so when both keys are present, "info_user" wins.
            if (!jsonObject.isNull("info_user"))
                Customer = jsonObject.getJSONObject("info_user");
            // If the id is missing or not an int, Customer is reset to empty and Id_User stays 0,
            // which discards an object that did load.
            Id_User = Customer.getInt("id");
        } catch (JSONException e) {
            Customer = new JSONObject();
            e.printStackTrace();
        }

    }

    public Obj_RegisterUser() {
        Meta = new JSONObject();
        Customer = new JSONObject();
    }

    public JSONObject Get_Meta() {
        return Meta;
    }

    public int Get_Id() {
        return Id_User;
    }

    public void Put(String Name, Object Value) {
        try {
            Meta.put(Name, Value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void Remove(String Name) {
        Meta.remove(Name);
    }

    /**
     * Returns "" for an absent or JSON-null key; other values come back in string form, for
     * example 5 as "5".
     */
    public String GetString(String Name) {
        String s = "";
        try {
            if (!Meta.isNull(Name)) {
                s = Meta.getString(Name);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return s;

    }

    /**
     * Same lookup and fallback as GetString, but against the customer object.
     */
    public String GetCustomer(String name) {
        String s = "";
        try {
            if (!Customer.isNull(name)) {
                s = Customer.getString(name);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return s;

    }

    /**
     * An element that is not an object is skipped. Missing inner parts do not cause an entry to be
     * skipped, because the constructor handles them.
     */
    public static List<Obj_RegisterUser> GetCustomers(JSONArray array) {
        List<Obj_RegisterUser> lst = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            try {
                lst.add(new Obj_RegisterUser(array.getJSONObject(i)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return lst;
    }
}
