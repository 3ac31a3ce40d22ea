package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Play services' fused location provider, which can't be had here. It gives
 * the newest last known location of Android's enabled location providers and passes their
 * updates on to the listener until it is removed. The caller must hold the location permission.
 */
public class FusedLocationProviderApi {

    private final Map<LocationListener, android.location.LocationListener> mUpdates =
            new HashMap<LocationListener, android.location.LocationListener>();

    FusedLocationProviderApi() {
    }

    public Location getLastLocation(GoogleApiClient client) {
        return lastKnownLocation(client.getContext());
    }

    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
        android.location.LocationListener forward = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }

            // Abstract before API 30.
            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        mUpdates.put(listener, forward);
        LocationManager manager = manager(client.getContext());
        for (String provider : manager.getProviders(true)) {
            manager.requestLocationUpdates(provider, request.mInterval, 0, forward, Looper.getMainLooper());
        }
    }

    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        android.location.LocationListener forward = mUpdates.remove(listener);
        if (forward != null) {
            manager(client.getContext()).removeUpdates(forward);
        }
    }

    /**
     * The newest last known location of the enabled providers, or null when none has one.
     */
    public static Location lastKnownLocation(Context context) {
        LocationManager manager = manager(context);
        Location newest = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest;
    }

    private static LocationManager manager(Context context) {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }
}
