/*
 * Immutable record of one category: taxonomy id, name, parent id, post count and description. All
 * are set once in the constructor and read through getters.
 */
package com.mivanix.wp.cntdb;

public class ObjCats {


    public int getTerm_taxonomy_id() {
        return term_taxonomy_id;
    }

    public String getName() {
        return name;
    }

    public int getParent() {
        return parent;
    }

    public int getCount() {
        return count;
    }

    public String getDescription() {
        return description;
    }

    private int term_taxonomy_id;
    private String name;
    private int parent;
    private int count;
    private String description;

    public ObjCats(int term_taxonomy_id, String name, int parent, int count,
                   String description) {

        this.term_taxonomy_id = term_taxonomy_id;
        this.name = name;
        this.parent = parent;
        this.count = count;
        this.description = description;
    }

}
