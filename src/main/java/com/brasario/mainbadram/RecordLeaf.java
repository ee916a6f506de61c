/*
 * Records a leaf sample for one farm plot and sends it to a server as a multipart form post.
 * onCreate reads the user's name from the "User" preferences and the device, farm and plot
 * identifiers from the launching Intent. It fills the date fields from Intent extras and the time
 * fields from the device clock. On save, the title is checked, a blocking progress dialog is
 * shown, every form field goes into leafMap, and uploadLeafSample posts the map and dismisses the
 * dialog in each reply branch. An "ok" reply marks the process as registered and stores its
 * generated code, which unlocks attaching notes; onActivityResult keeps offering further note
 * creation until the user exits.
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
 * State lives in fields because the click listeners, the asynchronous HTTP callbacks and
 * onActivityResult all read it, so a value set in one callback is seen by the others.
 */
public class RecordLeaf  extends AppCompatActivity {

    /**
     * Maps each form-field name to its text as typed, and every entry becomes one string part of
     * the upload. Being a field, it outlives a single save, but each save writes the same keys
     * again, so values from an earlier save are replaced rather than duplicated.
     */
    Map leafMap= new HashMap();
    /**
     * Both come from Intent extras; they are sent to the server and forwarded to ViewSavedProcess.
     */
    String FarmeName , DVC_code;
    EditText Year_e,Month_e,Day_e,Hour_e,Minute_e,Second_e;
    EditText IR_Title,Other_Ir_Tyeps,Other_Ir_Res,Irigate_duration,Irigate_area,Ir_details,Irrigate_Cost;
    EditText Water_Koliform,Water_Nematod,Water_Al,Water_Ar,Water_Bor,Water_Cad,Water_Co,Water_Cl,Water_Cr,Water_Cu,Water_Fe,Water_Lit,Water_Mn,Water_Mlb,Water_Nik,Water_Pal,Water_Sel,Water_Van,Water_Zn,Water_F,Water_Br,Water_Omoniac,Water_Nit,Water_EC,Water_Asidite,Water_K,Water_Ca,Water_Na,Soil_Br;
    /**
     * Filled by UptodateTime from the device clock, then copied into the time edit texts during
     * onCreate.
     */
    String Hour,Minute,Second;

    Button saveProcessBtn , previousProcessesBtn;
    HashMap <String,Object> hash_add = new HashMap<>();
    /**
     * The first two come from SharedPreferences and the last two from the Intent; Doure, Pice_code
     * and Tel_numb identify the plot in every upload and in every note screen launched from here.
     */
    String Farmily_name_uese ,Name_use , Doure , Pice_code ;
    /**
     * Flat list of strings filled by getIrrigationRecords: each JSON record appends 34 values in a
     * fixed order, so record k occupies indexes 34k through 34k+33. Entries from earlier calls
     * stay in front of new ones.
     */
    ArrayList<String> Irig_list =new ArrayList<>();
    String Family ;
    /**
     * The checked button's label text, not its id, is what gets sent as Area_Type on save.
     */
    private RadioGroup fieldAreaUnitRadioGroup;
    private RadioButton fieldArea;


