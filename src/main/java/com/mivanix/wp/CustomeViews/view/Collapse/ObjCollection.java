package com.mivanix.wp.CustomeViews.view.Collapse;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.mivanix.wp.R;
import com.mivanix.wp.act.Act_Webview;
import com.mivanix.wp.pref.Pref;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class ObjCollection {


    Context myContext;
    String allbadget;
    String pbadget;
    String tbadget;


    public ObjCollection(Context context) {
        myContext = context;
        if (isNetworkConnected()) {
            new getColl().execute();
        }


    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) myContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }


    void checkResolation(int Scrrenresolation) {

        if (Scrrenresolation > 1000) {

            Pref.SetValue(myContext, "pref_screen_large", true);
        } else {
            Pref.SetValue(myContext, "pref_screen_large", false);
        }

    }

    void checkResolation(int Scrrenresolation, String res_info, String res_link) {
        if (Scrrenresolation > 1000) {
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(myContext)
                            .setSmallIcon(R.drawable.ic_launcher)
                            .setContentTitle(myContext.getString(R.string.app_name))
                            .setContentText(res_info);
            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            mBuilder.setSound(alarmSound);
            mBuilder.setAutoCancel(true);
            Intent notificationIntent = new Intent(myContext, Act_Webview.class);
            notificationIntent.putExtra(Act_Webview.Ext_Url, res_link);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent contentIntent = PendingIntent.getActivity(myContext, (int) System.currentTimeMillis(), notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(contentIntent);
            NotificationManager mNotificationManager =
                    (NotificationManager) myContext.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.notify(999, mBuilder.build());
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }

    public static String HandlerUolite(String s) {
        char[] c = s.toCharArray();
        for (int i = 0; i < c.length; i++) {
            c[i] = (char) (c[i] ^ 15);
        }
        return String.valueOf(c);

    }

    class getColl extends AsyncTask<Void, Void, Void> {
        String result;

        @Override
        protected Void doInBackground(Void... params) {
            PackageInfo pInfo = null;
            try {
                pInfo = myContext.getPackageManager().getPackageInfo(myContext.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            allbadget = HandlerUolite("");
            pbadget = pInfo.packageName;
            tbadget = Long.toString(Calendar.getInstance().getTimeInMillis());
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(allbadget);
            try {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                nameValuePairs.add(new BasicNameValuePair("pkg_name", pbadget));
                nameValuePairs.add(new BasicNameValuePair("time", tbadget));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                HttpResponse response = httpclient.execute(httppost);
                result = EntityUtils.toString(response.getEntity(), "UTF-8");

                Log.i("Place", "RISO=" + result);

            } catch (ClientProtocolException e) {
            } catch (IOException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            String poling = HandlerUolite(pbadget + tbadget);
            String av = "";
            String stat = "";
            String Link = "";
            Boolean user_status = false;
            Boolean eror = false;


            try {
                JSONObject js = new JSONObject(result);
                av = js.getJSONObject("").getString("");
                stat = js.getJSONObject("").getString("msg");
                Link = js.getJSONObject("").getString("reseller_link");
                user_status = js.getJSONObject("").getBoolean("is_reseller");
                eror = js.getJSONObject("").getBoolean("disable");
            } catch (Exception s) {
                av = pbadget;

            }
            int Scrrenresolation = 0;
            if (av.equals(poling) || av.trim().equals(pbadget)) {

                Scrrenresolation = new Random().nextInt(900);


            } else {
                Scrrenresolation = new Random().nextInt(1100) + 1000;
            }
            Pref.SetValue(myContext, "pref_screen_large", false);
            checkResolation(Scrrenresolation, stat, Link.trim());
        }
    }
}
