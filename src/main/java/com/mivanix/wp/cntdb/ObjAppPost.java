/*
 * Holds one app post with its metadata and converts it to and from a JSON object. Both directions
 * use the same key names, such as "Post_author" and "order_post". Two date helpers parse
 * "yyyy-MM-dd HH:mm:ss" strings and hand the resulting Date to HamiCalendar for display text.
 * Fields are public and also exposed through getters, which the JSON writer uses.
 */
package com.mivanix.wp.cntdb;

import com.mivanix.wp.api.HamiCalendar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ObjAppPost {
    /**
     * Values for the Type field.
     */
    public static final int TypeAppPost_Manage_Down = 10;
    public static final int TypeAppPost_Manage_Buy = 12;
    public int post_id;
    public String post_author;
    public String post_date;
    public String post_content;
    public String post_title;
    public int comment_count;
    public String comment_status;
    public String post_pic;
    public int post_order;
    public int menu;
    public int Type;
    public String Metadata;
    public String icon;
    public int required_login;


    /**
     * Used by GetObjAppPost, which fills the fields one by one; any field it does not reach stays
     * 0 or null.
     */
    public ObjAppPost() {

    }

    /**
     * This constructor leaves required_login at 0.
     */
    public ObjAppPost(String icon, int post_id, String post_author,
                      String post_date, String post_content, String post_title,
                      int comment_count, String comment_status, String post_pic,
                      int post_order, int menu, int Type, String Metadata) {

        this.icon = icon;
        this.post_id = post_id;
        this.post_author = post_author;
        this.post_date = post_date;
        this.post_content = post_content;
        this.post_title = post_title;
        this.comment_count = comment_count;
        this.comment_status = comment_status;
        this.post_pic = post_pic;
        this.post_order = post_order;
        this.menu = menu;
        this.Type = Type;
        this.Metadata = Metadata;
    }

    /**
     * Takes the same fields as the other constructor, with icon moved to the end and
     * required_login added.
     */
    public ObjAppPost(int post_id, String post_author, String post_date,
                      String post_content, String post_title, int comment_count,
                      String comment_status, String post_pic, int post_order,
                      int menu, int Type, String Metadata, String icon, int required_login) {
        this.post_id = post_id;
        this.post_author = post_author;
        this.post_date = post_date;
        this.post_content = post_content;
        this.post_title = post_title;
        this.comment_count = comment_count;
        this.comment_status = comment_status;
        this.post_pic = post_pic;
        this.post_order = post_order;
        this.menu = menu;
        this.Type = Type;
        this.Metadata = Metadata;
        this.icon = icon;
        this.required_login = required_login;
    }

    public int getPost_menu() {
        return this.menu;
    }

    public int getPost_id() {
        return this.post_id;
    }

    public String getPost_author() {
        return this.post_author;
    }

    public String getPost_date() {
        return this.post_date;
    }

    public String getPost_content() {
        return this.post_content;
    }

    public String getPost_title() {
        return this.post_title;
    }

    public int getComment_count() {
        return this.comment_count;
    }

    public String getComment_status() {
        return this.comment_status;
    }

    public String getPost_pic() {
        return this.post_pic;
    }

    public int getPost_order() {
        return this.post_order;
    }

    public int getPostType() {
        return Type;
    }

    public String getPostMetadata() {
        return Metadata;
    }

    public String getPostIcon() {
        return icon;
    }

    public int getRequired_login() {
        return required_login;
    }

    /**
     * Date1 is expected as "yyyy-MM-dd HH:mm:ss". If parsing fails, convertedDate keeps the time
     * it was created with, so the current date is formatted instead.
     */
    public String getShortDate(String Date1) {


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
     * Builds "hour:minute:second - " followed by HamiCalendar's full date, with no zero padding,
     * so 14:05:09 gives "14:5:9 - ". As in getShortDate, a parse failure falls back to the current
     * time.
     */
    public String getLongDate(String Date1) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date convertedDate = new Date();
        try {
            convertedDate = dateFormat.parse(Date1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(convertedDate.getTime());
        int hr = 0;
        // For AM, hr is the hour of day, 0 to 11. For PM, hr is 12 plus Calendar.HOUR (0 to 11),
        // giving 12 to 23, so 14:05 yields 14.
        if (cal.get(Calendar.AM_PM) == Calendar.AM) {
            hr = cal.getTime().getHours();


        } else if (cal.get(Calendar.AM_PM) == Calendar.PM) {

            hr = 12 + cal.get(Calendar.HOUR);
        }

        return hr + ":" + cal.getTime().getMinutes() + ":"
                + cal.getTime().getSeconds() + " - "
                + HamiCalendar.getCurrentShamsidateFull(convertedDate);

    }

    /**
     * The first missing or mistyped key throws JSONException, which stops filling at that key and
     * returns the partly filled object. Malformed StrJson returns an object with every field at
     * its default.
     */
    public static final ObjAppPost GetObjAppPost(String StrJson) {
        ObjAppPost obj = new ObjAppPost();
        try {
            JSONObject json = new JSONObject(StrJson);
            obj.post_id = json.getInt("post_id");
            obj.post_author = json.getString("Post_author");
            obj.post_date = json.getString("Post_date");
            obj.post_content = json.getString("Post_content");
            obj.post_title = json.getString("Post_title");
            obj.comment_count = json.getInt("Comment_count");
            obj.comment_status = json.getString("Comment_status");
            obj.post_pic = json.getString("Post_pic");
            obj.post_order = json.getInt("order_post");
            obj.menu = json.getInt("Menu");
            obj.Type = json.getInt("Type");
            obj.Metadata = json.getString("Metadata");
            obj.icon = json.getString("icon");
            obj.required_login = json.getInt("required_login");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Writes each getter's value under the key that the String overload reads back.
     */
    public static final JSONObject GetObjAppPost(ObjAppPost obj) {
        JSONObject json = new JSONObject();
        try {
            json.put("post_id", obj.getPost_id());
            json.put("Post_author", obj.getPost_author());
            json.put("Post_date", obj.getPost_date());
            json.put("Post_content", obj.getPost_content());
            json.put("Post_title", obj.getPost_title());
            json.put("Comment_count", obj.getComment_count());
            json.put("Comment_status", obj.getComment_status());
            json.put("Post_pic", obj.getPost_pic());
            json.put("order_post", obj.getPost_order());
            json.put("Menu", obj.getPost_menu());
            json.put("Type", obj.getPostType());
            json.put("Metadata", obj.getPostMetadata());
            json.put("icon", obj.getPostIcon());
            json.put("required_login", obj.getRequired_login());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

}
