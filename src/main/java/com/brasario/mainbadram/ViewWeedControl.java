/*
 * Shows one saved weed-control record, lets the user edit it or delete it on the server, and links
 * to the record's notes and change history. onCreate reads the user's name from shared preferences
 * and the record keys and date from the launching intent, binds the views and wires the four
 * buttons. It then calls loadProcess, which fetches the record with Volley, stores every column in
 * the IrRigation map and copies the map into the form. Editing overwrites that same map from the
 * form, and editProcess posts all of its entries; deleting posts only the ID. Both posts are
 * multipart requests on AndroidAsync, and after an "ok" reply and the user's OK they set
 * ViewSavedProcess.reloadNeed and close the screen. initializeProgress must run before each of the
 * three requests, because every request callback dismisses progressDialog.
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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.AsyncHttpPost;
import com.koushikdutta.async.http.AsyncHttpResponse;
import com.koushikdutta.async.http.body.MultipartFormDataBody;
import com.brasario.mainbadram.classes.VolleyRequestHelper;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves one record, identified by the Irig_ID extra, for its whole lifetime, and
 * every request it makes names the Weed_control table.
 */
public class ViewWeedControl extends AppCompatActivity {
    /**
     * Column map shared by load and edit: loadProcess fills it with one entry per server column,
     * and the edit confirmation overwrites the form-backed keys before editProcess sends every
     * entry as a form part. Keys written only by the load, such as Device_code, stay in the map
     * and are sent too.
     */
    private final HashMap<String, String> IrRigation = new HashMap<>();
    /**
     * Recreated by initializeProgress before each request and dismissed by that request's
     * callback; it is null until the first call.
     */
    private ProgressDialog progressDialog;
    private RadioGroup amountOfPoisonRadioGroup, warehouseRadioGroup, controlAreaRadioGroup;
    private RadioButton amountOfPoisonGramRadioButton, amountOfPoisonKgRadioButton, amountOfPoisonOneInThousandRadioButton, amountOfPoisonLiterRadioButton;
    private RadioButton warehouseGramRadioButton, warehouseKgRadioButton, warehouseOneInThousandRadioButton, warehouseLiterRadioButton;
    private RadioButton controlAreaM2RadioButton, controlAreaHectareRadioButton;
    private EditText weedControlTitleEditText, yearEditText, monthEditText, dayEditText, hourEditText, minuteEditText, secondEditText, poisonNameEditText, weedNameEditText, weedPhenologyEditText, amountOfPoisonEditText, warehouseStockEditText, controlAreaEditText, operationCostEditText, otherRequiredInformationEditText;
    private SwitchCompat herbicideSwitch, physicalControlSwitch, biologicalControlSwitch, combinedControlSwitch;
    /**
     * The radio buttons checked in each unit group at the moment the edit is confirmed; a group
     * with nothing checked leaves its field null, so that unit key keeps whatever loadProcess
     * stored.
     */
    private RadioButton amountOfPoison, warehouseUnit, fieldArea;
    /**
     * Edit timestamp parts: year, month and day come from intent extras, while hour, minute and
     * second are refreshed from the device clock by updateTime.
     */
    private String noteYaddStr = "", currentYear = "", currentMonth = "", currentDay = "", currentHour = "", currentMinute = "", currentSecond = "";
    private boolean IsReached = false;
    /**
     * Set only when the server reply holds at least one record; the form is filled only when it is
     * true.
     */
    private boolean Recive_data = false;
    /**
     * Record context taken from the intent and from shared preferences, then passed on to the
     * server posts and to the notes and history screens.
     */
    private String DVC_code, Name_use, Family, Farmily_name_uese, FarmeName, ID_record, Doure, Pice_code, Tel_numb;
    /**
     * True when the screen is opened with processHistory set to "true", in which case the edit and
     * delete button row is hidden.
     */
    private boolean processHistoryBoolean = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_weed_control);


        // Name and family default to empty strings when the User preferences lack them, and are
        // sent with every edit as the Name and Family parts.
        SharedPreferences sp2 = getApplicationContext().getSharedPreferences("User", Context.MODE_PRIVATE);
        Farmily_name_uese = sp2.getString("Family_user", "");
        Name_use = sp2.getString("Username_user", "");

        // Every extra is read as a string; one that is absent leaves its field null, and the field
        // is forwarded as it is.
        Intent intent_DVC = getIntent();
        noteYaddStr = intent_DVC.getStringExtra("Note_Yadd");
        DVC_code = intent_DVC.getStringExtra("DVC_code");
        FarmeName = intent_DVC.getStringExtra("FarmeName");
        ID_record = intent_DVC.getStringExtra("Irig_ID");

        Doure = intent_DVC.getStringExtra("Doure");
        Pice_code = intent_DVC.getStringExtra("Pice_code");
        Tel_numb = intent_DVC.getStringExtra("Tel_numb");

        // Only the date comes from the caller; the time of day for an edit is read from the clock
        // later, so an edit made on a later day still carries this date.
        currentYear = intent_DVC.getStringExtra("currentYear");
        currentMonth = intent_DVC.getStringExtra("currentMonth");
        currentDay = intent_DVC.getStringExtra("currentDay");

        // matches is a whole-string regex test, so only the exact text "true" hides the button
        // row; any other value, or none, leaves it visible.
        if (intent_DVC.getStringExtra("processHistory") != null) {
            if (intent_DVC.getStringExtra("processHistory").matches("true")) {
                processHistoryBoolean = true;
                LinearLayout linearLayout = findViewById(R.id.ll_button_not_show_in_process_history);
                linearLayout.setVisibility(View.GONE);
            }
        }

        amountOfPoisonRadioGroup = findViewById(R.id.rg_amount_of_poison);
        warehouseRadioGroup = findViewById(R.id.rg_warehouse_stock);
        controlAreaRadioGroup = findViewById(R.id.rg_control_area);

        // With the groups cleared first, a unit stays unchecked when the loaded unit text fits
        // none of the known labels, and getCheckedRadioButtonId then returns -1 at edit time.
        amountOfPoisonRadioGroup.clearCheck();
        warehouseRadioGroup.clearCheck();
        controlAreaRadioGroup.clearCheck();

        amountOfPoisonGramRadioButton = findViewById(R.id.rb_amount_of_poison_gram);
        amountOfPoisonKgRadioButton = findViewById(R.id.rb_amount_of_poison_kg);
        amountOfPoisonOneInThousandRadioButton = findViewById(R.id.rb_amount_of_poison_one_in_a_thousand);
        amountOfPoisonLiterRadioButton = findViewById(R.id.rb_amount_of_poison_liter);

        warehouseGramRadioButton = findViewById(R.id.rb_warehouse_stock_gram);
        warehouseKgRadioButton = findViewById(R.id.rb_warehouse_stock_kg);
        warehouseOneInThousandRadioButton = findViewById(R.id.rb_warehouse_stock_one_in_a_thousand);
        warehouseLiterRadioButton = findViewById(R.id.rb_warehouse_stock_liter);

        controlAreaM2RadioButton = findViewById(R.id.rb_control_area_m2);
        controlAreaHectareRadioButton = findViewById(R.id.rb_control_area_hectare);

        weedControlTitleEditText = findViewById(R.id.et_weed_control_title);
        yearEditText = findViewById(R.id.et_year);
        monthEditText = findViewById(R.id.et_month);
        dayEditText = findViewById(R.id.et_day);
        hourEditText = findViewById(R.id.et_hour);
        minuteEditText = findViewById(R.id.et_minute);
        secondEditText = findViewById(R.id.et_second);
        poisonNameEditText = findViewById(R.id.et_poison_name);
        weedNameEditText = findViewById(R.id.et_weed_name);
        weedPhenologyEditText = findViewById(R.id.et_weed_phenology);
        amountOfPoisonEditText = findViewById(R.id.et_amount_of_poison);
        warehouseStockEditText = findViewById(R.id.et_warehouse_stock);
        controlAreaEditText = findViewById(R.id.et_control_area);
        operationCostEditText = findViewById(R.id.et_operation_cost);
        otherRequiredInformationEditText = findViewById(R.id.et_other_required_information);

        herbicideSwitch = findViewById(R.id.sw_herbicide);
        combinedControlSwitch = findViewById(R.id.sw_combined_control);
        physicalControlSwitch = findViewById(R.id.sw_physical_control);
        biologicalControlSwitch = findViewById(R.id.sw_biological_control);

        Button editProcessBtn, deleteProcessBtn, viewProcessNoteBtn, processChangeHistoryBtn;

        editProcessBtn = findViewById(R.id.edit_process_btn);
        deleteProcessBtn = findViewById(R.id.delete_process_btn);
        viewProcessNoteBtn = findViewById(R.id.view_a_process_note_btn);
        processChangeHistoryBtn = findViewById(R.id.process_change_history_btn);

        // Opens the change history with this record's identifying extras plus the table name, the
        // process name "weed" and the title currently in the form, which may already hold unsaved
        // changes.
        processChangeHistoryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent_3 = new Intent(ViewWeedControl.this, ViewProcessChangeHistory.class);

                intent_3.putExtra("FarmeName", FarmeName);
                intent_3.putExtra("DVC_code", DVC_code);
                intent_3.putExtra("Table_name", "Weed_control");
                intent_3.putExtra("Irig_ID", ID_record);
                intent_3.putExtra("Note_Yadd", noteYaddStr);
                intent_3.putExtra("Pr_name", "weed");

                intent_3.putExtra("Doure", Doure);
                intent_3.putExtra("Pice_code", Pice_code);
                intent_3.putExtra("Tel_numb", Tel_numb);
                intent_3.putExtra("title", weedControlTitleEditText.getText().toString());

                intent_3.putExtra("processHistory", "true");

                startActivity(intent_3);

            }
        });


        // The notes screen gets only the Doure, Pice_code and Tel_numb values and noteYaddStr, not
        // the record ID.
        viewProcessNoteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_3 = new Intent(ViewWeedControl.this, Main_notes_tot.class);

                intent_3.putExtra("Doure", Doure);
                intent_3.putExtra("Pice_code", Pice_code);
                intent_3.putExtra("Tel_numb", Tel_numb);
                intent_3.putExtra("Note_Yadd", noteYaddStr);

                startActivity(intent_3);
            }
        });

        deleteProcessBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Two-button confirmation; only the positive button runs deleteProcess, and the
                // negative one just closes the dialog.
                new MaterialDialog.Builder(ViewWeedControl.this)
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

                                deleteProcess();
                            }
                        })
                        .show();
            }
        });

        editProcessBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirmation for saving; the positive callback copies the form into IrRigation
                // and then calls editProcess.
                new MaterialDialog.Builder(ViewWeedControl.this)
                        .title("اخطار")
                        .content("آیا از ویرایش اطلاعات مورد نظر مطمئن هستید؟")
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

                                // The progress dialog is shown here rather than in editProcess,
                                // whose callback dismisses it, so editProcess must not run without
                                // this step first.
                                initializeProgress();

                                // getCheckedRadioButtonId returns -1 for a group with nothing
                                // checked, and findViewById(-1) then yields null, which the null
                                // checks below depend on.
                                int amountOfPoisonSelectedId = amountOfPoisonRadioGroup.getCheckedRadioButtonId();
                                int warehouseUnitSelectedId = warehouseRadioGroup.getCheckedRadioButtonId();
                                int fieldAreaUnitSelectedId = controlAreaRadioGroup.getCheckedRadioButtonId();

                                amountOfPoison = findViewById(amountOfPoisonSelectedId);
                                warehouseUnit = findViewById(warehouseUnitSelectedId);
                                fieldArea = findViewById(fieldAreaUnitSelectedId);

                                // String.valueOf of each EditText's text stores exactly what is on
                                // screen, an empty string for a cleared field.
                                IrRigation.put("IR_Title", String.valueOf(weedControlTitleEditText.getText()));

                                // The edit is stamped with the date passed in and the current time
                                updateTime();
                                // The stored year, month and day are the intent's values, not the
                                // year, month and day fields on screen, so dates typed into those
                                // fields are not sent; with the clock at 14:07:30 the time parts
                                // become "14", "7" and "30".
                                IrRigation.put("Year_e", currentYear);
                                IrRigation.put("Month_e", currentMonth);
                                IrRigation.put("Day_e", currentDay);
                                IrRigation.put("Hour_e", currentHour);
                                IrRigation.put("Minute_e", currentMinute);
                                IrRigation.put("Second_e", currentSecond);

                                IrRigation.put("Poison_Name", String.valueOf(poisonNameEditText.getText()));
                                IrRigation.put("Weed_Name", String.valueOf(weedNameEditText.getText()));
                                IrRigation.put("Weed_Phenology", String.valueOf(weedPhenologyEditText.getText()));
                                IrRigation.put("Amount_Poison", String.valueOf(amountOfPoisonEditText.getText()));
                                // With no unit selected the key keeps the value loadProcess
                                // stored, so an edit never clears a unit; only a selected button
                                // replaces it, with that button's label.
                                if (amountOfPoison != null)
                                    IrRigation.put("amount_of_poison_unit", String.valueOf(amountOfPoison.getText()));
                                IrRigation.put("Warehouse_Stock", String.valueOf(warehouseStockEditText.getText()));
                                if (warehouseUnit != null)
                                    IrRigation.put("warehouse_stock_unit", String.valueOf(warehouseUnit.getText()));
                                IrRigation.put("Control_Area", String.valueOf(controlAreaEditText.getText()));
                                if (fieldArea != null)
                                    IrRigation.put("control_area_unit", String.valueOf(fieldArea.getText()));
                                IrRigation.put("Operation_Cost", String.valueOf(operationCostEditText.getText()));
                                IrRigation.put("Other_Information", String.valueOf(otherRequiredInformationEditText.getText()));
                                // A checked switch sends its own label text and an unchecked one
                                // sends an empty string; loadProcess treats any non-empty value as
                                // checked, so the label wording is never compared on reload.
                                if (herbicideSwitch.isChecked())
                                    IrRigation.put("herbicideSwitch", String.valueOf(herbicideSwitch.getText()));
                                else
                                    IrRigation.put("herbicideSwitch", "");
                                if (physicalControlSwitch.isChecked())
                                    IrRigation.put("physicalControlSwitch", String.valueOf(physicalControlSwitch.getText()));
                                else
                                    IrRigation.put("physicalControlSwitch", "");
                                if (biologicalControlSwitch.isChecked())
                                    IrRigation.put("biologicalControlSwitch", String.valueOf(biologicalControlSwitch.getText()));
                                else
                                    IrRigation.put("biologicalControlSwitch", "");
                                if (combinedControlSwitch.isChecked())
                                    IrRigation.put("combinedControlSwitch", String.valueOf(combinedControlSwitch.getText()));
                                else
                                    IrRigation.put("combinedControlSwitch", "");

                                // The context fields go into the map as well; a missing intent
                                // extra puts null here, which editProcess sends as the text "null"
                                // through String.valueOf.
                                IrRigation.put("Note_Yadd", noteYaddStr);
                                IrRigation.put("Doure_kesht_code", Doure);
                                IrRigation.put("Pice_code", Pice_code);
                                IrRigation.put("Tel_numb", Tel_numb);
                                // Is_edited and Situ are always sent as "0" from this screen.
                                IrRigation.put("Is_edited", "0");
                                IrRigation.put("Situ", "0");

                                // At this point the map holds both the edited values and the
                                // columns that only loadProcess wrote.
                                editProcess();

                            }
                        })
                        .show();
            }
        });


        // Loading starts after every listener is set, and the form fills asynchronously; until the
        // reply arrives the non-cancelable progress dialog blocks input.
        loadProcess(ID_record);
    }

    /**
     * Deletes the record by ID with a multipart POST and a 5000 ms timeout; the reply body is
     * compared with the fixed strings "ok", "no" and "null".
     */
    private void deleteProcess() {

        // Shown here and dismissed first thing in the callback, whatever the outcome.
        initializeProgress();
        Log.i("rg1", "insert to register section");

        AsyncHttpPost post = new AsyncHttpPost("https://203.0.113.10/Zima_Dr/Del_Irig_one_ID.php");
        post.setTimeout(5000);

        MultipartFormDataBody body = new MultipartFormDataBody();

        body.addStringPart("ID", ID_record);
        body.addStringPart("Table_name", "Weed_control");
        post.setBody(body);
        Log.i("rg1", "sent body");

        // AndroidAsync calls onCompleted on its own thread rather than the main thread, so each
        // toast and dialog below is posted with runOnUiThread.
        AsyncHttpClient.getDefaultInstance().executeString(post, new AsyncHttpClient.StringCallback() {
            @Override
            public void onCompleted(final Exception e, AsyncHttpResponse source, final String result) {
                progressDialog.dismiss();
                // After posting the error toast the method does not return; the null check on
                // result below ends it when no body was read.
                if (e != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("rg1", "returned error of server ");
                            Toast.makeText(ViewWeedControl.this, getString(R.string.failed_connecting_server), Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    });
                }
                if (result == null) {
                    return;
                }

                // A reply other than the three known strings only dismisses the progress dialog,
                // with no message to the user.
                if (result.equals("ok")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("rg1", "returned OK");

                            // The success dialog cannot be cancelled, so the user must press OK,
                            // which sets ViewSavedProcess.reloadNeed and closes this screen.
                            new AlertDialog.Builder(ViewWeedControl.this)
                                    .setMessage(R.string.deleting_process_done_successfully)
                                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {

                                            ViewSavedProcess.reloadNeed = true;

                                            finish();

                                        }
                                    }).setCancelable(false)
                                    .show();
                        }
                    });
                } else if (result.equals("no")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("rg1", "returned No");
                            Toast.makeText(ViewWeedControl.this, getString(R.string.server_returned_no), Toast.LENGTH_LONG).show();
                        }
                    });
                } else if (result.equals("null")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("rg1", "returned null ");
                            Toast.makeText(ViewWeedControl.this, getString(R.string.server_returned_null), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        });
    }

    /**
     * Sends the edited record: the fixed identity parts go first, then one string part per
     * IrRigation entry in the map's iteration order, which HashMap leaves undefined. The caller
     * must have filled the map and shown the progress dialog.
     */
    private void editProcess() {

        Log.i("rg1", "insert to register section");

        AsyncHttpPost post = new AsyncHttpPost("https://203.0.113.10/Zima_Dr/Edit_Weed_one_ID.php");
        post.setTimeout(5000);

        MultipartFormDataBody body = new MultipartFormDataBody();

        Set<String> keys = IrRigation.keySet();

        // When loadProcess stored the ID, Name, Family and Farm_name keys, the loop below also
        // sends parts with those names, carrying the values the server returned.
        body.addStringPart("ID", ID_record);
        body.addStringPart("DVC", DVC_code);
        body.addStringPart("Name", Name_use);
        body.addStringPart("Family", Farmily_name_uese);
        body.addStringPart("Farm_name", FarmeName);
        body.addStringPart("Table_name", "Weed_control");
        // For example, a map holding Weed_Name "x" and herbicideSwitch "" produces the parts
        // Weed_Name=x and herbicideSwitch with an empty value, while a null value becomes the text
        // "null".
        for (Object key : keys) {
            body.addStringPart(String.valueOf(key), String.valueOf(IrRigation.get(key)));
        }
        post.setBody(body);
        Log.i("rg1", "sent body");

        AsyncHttpClient.getDefaultInstance().executeString(post, new AsyncHttpClient.StringCallback() {
            @Override
            public void onCompleted(final Exception e, AsyncHttpResponse source, final String result) {
                // Same reply handling as deleteProcess: dismiss, report any exception, stop on a
                // null body, then branch on the text; a string switch uses equals, so case and
                // surrounding whitespace must match exactly.
                progressDialog.dismiss();
                if (e != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("rg1", "returned error of server ");
                            Toast.makeText(ViewWeedControl.this, getString(R.string.failed_connecting_server), Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    });
                }
                if (result == null) {
                    return;
                }

                switch (result) {
                    case "ok":
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.i("rg1", "returned OK");

                                // Success, as with deletion, closes the screen only after OK is
                                // pressed, setting ViewSavedProcess.reloadNeed first.
                                new AlertDialog.Builder(ViewWeedControl.this)
                                        .setMessage(R.string.editing_process_done_successfully)
                                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {

                                                ViewSavedProcess.reloadNeed = true;

                                                finish();

                                            }
                                        }).setCancelable(false)
                                        .show();
                            }
                        });
                        break;
                    case "no":
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.i("rg1", "returned No");
                                Toast.makeText(ViewWeedControl.this, getString(R.string.server_returned_no), Toast.LENGTH_LONG).show();
                            }
                        });
                        break;
                    case "null":
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.i("rg1", "returned null ");
                                Toast.makeText(ViewWeedControl.this, getString(R.string.server_returned_null), Toast.LENGTH_LONG).show();
                            }
                        });
                        break;
                }
            }
        });

    }

    /**
     * Fetches one record by ID from the Weed_control table with a Volley POST built by
     * VolleyRequestHelper, fills IrRigation and then the form, and finishes the activity if the
     * request fails.
     */
    void loadProcess(String ID) {
        initializeProgress();
        Map<String, String> params = new HashMap<>();
        params.put("ID", ID);
        params.put("Table_name", "Weed_control");

        final String url = "https://203.0.113.10/Zima_Dr/Get_one_ID_total.php";

        VolleyRequestHelper request = new VolleyRequestHelper(Request.Method.POST, url, params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = null;
                            // The reply must be a JSON array; each element overwrites the same
                            // keys, so with several records the last one wins, and an empty array
                            // leaves Recive_data false. get throws JSONException for any missing
                            // key, which abandons the whole parse.
                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                jsonObject = (JSONObject) jsonArray.get(i);

                                // String.valueOf turns a JSON null into the text "null", so such a
                                // column is stored as a non-empty string.
                                IrRigation.put("ID", String.valueOf(jsonObject.get("ID")));
                                IrRigation.put("Device_code", String.valueOf(jsonObject.get("Device_code")));
                                IrRigation.put("Farm_name", String.valueOf(jsonObject.get("Farm_name")));
                                IrRigation.put("Name", String.valueOf(jsonObject.get("Name")));
                                IrRigation.put("Family", String.valueOf(jsonObject.get("Family")));
                                IrRigation.put("IR_Title", String.valueOf(jsonObject.get("IR_Title")));
                                IrRigation.put("Year_e", String.valueOf(jsonObject.get("Year_e")));
                                IrRigation.put("Month_e", String.valueOf(jsonObject.get("Month_e")));
                                IrRigation.put("Day_e", String.valueOf(jsonObject.get("Day_e")));
                                IrRigation.put("Hour_e", String.valueOf(jsonObject.get("Hour_e")));
                                IrRigation.put("Minute_e", String.valueOf(jsonObject.get("Minute_e")));
                                IrRigation.put("Second_e", String.valueOf(jsonObject.get("Second_e")));
                                IrRigation.put("Poison_Name", String.valueOf(jsonObject.get("Poison_Name")));
                                IrRigation.put("Weed_Name", String.valueOf(jsonObject.get("Weed_Name")));
                                IrRigation.put("Weed_Phenology", String.valueOf(jsonObject.get("Weed_Phenology")));
                                IrRigation.put("Amount_Poison", String.valueOf(jsonObject.get("Amount_Poison")));
                                IrRigation.put("amount_of_poison_unit", String.valueOf(jsonObject.get("amount_of_poison_unit")));
                                IrRigation.put("Warehouse_Stock", String.valueOf(jsonObject.get("Warehouse_Stock")));
                                IrRigation.put("warehouse_stock_unit", String.valueOf(jsonObject.get("warehouse_stock_unit")));
                                IrRigation.put("Control_Area", String.valueOf(jsonObject.get("Control_Area")));
                                IrRigation.put("control_area_unit", String.valueOf(jsonObject.get("control_area_unit")));
                                IrRigation.put("Operation_Cost", String.valueOf(jsonObject.get("Operation_Cost")));
                                IrRigation.put("Other_Information", String.valueOf(jsonObject.get("Other_Information")));
                                IrRigation.put("herbicideSwitch", String.valueOf(jsonObject.get("herbicideSwitch")));
                                IrRigation.put("physicalControlSwitch", String.valueOf(jsonObject.get("physicalControlSwitch")));
                                IrRigation.put("biologicalControlSwitch", String.valueOf(jsonObject.get("biologicalControlSwitch")));
                                IrRigation.put("combinedControlSwitch", String.valueOf(jsonObject.get("combinedControlSwitch")));

                                Recive_data = true;
                            }

                            // Volley delivers onResponse on the main thread, where runOnUiThread
                            // runs the block immediately.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // An empty array leaves the map empty on this load, which
                                    // shows the numbered error toast instead of filling the form.
                                    if (IrRigation.size() > 0) {
                                        if (Recive_data) {
                                            yearEditText.setText(IrRigation.get("Year_e"));
                                            monthEditText.setText(IrRigation.get("Month_e"));
                                            dayEditText.setText(IrRigation.get("Day_e"));
                                            hourEditText.setText(IrRigation.get("Hour_e"));
                                            minuteEditText.setText(IrRigation.get("Minute_e"));
                                            secondEditText.setText(IrRigation.get("Second_e"));
                                            weedControlTitleEditText.setText(IrRigation.get("IR_Title"));
                                            poisonNameEditText.setText(IrRigation.get("Poison_Name"));
                                            weedNameEditText.setText(IrRigation.get("Weed_Name"));
                                            weedPhenologyEditText.setText(IrRigation.get("Weed_Phenology"));
                                            amountOfPoisonEditText.setText(IrRigation.get("Amount_Poison"));
                                            warehouseStockEditText.setText(IrRigation.get("Warehouse_Stock"));
                                            controlAreaEditText.setText(IrRigation.get("Control_Area"));
                                            operationCostEditText.setText(IrRigation.get("Operation_Cost"));
                                            otherRequiredInformationEditText.setText(IrRigation.get("Other_Information"));
                                            // A switch is checked for any non-empty stored value,
                                            // including the text "null"; an empty value leaves the
                                            // switch as it is and never unchecks it.
                                            if (!IrRigation.get("herbicideSwitch").equals(""))
                                                herbicideSwitch.setChecked(true);
                                            if (!IrRigation.get("physicalControlSwitch").equals(""))
                                                physicalControlSwitch.setChecked(true);
                                            if (!IrRigation.get("biologicalControlSwitch").equals(""))
                                                biologicalControlSwitch.setChecked(true);
                                            if (!IrRigation.get("combinedControlSwitch").equals(""))
                                                combinedControlSwitch.setChecked(true);
                                            // matches tests the whole stored unit against the
                                            // resource text taken as a regular expression; a unit
                                            // that fits none of the labels leaves its group
                                            // unchecked.
                                            if (IrRigation.get("amount_of_poison_unit").matches(getString(R.string.gram)))
                                                amountOfPoisonGramRadioButton.setChecked(true);
                                            if (IrRigation.get("amount_of_poison_unit").matches(getString(R.string.kg)))
                                                amountOfPoisonKgRadioButton.setChecked(true);
                                            if (IrRigation.get("amount_of_poison_unit").matches(getString(R.string.one_in_a_thousand)))
                                                amountOfPoisonOneInThousandRadioButton.setChecked(true);
                                            if (IrRigation.get("amount_of_poison_unit").matches(getString(R.string.liter)))
                                                amountOfPoisonLiterRadioButton.setChecked(true);
                                            if (IrRigation.get("warehouse_stock_unit").matches(getString(R.string.gram)))
                                                warehouseGramRadioButton.setChecked(true);
                                            if (IrRigation.get("warehouse_stock_unit").matches(getString(R.string.kg)))
                                                warehouseKgRadioButton.setChecked(true);
                                            if (IrRigation.get("warehouse_stock_unit").matches(getString(R.string.one_in_a_thousand)))
                                                warehouseOneInThousandRadioButton.setChecked(true);
                                            if (IrRigation.get("warehouse_stock_unit").matches(getString(R.string.liter)))
                                                warehouseLiterRadioButton.setChecked(true);
                                            if (IrRigation.get("control_area_unit").matches(getString(R.string.m_2)))
                                                controlAreaM2RadioButton.setChecked(true);
                                            if (IrRigation.get("control_area_unit").matches(getString(R.string.hectare)))
                                                controlAreaHectareRadioButton.setChecked(true);

                                        }
                                    } else {
                                        Toast.makeText(getApplicationContext(), " لطفا خطای 143 را گزارش نمایید!", Toast.LENGTH_SHORT).show();
                                    }
                                    // The dialog is dismissed here after filling, and also in the
                                    // catch below, so a malformed reply still releases the screen
                                    // with the form left empty.
                                    progressDialog.dismiss();
                                }
                            });

                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or server error the screen closes after the toast, so no
                        // empty form is left open for editing.
                        Log.e("ViewWeedControlError", String.valueOf(error.getMessage()));
                        progressDialog.dismiss();
                        Toast.makeText(ViewWeedControl.this, getString(R.string.failed_connecting_server), Toast.LENGTH_LONG).show();
                        finish();
                    }
                });

        // A new request queue is created on each call.
        Volley.newRequestQueue(this).add(request);
    }

    /**
     * Each call builds a new non-cancelable dialog and stores it in progressDialog, replacing the
     * reference to any earlier one; since the back button cannot dismiss it, every path of the
     * request that follows must call dismiss.
     */
    private void initializeProgress() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Splits the device's current local time into hour, minute and second strings without zero
     * padding; for example 09:05:03 gives "9", "5" and "3". The date parts are left untouched.
     */
    private void updateTime() {
        Date currentTime = Calendar.getInstance().getTime();
        int hour = currentTime.getHours();
        int minute = currentTime.getMinutes();
        int second = currentTime.getSeconds();
        currentHour = String.valueOf(hour);
        currentMinute = String.valueOf(minute);
        currentSecond = String.valueOf(second);
    }

}
