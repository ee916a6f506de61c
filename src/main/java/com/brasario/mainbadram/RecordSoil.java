/*
 * A screen that records one soil-sample process for a farm plot. It copies the on-screen date,
 * soil-test, texture and irrigation-titled fields into soilMap and posts them as a multipart form
 * to a server script. On an "ok" reply it stores the generated process code, and from then on note
 * screens can be opened for that process. onActivityResult keeps offering further notes until the
 * user exits. The isProcessRegisterd and processCodeStr fields carry the save result to the attach
 * button and the note dialogs, so a save must succeed before notes can be attached.
 * getIrrigationRecords separately fetches irrigation rows into one flat string list.
 */
package com.brasario.mainbadram;

import android.app.Activity;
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

import androidx.annotation.Nullable;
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
 * Activity behind the record_soil layout. Every value it sends is plain text taken from views or
 * intent extras, and no number parsing or range check happens here.
 */
public class RecordSoil extends AppCompatActivity {

    /**
     * Request code that tags note_create launches made with startActivityForResult, so
     * onActivityResult can tell its results from others and open the follow-up dialogs.
     */
    private final static int LAUNCH_NOTE_CREATE_FOR_PROCESS = 145236;

    /**
     * Form inputs, each found by id in onCreate. The save handler reads every one as text, so an
     * empty input is sent as an empty string rather than left out.
     */
    EditText
            Year_e,
            Month_e,
            Day_e,
            Hour_e,
            Minute_e,
            Second_e,
            IR_Title,
            Other_Ir_Tyeps,
            Other_Ir_Res,
            Irrigate_Cost,
            Irigate_duration,
            Irigate_area,
            Ir_details,

            Soil_sample_depth,
            Soil_Khonsa_rate,
            Soil_Asidite,
            Soil_OC,
            Soil_OM,
            Soil_P,
            Soil_K,
            Soil_N,
            Soil_S1,
            Soil_S2,
            Sw_Sand,
            SW_Silt,
            SW_Clay,
            Soil_texture_type;


    /**
     * Raw map of form field name to string value, filled by the save handler and read by
     * uploadSoilSample. It lives as a field, so a second save overwrites the same keys instead of
     * starting a new map.
     */
    Map soilMap = new HashMap();
    Button saveProcessBtn, previousProcessesBtn;
    HashMap<String, Object> hash_add = new HashMap<>();
    private RadioGroup fieldAreaUnitRadioGroup;
    private RadioButton fieldArea;
    /**
     * Identity strings. Name_use and Farmily_name_uese come from the "User" preferences, and the
     * rest from the launching intent's extras, which are null when the extra is absent.
     */
    String DVC_code, Farmily_name_uese, FarmeName, Name_use, Minute, Hour, Second,Doure, Pice_code, Family;
    /**
     * Flat list of irrigation values, 34 per returned record in a fixed order, appended by
     * getIrrigationRecords and never cleared here.
     */
    ArrayList<String> Irig_list = new ArrayList<String>();
    private ProgressDialog progressDialog;
    /**
     * Code of the last process the server accepted, in the form "SOIL_" plus a random string. It
     * stays empty until a save returns "ok".
     */
    String processCodeStr = "";
    Button attachNoteBtn, viewAttachedNoteBtn;

