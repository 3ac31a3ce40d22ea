/*
 * Holds one shared-file record: its name and URL name, size, two tokens, download, view, like and
 * comment counts, MIME type, owner username and email hash. The constructor fills all twelve
 * public fields in parameter order. Callers can then read or change them directly or through the
 * accessors.
 */
package com.mivanix.wp.api;

public class ObjTest {
    public String name,urlname;
    public int size;
    /**
     * Two tokens are kept, a short one and a full one, each passed in unchanged.
     */
    public String short_token,token;
    /**
     * Counters for downloads, views, likes and comments, set from the constructor arguments.
     */
    public int dl_count,view_count,like_count,comment_count;
    /**
     * email_hash is stored as given; no hashing happens in this class.
     */
    public String mime_type,username,email_hash;

    public ObjTest(String name,String urlname,int size,String short_token ,String token,int dl_count,int view_count ,int like_count,int comment_count,String mime_type,String username,String email_hash) {
        this.name = name;
        this.urlname = urlname;
        this.size = size;
        this.short_token = short_token;
        this.token = token;
        this.dl_count = dl_count;
        this.view_count = view_count;
        this.like_count = like_count;
        this.comment_count=comment_count;
        this.mime_type = mime_type;
        this.username = username;
        this.email_hash = email_hash;
    }

    public  String getName() {
        return name;
    }

    public  void setName(String name) {
        this.name = name;
    }

    public  String getUsername() {
        return username;
    }
    /**
     * comment_count has only this getter. Changing it goes through the public field.
     */
    public  int getCommentCount() {
        return comment_count;
    }
    public  void setUsername(String username) {
        this.username = username;
    }

    public  String getEmail_hash() {
        return email_hash;
    }

    public  void setEmail_hash(String email_hash) {
        this.email_hash = email_hash;
    }

    public  String getUrlname() {
        return urlname;
    }

    public  void setUrlname(String urlname) {
        this.urlname = urlname;
    }

    public  int getSize() {
        return size;
    }

    public  void setSize(int size) {
        this.size = size;
    }

    public  String getShort_token() {
        return short_token;
    }

    public  void setShort_token(String short_token) {
        this.short_token = short_token;
    }

    public  String getToken() {
        return token;
    }

    public  void setToken(String token) {
        this.token = token;
    }

    public  int getDl_count() {
        return dl_count;
    }

    public  void setDl_count(int dl_count) {
        this.dl_count = dl_count;
    }

    public  int getView_count() {
        return view_count;
    }

    public  void setView_count(int view_count) {
        this.view_count = view_count;
    }

    public  int getLike_count() {
        return like_count;
    }

    public  void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public  String getMime_type() {
        return mime_type;
    }

    public  void setMime_type(String mime_type) {
        this.mime_type = mime_type;
    }
}
