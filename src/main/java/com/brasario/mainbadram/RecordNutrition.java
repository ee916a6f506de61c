/*
 * Collects a nutrition process record for one item and posts it to a remote server. onCreate reads
 * the user's name from shared preferences and the context codes from the launching intent, then
 * pre-fills the date and the current time. On save, the form fields, selected radio units and
 * switch states go into nutritionMap, and uploadNutrition sends them as a multipart POST. A reply
 * of "ok" stores the generated process code and offers to attach notes through note_create.
 * onActivityResult keeps offering further notes or a retry until the user chooses to exit.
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

/**
 * Activity behind the nutrient_record layout; its fields carry state between onCreate, the click
 * listeners, the async upload callback and onActivityResult.
 */
public class RecordNutrition extends AppCompatActivity {
    /**
     * Form values keyed by the part names sent to the server; it lives as a field, so each save
     * overwrites the same keys rather than starting from an empty map.
     */
    Map nutritionMap = new HashMap<>();
    Button previousProcessesBtn,saveProcessBtn,attachNoteBtn,viewAttachedNoteBtn;
    /**
     * Context codes come from the intent, the user names from preferences, and Hour/Minute/Second
     * from UptodateTime; processCodeStr stays empty until a save returns "ok".
     */
    String FarmeName,DVC_code,Family,Name_use,Farmily_name_uese,Pice_code,Doure,Hour, Minute, Second,processCodeStr="";
    EditText Year_e, Month_e, Day_e,Hour_e, Minute_e, Second_e,IR_Title,Other_Ir_Tyeps,Other_Ir_Res,Irigate_duration,Irrigate_Cost,Irrigate_duration_extra,Irigate_area
    ,Ir_details;
    SwitchCompat sw_phosphorus,sw_potash,sw_azete,sw_iron,sw_mg,sw_zn,sw_cu,sw_poultry,sw_Livestock,sw_organic,sw_ca;
    HashMap<String, Object> hash_add = new HashMap<>();
    private ProgressDialog progressDialog;
    private RadioGroup processMeasureUnitRadioGroup, warehouseUnitRadioGroup, fieldAreaUnitRadioGroup;
    private RadioButton processMeasureUnit, warehouseUnit, fieldArea;
    ArrayList<String> Irig_list = new ArrayList<String>();
    String Tel_numb="";
    /**
     * isProcessRegisterd becomes true only on the UI thread after the server answers "ok", and it
     * gates the attach-note button.
     */
    boolean Isreached=false,isProcessRegisterd = false;
    /**
     * Request code that lets onActivityResult recognise results coming back from note_create
     * launched for this process.
     */
    private static final int LAUNCH_NOTE_CREATE_FOR_PROCESS = 145236;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nutrient_record);
        Isreached=false;
        // Both names default to an empty string when the "User" preferences lack them; they are
        // sent unchanged as the Name and Family parts.
        SharedPreferences sp2 = getApplicationContext().getSharedPreferences("User", MODE_PRIVATE);
        Farmily_name_uese = sp2.getString("Family_user", "");
        Name_use = sp2.getString("Username_user", "");
        // Any extra missing from the intent comes back as null, and that null is passed on in
        // later intents and form parts.
        Intent intent_DVC = getIntent();
        DVC_code = intent_DVC.getStringExtra("DVC_code");
        FarmeName = intent_DVC.getStringExtra("FarmeName");
        Doure = intent_DVC.getStringExtra("Doure");
        Pice_code = intent_DVC.getStringExtra("Pice_code");
        Tel_numb = intent_DVC.getStringExtra("Tel_numb");
        String Year = intent_DVC.getStringExtra("Year");
        String Month = intent_DVC.getStringExtra("Month");
        String Day = intent_DVC.getStringExtra("Day");
        // Must run before the setText calls below, because it fills the Hour, Minute and Second
        // strings they display.
        UptodateTime();
        Year_e = findViewById(R.id.Year);
        Month_e = findViewById(R.id.Month);
        Day_e = findViewById(R.id.Day);
        Hour_e = findViewById(R.id.Hour);
        Minute_e = findViewById(R.id.Mintue);
        Second_e = findViewById(R.id.Second);
        sw_phosphorus = findViewById(R.id.sw_phosphorus);
        sw_potash = findViewById(R.id.sw_potash);
        sw_azete = findViewById(R.id.sw_azete);
        sw_iron=findViewById(R.id.sw_iron);
        sw_mg = findViewById(R.id.sw_mg);
        sw_zn = findViewById(R.id.sw_zn);
        sw_cu =findViewById(R.id.sw_cu);
        sw_poultry = findViewById(R.id.sw_poultry);
        sw_Livestock = findViewById(R.id.sw_Livestock);
        sw_organic = findViewById(R.id.sw_organic);
        sw_ca=findViewById(R.id.sw_ca);
        Irrigate_Cost=findViewById(R.id.Irrigate_Cost);

        processMeasureUnitRadioGroup =  findViewById(R.id.process_measure_unit_radio_group_id);
        warehouseUnitRadioGroup =  findViewById(R.id.warehouse_unit_radio_group_id);
        fieldAreaUnitRadioGroup = findViewById(R.id.field_area_unit_radio_group_id);

        IR_Title=findViewById(R.id.Irrigate_Title);
        Other_Ir_Tyeps=findViewById(R.id.Irrigate_Other_Types);

        Irigate_duration=findViewById(R.id.Irrigate_duration);
        Irrigate_duration_extra=findViewById(R.id.Irrigate_duration_extra);
        Irigate_area=findViewById(R.id.Irrigate_area);
        Ir_details=findViewById(R.id.Irrigate_details);
        previousProcessesBtn = findViewById(R.id.Show_irig_data);
        saveProcessBtn = findViewById(R.id.Save_irig_data);
        // The date comes from the caller's extras, while the time is the device clock at creation.
        // Both stay editable, and the edited text is what gets uploaded.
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
            public void onClick(View v) {
                // Before a successful save, processCodeStr has no server-side process to attach
                // to, so the user sees a notice instead. This path uses startActivity, so
                // onActivityResult gets no result from it.
                if(isProcessRegisterd) {
                    Intent i = new Intent(RecordNutrition.this, note_create.class);
                    i.putExtra("ProcessCode", processCodeStr);
                    i.putExtra("Doure", Doure);
                    i.putExtra("Pice_code", Pice_code);
                    i.putExtra("Tel_numb", Tel_numb);
                    startActivity(i);
                } else {
                    new AlertDialog.Builder(RecordNutrition.this).setMessage(
                            R.string.must_register_process_before_record_notes
                    ).setPositiveButton(
                            R.string.ok,null
                    ).setCancelable(false).show();
                }
            }
        });
        viewAttachedNoteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Go to note info
                Intent goToNoteIntent = new Intent(RecordNutrition.this,Main_notes_tot.class);
                goToNoteIntent.putExtra("Doure", Doure);
                goToNoteIntent.putExtra("Pice_code", Pice_code);
                goToNoteIntent.putExtra("Tel_numb", Tel_numb);
                // The fixed "FEED" value is passed as Note_Yadd, matching the "FEED_" prefix that
                // uploadNutrition puts on each process code.
                goToNoteIntent.putExtra("Note_Yadd","FEED");
                startActivity(goToNoteIntent);
            }
        });

        saveProcessBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a non-empty title lets a save go ahead; an empty one shows
                // error_empty_title and sends nothing.
                if(!IR_Title.getText().toString().matches("") && !IR_Title.getText().toString().isEmpty() && IR_Title.getText().toString() != null) {
                    // The progress dialog opens before the upload, and each branch of the upload
                    // callback dismisses it.
                    initializeProgress();
                    // getCheckedRadioButtonId gives the id of the selected button in each group;
                    // the button's visible label, not its id, is what gets sent as the unit.
                    int processMeasureUnitSelectedId = processMeasureUnitRadioGroup.getCheckedRadioButtonId();
                    int warehouseUnitSelectedId = warehouseUnitRadioGroup.getCheckedRadioButtonId();
                    int fieldAreaUnitSelectedId = fieldAreaUnitRadioGroup.getCheckedRadioButtonId();
                    processMeasureUnit = findViewById(processMeasureUnitSelectedId);
                    warehouseUnit = findViewById(warehouseUnitSelectedId);
                    fieldArea = findViewById(fieldAreaUnitSelectedId);
                    nutritionMap.put("IR_Title", String.valueOf(IR_Title.getText()));
                    nutritionMap.put("Year_e", String.valueOf(Year_e.getText()));
                    nutritionMap.put("Month_e", String.valueOf(Month_e.getText()));
                    nutritionMap.put("Day_e", String.valueOf(Day_e.getText()));
                    nutritionMap.put("Hour_e", String.valueOf(Hour_e.getText()));
                    nutritionMap.put("Minute_e", String.valueOf(Minute_e.getText()));
                    nutritionMap.put("Second_e", String.valueOf(Second_e.getText()));
                    nutritionMap.put("Other_Ir_Tyeps", String.valueOf(Other_Ir_Tyeps.getText()));
                    nutritionMap.put("Irigate_duration", String.valueOf(Irigate_duration.getText()));
                    nutritionMap.put("Duration_type", String.valueOf(processMeasureUnit.getText()));
                    nutritionMap.put("Anbar", String.valueOf(Irrigate_duration_extra.getText()));
                    nutritionMap.put("Anbar_Unit", String.valueOf(warehouseUnit.getText()));
                    nutritionMap.put("Irigate_area", String.valueOf(Irigate_area.getText()));
                    nutritionMap.put("Area_Type", String.valueOf(fieldArea.getText()));
                    nutritionMap.put("Cost", String.valueOf(Irrigate_Cost.getText()));
                    nutritionMap.put("Irrigate_details", String.valueOf(Ir_details.getText()));
                    // Each switch is always written, with its label when on and an empty string
                    // when off, so the server receives the same key set on every save whatever the
                    // user toggled.
                    if (sw_phosphorus.isChecked()) {
                        nutritionMap.put("sw_phosphorus", String.valueOf(sw_phosphorus.getText()));
                    } else {
                        nutritionMap.put("sw_phosphorus", "");
                    }
                    if (sw_potash.isChecked()) {
                        nutritionMap.put("sw_potash", String.valueOf(sw_potash.getText()));
                    } else {
                        nutritionMap.put("sw_potash", "");
                    }
                    if (sw_azete.isChecked()) {
                        nutritionMap.put("sw_azete", String.valueOf(sw_azete.getText()));
                    } else {
                        nutritionMap.put("sw_azete", "");
                    }
                    if (sw_iron.isChecked()) {
                        nutritionMap.put("sw_iron", String.valueOf(sw_iron.getText()));
                    } else {
                        nutritionMap.put("sw_iron", "");
                    }
                    if (sw_mg.isChecked()) {
                        nutritionMap.put("sw_mg", String.valueOf(sw_mg.getText()));
                    } else {
                        nutritionMap.put("sw_mg", "");
                    }
                    if (sw_ca.isChecked()) {
                        nutritionMap.put("sw_ca", String.valueOf(sw_ca.getText()));
                    } else {
                        nutritionMap.put("sw_ca", "");
                    }
                    if (sw_zn.isChecked()) {
                        nutritionMap.put("sw_zn", String.valueOf(sw_zn.getText()));
                    } else {
                        nutritionMap.put("sw_zn", "");
                    }
                    if (sw_cu.isChecked()) {
                        nutritionMap.put("sw_cu", String.valueOf(sw_cu.getText()));
                    } else {
                        nutritionMap.put("sw_cu", "");
                    }
                    if (sw_poultry.isChecked()) {
                        nutritionMap.put("sw_poultry", String.valueOf(sw_poultry.getText()));
                    } else {
                        nutritionMap.put("sw_poultry", "");
                    }
                    if (sw_Livestock.isChecked()) {
                        nutritionMap.put("sw_Livestock", String.valueOf(sw_Livestock.getText()));
                    } else {
                        nutritionMap.put("sw_Livestock", "");
                    }
                    if (sw_organic.isChecked()) {
                        nutritionMap.put("sw_organic", String.valueOf(sw_organic.getText()));
                    } else {
                        nutritionMap.put("sw_organic", "");
                    }
                    // Identifying codes from the intent travel inside the map, so the loop in
                    // uploadNutrition sends them alongside the form fields.
                    nutritionMap.put("Doure_kesht_code", Doure);
                    nutritionMap.put("Pice_code", Pice_code);
                    nutritionMap.put("Tel_numb", Tel_numb);
                    // Is_edited and Situ are sent as the constant "1" on every save.
                    nutritionMap.put("Is_edited", "1");
                    nutritionMap.put("Situ", "1");
                    uploadNutrition();
                }else{
                    new AlertDialog.Builder(RecordNutrition.this).setMessage(
                            R.string.error_empty_title
                    ).setPositiveButton(
                            R.string.ok,null
                    ).setCancelable(false).show();
                }
            }
        });
        // Opens the saved-process list and passes the same context codes plus the fixed table name
        // "Feeding" and process name "feed".
        previousProcessesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent previousIntent= new Intent(RecordNutrition.this,ViewSavedProcess.class);
                previousIntent.putExtra("FarmeName",FarmeName);
                previousIntent.putExtra("DVC_code",DVC_code);
                previousIntent.putExtra("Table_name","Feeding");
                previousIntent.putExtra("Pr_name","feed");
                previousIntent.putExtra("Doure", Doure);
                previousIntent.putExtra("Pice_code", Pice_code);
                previousIntent.putExtra("Tel_numb", Tel_numb);
                startActivity(previousIntent);
            }
        });
    }

    /**
     * Builds the multipart body from fixed identity parts plus every entry of nutritionMap, then
     * posts it asynchronously. The reply string picks the branch: "ok", "no", or anything else.
     */
    private void uploadNutrition() {
        //Generate a new note Yadd code every time this method is called
        final String noteYaddStr = "FEED_"+ GetRandomCode.getRandomString(8);
        AsyncHttpPost post = new AsyncHttpPost("https://203.0.113.10/Zima_Dr/Insert_Feeding.php");
        // The request times out after 5000 ms; a timeout reaches the callback as a non-null
        // exception.
        post.setTimeout(5000);
        MultipartFormDataBody body = new MultipartFormDataBody();
        Set keys = nutritionMap.keySet();

        // These six parts are added before the map loop and do not come from nutritionMap.
        body.addStringPart("DVC", DVC_code);
        body.addStringPart("Name", Name_use);
        body.addStringPart("Family", Farmily_name_uese);
        body.addStringPart("Farm_name",FarmeName);
        body.addStringPart("Table_name","Feeding");
        body.addStringPart("Note_Yadd", noteYaddStr);

        // Iteration order follows the HashMap, so part order is not fixed. String.valueOf turns a
        // null value, such as a missing intent extra, into the text "null".
        for(Object key : keys)
            body.addStringPart(String.valueOf(key), String.valueOf(nutritionMap.get(key)));
        post.setBody(body);
        Log.i("rg1", "sent body");
        // The callback runs off the main thread, so every branch hands its UI work to
        // runOnUiThread.
        AsyncHttpClient.getDefaultInstance().executeString(post, new AsyncHttpClient.StringCallback() {
            @Override
            public void onCompleted(final Exception e, AsyncHttpResponse source, String result) {
                // A transport failure or timeout stops here with a connection-error toast, and the
                // process stays unregistered.
                if (e != null) {
                    Log.i("rg1", "returned error of server ");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            Toast.makeText(
                                    RecordNutrition.this,
                                    "خطا در برقراری اتصال با سرور !",
                                    Toast.LENGTH_LONG
                            ).show();
                            e.printStackTrace();
                        }
                    });
                    // The return stops a failed request from reaching the result comparisons
                    // below, where result would not be a server reply.
                    return;
                }
                // The reply must be exactly "ok"; any other text, even with extra whitespace,
                // falls through to the later branches.
                if ("ok".equals(result)) {
                    Log.i("rg1", "returned OK");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            // Setting both fields together lets the attach-note button and the
                            // dialogs below send the code the server accepted.
                            isProcessRegisterd = true;
                            processCodeStr = noteYaddStr;
                            new AlertDialog.Builder(RecordNutrition.this).setMessage(
                                    R.string.process_created_successfully
                            ).setPositiveButton(
                                    R.string.attach_note, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent i = new Intent(RecordNutrition.this, note_create.class);
                                            i.putExtra("ProcessCode", processCodeStr);
                                            i.putExtra("Doure", Doure);
                                            i.putExtra("Pice_code", Pice_code);
                                            i.putExtra("Tel_numb", Tel_numb);
                                            // Launched for a result so that onActivityResult can
                                            // react when note_create reports success or
                                            // cancellation.
                                            startActivityForResult(i, LAUNCH_NOTE_CREATE_FOR_PROCESS);
                                        }
                                    }
                            ).setNegativeButton(
                                    R.string.exit, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Exit closes the activity without further action; the
                                            // process is already saved on the server.
                                            finish();
                                        }
                                    }
                            ).setCancelable(false).show();
                        }
                    });
                } else if ("no".equals(result)) {
                    Log.i("rg1", "returned No");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            Toast.makeText(
                                    RecordNutrition.this,
                                    "خطا در ثبت فرآیند !",
                                    Toast.LENGTH_LONG
                            ).show();
                        }
                    });
                } else { // "null", or any other reply
                    Log.i("rg1", "returned null ");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            Toast.makeText(
                                    RecordNutrition.this,
                                    "خطایی در  ثبت فرآیند رخ داده است !",
                                    Toast.LENGTH_LONG
                            ).show();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == LAUNCH_NOTE_CREATE_FOR_PROCESS) {
            // After a successful note, the user can attach another to the same process or close
            // the screen.
            if (resultCode == RESULT_OK) {
                //Note saved successfully
                new AlertDialog.Builder(RecordNutrition.this).setMessage(
                        R.string.note_saved_successfully
                ).setPositiveButton(
                        R.string.attach_other_note, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent i = new Intent(RecordNutrition.this, note_create.class);
                                i.putExtra("ProcessCode", processCodeStr);
                                i.putExtra("Doure", Doure);
                                i.putExtra("Pice_code", Pice_code);
                                i.putExtra("Tel_numb", Tel_numb);
                                startActivityForResult(i, LAUNCH_NOTE_CREATE_FOR_PROCESS);
                            }
                        }
                ).setNegativeButton(
                        R.string.exit, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }
                ).setCancelable(false).show();
            }
            // RESULT_CANCELED is also what an activity returns when it is closed with back, so
            // that case shows the same retry prompt. Result codes other than RESULT_OK and
            // RESULT_CANCELED show nothing.
            if (resultCode == RESULT_CANCELED) {
                //Saving the note failed
                new AlertDialog.Builder(RecordNutrition.this).setMessage(
                        R.string.error_in_register_note
                ).setPositiveButton(
                        R.string.try_again, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The retry reuses processCodeStr, so the next note still attaches
                                // to the process already registered.
                                Intent i = new Intent(RecordNutrition.this, note_create.class);
                                i.putExtra("ProcessCode", processCodeStr);
                                i.putExtra("Doure", Doure);
                                i.putExtra("Pice_code", Pice_code);
                                i.putExtra("Tel_numb", Tel_numb);

                                startActivityForResult(i, LAUNCH_NOTE_CREATE_FOR_PROCESS);
                            }
                        }
                ).setNegativeButton(
                        R.string.exit, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }
                ).setCancelable(false).show();
            }
        }
    }

    /**
     * Reads the current local time into the three string fields without zero padding; for example,
     * 09:05:03 becomes "9", "5" and "3".
     */
    private void UptodateTime() {
        Date currentTime = Calendar.getInstance().getTime();
        int hour= currentTime.getHours();
        int minute= currentTime.getMinutes();
        int second= currentTime.getSeconds();
        Hour=String.valueOf(hour);
        Minute=String.valueOf(minute);
        Second=String.valueOf(second);

    }

    /**
     * Called on each save, so each attempt replaces the previous dialog reference with a new
     * dialog.
     */
    private void initializeProgress() {
        progressDialog = new ProgressDialog(RecordNutrition.this);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        // Non-cancelable, so back cannot dismiss the dialog while the upload runs; only the
        // callback branches close it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

}
