/*
 * Shows device stations both as a plain text list and as markers on a Google map. onCreate reads a
 * string list extra, splits its name and location entries on semicolons, and stores three numbers
 * per station in LLt. onMapReady, called later by the map fragment, walks LLt in steps of three to
 * place the markers. The names array and LLt must therefore keep the same station order.
 */
package com.brasario.mainbadram;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.RequestQueue;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class List_device_2 extends FragmentActivity implements OnMapReadyCallback {

    ListView listview;
    List<String> items;
    ArrayAdapter<String> adapter;
    RequestQueue requestQueue2;

    String[] separated;
    String[] stationNames;

    double[][] Lat_on;
    int u_1=0;

    ArrayList<String> myList2 = new ArrayList<String>();
    /**
     * Flat triples, one per station: latitude, longitude, then the first location field, which
     * becomes the marker tag.
     */
    ArrayList<Double> LLt= new ArrayList<>();

    // Map:
    private GoogleMap mMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_list_device_2);

        Integer[] imageId = {
                R.drawable.dt_logger1,
                R.drawable.dt_logger1,
                R.drawable.dt_logger1,
                R.drawable.dt_logger1,
                R.drawable.dt_logger1,
                R.drawable.dt_logger1,
                R.drawable.dt_logger1

        };

        listview = findViewById(R.id.listview);

        try {
            myList2 = new ArrayList<>(getIntent().getExtras().getStringArrayList("List_device_1"));
        }catch (Exception e){
            finish();
        }

        String namesStr = null;
        String codesStr = null;
        String[] deviceCodes;
        String locationsStr = null;
        String[] separated4;

        items = new ArrayList<>();

        // Entries 3, 4 and 5 of the extra hold semicolon-separated codes, names and locations; any
        // exception, such as a list that is too short or a non-numeric field, stops parsing and
        // keeps the stations read so far.
        try {
            namesStr = myList2.get(4);
            codesStr = myList2.get(3);
            locationsStr = myList2.get(5);// coordinates

            stationNames = namesStr.split(";");
            deviceCodes = codesStr.split(";");
            separated4 = locationsStr.split(";");

            for (int bb = 0; bb < stationNames.length; bb++) {

                items.add(stationNames[bb]);

                String[] separated5;
                separated5 = separated4[bb].split(",");

                // A location such as "7,35.7,51.4" stores 35.7, 51.4 and 7.0; one with fewer than
                // three fields stores zeros for the position and its first field as the tag value.
                if(separated5.length>2) {
                    LLt.add(Double.valueOf(separated5[1]));
                    LLt.add(Double.valueOf(separated5[2]));
                    LLt.add(Double.valueOf(separated5[0]));
                } else {
                    LLt.add(0.0);
                    LLt.add(0.0);
                    LLt.add(Double.valueOf(separated5[0]));
                }
            }
        }

        catch (Exception e){
        }
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items);
        listview.setAdapter(adapter);

        SupportMapFragment mapFragment= (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.mapFragment);
        mapFragment.getMapAsync(this);

    }

    private void prepareData() {

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        //  Add a marker:
        int uLL=0;
        for(int bb=0; bb<stationNames.length; bb++) {

            // Only positive latitude and longitude get markers, so the zero placeholders are
            // skipped; uLL still advances by three for every station to stay aligned with the
            // names.
            if ((LLt.get(uLL)>0)&(LLt.get(uLL+1)>0)) {


                LatLng stationPosition = new LatLng(
                        LLt.get(uLL),
                        LLt.get(uLL + 1));

                Marker Station = mMap.addMarker(new MarkerOptions().position(stationPosition)
                        .title(stationNames[bb]));

                // The third value of the triple is attached as the marker's tag.
                Station.setTag(LLt.get(uLL + 2));

                mMap.addMarker(new MarkerOptions().position(stationPosition).title(stationNames[bb]));
            }
            uLL=uLL+3;

        }
    }
}
