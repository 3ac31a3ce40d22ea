/*
 * Lets the user pick a point on a Google map and returns its latitude, longitude and a geocoded
 * address to the caller. onCreate checks the GPS provider, then goes through a settings dialog or
 * the location permission request before check() loads the map. onMapReady builds and connects the
 * location client, and onConnected places the first marker and installs the tap, my-location and
 * location update handlers. All of these read and write the shared latLng field, which the confirm
 * button reads when it returns the result with code 2.
 */
package com.valreria.register;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.mivanix.wp.R;
import com.mivanix.wp.api.GetSetting;
import com.mivanix.wp.pref.Pref;
import com.valreria.register.Object.Dialog_Alert;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Act_Map extends AppCompatActivity implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * Extra keys used on the incoming intent to preset a point and on the result intent to return
     * one.
     */
    public static final String LAT_MAP = "lat";
    public static final String LNG_MAP = "lng";
    public static final String Name_Meta = "name_meta";
    public static final String Name_Street = "name_street";
    GoogleMap mGoogleMap;
    SupportMapFragment mFragment;
    Marker currLocationMarker;
    LocationRequest mLocationRequest;
    GoogleApiClient mGoogleApiClient;
    Typeface TF, Iconfont, FontMaterial;
    Pref pref;
    GetSetting getSetting;

    /**
     * Ties the request made in checkMultiplePermissions to its matching branch in
     * onRequestPermissionsResult.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With the orientation fixed, rotating the device does not recreate the activity, which
        // would reset latLng because it is not saved.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        pref = new Pref();
        getSetting = new GetSetting(getBaseContext());
        setContentView(R.layout.act_map);
        // Colouring the status bar needs API 21; older devices keep the default bar.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(getSetting.getActionBarColorBackground()));
        }
        TF = getSetting.getFontApp();
        Iconfont = Typeface.createFromAsset(getAssets(), "font/fontawesome-webfont.ttf");
        FontMaterial = Typeface.createFromAsset(getAssets(), "font/material2.ttf");
        ActionBar();
        Button btn = (Button) findViewById(R.id.act_map_btn);
        btn.setTypeface(TF);
        btn.setBackgroundColor(Color.parseColor(getSetting.getActionBarColorBackground()));
        btn.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a chosen point is returned; while latLng is still null a toast asks the
                // user to pick one and the screen stays open.
                if (latLng != null) {
                    // Copying the incoming intent keeps the caller's extras, so the result carries
                    // them alongside the new values.
                    Intent data = new Intent(getIntent());
                    data.putExtra(LAT_MAP, latLng.latitude);
                    data.putExtra(LNG_MAP, latLng.longitude);
                    // Geocoder lookups are synchronous, so the tap waits for the address before
                    // the screen closes.
                    data.putExtra(Name_Street, Act_Map.getAddress(Act_Map.this, latLng.latitude, latLng.longitude));
                    // Callers must test for result code 2, not RESULT_OK.
                    setResult(2, data);
                    // Going back finishes the activity, which delivers the result just set.
                    onBackPressed();
                } else {
                    Toast.makeText(Act_Map.this, "موقعیت انتخاب نشده است", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // With GPS off the user is first offered the settings screen; every path ends in
        // checkMultiplePermissions, which is what eventually loads the map.
        final LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean statusOfGPS = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!statusOfGPS) {
            Dialog_Gps();
        } else {
            checkMultiplePermissions();
        }
    }


    /**
     * Builds a custom action bar view coloured from the app settings: a back control on the right
     * that calls onBackPressed, and a map icon with a title on the left; the centre title is set
     * but hidden.
     */
    private void ActionBar() {

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        LayoutInflater inflater = this
                .getLayoutInflater();
        View v = inflater.inflate(R.layout.actionbar_main, null);
        actionBar.setCustomView(v);

        Toolbar parent = (Toolbar) v.getParent();
        // Zero insets let the custom view fill the toolbar from edge to edge.
        parent.setContentInsetsAbsolute(0, 0);
        //Set Title
        TextView title = (TextView) v.findViewById(R.id.textView_title_actionbar);
        title.setText("عضویت");
        title.setTypeface(TF);
        title.setTextSize(15);
        title.setVisibility(View.GONE);

        // Set Icon Menu
        TextView ic_right = (TextView) v.findViewById(R.id.textview_menu_right_icon);
        TextView title_right = v.findViewById(R.id.textView_menu_right_title);
        title_right.setText(getResources().getString(R.string.back));
        title_right.setTypeface(TF);
        title_right.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));


        ic_right.setText(
                getResources().getString(R.string.material2_back));
        ic_right.setTypeface(FontMaterial);

        ic_right.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));

        LinearLayout Ln_Back = (LinearLayout) v.findViewById(R.id.linearLayout_right_icon);
        Ln_Back.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onBackPressed();
            }
        });

        // Set Icon Menu
        TextView ic_left = (TextView) v.findViewById(R.id.textview_menu_left_icon);
        TextView title_left = v.findViewById(R.id.textView_menu_left_title);
        title_left.setText(getResources().getString(R.string.register_act_map_title));
        title_left.setTypeface(TF);
        title_left.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));

        ic_left.setText(
                getResources().getString(R.string.material_map));
        ic_left.setTypeface(Iconfont);

        ic_left.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));

        //-----------------------------------------------------------------------
        v.setBackgroundColor(Color.parseColor(getSetting.getActionBarColorBackground()));
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(getSetting.getActionBarColorBackground())));
    }


    /**
     * OK opens the system settings with request code 0, and onActivityResult resumes the
     * permission check on a cancelled result; Cancel goes straight to the permission check, so the
     * map still loads with GPS off.
     */
    private void Dialog_Gps() {

        Dialog_Alert dlg = new Dialog_Alert(this, new Dialog_Alert.OnClick() {
            @Override
            public void OnClick_Ok() {
                startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
            }

            @Override
            public void OnClick_Cancle() {
                checkMultiplePermissions();
            }
        },
                "موقعیت یاب دستگاه را روشن کنید.",
                "تنظیمات گوشی", "انصراف");
        dlg.show();
    }


    /**
     * The point this screen returns; null means nothing is chosen yet. It is set from the intent
     * extras, the last known fix, a location update, a map tap or the my-location button, and it
     * is read by the confirm button.
     */
    LatLng latLng = null;

    @SuppressLint("MissingPermission")
    @Override
    public void onMapReady(GoogleMap gMap) {
        mGoogleMap = gMap;
        // Reached only through check(), which runs once ACCESS_FINE_LOCATION is granted or on
        // devices below M, so the permission lint is suppressed.
        mGoogleMap.setMyLocationEnabled(true);
        buildGoogleApiClient();
        // getDouble yields 0.0 for a missing key, so a preset is used only when both extras are
        // nonzero; e.g. lat 35.7 with lng 51.4 presets the marker, while lat 35.7 with lng 0 is
        // ignored.
        if (getIntent().getExtras().getDouble(LAT_MAP) != Double.valueOf(0) && getIntent().getExtras().getDouble(LNG_MAP) != Double.valueOf(0)) {
            latLng = new LatLng(getIntent().getExtras().getDouble(LAT_MAP), getIntent().getExtras().getDouble(LNG_MAP));
        }
        // connect is asynchronous; onConnected or onConnectionFailed is called later.
        mGoogleApiClient.connect();
    }


    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }


    @SuppressLint("MissingPermission")
    @Override
    public void onConnected(Bundle bundle) {
        // The last known fix can be null, e.g. right after GPS is switched on; then no marker is
        // placed here and the update in onLocationChanged places one.
        Location mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        if (mLastLocation != null) {
            MarkerOptions markerOptions = new MarkerOptions();
            // A preset point from the intent wins over the device fix; only with no preset does
            // the fix become the chosen point, titled as the current location.
            if (latLng == null) {
                latLng = new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude());
                markerOptions.position(latLng);
                markerOptions.title("موقعیت جاری");
                markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_MAGENTA));
            } else {
                markerOptions.position(latLng);
                markerOptions.title("");
                markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_MAGENTA));
            }

            currLocationMarker = mGoogleMap.addMarker(markerOptions);
        }

        // Each tap replaces the single marker and makes the tapped point the chosen one.
        mGoogleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {

                if (currLocationMarker != null) {
                    currLocationMarker.remove();
                }
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(latLng);
                markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_MAGENTA));
                currLocationMarker = mGoogleMap.addMarker(markerOptions);
                Act_Map.this.latLng = latLng;
            }
        });

        mGoogleMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
            @Override
            public boolean onMyLocationButtonClick() {
                try {
                    if (currLocationMarker != null) {
                        currLocationMarker.remove();
                    }
                    // getMyLocation can be null before the first fix; the resulting exception is
                    // swallowed and latLng keeps its previous value.
                    LatLng LatLng_curent = new LatLng(mGoogleMap.getMyLocation().getLatitude(), mGoogleMap.getMyLocation().getLongitude());
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(LatLng_curent);
                    markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_MAGENTA));
                    currLocationMarker = mGoogleMap.addMarker(markerOptions);
                    Act_Map.this.latLng = LatLng_curent;
                } catch (Exception ex) {
                }
                // Returning false lets the map also run its default action of centring the camera
                // on the device location.
                return false;
            }
        });


        // onLocationChanged removes this request after its first call, so in practice it serves to
        // centre the camera once.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(5000); //5 seconds
        mLocationRequest.setFastestInterval(3000); //3 seconds
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
    }

    @Override
    public void onConnectionSuspended(int i) {
        Toast.makeText(Act_Map.this, "onConnectionSuspended", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Toast.makeText(Act_Map.this, "onConnectionFailed", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLocationChanged(Location location) {

        // Drop the marker placed by onConnected or a tap so only one stays visible.
        if (currLocationMarker != null) {
            currLocationMarker.remove();
        }

        MarkerOptions markerOptions = new MarkerOptions();

        // Same rule as onConnected: an already chosen point (preset, tap or earlier fix) is kept
        // and re-marked, and the fix only fills an empty latLng.
        if (latLng == null) {
            latLng = new LatLng(location.getLatitude(), location.getLongitude());
            markerOptions.position(latLng);
            markerOptions.title("موقعیت جاری");
            markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_MAGENTA));
        } else {
            markerOptions.position(latLng);
            markerOptions.title("");
            markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_MAGENTA));
        }

        currLocationMarker = mGoogleMap.addMarker(markerOptions);

        // The camera centres on latLng, the chosen point rather than necessarily this fix, at zoom
        // 11.
        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 11));
        // After the first update, later fixes no longer move the marker or the camera.
        LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS: {

                // If the results arrive empty, for example when the request is interrupted, the
                // DENIED seed makes it count as denied and the map does not load.
                Map<String, Integer> perms = new HashMap<String, Integer>();
                // Initialize the map with the permission
                perms.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_DENIED);

                // Each returned permission overwrites its seeded entry; grantResults is indexed in
                // step with permissions.
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);


                if (perms.get(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    check();
                } else {
                    // Below API 23 a denial leaves the screen open with no map; on 23 and above
                    // the user is told why and the activity closes.
                    if (Build.VERSION.SDK_INT >= 23) {
                        Toast.makeText(getApplicationContext(), "برای استفاده از این بخش نیاز به دسترسی ACCESS_FINE_LOCATION می باشد.", Toast.LENGTH_LONG).show();
                        finish();
                    }
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * getMapAsync calls onMapReady later, which starts the location client; until then mGoogleMap
     * and mGoogleApiClient stay null.
     */
    private void check() {
        mFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.act_map_map);
        mFragment.getMapAsync(this);

    }


    /**
     * Reverse-geocodes one result and joins its admin area, locality and thoroughfare with commas,
     * skipping parts that are null or the literal text "null"; e.g. admin "Province", no locality
     * and thoroughfare "Street" give "Province,Street". An empty lookup or an IOException returns
     * the fixed placeholder, and if all three parts are missing the result is an empty string.
     */
    public static String getAddress(Context context, double lat, double lng) {
        String result = "";
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        try {

            List<Address> addresses = geocoder.getFromLocation(lat, lng, 1);
            // No address known for this point
            if (addresses == null || addresses.isEmpty()) {
                return "نامشخص";
            }
            Address obj = addresses.get(0);
            String AdminArea = obj.getAdminArea();
            String Locality = obj.getLocality();
            String Thoroughfare = obj.getThoroughfare();
            if (AdminArea != null && !AdminArea.equals("null")) {
                result = AdminArea;
            }
            if (Locality != null && !Locality.equals("null")) {
                // A comma goes only between parts, never before the first.
                if (!result.equals("")) {
                    result += "," + Locality;

                } else {
                    result = Locality;
                }
            }
            if (Thoroughfare != null && !Thoroughfare.equals("null")) {
                if (!result.equals("")) {
                    result += "," + Thoroughfare;

                } else {
                    result = Thoroughfare;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            result = "نامشخص";
        }

        return result;
    }


    /**
     * On M and above, requests ACCESS_FINE_LOCATION when it is not yet granted and waits for
     * onRequestPermissionsResult; when it is already granted, or below M, it loads the map
     * directly.
     */
    private void checkMultiplePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            List<String> permissionsNeeded = new ArrayList<String>();
            final List<String> permissionsList = new ArrayList<String>();
            if (!addPermission(permissionsList, Manifest.permission.ACCESS_FINE_LOCATION))
                permissionsNeeded.add("ACCESS_FINE_LOCATION");

            if (permissionsList.size() > 0) {

                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            } else
                check();
        } else
            check();
    }


    /**
     * Adds the permission to the list when it is not granted, and returns false only when it is
     * missing and Android reports that no rationale needs to be shown.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // الزرميشن دسترسي داده نشده
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permission);

                if (!shouldShowRequestPermissionRationale(permission))
                    return false;
            }
        }
        return true;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // the location updates and the client hold this screen: let them go with it
        if (mGoogleApiClient != null) {
            if (mGoogleApiClient.isConnected())
                LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            mGoogleApiClient.disconnect();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the settings screen, a cancelled result resumes the permission check; any other
        // result code leaves the flow stopped here.
        if (resultCode == RESULT_CANCELED)
            checkMultiplePermissions();
    }

}
