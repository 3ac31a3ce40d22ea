package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' Api, which can't be had here: only names the API a
 * GoogleApiClient is built with (LocationServices.API).
 */
public final class Api {
}
