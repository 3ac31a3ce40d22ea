/*
 * Pairs a post id with a category taxonomy id, one object for each link between a post and a
 * category.
 */
package com.mivanix.wp.cntdb;

public class ObjPostCat {
    public int post_id;
    public int term_taxonomy_id;

    public ObjPostCat(int post_id, int term_taxonomy_id) {
        this.post_id = post_id;
        this.term_taxonomy_id = term_taxonomy_id;
    }

    public int getPost_id() {
        return post_id;
    }

    public int getTerm_taxonomy_id() {
        return term_taxonomy_id;
    }
}
