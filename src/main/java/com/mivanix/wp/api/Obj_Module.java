/*
 * Reads two feature switches from a JSON reply after Parse.stringTransform. Registration defaults
 * to on and the custom-field switch defaults to off. A missing or null key keeps its default, and
 * a parse error leaves whatever was set before the failure.
 */
package com.mivanix.wp.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Obj_Module {
    static public String Module_Register="wp2app_prof_register";
    static public String Module_Custom_Field="wp2app_cf_shop";

    Boolean M_Register=true;
    Boolean M_CustomField=false;


    public Obj_Module(String result){
        try {
            JSONObject Json=new JSONObject(Parse.stringTransform(result));
            // The register key is read first, so if the custom-field value then fails to parse,
            // the register value already read is kept.
            if (!Json.isNull(Module_Register)){
                M_Register=Json.getBoolean(Module_Register);
            }
            if (!Json.isNull(Module_Custom_Field)){
                M_CustomField=Json.getBoolean(Module_Custom_Field);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public Boolean Is_Register(){
        return M_Register;
    }
    public Boolean Is_CustomField(){
        return M_CustomField;
    }
}
