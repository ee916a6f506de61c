/*
 * Collects one water-sample and irrigation record from a form, posts it to a server, and then lets
 * the user attach notes to the saved record. onCreate fills the date fields from intent extras and
 * the time fields from the device clock, reads the user's names from the "User" shared
 * preferences, and wires four buttons. Saving needs a non-empty title: the click handler copies
 * every field into waterMap, shows a blocking progress dialog and calls uploadWaterSample. The
 * server's reply sets isProcessRegisterd and processCodeStr, which gate the attach-note button and
 * supply the code handed to note_create. getIrrigationRecords separately fetches irrigation rows
 * into Irig_list as one flat list of strings.
 */
package com.brasario.mainbadram;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.AsyncHttpPost;
import com.koushikdutta.async.http.AsyncHttpResponse;
import com.koushikdutta.async.http.body.MultipartFormDataBody;
import com.brasario.mainbadram.classes.GetRandomCode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the form state between the save click and the asynchronous server reply, so fields such as
 * waterMap, processCodeStr and progressDialog are shared by onCreate's listeners, the upload
 * callback and onActivityResult.
 */
public class RecordWater extends AppCompatActivity {
    /*
     * define request code constants
     * need to identify the function that's
     * executed after returning from note_create Activity
     * */
    private static final int LAUNCH_NOTE_CREATE_FOR_PROCESS = 145236;
    /*
     * set user information
     * */
    String DVC_code, FarmeName, Doure, Pice_code, Farmily_name_uese, Name_use;
    /**
     * Raw map of form key to string value. It lives on the activity, so a later save puts the same
     * keys again and overwrites the earlier values rather than adding new ones. The whole map is
     * sent as form parts by uploadWaterSample.
     */
    Map waterMap = new HashMap();
    /*
    * define Date edittexts
    * */
    EditText Year_e, Month_e, Day_e, Hour_e, Minute_e, Second_e;
    /**
     * Current hour, minute and second as unpadded strings, set by UptodateTime before onCreate
     * copies them into the time fields.
     */
    String Hour, Minute, Second;
    /*
    * define irrigation parameters edittexts
    * */
    EditText IR_Title, Other_Ir_Tyeps, Other_Ir_Res, Irigate_duration, Irigate_area, Ir_details;
    /*
     * define radio buttons
     * */
    private RadioGroup fieldAreaUnitRadioGroup;
    /**
     * Set on each save to the radio button found by the group's checked id. Its label is sent as
     * Area_Type.
     */
    private RadioButton fieldArea;
    HashMap<String, Object> hash_add = new HashMap<String, Object>();
    /**
     * Flat list filled by getIrrigationRecords with 34 strings per record in a fixed order. With
     * two records, the second record's fields start at index 34.
     */
    ArrayList<String> Irig_list = new ArrayList<String>();
    /* define need display boolean */
    boolean Isreached = false;
    /*
     * defines process creation dialog notifier variables
     * */
    private ProgressDialog progressDialog;
    /**
     * defines note button
     **/
    Button viewAttachedNoteBtn;
    /* define process code : needed to assign a note */
    String processCodeStr = "";
    /**
     * Becomes true only after the server answers "ok". Until then the attach-note button shows an
     * alert instead of opening note_create.
     */
    boolean isProcessRegisterd = false;
    Button attachNoteBtn;
    /*
    * define other button
    * */
    Button previousProcessesBtn, saveProcessBtn;
    /*
    * define water quality test parameters edittexts
    * */
    EditText Irrigate_Cost, Water_Koliform, Water_Nematod, Water_Al, Water_Ar, Water_Bor, Water_Cad, Water_Co, Water_Cl, Water_Cr, Water_Cu, Water_Fe, Water_Lit, Water_Mn, Water_Mlb, Water_Nik, Water_Pal, Water_Sel, Water_Van, Water_Zn, Water_F, Water_Br, Water_Omoniac, Water_Nit, Water_EC, Water_Asidite, Water_K, Water_Ca, Water_Na;
    /* define Tel_numb parameter which needs for assign note panel phone number
     * */
    String Tel_numb = "";

