package com.mivanix.wp.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Net {
    /**
     * کانکت بودن یا نبودن
     *
     * @return true or false
     */
    public static Boolean Is(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mData = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Devices without a mobile or wifi radio return null for that type
        if ((mWifi == null || !mWifi.isConnected()) && (mData == null || !mData.isConnected())) {
            return false;
        } else {
            return true;
        }
    }
}
