/*
 * Shows the pieces of one selected period, named by the Selected_doure intent extra, both as a
 * list and as map markers, and lets the user open a piece's details, notes, user list or the piece
 * editor. onCreate parses the JSON array from the intent and keeps rows of the selected period
 * whose Pice_code appears in that row's Available_Pice_Codes. It fills parallel per-piece arrays
 * and the coordinate list LLt, then hands the arrays to refreshDisplay2, and onMapReady later
 * reads LLt and the compacted arrays to place markers. Server calls go through Volley for piece
 * lists and sensor data, or through AsyncHttpClient multipart posts for adding a user or deleting
 * a period, and their replies either start further activities or show toasts. Admin-only actions
 * check the IsAdmin_now and SecondAdmin_now intent extras for the value "1".
 */
package com.brasario.mainbadram;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.AsyncHttpPost;
import com.koushikdutta.async.http.AsyncHttpResponse;
import com.koushikdutta.async.http.body.MultipartFormDataBody;
import com.brasario.mainbadram.classes.Roozh;
import com.brasario.mainbadram.classes.VolleyRequestHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own map-ready and marker-click listener, so onMapReady and onMarkerClick
 * below are wired by getMapAsync(this) and setOnMarkerClickListener(this).
 */
public class ShowPeriodPieces extends FragmentActivity implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener  {

      FloatingActionButton FlActBtn ;
      /**
       * dialog_cates holds the long-press menu for a piece and dialog_cates2 holds the add-user
       * form opened from it; nested click handlers dismiss them through these fields.
       */
      MaterialDialog dialog_cates, dialog_cates2;
      /**
       * Set by Get_doure_Pices from the server reply; JSONVAL is its string form, which is passed
       * on to add_sub_main.
       */
      JSONArray jsonArray_val;
      /**
       * Full array parsed from the Jason_array intent extra, holding rows of every period;
       * onCreate filters it by Selected_doure.
       */
      JSONArray Jason_arry;
      String JSONVAL;

      /**
       * Pipe-joined available piece codes of the selected period, sent to the notes screen; it
       * stays empty if no row matches.
       */
      String availablePieceCodeString = "";

      /**
       * Null until onMapReady runs; the map-type button and the camera callback use it only after
       * that.
       */
      private GoogleMap mMap;

      /**
       * Receives one array per sensor reading parsed in getSensorData_Continous.
       */
      ArrayList<String[]> myList_new = new ArrayList<String[]>();

      /**
       * Flat list of triples (piece latitude, piece longitude, device code as a double), one
       * triple per kept piece, in the same order as the compacted list arrays; onMapReady walks it
       * three values at a time.
       */
      ArrayList<Double> LLt = new ArrayList<>();
      /**
       * Triples like LLt, but only for pieces whose row has a non-empty Device_Lat; the first
       * value comes from Device_Lat and the second from Pice_Lon.
       */
      ArrayList<Double> LLt_stations = new ArrayList<>();
      /**
       * Current step of the map-type cycle, 0 to 3, advanced by the background button in
       * onMapReady.
       */
      int mapBackgroundId=0;

      Button Go_to_notes ;
      /**
       * Sets up the map, list and buttons, then builds the piece arrays from the intent in two
       * passes: the first counts rows of the selected period, and the second fills slots for
       * available pieces and records their coordinates.
       */
      @Override
      protected void onCreate (Bundle savedInstanceState){
            super.onCreate(savedInstanceState);
            setContentView (R.layout.activity_maps2);
            // getMapAsync delivers onMapReady later on the main thread, after onCreate has
            // returned, so LLt and the compacted arrays are already filled when markers are
            // placed.
            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentContainerView2);
            mapFragment.getMapAsync(this);
            FlActBtn = findViewById (R.id.fab);
            Go_to_notes = findViewById (R.id.GontoNote_doure);
            // One icon per possible list row, all the same drawable; the adapter receives this
            // whole array whatever the number of pieces shown.
            Integer[] imageId = new Integer[290];
            for (int iii = 0 ; iii < imageId.length ; iii++) {
                  imageId [iii] =  R.drawable.badram_vector;
            }
            listview = findViewById (R.id.listview);
            // The first pass only counts rows of the selected period, to size the per-piece arrays
            // below.
            int NUmbre_pice =0;
            String Jason_arry_St = this.getIntent ().getStringExtra ("Jason_array");
            Selected_doure = this.getIntent ().getStringExtra ("Selected_doure");
            // These flags are compared with "1" in several click handlers, and the | operator
            // evaluates both sides, so both extras must be present when those handlers run.
            final String IsAdmin_now = this.getIntent ().getStringExtra ("IsAdmin_now");
            final String IsSeconAdmin_now = this.getIntent ().getStringExtra ("SecondAdmin_now");
            try {
                  // A string that fails to parse leaves Jason_arry null and the count at zero; the
                  // second loop then fails on the null inside its try, so the list and map stay
                  // empty.
                  Jason_arry = new JSONArray (Jason_arry_St);
                  for (int i = 0 ; i < Jason_arry.length () ; i++) {
                        JSONObject jsonObj = Jason_arry.getJSONObject (i);
                        // String.valueOf makes numeric and text codes compare alike; a row without
                        // this key throws JSONException and ends the count early.
                        if (String.valueOf (jsonObj.get ("Doure_kesht_code")).equals (Selected_doure)) {
                              NUmbre_pice =  NUmbre_pice+1;
                        }
                  }
            } catch (JSONException e) {
                  e.printStackTrace();
            }

