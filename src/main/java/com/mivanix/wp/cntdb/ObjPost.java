/*
 * Holds one post parsed from the server's JSON, together with the raw "post_json" text that view
 * and like counts are read from on demand. GetPost(String) and GetPost(ObjPost) map the same keys
 * in both directions, and GetListPost and GetJsonArrayFav apply them across arrays. Static helpers
 * turn "yyyy-MM-dd HH:mm:ss" strings into display text through HamiCalendar. Each helper falls
 * back to the current time when parsing fails.
 */
package com.mivanix.wp.cntdb;

import android.content.Context;
import android.net.Uri;

import com.mivanix.wp.api.HamiCalendar;
import com.mivanix.wp.api.Parse;
import com.valreria.download.Custom_fields;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ObjPost {
    /**
     * Key name passed to getlike to read the like count from the raw post JSON.
     */
    public static final String Meta_PostLike = "post_like";
    /**
     * Sort keys. DefultSortPost is the same string as NewDatePost.
     */
    public static final String NewDatePost = "newest";
    public static final String DefultSortPost = NewDatePost;
    public static final String MostVisitedPost = "most_visited";
    public static final String MostLikedPost = "most_liked";
    public int post_id;
    /**
     * Category ids that Parse.getMyCat takes from the "cat" string. The list starts empty and is
     * filled only when GetPost parses every key.
     */
    public List<Integer> intCats = new ArrayList<Integer>();
    public int comment_count;
    public String comment_status;
    public String post_date;
    public String post_author;
    public String post_pic;
    public String post_content;
    public String post_title;
    public String post_cf;
    public String post_po;
    public String post_cat;
    public String post_link;
    public List<String> cats;
    /**
     * Raw JSON text from the "post_json" key, parsed again by GetBazdidPost and getlike on every
     * call.
     */
    public String json;

    public String getPost_cf() {
        return post_cf;
    }

    public String getPost_po() {
        return post_po;
    }

    public String getPost_link() {
        return post_link;
    }

    /**
     * Each getter below assigns its field to itself and returns it, so it returns the current
     * value unchanged.
     */
    public int getPost_id() {
        return this.post_id = post_id;
    }

    public String getPost_author() {
        return this.post_author = post_author;
    }

    public String getPost_date() {
        return this.post_date = post_date;
    }

    public String getPost_content() {
        return this.post_content = post_content;
    }

    public String getPost_title() {
        return this.post_title = post_title;
    }

    public int getComment_count() {
        return this.comment_count = comment_count;
    }

    public String getComment_status() {
        return this.comment_status = comment_status;
    }

    public String getPost_pic() {
        return this.post_pic = post_pic;
    }

    /**
     * Parses the string and passes the Date to HamiCalendar.getCurrentShamsidateHalf. If parsing
     * fails, the current time is used.
     */
    public static String getShortDate(String Date1) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date convertedDate = new Date();
        try {
            convertedDate = dateFormat.parse(Date1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(convertedDate.getTime());

        return HamiCalendar.getCurrentShamsidateHalf(convertedDate);

    }

    /**
     * Uses getHours, getMinutes and getSeconds directly, so hours run 0 to 23 with no zero
     * padding: 09:05:03 becomes "9:5:3 - " followed by the full date.
     */
    public static String getLongDate(String Date1) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date convertedDate = new Date();
        try {
            convertedDate = dateFormat.parse(Date1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(convertedDate.getTime());


        return cal.getTime().getHours() + ":" + cal.getTime().getMinutes() + ":"
                + cal.getTime().getSeconds() + " - "
                + HamiCalendar.getCurrentShamsidateFull(convertedDate);

    }

    /**
     * Same parse-and-fallback steps as the other helpers, but the Date goes to
     * HamiCalendar.getGregorainDate.
     */
    public static String getDate_Gregorain(String Date1) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date convertedDate = new Date();
        try {
            convertedDate = dateFormat.parse(Date1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(convertedDate.getTime());

        return HamiCalendar.getGregorainDate(convertedDate);

    }

    /**
     * Passes the parsed date and the context to HamiCalendar.getBeforeDate. If parsing fails, the
     * current time is passed.
     */
    public static String getDate_BeforeTime(String Date1, Context context) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date convertedDate = new Date();
        try {
            convertedDate = dateFormat.parse(Date1);
        } catch (Exception e) {
            e.printStackTrace();
        }


        return HamiCalendar.getBeforeDate(convertedDate, context);

    }

    public String getJson() {
        return json;
    }
    /**
     * Parses post_cf through Parse.getCFs. On JSONException an empty list is returned.
     */
    public List<Custom_fields> getCFList() {
        List<Custom_fields> lst = new ArrayList<Custom_fields>();
        try {
            lst = Parse.getCFs(post_cf);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return lst;
    }


    /**
     * This constructor leaves post_link, post_cf, post_po and post_cat null and leaves intCats
     * empty.
     */
    public ObjPost(int post_id, String post_author, String post_date,
                   String post_content, String post_title, int comment_count,
                   String comment_status, String post_pic, String json) {

        this.post_id = post_id;
        this.post_author = post_author;
        this.post_date = post_date;
        this.post_content = post_content;
        this.post_title = post_title;
        this.comment_count = comment_count;
        this.comment_status = comment_status;
        this.post_pic = post_pic;
        this.json = json;

    }

    public ObjPost() {
    }


    /**
     * Keys are read in order, and the first missing key throws and leaves the rest at their
     * defaults. intCats is filled last, so any earlier failure leaves it empty. The id comes from
     * "id" here, whereas ObjAppPost reads "post_id".
     */
    public static final ObjPost GetPost(String StrJson) {
        ObjPost obj = new ObjPost();
        try {
            JSONObject json = new JSONObject(StrJson);
            obj.post_id = json.getInt("id");
            obj.post_author = json.getString("Post_author");
            obj.post_date = json.getString("Post_date");
            obj.post_content = json.getString("Post_content");
            obj.post_title = json.getString("Post_title");
            obj.comment_count = json.getInt("Comment_count");
            obj.comment_status = json.getString("Comment_status");
            obj.post_pic = json.getString("Post_pic");
            obj.post_link = json.getString("Post_link");
            obj.post_cf = json.getString("Custom_fields");
            obj.post_po = json.getString("valreria_post_option");
            obj.post_cat = json.getString("cat");
            obj.json = json.getString("post_json");
            obj.intCats.addAll(Parse.getMyCat(json.getString("cat")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public static final JSONObject GetPost(ObjPost obj) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", obj.post_id);
            json.put("Post_author", obj.post_author);
            json.put("Post_date", obj.post_date);
            json.put("Post_content", obj.post_content);
            json.put("Post_title", obj.post_title);
            json.put("Comment_count", obj.comment_count);
            json.put("Comment_status", obj.comment_status);
            json.put("Post_pic", obj.post_pic);
            json.put("Post_link", obj.post_link);
            json.put("Custom_fields", obj.post_cf);
            json.put("valreria_post_option", obj.post_po);
            json.put("cat", obj.post_cat);
            json.put("post_json",obj.json);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    private static final String ALLOWED_URI_CHARS = "@#&=*+-_.,:!?()/~'%";

    /**
     * Uri.encode escapes every character except letters, digits, its unreserved set and those in
     * ALLOWED_URI_CHARS. URL separators therefore survive while a space becomes "%20", so "a b"
     * gives "a%20b".
     */
    public static String Encode_Url(String Url) {
        return Uri.encode(Url, ALLOWED_URI_CHARS);

    }

    /**
     * Parses json and returns "bazdid_post" as an int. Any failure, such as a missing key or
     * malformed text, returns 0.
     */
    public int GetBazdidPost() {
        int bazdid = 0;

        try {
            JSONObject json = new JSONObject(this.json);
            bazdid = json.getInt("bazdid_post");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bazdid;
    }


    /**
     * Works like GetBazdidPost for any key, so getlike(Meta_PostLike) reads "post_like" and
     * returns 0 on any failure.
     */
    public int getlike(String metaname) {
        int like = 0;

        try {
            JSONObject json = new JSONObject(this.json);
            like = json.getInt(metaname);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return like;
    }



    /**
     * Each array element is turned back into a string and parsed by GetPost. A malformed array
     * stops the loop and returns the posts already parsed.
     */
    public static List<ObjPost> GetListPost(String strjson) {
        List<ObjPost> lst = new ArrayList<ObjPost>();
        JSONArray Jarray = null;
        try {
            Jarray = new JSONArray(strjson);

            for (int i = 0; i < Jarray.length(); i++) {
                JSONObject obj = Jarray.getJSONObject(i);
                lst.add(GetPost(obj.toString()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return lst;
    }

    /**
     * Converts each post with GetPost(ObjPost), so the output uses the keys that GetListPost
     * reads.
     */
    public static JSONArray GetJsonArrayFav(List<ObjPost> lst) {
        JSONArray Jarray = new JSONArray();

        for (ObjPost obj : lst) {
            Jarray.put(GetPost(obj));
        }
        return Jarray;
    }


}
