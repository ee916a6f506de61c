/*
 * Map screen that plots stations passed in through the "List_device_1" intent extra. onCreate
 * reads index 4 as semicolon-separated station names and index 5 as semicolon-separated
 * "code,lat,lon" entries, and parses them into Lat_on. It then requests the map; onMapReady adds a
 * titled, code-tagged marker for each row with positive coordinates. getLatLon separately posts
 * the stored "Pass" value to a server, plots the first station in the JSON reply and moves the
 * camera to it, so it needs mMap set by onMapReady first.
 */
package com.brasario.mainbadram;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.brasario.mainbadram.classes.VolleyRequestHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Show_ST_locations extends FragmentActivity implements OnMapReadyCallback {

    private GoogleMap mMap;
    /**
     * Replaced in onCreate by a copy of the intent's string list; only indices 4 and 5 are read.
     */
    ArrayList<String> myList3=new ArrayList<>();
    /**
     * Each getLatLon response appends five strings in the order ID, DVC, DVC_Lat, DVC_Lon,
     * DVC_codes.
     */
    ArrayList<String> myList_Lat_Lon=new ArrayList<>();
    List<String> items_lat;
    List<String> items_lat2;
    /**
     * Indexed in parallel with Lat_on rows: marker bb takes its title from stationNames[bb].
     */
    String[] stationNames;
    // Each row: latitude, longitude, station code
    double[][] Lat_on;
    /**
     * Upper bound for onMapReady's loop. It stays 0 if parsing fails before it is assigned, and
     * then no markers are added.
     */
    int Map_length=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show__st_locations);
        myList3 = new ArrayList<>(getIntent().getExtras().getStringArrayList("List_device_1"));
        items_lat = new ArrayList<>();
        try {
            String namesStr=myList3.get(4);
            stationNames = namesStr.split(";");

            String locationsStr=myList3.get(5);
            // For example "12,35.7,51.4;13,36.2,52.1" gives two entries, and row 0 becomes {35.7,
            // 51.4, 12}: latitude, longitude and code are taken from split positions 1, 2 and 0.
            String[] separated2 = locationsStr.split(";");
            Lat_on = new double[separated2.length][3];
            Map_length = separated2.length;

            for(int bb = 0; bb<separated2.length; bb++){
                items_lat.add(separated2[bb]);
                String [] separated3 = items_lat.get(bb).split(",");
                // An entry with fewer than three comma fields leaves its row at the array's
                // default zeros, which onMapReady's positive-coordinate check then skips.
                if(separated3.length > 2){
                    Lat_on[bb][0]=Double.parseDouble(separated3[1]);
                    Lat_on[bb][1]=Double.parseDouble(separated3[2]);
                    Lat_on[bb][2]=Double.parseDouble(separated3[0]);
                }
            }
        }catch (Exception e){
            // Any parse failure, such as a list shorter than six items or a non-numeric
            // coordinate, finishes the activity, but execution still continues to the map setup
            // below.
            finish();
        }

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        for (int bb = 0; bb < Map_length; bb++) {
            // Both coordinates must be strictly greater than zero, so zero rows are skipped, as
            // are points with a negative latitude or longitude. The non-short-circuit & gives the
            // same result as && here.
            if (((Lat_on[bb][0] > 0) & (Lat_on[bb][1] > 0))) {
                LatLng stationPosition = new LatLng(Lat_on[bb][0], Lat_on[bb][1]);
                Marker Station = mMap.addMarker(new MarkerOptions().position(stationPosition)
                        .title(stationNames[bb]));
                // The station code is stored as a boxed Double taken from column 2.
                Station.setTag(Lat_on[bb][2]);
                mMap.addMarker(new MarkerOptions().position(stationPosition)
                        .title(stationNames[bb]));
            }

        }
    }
        public void getLatLon(int id) {
            SharedPreferences sp1 = getApplicationContext().getSharedPreferences("User", Context.MODE_PRIVATE);
            // Falls back to an empty string when the registration screen has not stored "Pass".
            String Pass_n=sp1.getString("Pass", "");

            Map<String, String> params = new HashMap<>();
            params.put("Code_M", Pass_n);

            VolleyRequestHelper stringRequest = new VolleyRequestHelper(Request.Method.POST, "https://203.0.113.10/Zima_Dr/ST_loc_Lat_Lon.php",
                    params, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        // Only the first array element is used. An empty array throws
                        // JSONException, which is caught below, and no marker is added.
                        JSONObject jsonObject = (JSONObject) jsonArray.get(0);
                        String ID = jsonObject.getString("ID");
                        myList_Lat_Lon.add(ID);
                        myList_Lat_Lon.add(jsonObject.getString("DVC"));
                        myList_Lat_Lon.add(jsonObject.getString("DVC_Lat"));
                        myList_Lat_Lon.add(jsonObject.getString("DVC_Lon"));
                        myList_Lat_Lon.add(jsonObject.getString("DVC_codes"));

                        double[] LatLondoub = new double[2];
                        LatLondoub[0] = Double.parseDouble(jsonObject.getString("DVC_Lat"));
                        LatLondoub[1] = Double.parseDouble(jsonObject.getString("DVC_Lon"));


                        LatLng stationPosition = new LatLng(LatLondoub[0], LatLondoub[1]);

                        mMap.addMarker(new MarkerOptions().position(stationPosition)
                                .title(jsonObject.getString("DVC_codes")));
                        mMap.addMarker(new MarkerOptions().position(stationPosition)
                                .title(jsonObject.getString("DVC_codes")));

                        // Centres the camera on this station without changing the zoom.
                        mMap.moveCamera(CameraUpdateFactory.newLatLng(stationPosition));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });

            // A new request queue is created on every call.
            RequestQueue queue = Volley.newRequestQueue(this);
            queue.add(stringRequest);
        }


    /**
     * When the marker's tag is non-null, an Intent for Call_farsi1_from_server carrying it as
     * "DVC_code" is built. The "No work!" toast appears on every call, and the method returns
     * false.
     */
    public boolean onMarkerClick(final Marker Station) {
        String code=(String) Station.getTag();
        if (code != null)
        {
            Intent intent=new Intent(Show_ST_locations.this,Call_farsi1_from_server.class);
            intent.putExtra("DVC_code",code);

        }
        Toast.makeText(this,"No work!",Toast.LENGTH_SHORT).show();
        return false;
    }

}
