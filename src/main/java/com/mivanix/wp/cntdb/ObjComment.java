package com.mivanix.wp.cntdb;

/**
 * One comment of a post, as the site sends it and table h_comment keeps it. comment_parent is the
 * id of the comment it answers, 0 for none.
 */
public class ObjComment {
    private int comment_id;
    private int comment_post_id;
    private String comment_author;
    private String comment_date;
    private String comment_content;
    private int comment_parent;
    /**
     * Text of the answered comment, filled by AdpComment when the row is shown.
     */
    public String replay;

    public ObjComment(int comment_id, int comment_post_id, String comment_author, String comment_date,
                      String comment_content, int comment_parent) {
        this.comment_id = comment_id;
        this.comment_post_id = comment_post_id;
        this.comment_author = comment_author;
        this.comment_date = comment_date;
        this.comment_content = comment_content;
        this.comment_parent = comment_parent;
    }

    public int getComment_id() {
        return comment_id;
    }

    public int getComment_post_id() {
        return comment_post_id;
    }

    public String getComment_author() {
        return comment_author;
    }

    public String getComment_date() {
        return comment_date;
    }

    public String getComment_content() {
        return comment_content;
    }

    public int getComment_parent() {
        return comment_parent;
    }
}
