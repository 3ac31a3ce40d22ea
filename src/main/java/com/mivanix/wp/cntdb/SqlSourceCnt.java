/*
 * Reads and writes the app's content database through one SQLiteDatabase handle that open() sets
 * up and close() releases, so every other instance method needs open() to have run first. open()
 * calls SqlBaseCnt.createDataBase, which may copy the bundled file, and then opens the path held
 * in SqlBaseCnt's static DB_PATH. Each reader builds a projection array, runs a query and turns
 * each row into an object by column index, so each array's order and the matching index reads must
 * stay in step. Comments, app posts and categories are written by emptying their table and
 * reinserting the list. Posts and their category links are replaced one post id at a time.
 * getChild is static and opens its own short-lived instances.
 */
package com.mivanix.wp.cntdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.support.annotation.RequiresApi;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SqlSourceCnt {
    Context mycontext;
    /**
     * Null until open() runs; close() and every query and write go through it.
     */
    SQLiteDatabase db;
    /**
     * Used only by open() to prepare the database file.
     */
    SqlBaseCnt base;


    public SqlSourceCnt(Context context) {
        base = new SqlBaseCnt(context);
        mycontext = context;
    }

    public void open() {
        try {
            // Besides preparing the file, this sets SqlBaseCnt.DB_PATH, which the open below
            // needs; copy failures come out of createDataBase as an Error and pass by this catch.
            base.createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Throws SQLiteException if the file still cannot be opened.
        db = SQLiteDatabase.openDatabase(SqlBaseCnt.DB_PATH + SqlBaseCnt.DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
    }

    public void close() {
        // Valid only after open(); each method closes its own cursors, so only this handle is left
        // to release.
        db.close();
    }

    ///////////////////Comment///////////////////////////////

    public List<ObjComment> GetComment(String where) {
        // where goes to query as the raw selection, so null returns every comment; rows are
        // ordered by comment_date as stored, and the six columns are read back in this array's
        // order.
        String[] col_ind = new String[]{
                SqlBaseCnt.TBL_H_COMMENT_POST_ID,
                SqlBaseCnt.TBL_H_COMMENT_COMMENT_POST_ID,
                SqlBaseCnt.TBL_H_COMMENT_COMMENT_AUTHOR,
                SqlBaseCnt.TBL_H_COMMENT_COMMENT_DATE,
                SqlBaseCnt.TBL_H_COMMENT_COMMENT_CONTENT,
                SqlBaseCnt.TBL_H_COMMENT_COMMENT_PARENT
        };
        List<ObjComment> lst = new ArrayList<ObjComment>();

        Cursor cursor =
                db.query(SqlBaseCnt.TBL_NAME_H_COMMENT, col_ind,
                        where,
                        null, null, null, SqlBaseCnt.TBL_H_COMMENT_COMMENT_DATE);
        // On an empty result moveToFirst fails and isAfterLast is already true, so the loop is
        // skipped and an empty list is returned.
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            ObjComment obj = new ObjComment(cursor.getInt(0), cursor.getInt(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getInt(5));
            lst.add(obj);
        }
        cursor.close();
        return lst;
    }

    public void UpdateComment(List<ObjComment> lst) {
        // The empty where clause removes every row, so the table ends up holding exactly lst; an
        // empty list just empties it.
        db.delete(SqlBaseCnt.TBL_NAME_H_COMMENT, "", null);
        // One ContentValues is reused; each put overwrites the same six keys, so each insert
        // carries only the current item's values.
        ContentValues cv = new ContentValues();
        for (int i = 0; i < lst.size(); i++) {
            cv.put(SqlBaseCnt.TBL_H_COMMENT_POST_ID, lst.get(i).getComment_id());
            cv.put(SqlBaseCnt.TBL_H_COMMENT_COMMENT_POST_ID, lst.get(i).getComment_post_id());
            cv.put(SqlBaseCnt.TBL_H_COMMENT_COMMENT_AUTHOR, lst.get(i).getComment_author());
            cv.put(SqlBaseCnt.TBL_H_COMMENT_COMMENT_DATE, lst.get(i).getComment_date());
            cv.put(SqlBaseCnt.TBL_H_COMMENT_COMMENT_CONTENT, lst.get(i).getComment_content());
            cv.put(SqlBaseCnt.TBL_H_COMMENT_COMMENT_PARENT, lst.get(i).getComment_parent());
            db.insert(SqlBaseCnt.TBL_NAME_H_COMMENT, null, cv);
        }
    }


    ///END Comment

    ////////////////////////APPOST////////////////////////////////
    public List<ObjAppPost> GetAppPost(String where , Boolean screensize) {
        // The fourteen columns are read back by index in this order, as ints at positions 0, 5, 8,
        // 9, 10 and 13 and as strings elsewhere.
        String[] col_ind = new String[]{
                SqlBaseCnt.TBL_H_APPOST_POST_ID,
                SqlBaseCnt.TBL_H_APPOST_POST_AUTHOR,
                SqlBaseCnt.TBL_H_APPOST_POST_DATE,
                SqlBaseCnt.TBL_H_APPOST_POST_CONTENT,
                SqlBaseCnt.TBL_H_APPOST_POST_TITLE,
                SqlBaseCnt.TBL_H_APPOST_COMMENT_COUNT,
                SqlBaseCnt.TBL_H_APPOST_COMMENT_STATUS,
                SqlBaseCnt.TBL_H_APPOST_POST_PIC,
                SqlBaseCnt.TBL_H_APPOST_POST_ORDER,
                SqlBaseCnt.TBL_H_APPOST_POST_MENU,
                SqlBaseCnt.TBL_H_APPOST_POST_TYPE,
                SqlBaseCnt.TBL_H_APPOST_POST_METADATA,
                SqlBaseCnt.TBL_H_APPOST_POST_ICON,
                SqlBaseCnt.TBL_H_APPOST_POST_Required_Login
        };

        List<ObjAppPost> lst = new ArrayList<ObjAppPost>();

        // Rows come sorted by post_order, which decides which three survive the compact cut below.
        Cursor cursor =
                db.query(SqlBaseCnt.TBL_NAME_H_APPOST, col_ind,
                        where,
                        null, null, null, SqlBaseCnt.TBL_H_APPOST_POST_ORDER);
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {

            ObjAppPost obj = new ObjAppPost(
                    cursor.getInt(0),
                    cursor.getString(1),
                    cursor.getString(2),
                    cursor.getString(3),
                    cursor.getString(4),
                    cursor.getInt(5),
                    cursor.getString(6),
                    cursor.getString(7),
                    cursor.getInt(8),
                    cursor.getInt(9),
                    cursor.getInt(10),
                    cursor.getString(11),
                    cursor.getString(12),
                    cursor.getInt(13)
            );
            lst.add(obj);

            // With screensize true the loop stops once three objects are in the list, e.g. ten
            // matching rows give the first three by post_order; false returns all. The Boolean is
            // unboxed here, so null throws NullPointerException.
            if (screensize == true)//Compact
            {
                if (lst.size() == 3) {
                    break;
                }
            }
        }
        cursor.close();
        return lst;
    }

    public void UpdateAppPost(List<ObjAppPost> lst) {
        // Same full replace as UpdateComment: every row is deleted, then one row is inserted per
        // item in list order.
        db.delete(SqlBaseCnt.TBL_NAME_H_APPOST, "", null);
        ContentValues cv = new ContentValues();
        for (int i = 0; i < lst.size(); i++) {
            cv.put(SqlBaseCnt.TBL_H_APPOST_POST_ID, lst.get(i).getPost_id());
            cv.put(SqlBaseCnt.TBL_H_APPOST_POST_AUTHOR, lst.get(i).getPost_author());
            cv.put(SqlBaseCnt.TBL_H_APPOST_POST_DATE, lst.get(i).getPost_date());
            cv.put(SqlBaseCnt.TBL_H_APPOST_POST_CONTENT, lst.get(i).getPost_content());
            cv.put(SqlBaseCnt.TBL_H_APPOST_POST_TITLE, lst.get(i).getPost_title());
            cv.put(SqlBaseCnt.TBL_H_APPOST_COMMENT_COUNT, lst.get(i).getComment_count());
            cv.put(SqlBaseCnt.TBL_H_APPOST_COMMENT_STATUS, lst.get(i).getComment_status());
            cv.put(SqlBaseCnt.TBL_H_APPOST_POST_PIC, lst.get(i).getPost_pic());
            cv.put(SqlBaseCnt.TBL_H_APPOST_POST_ORDER, lst.get(i).getPost_order());
            cv.put(SqlBaseCnt.TBL_H_APPOST_POST_MENU, lst.get(i).getPost_menu());
            cv.put(SqlBaseCnt.TBL_H_APPOST_POST_TYPE, lst.get(i).getPostType());
            cv.put(SqlBaseCnt.TBL_H_APPOST_POST_METADATA, lst.get(i).getPostMetadata());
            cv.put(SqlBaseCnt.TBL_H_APPOST_POST_ICON, lst.get(i).getPostIcon());
            cv.put(SqlBaseCnt.TBL_H_APPOST_POST_Required_Login, lst.get(i).getRequired_login());
            db.insert(SqlBaseCnt.TBL_NAME_H_APPOST, null, cv);
        }
    }

    //end Appost
    /////// Cat  //////////

    public boolean HasChild(int CatId) {
        boolean HasChid = false;
        String[] col_ind = new String[]{
                SqlBaseCnt.TBL_H_CATS_TERM_TAXONOMY_ID,
                SqlBaseCnt.TBL_H_CATS_NAME,
                SqlBaseCnt.TBL_H_CATS_PARENT,
                SqlBaseCnt.TBL_H_CATS_COUNT,
                SqlBaseCnt.TBL_H_CATS_DESCRIPTION
        };
        // The condition is built by concatenating the int, e.g. CatId 5 gives parent=5.
        Cursor cursor =
                db.query(SqlBaseCnt.TBL_NAME_H_CATS, col_ind,
                        SqlBaseCnt.TBL_H_CATS_PARENT + "=" + CatId
                        , null, null, null, null);
        // The loop body runs at most once: a first row sets the flag and breaks, so the result is
        // whether at least one category names CatId as its parent.
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {

            HasChid = true;
            break;
        }
        cursor.close();
        return HasChid;
    }

    public List<ObjCats> GetChildsCat(int tax_id) {
        String[] col_ind = new String[]{
                SqlBaseCnt.TBL_H_CATS_TERM_TAXONOMY_ID,
                SqlBaseCnt.TBL_H_CATS_NAME,
                SqlBaseCnt.TBL_H_CATS_PARENT,
                SqlBaseCnt.TBL_H_CATS_COUNT,
                SqlBaseCnt.TBL_H_CATS_DESCRIPTION
        };
        List<ObjCats> lst = new ArrayList<ObjCats>();
        // Here the id is compared as a quoted literal, e.g. parent='5', and no order is given, so
        // rows come back in the table's own order.
        Cursor cursor =
                db.query(SqlBaseCnt.TBL_NAME_H_CATS, col_ind,
                        SqlBaseCnt.TBL_H_CATS_PARENT + "='" + tax_id + "'"
                        , null, null, null, null);
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            ObjCats cat = new ObjCats(
                    cursor.getInt(0),
                    cursor.getString(1),
                    cursor.getInt(2),
                    cursor.getInt(3),
                    cursor.getString(4)
            );
            lst.add(cat);
        }
        cursor.close();
        return lst;
    }

    public List<ObjCats> GetCats(String where) {
        String[] col_ind = new String[]{
                SqlBaseCnt.TBL_H_CATS_TERM_TAXONOMY_ID,
                SqlBaseCnt.TBL_H_CATS_NAME,
                SqlBaseCnt.TBL_H_CATS_PARENT,
                SqlBaseCnt.TBL_H_CATS_COUNT,
                SqlBaseCnt.TBL_H_CATS_DESCRIPTION
        };
        List<ObjCats> lst = new ArrayList<ObjCats>();
        // Raw where as in GetComment; the results are sorted by category name.
        Cursor cursor =
                db.query(SqlBaseCnt.TBL_NAME_H_CATS, col_ind,
                        where
                        , null, null, null, SqlBaseCnt.TBL_H_CATS_NAME);
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {

            ObjCats cat = new ObjCats(
                    cursor.getInt(0),
                    cursor.getString(1),
                    cursor.getInt(2),
                    cursor.getInt(3),
                    cursor.getString(4)
            );
            lst.add(cat);
        }
        cursor.close();
        return lst;
    }

    public void UpdateCat(List<ObjCats> lst) {
        // Full replace: all categories are deleted before the list is inserted.
        db.delete(SqlBaseCnt.TBL_NAME_H_CATS, "", null);
        ContentValues cv = new ContentValues();
        for (int i = 0; i < lst.size(); i++) {
            cv.put(SqlBaseCnt.TBL_H_CATS_TERM_TAXONOMY_ID, lst.get(i).getTerm_taxonomy_id());
            cv.put(SqlBaseCnt.TBL_H_CATS_NAME, lst.get(i).getName());
            cv.put(SqlBaseCnt.TBL_H_CATS_PARENT, lst.get(i).getParent());
            cv.put(SqlBaseCnt.TBL_H_CATS_COUNT, lst.get(i).getCount());
            cv.put(SqlBaseCnt.TBL_H_CATS_DESCRIPTION, lst.get(i).getDescription());
            db.insert(SqlBaseCnt.TBL_NAME_H_CATS, null, cv);
        }
    }

    public List<String> GetCatName(int post_id) {
        List<String> lst = new ArrayList<String>();
        // Joins h_post_cat to h_cats where h_post_cat.term_taxonomy_id equals h_cats.term_id,
        // using bracketed identifiers, and keeps one post's rows; e.g. post 12 linked to terms 3
        // and 7 yields both category names, one string per matching link row.
        String query = "select " + SqlBaseCnt.TBL_NAME_H_CATS + "." + "[" + SqlBaseCnt.TBL_H_CATS_NAME + "]" + " from " + SqlBaseCnt.TBL_NAME_H_POST_CAT + "\n" +
                "join " + SqlBaseCnt.TBL_NAME_H_CATS + " on (" + SqlBaseCnt.TBL_NAME_H_POST_CAT + "." + "[" + SqlBaseCnt.TBL_H_POST_CAT_TERM_TAXONOMY_ID + "]=" + SqlBaseCnt.TBL_NAME_H_CATS + "." + "[" + SqlBaseCnt.TBL_H_CATS_TERM_TAXONOMY_ID + "]" + ")\n" +
                "where " + SqlBaseCnt.TBL_H_POST_CAT_POST_ID + " =" + Integer.toString(post_id);
        Cursor cursor = db.rawQuery(query, null);
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            lst.add(cursor.getString(0));
        }
        cursor.close();
        return lst;
    }

    public void UpdatePostCat(List<Integer> lst, int postId) {
        // Only this post's link rows are removed before the new ones go in, so other posts keep
        // their links; an empty lst leaves the post with none.
        db.delete(SqlBaseCnt.TBL_NAME_H_POST_CAT, SqlBaseCnt.TBL_H_POST_CAT_POST_ID + "=" + String.valueOf(postId), null);
        ContentValues cv = new ContentValues();
        for (int i = 0; i < lst.size(); i++) {
            // cv is reused, and both keys are overwritten on every pass.
            cv.put(SqlBaseCnt.TBL_H_POST_CAT_POST_ID, postId);
            cv.put(SqlBaseCnt.TBL_H_POST_CAT_TERM_TAXONOMY_ID, lst.get(i));

            db.insert(SqlBaseCnt.TBL_NAME_H_POST_CAT, null, cv);
        }
    }
///////// end cat //////

    /////POST /////////////

    public List<ObjPost> GetPost(String where) {
        // Posts come back newest id first, because the query below sorts by post_id descending.
        String[] col_ind = new String[]{
                SqlBaseCnt.TBL_H_POST_POST_ID,
                SqlBaseCnt.TBL_H_POST_POST_AUTHOR,
                SqlBaseCnt.TBL_H_POST_POST_DATE,
                SqlBaseCnt.TBL_H_POST_POST_CONTENT,
                SqlBaseCnt.TBL_H_POST_POST_TITLE,
                SqlBaseCnt.TBL_H_POST_COMMENT_COUNT,
                SqlBaseCnt.TBL_H_POST_COMMENT_STATUS,
                SqlBaseCnt.TBL_H_POST_POST_PIC,
                SqlBaseCnt.TBL_H_POST_POST_LINK,
                SqlBaseCnt.TBL_H_POST_CF,
                SqlBaseCnt.TBL_H_POST_JSON
        };

        List<ObjPost> lst = new ArrayList<ObjPost>();

        Cursor cursor =
                db.query(SqlBaseCnt.TBL_NAME_H_POST, col_ind,
                        where,
                        null, null, null, SqlBaseCnt.TBL_H_POST_POST_ID + " desc");
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {

            ObjPost obj = new ObjPost(
                    cursor.getInt(0),
                    cursor.getString(1),
                    cursor.getString(2),
                    cursor.getString(3),
                    cursor.getString(4),
                    cursor.getInt(5),
                    cursor.getString(6),
                    cursor.getString(7),
                    cursor.getString(8));
            // Runs a second query for each row while this cursor is still open, so db must stay
            // open for the whole loop.
            obj.cats = this.GetCatName(obj.post_id);
            // post_link, column 8, was also passed to the constructor; post_cf, column 9, is set
            // only here.
            obj.post_link = cursor.getString(8);
            obj.post_cf = cursor.getString(9);
            lst.add(obj);

        }
        cursor.close();
        return lst;
    }

    /**
     * Collects every descendant of category p: first its direct children in name order, then the
     * descendants of each child, taken in that same order. E.g. p=1 with children 2 and 3, where 2
     * has child 4, gives [2, 3, 4]. Each level opens and closes its own SqlSourceCnt before
     * recursing, so only one handle from here is open at a time. Recursion stops at categories
     * with no children.
     */
    public static List<ObjCats> getChild(int p, Context context) {
        List<ObjCats> all = new ArrayList<>();

        // Each open also runs createDataBase with its version checks.
        SqlSourceCnt db = new SqlSourceCnt(context);
        db.open();
        List<ObjCats> child = db.GetCats(SqlBaseCnt.TBL_H_CATS_PARENT + " = " + String.valueOf(p));
        db.close();
        all.addAll(child);
        for (ObjCats c : child) {
            all.addAll(getChild(c.getTerm_taxonomy_id(), context));
        }

        return all;

    }

    /**
     * Returns raw (post_id, term_taxonomy_id) link rows matching where, without grouping or
     * ordering, unlike GetPostCat; a null where returns every link.
     */
    public List<ObjPostCat> GetChildParentCat(String where) {
        String[] col_ind = new String[]{

                SqlBaseCnt.TBL_H_POST_CAT_POST_ID,
                SqlBaseCnt.TBL_H_POST_CAT_TERM_TAXONOMY_ID
        };

        List<ObjPostCat> lst = new ArrayList<ObjPostCat>();

        Cursor cursor = db.query(SqlBaseCnt.TBL_NAME_H_POST_CAT, col_ind,
                where,
                null, null, null, null);
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {

            ObjPostCat obj = new ObjPostCat(
                    cursor.getInt(0),
                    cursor.getInt(1));
            lst.add(obj);
        }
        cursor.close();

        return lst;
    }

    /**
     * The three-argument rawQuery, which takes a CancellationSignal (null here), exists only from
     * API 16, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public List<ObjPostCat> GetPostCat(String where) {
        String[] col_ind = new String[]{

                SqlBaseCnt.TBL_H_POST_CAT_POST_ID,
                SqlBaseCnt.TBL_H_POST_CAT_TERM_TAXONOMY_ID
        };

        List<ObjPostCat> lst = new ArrayList<ObjPostCat>();
        // where is spliced in directly after "where", so it must be a non-empty SQL condition.
        // Grouping by post_id returns one row per post, newest id first, and SQLite takes that
        // row's term_taxonomy_id from one of the post's link rows.
        String Qury = "select * from " + SqlBaseCnt.TBL_NAME_H_POST_CAT + " where "
                + where + " group by " + SqlBaseCnt.TBL_H_POST_CAT_POST_ID + " order by " + SqlBaseCnt.TBL_H_POST_CAT_POST_ID + " desc";
        Cursor cursor = db.rawQuery(Qury, null, null);
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {

            // select * is read by position, so this relies on the table's first two columns being
            // post_id and then term_taxonomy_id.
            ObjPostCat obj = new ObjPostCat(
                    cursor.getInt(0),
                    cursor.getInt(1));
            lst.add(obj);
        }
        cursor.close();

        return lst;
    }


    /**
     * Unlike the full-replace writers, this replaces only the posts whose ids appear in lst,
     * together with their category links; other posts stay.
     */
    public void UpdatePost(List<ObjPost> lst) {
        ContentValues cv = new ContentValues();
        for (int i = 0; i < lst.size(); i++) {
            cv.put(SqlBaseCnt.TBL_H_POST_POST_ID, lst.get(i).getPost_id());
            cv.put(SqlBaseCnt.TBL_H_POST_POST_AUTHOR, lst.get(i).getPost_author());
            cv.put(SqlBaseCnt.TBL_H_POST_POST_DATE, lst.get(i).getPost_date());
            cv.put(SqlBaseCnt.TBL_H_POST_POST_CONTENT, lst.get(i).getPost_content());
            cv.put(SqlBaseCnt.TBL_H_POST_POST_TITLE, lst.get(i).getPost_title());
            cv.put(SqlBaseCnt.TBL_H_POST_COMMENT_COUNT, lst.get(i).getComment_count());
            cv.put(SqlBaseCnt.TBL_H_POST_COMMENT_STATUS, lst.get(i).getComment_status());
            cv.put(SqlBaseCnt.TBL_H_POST_POST_PIC, lst.get(i).getPost_pic());
            cv.put(SqlBaseCnt.TBL_H_POST_POST_LINK, lst.get(i).getPost_link());
            cv.put(SqlBaseCnt.TBL_H_POST_CF, lst.get(i).getPost_cf());
            cv.put(SqlBaseCnt.TBL_H_POST_JSON, lst.get(i).getJson());

            // Delete followed by insert acts as an upsert keyed on post_id, so a post listed twice
            // ends with the values of its last occurrence.
            db.delete(SqlBaseCnt.TBL_NAME_H_POST, SqlBaseCnt.TBL_H_POST_POST_ID + "='" + lst.get(i).getPost_id() + "'", null);
            db.insert(SqlBaseCnt.TBL_NAME_H_POST, null, cv);

            //post intcat
            UpdatePostCat(lst.get(i).intCats, lst.get(i).post_id);
        }
    }

    /**
     * Same per-post replace for a single object; json_post is not put here, so the reinserted row
     * holds that column's default and not its earlier value.
     */
    public void UpdatePost(ObjPost obj) {
        ContentValues cv = new ContentValues();
        cv.put(SqlBaseCnt.TBL_H_POST_POST_ID, obj.getPost_id());
        cv.put(SqlBaseCnt.TBL_H_POST_POST_AUTHOR, obj.getPost_author());
        cv.put(SqlBaseCnt.TBL_H_POST_POST_DATE, obj.getPost_date());
        cv.put(SqlBaseCnt.TBL_H_POST_POST_CONTENT, obj.getPost_content());
        cv.put(SqlBaseCnt.TBL_H_POST_POST_TITLE, obj.getPost_title());
        cv.put(SqlBaseCnt.TBL_H_POST_COMMENT_COUNT, obj.getComment_count());
        cv.put(SqlBaseCnt.TBL_H_POST_COMMENT_STATUS, obj.getComment_status());
        cv.put(SqlBaseCnt.TBL_H_POST_POST_PIC, obj.getPost_pic());
        cv.put(SqlBaseCnt.TBL_H_POST_POST_LINK, obj.getPost_link());
        cv.put(SqlBaseCnt.TBL_H_POST_CF, obj.getPost_cf());

        db.delete(SqlBaseCnt.TBL_NAME_H_POST, SqlBaseCnt.TBL_H_POST_POST_ID + "='" + obj.getPost_id() + "'", null);
        db.insert(SqlBaseCnt.TBL_NAME_H_POST, null, cv);

        //post intcat
        UpdatePostCat(obj.intCats, obj.post_id);

    }

    //////// end POST /////////

}
