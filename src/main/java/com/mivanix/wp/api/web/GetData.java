/*
 * Runs one HTTP request on a background thread and reports the result through onComplete. execute
 * builds a wait dialog, optionally shows it, and hands this Runnable to a single-thread executor.
 * run then takes the GET path through HttpURLConnection or the POST path through a Volley queue
 * made for the request. Results are posted through a Handler made with the object, so callbacks
 * run on the thread that built it. The token is the HTTP status for GET, Succ_Requst for any POST
 * response, or an error constant.
 */
package com.mivanix.wp.api.web;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.mivanix.wp.adp.Adp_Main_Post;
import com.mivanix.wp.api.Net;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class GetData implements Runnable {

    public static final int Succ_Requst = 200;

    public static final String REQUSET_GET = "GET";
    public static final String REQUSET_POST = "POST";

    /**
     * No_Internet lies outside the HTTP status codes, but No_Service reuses 404. A GET onError
     * token of 404 can therefore be a real 404 status or a thrown exception.
     */
    public static final int No_Internet = 1000;
    public static final int No_Service = 404;

    private ArrayList<NameValuePair> param;
    private Object tag;
    private boolean FlagShow = false;

    /**
     * Made when the object is built, so the constructing thread needs a Looper; every callback is
     * posted through it.
     */
    Handler handler = new Handler();

    ExecutorService executorService;
    /**
     * HTTP status of the GET response, written on the worker thread and read by the posted
     * callbacks.
     */
    private int res = 0;
    /**
     * The default listener does nothing, so a caller that never sets one still gets no null
     * failure.
     */
    public onComplete myonDone = new onComplete() {
        @Override
        public void onDone(Object tag, String res, int Token) {

        }

        @Override
        public void onError(Object tag, Exception ex, int Token) {

        }
    };
    private String State_Requset;
    private String MyUrl;
    Dialog_Async bar;
    Context ctx;

    public GetData(Context ctx, String Url, String state_req) {
        State_Requset = state_req;
        this.MyUrl = Url;
        this.ctx = ctx;

    }

    public void Set_DialogShow(Boolean flag) {
        this.FlagShow = flag;
    }

    public void Set_Tag(Object obj) {
        this.tag = obj;
    }

    public Object Get_Tag() {
        return this.tag;
    }

    public void Set_ParamPost(ArrayList<NameValuePair> param) {
        this.param = param;
    }

    public ArrayList<NameValuePair> Get_ParamPost() {
        return this.param;
    }

    /**
     * Any state other than REQUSET_GET takes the POST path.
     */
    public void run() {
        if (State_Requset.equals(GetData.REQUSET_GET))
            Get();
        else
            Post();
    }

    private void Get() {
        // bar is dismissed here whether or not it was shown, so execute must have created it.
        if (!Net.Is(ctx)) {
            bar.dismiss();
            handler.post(new Runnable() {
                public void run() {
                    myonDone.onError(tag, null, No_Internet);
                    Log.i("Place", "Check onError no access net");
                }
            });

        } else {

            Boolean hasError = false;
            StringBuffer strb = new StringBuffer();
            try {
                URL url = new URL(MyUrl);
                HttpURLConnection urlconnection = (HttpURLConnection) url.openConnection();
                // getResponseCode sends the request and waits for the status; only a 200 has its
                // body read.
                res = urlconnection.getResponseCode();

                if (res == Succ_Requst) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(urlconnection.getInputStream()));
                    int chr;
                    //read data
                    while ((chr = in.read()) != -1) {
                        strb.append((char) chr);
                    }
                    Log.i("Place", "Result=" + strb.toString());
                } else {
                    hasError = true;
                    handler.post(new Runnable() {
                        public void run() {
                            // The toast shows the status code followed by a fixed label, and
                            // onError then gets that status as its token.
                            Toast.makeText(ctx, String.format("%d%s", res, "کد خطا : "), Toast.LENGTH_SHORT).show();
                            myonDone.onError(tag, null, res);
                        }
                    });
                }
                urlconnection.disconnect();
            } catch (final Exception e) {
                hasError = true;
                handler.post(new Runnable() {
                    public void run() {
                        if (e.getMessage() != null)
                            Toast.makeText(ctx, e.getMessage().toString(), Toast.LENGTH_SHORT).show();
                        // Any exception, such as a malformed URL or a read failure, is reported
                        // with token No_Service, after a toast of its message when there is one.
                        myonDone.onError(tag, e, No_Service);
                    }
                });
            }

            // onDone is posted only when neither branch flagged an error, with the status 200 as
            // its token.
            if (!hasError) {
                handler.post(new Runnable() {
                    public void run() {
                        myonDone.onDone(tag, strb.toString(), res);
                    }

                });

            }

            bar.dismiss();
        }
    }


    private void Post() {
        Boolean hasError = false;

        // a queue of its own for this one request, stopped once it has answered, so its threads end
        final RequestQueue queue = Volley.newRequestQueue(ctx);
        StringRequest postRequest = new StringRequest(Request.Method.POST, MyUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        // response
                        Log.d("Response", response);
                        queue.stop();
                        if (FlagShow)
                            bar.dismiss();

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Every Volley response is reported as Succ_Requst; the real HTTP
                                // status is not passed on.
                                myonDone.onDone(tag, response.toString(), Succ_Requst);
                            }
                        });

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        // error
                        Log.d("Error.Response", error.toString());
                        queue.stop();
                        if (FlagShow)
                            bar.dismiss();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Every Volley error, whether a timeout or a server error status,
                                // is reported as No_Internet.
                                myonDone.onError(tag, error, No_Internet);
                            }
                        });
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // param must be set through Set_ParamPost first. Each value is parsed as a JSON
                // object and put under the single key in, so a non-JSON value is skipped and a
                // later entry overwrites an earlier one. Example: values {"a":1} then {"b":2} send
                // in={"b":2}.
                for (int i = 0; i < param.size(); i++) {

                    try {
                        JSONObject jsonObject = new JSONObject(param.get(i).getValue());
                        params.put("in", jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                return params;
            }
        };
        queue.add(postRequest);
    }


    public void execute() {
        // ctx must be an Activity, since the dialog is built from it. The dialog is created even
        // when it is not shown, because the GET path dismisses it unconditionally.
        bar = new Dialog_Async((Activity) ctx);
        bar.SetMessage("چند لحظه صبر کنید...");
        bar.setCanceledOnTouchOutside(false);
        if (FlagShow)
            bar.show();
        // shutdown after submit lets the queued task finish and then ends the thread, so each call
        // gets and releases its own worker.
        executorService = Executors.newFixedThreadPool(1);
        executorService.submit(this);
        executorService.shutdown();
    }

    /**
     * Both callbacks get the object set with Set_Tag, so one listener can tell several requests
     * apart.
     */
    public interface onComplete {
        public void onDone(Object tag, String res, int Token);

        public void onError(Object tag, Exception ex, int Token);
    }

    public static class ViewHolder {
        public ProgressBar pb;
        public RecyclerView recyclerView;
        public Adp_Main_Post Adb;

        public ViewHolder(ProgressBar pb, RecyclerView recyclerView,
                          Adp_Main_Post Adb) {
            super();
            this.pb = pb;
            this.recyclerView = recyclerView;
            this.Adb = Adb;
        }
    }

}
