/*
 * Wraps the download database from SQLbase with list queries and writes for the down and play
 * tables. open must be called before any other method, since each one uses the db field it sets,
 * and close releases it. Rows are keyed by url: writes match on url, and both readers return
 * entries newest first by the time column.
 */
package com.valreria.download.DB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class SQL_Source {
    SQLbase s_base;
    SQLiteDatabase db;
    public SQL_Source(Context cont) {this.s_base = new SQLbase(cont);}

    public void open() {db = this.s_base.getWritableDatabase();}
    public void close() {db.close();}

    // Doubles single quotes so a value can sit inside a quoted SQL literal
    private static String Escape(String value) {return String.valueOf(value).replace("'", "''");}

    /**
     * filterSQL is a raw WHERE clause without the keyword; an empty string returns every row. The
     * column order in col_ind fixes the cursor indexes read below.
     */
    public List<Obj_down> GetDown(String filterSQL) {
        String[] col_ind = {SQLbase.TBL_Download_Url, SQLbase.TBL_Download_Local, SQLbase.TBL_Download_Lable, SQLbase.TBL_Download_Time, SQLbase.TBL_Download_NamePost,SQLbase.TBL_Download_IsDown,SQLbase.TBL_Download_Sofar,SQLbase.TBL_Download_Total};
        List<Obj_down> lst_post = new ArrayList<>();
        Cursor cursor = this.db.query(SQLbase.TBL_Download,col_ind,filterSQL,null,null,null,SQLbase.TBL_Download_Time + " DESC");
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                lst_post.add(new Obj_down(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getLong(3), cursor.getString(4),cursor.getInt(5),cursor.getInt(6),cursor.getInt(7)));
                cursor.moveToNext();}
        cursor.close();
        return lst_post;
    }

    public void Insert_Down(Obj_down input) {
        // Escape is needed because this filter reaches GetDown as literal SQL, not as a bound
        // argument.
        String sql = SQLbase.TBL_Download_Url + " = '" + Escape(input.url) + "'";
            // An existing url keeps its progress columns and only gets the new local path; a new
            // url is inserted with every column.
            if (GetDown(sql).size() > 0) {
                ContentValues cv = new ContentValues();
                cv.put(SQLbase.TBL_Download_Local, input.local);
                this.db.update(SQLbase.TBL_Download, cv, SQLbase.TBL_Download_Url + " = ?", new String[]{input.url});
            } else {this.db.insert(SQLbase.TBL_Download, null, Obj_down.Valuse_Down(input));}}

    /**
     * Rows are matched by their exact url.
     */
    public void Del_Down(Obj_down input) {this.db.delete(SQLbase.TBL_Download, SQLbase.TBL_Download_Url + " = ?", new String[]{input.url});}

    /**
     * Writes the progress fields for the row with this url; nothing is added when the url is
     * absent.
     */
    public void Update_Down(Obj_down input) {
        ContentValues cv = new ContentValues();
        cv.put(SQLbase.TBL_Download_IsDown, input.isdown);
        cv.put(SQLbase.TBL_Download_Total, input.total);
        cv.put(SQLbase.TBL_Download_Sofar, input.sofar);
        this.db.update(SQLbase.TBL_Download, cv, SQLbase.TBL_Download_Url + " = ?", new String[]{input.url});}

    public List<Obj_down> GetPlay(String filterSQL) {
    String[] col_ind = {SQLbase.TBL_Download_Url,  SQLbase.TBL_Download_Lable, SQLbase.TBL_Download_Time, SQLbase.TBL_Download_NamePost};
    List<Obj_down> lst_post = new ArrayList<>();
    Cursor cursor = this.db.query(SQLbase.TBL_Play,col_ind,filterSQL,null,null,null,SQLbase.TBL_Download_Time + " DESC");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // The play table has no local or progress columns, so those fields are filled with ""
            // and 0.
            lst_post.add(new Obj_down(cursor.getString(0), "", cursor.getString(1), cursor.getLong(2), cursor.getString(3),0,0,0));
            cursor.moveToNext();}
    cursor.close();
    return lst_post; }

    public void Insert_Play(Obj_down input) {
        // Deleting first keeps a single row per url; the new row carries the input's time, which
        // sets its place in GetPlay's newest-first order.
        db.delete(SQLbase.TBL_Play, SQLbase.TBL_Download_Url + " = ?", new String[]{input.url});
        this.db.insert(SQLbase.TBL_Play, null, Obj_down.Valuse_Play(input));}

}
