/*
 * Reads SMS login settings from a server response string. The constructor parses the valreria_sms
 * object for its enable flag and field name and keeps the raw text. GetTitleFiald later parses
 * that text again for the register form and returns the login field's title, or a string resource
 * when none is found.
 */
package com.valreria.register.Object;

import android.content.Context;

import com.mivanix.wp.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Obj_SettingSMS {
    public static final String SETTIG_SMS = "valreria_sms";
    public static final String SETTIG_SMS_Enable = "enable";
    public static final String SETTIG_SMS_Fiald = "field";
    private int enable;
    private String fiald;
    private String result;

    /**
     * Any parse failure resets both values to 0 and the empty string, including a missing field
     * key after enable was already read.
     */
    public Obj_SettingSMS(String Result) {
        JSONObject json = null;
        result = Result;
        try {
            json = new JSONObject(result);
            json = json.getJSONObject(SETTIG_SMS);
            enable = json.getInt(SETTIG_SMS_Enable);
            fiald = json.getString(SETTIG_SMS_Fiald);
        } catch (JSONException e) {
            enable = 0;
            fiald = "";
            e.printStackTrace();
        }
    }

    public int GetEnable() {
        return enable;
    }

    public String GetFiald() {
        return fiald;
    }

    /**
     * Names are compared after trimming; a missing or unreadable form array falls through to the
     * resource fallback.
     */
    public String GetTitleFiald(Context cnx) {
        JSONObject json = null;
        try {
            json = new JSONObject(result);
            List<Obj_Registerform> lst_frm = Obj_Registerform.Get_RegisterForm(json.getJSONArray(Obj_Registerform.REGISTER_FORM));
            for (Obj_Registerform obj : lst_frm) {
                if (obj.GetName().trim().equals(Obj_Registerform.META_USERLOGIN.trim())) {
                    return obj.GetTitle();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cnx.getResources().getString(R.string.customer_title_login);
    }

}