    String Tel_numb = "";
    /**
     * Set true only when getIrrigationRecords parses the last element of a non-empty array.
     * onCreate resets it to false.
     */
    boolean Isreached = false;
    /**
     * Becomes true only on the UI thread after the server answers "ok", which unlocks the
     * attach-note button.
     */
    boolean isProcessRegisterd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.record_soil);
        Isreached = false;

        // Reads the logged-in user's name and family from private preferences. A missing key
        // yields an empty string, not null.
        final SharedPreferences sp2 = getApplicationContext().getSharedPreferences("User", Context.MODE_PRIVATE);
        Farmily_name_uese =  sp2.getString("Family_user", "");
        Name_use = sp2.getString("Username_user", "");
        Intent intent_DVC = getIntent();
        // Plot and device context used both in the upload body and in every intent this screen
        // starts.
        DVC_code = intent_DVC.getStringExtra("DVC_code");
        FarmeName = intent_DVC.getStringExtra("FarmeName");
        Doure =intent_DVC.getStringExtra("Doure");
        Pice_code =intent_DVC.getStringExtra("Pice_code");
        Tel_numb =intent_DVC.getStringExtra("Tel_numb");
        // The date parts come from the caller and are shown unchanged, while the time parts come
        // from the device clock through UptodateTime.
        String Year = intent_DVC.getStringExtra("Year");
        String Month = intent_DVC.getStringExtra("Month");
        String Day = intent_DVC.getStringExtra("Day");
        // Must run before the Hour, Minute and Second setText calls below, because until then
        // those fields are null.
        UptodateTime();

        Year_e = findViewById(R.id.Year);
        Month_e = findViewById(R.id.Month);
        Day_e = findViewById(R.id.Day);
        Hour_e = findViewById(R.id.Hour);
        Minute_e = findViewById(R.id.Mintue);
        Second_e = findViewById(R.id.Second);

        Soil_sample_depth = findViewById(R.id.Soil_sample_depth);
        Soil_Khonsa_rate = findViewById(R.id.Soil_Khonsa_rate);
        Soil_Asidite = findViewById(R.id.Soil_Asidite);
        Soil_OC = findViewById(R.id.Soil_OC);
        Soil_OM = findViewById(R.id.Soil_OM);
        Soil_P = findViewById(R.id.Soil_P);
        Soil_K = findViewById(R.id.Soil_K);
        Soil_N = findViewById(R.id.Soil_N);
        Soil_S1 = findViewById(R.id.Soil_S1);
        Soil_S2 = findViewById(R.id.Soil_S2);
        Sw_Sand = findViewById(R.id.Sw_Sand);
        SW_Silt = findViewById(R.id.SW_Silt);
        SW_Clay =findViewById(R.id.SW_Clay);
        Soil_texture_type = findViewById(R.id.Soil_texture_type);
        fieldAreaUnitRadioGroup = findViewById(R.id.field_area_unit_radio_group_id);
        IR_Title = findViewById(R.id.Irrigate_Title);
       Other_Ir_Tyeps = findViewById(R.id.Irrigate_Other_Types);
        Other_Ir_Res = findViewById(R.id.Irrigate_Other_resources);
        Irrigate_Cost = findViewById(R.id.Irrigate_Cost);
        Irigate_duration = findViewById(R.id.Irrigate_duration);
        Irigate_area = findViewById(R.id.Irrigate_area);
        Ir_details = findViewById(R.id.Irrigate_details);
        previousProcessesBtn = findViewById(R.id.Show_irig_data);
        saveProcessBtn = findViewById(R.id.Save_irig_data);

        /*  Set Date and time on data record
         ************************/


        Year_e.setText(Year);
        Month_e.setText(Month);
        Day_e.setText(Day);
        // The fields stay editable, so the user can change the prefilled time before saving, and
        // the edited text is what gets sent.
        Hour_e.setText(Hour);
        Minute_e.setText(Minute);
        Second_e.setText(Second);

        attachNoteBtn = findViewById(R.id.attach_note_btn);
        viewAttachedNoteBtn = findViewById(R.id.view_attached_notes_btn);

        attachNoteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Notes need a server-side process code, so before a successful save this only
                // shows a blocking message.
                if(isProcessRegisterd) {
                    Intent i = new Intent(RecordSoil.this, note_create.class);
                    i.putExtra("ProcessCode", processCodeStr);
                    i.putExtra("Doure", Doure);
                    i.putExtra("Pice_code", Pice_code);
                    i.putExtra("Tel_numb", Tel_numb);
                    // Started with plain startActivity, so no result comes back and the note-saved
                    // or retry dialogs in onActivityResult do not appear on this path.
                    startActivity(i);
                }else {
                    new AlertDialog.Builder(RecordSoil.this)
                            .setMessage(R.string.must_register_process_before_record_notes)
                            .setPositiveButton(R.string.ok,null)
                            .setCancelable(false)
                            .show();
                }
            }
        });

        viewAttachedNoteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the notes list for this plot, passing the fixed tag "SOIL" as Note_Yadd.
                Intent goToNoteIntent = new Intent(RecordSoil.this,Main_notes_tot.class);
                goToNoteIntent.putExtra("Doure", Doure);
                goToNoteIntent.putExtra("Pice_code", Pice_code);
                goToNoteIntent.putExtra("Tel_numb", Tel_numb);
                goToNoteIntent.putExtra("Note_Yadd", "SOIL");
                startActivity(goToNoteIntent);
            }
        });

        saveProcessBtn.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view){
                // A title is the only required field. matches("") and isEmpty() give the same
                // answer here, so a title made only of spaces still passes.
                if (IR_Title.getText().toString().matches("")|| IR_Title.getText().toString().isEmpty()||IR_Title.getText().toString() == null){
                    new AlertDialog.Builder(RecordSoil.this)
                            .setMessage(R.string.error_empty_title)
                            .setPositiveButton(R.string.ok,null)
                            .setCancelable(false)
                            .show();
                }
                else {
                    // The progress dialog cannot be cancelled and is dismissed in each branch of
                    // the upload callback, so the user cannot send a second save while one is
                    // pending.
                    initializeProgress();
                    // The label text of the checked unit radio button is what gets sent as
                    // Area_Type, not its id.
                    int fieldAreaUnitSelectedId = fieldAreaUnitRadioGroup.getCheckedRadioButtonId();
                    fieldArea = findViewById(fieldAreaUnitSelectedId);


                    // The map keys become the multipart part names, so renaming a key changes what
                    // the server receives.
                    soilMap.put("IR_Title", String.valueOf(IR_Title.getText()));
                    soilMap.put("Year_e", String.valueOf(Year_e.getText()));
                    soilMap.put("Month_e", String.valueOf(Month_e.getText()));
                    soilMap.put("Day_e", String.valueOf(Day_e.getText()));
                    soilMap.put("Hour_e", String.valueOf(Hour_e.getText()));
                    soilMap.put("Minute_e", String.valueOf(Minute_e.getText()));
                    soilMap.put("Second_e", String.valueOf(Second_e.getText()));

                    soilMap.put("Other_Ir_Tyeps", String.valueOf(Other_Ir_Tyeps.getText()));
                    soilMap.put("Other_Ir_Res", String.valueOf(Other_Ir_Res.getText()));
                    soilMap.put("Irigate_duration", String.valueOf(Irigate_duration.getText()));
                    soilMap.put("Irigate_area", String.valueOf(Irigate_area.getText()));
                    soilMap.put("Area_Type", String.valueOf(fieldArea.getText()));

                    soilMap.put("Cost", String.valueOf(Irrigate_Cost.getText()));
                    soilMap.put("Irrigate_details",String.valueOf(Ir_details.getText()));


                    soilMap.put("Soil_sample_depth", String.valueOf(Soil_sample_depth.getText()));
                    soilMap.put("Soil_Khonsa_rate", String.valueOf(Soil_Khonsa_rate.getText()));
                    soilMap.put("Soil_Asidite", String.valueOf(Soil_Asidite.getText()));
                    soilMap.put("Soil_OC", String.valueOf(Soil_OC.getText()));
                    soilMap.put("Soil_OM", String.valueOf(Soil_OM.getText()));
                    soilMap.put("Soil_P", String.valueOf(Soil_P.getText()));
                    soilMap.put("Soil_K", String.valueOf(Soil_K.getText()));
                    soilMap.put("Soil_N", String.valueOf(Soil_N.getText()));
                    soilMap.put("Soil_S1", String.valueOf(Soil_S1.getText()));
                    soilMap.put("Soil_S2", String.valueOf(Soil_S2.getText()));
                    soilMap.put("Sw_Sand", String.valueOf(Sw_Sand.getText()));
                    soilMap.put("SW_Silt", String.valueOf(SW_Silt.getText()));
                    soilMap.put("SW_Clay", String.valueOf(SW_Clay.getText()));
                    soilMap.put("Soil_texture_type", String.valueOf(Soil_texture_type.getText()));


                    // Plot context and two fixed flags, both always "1", are sent alongside the
                    // form values.
                    soilMap.put("Doure_kesht_code", Doure);
                    soilMap.put("Pice_code", Pice_code);
                    soilMap.put("Tel_numb", Tel_numb);
                    soilMap.put("Is_edited","1");
                    soilMap.put("Situ","1");

                    uploadSoilSample();
                    }
                }

        });

        previousProcessesBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){

                Intent previousIntent = new Intent(RecordSoil.this,ViewSavedProcess.class);
                previousIntent.putExtra("FarmeName", FarmeName);
                previousIntent.putExtra("DVC_code", DVC_code);
                previousIntent.putExtra("Table_name", "Soil_samples");
                previousIntent.putExtra("Pr_name", "soil");
                previousIntent.putExtra("Doure", Doure);
                previousIntent.putExtra("Pice_code", Pice_code);
                previousIntent.putExtra("Tel_numb", Tel_numb);
                startActivity(previousIntent);
            }
        });

    }

    /**
     * Builds a multipart POST holding the identity fields, a freshly generated process code and
     * every soilMap entry, then sends it asynchronously. The reply text decides the outcome: "ok"
     * registers the process, "no" and any other reply show an error toast, and a transport
     * exception shows a connection toast.
     */
    private void uploadSoilSample() {
       // The code is generated before the request is sent and is kept only if the server answers
       // "ok", so a failed save leaves processCodeStr as it was.
       final String noteYaddStr = "SOIL_" + GetRandomCode.getRandomString(8);
        AsyncHttpPost post = new AsyncHttpPost("https://203.0.113.10/Zima_Dr/Insert_Soil.php");
        // The timeout is in milliseconds, so a 5-second limit applies and a slow server ends in
        // the exception branch.
        post.setTimeout(5000);
        MultipartFormDataBody body = new MultipartFormDataBody();
        Set keys = soilMap.keySet();

        // Fixed parts are added first, and the Table_name value "Soil_samples" matches the one
        // passed to ViewSavedProcess.
        body.addStringPart("DVC", DVC_code);
        body.addStringPart("Name", Name_use);
        body.addStringPart("Family", Farmily_name_uese);
        body.addStringPart("Farm_name", FarmeName);
        body.addStringPart("Table_name", "Soil_samples");
        body.addStringPart("Note_Yadd", noteYaddStr);

        // HashMap iteration order is unspecified, so the order of these parts may vary between
        // saves, and the server must read them by name.
        for (Object key : keys) {
            body.addStringPart(String.valueOf(key), String.valueOf(soilMap.get(key)));
        }
        post.setBody(body);
        Log.i("rg1", "sent body");
        // The library calls back off the main thread, so each branch hands its dialog and field
        // changes to runOnUiThread.
        AsyncHttpClient.getDefaultInstance().executeString(post, new AsyncHttpClient.StringCallback() {
            @Override
            public void onCompleted(final Exception e, AsyncHttpResponse source, final String result) {
                // On a transport error the reply text is ignored, and the return skips the text
                // comparisons below.
                if (e != null) {
                    Log.i("rg1", "returned error of server ");
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            Toast.makeText(RecordSoil.this, "خطا در برقراری اتصال با سرور !", Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    });
                    return;
                }
                // Only an exact, case-sensitive "ok" counts as success. For example, "OK" or
                // "ok\n" fall through to the final branch.
                if (result.equals("ok")) {
                    Log.i("rg1", "returned OK");
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            // Both fields are set together on the UI thread, which the attach-note
                            // button and onActivityResult read.
                            isProcessRegisterd =true;
                            processCodeStr = noteYaddStr;

                            new AlertDialog.Builder(RecordSoil.this)
                                    .setMessage(R.string.process_created_successfully)
                                    .setPositiveButton(R.string.attach_note, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent i = new Intent(RecordSoil.this, note_create.class);
                                            i.putExtra("ProcessCode", processCodeStr);
                                            i.putExtra("Doure", Doure);
                                            i.putExtra("Pice_code", Pice_code);
                                            i.putExtra("Tel_numb", Tel_numb);
                                            // Started for a result, unlike the attach button, so
                                            // onActivityResult can offer another note or a retry
                                            // afterwards.
                                            startActivityForResult(i,LAUNCH_NOTE_CREATE_FOR_PROCESS);
                                        }
                                    })
                                    .setNegativeButton(R.string.exit, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Exit closes this screen, and the dialog cannot be
                                            // dismissed any other way because it is not
                                            // cancelable.
                                            RecordSoil.this.finish();
                                        }
                                    })
                                    .setCancelable(false)
                                    .show();
                        }
                    });
                } else if (result.equals("no")) {
                    // The server refused the record. Only the progress dialog is dismissed, so the
                    // form keeps its values and can be saved again.
                    Log.i("rg1", "returned No");
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            Toast.makeText(RecordSoil.this, "خطا در ثبت فرآیند !", Toast.LENGTH_LONG).show();
                        }
                    });
                } else { // "null", or any other reply
                    // Catches every reply other than "ok" and "no", including an empty body.
                    Log.i("rg1", "returned null ");
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            Toast.makeText(RecordSoil.this, "خطایی در  ثبت فرآیند رخ داده است !", Toast.LENGTH_LONG).show();
                        }
                    });
                }

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only note_create results launched with this request code are handled, and any other
        // request code is passed to the superclass only.
        if(requestCode == LAUNCH_NOTE_CREATE_FOR_PROCESS){
            // The success dialog relaunches note_create with the same code, so a chain of notes
            // can be attached until the user picks exit.
            if(resultCode == Activity.RESULT_OK){
                new AlertDialog.Builder(RecordSoil.this)
                        .setMessage(R.string.note_saved_successfully)
                        .setPositiveButton(R.string.attach_other_note, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent i = new Intent(RecordSoil.this, note_create.class);
                                i.putExtra("ProcessCode", processCodeStr);
                                i.putExtra("Doure", Doure);
                                i.putExtra("Pice_code", Pice_code);
                                i.putExtra("Tel_numb", Tel_numb);
                                startActivityForResult(i,LAUNCH_NOTE_CREATE_FOR_PROCESS);
                            }
                        })
                        .setNegativeButton(R.string.exit, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                RecordSoil.this.finish();
                            }
                        })
                        .setCancelable(false)
                        .show();
            }
            // A cancelled or failed note offers a retry that reuses the same processCodeStr. Any
            // other result code shows no dialog.
            if(resultCode == Activity.RESULT_CANCELED){

                new AlertDialog.Builder(RecordSoil.this)
                        .setMessage(R.string.error_in_register_note)
                        .setPositiveButton(R.string.try_again, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent i = new Intent(RecordSoil.this, note_create.class);
                                i.putExtra("ProcessCode", processCodeStr);
                                i.putExtra("Doure", Doure);
                                i.putExtra("Pice_code", Pice_code);
                                i.putExtra("Tel_numb", Tel_numb);
                                startActivityForResult(i,LAUNCH_NOTE_CREATE_FOR_PROCESS);
                            }
                        })
                        .setNegativeButton(R.string.exit, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                RecordSoil.this.finish();
                            }
                        })
                        .setCancelable(false)
                        .show();
            }
        }
    }

    /**
     * Posts the same identity fields to an irrigation query script and, if the reply is a JSON
     * array, appends 34 string values per record to Irig_list. Record k therefore starts at index
     * 34 times k, so a reply with 2 records adds 68 entries and the second record's ID sits at
     * index 34.
     */
    private void getIrrigationRecords() {
        AsyncHttpPost post = new AsyncHttpPost("https://203.0.113.10/Zima_Dr/Get_Irrig.php");
        Log.i("Hash1", "wen to zima");
        post.setTimeout(5000);
        MultipartFormDataBody body = new MultipartFormDataBody();
        body.addStringPart("DVC", DVC_code);
        body.addStringPart("Name", Name_use);
        body.addStringPart("Family", Farmily_name_uese);
        body.addStringPart("Farm_name", FarmeName);
        post.setBody(body);
        Log.i("Hash1", "post.setBody");

        AsyncHttpClient.getDefaultInstance().executeString(post, new AsyncHttpClient.StringCallback() {
            @Override
            public void onCompleted(final Exception e, AsyncHttpResponse source, final String result) {
                // After showing the connection toast, the method does not return, so it still goes
                // on to the result checks below.
                if (e != null) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            Toast.makeText(RecordSoil.this, "خطا در برقراری اتصال با سرور !", Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    });
                }
                // A null reply shows a toast, and an empty string is ignored with no message.
                if (result == null) {
                    Toast.makeText(RecordSoil.this, "ارتباط با سرور مقدور نمی باشد!", Toast.LENGTH_LONG).show();
                } else if (!result.equals("")) {
                    Log.i("Hash1", "Result created");
                    runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                // Parsing runs inside runOnUiThread, so Irig_list and Isreached
                                // are only changed on the main thread.
                                JSONArray jsonArray = new JSONArray(result);
                                Log.i("Hash1", "Try created");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    Log.i("Hash1", "for created");
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    // JSONObject.get throws when a key is missing, which jumps to
                                    // the catch. Values already appended for that record stay in
                                    // the list, breaking the 34-per-record layout from that point
                                    // on.
                                    Irig_list.add(String.valueOf(object.get("ID")));
                                    Irig_list.add(String.valueOf(object.get("Device_code")));
                                    Irig_list.add(String.valueOf(object.get("Farm_name")));
                                    Irig_list.add(String.valueOf(object.get("Name")));
                                    Irig_list.add(String.valueOf(object.get("Family")));
                                    Irig_list.add(String.valueOf(object.get("Year_e")));
                                    Irig_list.add(String.valueOf(object.get("Month_e")));
                                    Irig_list.add(String.valueOf(object.get("Day_e")));
                                    Irig_list.add(String.valueOf(object.get("Hour_e")));
                                    Irig_list.add(String.valueOf(object.get("Minute_e")));
                                    Irig_list.add(String.valueOf(object.get("Second_e")));
                                    Irig_list.add(String.valueOf(object.get("IR_Title")));
                                    Irig_list.add(String.valueOf(object.get("Other_Ir_Tyeps")));
                                    Irig_list.add(String.valueOf(object.get("Other_Ir_Res")));
                                    Irig_list.add(String.valueOf(object.get("Irigate_duration")));
                                    Irig_list.add(String.valueOf(object.get("Irigate_area")));
                                    Irig_list.add(String.valueOf(object.get("Irrigate_details")));
                                    Irig_list.add(String.valueOf(object.get("Duration_type")));
                                    Irig_list.add(String.valueOf(object.get("Area_Type")));
                                    Irig_list.add(String.valueOf(object.get("Rood")));
                                    Irig_list.add(String.valueOf(object.get("Baran")));
                                    Irig_list.add(String.valueOf(object.get("qnat")));
                                    Irig_list.add(String.valueOf(object.get("Cheshmeh")));
                                    Irig_list.add(String.valueOf(object.get("Chah_sathi")));
                                    Irig_list.add(String.valueOf(object.get("Istagh")));
                                    Irig_list.add(String.valueOf(object.get("Zehkesh")));
                                    Irig_list.add(String.valueOf(object.get("Sw_kart")));
                                    Irig_list.add(String.valueOf(object.get("Navri")));
                                    Irig_list.add(String.valueOf(object.get("Shiari")));
                                    Irig_list.add(String.valueOf(object.get("Mouzei")));
                                    Irig_list.add(String.valueOf(object.get("Barani")));
                                    Irig_list.add(String.valueOf(object.get("Linear_Irig")));
                                    Irig_list.add(String.valueOf(object.get("Drop_Irg")));
                                    Irig_list.add(String.valueOf(object.get("Zirsathi")));
                                    // True only on the last loop pass, so an empty array never
                                    // sets Isreached.
                                    if (i + 1 == jsonArray.length()) {
                                        Isreached = true;
                                    }

                                }


                            } catch (Exception e) {
                                // Any parse failure is logged and dropped, and the caller gets no
                                // signal apart from Isreached staying false.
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
     * Fills Hour, Minute and Second from the device clock without zero padding. For example,
     * 9:05:07 gives "9", "5" and "7", and hours run from 0 to 23.
     */
    void UptodateTime(){
        Date currentTime = Calendar.getInstance().getTime();
        // Each part is read from the same Date object, so the three values belong to one instant.
        int Hour_int = currentTime.getHours();
        int Minute_int = currentTime.getMinutes();
        int Second_int = currentTime.getSeconds();
        Hour= String.valueOf(Hour_int);
        Minute= String.valueOf(Minute_int);
        Second= String.valueOf(Second_int);
    }

    /**
     * Creates a new dialog on every call, and the field then points only at the latest one, which
     * is the one the upload callback dismisses.
     */
    private void initializeProgress(){
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