    /**
     * Request code that onActivityResult matches to recognise results coming back from
     * note_create.
     */
    private static final int LAUNCH_NOTE_CREATE_FOR_PROCESS = 145236;
    private ProgressDialog progressDialog;
    Button attachNoteBtn,viewAttachedNoteBtn;
    /**
     * processCodeStr stays empty until the server answers "ok", then holds the "LEAF_" code sent
     * with that save; notes are linked to it.
     */
    String processCodeStr ="",Tel_numb="";
    /**
     * Becomes true once getIrrigationRecords has parsed the last element of a non-empty JSON
     * array.
     */
    boolean Isreached = false;
    /**
     * Gate for the attach-note button; set only in the "ok" branch of uploadLeafSample.
     */
    boolean isProcessRegisterd = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.record_leaf);
        // Cleared on each creation so a recreated screen starts as not yet having loaded records.
        Isreached = false;

        // Private preferences file "User"; a missing key yields the empty string given as default,
        // so the name parts are never null here.
        SharedPreferences sp2 = getApplicationContext().getSharedPreferences("User", Context.MODE_PRIVATE);
        Farmily_name_uese =sp2.getString("Family_user", "");	// key, default value
        Name_use= sp2.getString("Username_user", "");	// key, default value

        Intent intent_DVC = getIntent();
        // getStringExtra returns null for an absent extra, and these values flow unchanged into
        // form parts and into the extras of the screens launched below.
        DVC_code = intent_DVC.getStringExtra("DVC_code");
        FarmeName = intent_DVC.getStringExtra("FarmeName");
        Doure = intent_DVC.getStringExtra("Doure");
        Pice_code = intent_DVC.getStringExtra("Pice_code");
        Tel_numb = intent_DVC.getStringExtra("Tel_numb");

        // Only the date comes from the caller; the time of day is taken from the clock by
        // UptodateTime instead.
        String Year = intent_DVC.getStringExtra("Year");
        String Month = intent_DVC.getStringExtra("Month");
        String Day = intent_DVC.getStringExtra("Day");
        // Must run before the time setText calls further down, otherwise Hour, Minute and Second
        // would still be null when they are shown.
        UptodateTime();

        Year_e=findViewById(R.id.Year);
        Month_e=findViewById(R.id.Month);
        Day_e=findViewById(R.id.Day);
        Hour_e=findViewById(R.id.Hour);
        Minute_e=findViewById(R.id.Mintue);
        Second_e=findViewById(R.id.Second);



        // Each water-analysis field is later read on save and sent under a key equal to its field
        // name.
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



        fieldAreaUnitRadioGroup = findViewById(R.id.field_area_unit_radio_group_id);
        IR_Title=findViewById(R.id.Irrigate_Title);
        Other_Ir_Tyeps=findViewById(R.id.Irrigate_Other_Types);
        Other_Ir_Res=findViewById(R.id.Irrigate_Other_resources);
        Irigate_duration=findViewById(R.id.Irrigate_duration);
        Irigate_area=findViewById(R.id.Irrigate_area);
        Ir_details=findViewById(R.id.Irrigate_details);
        Irrigate_Cost=findViewById(R.id.Irrigate_Cost);
        previousProcessesBtn=findViewById(R.id.Show_irig_data);
        saveProcessBtn=findViewById(R.id.Save_irig_data);

        // Prefilled values stay editable, and whatever text is in these fields at save time is
        // what gets sent.
        Year_e.setText(Year);
        Month_e.setText(Month);
        Day_e.setText(Day);
        Hour_e.setText(Hour);
        Minute_e.setText(Minute);
        Second_e.setText(Second);


        attachNoteBtn=findViewById(R.id.attach_note_btn);
        viewAttachedNoteBtn=findViewById(R.id.view_attached_notes_btn);


        // Attaching a note needs the server-issued process code, so before a successful save this
        // only shows a dialog. The launch here uses startActivity, so the follow-up dialogs in
        // onActivityResult do not appear for notes started from this button.
        attachNoteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isProcessRegisterd){
                    Intent i = new Intent(RecordLeaf.this, note_create.class);
                    i.putExtra("ProcessCode", processCodeStr);
                    i.putExtra("Doure", Doure);
                    i.putExtra("Pice_code", Pice_code);
                    i.putExtra("Tel_numb", Tel_numb);
                    startActivity(i);
                }else{

                    new AlertDialog.Builder(RecordLeaf.this)
                            .setMessage(R.string.must_register_process_before_record_notes)
                            .setPositiveButton(R.string.ok,null)
                            .setCancelable(false)
                            .show();
                }
            }
        });

        // Viewing notes needs no registered process; it passes the "LEAF" tag along with the plot
        // identifiers.
        viewAttachedNoteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent goToNoteIntent = new Intent(RecordLeaf.this, Main_notes_tot.class);
                goToNoteIntent.putExtra("Doure", Doure);
                goToNoteIntent.putExtra("Pice_code", Pice_code);
                goToNoteIntent.putExtra("Tel_numb", Tel_numb);
                goToNoteIntent.putExtra("Note_Yadd","LEAF");
                startActivity(goToNoteIntent);

            }
        });


        // Validates the title, then gathers all fields and starts the upload; the upload runs
        // asynchronously, so this handler returns before any reply arrives.
        saveProcessBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {



                // Both text checks are true only for an empty title, so a title of only spaces
                // such as " " passes and is sent as typed.
                if(IR_Title.getText().toString().matches("") ||  IR_Title.getText().toString().isEmpty() || IR_Title.getText().toString()==null){
                    new AlertDialog.Builder(RecordLeaf.this)
                            .setMessage(R.string.error_empty_title)
                            .setPositiveButton(R.string.ok,null)
                            .setCancelable(false)
                            .show();
                    return;
                }

                // Shown before uploadLeafSample because every reply branch there calls
                // progressDialog.dismiss(); being non-cancelable, it blocks a second tap on save
                // while a request is pending.
                initializeProgress();



                leafMap.put("IR_Title",String.valueOf(IR_Title.getText()));

                // findViewById with the checked id returns that radio button, whose visible label
                // is read a few lines below.
                int selectedId = fieldAreaUnitRadioGroup.getCheckedRadioButtonId();
                // find the radiobutton by returned id
                fieldArea= findViewById(selectedId);

                // Date and time are sent as the raw strings in the edit texts with no padding or
                // range check, so 9:05 entered as shown travels as "9" and "5".
                leafMap.put("Year_e",String.valueOf(Year_e.getText()));
                leafMap.put("Month_e",String.valueOf(Month_e.getText()));
                leafMap.put("Day_e",String.valueOf(Day_e.getText()));
                leafMap.put("Hour_e",String.valueOf(Hour_e.getText()));
                leafMap.put("Minute_e",String.valueOf(Minute_e.getText()));
                leafMap.put("Second_e",String.valueOf(Second_e.getText()));


                leafMap.put("Other_Ir_Tyeps",String.valueOf(Other_Ir_Tyeps.getText()));
                leafMap.put("Other_Ir_Res",String.valueOf(Other_Ir_Res.getText()));
                leafMap.put("Irigate_duration",String.valueOf(Irigate_duration.getText()));
                leafMap.put("Irigate_area",String.valueOf(Irigate_area.getText()));
                leafMap.put("Area_Type",String.valueOf(fieldArea.getText()));

                leafMap.put("Irrigate_details",String.valueOf(Ir_details.getText()));
                leafMap.put("Cost",String.valueOf(Irrigate_Cost.getText()));

                leafMap.put("Water_Koliform",String.valueOf(Water_Koliform.getText()));
                leafMap.put("Water_Nematod",String.valueOf(Water_Nematod.getText()));
                leafMap.put("Water_Al",String.valueOf(Water_Al.getText()));
                leafMap.put("Water_Ar",String.valueOf(Water_Ar.getText()));
                leafMap.put("Water_Br",String.valueOf(Water_Br.getText()));
                leafMap.put("Water_Cad",String.valueOf(Water_Cad.getText()));
                leafMap.put("Water_Co",String.valueOf(Water_Co.getText()));
                leafMap.put("Water_Cl",String.valueOf(Water_Cl.getText()));
                leafMap.put("Water_Ca",String.valueOf(Water_Ca.getText()));
                leafMap.put("Water_K",String.valueOf(Water_K.getText()));
                leafMap.put("Water_Na",String.valueOf(Water_Na.getText()));

                leafMap.put("Water_Cr",String.valueOf(Water_Cr.getText()));
                leafMap.put("Water_Cu",String.valueOf(Water_Cu.getText()));
                leafMap.put("Water_Fe",String.valueOf(Water_Fe.getText()));
                leafMap.put("Water_Lit",String.valueOf(Water_Lit.getText()));
                leafMap.put("Water_Mn",String.valueOf(Water_Mn.getText()));
                leafMap.put("Water_Mlb",String.valueOf(Water_Mlb.getText()));
                leafMap.put("Water_Nik",String.valueOf(Water_Nik.getText()));
                leafMap.put("Water_Pal",String.valueOf(Water_Pal.getText()));
                leafMap.put("Water_Sel",String.valueOf(Water_Sel.getText()));
                leafMap.put("Water_Van",String.valueOf(Water_Van.getText()));
                leafMap.put("Water_Zn",String.valueOf(Water_Zn.getText()));

                leafMap.put("Water_F",String.valueOf(Water_F.getText()));
                leafMap.put("Water_Bor",String.valueOf(Water_Bor.getText()));
                leafMap.put("Water_Omoniac",String.valueOf(Water_Omoniac.getText()));
                leafMap.put("Water_Nit",String.valueOf(Water_Nit.getText()));
                leafMap.put("Water_EC",String.valueOf(Water_EC.getText()));
                leafMap.put("Water_Asidite",String.valueOf(Water_Asidite.getText()));




                // These come straight from the Intent; if an extra was absent, the map holds null
                // and String.valueOf in uploadLeafSample sends the text "null".
                leafMap.put("Doure_kesht_code", Doure);
                leafMap.put("Pice_code", Pice_code);
                leafMap.put("Tel_numb", Tel_numb);
                // Is_edited and Situ are constant flags sent with every save from this screen.
                leafMap.put("Is_edited", "1");

                leafMap.put("Situ", "1");



                uploadLeafSample();


            }
        });

        // Opens the saved-records list for this plot, telling it to read the "Leaf_samples" table
        // under the process name "leaf".
        previousProcessesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent previousIntent = new Intent(  RecordLeaf.this, ViewSavedProcess.class);
                previousIntent.putExtra("FarmeName", FarmeName);
                previousIntent.putExtra("DVC_code", DVC_code);

                previousIntent.putExtra("Table_name", "Leaf_samples");
                previousIntent.putExtra("Pr_name", "leaf");
                previousIntent.putExtra("Doure", Doure);
                previousIntent.putExtra("Pice_code", Pice_code);
                previousIntent.putExtra("Tel_numb", Tel_numb);
                startActivity(previousIntent);
            }
        });
    }

    /**
     * Builds one multipart request from the identity fields plus every leafMap entry, posts it
     * with a 5000 ms timeout, and branches on the exact reply text.
     */
    private void uploadLeafSample() {

        // A fresh code is generated on every call, so each save sends a different Note_Yadd; it
        // becomes processCodeStr only if the server replies "ok".
        String noteYaddStr = "LEAF_"+ GetRandomCode.getRandomString(8);

        AsyncHttpPost post = new AsyncHttpPost("https://203.0.113.10/app/Insert_Leaf_samples.php");
        post.setTimeout(5000);
        MultipartFormDataBody body = new MultipartFormDataBody();
        Set keys = leafMap.keySet();
        // Fixed identity parts come first; the leafMap parts follow in HashMap iteration order,
        // which is unspecified, so their order may differ between saves.
        body.addStringPart("DVC", DVC_code );

        body.addStringPart("Name", Name_use);
        body.addStringPart("Family", Farmily_name_uese);
        body.addStringPart("Farm_name", FarmeName);
        body.addStringPart("Note_Yadd", noteYaddStr);
        body.addStringPart("Table_name", "Leaf_samples");


        for(Object key: keys){
            body.addStringPart(String.valueOf(key), String.valueOf(leafMap.get(key)));}
        post.setBody(body);

        // The library delivers this callback off the main thread, so every branch moves its dialog
        // and toast work onto the UI thread with runOnUiThread.
        AsyncHttpClient.getDefaultInstance().executeString(post, new AsyncHttpClient.StringCallback() {
            @Override
            public void onCompleted(Exception e, AsyncHttpResponse source, final String result) {
                // A connection or timeout failure arrives as a non-null exception; the dialog is
                // dismissed and the method returns without touching the reply.
                if (e != null) {
                    Log.i("rg1", "returned error of server ");
                    RecordLeaf.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            Toast.makeText(RecordLeaf.this, "خطا در برقراری اتصال با سرور !",Toast.LENGTH_LONG).show();

                            e.printStackTrace();
                        }
                    });
                    return;
                }
                // The comparison is exact, so a reply such as "ok\n" or "OK" falls through to the
                // final else branch.
                if (result.equals("ok")) {
                    Log.i("rg1", "returned OK");
                    RecordLeaf.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {


                            progressDialog.dismiss();
                            // Set before the dialog so that even after choosing exit-free paths
                            // the attach-note button now works and carries this code.
                            isProcessRegisterd = true;
                            processCodeStr =  noteYaddStr;
                            // Non-cancelable, so the user must either start a note for this
                            // process or leave the screen.
                            new AlertDialog.Builder(RecordLeaf.this)
                                    .setMessage(R.string.process_created_successfully)
                                    .setPositiveButton(R.string.attach_note, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            Intent intent = new Intent(RecordLeaf.this,note_create.class);
                                            intent.putExtra("ProcessCode",processCodeStr);
                                            intent.putExtra("Doure", Doure);
                                            intent.putExtra("Pice_code", Pice_code);
                                            intent.putExtra("Tel_numb", Tel_numb);
                                            // Launched for a result so that onActivityResult can
                                            // offer another note or a retry when note_create
                                            // returns.
                                            startActivityForResult(intent,LAUNCH_NOTE_CREATE_FOR_PROCESS);
                                        }
                                    })
                                    .setNegativeButton(R.string.exit, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            finish();
                                        }
                                    })
                                    .setCancelable(false)
                                    .show();

                        }
                    });
                }
                else if (result.equals("no")) {
                    // "no" is the server's refusal of the insert; the entered data stays in the
                    // form, so saving again resends it with a new code.
                    Log.i("rg1", "returned No");
                    RecordLeaf.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            Toast.makeText(RecordLeaf.this,"خطا در ثبت فرآیند !",Toast.LENGTH_LONG).show();
                        }
                    });
                }
                else { // "null", or any other reply
                    // Any reply other than "ok" or "no" lands here and is treated as a failed
                    // registration.
                    Log.i("rg1", "returned null ");
                    RecordLeaf.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            Toast.makeText(RecordLeaf.this,"خطایی در  ثبت فرآیند رخ داده است !",Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        });
    }

    /**
     * Only reacts to note_create launched with LAUNCH_NOTE_CREATE_FOR_PROCESS. An activity that
     * finishes without setting a result, such as after back is pressed, returns RESULT_CANCELED
     * and therefore shows the retry dialog; other result codes show nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == LAUNCH_NOTE_CREATE_FOR_PROCESS){
            if(resultCode == Activity.RESULT_OK){
                // After a saved note, offers another note for the same processCodeStr, which loops
                // back here, or closes this screen.
                new AlertDialog.Builder(RecordLeaf.this)
                        .setMessage(R.string.note_saved_successfully)
                        .setPositiveButton(R.string.attach_other_note, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intent = new Intent(RecordLeaf.this,note_create.class);
                                intent.putExtra("ProcessCode",processCodeStr);
                                intent.putExtra("Doure", Doure);
                                intent.putExtra("Pice_code", Pice_code);
                                intent.putExtra("Tel_numb", Tel_numb);
                                startActivityForResult(intent,LAUNCH_NOTE_CREATE_FOR_PROCESS);
                            }
                        })
                        .setNegativeButton(R.string.exit, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                finish();
                            }
                        })
                        .setCancelable(false)
                        .show();

            }
            if(resultCode == Activity.RESULT_CANCELED){
                // The retry launches note_create again with the same process code and request
                // code, so the loop continues until a note saves or the user exits.
                new AlertDialog.Builder(RecordLeaf.this)
                        .setMessage(R.string.error_in_register_note)
                        .setPositiveButton(R.string.try_again, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intent = new Intent(RecordLeaf.this,note_create.class);
                                intent.putExtra("ProcessCode",processCodeStr);
                                intent.putExtra("Doure", Doure);
                                intent.putExtra("Pice_code", Pice_code);
                                intent.putExtra("Tel_numb", Tel_numb);
                                startActivityForResult(intent,LAUNCH_NOTE_CREATE_FOR_PROCESS);
                            }
                        })
                        .setNegativeButton(R.string.exit, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                finish();
                            }
                        })
                        .setCancelable(false)
                        .show();


            }
        }
    }

    /**
     * Posts the user and farm identity and expects a JSON array of irrigation records, flattening
     * each record into Irig_list.
     */
    private void getIrrigationRecords() {
        AsyncHttpPost post = new AsyncHttpPost("https://203.0.113.10/app/Get_Irrig.php");
        Log.i("Hash1", "wen to server");
        post.setTimeout(5000);

        MultipartFormDataBody body = new MultipartFormDataBody();


        body.addStringPart("DVC", DVC_code );
        body.addStringPart("Name", Name_use);
        body.addStringPart("Family", Farmily_name_uese);
        body.addStringPart("Farm_name", FarmeName);

        post.setBody(body);
        Log.i("Hash1", "post.setBody");
        AsyncHttpClient.getDefaultInstance().executeString(post, new AsyncHttpClient.StringCallback() {
            // called when string is complete
            @Override
            public void onCompleted(Exception e, AsyncHttpResponse source, final String result) {

                // After an exception the toast is posted, but execution still continues to the
                // checks on result below.
                if (e != null) {
                    RecordLeaf.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(RecordLeaf.this, "خطا در برقراری اتصال با سرور !", Toast.LENGTH_LONG).show();

                            e.printStackTrace();
                        }
                    });
                }
                Log.i("Hash1", "before Result created");
                Log.i("Hash1", String.valueOf(result));


                // A null reply shows a toast, and an empty reply is skipped without any message;
                // only non-empty text is parsed.
                if( result == null){
                    Toast.makeText(RecordLeaf.this,"ارتباط با سرور مقدور نمی باشد!",Toast.LENGTH_LONG).show();

                } else if (!result.equals("")) {
                    Log.i("Hash1", "Result created");
                    RecordLeaf.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Parsing runs on the UI thread. A missing key makes object.get throw,
                            // which is caught below, so records parsed before the failure, plus
                            // the failing record's earlier values, remain in Irig_list.
                            try {

                                JSONArray jsonArray = new JSONArray(result);
                                Log.i("Hash1", "Try created");
                                for(int i =0 ; i<jsonArray.length();i++)
                                {
                                    Log.i("Hash1", "for created");
                                    JSONObject object = jsonArray.getJSONObject(i);

                                    // The order of these adds defines the index layout of
                                    // Irig_list: ID at offset 0, Year_e at 5, IR_Title at 11,
                                    // Area_Type at 18 and Zirsathi at 33 within each record.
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

                                    // True only on the last loop pass, so an empty array leaves
                                    // Isreached false.
                                    if(i+1 == jsonArray.length()){
                                        Isreached = true;
                                    }

                                }}
                            catch (Exception e) {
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
     * Reads hours (0–23), minutes and seconds from the current time in the default time zone and
     * stores them as unpadded strings, so 09:05:03 becomes "9", "5", "3".
     */
    void UptodateTime()
    {
        Date currentTime = (Calendar.getInstance()).getTime();
        int hours =currentTime.getHours();
        int minutes=currentTime.getMinutes();
        int seconds=currentTime.getSeconds();
        Hour=String.valueOf(hours);
        Minute=String.valueOf(minutes);
        Second=String.valueOf(seconds);

    }


    /**
     * Creates a new dialog on every call and replaces the field, so the dismiss calls in
     * uploadLeafSample always act on the dialog from the most recent save.
     */
    private void initializeProgress() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }



}
