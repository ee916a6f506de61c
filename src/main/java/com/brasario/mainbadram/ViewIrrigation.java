/*
 * Shows one irrigation record fetched from the server by its ID and lets the user edit or delete
 * it. Loading fills the text fields, the water source and method switches, and the duration and
 * area unit radio buttons. The IrRigation map holds that record. The edit handler then overwrites
 * the map from the form, and editProcess posts every entry. onCreate starts the asynchronous load,
 * and each action first calls initializeProgress, because the network callbacks dismiss
 * progressDialog. A successful edit or delete sets ViewSavedProcess.reloadNeed and closes the
 * screen, and the processHistory extra hides the action buttons.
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
import com.android.volley.RequestQueue;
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
 * Keeps every form view in a field because the load callback and the edit handler run after
 * onCreate has returned and must still reach them.
 */
public class ViewIrrigation extends AppCompatActivity {

    /**
     * Year_e through Second_e are only written when the record loads. An edit does not read them
     * back; it sends currentYear through currentSecond instead.
     */
    private EditText Year_e, Month_e, Day_e, Hour_e, Minute_e, Second_e, Other_Ir_Tyeps, Other_Ir_Res, Irigate_duration, Irigate_area,
            Irrigate_Cost, Ir_details, IR_Title;
    /**
     * All of these come from intent extras in onCreate and are passed unchanged to the server and
     * to the screens this one starts.
     */
    private String FarmeName, DVC_code, ID_record, Doure, Pice_code, Tel_numb;
    /**
     * Reassigned by every initializeProgress call, and each network callback dismisses whichever
     * instance this field holds at that moment.
     */
    private ProgressDialog progressDialog;
    /**
     * Each switch has its own key in IrRigation. A checked switch is stored as its label text and
     * an unchecked one as an empty string. On load, any non-empty value turns the switch on.
     */
    private SwitchCompat Sad, Rood, Baran, qnat, Cheshmeh, Chah_sathi, Chah_amigh, Zehkesh, Sw_kart, Navri, Shiari, Mouzei, Barani,
            Linear, Drop, Zirsathi, Istagh;

    /**
     * Read from the "User" preferences in onCreate, with "" when the key is absent, and posted as
     * the Name and Family parts on edit.
     */
    private String Name_use, Farmily_name_uese;
    /**
     * Shared by loadProcess, the edit handler and editProcess. The edit handler never overwrites
     * loaded keys such as Device_code, so they stay in the map and are posted again. ID, Name,
     * Family and Farm_name reach the edit body both as explicit parts and from this map.
     */
    private final HashMap<String, String> IrRigation = new HashMap<>();

    private RadioGroup timeUnitRadioGroup;
    private RadioGroup fieldAreaUnitRadioGroup;
    /**
     * Resolved from the checked id at edit time. It is null when no button in the group is
     * checked, and the edit then keeps the Duration_type already in the map.
     */
    private RadioButton timeUnit;
    private RadioButton timeSecondRadioButton;
    private RadioButton timeMinuteRadioButton;
    private RadioButton timeHourRadioButton;
    private RadioButton timeDayRadioButton;
    private RadioButton fieldArea;
    private RadioButton fieldAreaM2RadioButton;
    private RadioButton fieldAreaHectareRadioButton;
    /**
     * The initializer is replaced in onCreate by the Note_Yadd extra, which is null when the
     * sender did not set it.
     */
    private String noteYaddStr = "";
    /**
     * Year, month and day come from intent extras. Hour, minute and second are filled by
     * updateTime just before an edit is built.
     */
    private String currentYear = "";

    private String currentMonth = "";

    private String currentDay = "";

    private String currentHour = "";

    private String currentMinute = "";

    private String currentSecond = "";

    /**
     * Recive_data turns true only after at least one row has been parsed. processHistoryBoolean
     * turns true only when the processHistory extra equals "true".
     */
    boolean Isreached = false, Recive_data = false, processHistoryBoolean = false;

