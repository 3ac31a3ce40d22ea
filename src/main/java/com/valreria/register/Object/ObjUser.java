/*
 * Holds one customer record and converts it to and from JSON using the key constants declared
 * here. GetCustomer(String) reads a response whose "customer" object carries the fields and whose
 * optional top-level "meta" object is attached as-is. Username and password are not read from JSON
 * and come back empty. GetCustomer(ObjUser) writes the same fields back, leaving out username,
 * password and meta. Both conversions print JSONException and swallow it rather than throw.
 */
package com.valreria.register.Object;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ObjUser {
    /**
     * Both conversions read and write through these keys, so renaming one changes the JSON format
     * in both directions.
     */
    public static final String Costomer = "customer", Costomer_Id = "id", Costomer_First_Name = "first_name", Costomer_Last_Name = "last_name",
            Costomer_Phone = "phone", Costomer_Address = "address", Costomer_City = "city", Costomer_State = "state", Costomer_Postcode = "postcode",
            Costomer_Email = "email", Meta_Number_Sms = "_user_newmsg";
    public String First_Name, Last_Name, Username, Password, Phone, Address, City, State, Postcode, Email;
    public int Id;
    public JSONObject meta;

    public ObjUser(int Id, String First_Name, String Last_Name, String Username, String Password, String Phone, String Address, String City, String State, String Postcode, String Email) {
        this.Id = Id;
        this.First_Name = First_Name;
        this.Last_Name = Last_Name;
        this.Username = Username;
        this.Password = Password;
        this.Phone = Phone;
        this.Address = Address;
        this.City = City;
        this.State = State;
        this.Postcode = Postcode;
        this.Email = Email;
    }

    public ObjUser() {

    }

    public int GetId() {
        return Id;
    }

    public String GetFirst_Name() {
        return First_Name;
    }

    public String GetLast_Name() {
        return Last_Name;
    }

    public String GetUsername() {
        return Username;
    }

    public String GetPassword() {
        return Password;
    }

    public String GetPhone() {
        return Phone;
    }

    public String GetAddress() {
        return Address;
    }

    public String GetEmail() {
        return Email;
    }

    public String GetCity() {
        return City;
    }

    public String GetState() {
        return State;
    }

    public String GetPostcode() {
        return Postcode;
    }

    public JSONObject GetMeta() {
        return meta;
    }

    /**
     * Returns null when the text is not valid JSON or when any required customer field is missing,
     * because obj_costomer is assigned only after every get call succeeds. Email is optional: if
     * it is absent or JSON null, it stays "". Example: {"customer":{"id":5,...}} with no "meta"
     * gives an empty meta object, not null.
     */
    public static ObjUser GetCustomer(String StrJson) {
        ObjUser obj_costomer = null;
        String Email = "";
        JSONObject meta = new JSONObject(), json;
        try {
            json = new JSONObject(StrJson);
            if(!json.isNull("meta"))
                meta = json.getJSONObject("meta");
            json = json.getJSONObject(Costomer);
            if (!json.isNull(Costomer_Email))
                Email = json.getString(Costomer_Email);
            obj_costomer = new ObjUser(
                    json.getInt(Costomer_Id),
                    json.getString(Costomer_First_Name),
                    json.getString(Costomer_Last_Name),
                    "",
                    "",
                    json.getString(Costomer_Phone),
                    json.getString(Costomer_Address),
                    json.getString(Costomer_City),
                    json.getString(Costomer_State),
                    json.getString(Costomer_Postcode),
                    Email);
            // Set after construction because the constructor has no parameter for meta.
            obj_costomer.meta = meta;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj_costomer;
    }

    /**
     * Builds the update payload from the id and the contact fields. In org.json, putting a null
     * value removes the key, so a null field on obj is left out of the output rather than written
     * as null.
     */
    public static JSONObject GetCustomer(ObjUser obj) {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put(Costomer_Id, obj.GetId());
            json.put(Costomer_First_Name, obj.GetFirst_Name());
            json.put(Costomer_Last_Name, obj.GetLast_Name());
            json.put(Costomer_Phone, obj.GetPhone());
            json.put(Costomer_Address, obj.GetAddress());
            json.put(Costomer_City, obj.GetCity());
            json.put(Costomer_State, obj.GetState());
            json.put(Costomer_Postcode, obj.GetPostcode());
            json.put(Costomer_Email, obj.GetEmail());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("Place", "JsonUpdate:" + json.toString());
        return json;
    }
}
