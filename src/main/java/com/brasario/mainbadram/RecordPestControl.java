/*
 * Records one pest-control operation for a farm plot: the activity fills a form, posts it as
 * multipart form data to a server script, and on success lets the user attach notes to the new
 * process. onCreate first stamps the current clock time, then initialize reads identifiers from
 * the launching Intent and the "User" preferences and binds every view. The save button runs
 * savePestControl, which checks the title, copies every field, switch and unit into
 * pestControlMap, and hands off to uploadPestControl. The server reply sets isProcessRegisterd and
 * processCodeStr, and those two fields decide whether notes can be attached and which code they
 * carry.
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

import org.json.JSONArray;
import org.json.JSONObject;

public class RecordPestControl extends AppCompatActivity {
    /**
     * DVC_code and FarmeName come from the launching Intent, and Name_use and Farmily_name_uese
     * come from shared preferences; uploadPestControl sends all four as fixed parts of every
     * request.
     */
    private String DVC_code, FarmeName, Family, Farmily_name_uese, Name_use;
    /**
     * Raw map from form key to string value that savePestControl rebuilds on each save; each key
     * becomes a multipart field name. Every save writes the same set of keys, so no stale entry
     * from an earlier save survives.
     */
    private final Map pestControlMap = new HashMap<>();
    private final ArrayList<String> Irig_list = new ArrayList<>();
    private boolean IsReached = false;

    private Button previousProcessesBtn, saveProcessBtn, viewAttachedNotesBtn, attachNoteBtn;
    private SwitchCompat fungicideSwitch, insecticideSwitch, ratKillerSwitch, nematicideSwitch, physicalControlSwitch,
            acaricideSwitch, biologicalControlSwitch, combinedControlSwitch, useTrapsSwitch;
    /**
     * Form inputs that savePestControl reads as plain text; none of them is parsed or
     * range-checked on the device, so whatever is typed is sent as is.
     */
    private EditText etPestTitleActivity, etYear, etMonth, etDay, etHour, etMinute, etSecond, etPoisonName, etPestOrDiseaseName,
            etPestBiology, etAmountOfPoison, etWarehouseStock, etControlArea, etOperationCost, etOtherRequiredInformation;
    /**
     * Filled by UptodateTime from the device clock as unpadded numbers, then copied into the hour,
     * minute and second fields by initialize.
     */
    private String Hour, Minute, Second;
    private ProgressDialog progressDialog;
    /**
     * Doure, Pice_code and Tel_numb come from the Intent and are passed to every screen this
     * activity opens. processCodeStr stays empty until the server accepts a save.
     */
    private String Doure, Pice_code, Tel_numb = "", processCodeStr = "";
    /**
     * Unit labels sent next to the poison amount, warehouse stock and control area. They start as
     * defaults and change only when a radio button in the matching group is checked.
     */
    private String amountOfPoisonUnitString, warehouseStockUnitString, controlAreaUnitString;

    /**
     * Becomes true only in the "ok" branch of uploadPestControl; attachNoteBtn checks it before
     * opening the note screen.
     */
    private boolean isProcessRegisterd = false;
    /**
     * Request code for the note screen, so that onActivityResult can tell that screen's results
     * apart from any others.
     */
    private static final int LAUNCH_NOTE_CREATE_FOR_PROCESS = 145236;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.afat_record);
        // Has to run before initialize, because initialize copies Hour, Minute and Second into the
        // form; in the other order those fields would be filled with null.
        UptodateTime();
        initialize();

        attachNoteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A note needs the process code that the server accepted, so until a save succeeds
                // the user sees a blocking dialog and no note screen opens.
                if (isProcessRegisterd) {
                    Intent i = new Intent(RecordPestControl.this, note_create.class);
                    i.putExtra("ProcessCode", processCodeStr);
                    i.putExtra("Doure", Doure);
                    i.putExtra("Pice_code", Pice_code);
                    i.putExtra("Tel_numb", Tel_numb);
                    // Opened with startActivity, not startActivityForResult, so notes added this
                    // way never reach onActivityResult and the "add another note" loop does not
                    // follow.
                    startActivity(i);
                } else {
                    new AlertDialog.Builder(RecordPestControl.this)
                            .setMessage(R.string.must_register_process_before_record_notes)
                            .setPositiveButton(R.string.ok, null)
                            .setCancelable(false)
                            .show();
                }
            }
        });
        viewAttachedNotesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent goToNoteIntent = new Intent(RecordPestControl.this, Main_notes_tot.class);
                goToNoteIntent.putExtra("Doure", Doure);
                goToNoteIntent.putExtra("Pice_code", Pice_code);
                goToNoteIntent.putExtra("Tel_numb", Tel_numb);
                // Passes the fixed tag "PEST" to the notes list, unlike the per-process code that
                // uploadPestControl generates for each saved record.
                goToNoteIntent.putExtra("Note_Yadd", "PEST");
                startActivity(goToNoteIntent);
            }
        });
        saveProcessBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                savePestControl();
            }
        });
        previousProcessesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the list of saved records; Table_name "Afat" matches the table name that
                // uploadPestControl sends.
                Intent previousIntent = new Intent(RecordPestControl.this, ViewSavedProcess.class);
                previousIntent.putExtra("FarmeName", FarmeName);
                previousIntent.putExtra("DVC_code", DVC_code);
                previousIntent.putExtra("Table_name", "Afat");
                previousIntent.putExtra("Pr_name", "afat");
                previousIntent.putExtra("Doure", Doure);
                previousIntent.putExtra("Pice_code", Pice_code);
                previousIntent.putExtra("Tel_numb", Tel_numb);
                startActivity(previousIntent);
            }
        });
    }

    private void initialize() {
        // Name and family default to empty strings when the user was never stored, so the upload
        // still sends those parts, just with empty values.
        SharedPreferences sp2 = getApplicationContext().getSharedPreferences("User", Context.MODE_PRIVATE);
        Farmily_name_uese = sp2.getString("Family_user", "");
        Name_use = sp2.getString("Username_user", "");
        Intent intent_DVC = getIntent();
        // getStringExtra gives null for any extra the caller left out. That includes Tel_numb,
        // which then replaces its "" initial value with null.
        DVC_code = intent_DVC.getStringExtra("DVC_code");
        FarmeName = intent_DVC.getStringExtra("FarmeName");
        Doure = intent_DVC.getStringExtra("Doure");
        Pice_code = intent_DVC.getStringExtra("Pice_code");
        Tel_numb = intent_DVC.getStringExtra("Tel_numb");
        // The date comes from the caller while the time comes from the device clock, so the form
        // opens with the chosen day at the current hour.
        String Year = intent_DVC.getStringExtra("Year");
        String Month = intent_DVC.getStringExtra("Month");
        String Day = intent_DVC.getStringExtra("Day");
        // Defaults used when the user never touches a radio group: the poison and stock units
        // start as the per-thousand label and the area unit as hectare.
        amountOfPoisonUnitString = getString(R.string.one_in_a_thousand);
        warehouseStockUnitString = getString(R.string.one_in_a_thousand);
        controlAreaUnitString = getString(R.string.hectare);

        fungicideSwitch = findViewById(R.id.sw_fungicide);
        insecticideSwitch = findViewById(R.id.sw_insecticide);
        ratKillerSwitch = findViewById(R.id.sw_rat_killer);
        nematicideSwitch = findViewById(R.id.sw_nematicide);
        physicalControlSwitch = findViewById(R.id.sw_physical_control);
        acaricideSwitch = findViewById(R.id.sw_acaricide);
        biologicalControlSwitch = findViewById(R.id.sw_biological_control);
        combinedControlSwitch = findViewById(R.id.sw_combined_control);
        useTrapsSwitch = findViewById(R.id.sw_use_traps);

        etPestTitleActivity = findViewById(R.id.et_pest_title_activity);
        etYear = findViewById(R.id.et_year);
        etMonth = findViewById(R.id.et_month);
        etDay = findViewById(R.id.et_day);
        etHour = findViewById(R.id.et_hour);
        etMinute = findViewById(R.id.et_minute);
        etSecond = findViewById(R.id.et_second);
        etPoisonName = findViewById(R.id.et_poison_name);
        etPestOrDiseaseName = findViewById(R.id.et_pest_or_disease_name);
        etPestBiology = findViewById(R.id.et_pest_biology);
        etAmountOfPoison = findViewById(R.id.et_amount_of_poison);
        etWarehouseStock = findViewById(R.id.et_warehouse_stock);
        etControlArea = findViewById(R.id.et_control_area);
        etOperationCost = findViewById(R.id.et_operation_cost);
        etOtherRequiredInformation = findViewById(R.id.et_other_required_information);

        etYear.setText(Year);
        etMonth.setText(Month);
        etDay.setText(Day);
        etHour.setText(Hour);
        etMinute.setText(Minute);
        etSecond.setText(Second);

        previousProcessesBtn = findViewById(R.id.previous_processes_btn);
        saveProcessBtn = findViewById(R.id.save_process_btn);
        viewAttachedNotesBtn = findViewById(R.id.view_attached_notes_btn);
        attachNoteBtn = findViewById(R.id.attach_note_btn);

        RadioGroup amountOfPoisonRg = findViewById(R.id.rg_amount_of_poison);
        RadioGroup warehouseStockRg = findViewById(R.id.rg_warehouse_stock);
        RadioGroup controlAreaRg = findViewById(R.id.rg_control_area);

        // Each listener maps the checked button id to a localized unit label; an id it does not
        // list leaves the current label unchanged.
        amountOfPoisonRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.rb_amount_of_poison_gram)
                    amountOfPoisonUnitString = getString(R.string.gram);
                else if (i == R.id.rb_amount_of_poison_kg)
                    amountOfPoisonUnitString = getString(R.string.kg);
                else if (i == R.id.rb_amount_of_poison_one_in_a_thousand)
                    amountOfPoisonUnitString = getString(R.string.one_in_a_thousand);
                else if (i == R.id.rb_amount_of_poison_liter)
                    amountOfPoisonUnitString = getString(R.string.liter);
            }
        });
        warehouseStockRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.rb_warehouse_stock_gram)
                    warehouseStockUnitString = getString(R.string.gram);
                else if (i == R.id.rb_warehouse_stock_kg)
                    warehouseStockUnitString = getString(R.string.kg);
                else if (i == R.id.rb_warehouse_stock_one_in_a_thousand)
                    warehouseStockUnitString = getString(R.string.one_in_a_thousand);
                else if (i == R.id.rb_warehouse_stock_liter)
                    warehouseStockUnitString = getString(R.string.liter);
            }
        });
        controlAreaRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.rb_control_area_m2)
                    controlAreaUnitString = getString(R.string.m_2);
                else if (i == R.id.rb_control_area_hectare)
                    controlAreaUnitString = getString(R.string.hectare);
            }
        });
    }

    private void savePestControl() {
        // When the title is blank, only a dialog is shown: no progress dialog opens, the map is
        // not changed and nothing is sent.
        if (etPestTitleActivity.getText().toString().matches("") || etPestTitleActivity.getText().toString().isEmpty()
                || etPestTitleActivity.getText().toString() == null) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.error_empty_title)
                    .setPositiveButton(R.string.ok, null)
                    .setCancelable(false)
                    .show();
        } else {
            // The progress dialog cannot be cancelled, so it blocks the screen until one of the
            // upload callbacks dismisses it; each save creates a new one.
            initializeProgress();
            // String.valueOf turns each field's Editable into a plain string; an empty field is
            // sent as an empty string, not left out.
            pestControlMap.put("IR_Title", String.valueOf(etPestTitleActivity.getText()));
            pestControlMap.put("Year_e", String.valueOf(etYear.getText()));
            pestControlMap.put("Month_e", String.valueOf(etMonth.getText()));
            pestControlMap.put("Day_e", String.valueOf(etDay.getText()));
            pestControlMap.put("Hour_e", String.valueOf(etHour.getText()));
            pestControlMap.put("Minute_e", String.valueOf(etMinute.getText()));
            pestControlMap.put("Second_e", String.valueOf(etSecond.getText()));
            pestControlMap.put("Poison_Name", String.valueOf(etPoisonName.getText()));
            pestControlMap.put("Pest_Name", String.valueOf(etPestOrDiseaseName.getText()));
            pestControlMap.put("Pest_Biology", String.valueOf(etPestBiology.getText()));
            pestControlMap.put("Amount_Poison", String.valueOf(etAmountOfPoison.getText()));
            pestControlMap.put("Warehouse_Stock", String.valueOf(etWarehouseStock.getText()));
            pestControlMap.put("Control_Area", String.valueOf(etControlArea.getText()));
            pestControlMap.put("Operation_Cost", String.valueOf(etOperationCost.getText()));
            pestControlMap.put("Other_Information", String.valueOf(etOtherRequiredInformation.getText()));

            // A checked switch sends its own visible label text, while an unchecked one sends an
            // empty string, so the server gets all nine keys on every save.
            if (fungicideSwitch.isChecked())
                pestControlMap.put("fungicideSwitch", String.valueOf(fungicideSwitch.getText()));
            else
                pestControlMap.put("fungicideSwitch", "");

            if (insecticideSwitch.isChecked())
                pestControlMap.put("insecticideSwitch", String.valueOf(insecticideSwitch.getText()));
            else
                pestControlMap.put("insecticideSwitch", "");

            if (ratKillerSwitch.isChecked())
                pestControlMap.put("ratKillerSwitch", String.valueOf(ratKillerSwitch.getText()));
            else
                pestControlMap.put("ratKillerSwitch", "");

            if (nematicideSwitch.isChecked())
                pestControlMap.put("nematicideSwitch", String.valueOf(nematicideSwitch.getText()));
            else
                pestControlMap.put("nematicideSwitch", "");

            if (physicalControlSwitch.isChecked())
                pestControlMap.put("physicalControlSwitch", String.valueOf(physicalControlSwitch.getText()));
            else
                pestControlMap.put("physicalControlSwitch", "");

            if (acaricideSwitch.isChecked())
                pestControlMap.put("acaricideSwitch", String.valueOf(acaricideSwitch.getText()));
            else
                pestControlMap.put("acaricideSwitch", "");

            if (biologicalControlSwitch.isChecked())
                pestControlMap.put("biologicalControlSwitch", String.valueOf(biologicalControlSwitch.getText()));
            else
                pestControlMap.put("biologicalControlSwitch", "");

            if (combinedControlSwitch.isChecked())
                pestControlMap.put("combinedControlSwitch", String.valueOf(combinedControlSwitch.getText()));
            else
                pestControlMap.put("combinedControlSwitch", "");

            if (useTrapsSwitch.isChecked())
                pestControlMap.put("useTrapsSwitch", String.valueOf(useTrapsSwitch.getText()));
            else
                pestControlMap.put("useTrapsSwitch", "");

            // The selected unit label is sent as text beside the raw number; no conversion between
            // grams, kilograms, litres or areas is done here.
            pestControlMap.put("amount_of_poison_unit", amountOfPoisonUnitString);
            pestControlMap.put("warehouse_stock_unit", warehouseStockUnitString);
            pestControlMap.put("control_area_unit", controlAreaUnitString);

            pestControlMap.put("Doure_kesht_code", Doure);
            pestControlMap.put("Pice_code", Pice_code);
            pestControlMap.put("Tel_numb", Tel_numb);
            // Is_edited and Situ are always sent as the fixed value "1".
            pestControlMap.put("Is_edited", "1");
            pestControlMap.put("Situ", "1");

            // The request is sent asynchronously: savePestControl returns at once, and the result
            // arrives later through the callback in uploadPestControl.
            uploadPestControl();
        }
    }

    private void uploadPestControl() {
        // A new code is made for each upload, prefixed "PEST_". It is sent as Note_Yadd and, after
        // a successful save, becomes the ProcessCode that ties notes to this record.
        final String noteYaddStr = "PEST_" + GetRandomCode.getRandomString(8);
        AsyncHttpPost post = new AsyncHttpPost("https://203.0.113.10/app/Insert_Pest.php");
        // The request fails after 5000 ms without a response, and the failure goes to the error
        // branch of the callback.
        post.setTimeout(5000);
        MultipartFormDataBody body = new MultipartFormDataBody();
        Set keys = pestControlMap.keySet();
        // Fixed parts go first, followed by one string part for each map entry; HashMap iteration
        // order is not defined, so the map fields can arrive in any order.
        body.addStringPart("DVC", DVC_code);
        body.addStringPart("Name", Name_use);
        body.addStringPart("Family", Farmily_name_uese);
        body.addStringPart("Farm_name", FarmeName);
        body.addStringPart("Table_name", "Afat");
        body.addStringPart("Note_Yadd", noteYaddStr);
        for (Object key : keys) {
            body.addStringPart(String.valueOf(key), String.valueOf(pestControlMap.get(key)));
        }
        post.setBody(body);
        Log.i("rg1", "sent body");
        // The callback runs off the main thread, so every dialog, toast and field change below is
        // posted through runOnUiThread.
        AsyncHttpClient.getDefaultInstance().executeString(post, new AsyncHttpClient.StringCallback() {
            @Override
            public void onCompleted(Exception e, AsyncHttpResponse source, final String result) {
                // On a transport failure the progress dialog is dismissed and a long toast is
                // shown; the return keeps the reply checks below from running on a failed request.
                if (e != null) {
                    Log.i("rg1", "returned error of server ");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            Toast.makeText(RecordPestControl.this, "خطا در برقراری اتصال با سرور !", Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    });
                    return;
                }

                // Only the exact reply "ok" counts as success; any whitespace or extra text around
                // it falls through to the generic error branch.
                if (result.equals("ok")) {
                    Log.i("rg1", "returned OK");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            // Both fields are set on the UI thread before the dialog appears, so
                            // the attach button and the dialog's own button see the new code.
                            // Saving again replaces the code with a freshly generated one.
                            isProcessRegisterd = true;
                            processCodeStr = noteYaddStr;
                            new AlertDialog.Builder(RecordPestControl.this)
                                    .setMessage(R.string.process_created_successfully)
                                    .setPositiveButton(R.string.attach_note, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent i = new Intent(RecordPestControl.this, note_create.class);
                                            i.putExtra("ProcessCode", processCodeStr);
                                            i.putExtra("Doure", Doure);
                                            i.putExtra("Pice_code", Pice_code);
                                            i.putExtra("Tel_numb", Tel_numb);
                                            // Opened for a result, so when the note screen closes,
                                            // onActivityResult offers to add another note or to
                                            // exit.
                                            startActivityForResult(i, LAUNCH_NOTE_CREATE_FOR_PROCESS);
                                        }
                                    })
                                    .setNegativeButton(R.string.exit, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The success dialog cannot be dismissed without a
                                            // choice; picking exit closes this activity without
                                            // attaching a note.
                                            finish();
                                        }
                                    })
                                    .setCancelable(false)
                                    .show();
                        }
                    });
                } else if (result.equals("no")) {
                    // An explicit "no" reply gets its own toast, different from the text used for
                    // unknown replies.
                    Log.i("rg1", "returned No");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            Toast.makeText(RecordPestControl.this, "خطا در ثبت فرآیند !", Toast.LENGTH_LONG).show();
                        }
                    });
                } else { // "null", or any other reply
                    // Any other reply, including an empty body, dismisses the progress dialog and
                    // shows a generic error toast; the process stays unregistered.
                    Log.i("rg1", "returned null ");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            Toast.makeText(RecordPestControl.this, "خطایی در  ثبت فرآیند رخ داده است !", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the note screen opened with this request code are handled; other
        // request codes pass through to super alone.
        if (requestCode == LAUNCH_NOTE_CREATE_FOR_PROCESS) {
            // After a saved note, the dialog either reopens the note screen with the same process
            // code, which can repeat any number of times, or closes this activity.
            if (resultCode == Activity.RESULT_OK) {
                new AlertDialog.Builder(this)
                        .setMessage(R.string.note_saved_successfully)
                        .setPositiveButton(R.string.attach_other_note, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent i = new Intent(RecordPestControl.this, note_create.class);
                                i.putExtra("ProcessCode", processCodeStr);
                                i.putExtra("Doure", Doure);
                                i.putExtra("Pice_code", Pice_code);
                                i.putExtra("Tel_numb", Tel_numb);
                                startActivityForResult(i, LAUNCH_NOTE_CREATE_FOR_PROCESS);
                            }
                        })
                        .setNegativeButton(R.string.exit, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                        .setCancelable(false)
                        .show();
            }
            // A cancelled note screen gets a retry or exit choice; result codes other than OK and
            // CANCELED show no dialog.
            if (resultCode == Activity.RESULT_CANCELED) {
                new AlertDialog.Builder(this)
                        .setMessage(R.string.error_in_register_note)
                        .setPositiveButton(R.string.try_again, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent i = new Intent(RecordPestControl.this, note_create.class);
                                i.putExtra("ProcessCode", processCodeStr);
                                i.putExtra("Doure", Doure);
                                i.putExtra("Pice_code", Pice_code);
                                i.putExtra("Tel_numb", Tel_numb);
                                startActivityForResult(i, LAUNCH_NOTE_CREATE_FOR_PROCESS);
                            }
                        })
                        .setNegativeButton(R.string.exit, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                        .setCancelable(false)
                        .show();
            }
        }
    }

    private void getIrrigationRecords() {
        AsyncHttpPost post = new AsyncHttpPost("https://203.0.113.10/app/Get_Irrig.php");
        Log.i("Hash1", "wen to server");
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
            public void onCompleted(Exception e, AsyncHttpResponse source, final String result) {
                if (e != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(RecordPestControl.this, "خطا در برقراری اتصال با سرور !", Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    });
                }
                Log.i("Hash1", "before Result created");
                Log.i("Hash1", String.valueOf(result));
                if (result == null) {
                    Toast.makeText(RecordPestControl.this, "ارتباط با سرور مقدور نمی باشد!", Toast.LENGTH_LONG).show();
                } else if (!result.equals("")) {
                    Log.i("Hash1", "Result created");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONArray jsonArray = new JSONArray(result);
                                Log.i("Hash1", "Try created");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    Log.i("Hash1", "for created");
                                    JSONObject object = jsonArray.getJSONObject(i);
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
                                    if (i + 1 == jsonArray.length()) {
                                        IsReached = true;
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

    private void UptodateTime() {
        Date currentTime = Calendar.getInstance().getTime();
        // Takes the hour, minute and second from the current local time using Date's own getters.
        int hour = currentTime.getHours();
        int minute = currentTime.getMinutes();
        int second = currentTime.getSeconds();
        // Values are not zero-padded: at 9:05:07 the fields become "9", "5" and "7".
        Hour = String.valueOf(hour);
        Minute = String.valueOf(minute);
        Second = String.valueOf(second);
    }

    private void initializeProgress() {
        // A new dialog is made on each call, and the field always points to the latest one, which
        // the upload callbacks then dismiss.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
