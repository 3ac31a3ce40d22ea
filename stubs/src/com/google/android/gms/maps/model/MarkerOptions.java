package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' MarkerOptions, which can't be had here. Nothing draws markers, so the
 * options only chain.
 */
public final class MarkerOptions {

    public MarkerOptions position(LatLng latLng) {
        return this;
    }

    public MarkerOptions title(String title) {
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }
}
