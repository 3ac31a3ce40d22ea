/*
 * Wraps a local SQLite database that stores app settings. open must be called first: it asks
 * SqlBaseApp to create the database file, then opens it read-write at SqlBaseApp.DB_PATH plus
 * DB_NAME. getSetting and UpdateAppSettings use that handle until close is called.
 */
package com.mivanix.wp.appdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SqlSourceApp {
    SqlBaseApp base;
    Context mycontext;
    SQLiteDatabase db;

    public SqlSourceApp(Context context) {
        this.base = new SqlBaseApp(context);
        this.mycontext = context;
    }

    /**
     * An IOException from createDataBase is only printed, and the database is still opened.
     */
    public void open() {

        try {
            base.createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        db = SQLiteDatabase.openDatabase(SqlBaseApp.DB_PATH + SqlBaseApp.DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
    }

    public void close() {
        db.close();
    }

    /**
     * where is a raw SQL selection with no bound arguments, and null returns every row. Columns
     * are read by position: name, value, time.
     */
    public ArrayList<ObjSetting> getSetting(String tbl, String where) {

        String[] col_ind = {"name", "value", "time"};
        ArrayList<ObjSetting> lst = new ArrayList<ObjSetting>();

        Cursor cursor = db.query(tbl, col_ind, where, null, null, null, null);
        // On an empty result, moveToFirst leaves the cursor after the last row, so the loop adds
        // nothing and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            lst.add(new ObjSetting(cursor.getString(0), cursor.getString(1), cursor
                    .getInt(2)));

            cursor.moveToNext();
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return lst;
    }

    /**
     * Replaces settings by name. All rows in Hami_Set with each entry's name are deleted first,
     * then every entry is inserted. The delete matches the trimmed name, while the insert stores
     * getName() as given.
     */
    public void UpdateAppSettings(List<ObjSetting> lst) {
        for (ObjSetting obj : lst) {
            db.delete("Hami_Set", "name = ?",
                    new String[]{obj.getName().trim()});
        }

        // One ContentValues is reused, and each pass overwrites all three keys, so no value
        // carries over from one row to the next.
        ContentValues cv = new ContentValues();
        for (int i = 0; i < lst.size(); i++) {
            cv.put("name", lst.get(i).getName());
            cv.put("value", lst.get(i).getValue());
            cv.put("time", lst.get(i).getTime());
            db.insert("Hami_Set", null, cv);
        }
    }

}