            int U1=0;
            // Each array gets one slot per matching row, but only rows whose own code is listed as
            // available are written, always into the next free slot U1. Filled slots therefore
            // form a prefix and the rest stay null. For example, 3 matching rows of which 2 are
            // available give length 3 with slot 2 null, which removeNullElement later drops.
            String [] T1 = new String [NUmbre_pice];
            String [] T2 = new String [NUmbre_pice];
            String [] T3 = new String [NUmbre_pice];
            String [] RH = new String [NUmbre_pice];
            String [] S1 = new String [NUmbre_pice];
            String [] S2 = new String [NUmbre_pice];
            String [] B1 = new String [NUmbre_pice];
            String [] B2 = new String [NUmbre_pice];
            String [] Year = new String [NUmbre_pice];
            String [] Month = new String [NUmbre_pice];
            String [] Day = new String [NUmbre_pice];
            String [] H = new String [NUmbre_pice];
            String [] M = new String [NUmbre_pice];
            String [] Date_int = new String [NUmbre_pice];

            String [] Lat_zamin = new String [NUmbre_pice];
            String [] Lon_zamin= new String [NUmbre_pice];
            String [] Pice_code= new String [NUmbre_pice];
            String [] Lat_device= new String [NUmbre_pice];
            String [] Lon_device= new String [NUmbre_pice];
            String [] Doure_title= new String [NUmbre_pice];
            String [] Pice_title= new String [NUmbre_pice];
            String [] deviceCode= new String [NUmbre_pice];
            String deviceCodeKey = "Device_code";
            String deviceLatKey = "Device_Lat";

            try {
                  for (int i = 0; i < Jason_arry.length(); i++) {
                        JSONObject jsonObj = Jason_arry.getJSONObject(i);
                        // Splits the row's semicolon list and drops blank entries, so "12;;15;"
                        // becomes {"12", "15"}, which is joined below as "12|15". This runs for
                        // every row, before the period check.
                        String[] availablePieceCodeArray = Arrays.stream(String.valueOf(jsonObj.get("Available_Pice_Codes")).split(";")).filter(line -> line.trim().length() > 0).toArray(String[]::new);
                        // Each matching row overwrites availablePieceCodeString, so the notes
                        // screen receives the list from the last matching row.
                        if (String.valueOf(jsonObj.get("Doure_kesht_code")).equals(Selected_doure)) {
                              // join elements of array into a string
                              availablePieceCodeString = TextUtils.join("|",availablePieceCodeArray);
                              // A row is written once for each time its own Pice_code appears in
                              // the list. A code listed twice fills two slots, and if U1 then
                              // passes the array length, the index error lands in the catch below
                              // and stops parsing.
                              for(String availableCode: availablePieceCodeArray)
                              {
                                    if(availableCode.equals(String.valueOf(jsonObj.get("Pice_code")))) {
                                          Pice_code[U1] = String.valueOf(jsonObj.get("Pice_code"));
                                          Date_int[U1] = Year[U1] + "/" + Month[U1] + "/" + Day[U1] + "--" + H[U1] + ":" + M[U1];
                                          Doure_title[U1] = String.valueOf(jsonObj.get("IR_Title"));
                                          Pice_title[U1] = jsonObj.get("Pice_name") + " - " + jsonObj.get("Produt_name");

                                          T1[U1] = String.valueOf(jsonObj.get("T1"));
                                          T2[U1] = String.valueOf(jsonObj.get("T2"));
                                          T3[U1] = String.valueOf(jsonObj.get("T3"));
                                          RH[U1] = String.valueOf(jsonObj.get("RH"));
                                          S1[U1] = String.valueOf(jsonObj.get("Sm1"));
                                          S2[U1] = String.valueOf(jsonObj.get("Sm2"));
                                          B1[U1] = String.valueOf(jsonObj.get("Batr1"));
                                          B2[U1] = String.valueOf(jsonObj.get("Batr2"));
                                          Year[U1] = String.valueOf(jsonObj.get("Year"));
                                          Month[U1] = String.valueOf(jsonObj.get("Month"));
                                          Day[U1] = String.valueOf(jsonObj.get("Day"));
                                          H[U1] = String.valueOf(jsonObj.get("H"));
                                          M[U1] = String.valueOf(jsonObj.get("M"));
                                          Lat_device[U1] = String.valueOf(jsonObj.get(deviceLatKey));
                                          Lon_device[U1] = String.valueOf(jsonObj.get("Device_Lon"));
                                          Lat_zamin[U1] = String.valueOf(jsonObj.get("Pice_Lat"));
                                          Lon_zamin[U1] = String.valueOf(jsonObj.get("Pice_Lon"));
                                          deviceCode[U1] = String.valueOf(jsonObj.get(deviceCodeKey));


                                          // Both coordinates and the device code are parsed as
                                          // doubles; text that does not parse throws into the
                                          // catch below, which ends the whole loop.
                                          LLt.add(Double.parseDouble(Lat_zamin[U1]));
                                          LLt.add(Double.parseDouble(Lon_zamin[U1]));
                                          LLt.add(Double.parseDouble(String.valueOf(jsonObj.get(deviceCodeKey))));

                                          // Only rows with a non-empty Device_Lat add a station
                                          // triple.
                                          if (!String.valueOf(jsonObj.get(deviceLatKey)).equals("")) {
                                                LLt_stations.add(Double.parseDouble(Lat_device[U1]));
                                                LLt_stations.add(Double.parseDouble(Lon_zamin[U1]));
                                                LLt_stations.add(Double.parseDouble(String.valueOf(jsonObj.get(deviceCodeKey))));
                                          }
                                          // U1 advances only after a slot is fully written, so it
                                          // always points at the next free slot.
                                          U1 = U1 + 1;
                                    }
                              }
                        }
                  }
            } catch (Exception e) {
                  // Any failure ends parsing but keeps the slots already filled, so the screen
                  // still shows the pieces read so far.
                  e.printStackTrace();
            }

