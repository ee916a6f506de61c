/*
 * Shows one stored water-sample record, fetched from the server by the ID passed in the launching
 * intent, and lets the user edit or delete it or open its notes and change history. onCreate reads
 * the user's name from the "User" preferences and the record context from intent extras, binds
 * every form field, then calls loadProcess, whose Volley response fills the shared IrRigation map
 * and copies it into the fields. Confirming an edit overwrites that map with the current field
 * text plus fixed context values, and editProcess posts every key as a multipart part, while
 * deleteProcess posts only the ID and table name. Each of the three requests runs behind the modal
 * dialog from initializeProgress and dismisses it in its callback, and an "ok" reply to an edit or
 * delete sets ViewSavedProcess.reloadNeed before the activity finishes.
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
 * Expects the extras Irig_ID, DVC_code, FarmeName, Note_Yadd, Doure, Pice_code, Tel_numb and
 * currentYear, currentMonth, currentDay; getStringExtra returns null for any that is absent, and
 * that null is stored in the matching field.
 */
public class ViewWaterTest extends AppCompatActivity {
    private EditText IR_Title;
    private EditText Other_Ir_Tyeps;
    private EditText Other_Ir_Res;
    private EditText Irigate_duration;
    private EditText Irigate_area;
    private EditText Ir_details;
    private String FarmeName;
    private String DVC_code;
    private String Name_use;
    private String Farmily_name_uese;
    private String ID_record;
    private EditText Irrigate_Cost;
    /**
     * Filled from intent extras, not from the Year, Month and Day inputs, and these are the values
     * an edit sends as Year_e, Month_e and Day_e.
     */
    private String currentYear, currentMonth, currentDay;
    private EditText Year_e;
    private EditText Month_e;
    private EditText Day_e;
    private String Family, Doure, Pice_code, Tel_numb;
    private EditText Water_Koliform;
    private EditText Water_Nematod;
    private EditText Water_Al;
    private EditText Water_Ar;
    private EditText Water_Bor;
    private EditText Water_Cad;
    private EditText Water_Co;
    private EditText Water_Cl;
    private EditText Water_Cr;
    private EditText Water_Cu;
    private EditText Water_Fe;
    private EditText Water_Lit;
    private EditText Water_Mn;
    private EditText Water_Mlb;
    private EditText Water_Nik;
    private EditText Water_Pal;
    private EditText Water_Sel;
    private EditText Water_Van;
    private EditText Water_Zn;
    private EditText Water_F;
    private EditText Water_Br;
    private EditText Water_Omoniac;
    private EditText Water_Nit;
    private EditText Water_EC;
    private EditText Water_Asidite;
    /**
     * Key-value store shared by the load and edit paths, keyed by the names the server uses.
     * Because editProcess sends every key it holds, anything loadProcess stored, such as
     * Device_code, is posted again with the edited values.
     */
    private final HashMap<String, String> IrRigation = new HashMap<>();
    private EditText Water_K;
    private EditText Water_Ca;
    private EditText Water_Na;
    private EditText Soil_Br;
    private EditText Hour_e;
    private EditText Minute_e;
    private EditText Second_e;
    /**
     * Replaced in onCreate by the Note_Yadd extra, so it becomes null when that extra is missing;
     * it is forwarded to the notes and history screens and sent with edits.
     */
    private String noteYaddStr = "";
    private RadioGroup fieldAreaUnitRadioGroup;
    private RadioButton fieldArea;
    private RadioButton fieldAreaM2RadioButton;
    private RadioButton fieldAreaHectareRadioButton;

