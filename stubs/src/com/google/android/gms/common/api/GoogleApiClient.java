package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

/**
 * Stand-in for Google Play services' GoogleApiClient, which can't be had here (it needs Play
 * services on the device). It holds the context and the connection callbacks; connect() reports
 * onConnected on the main thread, unless disconnect() comes first, and never fails or suspends.
 */
public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final Context mContext;
        private ConnectionCallbacks mCallbacks;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            mCallbacks = callbacks;
            return this;
        }

        /**
         * Kept for the callers: connecting never fails here.
         */
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public Builder addApi(Api api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(mContext, mCallbacks);
        }
    }

    private final Context mContext;
    private final ConnectionCallbacks mCallbacks;

    private GoogleApiClient(Context context, ConnectionCallbacks callbacks) {
        mContext = context;
        mCallbacks = callbacks;
    }

    public Context getContext() {
        return mContext;
    }

    private boolean mConnecting, mConnected;

    public void connect() {
        mConnecting = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mConnecting) {
                    mConnecting = false;
                    mConnected = true;
                    if (mCallbacks != null) {
                        mCallbacks.onConnected(null);
                    }
                }
            }
        });
    }

    public boolean isConnected() {
        return mConnected;
    }

    /**
     * Ends the connection, or drops a connect still under way (no onConnected follows).
     */
    public void disconnect() {
        mConnecting = mConnected = false;
    }
}
