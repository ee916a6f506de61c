/*
 * Activity screen that records one irrigation event for a farm plot and posts it as a multipart
 * form to a remote PHP endpoint. The event covers the date and time, a title, duration and area
 * with their units, cost, details and a set of switches. onCreate reads the user's name from the
 * "User" preferences and the plot identifiers from the launching intent. It prefills the date
 * fields from the intent and the time fields from the device clock, then wires four buttons. The
 * save button checks the title, fills the shared IrRigation map and calls uploadIrrigation, whose
 * callback marks the process as registered and keeps its generated code. That code gates the
 * attach-note button and is passed to note_create, whose result comes back through
 * onActivityResult.
 */
package com.brasario.mainbadram;

import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import androidx.appcompat.widget.SwitchCompat;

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

public class RecordIrrigation extends AppCompatActivity {

    /**
     * Input fields. onCreate prefills the six date and time fields, and the save handler reads all
     * of them when the user saves.
     */
    EditText Year_e, Month_e, Day_e, Hour_e, Minute_e, Second_e, Irrigate_Cost, IR_Title, Other_Ir_Tyeps, Other_Ir_Res,
            Irigate_duration, Irigate_area, Ir_details;

    /**
     * A checked switch sends its own label text under a fixed key. An unchecked switch still sends
     * that key with an empty value, so every upload carries all seventeen switch keys.
     */
    SwitchCompat Sw_kart, Sad, Rood, Baran, qnat, Cheshmeh, Chah_sathi, Chah_amigh, Istagh, Zehkesh, Navri,
            Zirsathi, Shiari, Linear, Mouzei, Barani, Drop;

    /**
     * UptodateTime sets Hour, Minute and Second before any view is bound. The identifiers come
     * from the launching intent and the two name fields come from the "User" preferences.
     */
    String Hour, Minute, Second, DVC_code, FarmeName, Doure, Pice_code,
            Name_use, Farmily_name_uese;
    String Family;
    /**
     * Form values keyed by the parameter names the server receives. The save handler fills the map
     * and uploadIrrigation iterates it. Because it is a field, each later save overwrites the same
     * keys rather than starting from an empty map.
     */
    private Map IrRigation = new HashMap();
    ArrayList<String> Irig_list = new ArrayList<String>();
    /**
     * The save handler looks these up from each group's checked id. Their visible text is sent as
     * Duration_type and Area_Type.
     */
    private RadioButton timeUnit, fieldArea;

    private RadioGroup timeUnitRadioGroup, fieldAreaUnitRadioGroup;
    Button previousProcessesBtn, saveProcessBtn;

    /**
     * initializeProgress creates a new instance on each save, and every branch of the upload
     * callback dismisses it.
     */
    private ProgressDialog progressDialog;

    Button attachNoteBtn, viewAttachedNoteBtn;
    /**
     * The Note_Yadd code of the last upload the server accepted. It stays empty until a reply of
     * "ok" and is passed to note_create as ProcessCode.
     */
    String irrigationCodeStr = "";
    String Tel_numb = "";
    boolean Isreached = false;
    /**
     * Becomes true only on the UI thread after the server replies "ok". The attach-note button
     * checks it before opening note_create.
     */
    boolean isIrrigationRegisterd = false;

