/*
 * Describes one field of a configurable order form and converts it to and from JSON. The field
 * data covers a title, name, default, string flags, a numeric position, option values, a relation
 * and a type. Get_OrderForm turns the form's array into a list, and any entry missing a key
 * becomes null in that list. Comparable sorts entries by their numeric order. GetValueList
 * flattens a field's values array into strings.
 */
package com.valreria.register.Object;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Obj_Orderform implements Comparable<Obj_Orderform> {

    public static final String ORDER_FORM = "order_form", ORDER_FORM_TITLE = "title", ORDER_FORM_NAME = "name", ORDER_FORM_VALUES = "values",
            ORDER_FORM_DEFAULT = "default", ORDER_FORM_REQUIRED = "required", ORDER_FORM_DISPLAY = "display",
            ORDER_FORM_ACTIVE = "active", ORDER_FORM_ORDER = "order", ORDER_FORM_RELATION = "relation", ORDER_FORM_TYPE = "type";
    /**
     * Callers compare GetType() against these values exactly as spelled, including "chack_box".
     */
    public static final String TYPE_TEXT = "text", TYPE_PARAGRAPH = "paragraph", TYPE_LIST = "list",
            TYPE_CHACKBOX = "chack_box", TYPE_RADIOBUTTON = "radio_button",TYPE_MAP="map";

    public static final String META_COUNTRY = "country", META_STATE = "state";
    public static final String META_COUNTRY_DEFULT = "IR";

    /**
     * Required, Active and Display are kept as the strings received, not as booleans, so callers
     * must compare their text.
     */
    String Title, Name, Default, Required, Active, Display;
    int Order;
    JSONArray Values;
    String Relation, Type;

    public Obj_Orderform(String Title, String Name, String Default, String Required, String Active, String Display, int Order,
                         JSONArray Values, String Relation, String Type) {
        this.Title = Title;
        this.Name = Name;
        this.Default = Default;
        this.Required = Required;
        this.Active = Active;
        this.Display = Display;
        this.Order = Order;
        this.Values = Values;
        this.Relation = Relation;
        this.Type = Type;
    }

    public String GetTitle() {
        return Title;
    }

    public String GetName() {
        return Name;
    }

    public String GetDefault() {
        return Default;
    }

    public String GetRequired() {
        return Required;
    }

    public String GetActive() {
        return Active;
    }

    public int GetOrder() {
        return Order;
    }

    public String GetDisplay() {
        return Display;
    }

    public JSONArray GetValues() {
        return Values;
    }

    public String GetRelation() {
        return Relation;
    }

    /**
     * This is the only getter that guards against null; it returns "" so that callers can compare
     * the type with equals without a null check.
     */
    public String GetType() {
        return Type == null ? "" : Type;
    }

    /**
     * Every key is required: if any one is missing, or "values" is not an array, the result is
     * null rather than a partial object.
     */
    public static Obj_Orderform GetConvert(JSONObject obj) {
        Obj_Orderform obj_f = null;
        try {
            obj_f = new Obj_Orderform(
                    obj.getString(ORDER_FORM_TITLE),
                    obj.getString(ORDER_FORM_NAME),
                    obj.getString(ORDER_FORM_DEFAULT),
                    obj.getString(ORDER_FORM_REQUIRED),
                    obj.getString(ORDER_FORM_ACTIVE),
                    obj.getString(ORDER_FORM_DISPLAY),
                    obj.getInt(ORDER_FORM_ORDER),
                    obj.getJSONArray(ORDER_FORM_VALUES),
                    obj.getString(ORDER_FORM_RELATION),
                    obj.getString(ORDER_FORM_TYPE)
            );
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj_f;
    }

    /**
     * Writes through the getters, so a null Type is written as "".
     */
    public static JSONObject GetConvert(Obj_Orderform obj_f) {
        JSONObject obj = new JSONObject();
        try {
            obj.put(ORDER_FORM_TITLE, obj_f.GetTitle());
            obj.put(ORDER_FORM_NAME, obj_f.GetName());
            obj.put(ORDER_FORM_DEFAULT, obj_f.GetDefault());
            obj.put(ORDER_FORM_REQUIRED, obj_f.GetRequired());
            obj.put(ORDER_FORM_ACTIVE, obj_f.GetActive());
            obj.put(ORDER_FORM_DISPLAY, obj_f.GetDisplay());
            obj.put(ORDER_FORM_ORDER, obj_f.GetOrder());
            obj.put(ORDER_FORM_VALUES, obj_f.GetValues());
            obj.put(ORDER_FORM_RELATION, obj_f.GetRelation());
            obj.put(ORDER_FORM_TYPE, obj_f.GetType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Converts each element separately, so an element that is not an object is skipped. A
     * malformed object is still added, as null, because GetConvert catches its own errors. Code
     * that sorts or iterates this list must therefore handle null entries.
     */
    public static List<Obj_Orderform> Get_OrderForm(JSONArray jarray) {
        List<Obj_Orderform> lst = new ArrayList<>();
        for (int i = 0; i < jarray.length(); i++) {
            try {
                lst.add(GetConvert(jarray.getJSONObject(i)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return lst;
    }

    /**
     * getString converts non-string elements to text. Example: ["a", 2] gives ["a", "2"].
     */
    public static List<String> GetValueList(JSONArray Value) {
        List<String> lst = new ArrayList<>();
        for (int i = 0; i < Value.length(); i++) {
            try {
                lst.add(Value.getString(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return lst;
    }

    @Override
    public int compareTo(@NonNull Obj_Orderform obj_orderform) {
        // Sorts in ascending order: comparing order 3 with order 1 returns 1, so 1 comes first.
        // Explicit comparisons are used instead of subtraction, which could overflow int for
        // values far apart.
        return GetOrder() > obj_orderform.GetOrder() ? 1 : GetOrder() < obj_orderform.GetOrder() ? -1 : 0;
    }
}
