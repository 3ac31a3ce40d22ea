/*
 * Creates and versions the SQLite database that SQL_Source reads and writes, and names the tables
 * and columns that SQL_Source and Obj_down use as keys. The down table holds the full entry with
 * its progress counters. The play table keeps only label, post name, url and time.
 */
package com.valreria.download.DB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLbase extends SQLiteOpenHelper {

    public static final String DATABASE = "db_download";
    public static final String TBL_Download = "down";
    public static final String TBL_Play = "play";
    public static final String TBL_Download_NamePost = "name_post";
    public static final String TBL_Download_Lable = "lable";
    public static final String TBL_Download_Time = "time";
    public static final String TBL_Download_IsDown = "is_down";
    public static final String TBL_Download_Url = "url";
    public static final String TBL_Download_Local = "local";
    public static final String TBL_Download_Total = "total";
    public static final String TBL_Download_Sofar = "sofar";
    /**
     * Raising this number makes the platform call onUpgrade on the next open.
     */
    private static final int DATABASE_VRESION = 2;
    /**
     * No column is a key or unique, so one row per url is kept only by the checks in SQL_Source.
     */
    private static final String CREATE_TABLE_Down = "create table " + TBL_Download
            + "( "
            + TBL_Download_Lable + " text,"
            + TBL_Download_NamePost + " text,"
            + TBL_Download_Url + " text,"
            + TBL_Download_Local + " text,"
            + TBL_Download_Time + " Long,"
            + TBL_Download_IsDown + " Integer,"
            + TBL_Download_Total + " Integer,"
            + TBL_Download_Sofar + " Integer"
            + ");";

    private static final String CREATE_TABLE_PLAY = "create table "
            + TBL_Play
            + "( "
            + TBL_Download_Lable + " text,"
            + TBL_Download_NamePost + " text,"
            + TBL_Download_Url + " text,"
            + TBL_Download_Time + " Long"
            + ");";


    public SQLbase(Context context) {super(context, DATABASE, null, DATABASE_VRESION);}

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_Down);
        db.execSQL(CREATE_TABLE_PLAY);
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any upgrade drops both tables and recreates them empty, so all stored downloads and play
        // history are lost.
        if (oldVersion < newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TBL_Download);
            db.execSQL("DROP TABLE IF EXISTS " + TBL_Play);
            onCreate(db);
        }
    }

}
