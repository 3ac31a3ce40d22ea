/*
 * Runs one HTTP GET on a background thread and hands the response body, or the failure, to a
 * callback on the thread that built the object. The constructor stores the URL and can show a wait
 * dialog. execute() gives run() to a one-thread executor. run() reads the whole body and posts
 * onDone, or posts onError on a non-200 status or an exception. Set the callback with setonDone
 * before calling execute().
 */
package com.valreria.register.Api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.mivanix.wp.api.Net;
import com.mivanix.wp.custome.Dialog_Async;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ACT_AsyncDataNet implements Runnable {
    /**
     * These token values go to every callback: -1 with errors and 0 with results. They are public,
     * and run() reads them only when it posts, so a caller can set them before execute().
     */
    public int tokenError = -1;
    public int tokenDone = 0;
    ExecutorService executorService;
    /**
     * A Handler built with no looper binds to the constructing thread's Looper. The object must
     * therefore be created on a thread that has one, such as the main thread, and every callback
     * runs there.
     */
    Handler handler = new Handler();
    String myUrl;
    Context context;
    Boolean ShowDialogBar = false;
    Dialog_Async bar;
    /**
     * This no-op default lets run() call myonDone without a null check. Results are dropped until
     * setonDone replaces it.
     */
    public onComplete myonDone = new onComplete() {

        @Override
        public void onError(Exception e, int token, Dialog_Async bar) {
        }

        @Override
        public void onError(Exception e, int token) {
        }

        @Override
        public void onDone(String result, int token, Dialog_Async bar) {
        }

        @Override
        public void onDone(String result, int token) {
        }
    };

    public ACT_AsyncDataNet(Context context, String url, Boolean ShowDialogBar) {
        this.context = context;
        this.myUrl = url;
        this.ShowDialogBar = ShowDialogBar;
        if (ShowDialogBar) {
            // The cast needs context to be an Activity whenever ShowDialogBar is true. The dialog
            // is handed to the callbacks, and nothing in this class dismisses it.
            bar = new Dialog_Async((Activity) context);
            bar.SetMessage("چند لحظه صبر کنید...");
            bar.setCanceledOnTouchOutside(false);
            bar.show();
        }
    }

    public void execute() {

        executorService = Executors.newFixedThreadPool(1);
        executorService.submit(this);
        // the one task still runs; then the pool's thread ends
        executorService.shutdown();


    }

    public void setonDone(onComplete exe) {
        myonDone = exe;
    }

    @Override
    public void run() {
        Boolean hasError = false;

        // With no connection the run is marked failed, so onDone is withheld. The request is still
        // attempted, and only an exception or a non-200 status posts onError.
        if (!Net.Is(context)) {
            hasError = true;
        }
        final StringBuffer strb = new StringBuffer();

        HttpURLConnection urlconnection = null;
        try {
            URL url = new URL(myUrl);
            urlconnection = (HttpURLConnection) url
                    .openConnection();

            if (urlconnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                BufferedReader input = new BufferedReader(new InputStreamReader(
                        urlconnection.getInputStream()));
                int chr;
                // The body is read one char at a time, decoded with the platform default charset,
                // until read() returns -1 at end of stream.
                while ((chr = input.read()) != -1) {
                    strb.append((char) chr);

                }
                input.close();
            } else {

                hasError = true;
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (ShowDialogBar) {
                            myonDone.onError(null, tokenError, bar);
                        } else {
                            myonDone.onError(null, tokenError);
                        }

                    }
                });

            }

            // This line is reached for both the 200 and the non-200 path. The catch block
            // disconnects only when the connection was opened.
            urlconnection.disconnect();
        } catch (final Exception e) {
            if (urlconnection != null)
                urlconnection.disconnect();
            hasError = true;
            handler.post(new Runnable() {

                @Override
                public void run() {
                    Log.i("netasync", "Async Catch Error: " + String.valueOf(e));
                    if (ShowDialogBar) {
                        myonDone.onError(e, tokenError, bar);
                    } else {
                        myonDone.onError(e, tokenError);
                    }

                }
            });
        }

        if (!hasError) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    if (ShowDialogBar) {
                        myonDone.onDone(strb.toString(), tokenDone, bar);
                    } else {
                        myonDone.onDone(strb.toString(), tokenDone);
                    }

                }
            });
        }

    }

    public void Canceled() {
        // shutdown() does not interrupt a task that is already running, so run() still finishes
        // and posts its callback.
        executorService.shutdown();
    }

    public interface onComplete {
        void onError(Exception e, int token, Dialog_Async bar);

        void onError(Exception e, int token);

        void onDone(String result, int token, Dialog_Async bar);

        void onDone(String result, int token);
    }


}
