/*
 * Shows note locations as markers on a satellite Google map: either one note passed as "lat,lon"
 * text with a title, or many notes passed as a flat string list. onCreate reads the intent extras
 * into fields and asks for the map asynchronously. onMapReady then reads those fields, adds
 * markers and fits the camera to their bounds once the map has loaded. Markers in list mode carry
 * the note id as their tag, and tapping one opens Show_one_banner with that id.
 */
package com.brasario.mainbadram;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

public class Note_locations extends FragmentActivity implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener {

    /**
     * Assigned only in onMapReady, so it is null while onCreate runs.
     */
    private GoogleMap mMap;

    /**
     * Latitude at index 0 and longitude at index 1; list mode overwrites it for each note.
     */
    double LatLondoub[]=new double[2];
    int mode=1;
    ArrayList<String> DateLatLon = new ArrayList<>();
    String Title;
    public static Note_locations newInstance()  {
        return new Note_locations();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.note_locations);
        // Requires non-null extras and a "From" string, otherwise this throws a
        // NullPointerException.
        String from=getIntent().getExtras().getString("From");
        if(from.equals("One")){
            String dataLatLon=getIntent().getExtras().getString("LatLonvalue");
            Title=getIntent().getExtras().getString("Title");
            // "35.7,51.4" splits to ["35.7","51.4"]; fewer than two parts throws
            // ArrayIndexOutOfBoundsException, and non-numeric text throws NumberFormatException.
            String[] Separated = dataLatLon.split(",");
            LatLondoub[0]=Double.parseDouble(Separated[0]);
            LatLondoub[1]=Double.parseDouble(Separated[1]);
            // mode 1 is a single note, 3 is a list of notes.
            mode=1;
        }

        if(from.equals("All")){
            mode=3;
            Main_notes_tot.ShowMaps="";
            DateLatLon=new ArrayList<>(getIntent().getExtras().getStringArrayList("Data_arary"));
            get_LatLonId();


        }

        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady runs later on the main thread, after the fields above are set.
        mapFragment.getMapAsync(this);
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // Single mode always adds its one marker, so the bounds builder will not be empty.
        boolean hasPoint = mode == 1;
        if(mode==1){
            LatLng point = new LatLng(LatLondoub[0], LatLondoub[1]);
            Marker marker=mMap.addMarker(new MarkerOptions().position(point).title(Title));
            mMap.moveCamera(CameraUpdateFactory.newLatLng(point));
            builder.include(marker.getPosition());
            mMap.getUiSettings().setZoomControlsEnabled(true);
        }
        else {
            int start=0;
            // DateLatLon is flat triples per note: title at start, id at start+1, "lat,lon" at start+2. A
            // trailing partial triple is ignored; 7 entries give 2 notes.
            for (int ii=0;ii<(DateLatLon.size()/3);ii++){
                // For example, "null,51.4" gives ["null","51.4"], which takes the toast branch.
                String[] Separated = DateLatLon.get(start+2).split(",");
                // A note whose latitude or longitude is missing, the text "null" or empty gets a toast
                // naming its title and no marker.
                if(Separated.length < 2 || Separated[0].matches("null") || Separated[1].matches("null")||Separated[0]==null|| Separated[1]==null  || Separated[0].isEmpty()|| Separated[1].isEmpty() ){
                    Toast.makeText(this,"اطلاعات نقشه مربوط به یادداشت \"" + DateLatLon.get(start).toString() +"\" موجود نیست",Toast.LENGTH_SHORT).show();
                }
                else {
                    // Text such as "abc" passes the check above but throws NumberFormatException
                    // here.
                    LatLondoub[0] = Double.parseDouble(Separated[0]);
                    LatLondoub[1] = Double.parseDouble(Separated[1]);
                    LatLng point = new LatLng(LatLondoub[0], LatLondoub[1]);
                    Marker marker = mMap.addMarker(new MarkerOptions().position(point).title(DateLatLon.get(start)));
                    // onMarkerClick reads this id string back from the tag.
                    marker.setTag(DateLatLon.get(start + 1));
                    mMap.addMarker(new MarkerOptions().position(point).title(DateLatLon.get(start))).setTag(DateLatLon.get(start + 1));
                    mMap.moveCamera(CameraUpdateFactory.newLatLng(point));
                    builder.include(marker.getPosition());
                    hasPoint = true;
                }
            // Moves to the next triple, so start is always 3 times ii.
            start+=3;
            }
            mMap.getUiSettings().setZoomControlsEnabled(true);
        }
        mMap.setOnMarkerClickListener(this);
        // build() needs at least one included point: with none the camera stays where it is
        if (!hasPoint) {
            return;
        }
        // With a single point, the bounds are a zero-size box around it.
        LatLngBounds bounds = builder.build();
        int padding = 0; // offset from edges of the map in pixels
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
        // newLatLngBounds without a view size throws IllegalStateException before the map is laid
        // out, so the camera waits for the loaded callback.
        mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // Jumps to the bounds with 30 px padding, then animates to the unpadded update cu.
                mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds,30));
                mMap.animateCamera(cu);
            }
        });
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // The single-note marker has no tag, so tapping it opens nothing.
        String ID= (String) marker.getTag();
        if(ID!=null) {
            Intent intent = new Intent(this, Show_one_banner.class);
            intent.putExtra("IDval", ID);
            startActivity(intent);
        }

        // Returning false lets the map's default click handling still run, which centres the
        // marker and shows its title.
        return false;
    }
    void  get_LatLonId(){



    }
}
