/*
 * Makes sure a prebuilt SQLite database, shipped as an asset named by DB_NAME, exists in the app's
 * data directory and is current, and holds the table and column names that SqlSourceCnt queries.
 * createDataBase calls checkDataBase. That method deletes the file when the installed app version
 * differs from the one last recorded, then tries to open it. If the open fails, or the recorded
 * database version differs from Pref.VER_DB_NEW, copyDataBase writes the asset over the file.
 * DB_PATH is static and set inside checkDataBase, so that check must run before any copy or open
 * that builds a path from it.
 */
package com.mivanix.wp.cntdb;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.mivanix.wp.pref.Pref;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SqlBaseCnt {

    /**
     * Data directory path with a trailing slash; it stays null until checkDataBase runs, and both
     * copyDataBase and SqlSourceCnt.open build the file path from it.
     */
    public static String DB_PATH;

    /**
     * Serves both as the asset name copyDataBase reads and as the file name under DB_PATH, so the
     * bundled asset and the on-disk copy share one name.
     */
    public static String DB_NAME = "content.db";
    Context context;

    // Table h_APPOST
    public static final String TBL_NAME_H_APPOST = "h_appost";
    /**
     * These names serve as projection entries and ContentValues keys in SqlSourceCnt, whose cursor
     * reads go by position in each projection rather than by name.
     */
    public static final String TBL_H_APPOST_POST_ID = "post_id";
    public static final String TBL_H_APPOST_POST_AUTHOR = "post_author";
    public static final String TBL_H_APPOST_POST_DATE = "post_date";
    public static final String TBL_H_APPOST_POST_CONTENT = "post_content";
    public static final String TBL_H_APPOST_POST_TITLE = "post_title";
    public static final String TBL_H_APPOST_COMMENT_COUNT = "comment_count";
    public static final String TBL_H_APPOST_COMMENT_STATUS = "comment_status";
    public static final String TBL_H_APPOST_POST_PIC = "post_pic";
    public static final String TBL_H_APPOST_POST_ORDER = "post_order";
    public static final String TBL_H_APPOST_POST_MENU = "menu";
    public static final String TBL_H_APPOST_POST_TYPE = "Type";
    public static final String TBL_H_APPOST_POST_METADATA = "Metadata";
    public static final String TBL_H_APPOST_POST_ICON = "icon";
    public static final String TBL_H_APPOST_POST_Required_Login = "required_login";

    //Table h_CATS
    public static final String TBL_NAME_H_CATS = "h_cats";
    /**
     * Maps to the category's own id column, "term_id", which SqlSourceCnt.GetCatName joins against
     * h_post_cat's term_taxonomy_id.
     */
    public static final String TBL_H_CATS_TERM_TAXONOMY_ID = "term_id";
    public static final String TBL_H_CATS_NAME = "name";
    public static final String TBL_H_CATS_PARENT = "parent";
    public static final String TBL_H_CATS_COUNT = "count";
    public static final String TBL_H_CATS_DESCRIPTION = "description";

    //Table h_COMMENT
    public static final String TBL_NAME_H_COMMENT = "h_comment";
    /**
     * Maps to "comment_id", the comment's own id and the first column GetComment reads; the post a
     * comment belongs to is comment_post_id.
     */
    public static final String TBL_H_COMMENT_POST_ID = "comment_id";
    public static final String TBL_H_COMMENT_COMMENT_POST_ID = "comment_post_id";
    public static final String TBL_H_COMMENT_COMMENT_AUTHOR = "comment_author";
    public static final String TBL_H_COMMENT_COMMENT_DATE = "comment_date";
    public static final String TBL_H_COMMENT_COMMENT_CONTENT = "comment_content";
    public static final String TBL_H_COMMENT_COMMENT_PARENT = "comment_parent";

    //Table h_POST
    public static final String TBL_NAME_H_POST = "h_post";
    public static final String TBL_H_POST_POST_ID = "post_id";
    public static final String TBL_H_POST_POST_AUTHOR = "post_author";
    public static final String TBL_H_POST_POST_DATE = "post_date";
    public static final String TBL_H_POST_POST_CONTENT = "post_content";
    public static final String TBL_H_POST_POST_TITLE = "post_title";
    public static final String TBL_H_POST_COMMENT_COUNT = "comment_count";
    public static final String TBL_H_POST_COMMENT_STATUS = "comment_status";
    public static final String TBL_H_POST_POST_PIC = "post_pic";
    public static final String TBL_H_POST_POST_LINK = "post_link";
    public static final String TBL_H_POST_CF = "post_cf";
    public static final String TBL_H_POST_JSON = "json_post";

    //Table h_POST_CAT

    public static final String TBL_NAME_H_POST_CAT = "h_post_cat";
    public static final String TBL_H_POST_CAT_POST_ID = "post_id";
    public static final String TBL_H_POST_CAT_TERM_TAXONOMY_ID = "term_taxonomy_id";




    public SqlBaseCnt(Context context) {
        this.context = context;
    }


    /**
     * Copies the bundled database from the assets when it is missing
     * or its stored version is outdated.
     */
    public void createDataBase() throws IOException {
        // checkDataBase may delete the file first, so this reports whether the file still opens
        // after that step.
        boolean myDbExist = checkDataBase();
        int check = Pref.VER_DB_NEW;//Load Version update To Set on Db
        // The copy runs when the file does not open, or when the stored value differs from
        // Pref.VER_DB_NEW; e.g. stored 1 against new 2 forces a copy even over a file that opens.
        int redb = Pref.GetValue(context, Pref.VER_DB, Pref.VER_DB_CURNENT);
        // Both conditions hold, so the existing file is kept as it is.
        if (myDbExist && redb == check) {

        } else {
            try {

                copyDataBase();
                // Stored only after the copy finishes without an exception, so a failing copy
                // leaves the previous value in place.
                Pref.SetValue(context, Pref.VER_DB, check);

            } catch (IOException e) {
                // An IOException from the copy is rethrown as an unchecked Error, so it reaches
                // callers as an Error and not as the declared IOException.
                throw new Error(e);
            }
        }
    }

    /**
     * Check if the database already exist to avoid open it again
     *
     * @return true if exists, false otherwise
     */
    public boolean checkDataBase() {
        boolean dbExistence = false;
        //check update application
        PackageInfo pInfo = null;
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        int version = pInfo.versionCode;
        int ver = Pref.GetLastVerCnt(context);
        // A differing versionCode (say 7 recorded, 8 installed) records 8 and deletes the file, so
        // the open below fails and createDataBase copies a fresh asset.
        if (ver != version) {
            //new version so db in Pref delete last version and install new db
            Pref.SetLastVerCnt(version, context);

            DB_PATH = context.getApplicationInfo().dataDir + "/";
            String dbPath = DB_PATH + DB_NAME;
            File dbFile = new File(dbPath);
            // delete() returns false without throwing when no file exists, as on a first run.
            dbFile.delete();


        }
        SQLiteDatabase checkDB = null;

        try {
            DB_PATH = context.getApplicationInfo().dataDir + "/";
            // OPEN_READWRITE without CREATE_IF_NECESSARY makes the open fail on a missing file
            // instead of creating an empty one; that failure is how absence is detected.
            checkDB = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,
                    SQLiteDatabase.OPEN_READWRITE);
        } catch (SQLiteException e) {
            // A failed open is only logged; checkDB stays null and the method returns false.
            Log.i("hami", "SQLiteException: " + e);
        }

        if (checkDB != null) {
            // The handle only serves as a probe, so it is closed at once.
            checkDB.close();
        }

        dbExistence = checkDB != null ? true : false;
        return dbExistence;
    }

    /**
     * Copies the database from the local assets-folder to the database path,
     * from where it can be accessed and handled.
     * This is done by transferring bytestream.
     */
    private void copyDataBase() throws IOException {

        InputStream myInput = context.getAssets().open(DB_NAME);
        String outFileName = DB_PATH + DB_NAME;
        // Passing false for append truncates any existing file, so a stale or partial file is
        // fully replaced.
        OutputStream myOutput = new FileOutputStream(outFileName, false);
        try {
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream; each pass copies up to 1024 bytes and writes only
            // the count actually read.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            myOutput.flush();
        } finally {
            // The finally block closes both streams whether or not the copy threw.
            myOutput.close();
            myInput.close();
        }
    }

}
