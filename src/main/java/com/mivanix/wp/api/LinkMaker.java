/*
 * Builds every request URL and POST body the app sends to its site. Each link starts from the
 * string Parse.stringTransform returns for ModuleJson.bl. It then appends a query command with a
 * JSON "in" value, or a REST path, and most links then pass through encodeUrl. Values that may
 * hold user text go through JSONObject.quote or JSONObject and then encode before that final step.
 * The ValuePair_ methods instead return a single "in" form field holding JSON.
 */
package com.mivanix.wp.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LinkMaker {

    /**
     * Query command and form key used by the device check requests.
     */
    public static String GET_Chack = "check";
    public static String GET_Chack_In = "uinfo";

    /**
     * Command name and JSON keys for the login query.
     */
    public static final String Get_Login = "GET_login";
    public static final String Get_Login_User_name = "user_name";
    public static final String Get_Login_Password = "password";


    /**
     * Command name and JSON keys for registration. Note that the phone number is sent under the
     * user_name key.
     */
    public static final String Post_Register = "POST_customer";
    public static final String Post_Register_First_name = "first_name";
    public static final String Post_Register_Email = "email";
    public static final String Post_Register_Home = "home";
    public static final String Post_Register_Password = "password";

    public static final String Post_Register_Username = "user_name";

    /**
     * Device info is appended as raw text after "&in=". encodeUrl then escapes braces, quotes and
     * spaces in it, but leaves '&', '=', '#' and '+' as they are.
     */
    public static String getCheckLINK(Context ctx) {
        String link = Parse.stringTransform(ModuleJson.bl);
        String command = "?check" + "&in=" + Parse.deviceInfo(ctx).toString();
        link = link + command;
        link = encodeUrl(link);
        return link;
    }

    public static String getCheckLINK() {
        String link = Parse.stringTransform(ModuleJson.bl);
        String command = "?check";
        link = link + command;
        link = encodeUrl(link);
        return link;
    }

    public static String getApPostLINK() {
        String link = Parse.stringTransform(ModuleJson.bl);
        String command = "?appost";
        link = link + command;
        link = encodeUrl(link);
        return link;
    }

    /**
     * Unlike its neighbours, this link is returned without encodeUrl.
     */
    public static String getCatLINK() {
        String link = Parse.stringTransform(ModuleJson.bl);
        String command = "?cats";
        link = link + command;
        return link;
    }

    public static String getSettingLINK() {
        String link = Parse.stringTransform(ModuleJson.bl);
        String command = "?setting";
        link = link + command;
        link = encodeUrl(link);
        return link;
    }

    /**
     * @param Count   limit post in one page,
     * @param PageNum startCount of post in one page,
     * @return Link
     */
    public static String getPostLINK(int Count, int PageNum) {
        String link = Parse.stringTransform(ModuleJson.bl);

        String json = "{\"Count\":" + String.valueOf(Count) + ",\"LastCount\":"
                + String.valueOf(PageNum) + "}";
        String command = "?gpost&in=" + json;
        link = link + command;
        link = encodeUrl(link);
        return link;
    }
    /**
     * REST path variant with no query. Its filters are built separately by ValuePair_Post.
     */
    public static String getPostLINK() {
        String link = Parse.stringTransform(ModuleJson.bl);
        String command = "/wp-json/valreria/api/v1/post/get";
        link = link + command;
        link = encodeUrl(link);
        return link;
    }

    public static String getPostCatLINK(int Count, int PageNum, String catid) {
        String link = Parse.stringTransform(ModuleJson.bl);
        // catid is inserted between quotes as it is. The raw link is logged under the tag "Place"
        // before encoding.
        String json = "{\"Count\":" + Count + ",\"LastCount\":"
                + PageNum + ",\"Cat\":\"" + catid + "\"}";
        String command = "?gpostcat&in=" + json;
        link = link + command;
        Log.i("Place", "urlp<>" + link);
        link = encodeUrl(link);
        return link;
    }

    public static String getCommentLINK(int count, int PageNum, int post_id) {
        String link = Parse.stringTransform(ModuleJson.bl);
        String json = "{\"Count\":" + String.valueOf(count) + ",\"LastCount\":"
                + String.valueOf(PageNum) + ",\"Post_id\":" + String.valueOf(post_id) + "}";
        String command = "?gcomments&in=" + json;
        link = link + command;
        link = encodeUrl(link);
        return link;
    }

    /**
     * Each string is escaped with JSONObject.quote and the whole JSON is URL-encoded by encode.
     * Because '%' and '+' are in encodeUrl's kept set, the final encodeUrl pass leaves that output
     * unchanged. The order matters: running encodeUrl alone would keep '&' and '#' in comment
     * text.
     */
    public static String sendCommentLINK(int comment_post_id, String comment_author,
                                         String comment_author_email, String comment_author_url, String comment_content,
                                         int comment_parent, int user_id, String comment_type, String comment_agent) {
        String link = Parse.stringTransform(ModuleJson.bl);
        String json = "{\"comment_post_id\":" + comment_post_id + ",\"comment_author\":" + JSONObject.quote(comment_author)
                + ",\"comment_author_email\":" + JSONObject.quote(comment_author_email) + ",\"comment_author_url\":"
                + JSONObject.quote(comment_author_url) + ",\"comment_content\":" + JSONObject.quote(comment_content) + ",\"comment_parent\":"
                + comment_parent + ",\"user_id\":" + user_id + ",\"comment_type\":" + JSONObject.quote(comment_type) + ",\"comment_agent\":" + JSONObject.quote(comment_agent) + "}";
        String command = "?scomments&in=" + encode(json);
        link = link + command;
        link = encodeUrl(link);
        return link;
    }

    /**
     * Search Link
     */
    public static String getSearch(String statement) {
        // The statement is placed inside the JSON string as it is, with no quoting. Only encodeUrl
        // escapes it.
        String link = Parse.stringTransform(ModuleJson.bl) +
                "?search&in={\"search\":\"" + statement + "\"}";
        link = encodeUrl(link);
        return link;
    }

    /**
     * Encodes the URL, keeping the allowed URI characters as they are
     */
    public static String encodeUrl(String URL) {
        // Same kept set as HTMLBuilder.encodeUrl, so links built here and image URLs are escaped
        // alike.
        String ALLOWED_URI_CHARS = "@#&=*+-_.,:!?()/~'%";
        return Uri.encode(URL, ALLOWED_URI_CHARS);
    }

    /**
     * A query value URL-encoded as UTF-8, so quotes, '&', '#', '+' and newlines in it reach the site as they are
     */
    static String encode(String value) {
        // URLEncoder turns spaces into '+' and escapes every reserved character. Java requires
        // every platform to support UTF-8, so the catch only wraps the checked exception.
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getNotifPost(int postNumber) {
        String link = Parse.stringTransform(ModuleJson.bl);
        String command = "?apost&in={\"post_id\":" + postNumber + "}";
        link = link + command;
        link = encodeUrl(link);
        return link;
    }

    /**
     * The version comes from the app's own package info. meta_data is always empty here. The built
     * text is appended directly to the base link with no command and no encodeUrl pass.
     */
    public static String getMyLink(Context ctx, String appInfo, long timeStamp) {
        String meta_data = "";
        PackageInfo pInfo = null;

        try {
            pInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = String.valueOf(pInfo.versionName);

        String json = "{\n" +
                //device info
                "\",\"pkg\":\"" + appInfo +
                "\",\"ver\":\"" + version +
                "\",\"meta_data\":\"" + meta_data +
                "\",\"time\":\"" + timeStamp +
                "\"}" +
                '\"' +
                "\n}";
        String link = Parse.stringTransform(ModuleJson.bl) + json;
        return link;
    }

    /**
     * Login
     */
    public static String Link_GetLogin(String UserName, String Pass) {
        // JSONObject escapes the credentials and encode escapes the JSON. If building the JSON
        // throws, the method returns the empty string it started with.
        JSONObject Obj = null;
        String link = "";
        try {
            Obj = new JSONObject();
            Obj.put(Get_Login_User_name, UserName);
            Obj.put(Get_Login_Password, Pass);
            link = Parse.stringTransform(ModuleJson.bl) + "?" + Get_Login + "&in=" + encode(Obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return link;
    }

    public static String Link_POST_Customer(String Email, String FirstName, String Password, String PhoneNumber, String Home) {
        JSONObject obj = new JSONObject();
        try {
            // FirstName is URL-encoded before it goes into the JSON, and the whole JSON is encoded
            // again below. After the server decodes the query once, the name is still in
            // percent-encoded form; for example, a space arrives as '+'.
            FirstName = URLEncoder.encode(FirstName, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            obj = new JSONObject();
            obj.put(Post_Register_Email, Email);
            obj.put(Post_Register_First_name, FirstName);
            obj.put(Post_Register_Password, Password);
            obj.put(Post_Register_Username, PhoneNumber);
            obj.put(Post_Register_Home, Home);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This link uses "/?" before the command where most others use "?".
        return Parse.stringTransform(ModuleJson.bl) + "/?" + Post_Register + "&in=" + encode(obj.toString());
    }

    /**
     * Stats visit
     */
    public static String getGetBazdidVisitLink() {
        // Visit and like endpoints carry no data in the URL.
        String link = Parse.stringTransform(ModuleJson.bl) ;
        String command = "/wp-json/valreria/api/v1/post/visit";
        link = link + command;
        link = encodeUrl(link);
        return link;
    }
    /**
     * set likepost
     */
    public static String Get_Link_SetLike() {
        String link = Parse.stringTransform(ModuleJson.bl) ;
        String command = "/wp-json/valreria/api/v1/post/like";
        link = link + command;
        link = encodeUrl(link);
        return link;
    }

    /**
     * wp login
     */
    public static String Get_Link_LoginWebview(String user,String pass){
         // If put throws, the object keeps whatever keys were already set.
         JSONObject json = new JSONObject();
         try{
             json.put("username",user);
             json.put("password",pass);
         }catch (JSONException e){
             e.printStackTrace();
         }
        String link = Parse.stringTransform(ModuleJson.bl) ;
        // JSON bytes in the platform default charset are Base64 encoded with NO_WRAP, so no line
        // breaks appear. encode then escapes Base64's '+', '/' and '=' as %2B, %2F and %3D. The
        // following encodeUrl keeps those escapes because '%' is allowed.
        String command = "/?valreria_login_web_view&api_key=" + encode(Base64.encodeToString(json.toString().getBytes(), Base64.NO_WRAP));
        link = link + command;
        link = encodeUrl(link);
        return link;
    }
    /**
     * Logout wp
     */
    public static String Get_Link_LogutWebview(){

        String link = Parse.stringTransform(ModuleJson.bl) ;
        String command = "/?valreria_logout_web_view";
        link = link + command;
        link = encodeUrl(link);
        return link;
    }

    /**
     * Value Pair check
     */
    public static ArrayList<NameValuePair> ValuePair_Chack(Context ctx){
        // The device info goes under "uinfo" inside the "in" field. If put throws, "in" carries
        // "{}".
        JSONObject obj = new JSONObject();
        try {
            obj = new JSONObject();
            obj.put(GET_Chack_In, Parse.deviceInfo(ctx));
        } catch (Exception e) {
            e.printStackTrace();
        }

        ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("in", obj.toString()) );
        return nameValuePairs;
    }
    /**
     * Value Pair LikePost
     */
    public static ArrayList<NameValuePair> ValuePair_SetLike(int post_id,int like){
        // like is sent as a JSON number next to post_id.
        JSONObject obj = new JSONObject();
        try {
            obj = new JSONObject();
            obj.put("post_id",post_id);
            obj.put("like",like);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("in", obj.toString()));
        return nameValuePairs;
    }
    /**
     * Value Pair visit
     */
    public static ArrayList<NameValuePair> ValuePair_SetVisit(int post_id){
        JSONObject json = new JSONObject();
        try {
            json.put("post_id", post_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("in", json.toString()));
        return nameValuePairs;
    }
    /**
     * Value Pair getAppPost
     */
    public static ArrayList<NameValuePair> ValuePair_Post(JSONArray tag,String search,JSONArray post_id,JSONArray cat_id,String sort, int page, int count){
        // Produces
        // {"filter":{"tag":...,"search":...,"post_id":...,"cat_id":...},"sort":...,"page":...,"count":...}.
        // Under org.json, putting a null value removes the key, so a null filter or sort is simply
        // left out.
        JSONObject obj = new JSONObject();
        JSONObject objfilter = new JSONObject();
        try {
            objfilter.put("tag",tag);
            objfilter.put("search",search);
            objfilter.put("post_id",post_id);
            objfilter.put("cat_id",cat_id);
            obj.put("filter", objfilter);
            obj.put("sort", sort);
            obj.put("page", page);
            obj.put("count", count );
        } catch (Exception e) {
            e.printStackTrace();
        }
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("in", obj.toString()));
        return nameValuePairs;
    }
}