    /**
     * Reads the user and record context, binds the views, starts the record load, and then wires
     * four buttons. The load is asynchronous, so the listeners are in place before the data
     * arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_irrigation);
        Isreached = false;

        SharedPreferences prefs = getApplicationContext().getSharedPreferences("User", Context.MODE_PRIVATE);
        Farmily_name_uese = prefs.getString("Family_user", "");
        Name_use = prefs.getString("Username_user", "");

        Intent i = getIntent();
        noteYaddStr = i.getStringExtra("Note_Yadd");
        DVC_code = i.getStringExtra("DVC_code");
        FarmeName = i.getStringExtra("FarmeName");
        ID_record = i.getStringExtra("Irig_ID");
        Doure = i.getStringExtra("Doure");
        Pice_code = i.getStringExtra("Pice_code");
        Tel_numb = i.getStringExtra("Tel_numb");
        currentYear = i.getStringExtra("currentYear");
        currentMonth = i.getStringExtra("currentMonth");
        currentDay = i.getStringExtra("currentDay");

        // The null check comes first because calling matches on a missing extra would throw.
        // matches("true") succeeds only for the exact text "true". When it does, the layout that
        // holds the edit and delete buttons is removed from view.
        if (i.getStringExtra("processHistory") != null) {
            if (i.getStringExtra("processHistory").matches("true")) {
                processHistoryBoolean = true;
                LinearLayout ll_button_not_show_in_process_history = findViewById(R.id.ll_button_not_show_in_process_history);
                ll_button_not_show_in_process_history.setVisibility(View.GONE);
            }
        }


        Year_e = findViewById(R.id.Year);
        Month_e = findViewById(R.id.Month);
        Day_e = findViewById(R.id.Day);
        Hour_e = findViewById(R.id.Hour);
        Minute_e = findViewById(R.id.Mintue);
        Second_e = findViewById(R.id.Second);
        Irrigate_Cost = findViewById(R.id.Irrigate_Cost);

        Sw_kart = findViewById(R.id.Sw_carti);
        Navri = findViewById(R.id.SW_navari);
        Shiari = findViewById(R.id.SW_Shiari);
        Zirsathi = findViewById(R.id.SW_Under_groudn);
        Mouzei = findViewById(R.id.SW_Mouzei);
        Barani = findViewById(R.id.SW_Raini);
        Linear = findViewById(R.id.SW_Linear);
        Drop = findViewById(R.id.Sw_Drop);
        Sad = findViewById(R.id.SW_sad);
        Rood = findViewById(R.id.SW_rood);
        Cheshmeh = findViewById(R.id.Sw_Cheshmeh);
        qnat = findViewById(R.id.SW_Qanat);
        Chah_sathi = findViewById(R.id.Sw_chah_sathi);
        Baran = findViewById(R.id.Sw_baran);
        Zehkesh = findViewById(R.id.Sw_Zehkesh);
        Istagh = findViewById(R.id.SW_Poppazh);
        Chah_amigh = findViewById(R.id.Sw_chah_amigh_nim);

        timeUnitRadioGroup = findViewById(R.id.time_unit_radio_group_id);
        fieldAreaUnitRadioGroup = findViewById(R.id.field_area_unit_radio_group_id);
        // Clears both groups so that no unit shows as selected until the loaded record picks one.
        timeUnitRadioGroup.clearCheck();
        fieldAreaUnitRadioGroup.clearCheck();
        timeSecondRadioButton = findViewById(R.id.time_second_rb_id);
        timeMinuteRadioButton = findViewById(R.id.time_minute_rb_id);
        timeHourRadioButton = findViewById(R.id.time_hour_rb_id);
        timeDayRadioButton = findViewById(R.id.time_day_rb_id);
        fieldAreaM2RadioButton = findViewById(R.id.field_area_m2);
        fieldAreaHectareRadioButton = findViewById(R.id.field_area_hectare);


        IR_Title = findViewById(R.id.Irrigate_Title);
        Other_Ir_Tyeps = findViewById(R.id.Irrigate_Other_Types);
        Other_Ir_Res = findViewById(R.id.Irrigate_Other_resources);
        Irigate_duration = findViewById(R.id.Irrigate_duration);
        Irigate_area = findViewById(R.id.Irrigate_area);
        Ir_details = findViewById(R.id.Irrigate_details);

        // Fires the fetch. The fields stay empty until its response callback fills them.
        loadProcess(ID_record);

        Button edit_process_btn = findViewById(R.id.edit_process_btn);
        Button delete_process_btn = findViewById(R.id.delete_process_btn);
        Button view_a_process_note_btn = findViewById(R.id.view_a_process_note_btn);
        Button process_change_history_btn = findViewById(R.id.process_change_history_btn);

        // Opens the change history for this record. It passes the table name, the current title
        // text, and processHistory "true", the same extra this screen reads to hide its own edit
        // and delete buttons.
        process_change_history_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(ViewIrrigation.this, ViewProcessChangeHistory.class);

                intent.putExtra("FarmeName", FarmeName);
                intent.putExtra("DVC_code", DVC_code);
                intent.putExtra("Table_name", "Irrigation");
                intent.putExtra("Irig_ID", ID_record);
                intent.putExtra("Note_Yadd", noteYaddStr);
                intent.putExtra("Pr_name", "irrig");
                intent.putExtra("Doure", Doure);
                intent.putExtra("Pice_code", Pice_code);
                intent.putExtra("Tel_numb", Tel_numb);
                intent.putExtra("title", IR_Title.getText().toString());
                intent.putExtra("processHistory", "true");

                startActivity(intent);
            }
        });

        // The notes screen receives only the crop-cycle, piece, phone and note context, not the
        // record ID.
        view_a_process_note_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(ViewIrrigation.this, Main_notes_tot.class);

                intent.putExtra("Doure", Doure);
                intent.putExtra("Pice_code", Pice_code);
                intent.putExtra("Tel_numb", Tel_numb);
                intent.putExtra("Note_Yadd", noteYaddStr);

                startActivity(intent);
            }
        });

        // Deletion runs only from the positive button of the confirmation dialog. The negative
        // button just closes the dialog.
        delete_process_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new MaterialDialog.Builder(ViewIrrigation.this)
                        .title("اخطار")
                        .content("آیا از حذف اطلاعات مورد نظر مطمئن هستید؟")
                        .positiveText("بله")
                        .negativeText("خیر")
                        .callback(new MaterialDialog.ButtonCallback() {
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

        // Editing likewise runs only after the positive button of the confirmation dialog.
        edit_process_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new MaterialDialog.Builder(ViewIrrigation.this)
                        .title("اخطار")
                        .content("آیا از ویرایش اطلاعات مورد نظر مطمئن هستید؟")
                        .positiveText("بله")
                        .negativeText("خیر")
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                super.onPositive(dialog);

                                // Must run before the map is built so that Hour_e, Minute_e and
                                // Second_e reflect the moment of confirmation.
                                updateTime();

                                // Shown here because editProcess dismisses progressDialog but
                                // never creates one.
                                initializeProgress();

                                // getCheckedRadioButtonId returns -1 when nothing is checked, and
                                // findViewById then yields null, which the guards below rely on.
                                int timeUnitSelectedID = timeUnitRadioGroup.getCheckedRadioButtonId();
                                int fieldAreaUnitSelectedId = fieldAreaUnitRadioGroup.getCheckedRadioButtonId();

                                timeUnit = findViewById(timeUnitSelectedID);
                                fieldArea = findViewById(fieldAreaUnitSelectedId);

                                // Overwrites the loaded values with the current form state. The
                                // date parts come from the intent extras and the clock, not from
                                // the six date fields on screen.
                                IrRigation.put("IR_Title", String.valueOf(IR_Title.getText()));
                                IrRigation.put("Year_e", currentYear);
                                IrRigation.put("Month_e", currentMonth);
                                IrRigation.put("Day_e", currentDay);
                                IrRigation.put("Hour_e", currentHour);
                                IrRigation.put("Minute_e", currentMinute);
                                IrRigation.put("Second_e", currentSecond);
                                IrRigation.put("Other_Ir_Tyeps", String.valueOf(Other_Ir_Tyeps.getText()));
                                IrRigation.put("Other_Ir_Res", String.valueOf(Other_Ir_Res.getText()));
                                IrRigation.put("Irigate_duration", String.valueOf(Irigate_duration.getText()));
                                IrRigation.put("Irigate_area", String.valueOf(Irigate_area.getText()));
                                IrRigation.put("Irrigate_details", String.valueOf(Ir_details.getText()));
                                if (timeUnit != null) {
                                    IrRigation.put("Duration_type", String.valueOf(timeUnit.getText()));
                                }
                                if (fieldArea != null) {
                                    IrRigation.put("Area_Type", String.valueOf(fieldArea.getText()));
                                }

                                IrRigation.put("Cost", String.valueOf(Irrigate_Cost.getText()));

                                // Same pattern for every switch: the label when on, "" when off.
                                // An empty value posted here loads back as a switch left off,
                                // because the load only turns switches on for non-empty values.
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

                                // These two switches use map keys that differ from their field
                                // names (Linear_Irig and Drop_Irg), and loadProcess reads the same
                                // keys back.
                                if (Linear.isChecked()) {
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

                                // Adds the record context to the map. Is_edited and Situ are
                                // always posted as "0" on an edit.
                                IrRigation.put("Note_Yadd", noteYaddStr);
                                IrRigation.put("Doure_kesht_code", Doure);
                                IrRigation.put("Pice_code", Pice_code);
                                IrRigation.put("Tel_numb", Tel_numb);
                                IrRigation.put("Is_edited", "0");
                                IrRigation.put("Situ", "0");

                                // Sends the request; progressDialog shown above stays up until its
                                // callback runs.
                                editProcess();

                            }

                            @Override
                            public void onNegative(MaterialDialog dialog) {
                                super.onNegative(dialog);
                            }
                        }).show();
            }
        });
    }

    /**
     * Shows the progress dialog, then posts the record ID and table name as multipart form data.
     * The callback can run off the UI thread, so every toast and dialog is wrapped in
     * runOnUiThread. Only the exact replies "ok", "no" and "null" produce feedback; any other text
     * just dismisses the progress dialog.
     */
    private void deleteProcess() {

        initializeProgress();

        Log.i("rg1", "insert to register section");
        AsyncHttpPost post = new AsyncHttpPost("https://203.0.113.10/app/Del_Irig_one_ID.php");
        // The timeout is in milliseconds, so a server silent for five seconds ends in the
        // exception branch.
        post.setTimeout(5000);

        MultipartFormDataBody body = new MultipartFormDataBody();

        body.addStringPart("ID", ID_record);
        body.addStringPart("Table_name", "Irrigation");


        post.setBody(body);
        Log.i("rg1", "sent body");

        AsyncHttpClient.getDefaultInstance().executeString(post, new AsyncHttpClient.StringCallback() {
            @Override
            public void onCompleted(final Exception e, AsyncHttpResponse source, String result) {

                progressDialog.dismiss();

                // On a connection error the result is not examined. The early return keeps the
                // string comparisons below from running.
                if (e != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("rg1", "returned error of server ");
                            Toast.makeText(ViewIrrigation.this, getString(R.string.failed_connecting_server), Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    });
                    return;
                }
                // Exact, case-sensitive comparison, so a reply with extra whitespace matches none
                // of the branches.
                if (result.equals("ok")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("rg1", "returned OK");
                            // The dialog cannot be cancelled, so the only way out is its button,
                            // which both sets the reload flag and closes the screen.
                            new AlertDialog.Builder(ViewIrrigation.this).setMessage(R.string.deleting_process_done_successfully)
                                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {

                                            ViewSavedProcess.reloadNeed = true;

                                            finish();

                                        }
                                    })
                                    .setCancelable(false)
                                    .show();
                        }
                    });
                } else if (result.equals("no")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("rg1", "returned No");
                            Toast.makeText(ViewIrrigation.this, getString(R.string.server_returned_no), Toast.LENGTH_LONG).show();
                        }
                    });
                } else if (result.equals("null")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("rg1", "returned null ");
                            Toast.makeText(ViewIrrigation.this, getString(R.string.server_returned_null), Toast.LENGTH_LONG).show();
                        }
                    });
                }

            }
        });

    }

    /**
     * Expects progressDialog to be showing already, since the callback dismisses it. Fixed
     * identity parts come first, followed by one part per map entry. Replies are handled as in
     * deleteProcess: "ok" shows a non-cancellable success dialog, "no" and "null" show toasts, and
     * anything else is ignored.
     */
    private void editProcess() {
        Log.i("rg1", "insert to register section");
        AsyncHttpPost post = new AsyncHttpPost("https://203.0.113.10/app/Edit_Irig_one_ID.php");
        post.setTimeout(5000);

        MultipartFormDataBody body = new MultipartFormDataBody();
        Set<String> keys = IrRigation.keySet();

        body.addStringPart("ID", ID_record);
        body.addStringPart("DVC", DVC_code);
        body.addStringPart("Name", Name_use);
        body.addStringPart("Family", Farmily_name_uese);
        body.addStringPart("Farm_name", FarmeName);
        body.addStringPart("Table_name", "Irrigation");

        // HashMap iteration order is unspecified, so the order of these parts in the body can
        // differ between runs; each value is converted with String.valueOf.
        for (Object key : keys) {
            body.addStringPart(String.valueOf(key), String.valueOf(IrRigation.get(key)));
        }

        post.setBody(body);
        Log.i("rg1", "sent body");

        AsyncHttpClient.getDefaultInstance().executeString(post, new AsyncHttpClient.StringCallback() {
            @Override
            public void onCompleted(final Exception e, AsyncHttpResponse source, String result) {

                progressDialog.dismiss();

                // Returns before the switch, since a failed request yields no result to compare.
                if (e != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("rg1", "returned error of server ");
                            Toast.makeText(ViewIrrigation.this, getString(R.string.failed_connecting_server), Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    });
                    return;
                }
                // A reply other than the three listed cases falls through with no message, leaving
                // the screen open after the progress dialog closes.
                switch (result) {
                    case "ok":
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.i("rg1", "returned OK");
                                new AlertDialog.Builder(ViewIrrigation.this).setMessage(R.string.editing_process_done_successfully)
                                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {

                                                ViewSavedProcess.reloadNeed = true;

                                                finish();
                                            }
                                        })
                                        .setCancelable(false)
                                        .show();
                            }
                        });
                        break;
                    case "no":
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.i("rg1", "returned No");
                                Toast.makeText(ViewIrrigation.this, getString(R.string.server_returned_no), Toast.LENGTH_LONG).show();
                            }
                        });
                        break;
                    case "null":
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.i("rg1", "returned null ");
                                Toast.makeText(ViewIrrigation.this, getString(R.string.server_returned_null), Toast.LENGTH_LONG).show();
                            }
                        });
                        break;
                }

            }
        });

    }


    /**
     * Posts the record ID and table name through VolleyRequestHelper and expects a JSON array of
     * rows. Each row's columns are copied into IrRigation, and the form is then filled on the UI
     * thread. Only onCreate calls this, with the Irig_ID extra.
     */
    void loadProcess(String ID) {
        initializeProgress();

        Map<String, String> params = new HashMap<>();
        params.put("ID", ID);
        params.put("Table_name", "Irrigation");

        VolleyRequestHelper request = new VolleyRequestHelper(Request.Method.POST, "https://203.0.113.10/app/Get_one_ID_total.php", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    // Throws JSONException when the reply is not an array. The catch below then
                    // closes the progress dialog and leaves the form empty with no message.
                    JSONArray jsonArray = new JSONArray(response);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject row = (JSONObject) jsonArray.get(i);

                        // row.get throws JSONException for a missing column. A JSON null becomes
                        // the text "null" through String.valueOf. With several rows, each later
                        // row overwrites the same keys, so the last row wins.
                        IrRigation.put("ID", String.valueOf(row.get("ID")));
                        IrRigation.put("Device_code", String.valueOf(row.get("Device_code")));
                        IrRigation.put("Farm_name", String.valueOf(row.get("Farm_name")));
                        IrRigation.put("Name", String.valueOf(row.get("Name")));
                        IrRigation.put("Family", String.valueOf(row.get("Family")));
                        IrRigation.put("Year_e", String.valueOf(row.get("Year_e")));
                        IrRigation.put("Month_e", String.valueOf(row.get("Month_e")));
                        IrRigation.put("Day_e", String.valueOf(row.get("Day_e")));
                        IrRigation.put("Hour_e", String.valueOf(row.get("Hour_e")));
                        IrRigation.put("Minute_e", String.valueOf(row.get("Minute_e")));
                        IrRigation.put("Second_e", String.valueOf(row.get("Second_e")));
                        IrRigation.put("IR_Title", String.valueOf(row.get("IR_Title")));
                        IrRigation.put("Other_Ir_Tyeps", String.valueOf(row.get("Other_Ir_Tyeps")));
                        IrRigation.put("Other_Ir_Res", String.valueOf(row.get("Other_Ir_Res")));
                        IrRigation.put("Irigate_duration", String.valueOf(row.get("Irigate_duration")));
                        IrRigation.put("Irigate_area", String.valueOf(row.get("Irigate_area")));
                        IrRigation.put("Irrigate_details", String.valueOf(row.get("Irrigate_details")));
                        IrRigation.put("Duration_type", String.valueOf(row.get("Duration_type")));
                        IrRigation.put("Area_Type", String.valueOf(row.get("Area_Type")));
                        IrRigation.put("Sad", String.valueOf(row.get("Sad")));
                        IrRigation.put("Rood", String.valueOf(row.get("Rood")));
                        IrRigation.put("Baran", String.valueOf(row.get("Baran")));
                        IrRigation.put("qnat", String.valueOf(row.get("qnat")));
                        IrRigation.put("Cheshmeh", String.valueOf(row.get("Cheshmeh")));
                        IrRigation.put("Chah_sathi", String.valueOf(row.get("Chah_sathi")));
                        IrRigation.put("Chah_amigh", String.valueOf(row.get("Chah_amigh")));
                        IrRigation.put("Istagh", String.valueOf(row.get("Istagh")));
                        IrRigation.put("Zehkesh", String.valueOf(row.get("Zehkesh")));
                        IrRigation.put("Sw_kart", String.valueOf(row.get("Sw_kart")));
                        IrRigation.put("Navri", String.valueOf(row.get("Navri")));
                        IrRigation.put("Shiari", String.valueOf(row.get("Shiari")));
                        IrRigation.put("Mouzei", String.valueOf(row.get("Mouzei")));
                        IrRigation.put("Barani", String.valueOf(row.get("Barani")));
                        IrRigation.put("Linear_Irig", String.valueOf(row.get("Linear_Irig")));
                        IrRigation.put("Drop_Irg", String.valueOf(row.get("Drop_Irg")));
                        IrRigation.put("Zirsathi", String.valueOf(row.get("Zirsathi")));
                        IrRigation.put("Cost", String.valueOf(row.get("Cost")));

                        Recive_data = true;
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // The map is empty only when the array had no rows, and that case
                            // shows the numbered error toast instead of filling the form.
                            if (IrRigation.size() > 0) {
                                if (Recive_data) {
                                    Year_e.setText(IrRigation.get("Year_e"));
                                    Month_e.setText(IrRigation.get("Month_e"));
                                    Day_e.setText(IrRigation.get("Day_e"));
                                    Hour_e.setText(IrRigation.get("Hour_e"));
                                    Minute_e.setText(IrRigation.get("Minute_e"));
                                    Second_e.setText(IrRigation.get("Second_e"));

                                    IR_Title.setText(IrRigation.get("IR_Title"));
                                    Other_Ir_Tyeps.setText(IrRigation.get("Other_Ir_Tyeps"));
                                    Other_Ir_Res.setText(IrRigation.get("Other_Ir_Res"));
                                    Irigate_duration.setText(IrRigation.get("Irigate_duration"));
                                    Irigate_area.setText(IrRigation.get("Irigate_area"));
                                    Ir_details.setText(IrRigation.get("Irrigate_details"));


                                    Irrigate_Cost.setText(IrRigation.get("Cost"));

                                    // Switches are only ever turned on here, never off. Any
                                    // non-empty stored value, for example a label, checks its
                                    // switch.
                                    if (!IrRigation.get("Sad").equals("")) {
                                        Sad.setChecked(true);
                                    }

                                    if (!IrRigation.get("Rood").equals("")) {
                                        Rood.setChecked(true);
                                    }

                                    if (!IrRigation.get("Baran").equals("")) {
                                        Baran.setChecked(true);
                                    }

                                    if (!IrRigation.get("qnat").equals("")) {
                                        qnat.setChecked(true);
                                    }

                                    if (!IrRigation.get("Cheshmeh").equals("")) {
                                        Cheshmeh.setChecked(true);
                                    }

                                    if (!IrRigation.get("Chah_sathi").equals("")) {
                                        Chah_sathi.setChecked(true);
                                    }

                                    if (!IrRigation.get("Chah_amigh").equals("")) {
                                        Chah_amigh.setChecked(true);
                                    }
                                    if (!IrRigation.get("Istagh").equals("")) {
                                        Istagh.setChecked(true);
                                    }
                                    if (!IrRigation.get("Zehkesh").equals("")) {
                                        Zehkesh.setChecked(true);
                                    }

                                    if (!IrRigation.get("Sw_kart").equals("")) {
                                        Sw_kart.setChecked(true);
                                    }

                                    if (!IrRigation.get("Navri").equals("")) {
                                        Navri.setChecked(true);
                                    }

                                    if (!IrRigation.get("Shiari").equals("")) {
                                        Shiari.setChecked(true);
                                    }

                                    if (!IrRigation.get("Mouzei").equals("")) {
                                        Mouzei.setChecked(true);
                                    }

                                    if (!IrRigation.get("Barani").equals("")) {
                                        Barani.setChecked(true);
                                    }

                                    if (!IrRigation.get("Linear_Irig").equals("")) {
                                        Linear.setChecked(true);
                                    }

                                    if (!IrRigation.get("Drop_Irg").equals("")) {
                                        Drop.setChecked(true);
                                    }

                                    if (!IrRigation.get("Zirsathi").equals("")) {
                                        Zirsathi.setChecked(true);
                                    }

                                    // Compares against the localized unit strings with a regex
                                    // match. The edit handler stores the checked radio button's
                                    // label, so on reload a button is selected only when the
                                    // stored text matches one of these resources.
                                    if (IrRigation.get("Duration_type").matches(getString(R.string.second))) {
                                        timeSecondRadioButton.setChecked(true);
                                    }

                                    if (IrRigation.get("Duration_type").matches(getString(R.string.minute))) {
                                        timeMinuteRadioButton.setChecked(true);
                                    }

                                    if (IrRigation.get("Duration_type").matches(getString(R.string.hour))) {
                                        timeHourRadioButton.setChecked(true);
                                    }

                                    if (IrRigation.get("Duration_type").matches(getString(R.string.day))) {
                                        timeDayRadioButton.setChecked(true);
                                    }

                                    if (IrRigation.get("Area_Type").matches(getString(R.string.m_2))) {
                                        fieldAreaM2RadioButton.setChecked(true);
                                    }

                                    if (IrRigation.get("Area_Type").matches(getString(R.string.hectare))) {
                                        fieldAreaHectareRadioButton.setChecked(true);
                                    }

                                }
                            } else {
                                Toast.makeText(getApplicationContext(), " لطفا خطای 123 را گزارش نمایید!", Toast.LENGTH_SHORT).show();
                            }
                            // Closed only after the form is filled, so the user cannot interact
                            // with a half-populated screen.
                            progressDialog.dismiss();
                        }
                    });

                } catch (JSONException e) {
                    // A parse failure leaves the screen open with empty fields once the progress
                    // dialog is dismissed.
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure while loading closes the screen after the toast, so no edit
                // can start from an unloaded form.
                progressDialog.dismiss();
                Toast.makeText(ViewIrrigation.this, getString(R.string.failed_connecting_server), Toast.LENGTH_LONG).show();
                finish();
            }
        });

        // Creates a new request queue for this one request.
        RequestQueue queue = Volley.newRequestQueue(this);
        queue.add(request);
    }

    /**
     * Creates a new non-cancellable dialog on every call. The user stays blocked until a network
     * callback dismisses it.
     */
    private void initializeProgress() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Reads the device's local clock. The values are plain integers without zero padding: a
     * confirmation at 14:05:09 stores Hour "14", Minute "5" and Second "9", with hours in the 0 to
     * 23 range.
     */
    private void updateTime() {
        Date c = Calendar.getInstance().getTime();
        int hour = c.getHours();
        int minute = c.getMinutes();
        int second = c.getSeconds();

        currentHour = String.valueOf(hour);
        currentMinute = String.valueOf(minute);
        currentSecond = String.valueOf(second);
    }
}
