/*
 * Wraps one private SharedPreferences file named by PREF, with typed getters and setters for sync
 * markers, version counters, cached JSON strings, search history and arbitrary keys. Every setter
 * writes with commit(), which blocks the calling thread until the file is saved. Every getter
 * falls back to a default when the key is absent. Public string constants name the keys that
 * callers pass to the generic SetValue and GetValue overloads.
 */
package com.mivanix.wp.pref;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.HashSet;
import java.util.Set;

public class Pref {

    public static String Pref_SettingFree="pref_settingfree";
    /**
     * Default value for the Pref_SettingFree key: a JSON object whose app_set array holds
     * name/value string pairs.
     */
    public static String Pref_SettingFree_Defult="{\"app_set\":[{\"name\":\"CLR_MBG\",\"value\":\"#d4d4d4\"},{\"name\":\"CLR_ACTBG\",\"value\":\"#0061b0\"},{\"name\":\"CLR_ACTTX\",\"value\":\"#FFFFFF\"},{\"name\":\"CLR_LISTHBG\",\"value\":\"#820002\"},{\"name\":\"CLR_LISTHTX\",\"value\":\"#f7f7f7\"},{\"name\":\"CLR_LISTSBG\",\"value\":\"#ffffff\"},{\"name\":\"CLR_LISTFBG\",\"value\":\"#F0F0F0\"},{\"name\":\"CLR_LISTFTX\",\"value\":\"#404040\"},{\"name\":\"CLR_LISTSTX\",\"value\":\"#000000\"},{\"name\":\"CLR_SRCHIC\",\"value\":\"#FFFFFF\"},{\"name\":\"BOL_SETCOM\",\"value\":\"NO\"},{\"name\":\"BOL_SHOWCOM\",\"value\":\"NO\"},{\"name\":\"NUM_CALTYPE\",\"value\":\"1\"},{\"name\":\"TXT_MNRIC\",\"value\":\"fa-align-right__f038\"},{\"name\":\"TXT_MNLIC\",\"value\":\"fa-th-large__f009\"},{\"name\":\"NUM_LVT\",\"value\":\"1\"},{\"name\":\"NUM_SRCHIC\",\"value\":\"fa-info-circle__f05a\"},{\"name\":\"NUM_FMAIN\",\"value\":\"1\"},{\"name\":\"NUM_SRCHP\",\"value\":\"5\"}]}";

    public static final Boolean Pref_IsLogin_Defult=false;
    public static final String Pref_JsonLike="pref_jsonlike";
    public static final String Pref_JsonFav="pref_jsonfav";
    public static final String Pref_Password_Login="pref_passlogin";
    public static final String Pref_UserName_Login="pref_userlogin";
    public static final String Pref_InfoLogin="pref_infologin";
    public static final String Pref_IsLogin="pref_islogin";
    public static final String Pref_ScreenSizeLarge="pref_screen_large";
    public static final String Pref_Register_Form="pref_register_frm";
    public static final String Pref_SaleSetting="pref_salesetting";
    public static String Pref_State_Gateway="pref_state_gateway";
    public static int Pref_State_Gateway_Inside=1;
    public static int Pref_State_Gateway_Outside=1;


    public static final String Is_Info_Offline="Is_Info_offline";
    public static String Pref_AppSetting="pref_app_setting";

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static Set<String> GetLastSearch(Context context) {
        // String sets in SharedPreferences exist only from API 11, so older devices get an empty,
        // unsaved history.
        if(Build.VERSION.SDK_INT>=11) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
            // The fresh HashSet is only the default used when no history is stored yet.
            return sharedPreferences.getStringSet(PREFS_SEARCH_HISTORY, new HashSet<String>());
        }else {
            return new HashSet<String>();
        }

    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void SetLastSearch(Set<String> value,Context context) {
        // On older APIs the history is silently dropped.
        if(Build.VERSION.SDK_INT>=11) {
            context.getSharedPreferences(PREF, Context.MODE_PRIVATE).edit().putStringSet(PREFS_SEARCH_HISTORY, value).commit();
        }
    }

    public static long GetLastAppSetting(Context context){
        // Returns the fixed fallback when nothing has been stored under this key yet; the two
        // other markers below follow the same get/set pattern with their own fallbacks.
        return context.getSharedPreferences(PREF, Context.MODE_PRIVATE).getLong(APP_SETTING, 1453202805);
    }
    public static void SetLastAppSetting(long value,Context context) {
        context.getSharedPreferences(PREF, Context.MODE_PRIVATE).edit().putLong(APP_SETTING, value).commit();
    }

