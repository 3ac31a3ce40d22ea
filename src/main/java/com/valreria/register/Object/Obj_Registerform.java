/*
 * Models one field of a server-defined registration form and converts it to and from JSON.
 * Get_RegisterForm turns the form's JSON array into fields through GetConvert, and compareTo
 * orders those fields by their order value. The static helpers map a field's validate string to an
 * Android input type, check email and phone text and rewrite a URL into an @-prefixed host. Each
 * field keeps the JSON values it was built with; only the type, validate and SMS getters
 * substitute defaults when their value is null.
 */
package com.valreria.register.Object;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.InputType;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Obj_Registerform implements Comparable<Obj_Registerform> {

    /**
     * Key of the array of field objects inside a server response; Obj_SettingSMS reads the form
     * from this key.
     */
    public static final String REGISTER_FORM = "register_form";
    /**
     * JSON keys of one field object; both GetConvert methods read and write a field under exactly
     * these names.
     */
    public final static String REGISTER_FORM_TITLE = "title";
    public final static String REGISTER_FORM_NAME = "name";
    public final static String REGISTER_FORM_DEFAULT = "default";
    public final static String REGISTER_FORM_REQUIRED = "required";
    public final static String REGISTER_FORM_ACTIVE = "active";
    public final static String REGISTER_FORM_DIS_REGISTER = "display_register";
    public final static String REGISTER_FORM_DIS_EDIT = "display_edit";
    public final static String REGISTER_FORM_ORDER = "order";
    public final static String REGISTER_FORM_VALUES = "values";
    public final static String REGISTER_FORM_TYPE = "type";
    public final static String REGISTER_FORM_Validate = "validate";


    /**
     * Values a field's type key can hold.
     */
    public static final String TYPE_TEXT = "text";
    public static final String TYPE_PARAGRAPH = "paragraph";
    public static final String TYPE_CHACKBOX = "chack_box";
    public static final String TYPE_RADIOBUTTON = "radio_button";
    public static final String TYPE_LIST = "list";
    public static final String TYPE_MAP = "map";
    public static final String TYPE_UploadPic = "file";
    /**
     * Values of the validate key; GetInputType compares the trimmed validate string to these
     * exactly, case included.
     */
    public static String TYPE_VALIDATE_GENERAL = "general";
    public static String TYPE_VALIDATE_EMAIL = "email";
    public static String TYPE_VALIDATE_PHONE = "phone";
    public static String TYPE_VALIDATE_NUMBER = "number";
    public static String TYPE_VALIDATE_PASSWORD = "password";

    /**
     * Meta names a field's name can carry; Obj_SettingSMS looks for the field named META_USERLOGIN
     * to get its title.
     */
    public static final String META_EMAIL = "user_email";
    public static final String META_PASSLOGIN = "user_pass";
    public static final String META_USERLOGIN = "user_login";
    public static final String META_FIRST_NAME = "first_name";
    public static final String META_LAST_NAME = "last_name";
    public static final String META_STATE = "billing_state";
    public static final String META_COUNTRY = "billing_country";
    public static final String META_BILING_FIRST_NAME = "billing_first_name";
    public static final String META_BILING_LAST_NAME = "billing_last_name";
    public static final String META_COUNTRY_DEFULT = "IR";
    /**
     * Keys of the SMS settings object, the same strings Obj_SettingSMS parses with.
     */
    public static final String SETTIG_SMS = "valreria_sms";
    public static final String SETTIG_SMS_ENABLE = "enable";
    public static final String SETTIG_SMS_FIELD = "field";
    private String Title;
    private String Name;
    private String Default;
    public String Required;
    private String Active;
    private String Dis_Register;
    private String Dis_Edit;
    /**
     * Sort key for compareTo; smaller values sort first.
     */
    private int Order;
    /**
     * Option entries of the field as raw JSON; GetValueList turns them into strings.
     */
    private JSONArray Values;
    private String Type;
    private String validate;
    /**
     * Not set by the constructor; GetSMS substitutes an empty object while this is null.
     */
    private JSONObject sms;
    public Bitmap BmpPic = null;

    public Obj_Registerform(String title, String name, String default_v, String required, String active, String dis_register, String dis_edit, int order, JSONArray values, String type, String validate) {

        this.Title = title;
        this.Name = name;
        this.Default = default_v;
        this.Required = required;
        this.Active = active;
        this.Dis_Register = dis_register;
        this.Dis_Edit = dis_edit;
        this.Order = order;
        this.Values = values;
        this.Type = type;
        this.validate = validate;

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

    public String GetDis_Register() {
        return Dis_Register;
    }

    public String GetDis_Edit() {
        return Dis_Edit;
    }

    public JSONArray GetValues() {
        return Values;
    }

    /**
     * A null type reads as the empty string, which GetConvert then writes out in place of null.
     */
    public String GetType() {
        return Type == null ? "" : Type;
    }

    public String GetValidate() {
        return validate == null ? "" : validate;
    }

    /**
     * With no object held, each call returns a new empty JSONObject, so changes made to it are not
     * kept.
     */
    public JSONObject GetSMS() {
        return sms == null ? new JSONObject() : sms;
    }

    /**
     * Builds a field from one JSON object. Every key except validate must be present with a
     * readable type; if any read throws, the exception is printed and null is returned rather than
     * a partly filled field.
     */
    public static Obj_Registerform GetConvert(JSONObject obj) {
        Obj_Registerform obj_f = null;
        try {
            String validate = "";
            // validate is optional: absent or JSON null leaves it as the empty string, which
            // GetInputType maps to plain text.
            if (!obj.isNull(REGISTER_FORM_Validate)) {
                validate = obj.getString(REGISTER_FORM_Validate);
            }

            obj_f = new Obj_Registerform(obj.getString(REGISTER_FORM_TITLE),
                    obj.getString(REGISTER_FORM_NAME), obj.getString(REGISTER_FORM_DEFAULT),
                    obj.getString(REGISTER_FORM_REQUIRED), obj.getString(REGISTER_FORM_ACTIVE),
                    obj.getString(REGISTER_FORM_DIS_REGISTER), obj.getString(REGISTER_FORM_DIS_EDIT),
                    obj.getInt(REGISTER_FORM_ORDER), obj.getJSONArray(REGISTER_FORM_VALUES),
                    obj.getString(REGISTER_FORM_TYPE)
                    , validate);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj_f;
    }

    /**
     * Writes a field back under the same keys GetConvert reads, so a parsed field converts back to
     * an object of the same shape; type and validate go through their getters and come out as
     * empty strings when null.
     */
    public static JSONObject GetConvert(Obj_Registerform obj_f) {
        JSONObject obj = new JSONObject();
        try {
            obj.put(REGISTER_FORM_TITLE, obj_f.GetTitle());
            obj.put(REGISTER_FORM_NAME, obj_f.GetName());
            obj.put(REGISTER_FORM_DEFAULT, obj_f.GetDefault());
            obj.put(REGISTER_FORM_REQUIRED, obj_f.GetRequired());
            obj.put(REGISTER_FORM_ACTIVE, obj_f.GetActive());
            obj.put(REGISTER_FORM_DIS_REGISTER, obj_f.GetDis_Register());
            obj.put(REGISTER_FORM_DIS_EDIT, obj_f.GetDis_Edit());
            obj.put(REGISTER_FORM_ORDER, obj_f.GetOrder());
            obj.put(REGISTER_FORM_VALUES, obj_f.GetValues());
            obj.put(REGISTER_FORM_TYPE, obj_f.GetType());
            obj.put(REGISTER_FORM_Validate, obj_f.GetValidate());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Converts each element in array order. An element that is not an object is skipped with its
     * trace printed, but an object GetConvert cannot parse is still added as null, so the list can
     * hold null entries.
     */
    public static List<Obj_Registerform> Get_RegisterForm(JSONArray jarray) {
        List<Obj_Registerform> lst = new ArrayList<>();
        for (int i = 0; i < jarray.length(); i++) {
            try {
                lst.add(Obj_Registerform.GetConvert(jarray.getJSONObject(i)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return lst;
    }

    /**
     * Reads each option as a string; any element getString rejects is skipped after its trace is
     * printed.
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

    public static String Convert_UrlToEmail(String Url) {
        Url = Url.toLowerCase();
        Url = Url.trim();
        if (Url.contains("https://www.")) {
            Url = Url.replace("https://www.", "@");
        } else if (Url.contains("https://")) {
            Url = Url.replace("https://", "@");
        } else if (Url.contains("http://www.")) {
            Url = Url.replace("http://www.", "@");
        } else if (Url.contains("http://")) {
            Url = Url.replace("http://", "@");
        }
        return Url;
    }

    /**
     * Ascending by GetOrder, with equal orders comparing as equal. Comparing instead of
     * subtracting keeps far-apart values from overflowing int.
     */
    @Override
    public int compareTo(@NonNull Obj_Registerform obj_form) {
        if (this.GetOrder() > obj_form.GetOrder())
            return 1;
        else if (this.GetOrder() < obj_form.GetOrder())
            return -1;
        else
            return 0;

    }

    /**
     * Maps a validate string to Android InputType flags for an edit field. The value is trimmed
     * before each exact comparison; anything unmatched, including the empty string GetValidate
     * gives for a missing value, falls back to plain text. A null argument throws, since trim is
     * called on it.
     */
    public static int GetInputType(String validate) {
        int inputtype = InputType.TYPE_CLASS_TEXT;
        if (validate.trim().equals(TYPE_VALIDATE_GENERAL))
            inputtype = (InputType.TYPE_CLASS_TEXT);
        else if (validate.trim().equals(TYPE_VALIDATE_EMAIL))
            inputtype = (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        else if (validate.trim().equals(TYPE_VALIDATE_PHONE))
            inputtype = (InputType.TYPE_CLASS_PHONE);
        else if (validate.trim().equals(TYPE_VALIDATE_NUMBER))
            inputtype = (InputType.TYPE_CLASS_NUMBER);
        else if (validate.trim().equals(TYPE_VALIDATE_PASSWORD))
            inputtype = (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        return inputtype;
    }

    public static boolean EmailValidator(String email) {
        Pattern pattern;
        Matcher matcher;
        final String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$";
        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * Accepts any string whose trimmed length is exactly 11; the characters are not checked, so
     * surrounding spaces are ignored and letters pass.
     */
    public static boolean PhoneValidator(String phone) {
        if (phone.trim().length() == 11)
            return true;
        else
            return false;
    }
}
