package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.view.View;

import com.google.android.gms.location.FusedLocationProviderApi;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Maps' GoogleMap, which can't be had here (it needs Play services on the
 * device). A map that draws nothing but holds its markers and camera. A tap on its fragment's view
 * goes to the map-click listener as the point under it (Web Mercator around the camera, 256 dp
 * per world at zoom 0). It has no my-location button, and my location is the device's last known
 * location.
 */
public class GoogleMap {

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    private final Context mContext;
    private final List<Marker> mMarkers = new ArrayList<Marker>();
    private LatLng mTarget = new LatLng(0, 0);
    private float mZoom = 2;
    private boolean mMyLocationEnabled;
    private OnMapClickListener mOnMapClickListener;

    GoogleMap(Context context) {
        mContext = context;
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
    }

    /**
     * Null while the my-location layer is off or no location is known.
     */
    public Location getMyLocation() {
        return mMyLocationEnabled ? FusedLocationProviderApi.lastKnownLocation(mContext) : null;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(mMarkers);
        mMarkers.add(marker);
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        mTarget = update.mTarget;
        mZoom = update.mZoom;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mOnMapClickListener = listener;
    }

    /**
     * Kept for the callers: there is no my-location button, so it is never called.
     */
    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
    }

    /**
     * A tap at (x, y) pixels in the map's view.
     */
    void tap(View view, float x, float y) {
        if (mOnMapClickListener == null) {
            return;
        }
        double size = 256 * view.getResources().getDisplayMetrics().density * Math.pow(2, mZoom);
        double sin = Math.sin(Math.toRadians(mTarget.latitude));
        double px = (mTarget.longitude + 180) / 360 * size + x - view.getWidth() / 2.0;
        double py = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size + y - view.getHeight() / 2.0;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * py / size))));
        mOnMapClickListener.onMapClick(new LatLng(lat, px / size * 360 - 180));
    }
}