    public static long GetLastAppPost(Context context){
        return context.getSharedPreferences(PREF, Context.MODE_PRIVATE).getLong(APP_POST, 1453188275);
    }
    public static void SetLastAppPost(long value,Context context) {
        context.getSharedPreferences(PREF, Context.MODE_PRIVATE).edit().putLong(APP_POST, value).commit();
    }

    public static long GetLastCat(Context context){
        return context.getSharedPreferences(PREF, Context.MODE_PRIVATE).getLong(CAT, 1452771232);
    }
    public static void SetLastCat(long value,Context context) {
        context.getSharedPreferences(PREF, Context.MODE_PRIVATE).edit().putLong(CAT, value).commit();
    }

    public static void SetLastVerCnt(int value,Context context) {
        context.getSharedPreferences(PREF, Context.MODE_PRIVATE).edit().putInt(VER_CNT, value).commit();
    }
    /**
     * Defaults to 1 when the key has never been written; GetLastVerApp works the same way.
     */
    public static int GetLastVerCnt(Context context){
        return context.getSharedPreferences(PREF, Context.MODE_PRIVATE).getInt(VER_CNT, 1);
    }


    public static void SetJsonRegisterFrm(String value,Context context) {
        context.getSharedPreferences(PREF, Context.MODE_PRIVATE).edit().putString(Pref_Register_Form, value).commit();
    }
    public static String GetJsonRegisterFrm(Context context){
        // An empty string means no register form JSON has been cached yet.
        return context.getSharedPreferences(PREF, Context.MODE_PRIVATE).getString(Pref_Register_Form, "");
    }

    public static void SetJsonSaleSetting(String value,Context context) {
        context.getSharedPreferences(PREF, Context.MODE_PRIVATE).edit().putString(Pref_SaleSetting, value).commit();
    }
    public static String GetJsonSaleSetting(Context context){
        // An empty string means no sale setting JSON has been cached yet.
        return context.getSharedPreferences(PREF, Context.MODE_PRIVATE).getString(Pref_SaleSetting, "");
    }

    public static void SetLastVerApp(int value,Context context) {
        context.getSharedPreferences(PREF, Context.MODE_PRIVATE).edit().putInt(VER_APP, value).commit();
    }
    public static int GetLastVerApp(Context context){
        return context.getSharedPreferences(PREF, Context.MODE_PRIVATE).getInt(VER_APP, 1);
    }


    /**
     * Every method in the class reads and writes this one file; the private keys below are reached
     * only through their matching methods.
     */
    private static final String PREF = "pref";
    private static final String APP_SETTING = "appsetting";
    private static final String APP_POST = "appost";
    private static final String CAT = "cat";
    private static final String VER_CNT = "VER_CNT";
    private static final String VER_APP = "VER_APP";
    private static final String InfoLogin = "info_login";
    public static final String PREFS_SEARCH_HISTORY="SearchHistory";


    public static final String VER_DB="ver_db";
    public static final int VER_DB_CURNENT=0;
    public static final int VER_DB_NEW=2;

    /**
     * The Pref parameter is the key, not the file; the file is always PREF.
     */
    public static void SetValue(Context con,String Pref,int Value){
        con.getSharedPreferences(PREF, Context.MODE_PRIVATE).edit().putInt(Pref, Value).commit();
    }

    public static void SetValue(Context con,String Pref,String Value){
        con.getSharedPreferences(PREF, Context.MODE_PRIVATE).edit().putString(Pref, Value).commit();
    }

    public static void SetValue(Context con,String Pref,Boolean Value){
        con.getSharedPreferences(PREF, Context.MODE_PRIVATE).edit().putBoolean(Pref, Value).commit();
    }

    /**
     * SharedPreferences throws ClassCastException when a key is read with a getter of a different
     * type than it was written with, so each key must keep one type across SetValue and GetValue.
     */
    public static Boolean GetValue(Context con,String Pref,Boolean Defult){
        // Defult is unboxed for getBoolean, so passing null throws.
        return con.getSharedPreferences(PREF, Context.MODE_PRIVATE).getBoolean(Pref, Defult);
    }


    /**
     * Unlike the fixed-default getters above, these return whatever default the caller passes when
     * the key is absent.
     */
    public static String GetValue(Context con,String Pref,String Defult){
        return con.getSharedPreferences(PREF, Context.MODE_PRIVATE).getString(Pref, Defult);
    }

    public static int GetValue(Context con,String Pref,int Defult){
        return con.getSharedPreferences(PREF, Context.MODE_PRIVATE).getInt(Pref, Defult);
    }


}
