package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' BitmapDescriptor, which can't be had here: a marker image that
 * nothing draws.
 */
public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