    /**
     * Set by updateTime just before an edit is sent; they stay empty strings until the first edit
     * confirmation.
     */
    private String currentHour = "", currentMinute = "", currentSecond = "";
    boolean Isreached = false;
    /**
     * Becomes true only after at least one JSON object from the load response has been read, and
     * gates copying the map into the form.
     */
    boolean Recive_data = false;
    /**
     * Set when this screen is opened with the processHistory extra equal to "true".
     */
    boolean processHistoryBoolean = false;
    /**
     * Points to the dialog most recently created by initializeProgress; every request callback
     * dismisses whichever dialog this field holds at that moment.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_water_test);
        // Name and family are read once here and sent as the Name and Family parts of every edit;
        // an empty string is used when the preference is not set.
        SharedPreferences NamePreferences = getApplicationContext().getSharedPreferences("User", Context.MODE_PRIVATE);
        Farmily_name_uese = NamePreferences.getString("Family_user", "");
        Name_use = NamePreferences.getString("Username_user", "");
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

        // getStringExtra returns null when the extra is absent, so it is checked before calling
        // matches, which would otherwise throw.
        if (intent.getStringExtra("processHistory") != null) {
            if (intent.getStringExtra("processHistory").matches("true")) {
                processHistoryBoolean = true;
                // GONE removes the container from the layout entirely, so it also takes no space;
                // the button listeners below are attached in both modes.
                LinearLayout ll_button_not_show_in_process_history = findViewById(R.id.ll_button_not_show_in_process_history);
                ll_button_not_show_in_process_history.setVisibility(View.GONE);
            }
        }

        fieldAreaUnitRadioGroup = findViewById(R.id.field_area_unit_radio_group_id);
        // Starts with no unit selected; a unit is checked only later, when the loaded Area_Type
        // equals one of the two unit strings.
        fieldAreaUnitRadioGroup.clearCheck();
        fieldAreaM2RadioButton = findViewById(R.id.field_area_m2);
        fieldAreaHectareRadioButton = findViewById(R.id.field_area_hectare);
        Year_e = findViewById(R.id.Year);
        Month_e = findViewById(R.id.Month);
        Day_e = findViewById(R.id.Day);
        Hour_e = findViewById(R.id.Hour);
        Minute_e = findViewById(R.id.Mintue);
        Second_e = findViewById(R.id.Second);
        Irrigate_Cost = findViewById(R.id.Irrigate_Cost);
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
        IR_Title = findViewById(R.id.Irrigate_Title);
        Other_Ir_Tyeps = findViewById(R.id.Irrigate_Other_Types);
        Other_Ir_Res = findViewById(R.id.Irrigate_Other_resources);
        Irigate_duration = findViewById(R.id.Irrigate_duration);
        Irigate_area = findViewById(R.id.Irrigate_area);
        Ir_details = findViewById(R.id.Irrigate_details);
        // The fetch starts once the fields it fills are bound; its modal progress dialog stays up
        // until the response or the error arrives.
        loadProcess(ID_record);
        Button edit_process_btn = findViewById(R.id.edit_process_btn);
        Button delete_process_btn = findViewById(R.id.delete_process_btn);
        Button view_a_process_note_btn = findViewById(R.id.view_a_process_note_btn);
        Button process_change_history_btn = findViewById(R.id.process_change_history_btn);

        // Opens the change history for this record, passing the same context extras plus the table
        // name and a fixed "Water" name; the title comes from the title field as currently typed,
        // even if that text has not been saved.
        process_change_history_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the same processHistory value that onCreate checks, so a screen opened
                // with it runs in history mode.
                Intent in = new Intent(ViewWaterTest.this, ViewProcessChangeHistory.class);
                in.putExtra("FarmeName", FarmeName);
                in.putExtra("DVC_code", DVC_code);
                in.putExtra("Table_name", "Water_samples");
                in.putExtra("Irig_ID", ID_record);
                in.putExtra("Note_Yadd", noteYaddStr);
                in.putExtra("Pr_name", "Water");
                in.putExtra("Doure", Doure);
                in.putExtra("Pice_code", Pice_code);
                in.putExtra("Tel_numb", Tel_numb);
                in.putExtra("title", IR_Title.getText().toString());
                in.putExtra("processHistory", "true");
                startActivity(in);
            }
        });
        // The notes screen receives only the crop-period, piece, phone and note context; the
        // record ID is not passed.
        view_a_process_note_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent Check_Status_intent = new Intent(ViewWaterTest.this, Main_notes_tot.class);
                Check_Status_intent.putExtra("Doure", Doure);
                Check_Status_intent.putExtra("Pice_code", Pice_code);
                Check_Status_intent.putExtra("Tel_numb", Tel_numb);
                Check_Status_intent.putExtra("Note_Yadd", noteYaddStr);

                startActivity(Check_Status_intent);
            }
        });
        delete_process_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion happens only on the positive button; the negative callback just lets
                // the dialog close, so nothing is sent.
                new MaterialDialog.Builder(ViewWaterTest.this)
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

        edit_process_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit is confirmed first; only the positive button gathers the field values
                // and sends them.
                new MaterialDialog.Builder(ViewWaterTest.this)
                        .title("اخطار")
                        .content("آیا از ویرایش اطلاعات مورد نظر مطمئن هستید؟")
                        .positiveText("بله")
                        .negativeText("خیر")
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                super.onPositive(dialog);

                                // Taking the clock first means the hour, minute and second sent
                                // are those of the confirm moment, for example a confirm at
                                // 14:03:09 gives "14", "3" and "9".
                                updateTime();
                                // editProcess does not create a dialog of its own but dismisses
                                // progressDialog in its callback, so the dialog has to be shown
                                // here before the request starts.
                                initializeProgress();
                                //get selected radio button from radioGroup
                                int selectedId = fieldAreaUnitRadioGroup.getCheckedRadioButtonId();
                                // With no unit checked, getCheckedRadioButtonId returns -1 and
                                // findViewById(-1) finds no view, so fieldArea is null.
                                fieldArea = findViewById(selectedId);
                                IrRigation.put("IR_Title", String.valueOf(IR_Title.getText()));
                                // The date is taken from the intent extras rather than the Year,
                                // Month and Day inputs, so text typed into those three inputs is
                                // not sent.
                                IrRigation.put("Year_e", currentYear);
                                IrRigation.put("Month_e", currentMonth);
                                IrRigation.put("Day_e", currentDay);
                                IrRigation.put("Hour_e", currentHour);
                                IrRigation.put("Minute_e", currentMinute);
                                IrRigation.put("Second_e", currentSecond);
                                IrRigation.put("Cost", String.valueOf(Irrigate_Cost.getText()));
                                IrRigation.put("Other_Ir_Tyeps", String.valueOf(Other_Ir_Tyeps.getText()));
                                IrRigation.put("Other_Ir_Res", String.valueOf(Other_Ir_Res.getText()));
                                IrRigation.put("Irigate_duration", String.valueOf(Irigate_duration.getText()));
                                IrRigation.put("Irigate_area", String.valueOf(Irigate_area.getText()));
                                IrRigation.put("Irrigate_details", String.valueOf(Ir_details.getText()));
                                // When no unit is checked this put is skipped, and the Area_Type
                                // value stored by loadProcess stays in the map and is sent
                                // unchanged.
                                if (fieldArea != null) {
                                    IrRigation.put("Area_Type", String.valueOf(fieldArea.getText()));
                                }

                                // Lab values are copied as raw text with no parsing or range
                                // check, so an empty input is sent as an empty string.
                                IrRigation.put("Water_Koliform", String.valueOf(Water_Koliform.getText()));
                                IrRigation.put("Water_Nematod", String.valueOf(Water_Nematod.getText()));
                                IrRigation.put("Water_Al", String.valueOf(Water_Al.getText()));
                                IrRigation.put("Water_Ar", String.valueOf(Water_Ar.getText()));
                                IrRigation.put("Water_Br", String.valueOf(Water_Br.getText()));
                                IrRigation.put("Water_Cad", String.valueOf(Water_Cad.getText()));
                                IrRigation.put("Water_Co", String.valueOf(Water_Co.getText()));
                                IrRigation.put("Water_Cl", String.valueOf(Water_Cl.getText()));
                                IrRigation.put("Water_Ca", String.valueOf(Water_Ca.getText()));
                                IrRigation.put("Water_K", String.valueOf(Water_K.getText()));
                                IrRigation.put("Water_Na", String.valueOf(Water_Na.getText()));
                                IrRigation.put("Water_Cr", String.valueOf(Water_Cr.getText()));
                                IrRigation.put("Water_Cu", String.valueOf(Water_Cu.getText()));
                                IrRigation.put("Water_Fe", String.valueOf(Water_Fe.getText()));
                                IrRigation.put("Water_Lit", String.valueOf(Water_Lit.getText()));
                                IrRigation.put("Water_Mn", String.valueOf(Water_Mn.getText()));
                                IrRigation.put("Water_Mlb", String.valueOf(Water_Mlb.getText()));
                                IrRigation.put("Water_Nik", String.valueOf(Water_Nik.getText()));
                                IrRigation.put("Water_Pal", String.valueOf(Water_Pal.getText()));
                                IrRigation.put("Water_Sel", String.valueOf(Water_Sel.getText()));
                                IrRigation.put("Water_Van", String.valueOf(Water_Van.getText()));
                                IrRigation.put("Water_Zn", String.valueOf(Water_Zn.getText()));
                                IrRigation.put("Water_F", String.valueOf(Water_F.getText()));
                                IrRigation.put("Water_Bor", String.valueOf(Water_Bor.getText()));
                                IrRigation.put("Water_Omoniac", String.valueOf(Water_Omoniac.getText()));
                                IrRigation.put("Water_Nit", String.valueOf(Water_Nit.getText()));
                                IrRigation.put("Water_EC", String.valueOf(Water_EC.getText()));
                                IrRigation.put("Water_Asidite", String.valueOf(Water_Asidite.getText()));
                                // Context values come from the intent extras; Is_edited and Situ
                                // are set to "0" on every edit.
                                IrRigation.put("Note_Yadd", noteYaddStr);
                                IrRigation.put("Doure_kesht_code", Doure);
                                IrRigation.put("Pice_code", Pice_code);
                                IrRigation.put("Tel_numb", Tel_numb);
                                IrRigation.put("Is_edited", "0");
                                IrRigation.put("Situ", "0");


                                // Runs after every key has been put, because editProcess builds
                                // its body from the map as it stands at call time.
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
     * Expects the caller to have confirmed the deletion; it shows its own progress dialog and
     * sends only the record ID and the fixed table name.
     */
    private void deleteProcess() {

        initializeProgress();
        Log.i("rg1", "insert to register section");
        AsyncHttpPost reg = new AsyncHttpPost("https://203.0.113.10/Zima_Dr/Del_Irig_one_ID.php");

        // A request that gets no answer within 5000 ms fails and is reported through the error
        // path of the callback below.
        reg.setTimeout(5000);
        MultipartFormDataBody body = new MultipartFormDataBody();


        body.addStringPart("ID", ID_record);

        body.addStringPart("Table_name", "Water_samples");
        reg.setBody(body);
        Log.i("rg1", "sent body");
        // The callback runs off the main thread, so every toast and dialog below is posted with
        // runOnUiThread.
        AsyncHttpClient.getDefaultInstance().executeString(reg, new AsyncHttpClient.StringCallback() {
            @Override
            public void onCompleted(Exception e, AsyncHttpResponse source, String result) {
                // Dismissed before the result is examined, so the dialog closes for every outcome,
                // including replies that match none of the cases below.
                progressDialog.dismiss();

                // A failed request only shows the connection toast here; the null check that
                // follows then ends the callback.
                if (e != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("rg1", "returned error of server ");
                            Toast.makeText(ViewWaterTest.this, getString(R.string.failed_connecting_server), Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    });
                }
                // no server answer to evaluate on a failed request
                if (result == null) {
                    return;
                }
                // The reply is compared as an exact string; any text other than "ok", "no" or
                // "null" produces no message at all, only the dialog dismissal.
                if (result.equals("ok")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("rg1", "returned OK");
                            // The dialog cannot be cancelled, so its OK button is the only way
                            // out, and pressing it flags the saved-process list to reload before
                            // this screen finishes.
                            new AlertDialog.Builder(ViewWaterTest.this)
                                    .setMessage(R.string.deleting_process_done_successfully)
                                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            ViewSavedProcess.reloadNeed = true;
                                            finish();
                                        }
                                    })
                                    .setCancelable(false)
                                    .show();
                        }
                    });
                } else if (result.equals("no")) {
                    // A "no" reply keeps the screen open so the user can try again.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("rg1", "returned No");
                            Toast.makeText(ViewWaterTest.this, getString(R.string.server_returned_no), Toast.LENGTH_LONG).show();
                        }
                    });

                } else if (result.equals("null")) {
                    // This is the literal text "null" sent by the server, not a Java null; a Java
                    // null result already returned above.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("rg1", "returned null ");
                            Toast.makeText(ViewWaterTest.this, getString(R.string.server_returned_null), Toast.LENGTH_LONG).show();
                        }
                    });
                }


            }
        });

    }

    /**
     * Needs progressDialog to be showing already, which the edit confirmation does; it sends fixed
     * identity parts first and then one part per key in IrRigation.
     */
    private void editProcess() {
        Log.i("rg1", "insert to register section");
        AsyncHttpPost reg = new AsyncHttpPost("https://203.0.113.10/Zima_Dr/Edit_WaterSample_one_ID.php");

        // Same 5000 ms timeout as the delete request, with failures reported through the same
        // error handling.
        reg.setTimeout(5000);
        MultipartFormDataBody body = new MultipartFormDataBody();


        // HashMap iteration order is unspecified, so the order of the map's parts in the body can
        // differ between runs.
        Set<String> keys = IrRigation.keySet();
        // The loop below can add parts with these same names, because loadProcess stored ID, Name,
        // Family and Farm_name in the map as well.
        body.addStringPart("ID", ID_record);
        body.addStringPart("DVC", DVC_code);
        body.addStringPart("Name", Name_use);
        body.addStringPart("Family", Farmily_name_uese);
        body.addStringPart("Farm_name", FarmeName);
        body.addStringPart("Table_name", "Water_samples");
        for (Object key : keys) {
            // String.valueOf turns a null map value into the text "null"; for example, a missing
            // Note_Yadd extra is posted as "null".
            body.addStringPart(String.valueOf(key), String.valueOf(IrRigation.get(key)));

        }
        reg.setBody(body);
        Log.i("rg1", "sent body");
        AsyncHttpClient.getDefaultInstance().executeString(reg, new AsyncHttpClient.StringCallback() {
            @Override
            public void onCompleted(Exception e, AsyncHttpResponse source, String result) {
                // Dismissed first, whatever the reply, so the user is never left behind the modal
                // dialog.
                progressDialog.dismiss();

                if (e != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("rg1", "returned error of server ");
                            Toast.makeText(ViewWaterTest.this, getString(R.string.failed_connecting_server), Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    });
                }
                // no server answer to evaluate on a failed request
                if (result == null) {
                    return;
                }
                // No default case: a reply other than these three strings produces no message
                // after the dismissal.
                switch (result) {
                    case "ok":
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.i("rg1", "returned OK");
                                // Same non-cancelable success dialog as the delete path, so the
                                // list is flagged to reload and the screen finishes only when OK
                                // is pressed.
                                new AlertDialog.Builder(ViewWaterTest.this)
                                        .setMessage(R.string.editing_process_done_successfully)
                                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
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
                        // A "no" reply leaves the form open with the user's edits still in place,
                        // so the edit can be confirmed again.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.i("rg1", "returned No");
                                Toast.makeText(ViewWaterTest.this, getString(R.string.server_returned_no), Toast.LENGTH_LONG).show();
                            }
                        });
                        break;
                    case "null":
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.i("rg1", "returned null ");
                                Toast.makeText(ViewWaterTest.this, getString(R.string.server_returned_null), Toast.LENGTH_LONG).show();
                            }
                        });
                        break;
                }


            }
        });

    }

    /**
     * Posts the record ID and table name and expects a JSON array of record objects; it shows the
     * progress dialog, and each outcome below dismisses it.
     */
    void loadProcess(String ID) {
        initializeProgress();
        Map<String, String> params = new HashMap<String, String>();
        params.put("ID", ID);
        params.put("Table_name", "Water_samples");
        // Volley delivers both listeners on the main thread, so the views can be updated directly
        // from the callbacks.
        VolleyRequestHelper request = new VolleyRequestHelper(Request.Method.POST, "https://203.0.113.10/Zima_Dr/Get_one_ID_total.php", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // A reply that is not a JSON array throws JSONException here and ends in the
                    // catch block below.
                    JSONArray jsonArray = new JSONArray(response);
                    // Every object writes the same keys, so the last object wins; with two rows,
                    // the second row's values are the ones shown.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = (JSONObject) jsonArray.get(i);

                        // get throws JSONException when a key is missing, which aborts the whole
                        // parse, and a JSON null value is stored as the text "null".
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

                        IrRigation.put("Cost", String.valueOf(jsonObject.get("Cost")));
                        // optString returns an empty string for a missing key, so these three keys
                        // never abort the parse.
                        IrRigation.put("Other_Ir_Tyeps", jsonObject.optString("Other_Ir_Tyeps"));
                        IrRigation.put("Other_Ir_Res", jsonObject.optString("Other_Ir_Res"));
                        IrRigation.put("Irigate_duration", jsonObject.optString("Irigate_duration"));

                        IrRigation.put("Irigate_area", String.valueOf(jsonObject.get("Irigate_area")));

                        IrRigation.put("Irrigate_details", String.valueOf(jsonObject.get("Irrigate_details")));

                        IrRigation.put("Area_Type", String.valueOf(jsonObject.get("Area_Type")));

                        IrRigation.put("Water_Koliform", String.valueOf(jsonObject.get("Water_Koliform")));

                        IrRigation.put("Water_Nematod", String.valueOf(jsonObject.get("Water_Nematod")));

                        IrRigation.put("Water_Al", String.valueOf(jsonObject.get("Water_Al")));

                        IrRigation.put("Water_Ar", String.valueOf(jsonObject.get("Water_Ar")));

                        IrRigation.put("Water_Br", String.valueOf(jsonObject.get("Water_Br")));

                        IrRigation.put("Water_Cad", String.valueOf(jsonObject.get("Water_Cad")));

                        IrRigation.put("Water_Co", String.valueOf(jsonObject.get("Water_Co")));

                        IrRigation.put("Water_Cl", String.valueOf(jsonObject.get("Water_Cl")));

                        IrRigation.put("Water_Ca", String.valueOf(jsonObject.get("Water_Ca")));

                        IrRigation.put("Water_K", String.valueOf(jsonObject.get("Water_K")));

                        IrRigation.put("Water_Na", String.valueOf(jsonObject.get("Water_Na")));

                        IrRigation.put("Water_Cr", String.valueOf(jsonObject.get("Water_Cr")));

                        IrRigation.put("Water_Cu", String.valueOf(jsonObject.get("Water_Cu")));

                        IrRigation.put("Water_Fe", String.valueOf(jsonObject.get("Water_Fe")));

                        IrRigation.put("Water_Lit", String.valueOf(jsonObject.get("Water_Lit")));

                        IrRigation.put("Water_Mn", String.valueOf(jsonObject.get("Water_Mn")));

                        IrRigation.put("Water_Mlb", String.valueOf(jsonObject.get("Water_Mlb")));

                        IrRigation.put("Water_Nik", String.valueOf(jsonObject.get("Water_Nik")));

                        IrRigation.put("Water_Pal", String.valueOf(jsonObject.get("Water_Pal")));

                        IrRigation.put("Water_Sel", String.valueOf(jsonObject.get("Water_Sel")));

                        IrRigation.put("Water_Van", String.valueOf(jsonObject.get("Water_Van")));

                        IrRigation.put("Water_Zn", String.valueOf(jsonObject.get("Water_Zn")));

                        IrRigation.put("Water_F", String.valueOf(jsonObject.get("Water_F")));

                        IrRigation.put("Water_Bor", String.valueOf(jsonObject.get("Water_Bor")));

                        IrRigation.put("Water_Omoniac", String.valueOf(jsonObject.get("Water_Omoniac")));

                        IrRigation.put("Water_Nit", String.valueOf(jsonObject.get("Water_Nit")));

                        IrRigation.put("Water_EC", String.valueOf(jsonObject.get("Water_EC")));

                        IrRigation.put("Water_Asidite", String.valueOf(jsonObject.get("Water_Asidite")));

                        // Set inside the loop, so it stays false for an empty array.
                        Recive_data = true;
                    }
                    // Already on the main thread here, so the posted block runs right away.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On the single load made from onCreate the map starts empty, so an
                            // empty array reaches the else branch and shows the error toast.
                            if (IrRigation.size() > 0) {

                                if (Recive_data == true) {
                                    // The map holds server text, so a column that is JSON null
                                    // appears in its field as "null".
                                    Year_e.setText(IrRigation.get("Year_e"));
                                    Month_e.setText(IrRigation.get("Month_e"));
                                    Day_e.setText(IrRigation.get("Day_e"));
                                    Hour_e.setText(IrRigation.get("Hour_e"));
                                    Minute_e.setText(IrRigation.get("Minute_e"));
                                    Second_e.setText(IrRigation.get("Second_e"));
                                    IR_Title.setText(IrRigation.get("IR_Title"));

                                    Irigate_area.setText(IrRigation.get("Irigate_area"));
                                    Ir_details.setText(IrRigation.get("Irrigate_details"));
                                    Irrigate_Cost.setText(IrRigation.get("Cost"));
                                    Other_Ir_Tyeps.setText(IrRigation.get("Other_Ir_Tyeps"));
                                    Other_Ir_Res.setText(IrRigation.get("Other_Ir_Res"));
                                    Irigate_duration.setText(IrRigation.get("Irigate_duration"));
                                    Water_Koliform.setText(IrRigation.get("Water_Koliform"));
                                    Water_Nematod.setText(IrRigation.get("Water_Nematod"));
                                    Water_Al.setText(IrRigation.get("Water_Al"));
                                    Water_Ar.setText(IrRigation.get("Water_Ar"));
                                    Water_Br.setText(IrRigation.get("Water_Br"));
                                    Water_Cad.setText(IrRigation.get("Water_Cad"));
                                    Water_Co.setText(IrRigation.get("Water_Co"));
                                    Water_Cl.setText(IrRigation.get("Water_Cl"));
                                    Water_Ca.setText(IrRigation.get("Water_Ca"));
                                    Water_K.setText(IrRigation.get("Water_K"));
                                    Water_Na.setText(IrRigation.get("Water_Na"));
                                    Water_Cr.setText(IrRigation.get("Water_Cr"));
                                    Water_Cu.setText(IrRigation.get("Water_Cu"));
                                    Water_Fe.setText(IrRigation.get("Water_Fe"));
                                    Water_Lit.setText(IrRigation.get("Water_Lit"));
                                    Water_Mn.setText(IrRigation.get("Water_Mn"));
                                    Water_Mlb.setText(IrRigation.get("Water_Mlb"));
                                    Water_Nik.setText(IrRigation.get("Water_Nik"));
                                    Water_Pal.setText(IrRigation.get("Water_Pal"));
                                    Water_Sel.setText(IrRigation.get("Water_Sel"));
                                    Water_Van.setText(IrRigation.get("Water_Van"));
                                    Water_Zn.setText(IrRigation.get("Water_Zn"));
                                    Water_F.setText(IrRigation.get("Water_F"));
                                    Water_Bor.setText(IrRigation.get("Water_Bor"));
                                    Water_Omoniac.setText(IrRigation.get("Water_Omoniac"));
                                    Water_Nit.setText(IrRigation.get("Water_Nit"));
                                    Water_EC.setText(IrRigation.get("Water_EC"));
                                    Water_Asidite.setText(IrRigation.get("Water_Asidite"));
                                    // matches treats the resource string as a pattern that must
                                    // cover the whole stored value; if neither unit matches, both
                                    // buttons stay unchecked.
                                    if (IrRigation.get("Area_Type").matches(getString(R.string.m_2))) {
                                        fieldAreaM2RadioButton.setChecked(true);
                                    }
                                    if (IrRigation.get("Area_Type").matches(getString(R.string.hectare))) {
                                        fieldAreaHectareRadioButton.setChecked(true);
                                    }


                                }
                            } else {
                                Toast.makeText(getApplicationContext(), " لطفا خطای 143 را گزارش نمایید!", Toast.LENGTH_SHORT).show();
                            }
                            // Runs after the fields are filled, or after the toast, so the dialog
                            // closes in both branches.
                            progressDialog.dismiss();
                        }
                    });
                } catch (JSONException e) {
                    // On a parse failure the dialog is closed without any message and the form
                    // stays blank.
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error there is nothing to show, so after the toast the
                // activity finishes.
                Log.e("ViewWaterTestError", String.valueOf(error.getMessage()));
                progressDialog.dismiss();
                Toast.makeText(ViewWaterTest.this, getString(R.string.failed_connecting_server), Toast.LENGTH_LONG).show();
                finish();
            }
        });

        // A new request queue is created for each call and the request is added to it.
        Volley.newRequestQueue(this).add(request);

    }

    /**
     * Creates a new dialog on each call and replaces the field, so it must be called before the
     * request whose callback will dismiss it.
     */
    private void initializeProgress() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        // Not cancelable, so back presses and outside touches cannot close it; it blocks the
        // screen until a callback dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Reads the device's local time of day, from 0 to 23 for hours, and stores each part without
     * zero padding, so 09:05:07 becomes "9", "5" and "7".
     */
    private void updateTime() {
        Date now = Calendar.getInstance().getTime();
        int hours = now.getHours();
        int minutes = now.getMinutes();
        int second = now.getSeconds();
        currentHour = String.valueOf(hours);
        currentMinute = String.valueOf(minutes);
        currentSecond = String.valueOf(second);
    }
}
