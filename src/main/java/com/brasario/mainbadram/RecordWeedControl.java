/*
 * Lets a user fill in one weed-control record for a cultivation period and plot, send it to a
 * server as a multipart form, and then attach notes to it. onCreate first captures the current
 * clock time, then initialize reads the user's name from shared preferences and the period, plot
 * and date from the launching intent, and binds the views and unit radio groups. The save button
 * runs saveWeedControl, which checks the title, fills weedControlMap and calls uploadWeedControl.
 * Only a server reply of "ok" marks the process as registered and stores its generated code. That
 * code is passed to note_create, and onActivityResult lets the user keep adding notes or leave.
 */
package com.brasario.mainbadram;

import android.app.ProgressDialog;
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
import com.koushikdutta.async.http.body.MultipartFormDataBody;
import com.brasario.mainbadram.classes.GetRandomCode;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class RecordWeedControl extends AppCompatActivity {

    /**
     * Request code used for every note_create launch started with startActivityForResult, so
     * onActivityResult can recognise those returns; the attach-note button in onCreate uses plain
     * startActivity and never reaches that handler.
     */
    private static final int LAUNCH_NOTE_CREATE_FOR_PROCESS=145236;

    private String Farmily_name_uese;
    private String Name_use;
    private String DVC_code;
    private String FarmeName;
    private String Doure;
    private String Pice_code;
    private String Hour;
    private String Minute;
    private String Second;
    private String amountOfPoisonUnitString;
    private String warehouseStockUnitString;
    private String controlAreaUnitString;
    /**
     * Starts as an empty string, but initialize overwrites it with getStringExtra, which yields
     * null when the intent has no Tel_numb extra.
     */
    private String Tel_numb="";
    /**
     * Holds the Note_Yadd code of the last upload the server accepted; it stays empty until then
     * and is sent to note_create as ProcessCode.
     */
    private String processCodeStr ="";

    /**
     * Becomes true, on the UI thread, only after a server reply of "ok"; the attach-note button
     * checks it, so notes cannot be attached before a process is stored.
     */
    private boolean isProcessRegisterd =false;

    private EditText weedControlTitleEditText;
    private EditText yearEditText;
    private EditText monthEditText;
    private EditText dayEditText;
    private EditText hourEditText;
    private EditText minuteEditText;
    private EditText secondEditText;
    private EditText poisonNameEditText;
    private EditText weedNameEditText;
    private EditText weedPhenologyEditText;
    private EditText amountOfPoisonEditText;
    private EditText warehouseStockEditText;
    private EditText controlAreaEditText;
    private EditText operationCostEditText;
    private EditText otherRequiredInformationEditText;
    private SwitchCompat herbicideSwitch;
    private SwitchCompat combinedControlSwitch;
    private SwitchCompat physicalControlSwitch;
    private SwitchCompat biologicalControlSwitch;
    private Button previousProcessesBtn;
    private Button saveProcessBtn;
    private Button viewAttachedNotesBtn;
    private Button attachNoteBtn;
    private ProgressDialog progressDialog;
    /**
     * Maps form field names to string values; the same instance is refilled on every save, and
     * each save puts the same set of keys, so values from an earlier attempt are always replaced
     * rather than left behind.
     */
    private final Map weedControlMap =new HashMap();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_weed_control);
        // UptodateTime must run before initialize, because initialize copies Hour, Minute and
        // Second into their edit texts; in the other order those boxes would get null and show
        // empty.
        UptodateTime();
        initialize();
        attachNoteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a registered process there is no code to link a note to, so the user is
                // told to save first.
                if (isProcessRegisterd){
                    // Opens note_create with the process code and the period, plot and phone
                    // values; it is started without a result request, so no follow-up dialog
                    // appears when it returns.
                    Intent i = new Intent(RecordWeedControl.this,note_create.class);
                    i.putExtra("ProcessCode",processCodeStr);
                    i.putExtra("Doure",Doure);
                    i.putExtra("Pice_code",Pice_code);
                    i.putExtra("Tel_numb",Tel_numb);
                    startActivity(i);
                }else {
                    new android.app.AlertDialog.Builder(RecordWeedControl.this)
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
                // Lists notes without any process code, passing the literal "WEED" as Note_Yadd
                // together with the period, plot and phone extras.
                Intent goToNoteIntent=new Intent(RecordWeedControl.this,Main_notes_tot.class);
                goToNoteIntent.putExtra("Doure",Doure);
                goToNoteIntent.putExtra("Pice_code",Pice_code);
                goToNoteIntent.putExtra("Tel_numb",Tel_numb);
                goToNoteIntent.putExtra("Note_Yadd","WEED");
                startActivity(goToNoteIntent);
            }
        });
        saveProcessBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveWeedControl();
            }
        });
        previousProcessesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the saved-process list for the weed control table, identified by the
                // literal Table_name and Pr_name values plus the farm, device code, period, plot
                // and phone extras.
                Intent previousIntent=new Intent(RecordWeedControl.this,ViewSavedProcess.class);
                previousIntent.putExtra("FarmeName",FarmeName);
                previousIntent.putExtra("DVC_code",DVC_code);
                previousIntent.putExtra("Table_name","Weed_control");
                previousIntent.putExtra("Pr_name","afat");
                previousIntent.putExtra("Doure",Doure);
                previousIntent.putExtra("Pice_code",Pice_code);
                previousIntent.putExtra("Tel_numb",Tel_numb);
                startActivity(previousIntent);
            }
        });
    }

    /**
     * Checks the title, then copies every field into weedControlMap and starts the upload; nothing
     * is sent when the title is empty.
     */
    private void saveWeedControl(){
        // Only a zero-length title is rejected: a title of two spaces passes and is uploaded as
        // typed.
        if (weedControlTitleEditText.getText().toString().matches("")
                || weedControlTitleEditText.getText().toString().isEmpty()
                || weedControlTitleEditText.getText().toString() == null){
            new android.app.AlertDialog.Builder(RecordWeedControl.this)
                    .setMessage(R.string.error_empty_title)
                    .setPositiveButton(R.string.ok, null)
                    .setCancelable(false)
                    .show();

        }else {
            // The progress dialog is shown before the upload starts and cannot be cancelled, so it
            // blocks further taps on save until an upload callback dismisses it.
            initializeProgress();
            // String.valueOf on each Editable sends an empty box as an empty string; date and time
            // parts go out exactly as typed with no range check, so an hour of 25 is accepted.
            weedControlMap.put("IR_Title",String.valueOf(weedControlTitleEditText.getText()));
            weedControlMap.put("Year_e",String.valueOf(yearEditText.getText()));
            weedControlMap.put("Month_e",String.valueOf(monthEditText.getText()));
            weedControlMap.put("Day_e",String.valueOf(dayEditText.getText()));
            weedControlMap.put("Hour_e",String.valueOf(hourEditText.getText()));
            weedControlMap.put("Minute_e",String.valueOf(minuteEditText.getText()));
            weedControlMap.put("Second_e",String.valueOf(secondEditText.getText()));
            weedControlMap.put("Poison_Name",String.valueOf(poisonNameEditText.getText()));
            weedControlMap.put("Weed_Name",String.valueOf(weedNameEditText.getText()));
            weedControlMap.put("Weed_Phenology",String.valueOf(weedPhenologyEditText.getText()));
            weedControlMap.put("Amount_Poison",String.valueOf(amountOfPoisonEditText.getText()));
            weedControlMap.put("Warehouse_Stock",String.valueOf(warehouseStockEditText.getText()));
            weedControlMap.put("Control_Area",String.valueOf(controlAreaEditText.getText()));
            weedControlMap.put("Operation_Cost",String.valueOf(operationCostEditText.getText()));
            weedControlMap.put("Other_Information",String.valueOf(otherRequiredInformationEditText.getText()));
            // A checked switch sends its own label text and an unchecked one sends an empty
            // string, so all four switch keys are present in every upload, and a chosen method is
            // marked by its label rather than by a boolean.
            if (herbicideSwitch.isChecked()){
                weedControlMap.put("herbicideSwitch",String.valueOf(herbicideSwitch.getText()));
            }else {
                weedControlMap.put("herbicideSwitch","");
            }
            if (physicalControlSwitch.isChecked()){
                weedControlMap.put("physicalControlSwitch",String.valueOf(physicalControlSwitch.getText()));
            }else {
                weedControlMap.put("physicalControlSwitch","");
            }
            if (biologicalControlSwitch.isChecked()){
                weedControlMap.put("biologicalControlSwitch",String.valueOf(biologicalControlSwitch.getText()));
            }else {
                weedControlMap.put("biologicalControlSwitch","");
            }
            if (combinedControlSwitch.isChecked()){
                weedControlMap.put("combinedControlSwitch",String.valueOf(combinedControlSwitch.getText()));
            }else {
                weedControlMap.put("combinedControlSwitch","");
            }
            // Units come from the radio-group listeners set up in initialize, or from the defaults
            // set there if the user never changed a selection.
            weedControlMap.put("amount_of_poison_unit",amountOfPoisonUnitString);
            weedControlMap.put("warehouse_stock_unit",warehouseStockUnitString);
            weedControlMap.put("control_area_unit",controlAreaUnitString);
            // The period code is sent under the key Doure_kesht_code, not Doure.
            weedControlMap.put("Doure_kesht_code",Doure);
            weedControlMap.put("Pice_code",Pice_code);
            weedControlMap.put("Tel_numb",Tel_numb);
            // Is_edited and Situ are always sent as "1" from this screen.
            weedControlMap.put("Is_edited","1");
            weedControlMap.put("Situ","1");

            // The upload is asynchronous: saveWeedControl returns at once and the outcome arrives
            // later in the callback inside uploadWeedControl.
            uploadWeedControl();
        }
    }

    /**
     * Builds a multipart POST from the user and farm identifiers plus every entry of
     * weedControlMap, sends it, and routes the plain-text reply to one of three outcomes.
     */
    private void uploadWeedControl(){
        // A new code is made for each upload attempt, a WEED_ prefix joined to getRandomString(8);
        // it is stored in processCodeStr only if the server answers "ok", so a failed attempt's
        // code is never used for notes.
        String noteYaddStr = "WEED_"+ GetRandomCode.getRandomString(8);
        com.koushikdutta.async.http.AsyncHttpPost post = new com.koushikdutta.async.http.AsyncHttpPost("https://203.0.113.10/app/Insert_Weed.php");
        // A request that takes longer than 5000 ms ends with an exception and lands in the error
        // branch of the callback.
        post.setTimeout(5000);
        MultipartFormDataBody body = new MultipartFormDataBody();

        Set keys = weedControlMap.keySet();

        // The fixed parts come first; none of their names (DVC, Name, Family, Farm_name,
        // Table_name, Note_Yadd) is also a key in weedControlMap, so no field is sent twice.
        body.addStringPart("DVC", DVC_code);
        body.addStringPart("Name",Name_use);
        body.addStringPart("Family",Farmily_name_uese);
        body.addStringPart("Farm_name",FarmeName);
        body.addStringPart("Table_name","Weed_control");
        body.addStringPart("Note_Yadd",noteYaddStr);

        // HashMap iteration order is unspecified, so the order of these parts can differ between
        // runs; each part carries its own name.
        for( Object key:keys )
        {
            // String.valueOf turns a null value, such as a missing Pice_code extra, into the
            // four-character text "null".
            body.addStringPart(String.valueOf(key),  String.valueOf(weedControlMap.get(key)));

        }
        post.setBody(body);
        // Each branch of this callback does its dialog and toast work inside runOnUiThread,
        // because the callback may run off the main thread.
        AsyncHttpClient.getDefaultInstance().executeString(post, new AsyncHttpClient.StringCallback() {
            @Override
            public void onCompleted(Exception e, com.koushikdutta.async.http.AsyncHttpResponse source, String result) {
                // A non-null exception means there is no usable reply: the branch hides the
                // progress dialog, shows a toast and returns before result is read.
                if(e!=null)
                {
                    Log.i("rg1","returned error of server ");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            Toast.makeText(RecordWeedControl.this, "خطا در برقراری اتصال با سرور !", Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    });
                    // no result to check after a failed request
                    return;
                }
                // The reply is compared exactly, so "ok" followed by a space or newline falls
                // through to the last branch.
                if(result.equals("ok"))
                {
                    Log.i("rg1","returned OK");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            // The flag and code are set on the main thread before the dialog
                            // appears, so both the attach-note button and this dialog's button see
                            // the new code.
                            isProcessRegisterd =true;
                            processCodeStr =noteYaddStr;
                            new android.app.AlertDialog.Builder(RecordWeedControl.this)
                                    .setMessage(R.string.process_created_successfully)
                                    .setPositiveButton(R.string.attach_note, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent i = new Intent(RecordWeedControl.this,note_create.class);
                                            i.putExtra("ProcessCode",processCodeStr);
                                            i.putExtra("Doure",Doure);
                                            i.putExtra("Pice_code",Pice_code);
                                            i.putExtra("Tel_numb",Tel_numb);
                                            // Started for a result so that onActivityResult can
                                            // offer another note or a retry.
                                            startActivityForResult(i,LAUNCH_NOTE_CREATE_FOR_PROCESS);
                                        }
                                    })
                                    .setNegativeButton(R.string.exit, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Exit closes this screen; the record has already been
                                            // stored at this point.
                                            finish();
                                        }
                                    })
                                    .setCancelable(false)
                                    .show();
                        }
                    });
                }
                else if(result.equals("no"))
                {
                    // On "no" the flag stays false and the form keeps its contents, so the user
                    // can press save again.
                    Log.i("rg1","returned No");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            Toast.makeText(RecordWeedControl.this, "خطا در ثبت فرآیند !", Toast.LENGTH_LONG).show();
                        }
                    });
                }
                else // "null", or any other reply
                {
                    // Any other reply, including an empty body, counts as a failure and leaves the
                    // registration state unchanged.
                    Log.i("rg1","returned null ");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            Toast.makeText(RecordWeedControl.this, "خطایی در  ثبت فرآیند رخ داده است !", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        });
    }

    /**
     * Loads identity from preferences and launch data from the intent, binds the views, fills in
     * the date and time, and installs the unit listeners; it relies on UptodateTime having already
     * set Hour, Minute and Second.
     */
    private void initialize(){
        //Shared preference of the user
        SharedPreferences sp2 = getApplicationContext().getSharedPreferences("User", MODE_PRIVATE);
        // Missing preference entries become empty strings, which are then uploaded as Family and
        // Name.
        Farmily_name_uese= sp2.getString("Family_user", "");//First parameter is name of string and second parameter  is default value
        Name_use= sp2.getString("Username_user", "");

        //GET Doure & Pice_code & Tel_numb
        Intent intent_DVC= getIntent();
        // Each getStringExtra returns null when the caller did not supply that extra; such nulls
        // flow on into the outgoing intents and the upload.
        DVC_code = intent_DVC.getStringExtra("DVC_code");
        FarmeName=intent_DVC.getStringExtra("FarmeName");
        Doure = intent_DVC.getStringExtra("Doure");
        Pice_code = intent_DVC.getStringExtra("Pice_code");
        Tel_numb = intent_DVC.getStringExtra("Tel_numb");

        // Year, Month and Day come from the caller rather than the clock, while the time of day
        // comes from UptodateTime.
        String Year = intent_DVC.getStringExtra("Year");
        String Month = intent_DVC.getStringExtra("Month");
        String Day = intent_DVC.getStringExtra("Day");

        // These defaults are uploaded if the user never touches a unit radio group, because the
        // listeners below only run on a change.
        amountOfPoisonUnitString = getString(R.string.one_in_a_thousand);
        warehouseStockUnitString = getString(R.string.one_in_a_thousand);
        controlAreaUnitString = getString(R.string.hectare);


        weedControlTitleEditText = findViewById(R.id.et_weed_control_title);
        yearEditText = findViewById(R.id.et_year);
        monthEditText = findViewById(R.id.et_month);
        dayEditText= findViewById(R.id.et_day);
        hourEditText = findViewById(R.id.et_hour);
        minuteEditText = findViewById(R.id.et_minute);
        secondEditText= findViewById(R.id.et_second);
        poisonNameEditText = findViewById(R.id.et_poison_name);
        weedNameEditText= findViewById(R.id.et_weed_name);
        weedPhenologyEditText= findViewById(R.id.et_weed_phenology);
        amountOfPoisonEditText = findViewById(R.id.et_amount_of_poison);
        warehouseStockEditText = findViewById(R.id.et_warehouse_stock);
        controlAreaEditText = findViewById(R.id.et_control_area);
        operationCostEditText = findViewById(R.id.et_operation_cost);
        otherRequiredInformationEditText= findViewById(R.id.et_other_required_information);
        herbicideSwitch= findViewById(R.id.sw_herbicide);
        combinedControlSwitch = findViewById(R.id.sw_combined_control);
        physicalControlSwitch = findViewById(R.id.sw_physical_control);
        biologicalControlSwitch = findViewById(R.id.sw_biological_control);
        // setText with null shows an empty box, so a missing Year, Month or Day extra leaves that
        // field blank.
        yearEditText.setText(Year);
        monthEditText.setText(Month);
        dayEditText.setText(Day);
        hourEditText.setText(Hour);
        minuteEditText.setText(Minute);
        secondEditText.setText(Second);
        previousProcessesBtn = findViewById(R.id.previous_processes_btn);
        saveProcessBtn = findViewById(R.id.save_process_btn);
        viewAttachedNotesBtn = findViewById(R.id.view_attached_notes_btn);
        attachNoteBtn = findViewById(R.id.attach_note_btn);
        RadioGroup amountOfPoisonRg = findViewById(R.id.rg_amount_of_poison);
        RadioGroup warehouseStockRg = findViewById(R.id.rg_warehouse_stock);
        RadioGroup controlAreaRg = findViewById(R.id.rg_control_area);
        // Each listener maps the newly checked radio id to a localized unit string; an id not
        // listed leaves the previous unit in place. Choosing the kg button, for example, sets
        // amountOfPoisonUnitString to the R.string.kg text, which is later sent as
        // amount_of_poison_unit.
        amountOfPoisonRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.rb_amount_of_poison_gram){
                     amountOfPoisonUnitString = getString(R.string.gram);
                } else if (i == R.id.rb_amount_of_poison_kg) {
                     amountOfPoisonUnitString = getString(R.string.kg);
                }
                else if (i == R.id.rb_amount_of_poison_one_in_a_thousand) {
                     amountOfPoisonUnitString = getString(R.string.one_in_a_thousand);
                } else if (i==R.id.rb_amount_of_poison_liter) {
                     amountOfPoisonUnitString = getString(R.string.liter);
                }
            }
        });
        warehouseStockRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
               if(i == R.id.rb_warehouse_stock_gram){
                    warehouseStockUnitString = getString(R.string.gram);
                } else if (i==R.id.rb_warehouse_stock_kg) {
                    warehouseStockUnitString = getString(R.string.kg);
                } else if (i==R.id.rb_warehouse_stock_one_in_a_thousand) {
                    warehouseStockUnitString = getString(R.string.one_in_a_thousand);
                } else if (i==R.id.rb_warehouse_stock_liter) {
                    warehouseStockUnitString = getString(R.string.liter);
                }
            }
        });
        // The area has only two units, square metres and hectare, with hectare as the default.
        controlAreaRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.rb_control_area_m2){
                    controlAreaUnitString = getString(R.string.m_2);
                } else if (i == R.id.rb_control_area_hectare) {
                    controlAreaUnitString = getString(R.string.hectare);
                }
            }
        });

    }
    /**
     * Handles returns from note_create started for a result: a saved note offers another, a
     * cancelled one offers a retry, and either dialog can leave through finish.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes other than RESULT_OK and RESULT_CANCELED show no dialog.
        switch (requestCode){
            case LAUNCH_NOTE_CREATE_FOR_PROCESS:{
                // Another note reuses processCodeStr, so it links to the same stored process.
                if(resultCode==RESULT_OK) {
                    new android.app.AlertDialog.Builder(RecordWeedControl.this)
                            .setMessage(R.string.note_saved_successfully)
                            .setPositiveButton(R.string.attach_other_note, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent i = new Intent(RecordWeedControl.this,note_create.class);
                                    i.putExtra("ProcessCode",processCodeStr);
                                    i.putExtra("Doure",Doure);
                                    i.putExtra("Pice_code",Pice_code);
                                    i.putExtra("Tel_numb",Tel_numb);
                                    startActivityForResult(i,LAUNCH_NOTE_CREATE_FOR_PROCESS);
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
                // RESULT_CANCELED also arrives when note_create finishes without setting a result,
                // for example when the user backs out, so that case shows this retry dialog too.
                if (resultCode==RESULT_CANCELED){
                    new android.app.AlertDialog.Builder(RecordWeedControl.this)
                            .setMessage(R.string.error_in_register_note)
                            .setPositiveButton(R.string.try_again, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Retry relaunches note_create with the same process code and
                                    // request code, so its return comes back through this same
                                    // switch case.
                                    Intent i = new Intent(RecordWeedControl.this,note_create.class);
                                    i.putExtra("ProcessCode",processCodeStr);
                                    i.putExtra("Doure",Doure);
                                    i.putExtra("Pice_code",Pice_code);
                                    i.putExtra("Tel_numb",Tel_numb);
                                    startActivityForResult(i,LAUNCH_NOTE_CREATE_FOR_PROCESS);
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
    }
    //Uptodate time function
    private void UptodateTime() {
        // Reads the local clock once, when the screen opens; the values are never refreshed, so
        // the time shown and sent is the opening time unless the user edits it.
        Date currentTime = Calendar.getInstance().getTime();
        int intHour = currentTime.getHours();
        int intMinute = currentTime.getMinutes();
        int intSecond = currentTime.getSeconds();
        // The numbers are not zero-padded: 9:05:07, for example, becomes "9", "5" and "7".
        Hour = String.valueOf(intHour);
        Minute = String.valueOf(intMinute);
        Second = String.valueOf(intSecond);
    }

    /**
     * Creates a new dialog on each call and stores it in progressDialog, which the upload
     * callbacks dismiss; setCancelable(false) keeps the back key from closing it early.
     */
    private void initializeProgress(){
        progressDialog = new ProgressDialog(RecordWeedControl.this);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
