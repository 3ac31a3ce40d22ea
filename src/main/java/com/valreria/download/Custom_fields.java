/*
 * Holds one custom field entry (value, label, meta key, meta type and display type) and converts
 * it to and from JSON, using the string constants as keys. The three static Get_Convert overloads
 * are chosen by argument type: JSONObject to entry, entry to JSONObject, and JSONArray to a list
 * of entries. The array version reuses the single-object reader for each element.
 */
package com.valreria.download;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Custom_fields {
    /**
     * The _VALUE through _DISPLAY_TYPE constants are the keys both converters use; the remaining
     * constants are not referenced in this class.
     */
    public static String Custom_fields = "Custom_fields";
    public static String Action_MetaKey_Title = "text";
    public static String Action_MetaKey_Music = "music";
    public static String Action_MetaKey_Video = "video";
    public static String Action_MetaKey_Link = "link";
    public static String Action_MetaKey_File = "file";
    public static String Action_MetaKey_Picture = "image";
    public static String _VALUE = "value";
    public static String _LABEL = "label";
    public static String _META_KAY = "meta_key";
    public static String _META_TYPE = "meta_type";
    public static String _DISPLAY_TYPE = "display_type";

    public String value, label, meta_key, meta_type, display_type;

    public Custom_fields(String value, String label, String meta_key, String meta_type, String display_type) {
        this.value = value;
        this.label = label;
        this.meta_key = meta_key;
        this.meta_type = meta_type;
        this.display_type = display_type;
    }

    /**
     * Every field starts as "", so a key absent from the JSON leaves a non-null empty value.
     */
    public Custom_fields() {
        value = "";
        label = "";
        meta_key = "";
        meta_type = "";
        display_type = "";
    }

    public String Get_Value() {
        return this.value;
    }

    public String Get_Label() {
        return this.label;
    }

    public String Get_Meta_Key() {
        return this.meta_key;
    }

    public String Get_Meta_Type() { return this.meta_type; }

    public static Custom_fields Get_Convert(JSONObject json) {

        Custom_fields obj = new Custom_fields();
        // Each key is read in its own try, so a missing key only leaves that one field at its
        // default while the other keys are still read.
        try {
            obj.value = json.getString(_VALUE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            obj.label = json.getString(_LABEL);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            obj.display_type = json.getString(_DISPLAY_TYPE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            obj.meta_type = json.getString(_META_TYPE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            obj.meta_key = json.getString(_META_KAY);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return obj;
    }

    public static JSONObject Get_Convert(Custom_fields obj) {

        JSONObject json = new JSONObject();
        try {
            // Writes the same keys the reader expects, so non-null field values survive a round
            // trip through both converters.
            json.put(_VALUE, obj.value);
            json.put(_LABEL, obj.label);
            json.put(_DISPLAY_TYPE, obj.display_type);
            json.put(_META_TYPE, obj.meta_type);
            json.put(_META_KAY, obj.meta_key);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return json;
    }

    public String Get_Display_Type() {
        return this.display_type;
    }

    public static List<Custom_fields> Get_Convert(JSONArray jarray) {
        List<Custom_fields> lst = new ArrayList<Custom_fields>();
        // An element that is not a JSON object is logged and skipped, so the returned list can be
        // shorter than the array.
        for (int i = 0; i < jarray.length(); i++) {
            try {
                lst.add(Get_Convert(jarray.getJSONObject(i)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return lst;
    }

}
