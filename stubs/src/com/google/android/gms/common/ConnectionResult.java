package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' ConnectionResult, which can't be had here. The stand-in
 * GoogleApiClient never fails to connect, so none is ever made.
 */
public final class ConnectionResult {

    private ConnectionResult() {
    }
}
