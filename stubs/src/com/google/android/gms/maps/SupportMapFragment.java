package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for Google Maps' SupportMapFragment, which can't be had here (it needs Play services
 * on the device). A support Fragment with a plain View that draws nothing; a tap on it goes to
 * the GoogleMap, and getMapAsync hands that map to the callback on the main thread.
 */
public class SupportMapFragment extends Fragment {

    private GoogleMap mMap;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (mMap == null) {
            mMap = new GoogleMap(context.getApplicationContext());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(inflater.getContext());
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mMap.tap(v, event.getX(), event.getY());
                }
                return true;
            }
        });
        return view;
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(mMap);
            }
        });
    }
}
