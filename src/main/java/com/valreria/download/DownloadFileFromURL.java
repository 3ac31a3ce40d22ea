package com.valreria.download;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;

import com.valreria.download.DB.Obj_down;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadFileFromURL extends AsyncTask<String, String, String> {
    public View view;
    public Ondo ondo;
    public String post;
    String Path;
    boolean succ = true;
    public interface Ondo {
        public void onProgressUpdate(String str);

        public void onPre(String path);


        public void onProgressUpdate(String str, View view);

        public void onPost(String url, String post, String path);

        void onPost(String url, String post, String path, View view);


        void OnError(Exception e);
    }

    public DownloadFileFromURL(Ondo ondo, View view, String post) {
        this.ondo = ondo;
        this.view = view;
        this.post = post;
    }

    public DownloadFileFromURL(Ondo ondo, String post) {
        this.ondo = ondo;
        this.view = null;
        this.post = post;
    }

    /**
     * Before starting background thread
     * Prepare the target directory and base file path
     */
    @Override
    protected void onPreExecute() {

        super.onPreExecute();


        File f = new File(Environment.getExternalStorageDirectory() + Obj_down.Directory);
        if (!f.isDirectory()) {
            f.mkdirs();
        }
        Path = f.getPath() + "/" + System.currentTimeMillis();


    }

    /**
     * Downloading file in background thread
     */
    @Override
    protected String doInBackground(String... f_url) {
        int count;
        try {
            URL url = new URL(f_url[0]);
            Path += GetFormat(f_url[0]);
            ondo.onPre(Path);

            URLConnection connection = url.openConnection();
            connection.connect();
            // this will be useful so that you can show a tipical 0-100% progress bar
            int lengthOfFile = connection.getContentLength();


            // download the file
            InputStream input = new BufferedInputStream(url.openStream(), 8192);


            // Output stream
            OutputStream output = new FileOutputStream(Path);

            byte data[] = new byte[1024];

            long total = 0;

            while ((count = input.read(data)) != -1) {
                total += count;
                // publishing the progress....
                // After this onProgressUpdate will be called; only where the server told the length
                if (lengthOfFile > 0) publishProgress("" + (int) ((total * 100) / lengthOfFile));

                // writing data to file
                output.write(data, 0, count);
            }

            // flushing output
            output.flush();

            // closing streams
            output.close();
            input.close();

        } catch (Exception e) {
            succ = false;
            ondo.OnError(e);
        }

        return f_url[0];
    }

    /**
     * Forwarding progress to the callback
     */
    @Override
    protected void onProgressUpdate(String... progress) {

        super.onProgressUpdate(progress);
        if (view == null) {
            ondo.onProgressUpdate(progress[0]);
        } else {
            ondo.onProgressUpdate(progress[0], view);
        }


    }

    /**
     * After completing background task
     **/
    @Override
    protected void onPostExecute(String file_url) {
        if (succ) {
            if (view == null) {
                ondo.onPost(file_url, post, Path);
            } else {
                ondo.onPost(file_url, post, Path, view);
            }
        }

    }

    public static String GetFormat(String url) {
        String token = "";
        // the extension of the last path segment (no query or fragment), "" where it has no dot
        String name = String.valueOf(Uri.parse(url).getLastPathSegment());
        String reversed = new StringBuilder(name.contains(".") ? name : "").reverse().toString();
        for (char t : reversed.toCharArray()) {
            token += t;
            if (t == '.') {
                break;
            }
        }
        return new StringBuilder(token).reverse().toString();
    }
}