    /**
     * Builds the form and wires the buttons. Date values come from the caller's extras while time
     * values come from the clock, so a record's date and time can come from different sources.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById call below, or every lookup returns null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.record_water);

        /**
         * set need to display variable to initial value
         * */
        Isreached = false;
        /*
        * call SharedPreference object that is disk base memory
        *where data is stored there
        * */
        SharedPreferences sp2 = this.getApplicationContext().getSharedPreferences("User", Context.MODE_PRIVATE);
        /*
        * define and set user information
        * */
        Farmily_name_uese = sp2.getString("Family_user", "");
        // Both names default to an empty string when the preferences lack them, so the upload
        // still sends the parts but with empty values.
        Name_use = sp2.getString("Username_user", "");
        // Any extra that the caller did not supply is null here. Upload later sends String.valueOf
        // of map values, so a null Doure or Pice_code reaches the server as the text "null".
        Intent intent_DVC = getIntent();
        DVC_code = intent_DVC.getStringExtra("DVC_code");
        FarmeName = intent_DVC.getStringExtra("FarmeName");
        Doure = intent_DVC.getStringExtra("Doure");
        Pice_code = intent_DVC.getStringExtra("Pice_code");
        /*
         * get needed telephone number
         * */
        Tel_numb = intent_DVC.getStringExtra("Tel_numb");
        /*
         * get the date passed by the calling Activity
         * */
        String Year = intent_DVC.getStringExtra("Year");
        // These come from the caller rather than the device clock, which lets the record carry a
        // date chosen in the previous screen.
        String Month = intent_DVC.getStringExtra("Month");
        String Day = intent_DVC.getStringExtra("Day");
        /*
        * call function UptodateTime()
        * */
        UptodateTime();

        /*
        * define Date textviews
        * */
        Year_e = findViewById(R.id.Year);
        Month_e = findViewById(R.id.Month);
        Day_e = findViewById(R.id.Day);
        Hour_e = findViewById(R.id.Hour);
        Minute_e = findViewById(R.id.Mintue);
        Second_e = findViewById(R.id.Second);
        Irrigate_Cost = findViewById(R.id.Irrigate_Cost);
        /*
        * Initializing the water quality test parameters
        * */
        Water_Koliform = findViewById(R.id.Water_Koliform);
        Water_Nematod = findViewById(R.id.Water_Nematod);
        Water_Al = findViewById(R.id.Water_Al);
        Water_Ar = findViewById(R.id.Water_Ar);
        Water_Bor = findViewById(R.id.Water_Bor);
        Water_Cad = findViewById(R.id.Water_Cad);
        Water_Co = findViewById(R.id.Water_Co);
        Water_Cl = findViewById(R.id.Water_Cl);
        Water_Cr = findViewById(R.id.Water_Cr);
        Water_Cu = findViewById(R.id.Water_Cu);
        Water_Fe = findViewById(R.id.Water_Fe);
        Water_Lit = findViewById(R.id.Water_Lit);
        Water_Mn = findViewById(R.id.Water_Mn);
        Water_Mlb = findViewById(R.id.Water_Mlb);
        Water_Nik = findViewById(R.id.Water_Nik);
        Water_Pal = findViewById(R.id.Water_Pal);
        Water_Sel = findViewById(R.id.Water_Sel);
        Water_Van = findViewById(R.id.Water_Van);
        Water_Zn = findViewById(R.id.Water_Zn);
        Water_F = findViewById(R.id.Water_F);
        Water_Br = findViewById(R.id.Water_Br);
        Water_Omoniac = findViewById(R.id.Water_Omoniac);
        Water_Nit = findViewById(R.id.Water_Nit);
        Water_EC = findViewById(R.id.Water_EC);
        Water_Asidite = findViewById(R.id.Water_Asidite);
        Water_K = findViewById(R.id.Water_K);
        Water_Ca = findViewById(R.id.Water_Ca);
        Water_Na = findViewById(R.id.Water_Na);
        /* define radio button group and button
         * */
        fieldAreaUnitRadioGroup = findViewById(R.id.field_area_unit_radio_group_id);
        /*
         * Initializing the irrigation parameters
         * */

