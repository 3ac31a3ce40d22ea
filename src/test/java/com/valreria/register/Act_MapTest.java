/*
 * Starts Act_Map as a form would, with a shadow Geocoder and Robolectric's shadow LocationManager,
 * and checks the screen's result and listeners. One test feeds a GPS fix, taps the map and reads
 * the point, street and name_meta the screen returns. The other checks that the screen closes when
 * the permission request is interrupted, and that it drops its location listeners when destroyed
 * before any fix. The geocoder shadow is installed for the whole class by @Config, so every
 * Geocoder reverse lookup in these tests gets its fixed address.
 */
package com.valreria.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.mivanix.wp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** The map screen, started as the register form starts it, returns the tapped point and its street. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Act_MapTest.DeviceGeocoder.class)
public class Act_MapTest {

    /** Answers as a device's geocoder would near Tehran. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Ignores max and always returns one address in which only the street depends on latitude:
         * above 35.7 it is Valiasr, otherwise Azadi. The street in the result therefore shows
         * which side of 35.7 the tapped point lies on.
         */
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            Address a = new Address(Locale.getDefault());
            a.setAdminArea("Tehran");
            a.setLocality("Tehran");
            a.setThoroughfare(lat > 35.7 ? "Valiasr" : "Azadi");
            return Collections.singletonList(a);
        }
    }

    @Test
    public void tappedPointAndStreetGoBackToTheForm() {
        Activity form = Robolectric.buildActivity(Activity.class).setup().get();
        // Starting from a plain activity with request code 2 records the exact Intent the register
        // form would send, with lat and lng of 0 and name_meta "address", which must come back
        // unchanged.
        form.startActivityForResult(new Intent(form, Act_Map.class)
                .putExtra("lat", ((double) 0)).putExtra("lng", ((double) 0)).putExtra("name_meta", "address"), 2);
        // Robolectric only records the start, so the recorded Intent is built into Act_Map by hand
        // below.
        Intent started = shadowOf(form).getNextStartedActivityForResult().intent;

        // The permission is granted and the GPS provider enabled before the map is built, so its
        // start already sees both.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Act_Map map = Robolectric.buildActivity(Act_Map.class, started).setup().get();
        // Runs work posted during start before the fix arrives.
        shadowOf(Looper.getMainLooper()).idle();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(35.7);
        fix.setLongitude(51.4);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();

        View decor = map.getWindow().getDecorView();
        // Lays the window out at 480x800 so the map fragment's view has a size. Without a layout
        // its width and height are 0 and the tap would land at (0, -100).
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        View view = map.getSupportFragmentManager().findFragmentById(R.id.act_map_map).getView();
        // Horizontally centred, 100 px above the vertical centre. This is why the assertions below
        // expect the fix's longitude 51.4 but a latitude just north of 35.7.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f - 100;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a tap rather than a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        map.findViewById(R.id.act_map_btn).performClick();

        assertTrue(map.isFinishing());
        assertEquals(2, shadowOf(map).getResultCode());
        Intent data = shadowOf(map).getResultIntent();
        double lat = data.getDoubleExtra("lat", 0), lng = data.getDoubleExtra("lng", 0);
        assertTrue("lat " + lat, lat > 35.7 && lat < 35.8);
        assertEquals(51.4, lng, 1e-6);
        // Admin area, locality and thoroughfare are joined with commas. Valiasr is expected
        // because the tapped latitude is above 35.7.
        assertEquals("Tehran,Tehran,Valiasr", data.getStringExtra("name_street"));
        assertEquals("address", data.getStringExtra("name_meta"));
    }

    @Test
    public void leftWithoutPermissionOrBeforeAFixHoldsNoLocation() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), Act_Map.class).putExtra("lat", 0d).putExtra("lng", 0d);
        // the permission request is interrupted (empty answers): no map, the screen closes
        Act_Map asked = Robolectric.buildActivity(Act_Map.class, open).setup().get();
        // Empty permission and result arrays are what Android delivers when the permission request
        // is interrupted.
        asked.onRequestPermissionsResult(124, new String[0], new int[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(asked.isFinishing());
        // granted, left before any fix: no location updates stay with the closed screen
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<Act_Map> left = Robolectric.buildActivity(Act_Map.class, open).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Proves a listener was registered, so the empty check after destroy means it was removed
        // rather than never added.
        assertTrue(!shadowOf(lm).getLocationUpdateListeners().isEmpty());
        // Runs the lifecycle through pause, stop and destroy in order, with no fix ever delivered.
        left.pause().stop().destroy();
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
    }
}
