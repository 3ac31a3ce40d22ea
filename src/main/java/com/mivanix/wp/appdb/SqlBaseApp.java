package com.mivanix.wp.appdb;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.mivanix.wp.pref.Pref;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Installs the bundled settings database (table Hami_Set, a default row for every setting) from
 * the assets into the app's data directory, the way SqlBaseCnt installs the content database.
 */
public class SqlBaseApp {

    /**
     * Set by createDataBase; SqlSourceApp.open builds the file path from it.
     */
    public static String DB_PATH;

    public static String DB_NAME = "setting.db";
    Context context;

    public SqlBaseApp(Context context) {
        this.context = context;
    }

    /**
     * Copies the bundled database when the file is missing. After an app update (versionCode
     * differs from the one stored under VER_APP) the old file is deleted first, so the new
     * defaults are installed; the next sync writes the site's values over them again.
     */
    public void createDataBase() throws IOException {
        DB_PATH = context.getApplicationInfo().dataDir + "/";
        File dbFile = new File(DB_PATH + DB_NAME);
        int version = 0;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (Pref.GetLastVerApp(context) != version) {
            Pref.SetLastVerApp(version, context);
            dbFile.delete();
        }
        if (!dbFile.exists()) {
            copyDataBase(dbFile);
        }
    }

    private void copyDataBase(File dbFile) throws IOException {
        InputStream myInput = context.getAssets().open(DB_NAME);
        OutputStream myOutput = new FileOutputStream(dbFile, false);
        try {
            byte[] buffer = new byte[1024];
            int length;
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            myOutput.flush();
        } finally {
            myOutput.close();
            myInput.close();
        }
    }

}
