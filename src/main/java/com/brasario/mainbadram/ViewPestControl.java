/*
 * Shows one saved pest-control record, fetched by its ID, and lets the user edit or delete it.
 * onCreate reads the user's name from the "User" shared preferences and the record's context from
 * the launching intent, binds the form views, wires the four buttons and then calls loadProcess.
 * loadProcess fills the shared IrRigation map from the server reply and copies it into the form.
 * The edit button reads the form back into that same map, and editProcess posts every entry.
 * deleteProcess posts only the ID and table name. Each network call shows a blocking progress
 * dialog that its callback dismisses.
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

public class ViewPestControl extends AppCompatActivity {
    /**
     * Field map shared by load and edit. loadProcess fills it from the server's JSON, and the UI
     * reads it back into the views. The edit confirmation then overwrites the same keys from the
     * form, and editProcess sends every entry as a form part. Keys stored by loadProcess that the
     * edit step never writes, such as ID, Device_code, Farm_name, Name and Family, stay in the map
     * and are therefore sent too.
     */
    private final HashMap<String, String> IrRigation = new HashMap<String, String>();
    /**
     * Record context read in onCreate: the user's family name and username from preferences, and
     * the rest from intent extras. They are passed on to the history and notes screens, and they
     * add the fixed identifying parts to the edit and delete requests.
     */
    private String Farmily_name_uese, Name_use, DVC_code, FarmeName, ID_record, Doure, Pice_code, Tel_numb;
    private String noteYaddStr = "";
    /**
     * Year, month and day come from intent extras and are sent unchanged when editing. Hour,
     * minute and second start empty and are filled by updateTime just before an edit is built.
     */
    private String currentYear = "";
    private String currentMonth = "";
    private String currentDay = "";
    private String currentHour = "";
    private String currentMinute = "";
    private String currentSecond = "";
    /**
     * Each switch is stored on the server as its own label text when on, or an empty string when
     * off. Load and edit both rely on that convention.
     */
    private SwitchCompat fungicideSwitch;
    private SwitchCompat insecticideSwitch;
    private SwitchCompat ratKillerSwitch;
    private SwitchCompat nematicideSwitch;
    private SwitchCompat physicalControlSwitch;
    private SwitchCompat acaricideSwitch;
    private SwitchCompat biologicalControlSwitch;
    private SwitchCompat combinedControlSwitch;
    private SwitchCompat useTrapsSwitch;
    private EditText etPestTitleActivity;
    private EditText etYear;
    private EditText etMonth;
    private EditText etDay;
    private EditText etHour;
    private EditText etMinute;
    private EditText etSecond;
    private EditText etPoisonName;
    private EditText etPestOrDiseaseName;
    private EditText etPestBiology;
    private EditText etAmountOfPoison;
    private EditText etWarehouseStock;
    private EditText etControlArea;
    private EditText etOperationCost;
    private EditText etOtherRequiredInformation;
    /**
     * Holds the checked radio button of each unit group, looked up again every time an edit is
     * confirmed. It is null when the group has no checked button.
     */
    private RadioButton amountOfPoison;
    private RadioGroup amountOfPoisonRadioGroup;
    private RadioButton amountOfPoisonGramRadioButton;
    private RadioButton amountOfPoisonKgRadioButton;
    private RadioButton amountOfPoisonOneInThousandRadioButton;
    private RadioButton amountOfPoisonLiterRadioButton;

    private RadioButton warehouseUnit;
    private RadioGroup warehouseRadioGroup;
    private RadioButton warehouseGramRadioButton;
    private RadioButton warehouseKgRadioButton;
    private RadioButton warehouseOneInThousandRadioButton;
    private RadioButton warehouseLiterRadioButton;

    private RadioButton fieldArea;
    private RadioGroup controlAreaRadioGroup;
    private RadioButton controlAreaM2RadioButton;
    private RadioButton controlAreaHectareRadioButton;

    private boolean IsReached = false;
    private boolean Recive_data = false;
    /**
     * Replaced by each initializeProgress call. Whichever network callback finishes dismisses the
     * dialog currently held here.
     */
    private ProgressDialog progressDialog;
    /**
     * Set when the screen is opened from the change history. At that point the edit, delete and
     * other action buttons are hidden.
     */
    private boolean processHistoryBoolean = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pest_control);

        // Private app-wide preferences. Missing keys yield empty strings rather than null.
        SharedPreferences sharedPreferences_user = getApplicationContext().getSharedPreferences("User", Context.MODE_PRIVATE);

        Farmily_name_uese = sharedPreferences_user.getString("Family_user", "");
        Name_use = sharedPreferences_user.getString("Username_user", "");
        // Any of these extras may be null if the caller did not supply it. Null values are later
        // sent as the string "null" via String.valueOf or passed on as null extras.
        Intent intent = getIntent();
        noteYaddStr = intent.getStringExtra("Note_Yadd");
        DVC_code = intent.getStringExtra("DVC_code");
        FarmeName = intent.getStringExtra("FarmeName");
        ID_record = intent.getStringExtra("Irig_ID");
        Doure = intent.getStringExtra("Doure");
        Pice_code = intent.getStringExtra("Pice_code");
        Tel_numb = intent.getStringExtra("Tel_numb");
        currentYear = intent.getStringExtra("currentYear");
        currentMonth = intent.getStringExtra("currentMonth");
        currentDay = intent.getStringExtra("currentDay");

        // Opened from the change history: hide the action buttons
        if (intent.getStringExtra("processHistory") != null) {
            // matches treats its argument as a regular expression, but the literal "true" contains
            // no special characters, so this acts as an exact equality test.
            if (intent.getStringExtra("processHistory").matches("true")) {
                processHistoryBoolean = true;
                LinearLayout buttonsLl = findViewById(R.id.ll_button_not_show_in_process_history);
                buttonsLl.setVisibility(View.GONE);
            }
        }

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

        // Each group is cleared so that no unit starts selected. Only the value loaded from the
        // server checks a button. If nothing matches, the group stays empty and the edit omits
        // that unit key.
        amountOfPoisonRadioGroup = findViewById(R.id.rg_amount_of_poison);
        warehouseRadioGroup = findViewById(R.id.rg_warehouse_stock);
        controlAreaRadioGroup = findViewById(R.id.rg_control_area);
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

        // These buttons sit inside the layout that is hidden in history mode. They are still
        // wired, but the user cannot reach them.
        Button editProcessBtn = findViewById(R.id.edit_process_btn);
        Button deleteProcessBtn = findViewById(R.id.delete_process_btn);
        Button viewProcessNoteBtn = findViewById(R.id.view_a_process_note_btn);
        Button processChangeHistoryBtn = findViewById(R.id.process_change_history_btn);

        // Opens the change-history screen for this record. It passes the table name "Afat", the
        // program name "afat", the current title text and processHistory "true", so that any
        // record screen opened from there hides its action buttons.
        processChangeHistoryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ViewPestControl.this, ViewProcessChangeHistory.class);
                intent.putExtra("FarmeName", FarmeName);
                intent.putExtra("DVC_code", DVC_code);
                intent.putExtra("Table_name", "Afat");
                intent.putExtra("Irig_ID", ID_record);
                intent.putExtra("Note_Yadd", noteYaddStr);
                intent.putExtra("Pr_name", "afat");
                intent.putExtra("Doure", Doure);
                intent.putExtra("Pice_code", Pice_code);
                intent.putExtra("Tel_numb", Tel_numb);
                intent.putExtra("title", etPestTitleActivity.getText().toString());
                // This extra, with value "true", is what the check near the top of onCreate looks
                // for.
                intent.putExtra("processHistory", "true");
                startActivity(intent);
            }
        });

        // Opens the notes screen with only the context keys that identify the note: cultivation
        // period, piece code, phone number and Note_Yadd.
        viewProcessNoteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ViewPestControl.this, Main_notes_tot.class);
                intent.putExtra("Doure", Doure);
                intent.putExtra("Pice_code", Pice_code);
                intent.putExtra("Tel_numb", Tel_numb);
                intent.putExtra("Note_Yadd", noteYaddStr);
                startActivity(intent);
            }
        });

        // Deletion runs only after the user confirms in a modal dialog. The negative button just
        // closes the dialog, since its handler only calls super.
        deleteProcessBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MaterialDialog.Builder(ViewPestControl.this)
                        .title("اخطار")
                        .content("آیا از حذف اطلاعات مورد نظر مطمئن هستید؟")
                        .positiveText("بله")
                        .negativeText("خیر")
                        .callback(new MaterialDialog.ButtonCallback() {
                            // A positive answer starts the delete request. deleteProcess shows its
                            // own progress dialog.
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                super.onPositive(dialog);
                                deleteProcess();
                            }

                            @Override
                            public void onNegative(MaterialDialog dialog) {
                                super.onNegative(dialog);
                            }
                        }).show();
            }
        });

        // Editing is also confirmed first. Everything in the positive callback runs on the UI
        // thread, before any network work.
        editProcessBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MaterialDialog.Builder(ViewPestControl.this)
                        .title("اخطار")
                        .content("آیا از ویرایش اطلاعات مورد نظر مطمئن هستید؟")
                        .positiveText("بله")
                        .negativeText("خیر")
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                super.onPositive(dialog);
                                // The progress dialog is shown here rather than in editProcess, so
                                // editProcess expects it to be open already. Its response callback
                                // dismisses whatever dialog the field holds.
                                initializeProgress();
                                // This stamps the edit with the device's current hour, minute and
                                // second before they are copied into the map below. The date parts
                                // are not refreshed.
                                updateTime();

                                // getCheckedRadioButtonId returns -1 when no button is checked.
                                // findViewById(-1) then returns null, and the null checks below
                                // cover that case.
                                int currentSelectedAmountOfPoisonRadioButtonID = amountOfPoisonRadioGroup.getCheckedRadioButtonId();
                                int currentSelectedWarehouseUnitRadioButtonID = warehouseRadioGroup.getCheckedRadioButtonId();
                                int currentSelectedControlAreaUnitRadioButtonID = controlAreaRadioGroup.getCheckedRadioButtonId();

                                amountOfPoison = findViewById(currentSelectedAmountOfPoisonRadioButtonID);
                                warehouseUnit = findViewById(currentSelectedWarehouseUnitRadioButtonID);
                                fieldArea = findViewById(currentSelectedControlAreaUnitRadioButtonID);
                                // The form's text fields overwrite the values stored by
                                // loadProcess under the same keys. The server therefore receives
                                // whatever the user typed, even if nothing changed.
                                IrRigation.put("IR_Title", String.valueOf(etPestTitleActivity.getText()));
                                // The edit sends the date from the intent extras, not the year,
                                // month and day text boxes, so changes typed into those boxes are
                                // not sent.
                                IrRigation.put("Year_e", currentYear);
                                IrRigation.put("Month_e", currentMonth);
                                IrRigation.put("Day_e", currentDay);
                                IrRigation.put("Hour_e", currentHour);
                                IrRigation.put("Minute_e", currentMinute);
                                IrRigation.put("Second_e", currentSecond);
                                IrRigation.put("Poison_Name", String.valueOf(etPoisonName.getText()));
                                IrRigation.put("Pest_Name", String.valueOf(etPestOrDiseaseName.getText()));
                                IrRigation.put("Pest_Biology", String.valueOf(etPestBiology.getText()));
                                IrRigation.put("Amount_Poison", String.valueOf(etAmountOfPoison.getText()));
                                // With no unit checked, the map keeps the unit value loaded from
                                // the server, because this key is simply not overwritten.
                                if (amountOfPoison != null) {
                                    IrRigation.put("amount_of_poison_unit", String.valueOf(amountOfPoison.getText()));
                                }
                                IrRigation.put("Warehouse_Stock", String.valueOf(etWarehouseStock.getText()));
                                if (warehouseUnit != null) {
                                    IrRigation.put("warehouse_stock_unit", String.valueOf(warehouseUnit.getText()));
                                }
                                IrRigation.put("Control_Area", String.valueOf(etControlArea.getText()));
                                if (fieldArea != null) {
                                    IrRigation.put("control_area_unit", String.valueOf(fieldArea.getText()));
                                }
                                IrRigation.put("Operation_Cost", String.valueOf(etOperationCost.getText()));
                                IrRigation.put("Other_Information", String.valueOf(etOtherRequiredInformation.getText()));
                                // A checked switch stores its visible label, and an unchecked one
                                // stores "". loadProcess later treats any non-empty value as on,
                                // so the state survives a round trip. For example, an unchecked
                                // fungicide switch is saved as "", loads back unchecked, and is
                                // saved as "" again.
                                if (fungicideSwitch.isChecked()) {
                                    IrRigation.put("fungicideSwitch", String.valueOf(fungicideSwitch.getText()));
                                } else {
                                    IrRigation.put("fungicideSwitch", "");
                                }
                                if (insecticideSwitch.isChecked()) {
                                    IrRigation.put("insecticideSwitch", String.valueOf(insecticideSwitch.getText()));
                                } else {
                                    IrRigation.put("insecticideSwitch", "");
                                }
                                if (ratKillerSwitch.isChecked()) {
                                    IrRigation.put("ratKillerSwitch", String.valueOf(ratKillerSwitch.getText()));
                                } else {
                                    IrRigation.put("ratKillerSwitch", "");
                                }
                                if (nematicideSwitch.isChecked()) {
                                    IrRigation.put("nematicideSwitch", String.valueOf(nematicideSwitch.getText()));
                                } else {
                                    IrRigation.put("nematicideSwitch", "");
                                }
                                if (physicalControlSwitch.isChecked()) {
                                    IrRigation.put("physicalControlSwitch", String.valueOf(physicalControlSwitch.getText()));
                                } else {
                                    IrRigation.put("physicalControlSwitch", "");
                                }
                                if (acaricideSwitch.isChecked()) {
                                    IrRigation.put("acaricideSwitch", String.valueOf(acaricideSwitch.getText()));
                                } else {
                                    IrRigation.put("acaricideSwitch", "");
                                }
                                if (biologicalControlSwitch.isChecked()) {
                                    IrRigation.put("biologicalControlSwitch", String.valueOf(biologicalControlSwitch.getText()));
                                } else {
                                    IrRigation.put("biologicalControlSwitch", "");
                                }
                                if (combinedControlSwitch.isChecked()) {
                                    IrRigation.put("combinedControlSwitch", String.valueOf(combinedControlSwitch.getText()));
                                } else {
                                    IrRigation.put("combinedControlSwitch", "");
                                }
                                if (useTrapsSwitch.isChecked()) {
                                    IrRigation.put("useTrapsSwitch", String.valueOf(useTrapsSwitch.getText()));
                                } else {
                                    IrRigation.put("useTrapsSwitch", "");
                                }
                                // These are the context keys that link the record to its note,
                                // cultivation period, piece and phone number. They come from the
                                // intent extras read in onCreate.
                                IrRigation.put("Note_Yadd", noteYaddStr);
                                IrRigation.put("Doure_kesht_code", Doure);
                                IrRigation.put("Pice_code", Pice_code);
                                IrRigation.put("Tel_numb", Tel_numb);
                                // Both flags are always sent as "0" on edit, whatever the record
                                // held before.
                                IrRigation.put("Is_edited", "0");
                                IrRigation.put("Situ", "0");
                                // Sends the filled map. The request and its callback are
                                // asynchronous, so this returns at once and leaves the progress
                                // dialog open.
                                editProcess();
                            }

                            @Override
                            public void onNegative(MaterialDialog dialog) {
                                super.onNegative(dialog);
                            }
                        }).show();
            }
        });

        loadProcess(ID_record);
    }

    /**
     * Posts a multipart request naming only the record ID and the table "Afat". The server replies
     * with a plain-text status. "ok" shows a success dialog that finishes the screen. "no" and
     * "null" show toasts, and any other reply only dismisses the progress dialog.
     */
    private void deleteProcess() {
        initializeProgress();
        Log.i("rg1", "insert to register section");
        AsyncHttpPost post = new AsyncHttpPost("https://203.0.113.10/api/Del_Irig_one_ID.php");
        // The timeout is 5000 ms. A timeout reaches the callback as a non-null exception and is
        // reported like any connection failure.
        post.setTimeout(5000);

        MultipartFormDataBody body = new MultipartFormDataBody();
        body.addStringPart("ID", ID_record);
        body.addStringPart("Table_name", "Afat");
        post.setBody(body);
        Log.i("rg1", "sent body");

        // The callback runs on the HTTP client's thread rather than the UI thread. That is why
        // every toast and dialog below is posted through runOnUiThread.
        AsyncHttpClient.getDefaultInstance().executeString(post, new AsyncHttpClient.StringCallback() {
            @Override
            public void onCompleted(final Exception e, AsyncHttpResponse source, final String result) {
                progressDialog.dismiss();
                // On a connection error the result is not examined. The early return skips the
                // status checks below.
                if (e != null) {
                    ViewPestControl.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("rg1", "returned error of server ");
                            Toast.makeText(ViewPestControl.this, getString(R.string.failed_connecting_server), Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    });
                    return;
                }
                // Status matching is exact and case-sensitive. A reply with surrounding whitespace
                // or a different case matches none of the three branches.
                if (result.equals("ok")) {
                    ViewPestControl.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("rg1", "returned OK");
                            // The success dialog cannot be cancelled, so the screen only closes
                            // through its OK button.
                            new AlertDialog.Builder(ViewPestControl.this)
                                    .setMessage(R.string.deleting_process_done_successfully)
                                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            // The static flag on ViewSavedProcess is set before
                                            // this screen finishes, so it is already true by the
                                            // time the previous screen resumes.
                                            ViewSavedProcess.reloadNeed = true;
                                            ViewPestControl.this.finish();
                                        }
                                    })
                                    .setCancelable(false)
                                    .show();
                        }
                    });
                } else if (result.equals("no")) {
                    ViewPestControl.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("rg1", "returned No");
                            Toast.makeText(ViewPestControl.this, getString(R.string.server_returned_no), Toast.LENGTH_LONG).show();
                        }
                    });

                } else if (result.equals("null")) {
                    ViewPestControl.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("rg1", "returned null ");
                            Toast.makeText(ViewPestControl.this, getString(R.string.server_returned_null), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        });
    }

    /**
     * Builds one multipart form from the fixed identity parts and every entry of IrRigation, then
     * posts it with a 5000 ms timeout. The reply handling matches deleteProcess: "ok" leads to a
     * success dialog and finish, "no" and "null" to toasts, and any other value only dismisses the
     * progress dialog. initializeProgress must already have been called, because the callback
     * dismisses the dialog field.
     */
    private void editProcess() {
        Log.i("rg1", "insert to register section");
        AsyncHttpPost post = new AsyncHttpPost("https://203.0.113.10/api/Edit_Afat_one_ID.php");
        post.setTimeout(5000);
        MultipartFormDataBody body = new MultipartFormDataBody();
        Set<String> keys = IrRigation.keySet();
        // These identity parts come from the activity fields, not from the map. The map entries
        // are appended after them, so map keys with the same name, such as ID, become additional
        // parts with those names.
        body.addStringPart("ID", ID_record);
        body.addStringPart("DVC", DVC_code);
        body.addStringPart("Name", Name_use);
        body.addStringPart("Family", Farmily_name_uese);
        body.addStringPart("Farm_name", FarmeName);
        body.addStringPart("Table_name", "Afat");
        // HashMap iteration order is unspecified, so the order of the map parts can vary. Each
        // value goes through String.valueOf, so a null value is sent as the text "null".
        for (Object currentKey : keys) {
            body.addStringPart(String.valueOf(currentKey), String.valueOf(IrRigation.get(currentKey)));
        }
        post.setBody(body);
        Log.i("rg1", "sent body");

        AsyncHttpClient.getDefaultInstance().executeString(post, new AsyncHttpClient.StringCallback() {
            @Override
            public void onCompleted(final Exception e, AsyncHttpResponse source, final String result) {
                // The dialog is dismissed before the result is inspected, so it closes on every
                // outcome, including errors and unrecognised replies.
                progressDialog.dismiss();
                if (e != null) {
                    ViewPestControl.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("rg1", "returned error of server ");
                            Toast.makeText(ViewPestControl.this, getString(R.string.failed_connecting_server), Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    });
                    return;
                }
                // A switch on a String compares with equals, so matching is exact. An unrecognised
                // reply falls through with no message. A null result with no exception would throw
                // here.
                switch (result) {
                    case "ok":
                        ViewPestControl.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.i("rg1", "returned OK");
                                new AlertDialog.Builder(ViewPestControl.this)
                                        .setMessage(R.string.editing_process_done_successfully)
                                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                ViewSavedProcess.reloadNeed = true;
                                                ViewPestControl.this.finish();
                                            }
                                        })
                                        .setCancelable(false)
                                        .show();
                            }
                        });
                        break;
                    case "no":
                        ViewPestControl.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.i("rg1", "returned No");
                                Toast.makeText(ViewPestControl.this, getString(R.string.server_returned_no), Toast.LENGTH_LONG).show();
                            }
                        });
                        break;
                    case "null":
                        ViewPestControl.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.i("rg1", "returned null ");
                                Toast.makeText(ViewPestControl.this, getString(R.string.server_returned_null), Toast.LENGTH_LONG).show();
                            }
                        });
                        break;
                }
            }
        });
    }

    /**
     * Posts the record ID and table name through VolleyRequestHelper and expects a JSON array of
     * records. Each element's fields are copied into IrRigation, and a later element overwrites an
     * earlier one, so only the last element's values are shown. The UI step then copies those
     * fields into the form, turns on switches whose stored value is non-empty, and checks the unit
     * buttons whose string resource matches the stored unit. A network error shows a toast and
     * closes the screen.
     */
    void loadProcess(String ID) {
        // The progress dialog blocks the form until the reply is handled. Every path below,
        // whether success, JSON error or network error, dismisses it.
        initializeProgress();
        Map<String, String> params = new HashMap<String, String>();
        params.put("ID", ID);
        params.put("Table_name", "Afat");
        VolleyRequestHelper request = new VolleyRequestHelper(Request.Method.POST,
                "https://203.0.113.10/api/Get_one_ID_total.php", params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The reply must be a JSON array. Any parse failure, or a missing
                            // field in jsonObject.get, throws JSONException. That lands in the
                            // catch below, which leaves the form empty.
                            JSONArray jsonArray = new JSONArray(response);
                            // An empty array leaves Recive_data false and the map unchanged. On
                            // the first load the map is then empty, so the error toast below is
                            // shown.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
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
                                IrRigation.put("Pest_Name", String.valueOf(jsonObject.get("Pest_Name")));
                                IrRigation.put("Pest_Biology", String.valueOf(jsonObject.get("Pest_Biology")));
                                IrRigation.put("Amount_Poison", String.valueOf(jsonObject.get("Amount_Poison")));
                                IrRigation.put("amount_of_poison_unit", String.valueOf(jsonObject.get("amount_of_poison_unit")));
                                IrRigation.put("Warehouse_Stock", String.valueOf(jsonObject.get("Warehouse_Stock")));
                                IrRigation.put("warehouse_stock_unit", String.valueOf(jsonObject.get("warehouse_stock_unit")));
                                IrRigation.put("Control_Area", String.valueOf(jsonObject.get("Control_Area")));
                                IrRigation.put("control_area_unit", String.valueOf(jsonObject.get("control_area_unit")));
                                IrRigation.put("Operation_Cost", String.valueOf(jsonObject.get("Operation_Cost")));
                                IrRigation.put("Other_Information", String.valueOf(jsonObject.get("Other_Information")));
                                IrRigation.put("fungicideSwitch", String.valueOf(jsonObject.get("fungicideSwitch")));
                                IrRigation.put("insecticideSwitch", String.valueOf(jsonObject.get("insecticideSwitch")));
                                IrRigation.put("ratKillerSwitch", String.valueOf(jsonObject.get("ratKillerSwitch")));
                                IrRigation.put("nematicideSwitch", String.valueOf(jsonObject.get("nematicideSwitch")));
                                IrRigation.put("physicalControlSwitch", String.valueOf(jsonObject.get("physicalControlSwitch")));
                                IrRigation.put("acaricideSwitch", String.valueOf(jsonObject.get("acaricideSwitch")));
                                IrRigation.put("biologicalControlSwitch", String.valueOf(jsonObject.get("biologicalControlSwitch")));
                                IrRigation.put("combinedControlSwitch", String.valueOf(jsonObject.get("combinedControlSwitch")));
                                IrRigation.put("useTrapsSwitch", String.valueOf(jsonObject.get("useTrapsSwitch")));

                                // This flag is set only when at least one element was read. It
                                // lets the UI step tell a real reply apart from a map that merely
                                // holds older entries.
                                Recive_data = true;
                            }
                            // Volley delivers responses on the main thread, so this runnable
                            // effectively runs at once. It still keeps all view updates on the UI
                            // thread.
                            ViewPestControl.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The map is empty only if nothing was ever stored. That
                                    // happens here when the reply array had no elements, since the
                                    // edit path has not run yet.
                                    if (IrRigation.size() > 0) {
                                        // When the map is non-empty but nothing was received, the
                                        // form is left untouched and only the dialog is dismissed.
                                        if (Recive_data) {
                                            etYear.setText(IrRigation.get("Year_e"));
                                            etMonth.setText(IrRigation.get("Month_e"));
                                            etDay.setText(IrRigation.get("Day_e"));
                                            etHour.setText(IrRigation.get("Hour_e"));
                                            etMinute.setText(IrRigation.get("Minute_e"));
                                            etSecond.setText(IrRigation.get("Second_e"));
                                            etPestTitleActivity.setText(IrRigation.get("IR_Title"));
                                            etPoisonName.setText(IrRigation.get("Poison_Name"));
                                            etPestOrDiseaseName.setText(IrRigation.get("Pest_Name"));
                                            etPestBiology.setText(IrRigation.get("Pest_Biology"));
                                            etAmountOfPoison.setText(IrRigation.get("Amount_Poison"));
                                            etWarehouseStock.setText(IrRigation.get("Warehouse_Stock"));
                                            etControlArea.setText(IrRigation.get("Control_Area"));
                                            etOperationCost.setText(IrRigation.get("Operation_Cost"));
                                            etOtherRequiredInformation.setText(IrRigation.get("Other_Information"));
                                            // Switches are only turned on, never off. The form
                                            // starts with them as the layout defines, and an empty
                                            // stored value leaves the switch unchanged.
                                            if (!IrRigation.get("fungicideSwitch").equals("")) {
                                                fungicideSwitch.setChecked(true);
                                            }
                                            if (!IrRigation.get("insecticideSwitch").equals("")) {
                                                insecticideSwitch.setChecked(true);
                                            }
                                            if (!IrRigation.get("ratKillerSwitch").equals("")) {
                                                ratKillerSwitch.setChecked(true);
                                            }
                                            if (!IrRigation.get("nematicideSwitch").equals("")) {
                                                nematicideSwitch.setChecked(true);
                                            }
                                            if (!IrRigation.get("physicalControlSwitch").equals("")) {
                                                physicalControlSwitch.setChecked(true);
                                            }
                                            if (!IrRigation.get("acaricideSwitch").equals("")) {
                                                acaricideSwitch.setChecked(true);
                                            }
                                            if (!IrRigation.get("biologicalControlSwitch").equals("")) {
                                                biologicalControlSwitch.setChecked(true);
                                            }
                                            if (!IrRigation.get("combinedControlSwitch").equals("")) {
                                                combinedControlSwitch.setChecked(true);
                                            }
                                            if (!IrRigation.get("useTrapsSwitch").equals("")) {
                                                useTrapsSwitch.setChecked(true);
                                            }
                                            // matches treats the resource text as a regular
                                            // expression that must match the whole stored value.
                                            // For example, a stored unit equal to the
                                            // R.string.gram text checks the gram button. A stored
                                            // value that matches no resource leaves the group
                                            // empty, because it was cleared in onCreate.
                                            if (IrRigation.get("amount_of_poison_unit").matches(getString(R.string.gram))) {
                                                amountOfPoisonGramRadioButton.setChecked(true);
                                            }
                                            if (IrRigation.get("amount_of_poison_unit").matches(getString(R.string.kg))) {
                                                amountOfPoisonKgRadioButton.setChecked(true);
                                            }
                                            if (IrRigation.get("amount_of_poison_unit").matches(getString(R.string.one_in_a_thousand))) {
                                                amountOfPoisonOneInThousandRadioButton.setChecked(true);
                                            }
                                            if (IrRigation.get("amount_of_poison_unit").matches(getString(R.string.liter))) {
                                                amountOfPoisonLiterRadioButton.setChecked(true);
                                            }
                                            // The warehouse unit buttons follow the same rule
                                            // against the same four resources, so each group works
                                            // independently of the poison-amount group.
                                            if (IrRigation.get("warehouse_stock_unit").matches(getString(R.string.gram))) {
                                                warehouseGramRadioButton.setChecked(true);
                                            }
                                            if (IrRigation.get("warehouse_stock_unit").matches(getString(R.string.kg))) {
                                                warehouseKgRadioButton.setChecked(true);
                                            }
                                            if (IrRigation.get("warehouse_stock_unit").matches(getString(R.string.one_in_a_thousand))) {
                                                warehouseOneInThousandRadioButton.setChecked(true);
                                            }
                                            if (IrRigation.get("warehouse_stock_unit").matches(getString(R.string.liter))) {
                                                warehouseLiterRadioButton.setChecked(true);
                                            }
                                            // The control area has only the R.string.m_2 and
                                            // R.string.hectare choices. Any other stored text
                                            // leaves this group unchecked.
                                            if (IrRigation.get("control_area_unit").matches(getString(R.string.m_2))) {
                                                controlAreaM2RadioButton.setChecked(true);
                                            }
                                            if (IrRigation.get("control_area_unit").matches(getString(R.string.hectare))) {
                                                controlAreaHectareRadioButton.setChecked(true);
                                            }
                                        }
                                    } else {
                                        // Shown only when the reply array held no records. The
                                        // dialog is still dismissed afterwards and the screen
                                        // stays open.
                                        Toast.makeText(getApplicationContext(), " لطفا خطای 143 را گزارش نمایید!", Toast.LENGTH_SHORT).show();
                                    }

                                    progressDialog.dismiss();
                                }
                            });
                        } catch (JSONException e) {
                            // A malformed reply only logs the stack trace and closes the dialog.
                            // The screen stays open with an empty form and no message to the user.
                            e.printStackTrace();
                            progressDialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // error.getMessage can be null. String.valueOf turns that into the text "null" so
                // that Log.e still gets a string.
                Log.e("ViewPestControlError", String.valueOf(error.getMessage()));
                progressDialog.dismiss();
                Toast.makeText(ViewPestControl.this, getString(R.string.failed_connecting_server), Toast.LENGTH_LONG).show();
                // Without a record there is nothing to show or edit, so a failed load closes the
                // screen after the toast.
                finish();
            }
        });
        // A new request queue is created for each load. Since loadProcess runs once from onCreate,
        // there is one queue per screen instance.
        Volley.newRequestQueue(this).add(request);
    }

    /**
     * Creates and shows a fresh, non-cancellable progress dialog and stores it in the shared
     * field. A second call before dismissal replaces the reference, so only the newest dialog can
     * be dismissed by later callbacks.
     */
    private void initializeProgress() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        // Because the dialog cannot be cancelled, the user cannot dismiss it with back or an
        // outside touch. Only a network callback closes it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Records the device's local wall-clock time as unpadded decimal strings. For example,
     * 09:05:07 becomes "9", "5" and "7". The edit request sends these values as Hour_e, Minute_e
     * and Second_e.
     */
    private void updateTime() {
        // The hour from getHours is in 24-hour form, 0 to 23. Minutes and seconds come from the
        // same Date, so all three refer to one instant.
        Date currentTime = Calendar.getInstance().getTime();
        int hours = currentTime.getHours();
        int minutes = currentTime.getMinutes();
        int second = currentTime.getSeconds();
        currentHour = String.valueOf(hours);
        currentMinute = String.valueOf(minutes);
        currentSecond = String.valueOf(second);

    }
}
