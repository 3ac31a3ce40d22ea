package com.google.android.gms.maps.model;

import java.util.List;

/**
 * Stand-in for Google Maps' Marker, which can't be had here: an entry in its map's list of
 * markers, which nothing draws.
 */
public final class Marker {

    private final List<Marker> mMarkers;

    public Marker(List<Marker> markers) {
        mMarkers = markers;
    }

    public void remove() {
        mMarkers.remove(this);
    }
}