    /**
     * Request code that onActivityResult matches so it only reacts to note_create launches started
     * from this screen.
     */
    private static final int LAUNCH_NOTE_CREATE_FOR_IRRIGATION = 145236;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.record__irrigation);
        Isreached = false;

        // Name and family default to empty strings when the preferences lack them. Both are sent
        // with every upload.
        SharedPreferences sp1 = getApplicationContext().getSharedPreferences("User", MODE_PRIVATE);
        Farmily_name_uese = sp1.getString("Family_user", "");
        Name_use = sp1.getString("Username_user", "");

        // The plot and season identifiers are forwarded unchanged to the server and to every
        // activity started here. Year, Month and Day are used only to prefill the date fields.
        Intent intent_DVC_Irg = getIntent();
        DVC_code = intent_DVC_Irg.getStringExtra("DVC_code");
        FarmeName = intent_DVC_Irg.getStringExtra("FarmeName");

        Doure = intent_DVC_Irg.getStringExtra("Doure");
        Pice_code = intent_DVC_Irg.getStringExtra("Pice_code");
        Tel_numb = intent_DVC_Irg.getStringExtra("Tel_numb");
        String Year = intent_DVC_Irg.getStringExtra("Year");
        String Month = intent_DVC_Irg.getStringExtra("Month");
        String Day = intent_DVC_Irg.getStringExtra("Day");


        // Must run before the setText calls below, which copy Hour, Minute and Second into the
        // fields. Without it those strings would still be null at that point.
        UptodateTime();

        Year_e = findViewById(R.id.Year);
        Month_e = findViewById(R.id.Month);
        Day_e = findViewById(R.id.Day);
        Hour_e = findViewById(R.id.Hour);
        Minute_e = findViewById(R.id.Mintue);
        Second_e = findViewById(R.id.Second);


        Irrigate_Cost = findViewById(R.id.Irrigate_Cost);

        // Switches are bound in two groups, here and further down. The save handler reads every
        // one of them by its checked state and label.
        Sw_kart = findViewById(R.id.Sw_carti);
        Navri = findViewById(R.id.SW_navari);
        Shiari = findViewById(R.id.SW_Shiari);
        Mouzei = findViewById(R.id.SW_Mouzei);
        Barani = findViewById(R.id.SW_Raini);
        Linear = findViewById(R.id.SW_Linear);
        Drop = findViewById(R.id.Sw_Drop);

        // The save handler asks these groups for their checked ids, which gives the unit labels
        // sent with duration and area.
        timeUnitRadioGroup = findViewById(R.id.time_unit_radio_group_id);
        fieldAreaUnitRadioGroup = findViewById(R.id.field_area_unit_radio_group_id);


        Sad = findViewById(R.id.SW_sad);
        Rood = findViewById(R.id.SW_rood);
        Baran = findViewById(R.id.Sw_baran);
        qnat = findViewById(R.id.SW_Qanat);
        Cheshmeh = findViewById(R.id.Sw_Cheshmeh);

        Chah_sathi = findViewById(R.id.Sw_chah_sathi);
        Chah_amigh = findViewById(R.id.Sw_chah_amigh_nim);
        Istagh = findViewById(R.id.SW_Poppazh);
        Zehkesh = findViewById(R.id.Sw_Zehkesh);
        Zirsathi = findViewById(R.id.SW_Under_groudn);


        IR_Title = findViewById(R.id.Irrigate_Title);
        Other_Ir_Tyeps = findViewById(R.id.Irrigate_Other_Types);
        Other_Ir_Res = findViewById(R.id.Irrigate_Other_resources);

        Irigate_duration = findViewById(R.id.Irrigate_duration);
        Irigate_area = findViewById(R.id.Irrigate_area);
        Ir_details = findViewById(R.id.Irrigate_details);
        previousProcessesBtn = findViewById(R.id.Show_irig_data);
        saveProcessBtn = findViewById(R.id.Save_irig_data);


        // Date fields take the intent values as given. Time fields take the clock values without
        // zero padding, so 9:05:07 shows as "9", "5" and "7".
        Year_e.setText(Year);
        Month_e.setText(Month);
        Day_e.setText(Day);
        Hour_e.setText(Hour);
        Minute_e.setText(Minute);
        Second_e.setText(Second);

        attachNoteBtn = findViewById(R.id.attach_note_btn);
        viewAttachedNoteBtn = findViewById(R.id.view_attached_notes_btn);

        attachNoteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // note create Activity :
                if (isIrrigationRegisterd) {
                    // This branch runs only after a successful upload, so irrigationCodeStr holds
                    // a code the server accepted. The activity starts without a request code, so
                    // onActivityResult is not called when this note screen closes.
                    Intent i = new Intent(RecordIrrigation.this, note_create.class);
                    i.putExtra("ProcessCode", irrigationCodeStr);
                    i.putExtra("Doure", Doure);
                    i.putExtra("Pice_code", Pice_code);
                    i.putExtra("Tel_numb", Tel_numb);
                    startActivity(i);
                } else {
                    // Before any accepted upload there is no process code to attach to. The user
                    // only gets a non-cancelable dialog.
                    new AlertDialog.Builder(RecordIrrigation.this).setMessage(R.string.must_register_process_before_record_notes)
                            .setPositiveButton(R.string.ok, null)
                            .setCancelable(false).show();
                }


            }
        });
        viewAttachedNoteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the notes list with the fixed "IRG" tag and the plot identifiers, not with
                // a specific process code, so it works before or after saving.
                Intent goToNoteIntent = new Intent(RecordIrrigation.this, Main_notes_tot.class);
                goToNoteIntent.putExtra("Doure", Doure);
                goToNoteIntent.putExtra("Pice_code", Pice_code);
                goToNoteIntent.putExtra("Tel_numb", Tel_numb);
                goToNoteIntent.putExtra("Note_Yadd", "IRG");
                startActivity(goToNoteIntent);
            }
        });

        saveProcessBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The title is the only required field. An empty title shows a dialog, and nothing
                // is shown as progress or sent.
                if (IR_Title.getText().toString().matches("") || IR_Title.getText().toString().isEmpty() || IR_Title.getText().toString() == null) {
                    new AlertDialog.Builder(RecordIrrigation.this).setMessage(R.string.error_empty_title)
                            .setPositiveButton(R.string.ok, null)
                            .setCancelable(false).show();

                } else {
                    // The progress dialog appears before the map is built and stays until the
                    // upload callback dismisses it. Because it is not cancelable, the user cannot
                    // press save again while a request is pending.
                    initializeProgress();

                    // get selected radio button from radioGroup
                    int timeUnitSelectedID = timeUnitRadioGroup.getCheckedRadioButtonId();
                    // getCheckedRadioButtonId returns a view id, and findViewById below turns it
                    // into the button whose text is sent.
                    int fieldAreaUnitSelectedId = fieldAreaUnitRadioGroup.getCheckedRadioButtonId();

                    // find the radio button by returned id

                    timeUnit = findViewById(timeUnitSelectedID);
                    fieldArea = findViewById(fieldAreaUnitSelectedId);

                    // Values are sent as the user typed them, with no numeric parsing or range
                    // checks. String.valueOf turns each Editable into its current text.
                    IrRigation.put("Year_e", String.valueOf(Year_e.getText()));
                    IrRigation.put("Month_e", String.valueOf(Month_e.getText()));
                    IrRigation.put("Day_e", String.valueOf(Day_e.getText()));
                    IrRigation.put("Hour_e", String.valueOf(Hour_e.getText()));
                    IrRigation.put("Minute_e", String.valueOf(Minute_e.getText()));
                    IrRigation.put("Second_e", String.valueOf(Second_e.getText()));

                    IrRigation.put("IR_Title", String.valueOf(IR_Title.getText()));
                    IrRigation.put("Other_Ir_Tyeps", String.valueOf(Other_Ir_Tyeps.getText()));
                    IrRigation.put("Other_Ir_Res", String.valueOf(Other_Ir_Res.getText()));

                    IrRigation.put("Irigate_duration", String.valueOf(Irigate_duration.getText()));
                    IrRigation.put("Irigate_area", String.valueOf(Irigate_area.getText()));
                    IrRigation.put("Irrigate_details", String.valueOf(Ir_details.getText()));
                    IrRigation.put("Duration_type", String.valueOf(timeUnit.getText()));
                    IrRigation.put("Area_Type", String.valueOf(fieldArea.getText()));
                    IrRigation.put("Cost", String.valueOf(Irrigate_Cost.getText()));


                    // Each switch follows the same pattern. Its label goes in when checked and an
                    // empty string when not, so a key left over from an earlier save is always
                    // overwritten.
                    if (Sad.isChecked()) {
                        IrRigation.put("Sad", String.valueOf(Sad.getText()));
                    } else {
                        IrRigation.put("Sad", "");
                    }
                    if (Rood.isChecked()) {
                        IrRigation.put("Rood", String.valueOf(Rood.getText()));
                    } else {
                        IrRigation.put("Rood", "");
                    }
                    if (Baran.isChecked()) {
                        IrRigation.put("Baran", String.valueOf(Baran.getText()));
                    } else {
                        IrRigation.put("Baran", "");
                    }
                    if (qnat.isChecked()) {
                        IrRigation.put("qnat", String.valueOf(qnat.getText()));
                    } else {
                        IrRigation.put("qnat", "");
                    }
                    if (Cheshmeh.isChecked()) {
                        IrRigation.put("Cheshmeh", String.valueOf(Cheshmeh.getText()));
                    } else {
                        IrRigation.put("Cheshmeh", "");
                    }
                    if (Chah_sathi.isChecked()) {
                        IrRigation.put("Chah_sathi", String.valueOf(Chah_sathi.getText()));
                    } else {
                        IrRigation.put("Chah_sathi", "");
                    }
                    if (Chah_amigh.isChecked()) {
                        IrRigation.put("Chah_amigh", String.valueOf(Chah_amigh.getText()));
                    } else {
                        IrRigation.put("Chah_amigh", "");
                    }
                    if (Istagh.isChecked()) {
                        IrRigation.put("Istagh", String.valueOf(Istagh.getText()));
                    } else {
                        IrRigation.put("Istagh", "");
                    }
                    if (Zehkesh.isChecked()) {
                        IrRigation.put("Zehkesh", String.valueOf(Zehkesh.getText()));
                    } else {
                        IrRigation.put("Zehkesh", "");
                    }
                    if (Sw_kart.isChecked()) {
                        IrRigation.put("Sw_kart", String.valueOf(Sw_kart.getText()));
                    } else {
                        IrRigation.put("Sw_kart", "");
                    }
                    if (Navri.isChecked()) {
                        IrRigation.put("Navri", String.valueOf(Navri.getText()));
                    } else {
                        IrRigation.put("Navri", "");
                    }
                    if (Shiari.isChecked()) {
                        IrRigation.put("Shiari", String.valueOf(Shiari.getText()));
                    } else {
                        IrRigation.put("Shiari", "");
                    }
                    if (Mouzei.isChecked()) {
                        IrRigation.put("Mouzei", String.valueOf(Mouzei.getText()));
                    } else {
                        IrRigation.put("Mouzei", "");
                    }
                    if (Barani.isChecked()) {
                        IrRigation.put("Barani", String.valueOf(Barani.getText()));
                    } else {
                        IrRigation.put("Barani", "");
                    }
                    if (Linear.isChecked()) {
                        // The keys Linear_Irig and Drop_Irg differ from their field names. The
                        // server receives these keys, so renaming them changes the request.
                        IrRigation.put("Linear_Irig", String.valueOf(Linear.getText()));
                    } else {
                        IrRigation.put("Linear_Irig", "");
                    }
                    if (Drop.isChecked()) {
                        IrRigation.put("Drop_Irg", String.valueOf(Drop.getText()));
                    } else {
                        IrRigation.put("Drop_Irg", "");
                    }
                    if (Zirsathi.isChecked()) {
                        IrRigation.put("Zirsathi", String.valueOf(Zirsathi.getText()));
                    } else {
                        IrRigation.put("Zirsathi", "");
                    }
                    // Doure goes out under the key Doure_kesht_code. Is_edited and Situ are always
                    // "1" from this screen.
                    IrRigation.put("Doure_kesht_code", Doure);
                    IrRigation.put("Pice_code", Pice_code);
                    IrRigation.put("Tel_numb", Tel_numb);
                    IrRigation.put("Is_edited", "1");
                    IrRigation.put("Situ", "1");
                    // Returns immediately. The outcome arrives later in the callback that
                    // uploadIrrigation registers.
                    uploadIrrigation();

                }

            }

        });
        previousProcessesBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Opens the list of saved processes and tells it to read the "Irrigation" table
                // under the name "irrig", along with the farm and plot identifiers.
                Intent previousIntent = new Intent(RecordIrrigation.this, ViewSavedProcess.class);
                previousIntent.putExtra("FarmeName", FarmeName);
                previousIntent.putExtra("DVC_code", DVC_code);

                previousIntent.putExtra("Table_name", "Irrigation");
                previousIntent.putExtra("Pr_name", "irrig");
                previousIntent.putExtra("Doure", Doure);
                previousIntent.putExtra("Pice_code", Pice_code);
                previousIntent.putExtra("Tel_numb", Tel_numb);
                startActivity(previousIntent);

            }
        });


    }

    /**
     * Builds a multipart body from the identity fields plus every IrRigation entry and posts it
     * asynchronously. Each call generates a new Note_Yadd code prefixed "IRG_", so a retry after a
     * failure sends a different code. Only the code from an "ok" reply is kept in
     * irrigationCodeStr.
     */
    private void uploadIrrigation() {
        // define new code :
        String noteYaddIRG = "IRG_" + GetRandomCode.getRandomString(8);
        AsyncHttpPost post;
        post = new AsyncHttpPost("https://203.0.113.10/api/Insert_Irig.php");
        // The timeout is in milliseconds, so 5 * 1000 gives 5000 ms before the callback receives
        // an exception.
        post.setTimeout(5 * 1000);
        MultipartFormDataBody body = new MultipartFormDataBody();
        // HashMap key order is unspecified, so the order of the parts can vary between saves. Each
        // key still appears exactly once.
        Set keys = IrRigation.keySet();
        body.addStringPart("DVC", DVC_code);
        body.addStringPart("Name", Name_use);
        body.addStringPart("Family", Farmily_name_uese);

        body.addStringPart("Farm_name", FarmeName);

        body.addStringPart("Table_name", "Irrigation");
        body.addStringPart("Note_Yadd", noteYaddIRG);

        for (Object key : keys) {
            // String.valueOf on the map value turns a null, such as an intent extra that was never
            // supplied, into the text "null".
            body.addStringPart(String.valueOf(key), String.valueOf(IrRigation.get(key)));

        }
        //now deliver
        post.setBody(body);
        // Nothing has been sent at this point. The request starts with executeString below.
        Log.i("rg1", "sent body");
        // handle server response

        AsyncHttpClient.getDefaultInstance().executeString(post, new AsyncHttpClient.StringCallback() {
            @Override
            public void onCompleted(Exception e, AsyncHttpResponse response, String result) {
                // The callback runs off the UI thread, so every branch hops to it with
                // runOnUiThread before touching the dialog or showing a toast. A non-null
                // exception means a connection failure or timeout, and the result is not read in
                // that case.
                if (e != null) {
                    Log.i("rg1", "returned error of server ");
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            Toast.makeText(RecordIrrigation.this, "خطا در برقراری اتصال با سرور !", Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    });
                    // Returning here keeps the result, which carries no reply on error, from
                    // reaching the comparisons below.
                    return;

                }
                // The reply body is compared exactly. "ok" registers the process, "no" is a
                // failure reported by the server, and any other text, including "ok" with
                // surrounding whitespace, falls to the generic error branch.
                if (result.equals("ok")) {

                    Log.i("rg1", "returned OK");
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            // The flag and the code are set together on the UI thread, so the
                            // attach button never sees the flag true without a code.
                            isIrrigationRegisterd = true;
                            irrigationCodeStr = noteYaddIRG;

                            // Non-cancelable dialog with two choices. Attaching a note starts
                            // note_create with the request code so its result returns to
                            // onActivityResult, and exit closes this screen.
                            new AlertDialog.Builder(RecordIrrigation.this).setMessage(R.string.process_created_successfully)
                                    .setPositiveButton(R.string.attach_note, new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // open note_create activity
                                            Intent i = new Intent(RecordIrrigation.this, note_create.class);
                                            i.putExtra("ProcessCode", irrigationCodeStr);
                                            i.putExtra("Doure", Doure);
                                            i.putExtra("Pice_code", Pice_code);
                                            i.putExtra("Tel_numb", Tel_numb);
                                            // This uses the code saved just above, so the note is
                                            // linked to the process the server has just accepted.
                                            startActivityForResult(i, LAUNCH_NOTE_CREATE_FOR_IRRIGATION);
                                        }
                                    })
                                    .setNegativeButton(R.string.exit, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            //finish
                                            finish();
                                        }
                                    })
                                    .setCancelable(false).show();
                        }
                    });


                } else if (result.equals("no")) {
                    Log.i("rg1", "returned No");
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // The form values stay in the fields and in IrRigation, so the user
                            // can correct them and press save again. That repeats the whole upload
                            // with a new code.
                            progressDialog.dismiss();
                            Toast.makeText(RecordIrrigation.this, "خطا در ثبت فرآیند !", Toast.LENGTH_LONG).show();

                        }
                    });

                } else { // "null", or any other reply
                    Log.i("rg1", "returned null ");
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // Any reply other than "ok" or "no" ends up here, after the progress
                            // dialog is dismissed, and the user sees a general error toast.
                            progressDialog.dismiss();
                            Toast.makeText(RecordIrrigation.this, "خطایی در  ثبت فرآیند رخ داده است !", Toast.LENGTH_LONG).show();
                        }
                    });

                }


            }

        });


    }

    // this method will be called after note_create Activity
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored here. Results from launches started without a request
        // code never reach this method.
        super.onActivityResult(requestCode, resultCode, data);
        // check if requestCode from calling this activity equals to our constant :
        if (requestCode == LAUNCH_NOTE_CREATE_FOR_IRRIGATION) {

            // check if note was registered successfully. is resultCode equals to return value from note_create activity
            if (resultCode == RESULT_OK) {
                // Repeated notes reuse the same process code and launch with the same request
                // code. The cycle continues until the user chooses exit, which finishes this
                // screen.
                new AlertDialog.Builder(RecordIrrigation.this).setMessage(R.string.note_saved_successfully)
                        .setPositiveButton(R.string.attach_other_note, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // open note_create activity
                                Intent i = new Intent(RecordIrrigation.this, note_create.class);
                                // irrigationCodeStr does not change between notes, so every note
                                // in the loop points to the same irrigation record.
                                i.putExtra("ProcessCode", irrigationCodeStr);
                                i.putExtra("Doure", Doure);
                                i.putExtra("Pice_code", Pice_code);
                                i.putExtra("Tel_numb", Tel_numb);
                                startActivityForResult(i, LAUNCH_NOTE_CREATE_FOR_IRRIGATION);
                            }
                        })
                        .setNegativeButton(R.string.exit, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //finish Irrigation Activity
                                finish();
                            }
                        })
                        .setCancelable(false).show();
            }

            // check if note_create returned 0
            if (resultCode == RESULT_CANCELED) {
                // RESULT_CANCELED also arrives when the user leaves note_create with back without
                // it setting a result, so this retry dialog shows in that case too. Any other
                // result code shows no dialog.
                new AlertDialog.Builder(RecordIrrigation.this).setMessage(R.string.error_in_register_note)
                        .setPositiveButton(R.string.try_again, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // open again note_create activity
                                Intent i = new Intent(RecordIrrigation.this, note_create.class);
                                // The retry relaunches note_create with the same code and
                                // identifiers, so a later success lands in the RESULT_OK branch
                                // above.
                                i.putExtra("ProcessCode", irrigationCodeStr);
                                i.putExtra("Doure", Doure);
                                i.putExtra("Pice_code", Pice_code);
                                i.putExtra("Tel_numb", Tel_numb);
                                startActivityForResult(i, LAUNCH_NOTE_CREATE_FOR_IRRIGATION);
                            }
                        })
                        .setNegativeButton(R.string.exit, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //finish Irrigation Activity
                                finish();
                            }
                        })
                        .setCancelable(false).show();

            }
        }
    }

    /**
     * Takes hour, minute and second from the current Calendar time through Date's getters, which
     * use the default time zone. The hour runs from 0 to 23, and the three values are stored as
     * unpadded decimal strings for onCreate to copy.
     */
    void UptodateTime() {
        Calendar mcurrentTime = Calendar.getInstance();
        Date currentTime = mcurrentTime.getTime();

        int hour = currentTime.getHours();
        int minutes = currentTime.getMinutes();
        int second = currentTime.getSeconds();
        Hour = String.valueOf(hour);
        Minute = String.valueOf(minutes);
        Second = String.valueOf(second);

    }

    /**
     * Each call creates a new dialog and replaces the old reference. Setting it non-cancelable
     * stops back presses from hiding it while the upload is pending.
     */
    private void initializeProgress() {
        progressDialog = new ProgressDialog(RecordIrrigation.this);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
