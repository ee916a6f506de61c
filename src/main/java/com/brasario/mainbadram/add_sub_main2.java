/*
 * Shows a Google map whose markers the user places by tapping. onCreate loads the layout, asks the
 * map fragment for the map asynchronously and wires a button that cycles the map type. onMapReady
 * later stores the map in mMap, turns on the my-location layer when location permission is held,
 * and installs a tap handler that adds markers plus this activity's marker click and drag
 * handlers. mMap is the state the callbacks share, and it stays null until onMapReady has run, so
 * code that can run earlier must check it first.
 */
package com.brasario.mainbadram;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements the map-ready, marker-click and marker-drag interfaces so that one instance serves as
 * the callback for all three; onMapReady registers it for the marker events.
 */
public class add_sub_main2 extends FragmentActivity implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener, GoogleMap.OnMarkerDragListener{
    private static final int TAG_CODE_PERMISSION_LOCATION = 1;
    private static final int REQUEST_LOCATION = 1;
    LocationManager locationManager;
    /**
     * Set only in onMapReady; any code that can run before that callback, such as the background
     * button, has to handle null.
     */
    private GoogleMap mMap;
    Button Chnage_bancground;
    String STRing_marker_title;
    String Ttile_for_set;
    double lat;
    String latitude;
    double longi;
    String longitude;
    /**
     * mapBackgroundId starts at 0, so the first press of the background button applies satellite.
     * uTag is written into the title and snippet of each tapped marker.
     */
    int mapBackgroundId = 0,uTag=0;
    ListView listview;
    MaterialDialog dialog_cates;
    HashMap<String, String> Sub_data_all=new HashMap<>();
    HashMap<Integer, HashMap> Sub_data_all2 = new HashMap<Integer, HashMap>();
    ArrayList<String> Sub_data_all22 = new ArrayList<>();
    int u1 = 0;
    LatLng currenLatLng;
    private ArrayList<Marker> mMarkerArray = new ArrayList<>();
    Integer[] imageId = {R.drawable.badram_vector, R.drawable.badram_vector, R.drawable.badram_vector,
            R.drawable.badram_vector, R.drawable.badram_vector, R.drawable.badram_vector, R.drawable.badram_vector,
            R.drawable.badram_vector, R.drawable.badram_vector, R.drawable.badram_vector, R.drawable.badram_vector,
            R.drawable.badram_vector, R.drawable.badram_vector, R.drawable.badram_vector, R.drawable.badram_vector,
            R.drawable.badram_vector, R.drawable.badram_vector, R.drawable.badram_vector, R.drawable.badram_vector,
            R.drawable.badram_vector, R.drawable.badram_vector, R.drawable.badram_vector, R.drawable.badram_vector,
            R.drawable.badram_vector, R.drawable.badram_vector, R.drawable.badram_vector, R.drawable.badram_vector,
            R.drawable.badram_vector, R.drawable.badram_vector, R.drawable.badram_vector, R.drawable.badram_vector,
            R.drawable.badram_vector, R.drawable.badram_vector, R.drawable.badram_vector, R.drawable.badram_vector,
            R.drawable.badram_vector, R.drawable.badram_vector, R.drawable.badram_vector, R.drawable.badram_vector,
            R.drawable.badram_vector, R.drawable.badram_vector, R.drawable.badram_vector, R.drawable.badram_vector,
            R.drawable.badram_vector, R.drawable.badram_vector, R.drawable.badram_vector, R.drawable.badram_vector,
            R.drawable.badram_vector, R.drawable.badram_vector, R.drawable.badram_vector, R.drawable.badram_vector,
            R.drawable.badram_vector, R.drawable.badram_vector, R.drawable.badram_vector, R.drawable.badram_vector,
            R.drawable.badram_vector, R.drawable.badram_vector, R.drawable.badram_vector, R.drawable.badram_vector,
            R.drawable.badram_vector, R.drawable.badram_vector, R.drawable.badram_vector, R.drawable.badram_vector,
            R.drawable.badram_vector};


    @SuppressLint("MissingPermission")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_sub_main2);
        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives later through onMapReady on the main thread, so onCreate returns while
        // mMap is still null.
        mapFragment.getMapAsync(this);
        listview = findViewById(R.id.listview);
        Chnage_bancground = findViewById(R.id.Change_map_background);
        // The map is delivered asynchronously and may not be ready yet; showing the location needs
        // fine or coarse location permission.
        if (mMap != null && (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            mMap.setMyLocationEnabled(true);
        }
        // Cycles through the map types on each press
        Chnage_bancground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mapBackgroundId names the type the next press applies: 0 satellite, 1 hybrid, 2 normal, 3
                // none, then back to 0. A press before onMapReady has set mMap does nothing.
                if (mMap == null) {
                    return;
                }
                if (mapBackgroundId == 0) {
                    mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    mapBackgroundId = 1;
                } else if (mapBackgroundId == 1) {
                    mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                    mapBackgroundId = 2;
                } else if (mapBackgroundId == 2) {
                    mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    mapBackgroundId = 3;
                } else if (mapBackgroundId == 3) {
                    mMap.setMapType(GoogleMap.MAP_TYPE_NONE);
                    mapBackgroundId = 0;
                }

            }
        });


    }

    /**
     * Manipulates the map once available.
     * This callback is triggered when the map is ready to be used.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stored before anything else so the button listener and the other handlers can use the
        // map from now on.
        mMap = googleMap;
        // Either fine or coarse permission is enough; without one, setMyLocationEnabled throws a
        // SecurityException, so it is only called inside this check.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mMap.setMyLocationEnabled(true);
        }
        // The button only appears while the my-location layer is on, so it stays hidden if the
        // check above failed.
        googleMap.getUiSettings().setMyLocationButtonEnabled(true);
        mMap.getUiSettings().setZoomControlsEnabled(true);
        // Called for taps on the map itself; taps on an existing marker go to onMarkerClick
        // instead.
        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng point) {
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(point);
                markerOptions.draggable(true);
                // Pans the camera so the tapped point is centred, keeping the current zoom.
                mMap.animateCamera(CameraUpdateFactory.newLatLng(point));
                // Only this marker is draggable, and it has no title; the one added below keeps
                // the default of not draggable.
                mMap.addMarker(markerOptions);
                LatLng tappedPoint = new LatLng(point.latitude, point.longitude);
                // With uTag at 0 the title is "0tag;" and the snippet is "0;", and these show in
                // the marker's info window when it is tapped.
                final String Mark_title = uTag +"tag;";
                Marker titledMarker = mMap.addMarker(new MarkerOptions().position(tappedPoint).title(Mark_title).snippet(uTag + ";"));
                titledMarker.getId();
            }
        });
        // Registered here rather than in onCreate because the listeners need the GoogleMap object.
        mMap.setOnMarkerClickListener(this);
        mMap.setOnMarkerDragListener(this);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Toast.makeText(this, "on mark", Toast.LENGTH_SHORT).show();
        // Returning false lets the map's default behaviour run after the toast: it centres on the
        // marker and opens its info window.
        return false;
    }

    /**
     * The drag callbacks are empty, so a dragged marker moves on screen but its new position is
     * not recorded anywhere.
     */
    @Override
    public void onMarkerDragStart(Marker marker) {

    }

    @Override
    public void onMarkerDrag(Marker marker) {

    }

    @Override
    public void onMarkerDragEnd(Marker marker) {

    }

}
