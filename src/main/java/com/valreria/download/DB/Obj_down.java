/*
 * Holds one download or play-history entry as a plain record and converts it to and from the forms
 * the rest of the code stores: ContentValues rows for the down and play tables, and JSONObjects
 * keyed by the same column names. Static helpers work on a url string. GetFormat pulls out the
 * extension, IsMedia tests it against a fixed list, GetPath builds a fresh file path under the
 * external-storage folder named by Directory, and get_mime_type asks the platform for a MIME type.
 */
package com.valreria.download.DB;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class Obj_down {
    public String url,local,lable,NamePost;
    public long time;
    public int isdown, total, sofar;
    public int IdDownload = -1;
    /**
     * Folder under the external storage root used by GetPath; it is static, so changing it affects
     * every later path.
     */
    public static String Directory = "/tobock";
    public Obj_down() {url=this.url;local=this.local;lable=this.lable;time=this.time;NamePost=this.NamePost;isdown=this.isdown;total=0;sofar=0;}
    public Obj_down(String _url,String _local,String _lable, long _time, String _NamePost,int _isdown,int _sofar,int _total) {
        this.NamePost=_NamePost;
        this.lable=_lable;
        this.url=_url;
        this.time=_time;
        this.local=_local;
        this.isdown=_isdown;
        this.sofar=_sofar;
        this.total=_total;
    }
    public static ContentValues Valuse_Down(Obj_down input){
        ContentValues cv = new ContentValues();
        cv.put(SQLbase.TBL_Download_Lable, input.lable);
        cv.put(SQLbase.TBL_Download_Url, input.url);
        cv.put(SQLbase.TBL_Download_Time, input.time);
        cv.put(SQLbase.TBL_Download_NamePost, input.NamePost);
        cv.put(SQLbase.TBL_Download_Local, input.local);
        cv.put(SQLbase.TBL_Download_IsDown, input.isdown);
        cv.put(SQLbase.TBL_Download_Total, input.total);
        cv.put(SQLbase.TBL_Download_Sofar, input.sofar);
        return cv;
    }
    /**
     * Writes only the four columns the play table has; local and the progress counters are left
     * out.
     */
    public static ContentValues Valuse_Play(Obj_down input){
        ContentValues cv = new ContentValues();
        cv.put(SQLbase.TBL_Download_Url, input.url);
        cv.put(SQLbase.TBL_Download_Time, input.time);
        cv.put(SQLbase.TBL_Download_Lable, input.lable);
        cv.put(SQLbase.TBL_Download_NamePost, input.NamePost);
        return cv;
    }

    /**
     * Reads the keys written by the JSONObject overload below. If a key is missing or of the wrong
     * type, the exception is printed, fields read before it stay set, and the rest keep the
     * no-argument constructor's values.
     */
    public static  Obj_down GetConvert(JSONObject input){
        Obj_down res=new Obj_down();
        try {
              res.url=input.getString(SQLbase.TBL_Download_Url);
              res.local=input.getString(SQLbase.TBL_Download_Local);
              res.lable=input.getString(SQLbase.TBL_Download_Lable);
              res.time=input.getLong(SQLbase.TBL_Download_Time);
              res.NamePost=input.getString(SQLbase.TBL_Download_NamePost);
              res.isdown=input.getInt(SQLbase.TBL_Download_IsDown);
              res.sofar=input.getInt(SQLbase.TBL_Download_Sofar);
              res.total=input.getInt(SQLbase.TBL_Download_Total);
        } catch (JSONException e) {
            e.printStackTrace();
        }
   return  res;
    }

    public static JSONObject GetConvert(Obj_down input){
        JSONObject res=new JSONObject();
        try {
            res.put(SQLbase.TBL_Download_Url,input.url);
            res.put(SQLbase.TBL_Download_Local,input.local);
            res.put(SQLbase.TBL_Download_Lable,input.lable);
            res.put(SQLbase.TBL_Download_Time,input.time);
            res.put(SQLbase.TBL_Download_NamePost,input.NamePost);
            res.put(SQLbase.TBL_Download_IsDown,input.isdown);
            res.put(SQLbase.TBL_Download_Sofar,input.sofar);
            res.put(SQLbase.TBL_Download_Total,input.total);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return  res;
    }
    /**
     * Returns the tail of the url's last path segment (query and fragment left out) from its last
     * dot, dot included, with case kept: "a/b/song.MP3?x=1" gives ".MP3". With no dot it is "".
     */
    public static String GetFormat(String url) {
        String name = String.valueOf(Uri.parse(url).getLastPathSegment());
        // Reversing lets the loop collect characters from the end up to the first dot it meets,
        // which is the last dot of the name: "x.tar.gz" reverses to "zg.rat.x", collects "zg." and
        // reverses back to ".gz". A null last segment becomes the text "null", which has no dot.
        String revstr = new StringBuilder(name.contains(".") ? name : "").reverse().toString();
        String format = "";
        for (char c : revstr.toCharArray()) {format += c;
            if (c == '.') {
                break;
            }
        }
        return new StringBuilder(format).reverse().toString();
    }

    public static Boolean IsMedia(String url){
        String fname = Obj_down.GetFormat(url);
        // Compares the lowercased extension, so ".MP3" and ".mp3" both match; a url with no
        // extension gives "" and returns false.
        if (fname.toLowerCase().equals(".mp3") ||
                fname.toLowerCase().equals(".mp4") ||
                fname.toLowerCase().equals(".mpeg") ||
                fname.toLowerCase().equals(".wav") ||
                fname.toLowerCase().equals(".avi")  ||
                fname.toLowerCase().equals(".midi") ||
                fname.toLowerCase().equals(".wma") || fname.toLowerCase().equals(".mid")||
                fname.toLowerCase().equals(".ru") || fname.toLowerCase().equals(".ar")||
                fname.toLowerCase().equals(".4gp") || fname.toLowerCase().equals(".3gp")

                )
        {
            return true;
        }
         return false;
    }

    /**
     * Creates the folder if it is not a directory yet, then names the file by the current time in
     * milliseconds plus the url's extension: a url ending in "a.mp3" at time 123 gives
     * <storage>/tobock/123.mp3.
     */
    public static String GetPath(String url) {
        File f = new File(Environment.getExternalStorageDirectory() + Directory);
            if (!f.isDirectory()) {f.mkdirs();}
        return  (Environment.getExternalStorageDirectory() + Directory + "/" + System.currentTimeMillis() + GetFormat(url));
    }

    public static String ConvertSizeFile(int size){
        DecimalFormat df = new DecimalFormat("0.00");
        // Divides bytes by 1000000 and formats with two decimals: 2500000 gives "2.50".
        Double tot=Math.floor(size) / 1000000 ;
        return df.format(tot);
    }

    public static String get_mime_type(String url) {
        String type = null;
        // Returns null when the url has no extension or the platform knows no type for it.
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);}
        return type;
    }


}