        IR_Title = findViewById(R.id.Irrigate_Title);
        Other_Ir_Tyeps = findViewById(R.id.Irrigate_Other_Types);
        Other_Ir_Res = findViewById(R.id.Irrigate_Other_resources);
        Irigate_duration = findViewById(R.id.Irrigate_duration);
        Irigate_area = findViewById(R.id.Irrigate_area);
        Ir_details = findViewById(R.id.Irrigate_details);
        /* Initializing the button controller
         * */
        previousProcessesBtn = findViewById(R.id.Show_irig_data);
        saveProcessBtn = findViewById(R.id.Save_irig_data);
        /*
        * set result of  time to datefiled
        * */
        Year_e.setText(Year);
        // TextView.setText treats a null value as empty, so a missing date extra just leaves the
        // field blank.
        Month_e.setText(Month);
        Day_e.setText(Day);
        // Hour, Minute and Second were filled by the earlier UptodateTime call. Calling it after
        // this point would leave the time fields showing nothing.
        Hour_e.setText(Hour);
        Minute_e.setText(Minute);
        Second_e.setText(Second);
        /**
         * define both buttons for note
         * */
        attachNoteBtn = findViewById(R.id.attach_note_btn);
        viewAttachedNoteBtn = findViewById(R.id.view_attached_notes_btn);

