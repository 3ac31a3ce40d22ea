package com.mivanix.wp.api;

/**
 * Build settings of the app: the site it reads and the modules it carries. Every value is read
 * through Parse.stringTransform by its callers.
 */
public class ModuleJson {
    /**
     * Site root, no trailing slash; LinkMaker appends "?setting", "/wp-json/..." and the like.
     */
    public static String bl = "http://127.0.0.1:8089";
    /**
     * Root of the register/sale API; com.valreria.register.Api.LinkMaker appends "/valreria/...".
     */
    public static String baseUrl = "http://127.0.0.1:8089";
    /**
     * Site URL that Obj_Registerform.Convert_UrlToEmail turns into the "@domain" of made-up e-mails.
     */
    public static String EncodedSiteUrl = "http://127.0.0.1:8089";
    /**
     * Modules on in this build, read by Obj_Module.
     */
    public static String Json_Moudle = "{\"wp2app_prof_register\":true,\"wp2app_cf_shop\":true}";
}
