/*
 * Confirms and starts one file download for a post. The dialog shows the post title, the label and
 * the file name. Download inserts a row in the download table; FileDownloader then writes to that
 * row's local path, and its listener changes the same Obj_down and saves it through Save on pause
 * and on completion. The row must be inserted before the task starts, because Save only updates
 * it. Only the four-argument constructor gives the dialog something to show.
 */
package com.valreria.download;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.mivanix.wp.R;
import com.mivanix.wp.api.GetSetting;
import com.mivanix.wp.cntdb.ObjPost;
import com.valreria.download.DB.Obj_down;
import com.valreria.download.DB.SQL_Source;

import org.json.JSONObject;

/**
 * Asks whether to download a post's file. On yes it records the file in the download table
 * (target path from Obj_down.GetPath) and starts it with FileDownloader; the finished state is
 * written back so Act_ListDown shows it as done. meta carries "lable" and "namepost".
 */
@SuppressLint("ValidFragment")
public class Frg_DownFile extends DialogFragment {
    /**
     * Request code sent with the storage permission request.
     */
    private static final int REQUEST_CODE_STORAGE = 124;
    Activity activity;
    String url;
    JSONObject meta;
    ObjPost post;
    Typeface TF;

    public Frg_DownFile() {
    }

    public Frg_DownFile(Activity activity, String url, JSONObject meta, ObjPost post) {
        this.activity = activity;
        this.url = url;
        this.meta = meta;
        this.post = post;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // recreated by the system without its arguments: nothing to ask
        if (url == null) {
            dismiss();
            return null;
        }
        View rootView = inflater.inflate(R.layout.frg_downfile, container, false);
        // The title bar is removed here, before DialogFragment puts this view into the dialog.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Font from the app settings, set on every text of the dialog.
        TF = new GetSetting(activity).getFontApp();

        TextView txt_title = (TextView) rootView.findViewById(R.id.frg_downfile_txt_title);
        txt_title.setTypeface(TF);
        TextView txt_info = (TextView) rootView.findViewById(R.id.frg_downfile_txt_info);
        txt_info.setTypeface(TF);
        // For example "Title : Label" above the file name taken from the url's last segment.
        txt_info.setText(String.format("%s : %s\n%s", post.getPost_title(), GetLable(), Uri.parse(url).getLastPathSegment()));
        TextView txt_down = (TextView) rootView.findViewById(R.id.frg_downfile_txt_down);
        txt_down.setTypeface(TF);
        TextView txt_cancel = (TextView) rootView.findViewById(R.id.frg_downfile_txt_cancel);
        txt_cancel.setTypeface(TF);

        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        txt_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // the file goes to external storage; the dialog stays open until it may
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // Both storage permissions are asked for together. This tap ends here, so the
                    // download starts only on a later tap, once they are granted.
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE_STORAGE);
                    Toast.makeText(activity, activity.getResources().getString(R.string.screens_down_permission), Toast.LENGTH_LONG).show();
                    return;
                }
                Download();
                dismiss();
            }
        });
        return rootView;
    }

    /**
     * The field's label from meta, else the file name.
     */
    private String GetLable() {
        String lable = meta == null ? "" : meta.optString("lable", "");
        // For example, meta without "lable" and a url ending in /files/a.mp3 gives "a.mp3".
        return lable.equals("") ? Uri.parse(url).getLastPathSegment() : lable;
    }

    private void Download() {
        // The application context outlives this dialog, which is dismissed right after the task
        // starts while its callbacks keep coming.
        final Context context = activity.getApplicationContext();
        // The local path comes from the url and the time is now; the progress and done values
        // start at zero.
        final Obj_down obj = new Obj_down(url, Obj_down.GetPath(url), GetLable(), System.currentTimeMillis(), post.getPost_title(), 0, 0, 0);
        SQL_Source db = new SQL_Source(context);
        db.open();
        // Inserted first: the listener below only updates this row.
        db.Insert_Down(obj);
        db.close();

        FileDownloader.setup(context);
        FileDownloader.getImpl().create(url)
                .setPath(obj.local, false)
                .setListener(new FileDownloadSampleListener() {
                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // The bytes so far are saved, so the list can show a partial download.
                        obj.sofar = soFarBytes;
                        obj.total = totalBytes;
                        Save(context, obj);
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        obj.isdown = 1;
                        // The total comes from the task, and sofar is set equal to it so the row
                        // reads as full.
                        obj.total = task.getSmallFileTotalBytes();
                        obj.sofar = obj.total;
                        Save(context, obj);
                        Toast.makeText(context, String.format("%s : %s", obj.lable, context.getResources().getString(R.string.screens_down_done)), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        // Errors are only logged; the row keeps the values last saved.
                        e.printStackTrace();
                    }
                }).start();
        // Shown as soon as the task is queued, before any bytes arrive.
        Toast.makeText(context, context.getResources().getString(R.string.screens_down_started), Toast.LENGTH_LONG).show();
    }

    private static void Save(Context context, Obj_down obj) {
        // Each save opens its own connection and closes it after the single update.
        SQL_Source db = new SQL_Source(context);
        db.open();
        db.Update_Down(obj);
        db.close();
    }
}