        // Opens note_create with startActivity rather than for a result, so notes attached this
        // way do not trigger the follow-up dialogs in onActivityResult.
        attachNoteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // processCodeStr is only meaningful after a successful save. Before that it is
                // still the empty string, which is why the alert is shown instead.
                if (isProcessRegisterd) {
                    Intent i = new Intent(RecordWater.this, note_create.class);
                    i.putExtra("ProcessCode", processCodeStr);
                    i.putExtra("Doure", Doure);
                    i.putExtra("Pice_code", Pice_code);
                    i.putExtra("Tel_numb", Tel_numb);
                    RecordWater.this.startActivity(i);
                } else {
                    new AlertDialog.Builder(RecordWater.this)
                            .setMessage(R.string.must_register_process_before_record_notes)
                            .setPositiveButton(R.string.ok, null)
                            .setCancelable(false)
                            .show();
                }
            }
        });

        // Opens the notes list without requiring a saved record. Only the "WAT" tag narrows it to
        // this kind of process.
        viewAttachedNoteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent goToNoteIntent = new Intent(RecordWater.this, Main_notes_tot.class);
                goToNoteIntent.putExtra("Doure", Doure);
                goToNoteIntent.putExtra("Pice_code", Pice_code);
                goToNoteIntent.putExtra("Tel_numb", Tel_numb);
                // Same prefix as the codes built in uploadWaterSample ("WAT_" plus random text).
                goToNoteIntent.putExtra("Note_Yadd", "WAT");
                RecordWater.this.startActivity(goToNoteIntent);
            }
        });

        /*
        * insert water sample data based on the filled entries
        * */
        saveProcessBtn.setOnClickListener(new View.OnClickListener() {
            // Validates, gathers every field into waterMap and starts the upload. Only the title
            // is checked, so any other empty field is sent as an empty string.
            @Override
            public void onClick(View view) {
                /* Begin edit Save_dat button */
                // check for mandatory fields
                if (!(IR_Title.getText().toString().matches(""))
                        && !(IR_Title.getText().toString().isEmpty())
                        && IR_Title.getText().toString() != null) {
                    // The dialog is non-cancelable and is dismissed only inside the upload
                    // callback, so the user cannot press save again while a request is in flight.
                    initializeProgress();
                    // get selected radio button from radioGroup
                    int selectedId = fieldAreaUnitRadioGroup.getCheckedRadioButtonId();
                    // find the radiobutton by returned id
                    fieldArea = findViewById(selectedId);
                    /*
                    * define HashMap objects whose keys are equal to the keys of the database and
                    * get the values from the entries
                    * */
                    waterMap.put("IR_Title", String.valueOf(IR_Title.getText()));
                    // Each value is turned into a String now, so the map holds a snapshot of the
                    // form at click time, not live references to the views.
                    waterMap.put("Year_e", String.valueOf(Year_e.getText()));
                    waterMap.put("Month_e", String.valueOf(Month_e.getText()));
                    waterMap.put("Day_e", String.valueOf(Day_e.getText()));
                    waterMap.put("Hour_e", String.valueOf(Hour_e.getText()));
                    waterMap.put("Minute_e", String.valueOf(Minute_e.getText()));
                    waterMap.put("Second_e", String.valueOf(Second_e.getText()));
                    waterMap.put("Cost", String.valueOf(Irrigate_Cost.getText()));
                    waterMap.put("Other_Ir_Tyeps", String.valueOf(Other_Ir_Tyeps.getText()));
                    waterMap.put("Other_Ir_Res", String.valueOf(Other_Ir_Res.getText()));
                    waterMap.put("Irigate_duration", String.valueOf(Irigate_duration.getText()));
                    waterMap.put("Irigate_area", String.valueOf(Irigate_area.getText()));
                    waterMap.put("Irrigate_details", String.valueOf(Ir_details.getText()));
                    // Uses the label text of the checked unit button, so the value sent is
                    // whatever that button displays.
                    waterMap.put("Area_Type", String.valueOf(fieldArea.getText()));
                    waterMap.put("Water_Koliform", String.valueOf(Water_Koliform.getText()));
                    waterMap.put("Water_Nematod", String.valueOf(Water_Nematod.getText()));
                    waterMap.put("Water_Al", String.valueOf(Water_Al.getText()));
                    waterMap.put("Water_Ar", String.valueOf(Water_Ar.getText()));
                    waterMap.put("Water_Br", String.valueOf(Water_Br.getText()));
                    waterMap.put("Water_Cad", String.valueOf(Water_Cad.getText()));
                    waterMap.put("Water_Co", String.valueOf(Water_Co.getText()));
                    waterMap.put("Water_Cl", String.valueOf(Water_Cl.getText()));
                    waterMap.put("Water_Ca", String.valueOf(Water_Ca.getText()));
                    waterMap.put("Water_K", String.valueOf(Water_K.getText()));
                    waterMap.put("Water_Na", String.valueOf(Water_Na.getText()));
                    waterMap.put("Water_Cr", String.valueOf(Water_Cr.getText()));
                    waterMap.put("Water_Cu", String.valueOf(Water_Cu.getText()));
                    waterMap.put("Water_Fe", String.valueOf(Water_Fe.getText()));
                    waterMap.put("Water_Lit", String.valueOf(Water_Lit.getText()));
                    waterMap.put("Water_Mn", String.valueOf(Water_Mn.getText()));
                    waterMap.put("Water_Mlb", String.valueOf(Water_Mlb.getText()));
                    waterMap.put("Water_Nik", String.valueOf(Water_Nik.getText()));
                    waterMap.put("Water_Pal", String.valueOf(Water_Pal.getText()));
                    waterMap.put("Water_Sel", String.valueOf(Water_Sel.getText()));
                    waterMap.put("Water_Van", String.valueOf(Water_Van.getText()));
                    waterMap.put("Water_Zn", String.valueOf(Water_Zn.getText()));
                    waterMap.put("Water_F", String.valueOf(Water_F.getText()));
                    waterMap.put("Water_Bor", String.valueOf(Water_Bor.getText()));
                    waterMap.put("Water_Omoniac", String.valueOf(Water_Omoniac.getText()));
                    waterMap.put("Water_Nit", String.valueOf(Water_Nit.getText()));
                    waterMap.put("Water_EC", String.valueOf(Water_EC.getText()));
                    waterMap.put("Water_Asidite", String.valueOf(Water_Asidite.getText()));


                    // Identifiers from the launching intent are added after the form values so the
                    // server can tie the sample to its Doure and piece.
                    waterMap.put("Doure_kesht_code", Doure);
                    waterMap.put("Pice_code", Pice_code);
                    waterMap.put("Tel_numb", Tel_numb);

                    // Both flags are constant "1" on every save from this screen.
                    waterMap.put("Is_edited", "1");
                    waterMap.put("Situ", "1");
                    /*
                     * call insert function for water sample data
                     * */
                    uploadWaterSample();
                } else {
                    /*
                    * error viewer
                    * */
                    new AlertDialog.Builder(RecordWater.this)
                            .setMessage(R.string.error_empty_title)
                            .setPositiveButton(R.string.ok, null)
                            .setCancelable(false)
                            .show();
                }
                /* End edit Save_dat button */
            }
        });
        /*
        * View_previous insertion panel
        * */
        previousProcessesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /*
                 * view previous saved process for current farm
                 * */
                Intent previousIntent = new Intent(RecordWater.this, ViewSavedProcess.class);
                previousIntent.putExtra("FarmeName", FarmeName);
                previousIntent.putExtra("DVC_code", DVC_code);
                previousIntent.putExtra("Table_name", "Water_samples");
                /* Pr_name : hold process name. we need it to display it in the view saved process panel */
                previousIntent.putExtra("Pr_name", "Water");
                previousIntent.putExtra("Doure", Doure);
                previousIntent.putExtra("Pice_code", Pice_code);
                previousIntent.putExtra("Tel_numb", Tel_numb);
                startActivity(previousIntent);
            }
        });
    }

    /**
     * Sends the sample as a multipart POST and handles the reply. On "ok" it marks the process
     * registered and stores the new note code. Each call makes a fresh code, so a second
     * successful save replaces processCodeStr with a new one.
     */
    private void uploadWaterSample() {
        /**
         * generate note_yaddress value
         * */
         String noteYaddStr = "WAT_"
               + GetRandomCode.getRandomString(8);

        // Posts to the server's water-sample insert script. The same code string is later sent as
        // Note_Yadd and kept as processCodeStr, which links notes to this record.
        AsyncHttpPost post = new AsyncHttpPost("https://203.0.113.10/app/Insert_Water_samples.php");
        // The timeout is 5000 ms. A server that does not answer in time arrives at the callback as
        // a non-null exception.
        post.setTimeout(5000);

        // Multipart form fields are used so each map entry becomes its own named string part.
        MultipartFormDataBody body = new MultipartFormDataBody();

        // HashMap key order is unspecified, so the parts after the fixed ones may arrive in any
        // order. The server has to read them by name.
        Set keys = waterMap.keySet();
        /**
         * insert user information that is needed for registration the process
         * */
        body.addStringPart("DVC", DVC_code);
        // These user and farm parts are added on top of waterMap and do not depend on the form.
        body.addStringPart("Name", Name_use);
        body.addStringPart("Family", Farmily_name_uese);
        body.addStringPart("Farm_name", FarmeName);
        /**
         * insert needed variables to assign a note to the process
         * */
        body.addStringPart("Table_name", "Water_samples");
        // The generated code travels with the insert request, so the server record and the local
        // processCodeStr share the same value when the reply is "ok".
        body.addStringPart("Note_Yadd", noteYaddStr);

        // Each map value goes through String.valueOf, so a null entry is sent as the text "null"
        // rather than being skipped.
        for (Object key : keys) {
            body.addStringPart(String.valueOf(key), String.valueOf(waterMap.get(key)));
        }
        post.setBody(body);

        // The callback runs off the main thread, so every branch hops to runOnUiThread before
        // touching the dialog, toasts or views.
        AsyncHttpClient.getDefaultInstance().executeString(post, new AsyncHttpClient.StringCallback() {
            @Override
            public void onCompleted(Exception e, AsyncHttpResponse source, String result) {
                // A network failure or timeout lands here. The early return below keeps the code
                // from reading a result that may be null.
                if (e != null) {
                    Log.i("rg1", "returned error of server ");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The progress dialog is dismissed in every branch. Each branch must
                            // keep doing so, or the non-cancelable dialog stays on screen.
                            progressDialog.dismiss();
                            Toast.makeText(RecordWater.this, "خطا در برقراری اتصال با سرور !", Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    });
                    return;
                }
                // The reply is compared exactly: "ok" succeeds, "no" is a reported failure, and
                // any other text, including "OK" or a reply with trailing whitespace, falls to the
                // last branch.
                if (result.equals("ok")) {
                    Log.i("rg1", "returned OK");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            // Setting these two fields on the main thread is what unlocks the
                            // attach-note button and gives note_create its ProcessCode.
                            isProcessRegisterd = true;
                            // noteYaddStr is effectively final and captured from the enclosing
                            // call, so this stores exactly the code that was sent in the request.
                            processCodeStr = noteYaddStr;
                            new AlertDialog.Builder(RecordWater.this)
                                    .setMessage(R.string.process_created_successfully)
                                    .setPositiveButton(R.string.attach_note,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    /**
                                                     * redirects user to note panel to add a new note to saved process
                                                     * */
                                                    Intent i = new Intent(RecordWater.this, note_create.class);
                                                    i.putExtra("ProcessCode", processCodeStr);
                                                    i.putExtra("Doure", Doure);
                                                    i.putExtra("Pice_code", Pice_code);
                                                    // Tel_numb variable must be added for adding a note
                                                    i.putExtra("Tel_numb", Tel_numb);
                                                    // Launched for a result so that onActivityResult can
                                                    // offer another note or a retry when note_create
                                                    // returns.
                                                    startActivityForResult(i, LAUNCH_NOTE_CREATE_FOR_PROCESS);
                                                }
                                            })
                                    .setNegativeButton(R.string.exit,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    /**
                                                     * finishes current Activity
                                                     * */
                                                    finish();
                                                }
                                            })
                                    .setCancelable(false)
                                    .show();
                        }
                    });
                } else if (result.equals("no")) {
                    // The server reached a verdict but refused the insert. isProcessRegisterd
                    // stays false, so notes remain blocked and the user can save again.
                    Log.i("rg1", "returned No");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            Toast.makeText(RecordWater.this, "خطا در ثبت فرآیند !", Toast.LENGTH_LONG).show();
                        }
                    });
                } else { // "null", or any other reply
                    // Catches every other reply text. Registration state is left unchanged here as
                    // well.
                    Log.i("rg1", "returned null ");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            Toast.makeText(RecordWater.this, "خطایی در  ثبت فرآیند رخ داده است !", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        });


    }

    /**
     * Creates a loop: after each note_create launched with this request code, the user either
     * opens it again (another note, or a retry) or leaves the activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only launches made from the dialogs use this code. The attach button's plain
        // startActivity never reaches this branch.
        if (requestCode == LAUNCH_NOTE_CREATE_FOR_PROCESS) {
            // RESULT_OK offers another note for the same processCodeStr. Result codes other than
            // OK and CANCELED show nothing.
            if (resultCode == RESULT_OK) {
                new AlertDialog.Builder(RecordWater.this)
                        .setMessage(R.string.note_saved_successfully)
                        .setPositiveButton(R.string.attach_other_note,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                     /*
                                     * redirects user to note panel to add a new note to saved process
                                     * */
                                        Intent i = new Intent(RecordWater.this, note_create.class);
                                        i.putExtra("ProcessCode", processCodeStr);
                                        i.putExtra("Doure", Doure);
                                        i.putExtra("Pice_code", Pice_code);
                                        // Tel_numb variable must be added for adding a note
                                        i.putExtra("Tel_numb", Tel_numb);
                                        startActivityForResult(i, LAUNCH_NOTE_CREATE_FOR_PROCESS);
                                    }
                                })
                        .setNegativeButton(R.string.exit,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                     /*
                                      * finishes current Activity
                                      * */
                                        finish();
                                    }
                                })
                        .setCancelable(false)
                        .show();
            }
            // RESULT_CANCELED is also what Android reports when the user backs out of note_create,
            // so pressing back there produces this error dialog too.
            if (resultCode == RESULT_CANCELED) {
                new AlertDialog.Builder(RecordWater.this)
                        .setMessage(R.string.error_in_register_note)
                        .setPositiveButton(R.string.try_again,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                     /*
                                      * redirects user to note panel to add a new note to saved process
                                      * */
                                        Intent i = new Intent(RecordWater.this, note_create.class);
                                        i.putExtra("ProcessCode", processCodeStr);
                                        i.putExtra("Doure", Doure);
                                        i.putExtra("Pice_code", Pice_code);
                                        // Tel_numb variable must be added for adding a note
                                        i.putExtra("Tel_numb", Tel_numb);
                                        startActivityForResult(i, LAUNCH_NOTE_CREATE_FOR_PROCESS);
                                    }
                                })
                        .setNegativeButton(R.string.exit,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        /*
                                         * finishes current Activity
                                         * */
                                        finish();
                                    }
                                })
                        .setCancelable(false)
                        .show();
            }
        }
    }

    /**
     * Fetches irrigation rows for this device, user and farm, then appends each row's fields to
     * Irig_list. Irig_list is never cleared here, so a second call appends after the first call's
     * entries.
     */
    private void getIrrigationRecords() {
        AsyncHttpPost post = new AsyncHttpPost("https://203.0.113.10/app/Get_Irrig.php");
        Log.i("Hash1", "wen to server");

        // The timeout is 5000 ms, the same as the upload. Expiry is reported to the callback as an
        // exception.
        post.setTimeout(5000);

        MultipartFormDataBody body = new MultipartFormDataBody();
        // The request filters only by DVC, user names and farm name. It sends no date or piece
        // code.
        body.addStringPart("DVC", DVC_code);
        body.addStringPart("Name", Name_use);
        body.addStringPart("Family", Farmily_name_uese);
        body.addStringPart("Farm_name", FarmeName);
        post.setBody(body);
        Log.i("Hash1", "post.setBody");


        // Parsing is posted to the main thread, so Irig_list and Isreached are updated there, not
        // on the network thread.
        AsyncHttpClient.getDefaultInstance().executeString(post, new AsyncHttpClient.StringCallback() {


            @Override
            public void onCompleted(Exception e, AsyncHttpResponse source, final String result) {
                // This branch does not return, so execution carries on to the result checks below
                // with whatever result the library supplied.
                if (e != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(RecordWater.this, "خطا در برقراری اتصال با سرور !", Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    });

                }

                Log.i("Hash1", "before Result created");
                Log.i("Hash1", String.valueOf(result));
                // A null result shows a toast, and an empty string does nothing. Only non-empty
                // text is parsed.
                if (result == null) {
                    Toast.makeText(RecordWater.this, "ارتباط با سرور مقدور نمی باشد!", Toast.LENGTH_LONG).show();
                } else if (!result.equals("")) {
                    Log.i("Hash1", "Result created");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            try {
                                // The reply must be a JSON array of objects. Any parse failure, or
                                // a missing key in get(), jumps to the catch and leaves the rows
                                // read so far in Irig_list.
                                JSONArray jsonArray = new JSONArray(result);
                                Log.i("Hash1", "Try created");
                                // An empty array runs no iterations, so Isreached stays false.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    Log.i("Hash1", "for created");
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    // The 34 keys are read in a fixed order, starting with ID and
                                    // ending with Zirsathi. Readers of Irig_list rely on this
                                    // order, so adding or moving a key shifts every later index.
                                    Irig_list.add(String.valueOf(jsonObject.get("ID")));
                                    Irig_list.add(String.valueOf(jsonObject.get("Device_code")));
                                    Irig_list.add(String.valueOf(jsonObject.get("Farm_name")));

                                    Irig_list.add(String.valueOf(jsonObject.get("Name")));
                                    Irig_list.add(String.valueOf(jsonObject.get("Family")));
                                    Irig_list.add(String.valueOf(jsonObject.get("Year_e")));

                                    Irig_list.add(String.valueOf(jsonObject.get("Month_e")));
                                    Irig_list.add(String.valueOf(jsonObject.get("Day_e")));
                                    Irig_list.add(String.valueOf(jsonObject.get("Hour_e")));


                                    Irig_list.add(String.valueOf(jsonObject.get("Minute_e")));
                                    Irig_list.add(String.valueOf(jsonObject.get("Second_e")));
                                    Irig_list.add(String.valueOf(jsonObject.get("IR_Title")));


                                    Irig_list.add(String.valueOf(jsonObject.get("Other_Ir_Tyeps")));
                                    Irig_list.add(String.valueOf(jsonObject.get("Other_Ir_Res")));
                                    Irig_list.add(String.valueOf(jsonObject.get("Irigate_duration")));

                                    Irig_list.add(String.valueOf(jsonObject.get("Irigate_area")));
                                    Irig_list.add(String.valueOf(jsonObject.get("Irrigate_details")));
                                    Irig_list.add(String.valueOf(jsonObject.get("Duration_type")));


                                    Irig_list.add(String.valueOf(jsonObject.get("Area_Type")));
                                    Irig_list.add(String.valueOf(jsonObject.get("Rood")));
                                    Irig_list.add(String.valueOf(jsonObject.get("Baran")));


                                    Irig_list.add(String.valueOf(jsonObject.get("qnat")));
                                    Irig_list.add(String.valueOf(jsonObject.get("Cheshmeh")));
                                    Irig_list.add(String.valueOf(jsonObject.get("Chah_sathi")));


                                    Irig_list.add(String.valueOf(jsonObject.get("Istagh")));
                                    Irig_list.add(String.valueOf(jsonObject.get("Zehkesh")));
                                    Irig_list.add(String.valueOf(jsonObject.get("Sw_kart")));


                                    Irig_list.add(String.valueOf(jsonObject.get("Navri")));
                                    Irig_list.add(String.valueOf(jsonObject.get("Shiari")));
                                    Irig_list.add(String.valueOf(jsonObject.get("Mouzei")));


                                    Irig_list.add(String.valueOf(jsonObject.get("Barani")));
                                    Irig_list.add(String.valueOf(jsonObject.get("Linear_Irig")));
                                    Irig_list.add(String.valueOf(jsonObject.get("Drop_Irg")));
                                    Irig_list.add(String.valueOf(jsonObject.get("Zirsathi")));


                                    // Isreached turns true only when the last object has been
                                    // appended. For an array of three objects that happens at i =
                                    // 2.
                                    if (i + 1 == jsonArray.length()) {
                                        Isreached = true;

                                    }
                                }
                            } catch (Exception e) {
                                Log.i("Hash1", "erro after try created");
                                e.printStackTrace();
                            }

                        }
                    });
                }
            }
        });
    }


    /**
     * Splits the current local time into hour (0 to 23), minute and second strings without zero
     * padding. For example, 09:05:07 gives "9", "5" and "7".
     */
    void UptodateTime() {

        int hour;
        int minute;
        int second;

        // Calendar.getInstance uses the device's default time zone, so the values reflect local
        // time.
        Date currentTime = Calendar.getInstance().getTime();

        // Date's hour, minute and second getters also read in the default time zone, matching the
        // Calendar above.
        hour = currentTime.getHours();
        minute = currentTime.getMinutes();
        second = currentTime.getSeconds();

        // Written to fields rather than returned, so onCreate has to call this before it sets the
        // time views.
        Hour = String.valueOf(hour);
        Minute = String.valueOf(minute);
        Second = String.valueOf(second);

    }

    /**
     * Creates a new dialog on each save and stores it in progressDialog, which every upload
     * callback branch dismisses.
     */
    private void initializeProgress() {
        // A fresh instance replaces the field each time, so the callback dismisses the dialog from
        // the most recent save.
        progressDialog = new ProgressDialog(RecordWater.this);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        // Non-cancelable means back and outside taps do nothing, so only the upload callback can
        // close this dialog.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
