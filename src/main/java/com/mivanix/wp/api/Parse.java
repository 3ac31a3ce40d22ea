/*
 * Turns JSON text from the server into lists of settings, categories, app menu posts, posts,
 * custom fields, comments and banner entries, reading each value by the key constants declared
 * below. Most list parsers start with an empty list and add one object per array element. If
 * parsing fails they show a short toast and return whatever was collected before the failure.
 * getCheck, getCFs and SendComment instead let a JSONException reach the caller. getPost uses
 * getMyCat to turn a post's category text into ids, and getAppPost and getPost pass picture
 * addresses through encodeUrl. deviceInfo builds a JSON description of the device, with
 * getDeviceName and capitalize forming its label.
 */
package com.mivanix.wp.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.mivanix.wp.R;
import com.mivanix.wp.appdb.ObjMainPage;
import com.mivanix.wp.appdb.ObjSetting;
import com.mivanix.wp.cntdb.ObjAppPost;
import com.mivanix.wp.cntdb.ObjCats;
import com.mivanix.wp.cntdb.ObjComment;
import com.mivanix.wp.cntdb.ObjPost;
import com.valreria.download.Custom_fields;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Parse {
    //Check
    public static final String VersionCat = "hrt_lastmf_cat";
    public static final String AppVersionSetting = "hrt_lastmf_appsetting";
    public static final String AppVersionPost = "hrt_lastmf_appost";

    //Banner Fure
    public static final String Banner_Fure_Title="title";
    public static final String Banner_Fure_Value="value";
    public static final String Banner_Fure_Type="type";
    public static final String Banner_Fure_Pic="pic";


    //Slider
    public static final String Slider_Title = "sl_title";
    public static final String Slider_Value = "sl_value";
    public static final String Slider_Type = "sl_type";
    public static final String Slider_Pic = "sl_pic";
    public static final String Slider_Imgs = "imgs";
    //AppSet
    public static final String APPSET = "app_set";
    public static final String APPSET_NAME = "name";
    public static final String APPSET_VALUE = "value";
    //Cat
    public static final String CATS = "cats";
    public static final String CATS_TERM_TAXONOMY_ID = "term_id";
    public static final String CATS_NAME = "name";
    public static final String CATS_PARENT = "parent";
    public static final String CATS_COUNT = "count";
    public static final String CATS_DESCRIPTION = "description";
    //Posts
    public static final String POSTS = "post";
    public static final String POSTS_Json = "post_json";
    public static final String POSTS_ID = "id";
    public static final String POSTS_AUTHOR = "Post_author";
    public static final String POSTS_DATE = "Post_date";
    public static final String POSTS_CONTENT = "Post_content";
    public static final String POSTS_TITLE = "Post_title";
    public static final String POSTS_COMMENT_COUNT = "Comment_count";
    public static final String POSTS_COMMENT_STATUS = "Comment_status";
    public static final String POSTS_POST_PIC = "Post_pic";
    public static final String POSTS_POST_LINK = "Post_link";
    public static final String POSTS_CF = "Custom_fields";
    public static final String POSTS_PO = "valreria_post_option";
    public static final String POSTS_Cat = "cat";
    //Comment
    public static final String COMMENTS = "comments";
    public static final String COMMENTS_ID = "Comment_id";
    public static final String COMMENTS_AUTHOR = "Comment_author";
    public static final String COMMENTS_DATE = "Comment_date";
    public static final String COMMENTS_CONTENT = "Comment_content";
    public static final String COMMENTS_PARENT = "Comment_parent";
    //Appost
    public static final String APPOST = "appost";
    public static final String APPOST_ID = "post_id";
    public static final String APPOST_AUTHOR = "Post_author";
    public static final String APPOST_DATE = "Post_date";
    public static final String APPOST_CONTENT = "Post_content";
    public static final String APPOST_TITLE = "Post_title";
    public static final String APPOST_TITLE_1 = "Title";
    public static final String APPOST_COMMENT_COUNT = "Comment_count";
    public static final String APPOST_COMMENT_STATUS = "Comment_status";
    public static final String APPOST_POST_PIC = "Post_pic";
    public static final String APPOST_ORDER_POST = "order_post";
    public static final String APPOST_MENU = "Menu";
    public static final String APPOST_Type = "Type";
    public static final String APPOST_Metadata = "Metadata";
    public static final String APPOST_Icon = "icon";
    public static final String APPOST_Required_Login = "required_login";

    //latest_dbversion
    public static List<Long> getCheck(String jsonData) throws JSONException {
        // Returns exactly three values in a fixed order: category version, then app setting
        // version, then app post version. Position is the only thing that tells them apart, so the
        // order of the adds must stay as it is. A missing or non-numeric key throws JSONException
        // to the caller.
        List<Long> lst = new ArrayList<Long>();
        JSONObject jObj;
        jObj = new JSONObject(jsonData);
        lst.add(jObj.getLong(Parse.VersionCat));

        lst.add(jObj.getLong(Parse.AppVersionSetting));

        lst.add(jObj.getLong(Parse.AppVersionPost));
        return lst;
    }

    /**
     * Reads each element of the app_set array as a name and value pair, and the third constructor
     * argument is always 0 here. The array key is required: if it is absent, or the text is not a
     * JSON object, the toast appears and an empty list comes back.
     */
    public static List<ObjSetting> getSettings(Context ctx, String jsonData) {
        List<ObjSetting> lst = new ArrayList<ObjSetting>();
        JSONObject jObj;
        try {
            jObj = new JSONObject(jsonData);
            JSONArray jArr = jObj.getJSONArray(APPSET);
            for (int i = 0; i < jArr.length(); i++) {
                JSONObject obj = jArr.getJSONObject(i);
                ObjSetting objSetting = new ObjSetting(obj.getString(APPSET_NAME), obj.getString(APPSET_VALUE), 0);
                lst.add(objSetting);
            }
        } catch (JSONException e) {
            Toast.makeText(ctx, ctx.getResources().getString(R.string.error_parsjson), Toast.LENGTH_SHORT).show();
        }
        return lst;
    }

    /**
     * The literal text null is taken as no data and gives an empty list without any parsing. A
     * cats key that is missing or JSON null leaves jArr as the empty array, so the loop does
     * nothing and no toast appears. jsonData must not be null, since equals is called on it and
     * only JSONException is caught.
     */
    public static List<ObjCats> getCats(Context ctx, String jsonData) {
        List<ObjCats> lst = new ArrayList<ObjCats>();
        JSONObject jObj;
        try {
            if (!jsonData.equals("null")) {
                jObj = new JSONObject(jsonData);
                JSONArray jArr = new JSONArray();
                if (!jObj.isNull(CATS)) {
                    jArr = jObj.getJSONArray(CATS);
                }
                for (int i = 0; i < jArr.length(); i++) {
                    JSONObject obj = jArr.getJSONObject(i);
                    // Every element needs all five keys. A missing key, or an id, parent or count
                    // that is not an integer, ends the loop and keeps only the categories parsed
                    // so far.
                    ObjCats objCats = new ObjCats(obj.getInt(CATS_TERM_TAXONOMY_ID), obj.getString(CATS_NAME), obj.getInt(CATS_PARENT), obj.getInt(CATS_COUNT), obj.getString(CATS_DESCRIPTION));
                    lst.add(objCats);
                }
            }
        } catch (JSONException e) {
            Toast.makeText(ctx, ctx.getResources().getString(R.string.error_parsjson), Toast.LENGTH_SHORT).show();
        }

        return lst;
    }

    public static List<ObjAppPost> getAppPost(Context ctx, String jsonData) {
        List<ObjAppPost> lst = new ArrayList<ObjAppPost>();
        JSONObject jObj;
        try {
            if (!jsonData.equals("null")) {
                jObj = new JSONObject(jsonData);
                JSONArray jArr = new JSONArray();
                if (!jObj.isNull(APPOST)) {
                    jArr = jObj.getJSONArray(APPOST);
                }
                for (int i = 0; i < jArr.length(); i++) {
                    JSONObject obj = jArr.getJSONObject(i);
                    ObjAppPost objAppPost;
                    // An id of -1 builds an entry with no post fields: its title comes from the
                    // Title key instead of Post_title, author, date, content and picture are
                    // blank, the comment count is 0 and the comment status is close. post_id is
                    // parsed with Integer.parseInt, whose NumberFormatException is not caught by
                    // this handler.
                    if (Integer.parseInt(obj.getString(APPOST_ID)) == -1) {
                        objAppPost = new ObjAppPost(Integer.parseInt(obj.getString(APPOST_ID)),
                                "", "", "", obj.getString(APPOST_TITLE_1), 0, "close", "",
                                obj.getInt(APPOST_ORDER_POST), obj.getInt(APPOST_MENU), obj.getInt(APPOST_Type), obj.getString(APPOST_Metadata), obj.getString(APPOST_Icon), obj.getInt(APPOST_Required_Login));
                    } else {

                        String mypic = "";
                        // Post_pic is kept only when it is neither the text null nor empty.
                        // Otherwise the picture stays an empty string before encoding.
                        if (!obj.getString(APPOST_POST_PIC).equals("null") &&
                                !obj.getString(APPOST_POST_PIC).equals("") &&
                                obj.getString(APPOST_POST_PIC) != null) {
                            mypic = obj.getString(APPOST_POST_PIC);
                        }
                        objAppPost = new ObjAppPost(Integer.parseInt(obj.getString(APPOST_ID)),
                                obj.getString(APPOST_AUTHOR), obj.getString(APPOST_DATE), obj.getString(APPOST_CONTENT), obj.getString(APPOST_TITLE), obj.getInt(APPOST_COMMENT_COUNT), obj.getString(APPOST_COMMENT_STATUS), encodeUrl(mypic),
                                obj.getInt(APPOST_ORDER_POST), obj.getInt(APPOST_MENU), obj.getInt(APPOST_Type), obj.getString(APPOST_Metadata), obj.getString(APPOST_Icon), obj.getInt(APPOST_Required_Login));
                    }
                    lst.add(objAppPost);
                }
            }
        } catch (JSONException e) {
            Toast.makeText(ctx, ctx.getResources().getString(R.string.error_parsjson), Toast.LENGTH_SHORT).show();
        }
        return lst;
    }

    /**
     * Both the text 0 and the text null count as no posts. Unlike the other parsers, this one
     * catches any Exception, so any failure in the loop shows the toast and returns the posts
     * collected so far. The whole element is also stored in the post as JSON text through
     * obj.toString().
     */
    public static List<ObjPost> getPost(Context ctx, String jsonData) {
        List<ObjPost> lst = new ArrayList<ObjPost>();
        JSONObject jObj;
        try {
            if (!jsonData.equals("0") && !jsonData.equals("null")) {
                jObj = new JSONObject(jsonData);
                JSONArray jArr = new JSONArray();
                if (!jObj.isNull(POSTS)) {
                    jArr = jObj.getJSONArray(POSTS);
                }
                for (int i = 0; i < jArr.length(); i++) {
                    JSONObject obj = jArr.getJSONObject(i);
                    String mypic = "";
                    if (!obj.getString(POSTS_POST_PIC).equals("null") &&
                            !obj.getString(POSTS_POST_PIC).equals("") &&
                            obj.getString(POSTS_POST_PIC) != null) {
                        mypic = obj.getString(POSTS_POST_PIC);
                    }
                    ObjPost objPost = new ObjPost(obj.getInt(POSTS_ID),
                            obj.getString(POSTS_AUTHOR), obj.getString(POSTS_DATE), obj.getString(POSTS_CONTENT), obj.getString(POSTS_TITLE), obj.getInt(POSTS_COMMENT_COUNT), obj.getString(POSTS_COMMENT_STATUS), encodeUrl(mypic)
                            , obj.toString());
                    // Category, link, custom fields and post option each sit in their own try, so
                    // a missing key affects only that one field. A missing cat key leaves post_cat
                    // and intCats unset and only prints the trace. Link, custom fields and option
                    // fall back to the markers NO_LINK, NO_CF and NO_PO.
                    try {
                        objPost.post_cat = obj.getString(Parse.POSTS_Cat);
                        String myjo = obj.getString(Parse.POSTS_Cat);
                        // Category text that is empty, null or NULL is still stored in post_cat
                        // but is not turned into ids. For example, "3, 7" adds 3 and 7 to intCats.
                        if (!myjo.equals("") && !myjo.equals("null") && !myjo.equals("NULL"))
                            objPost.intCats.addAll(getMyCat(myjo));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    try {
                        objPost.post_link = obj.getString(POSTS_POST_LINK);
                    } catch (Exception ex) {
                        objPost.post_link = "NO_LINK";
                    }
                    try {
                        objPost.post_cf = obj.getString(POSTS_CF);
                    } catch (Exception ex) {
                        objPost.post_cf = "NO_CF";
                    }
                    try {
                        objPost.post_po = obj.getString(POSTS_PO);
                    } catch (Exception ex) {
                        objPost.post_po = "NO_PO";
                    }
                    lst.add(objPost);
                }
            }
        } catch (Exception e) {
            Toast.makeText(ctx, ctx.getResources().getString(R.string.error_parsjson), Toast.LENGTH_SHORT).show();
        }
        return lst;
    }

    /**
     * Expects the top-level text to be a JSON array rather than an object, with each element
     * holding the five keys named by the Custom_fields constants. Any missing key throws
     * JSONException to the caller, and the partial list is lost.
     */
    public static List<Custom_fields> getCFs(String jsonData) throws JSONException {
        List<Custom_fields> lst = new ArrayList<Custom_fields>();
        JSONArray jArr = new JSONArray(jsonData);
        for (int i = 0; i < jArr.length(); i++) {
            JSONObject obj = jArr.getJSONObject(i);
            Custom_fields objcf = new Custom_fields(obj.getString(Custom_fields._VALUE),
                    obj.getString(Custom_fields._LABEL),
                    obj.getString(Custom_fields._META_KAY),
                    obj.getString(Custom_fields._META_TYPE),
                    obj.getString(Custom_fields._DISPLAY_TYPE));
            lst.add(objcf);
        }

        return lst;
    }

    /**
     * myPost does not come from the JSON: every comment is tagged with the post id the caller
     * passes in. Comment and parent ids arrive as strings and are parsed with Integer.parseInt,
     * whose NumberFormatException falls outside the JSONException handler.
     */
    public static List<ObjComment> getCommentPost(Context ctx, String jsonData, int myPost) {
        List<ObjComment> lst = new ArrayList<ObjComment>();
        JSONObject jObj;
        try {
            jObj = new JSONObject(jsonData);
            JSONArray jArr = jObj.getJSONArray(COMMENTS);
            for (int i = 0; i < jArr.length(); i++) {
                JSONObject obj = jArr.getJSONObject(i);
                ObjComment Objcomment = new ObjComment(Integer.parseInt(obj.getString(COMMENTS_ID)), myPost, obj.getString(COMMENTS_AUTHOR), obj.getString(COMMENTS_DATE), obj.getString(COMMENTS_CONTENT), Integer.parseInt(obj.getString(COMMENTS_PARENT)));
                lst.add(Objcomment);
            }
        } catch (JSONException e) {
            Toast.makeText(ctx, ctx.getResources().getString(R.string.error_parsjson), Toast.LENGTH_SHORT).show();
        }
        return lst;
    }

    /**
     * Reads the result key as a string and converts it to an int. Bad text or a missing key throws
     * JSONException to the caller, and non-numeric text throws NumberFormatException.
     */
    public static  int SendComment(String jsonData) throws JSONException{
        return Integer.parseInt(new JSONObject(jsonData).getString("result"));
    }

    // Parses a comma or space separated list of category ids
    public static List<Integer> getMyCat(String cat) {
        List<Integer> intList = new ArrayList<Integer>();
        String mcat;
        try {
            mcat = cat;
            // Commas become spaces and the ends are trimmed, then runs of spaces are collapsed to
            // one so that split yields no empty pieces. For example, "3,, 7 " becomes "3   7",
            // then "3 7", giving [3, 7].
            for (String crap : new String[]{","}) {
                mcat = mcat.replace(crap, " ").trim();
            }
            while (mcat.contains("  "))
                mcat = mcat.replace("  ", " ");
            String[] mList = mcat.split(" ");
            int[] nums = new int[mList.length];
            for (int i = 0; i < mList.length; i++) {
                // A non-numeric piece throws, and the catch prints the trace, but the ids parsed
                // before it are still returned: "4,x,9" gives [4]. Empty input splits into one
                // empty piece that fails to parse, so the result is empty.
                nums[i] = Integer.parseInt(mList[i].trim());
                intList.add(nums[i]);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return intList;
    }

    @SuppressLint("MissingPermission")
    public static JSONObject deviceInfo(Context context) {

        GetSetting getSetting=new GetSetting(context);

        //set default
        String DEVICE_NAME="";
        String OS_VERSION="";
        String IEMI="";
        String APP_VERSION_CODE="";
        String PACKAGE_NAME="";

        try {

            // Device details are gathered only when getCollectionData is true; otherwise all five
            // values stay empty strings. Any exception in this block is swallowed, including a
            // SecurityException from getDeviceId or a null pInfo, and the values filled before it
            // are kept. Because the steps run in order, a failure at the IMEI step also leaves the
            // app version and package name empty.
            if (getSetting.getCollectionData())
            {
                /***Device Name***/
                DEVICE_NAME = getDeviceName();

                /***OSVersion***/
                OS_VERSION = android.os.Build.VERSION.RELEASE;

                /***IMEI***/
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

                IEMI = telephonyManager.getDeviceId();

                /***App Version Code***/
                PackageInfo pInfo = null;
                try {
                    pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                APP_VERSION_CODE = String.valueOf(pInfo.versionCode);

                /***APP ID***/
                PACKAGE_NAME = pInfo.packageName;
            }

        }catch (Exception ex){

        }



        // The object always carries the same six keys, with os fixed to android, so its shape does
        // not depend on the collection setting.
        JSONObject json = new JSONObject();
        try {
            json.put("d_name", DEVICE_NAME);
            json.put("os", "android");
            json.put("osver", OS_VERSION);
            json.put("imei", IEMI);
            json.put("appid", PACKAGE_NAME);
            json.put("appver", APP_VERSION_CODE);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * Avoids repeating the maker when the model already starts with it, and the match is
     * case-sensitive. For example, manufacturer "abc" with model "abc x1" gives "Abc X1". With
     * model "x1" instead, it gives "Abc x1", where only the manufacturer is capitalized.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }


    /**
     * Upper-cases the first letter of each whitespace-separated word and leaves every other
     * character as it is. For example, "hello 2nd" gives "Hello 2Nd", because the first letter
     * after whitespace is raised even when a digit comes before it. Null or empty input is
     * returned unchanged.
     */
    private static String capitalize(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char[] arr = s.toCharArray();
        boolean capitalizeNext = true;
        String phrase = "";
        for (char c : arr) {
            if (capitalizeNext && Character.isLetter(c)) {
                phrase += Character.toUpperCase(c);
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            phrase += c;
        }
        return phrase;
    }

    /**
     * Percent-encodes the text with Uri.encode but leaves the listed characters alone, including %
     * itself. An address therefore keeps its slashes, query separators and existing escapes, while
     * characters such as spaces become escapes, for example %20.
     */
    public static String encodeUrl(String s){
        String ALLOWED_URI_CHARS = "@#&=*+-_.,:!?()/~'%";
        return Uri.encode(s,ALLOWED_URI_CHARS);
    }
    /**
     * Returns its input unchanged. Start passes the expected value through it before comparing it
     * with the server's av field.
     */
    public static String stringTransform(String input) {
        return input;
    }

    //Banner Fure
    public static List<ObjMainPage> getBannerFure(Context ctx, String jsonData) {
        // Only the text 0 counts as no data. The text null reaches the JSONObject constructor,
        // fails and shows the toast. The banner4 array key is required.
        List<ObjMainPage> lst = new ArrayList<ObjMainPage>();
        JSONObject jObj;
        try {
            if (!jsonData.equals("0")) {
                jObj = new JSONObject(jsonData);
                JSONArray jArr = jObj.getJSONArray("banner4");
                for (int i = 0; i < jArr.length(); i++) {
                    JSONObject obj = jArr.getJSONObject(i);
                   // The type value is passed twice, once as the raw string and once parsed to an
                   // int, so a non-numeric type throws NumberFormatException, which this handler
                   // does not catch. The last argument is always 0.
                   ObjMainPage Objmainpage = new ObjMainPage(obj.getString(Banner_Fure_Title), obj.getString(Banner_Fure_Type), obj.getString(Banner_Fure_Value), Integer.parseInt(obj.getString(Banner_Fure_Type)), obj.getString(Banner_Fure_Pic), 0);
                    lst.add(Objmainpage);
                }
            }
        } catch (JSONException e) {
            Toast.makeText(ctx, ctx.getResources().getString(R.string.error_parsjson), Toast.LENGTH_SHORT).show();
        }
        return lst;
    }
}