            // Passes the raw arrays, including trailing null slots; refreshDisplay2 compacts them.
            refreshDisplay2 (deviceCode,Doure_title, Pice_title, Pice_code, Selected_doure, imageId, IsAdmin_now, IsSeconAdmin_now);

            FlActBtn.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                        // Only admins or second admins may open the piece editor; Get_doure_Pices
                        // fetches the piece list first and starts the editor from its response.
                        if(IsAdmin_now.equals("1")| IsSeconAdmin_now.equals("1")) {
                              Get_doure_Pices(Selected_doure);
                        } else {
                              Toast.makeText(ShowPeriodPieces.this, getString(R.string.allowed_only_for_admins), Toast.LENGTH_LONG).show();
                        }
                  }
            });


            Go_to_notes.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                        // The phone number stored under "Tell" in the "User" preferences, empty if
                        // none, is passed to the notes screen.
                        String Telnumb = getApplicationContext().getSharedPreferences("User", Context.MODE_PRIVATE).getString("Tell", "");
                        Intent intent_3 = new Intent(ShowPeriodPieces.this, Main_notes_tot.class);
                        intent_3.putExtra("Doure",Selected_doure);
                        // The piece codes travel as one pipe-separated string, and Bas_from and
                        // comeFromDoure mark this period screen as the caller.
                        intent_3.putExtra("Pice_code",availablePieceCodeString);
                        intent_3.putExtra("Tel_numb",Telnumb);
                        intent_3.putExtra("Bas_from","Doure");
                        intent_3.putExtra("comeFromDoure","Yes");
                        startActivity(intent_3);
                  }
            });
      }

      private ListView listview;
      /**
       * Period code from the intent, also read by click handlers and server requests.
       */
      String Selected_doure;
      /**
       * Compacted copies set by refreshDisplay2; list rows and map markers index them by position,
       * so they must keep the same length and order.
       */
      String [] deviceCodeArray ;
      String [] nameArray;
      String [] piceNameArray ;
      String [] piceCodeArray ;
      /**
       * Compacts the per-piece arrays, binds the list, and installs the tap and long-press
       * handlers. A tap's position indexes the compacted fields, while the long-press menu indexes
       * the uncompacted Pice_code parameter; both agree because onCreate fills slots from index 0
       * with no gaps.
       */
      private void refreshDisplay2 (String [] DVC_code, String [] name, String [] Pice_name, String [] Pice_code, String Doure_selected, Integer [] imageId, String IsAdmin_now, String IsSeconAdmin_now) {

            // Each array is compacted on its own, so positions line up only while every kept piece
            // has non-empty values in all four.
            deviceCodeArray = removeNullElement(DVC_code);
            nameArray = removeNullElement(name);
            piceNameArray = removeNullElement(Pice_name);
            piceCodeArray = removeNullElement(Pice_code);

            // The adapter receives only names, piece titles and icons; device and piece codes are
            // looked up from the fields on click.
            CustomListViewIrrig adapter = new CustomListViewIrrig (this,nameArray, piceNameArray, imageId) ;
            listview.setAdapter(adapter);

            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                  @Override
                  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                        // A tap opens the detail screen for the piece at that position, with an
                        // empty Device_type and the stored phone number.
                        String Telnumb = getSharedPreferences("User", Context.MODE_PRIVATE).getString("Tell", "");
                        Intent intent1 = new Intent(ShowPeriodPieces.this, Call_farsi1_from_server.class);
                        intent1.putExtra("DVC_code",deviceCodeArray[position]);
                        intent1.putExtra("Device_type","");
                        intent1.putExtra("FarmeName",piceNameArray[position]);
                        intent1.putExtra("Doure",Selected_doure);
                        intent1.putExtra("Pice_code",piceCodeArray[position]);
                        intent1.putExtra("Tel_numb",Telnumb);

                        startActivity(intent1);
                  }
            });

            listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                  // A long press shows a menu of actions for the piece at index.
                  public boolean onItemLongClick(AdapterView<?> parent, View v, final int index, long id) {


                        // Stored in the field so the inner button handlers can close it.
                        dialog_cates = new MaterialDialog.Builder(ShowPeriodPieces.this)
                                .customView(R.layout.set_on_long_pice, false)
                                .show();


                        Button Save = (Button) dialog_cates.findViewById (R.id.Save_data_1);
                        Button Exit = (Button) dialog_cates.findViewById (R.id.Exit_1);
                        Button Delet1 = (Button ) dialog_cates.findViewById (R.id.del_data_1);
                        Button Define_User = (Button) dialog_cates.findViewById (R.id.Define_personel);
                        Button Show_personel = (Button ) dialog_cates.findViewById (R.id.Observe_personel);



                        Exit.setOnClickListener(new View.OnClickListener() {
                              public void onClick(View v) {
                                    dialog_cates.dismiss ();
                              }
                        });

                        Define_User.setOnClickListener(new View.OnClickListener() {
                              public void onClick(View v) {
                                    // Same admin rule as the editor button: either flag equal to
                                    // "1" allows adding a user.
                                    if(IsAdmin_now.equals("1")| IsSeconAdmin_now.equals("1")) {
                                          // Admins Only!
                                          dialog_cates.dismiss();

                                          // The menu is closed first and replaced by a
                                          // phone-number form.
                                          dialog_cates2 = new MaterialDialog.Builder(ShowPeriodPieces.this)
                                              .customView(R.layout.add_user_doure, false)
                                              .show();
                                          final EditText Cell_phone = (EditText) dialog_cates2.findViewById(R.id.Cell_phone);
                                          Button Send_sms = (Button) dialog_cates2.findViewById(R.id.Send_Save_SMS);

                                          Send_sms.setOnClickListener(new View.OnClickListener() {
                                              public void onClick(View v) {
                                                  // Sends whatever was typed and closes the form at
                                                  // once; the outcome arrives later as a toast from
                                                  // Add_User_doure_Pice.
                                                  Add_User_doure_Pice(Doure_selected, String.valueOf(Cell_phone.getText()), Pice_code[index]);
                                                  dialog_cates2.dismiss();

                                              }
                                          });
                                    } else {
                                          // Not an admin
                                          Toast.makeText(ShowPeriodPieces.this, getString(R.string.allowed_only_for_admins), Toast.LENGTH_LONG).show();
                                          }
                              }
                        });

                        Show_personel.setOnClickListener(new View.OnClickListener() {
                              public void onClick(View v) {
                                    // The user list opens from the request's reply, while the menu
                                    // closes right away.
                                    Get_doure_Pice_users(Doure_selected,Pice_code[index]);
                                    dialog_cates.dismiss ();
                              }
                        });

                        Delet1.setOnClickListener(new View.OnClickListener() {
                              public void onClick(View v) {
                                    // After the admin check, a confirmation dialog appears;
                                    // confirming closes the menu and opens
                                    // list_doure_pice_device_from_server, and this handler makes
                                    // no server call.
                                    if(IsAdmin_now.equals("1")| IsSeconAdmin_now.equals("1")) {
                                          // Only admins
                                        new MaterialDialog.Builder(ShowPeriodPieces.this)
                                                .title("اخطار")
                                                .content("آیا از حذف اطلاعات مورد نظر مطمئن هستید؟")
                                                .positiveText("بله")
                                                .negativeText("خیر")
                                                .callback(new MaterialDialog.ButtonCallback() {
                                                    @Override
                                                    public void onNegative(MaterialDialog dialog) {
                                                        super.onNegative(dialog);
                                                    }

                                                    @Override
                                                    public void onPositive(MaterialDialog dialog) {
                                                        super.onPositive(dialog);
                                                        dialog_cates.dismiss();
                                                        Intent Comback1 = new Intent(ShowPeriodPieces.this, list_doure_pice_device_from_server.class);

                                                        startActivity(Comback1);

                                                    }
                                                })
                                                .show();
                                    } else {
                                          // Not an admin
                                          Toast.makeText(ShowPeriodPieces.this, getString(R.string.allowed_only_for_admins), Toast.LENGTH_LONG).show();
                                    }



                              }
                        });

                        // Save only closes the menu.
                        Save.setOnClickListener(new View.OnClickListener() {
                              public void onClick(View v) {
                                    dialog_cates.dismiss ();

                              }
                        });

                        // Returning true consumes the long press, so the normal item click does
                        // not also fire.
                        return true;
                  }});


      }


      /**
       * Returns a new array with null and empty strings removed, keeping order; {"a", null, "",
       * "b"} gives {"a", "b"}, and an empty input gives an empty array.
       */
      private String[] removeNullElement(String[] tempArray) {
            List<String> list = new ArrayList<>();

            for (String s : tempArray) {
                  if( s != null && s.length() > 0) {
                        list.add(s);
                  }
            }

            return list.toArray(new String[list.size()]);
      }


      /**
       * Places one marker per LLt triple, fits the camera to the markers once the map has loaded,
       * and wires the map-type button.
       */
      @Override
      public void onMapReady(GoogleMap googleMap) {



            mMap  = googleMap;


            LatLngBounds.Builder	builder = new LatLngBounds.Builder();

            // LLt holds triples of (latitude, longitude, device code)
            int uLL=0;
            // Marker bb uses LLt entries 3bb and 3bb+1 for its position and the compacted arrays
            // at bb for its title, snippet and tag. With 2 pieces, LLt holds 6 values and the loop
            // runs for bb = 0 and 1.
            for (int bb=0 ; bb<LLt.size ()/3 ; bb++ ) {
                  LatLng Pice_position = new LatLng (LLt.get (uLL), LLt.get (uLL + 1));
                  Marker Station  =  mMap.addMarker (new MarkerOptions ().position (Pice_position).title  (piceNameArray[bb]).snippet(piceCodeArray[bb]));
                  // The tag carries the device code to onMarkerClick, and the snippet carries the
                  // piece code.
                  Station.setTag (deviceCodeArray[bb]);
                  builder.include(Station.getPosition());
                  uLL = uLL + 3;
                  // Setting zoom buttons enabled
                  mMap.getUiSettings().setZoomControlsEnabled(true);
            }


            mMap.setOnMarkerClickListener(this);

            // bounds need at least one piece on the map
            if (!LLt.isEmpty()) {
                  // build() needs at least one included point, which the isEmpty check guarantees.
                  LatLngBounds bounds = builder.build();
                  int padding = 0; // offset from edges of the map in pixels
                  final CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
                  // newLatLngBounds needs the map to have been laid out, so the camera change
                  // waits for the map-loaded callback.
                  mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                        @Override
                        public void onMapLoaded() {
                              // Jumps to the bounds with 30 px padding, then animates to the
                              // zero-padding update cu.
                              mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 30));
                              mMap.animateCamera(cu);
                        }
                  });
            }

            // Change Map Background (Change the map type! Options are: MAP_TYPE_SATELLITE, MAP_TYPE_TERRAIN, MAP_TYPE_HYBRID, MAP_TYPE_NORMAL, MAP_TYPE_NONE)
            Button changeMapBackground = findViewById(R.id.change_map_background_btn);
            // Each press advances one step: the first press gives satellite, then hybrid, normal,
            // none, and back to satellite.
            changeMapBackground.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                        if(mapBackgroundId==0){
                              mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                              mapBackgroundId = 1;
                        }else if(mapBackgroundId==1){
                              mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                              mapBackgroundId = 2;
                        }else if(mapBackgroundId==2){
                              mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                              mapBackgroundId = 3;
                        }else if(mapBackgroundId==3){
                              mMap.setMapType(GoogleMap.MAP_TYPE_NONE);
                              mapBackgroundId = 0;
                        }
                  }
            });

      }


      /**
       * Opens the same detail screen as a list tap, reading the device code from the tag, the
       * piece name from the title and the piece code from the snippet set in onMapReady. Returning
       * false lets the map also apply its default marker behaviour.
       */
      @Override
      public boolean onMarkerClick(Marker Station) {

            String Telnumb = getApplicationContext().getSharedPreferences("User", Context.MODE_PRIVATE).getString("Tell", "");
            Intent intent1 = new Intent(ShowPeriodPieces.this, Call_farsi1_from_server.class);

            intent1.putExtra("DVC_code", String.valueOf(Station.getTag()));
            intent1.putExtra("Device_type","");
            intent1.putExtra("FarmeName",Station.getTitle());
            intent1.putExtra("Doure", Selected_doure);
            intent1.putExtra("Pice_code", Station.getSnippet());
            intent1.putExtra("Tel_numb", Telnumb);
            startActivity(intent1);


              return false;
      }

      @Override
      public void onPointerCaptureChanged(boolean hasCapture) {

      }

      /**
       * Fetches readings for one device and appends each reading to myList_new as an array whose
       * slots 1 to 7 hold T1, T2, T3, RH, Sm1, Sm2 and TDP, with slots 0, 8 and 9 left null. The
       * request is asynchronous, so myList_new grows only after this method returns.
       */
      public void getSensorData_Continous(int bbu1, String DVC_code_n) {

            int u2 = 0;

                  Map<String, String> params = new HashMap<>();
                  params.put("Year", "");
                  params.put("Month", "");
                  params.put("Day", "");
                  params.put("DVC", DVC_code_n);
                  params.put("Disp_Type", "0");


                  // u2 is zero here, so the label slots below land on indexes 1 to 9 of the
                  // ten-element array.
                  int u21_1 = u2;
                  VolleyRequestHelper request = new VolleyRequestHelper(Request.Method.POST, "https://203.0.113.10/service/get_data_fisrt_page.php",
                          params,
                          new Response.Listener<String>() {

                                @Override
                                public void onResponse(String response) {
                                      JSONArray jsonArray = null;
                                      try {
                                            // A reply that is not a JSON array, or a row missing
                                            // any key read below, throws JSONException into the
                                            // catch and ends processing; rows already appended
                                            // remain.
                                            jsonArray = new JSONArray (response);
                                            for (int i = 0; i < jsonArray.length (); i++) {
                                                  JSONObject jsonObject = (JSONObject) jsonArray.get (i);
                                                  // A row without ID throws here, which ends
                                                  // processing before any of that row's values are
                                                  // read.
                                                  jsonObject.getString ("ID");

                                                String[] Data_tot = new String [10];
                                                String[] Data_tot_2 = new String [10];

                                                // Integer.parseInt throws NumberFormatException on
                                                // non-numeric text, and the JSONException catch
                                                // below does not handle it.
                                                int Year = Integer.parseInt (jsonObject.getString ("Year")) ;
                                                int Month = Integer.parseInt (jsonObject.getString ("Month")) ;
                                                int Day = Integer.parseInt (jsonObject.getString ("Day")) ;
                                                int Hour = Integer.parseInt (jsonObject.getString ("H")) ;
                                                int Min = Integer.parseInt (jsonObject.getString ("M")) ;

                                                String Mmont = String.valueOf (Month);
                                                String DDay = String.valueOf (Day);
                                                String Hhour = String.valueOf (Hour);
                                                String Hmints = String.valueOf (Min);

                                                // Values below 10 get a leading zero, so month 3 and
                                                // day 7 become "03" and "07"; the year is used as
                                                // parsed.
                                                if (Month < 10 ) {
                                                      Mmont = "0" + Mmont;
                                                }
                                                if (Day < 10 ) {
                                                      DDay = "0" + DDay;
                                                }
                                                if (Hour < 10 ) {
                                                      Hhour = "0" + Hour;
                                                }
                                                if (Min < 10 ) {
                                                      Hmints = "0" + Mmont;
                                                }

                                                // Builds text in the form year-month-day hour:minute
                                                // from the padded parts.
                                                String dateText = String.valueOf (Year) + "-" + Mmont + "-" + DDay + " " + Hhour + ":" + Hmints;

                                                int rooz =Day;
                                                int mah = Month;
                                                int sal = Year;


                                                Roozh jCal2 = new Roozh();
                                                jCal2.GregorianToPersian (sal,mah,rooz);
                                                jCal2.getDay ();
                                                jCal2.getMonth ();
                                                jCal2.getYear ();

                                                Data_tot_2[1]=jsonObject.getString ("T1");
                                                Data_tot_2[2]=jsonObject.getString ("T2");
                                                Data_tot_2[3]=jsonObject.getString ("T3");
                                                Data_tot_2[4]=jsonObject.getString ("RH");
                                                Data_tot_2[5]=jsonObject.getString ("Sm1");
                                                Data_tot_2[6]=jsonObject.getString ("Sm2");
                                                Data_tot_2[7]=jsonObject.getString ("TDP");

                                                Data_tot[1+u21_1] = jsonObject.getString ("Warning_1") ;
                                                Data_tot[2+u21_1] = "سنسور دمای یک: "+jsonObject.getString ("T1") ;

                                                Data_tot[3+u21_1] = " سنسور دمای دو: "+jsonObject.getString ("T2") + " درجه سانتی گراد " ;
                                                Data_tot[4+u21_1]= "سنسور دمای سه: " + jsonObject.getString ("T3") + " درجه سانتی گراد " ;
                                                Data_tot [5+u21_1]= "رطوبت نسبی: " +jsonObject.getString ("RH") + " درصد " ;

                                                Data_tot [6+u21_1]= "عدد سنسور رطوبت خاک اول: " +jsonObject.getString ("Sm1") ;
                                                Data_tot[7+u21_1] = "عدد سنسور رطوبت خاک دوم: " +jsonObject.getString ("Sm2") ;


                                                Data_tot[9+u21_1]= "وضعیت باتری: نرمال !!!" ;

                                                // Only the raw-value array is appended to the shared
                                                // list.
                                                myList_new.add (Data_tot_2);

                                            }
                                      } catch (JSONException e) {
                                            e.printStackTrace();
                                      }
                                }
                          },
                          new Response.ErrorListener() {

                                // Network errors are ignored, so myList_new simply gets no new
                                // rows.
                                @Override
                                public void onErrorResponse(VolleyError error) {


                                }

                          }
                  );

                  // A new request queue is created on every call.
                  RequestQueue queue = Volley.newRequestQueue(this);
                  queue.add(request);
            }


      /**
       * Posts the period code as a multipart form with a 5-second timeout and reports the
       * plain-text reply: "ok" and "no" show toasts, "null" is only logged, and any other text
       * does nothing.
       */
      private void Del_doure (String Doure_code) {
            AsyncHttpPost post = new AsyncHttpPost ("https://203.0.113.10/service/Del_doure.php");

            post.setTimeout(5000);
            MultipartFormDataBody body = new MultipartFormDataBody();

            body.addStringPart ("Doure_code", Doure_code);
            post.setBody (body);

            Log.i("rg1","sent body");
            AsyncHttpClient.getDefaultInstance().executeString(post, new AsyncHttpClient.StringCallback() {
                  @Override
                  public void onCompleted(Exception e, AsyncHttpResponse source, String result) {
                        // On a transport error the method returns before reading result; each
                        // toast is posted through runOnUiThread so it is shown on the UI thread.
                        if (e != null) {
                              Log.i("rg1","returned error of server ");
                              runOnUiThread(new Runnable() {
                                    public void run() {
                                          Toast.makeText(ShowPeriodPieces.this, "خطای 127 مشکل در برقراری اتصال با سرور !", Toast.LENGTH_LONG).show();
                                          e.printStackTrace();
                                    }
                              });
                              return;
                        }

                        if (result.equals ("ok")) {
                              Log.i ("rg1", "returned OK");
                              runOnUiThread(new Runnable() {
                                    public void run() {
                                          Toast.makeText(ShowPeriodPieces.this, "حذف فرآیند آبیاری با موفقیت انجام شد و از فهرست  حذف گردید", Toast.LENGTH_LONG).show();

                                    }
                              });
                        } else if (result.equals ("no")) {
                              Log.i ("rg1", "returned No");
                              runOnUiThread(new Runnable() {
                                    public void run() {
                                          Toast.makeText(ShowPeriodPieces.this, "خطا 128 در حذف فرآیند !", Toast.LENGTH_LONG).show();
                                    }
                              });
                        }  else if (result.equals ("null")) {
                              Log.i ("rg1", "returned null ");
                        }
                  }

            });

      }


      /**
       * Links a phone number to a period and piece on the server, sending the password stored
       * under "Pass" in the "User" preferences and Add_del "1". Replies map to toasts: "ok" means
       * success, "no1" to "no3" are numbered failures, "no user" means the number is unknown and
       * "before usre" means it is already linked; "null" is only logged.
       */
      private void Add_User_doure_Pice ( String Doure_code , String Tel_number, String Pice_Code) {
            String Pass_n = getApplicationContext().getSharedPreferences("User", Context.MODE_PRIVATE).getString ("Pass", "");
            // A wait toast appears before the request starts, and the result toast follows when
            // the reply arrives.
            Toast.makeText(ShowPeriodPieces.this, "لطفا منتظر بمانید!", Toast.LENGTH_LONG).show();
            AsyncHttpPost post = new AsyncHttpPost ("https://203.0.113.10/service/Add_User_Doure_Pice.php");

            post.setTimeout(5000);
            MultipartFormDataBody body = new MultipartFormDataBody();

            body.addStringPart ("Doure_code", Doure_code);
            body.addStringPart ("Pass_code", Pass_n);
            body.addStringPart ("Tell_numb", Tel_number);
            body.addStringPart ("Pice_Code", Pice_Code);
            body.addStringPart ("Add_del", "1");

            post.setBody (body);

            Log.i("rg1","sent body");
            AsyncHttpClient.getDefaultInstance().executeString(post, new AsyncHttpClient.StringCallback() {
                  @Override
                  public void onCompleted(Exception e, AsyncHttpResponse source, String result) {
                        // A transport error returns early, so result is read only when the request
                        // itself succeeded.
                        if (e != null) {
                              Log.i("rg1","returned error of server ");
                              runOnUiThread(new Runnable() {
                                    public void run() {
                                          Toast.makeText(ShowPeriodPieces.this, "خطای 172 مشکل در برقراری اتصال با سرور !", Toast.LENGTH_LONG).show();
                                          e.printStackTrace();
                                    }
                              });
                              return;
                        }
                        // Reply strings must match exactly, including spacing and spelling; any
                        // other text shows no message.
                        if (result.equals ("ok")) {
                              Log.i ("rg1", "returned OK");
                              runOnUiThread(new Runnable() {
                                    public void run() {
                                          Toast.makeText(ShowPeriodPieces.this, "کاربر مورد نظر با موفقیت به دوره مورد نظر اضافه گردید، برای کنترل بیشتر از گزینه مشاهدان کاربران دوره، فهرست کاربران را بررسی نمایید", Toast.LENGTH_LONG).show();

                                    }
                              });
                        } else if (result.equals ("no1")) {
                              Log.i ("rg1", "returned No");
                              runOnUiThread(new Runnable() {
                                    public void run() {
                                          Toast.makeText(ShowPeriodPieces.this, "خطا 193 عملیات ناموفق !", Toast.LENGTH_LONG).show();
                                    }
                              });
                        }  else if (result.equals ("no2")) {
                              Log.i ("rg1", "returned No");
                              runOnUiThread(new Runnable() {
                                    public void run() {
                                          Toast.makeText(ShowPeriodPieces.this, "خطا 194 عملیات ناموفق !", Toast.LENGTH_LONG).show();
                                    }
                              });
                        } else if (result.equals ("no3")) {
                              Log.i ("rg1", "returned No");
                              runOnUiThread(new Runnable() {
                                    public void run() {
                                          Toast.makeText(ShowPeriodPieces.this, "خطا 195 عملیات ناموفق !", Toast.LENGTH_LONG).show();
                                    }
                              });
                        } else if (result.equals ("no user")) {
                              Log.i ("rg1", "returned No");
                              runOnUiThread(new Runnable() {
                                    public void run() {
                                          Toast.makeText(ShowPeriodPieces.this, "کاربری با شماره همراهی که وارد کرده‌اید وجود ندارد!", Toast.LENGTH_LONG).show();
                                    }
                              });
                        } else if (result.equals ("before usre")) {
                              Log.i ("rg1", "returned No");
                              runOnUiThread(new Runnable() {
                                    public void run() {
                                          Toast.makeText(ShowPeriodPieces.this, "شماره‌ای وارد کرده‌اید قبلا برای این دوره کشت تعریف شده است!", Toast.LENGTH_LONG).show();
                                    }
                              });
                        }  else if (result.equals ("null")) {
                              Log.i ("rg1", "returned null ");
                        }
                  }

            });
      }


      /**
       * Asks the piece-list service, with Conditional_Pice "1", for the users of one piece in a
       * period, and opens Show_doure_user_list with the reply passed as a JSON string.
       */
      public void Get_doure_Pice_users (String Doure_code, String Pice_code) {

            String URL = "https://203.0.113.10/service/get_doure_kesht_Pice_list.php";
            Map<String, String> params = new HashMap<>();
            params.put("Doure_kesht_code",Doure_code);
            params.put("Pice_Code",Pice_code);
            params.put ("Conditional_Pice", "1");
            VolleyRequestHelper request = new VolleyRequestHelper(Request.Method.POST, URL,
                    params,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                              JSONArray jsonArray = null;
                              try {
                                    // A reply that is not a JSON array shows error toast 125.2
                                    // instead of opening the user list.
                                    jsonArray = new JSONArray (response);

                                    Intent intent1_list_user_doure = new Intent(ShowPeriodPieces.this, Show_doure_user_list.class);
                                    intent1_list_user_doure.putExtra("Jason_array", String.valueOf (jsonArray));
                                    intent1_list_user_doure.putExtra ("Doure_Kesht", Doure_code);
                                    intent1_list_user_doure.putExtra ("Pice_code", "1");


                                    startActivity(intent1_list_user_doure);
                              } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(ShowPeriodPieces.this,"خطای شماره 125.2", Toast.LENGTH_LONG).show();

                              }



                        }
                    },
                    new Response.ErrorListener() {

                        // Transport errors show nothing to the user.
                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }

                    }
            );

            // Each call builds its own request queue.
            RequestQueue queue = Volley.newRequestQueue(this);
            queue.add(request);
      }



      /**
       * Asks the same service, with Conditional_Pice "2", for the selected period's piece list,
       * keeps the reply in jsonArray_val and JSONVAL, and opens add_sub_main with it. The period
       * code sent comes from the Selected_doure field.
       */
      public void Get_doure_Pices (String Doure_code) {

            String URL = "https://203.0.113.10/service/get_doure_kesht_Pice_list.php";
            Map<String, String> params = new HashMap<>();
            params.put("Doure_kesht_code", Selected_doure);
            params.put ("Conditional_Pice", "2");
            VolleyRequestHelper request = new VolleyRequestHelper(Request.Method.POST, URL,
                    params,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {

                              try {
                                    // The reply is parsed before anything starts, so an invalid
                                    // reply shows toast 125.6 and add_sub_main is not opened.
                                    jsonArray_val = new JSONArray (response);
                                    JSONVAL = String.valueOf (jsonArray_val);


                                    Intent GoToDoure = new Intent(ShowPeriodPieces.this, add_sub_main.class);
                                    GoToDoure.putExtra("Selected_doure", Selected_doure);
                                    GoToDoure.putExtra("Jason_Pice_values", JSONVAL);


                                    startActivity(GoToDoure);

                              } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(ShowPeriodPieces.this,"خطای شماره 125.6", Toast.LENGTH_LONG).show();

                              }



                        }
                    },
                    new Response.ErrorListener() {

                        // Transport errors leave the screen unchanged with no message.
                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }

                    }
            );

            // As in the other Volley calls, a new queue is created for this single request.
            RequestQueue queue = Volley.newRequestQueue(this);
            queue.add(request);
      }
}
