/*
 * Runs a startup check on a single background thread. It requests a URL built from the app's
 * package name and the current time, reads the whole response as JSON, and posts the outcome
 * through the Handler. onDone reports whether the server's av value equals the package name
 * followed by that same time in milliseconds, together with the server's msg. onError carries
 * tokenError with the exception, or with null when there is no network or the status is not 200.
 * Call setonDone before execute; otherwise the results go to the default listener, which ignores
 * them.
 */
package com.mivanix.wp.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class Start implements Runnable {
    Context context;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs Start, so every
     * callback runs on that thread.
     */
    Handler handler = new Handler();
    JSONObject jsonObject = null;
    ExecutorService executorService;
    long time;
    String pkg;
    String myUrl;
    public int tokenError=-1;
    public int tokenDone=0;
    public interface onComplete
    {
        public void onDone(boolean okApp,String msg);
        public void onError(Exception ex,int token);
    }
    public Start.onComplete myonDone = new Start.onComplete() {
        @Override
        public void onError(Exception ex,int token) {
        }
        @Override
        public void onDone(boolean okApp,String msg) {
        }
    };

    public Start(Context context) {
        this.context = context;
        PackageInfo pInfo = null;
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String pkg = pInfo.packageName;
        // The same captured instant goes into the URL and into the value later compared with av,
        // so the request and the check agree.
        Long time=Calendar.getInstance().getTimeInMillis();
        this.time=time;
        this.pkg=pkg;
        this.myUrl=LinkMaker.getMyLink(context, pkg, time);
    }

    public void execute() {
        executorService = Executors.newFixedThreadPool(1);
        executorService.submit(this);
    }

    public void setonDone(onComplete onDone)
    {
        this.myonDone=onDone;
    }


    @Override
    public void run() {

        if (!Net.Is(context)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    myonDone.onError(null,tokenError);
                }
            });

        } else {
            Boolean hasError=false;
            StringBuffer strb = new StringBuffer();
            try {
                URL url = new URL(myUrl);

                HttpURLConnection urlconnection = (HttpURLConnection) url.openConnection();
                // Only status 200 is read, with the body appended one character at a time until
                // the end of the stream and then parsed as one JSON object.
                if (urlconnection.getResponseCode() == 200) {
                    BufferedReader input = new BufferedReader(
                            new InputStreamReader(urlconnection.getInputStream()));

                    int chr;
                    while ((chr = input.read()) != -1) {
                        strb.append((char) chr);
                    }
                    input.close();
                    jsonObject = new JSONObject(strb.toString());
                } else {

                    hasError=true;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            myonDone.onError(null,tokenError);
                        }
                    });
                }
                urlconnection.disconnect();
            } catch (Exception e) {
                hasError=true;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        myonDone.onError(e,tokenError);
                    }
                });
            }
            // hasError stays false only when the 200 branch parsed the body, so jsonObject is set
            // by the time the posted runnable reads it. A missing av or msg key only prints the
            // trace, and then no callback fires.
            if(!hasError)
            {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            myonDone.onDone(jsonObject.getString("av").equals(Parse.stringTransform(String.valueOf(pkg+String.valueOf(time)))),jsonObject.getString("msg"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }

    }
}
