/*
 * Shows one stored leaf-sample record and lets the user edit or delete it. onCreate reads the
 * user's names from shared preferences and the record's context from Intent extras, binds the form
 * views, then calls loadProcess, which posts the record ID with Volley, copies the returned JSON
 * fields into the IrRigation map and fills the form from that map. The edit button rebuilds the
 * map from the form, the current time and the context values, and editProcess posts every map
 * entry as a multipart part; the delete button posts only the ID and table name. A blocking
 * progress dialog is shown before each request and dismissed in its callback, and a successful
 * edit or delete raises ViewSavedProcess.reloadNeed and finishes the activity.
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
 * Every request and the history screen receive Table_name "Leaf_samples"; the load and delete
 * scripts use that part to choose which table to read or delete from.
 */
public class ViewLeafTest extends AppCompatActivity {

    /**
     * The date and time fields are only filled from the loaded record; the edit handler sends
     * currentYear through currentSecond instead of reading these fields, so changes typed into
     * them are not sent.
     */
    EditText IR_Title, Other_Ir_Tyeps, Other_Ir_Res, Irigate_duration, Irrigate_Cost, Irigate_area, Ir_details, Year_e, Month_e, Day_e, Hour_e, Minute_e, Second_e;
    /**
     * Each water field is bound in onCreate, filled from the map key of the same name after
     * loading, and written back under that same key when the user confirms an edit.
     */
    EditText Water_Koliform, Water_Nematod, Water_Al, Water_Ar, Water_Bor, Water_Cad, Water_Co, Water_Cl, Water_Cr, Water_Cu, Water_Fe, Water_Lit, Water_Mn, Water_Mlb,
            Water_Nik, Water_Pal, Water_Sel, Water_Van, Water_Zn, Water_F, Water_Br, Water_Omoniac, Water_Nit, Water_EC, Water_Asidite, Water_K, Water_Ca, Water_Na;
    EditText Soil_Br;
    private ProgressDialog progressDialog;
    /**
     * Shared between loadProcess and the edit handler. Keys that only loadProcess writes (ID,
     * Device_code, Farm_name, Name, Family) stay in the map because the edit handler never removes
     * them, so editProcess sends them as extra parts next to its own fixed parts.
     */
    private final HashMap<String, String> IrRigation = new HashMap<>();
    private RadioGroup fieldAreaUnitRadioGroup;
    private RadioButton fieldAreaM2RadioButton;
    private RadioButton fieldAreaHectareRadioButton;
    /**
     * Set in the edit handler to the view with the group's checked id; when no unit is checked the
     * id is -1, findViewById returns null, and the loaded Area_Type value is left in the map.
     */
    private RadioButton fieldArea;
    /**
     * All of these except Name_use and Farmily_name_uese come from Intent extras and are null when
     * the launching Intent omits them; Irig_ID supplies ID_record, the key for load, edit and
     * delete.
     */
    private String DVC_code, Name_use, Farmily_name_uese, FarmeName, ID_record, Doure, Pice_code, Tel_numb;
    private String noteYaddStr = "";
    /**
     * Year, month and day are replaced in onCreate by Intent extras, while hour, minute and second
     * are only set by updateTime, just before an edit is sent.
     */
    private String currentYear = "";
    private String currentMonth = "";
    private String currentDay = "";
    private String currentHour = "";
    private String currentMinute = "";
    private String currentSecond = "";
    /**
     * Recive_data becomes true once at least one JSON object has been copied into the map, and the
     * form is only filled when it is true.
     */
    boolean Isreached = false, Recive_data = false, processHistoryBoolean = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_leaf_test);
        /**
         * Retrieve Shared Preference
         */
        SharedPreferences sp2 = getApplicationContext().getSharedPreferences("User", Context.MODE_PRIVATE);
        // Missing preference keys give "", so the Name and Family parts of an edit are then sent
        // as empty strings.
        Farmily_name_uese = sp2.getString("Family_user", "");
        Name_use = sp2.getString("Username_user", "");

        final Intent intent_DVC = getIntent();
        noteYaddStr =
                intent_DVC.getStringExtra("Note_Yadd");
        DVC_code =
                intent_DVC.getStringExtra("DVC_code");
        FarmeName = intent_DVC.getStringExtra("FarmeName");
        ID_record =
                intent_DVC.getStringExtra("Irig_ID");
        Doure =
                intent_DVC.getStringExtra("Doure");
        Pice_code =
                intent_DVC.getStringExtra("Pice_code");
        Tel_numb =
                intent_DVC.getStringExtra("Tel_numb");
        currentYear = intent_DVC.getStringExtra("currentYear");
        currentMonth = intent_DVC.getStringExtra("currentMonth");
        currentDay = intent_DVC.getStringExtra("currentDay");
        // A missing extra counts as false; otherwise matches needs the whole value to equal the
        // pattern, so only the exact string "true" turns on history mode.
        if (null == intent_DVC.getStringExtra("processHistory") ? false
                : intent_DVC.getStringExtra("processHistory")
                .matches("true")) {

            processHistoryBoolean = true;

            // In history mode the layout with the buttons that don't belong to a history view is
            // hidden.
            LinearLayout llView =
                    findViewById(R.id.ll_button_not_show_in_process_history);
            llView.setVisibility(View.GONE);
        }

        fieldAreaUnitRadioGroup =
                findViewById(R.id.field_area_unit_radio_group_id);
        // Both unit buttons start unchecked; the load callback checks one of them only if the
        // stored Area_Type matches one of the two unit strings.
        fieldAreaUnitRadioGroup.clearCheck();

        fieldAreaM2RadioButton = findViewById(R.id.field_area_m2);
        fieldAreaHectareRadioButton = findViewById(R.id.field_area_hectare);

        Year_e = findViewById(R.id.Year);
        Month_e = findViewById(R.id.Month);
        Day_e = findViewById(R.id.Day);
        Hour_e = findViewById(R.id.Hour);
        Minute_e = findViewById(R.id.Mintue);
        Second_e = findViewById(R.id.Second);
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
        Irrigate_Cost = findViewById(R.id.Irrigate_Cost);

        // Called only after every field is bound, because the load callback writes into these
        // views and would fail on unbound ones.
        loadProcess(ID_record);

        final Button editProcessBtn, deleteProcessBtn, viewProcessNoteBtn, processChangeHistoryBtn;
        editProcessBtn = findViewById(R.id.edit_process_btn);
        deleteProcessBtn = findViewById(R.id.delete_process_btn);
        viewProcessNoteBtn = findViewById(R.id.view_a_process_note_btn);
        processChangeHistoryBtn = findViewById(R.id.process_change_history_btn);

        // Opens the change history for this record with the same context extras plus the current
        // title and processHistory "true", so any record opened from there starts in history mode.
        processChangeHistoryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent processHistoryIntent =
                        new Intent(ViewLeafTest.this, ViewProcessChangeHistory.class);
                processHistoryIntent.putExtra("FarmeName", FarmeName);
                processHistoryIntent.putExtra("DVC_code", DVC_code);
                processHistoryIntent.putExtra("Table_name", "Leaf_samples");
                processHistoryIntent.putExtra("Irig_ID", ID_record);
                processHistoryIntent.putExtra("Note_Yadd", noteYaddStr);
                processHistoryIntent.putExtra("Pr_name", "leaf");
                processHistoryIntent.putExtra("Doure", Doure);
                processHistoryIntent.putExtra("Pice_code", Pice_code);
                processHistoryIntent.putExtra("Tel_numb", Tel_numb);
                processHistoryIntent.putExtra("title", IR_Title.getText().toString());
                processHistoryIntent.putExtra("processHistory", "true");
                startActivity(processHistoryIntent);
            }
        });

        // Opens the notes screen for the same Doure, Pice_code, Tel_numb and Note_Yadd context.
        viewProcessNoteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_3 = new Intent(ViewLeafTest.this, Main_notes_tot.class);
                intent_3.putExtra("Doure", Doure);
                intent_3.putExtra("Pice_code", Pice_code);
                intent_3.putExtra("Tel_numb", Tel_numb);
                intent_3.putExtra("Note_Yadd", noteYaddStr);
                startActivity(intent_3);
            }
        });

        // Deletion runs only after the user taps the positive button of the confirmation dialog;
        // the negative button just closes it.
        deleteProcessBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new MaterialDialog.Builder(ViewLeafTest.this)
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
                        })
                        .show();
            }
        });
        // Editing is also confirmed first; on the positive button the map is refilled from the
        // form and sent.
        editProcessBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new MaterialDialog.Builder(ViewLeafTest.this)
                        .title("اخطار")
                        .content("آیا از ویرایش اطلاعات مورد نظر مطمئن هستید؟")
                        .positiveText("بله")
                        .negativeText("خیر")
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                super.onPositive(dialog);
                                // Stamps the edit with the device's current hour, minute and
                                // second before they are copied into the map below.
                                updateTime();
                                // Shown here because editProcess doesn't open a dialog itself, yet
                                // its callback dismisses progressDialog.
                                initializeProgress();
                                //Get Selected data from RadioButton
                                final int fieldAreaUnitSelectedId =
                                        fieldAreaUnitRadioGroup.getCheckedRadioButtonId();
                                //Initialised ViewRadioButton
                                fieldArea = ViewLeafTest.this.findViewById(fieldAreaUnitSelectedId);
                                //Put all data to IrRigation HashMap
                                IrRigation.put("IR_Title",
                                        String.valueOf(IR_Title.getText()));
                                // The date parts come from the Intent extras, not from the Year,
                                // Month and Day fields.
                                IrRigation.put("Year_e", currentYear);
                                IrRigation.put("Month_e", currentMonth);
                                IrRigation.put("Day_e", currentDay);
                                IrRigation.put("Hour_e", currentHour);
                                IrRigation.put("Minute_e", currentMinute);
                                IrRigation.put("Second_e", currentSecond);
                                IrRigation.put("Irigate_area", String.valueOf(Irigate_area.getText()));
                                // With no unit checked, Area_Type keeps whatever loadProcess
                                // stored, so the previous unit is sent again.
                                if (fieldArea != null) {
                                    IrRigation.put("Area_Type",
                                            String.valueOf(fieldArea.getText()));
                                }
                                IrRigation.put("Irrigate_details",
                                        String.valueOf(Ir_details.getText()));
                                IrRigation.put("Cost",
                                        String.valueOf(Irrigate_Cost.getText()));
                                IrRigation.put("Other_Ir_Tyeps", String.valueOf(Other_Ir_Tyeps.getText()));
                                IrRigation.put("Other_Ir_Res", String.valueOf(Other_Ir_Res.getText()));
                                IrRigation.put("Irigate_duration", String.valueOf(Irigate_duration.getText()));

                                IrRigation.put("Water_Koliform",
                                        String.valueOf(Water_Koliform.getText()));
                                IrRigation.put("Water_Nematod",
                                        String.valueOf(Water_Nematod.getText()));
                                IrRigation.put("Water_Al",
                                        String.valueOf(Water_Al.getText()));
                                IrRigation.put("Water_Ar",
                                        String.valueOf(Water_Ar.getText()));
                                IrRigation.put("Water_Br",
                                        String.valueOf(Water_Br.getText()));
                                IrRigation.put("Water_Cad",
                                        String.valueOf(Water_Cad.getText()));
                                IrRigation.put("Water_Co",
                                        String.valueOf(Water_Co.getText()));
                                IrRigation.put("Water_Cl",
                                        String.valueOf(Water_Cl.getText()));
                                IrRigation.put("Water_Ca",
                                        String.valueOf(Water_Ca.getText()));
                                IrRigation.put("Water_K",
                                        String.valueOf(Water_K.getText()));
                                IrRigation.put("Water_Na",
                                        String.valueOf(Water_Na.getText()));
                                IrRigation.put("Water_Cr",
                                        String.valueOf(Water_Cr.getText()));
                                IrRigation.put("Water_Cu",
                                        String.valueOf(Water_Cu.getText()));
                                IrRigation.put("Water_Fe",
                                        String.valueOf(Water_Fe.getText()));
                                IrRigation.put("Water_Lit",
                                        String.valueOf(Water_Lit.getText()));
                                IrRigation.put("Water_Mn",
                                        String.valueOf(Water_Mn.getText()));
                                IrRigation.put("Water_Mlb",
                                        String.valueOf(Water_Mlb.getText()));
                                IrRigation.put("Water_Nik",
                                        String.valueOf(Water_Nik.getText()));
                                IrRigation.put("Water_Pal",
                                        String.valueOf(Water_Pal.getText()));
                                IrRigation.put("Water_Sel",
                                        String.valueOf(Water_Sel.getText()));
                                IrRigation.put("Water_Van",
                                        String.valueOf(Water_Van.getText()));
                                IrRigation.put("Water_Zn",
                                        String.valueOf(Water_Zn.getText()));

                                IrRigation.put("Water_F",
                                        String.valueOf(Water_F.getText()));
                                IrRigation.put("Water_Bor",
                                        String.valueOf(Water_Bor.getText()));
                                IrRigation.put("Water_Omoniac",
                                        String.valueOf(Water_Omoniac.getText()));
                                IrRigation.put("Water_Nit",
                                        String.valueOf(Water_Nit.getText()));
                                IrRigation.put("Water_EC",
                                        String.valueOf(Water_EC.getText()));
                                IrRigation.put("Water_Asidite",
                                        String.valueOf(Water_Asidite.getText()));

                                // Context values from the Intent, plus Is_edited and Situ both
                                // sent as "0" on each edit.
                                IrRigation.put("Note_Yadd", noteYaddStr);
                                IrRigation.put("Doure_kesht_code", Doure);
                                IrRigation.put("Pice_code", Pice_code);
                                IrRigation.put("Tel_numb", Tel_numb);
                                IrRigation.put("Is_edited", "0");
                                IrRigation.put("Situ", "0");
                                // Reads the map just built, so every put above must come before
                                // this call.
                                editProcess();

                            }

                            @Override
                            public void onNegative(MaterialDialog dialog) {
                                super.onNegative(dialog);
                            }
                        })
                        .show();
            }
        });


    }

    /**
     * Sends a multipart POST with only ID and Table_name, with a 5000 ms timeout; the AndroidAsync
     * callback may run off the main thread, so toasts and dialogs are posted with runOnUiThread.
     */
    private void deleteProcess() {
        initializeProgress();
        Log.i("rg1", "insert to register section");
        AsyncHttpPost post = new AsyncHttpPost("https://203.0.113.10/Zima_Dr/Del_Irig_one_ID.php");
        post.setTimeout(5000);
        MultipartFormDataBody body = new MultipartFormDataBody();
        body.addStringPart("ID", ID_record);
        body.addStringPart("Table_name", "Leaf_samples");
        post.setBody(body);
        Log.i("rg1", "sent body");
        AsyncHttpClient.getDefaultInstance().executeString(post, new AsyncHttpClient.StringCallback() {
            @Override
            public void onCompleted(final Exception e, AsyncHttpResponse source, final String result) {

                // Dismissed before any branch, so the wait dialog closes on error and on every
                // reply, including replies that match none of the cases below.
                progressDialog.dismiss();
                // A non-null exception covers connection failure and timeout; the method returns
                // after showing the toast, so result is not read in that case.
                if (e != null) {
                    ViewLeafTest.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("rg1", "returned error of server ");
                            Toast.makeText(ViewLeafTest.this,
                                    getString(R.string.failed_connecting_server),
                                    Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    });
                    return;
                }
                // The body must be exactly "ok", "no" or "null"; any other text, including
                // surrounding whitespace, shows nothing after the dialog closes.
                if (result.equals("ok")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("rg1", "returned OK");
                            final AlertDialog.Builder builder =
                                    new AlertDialog.Builder(ViewLeafTest.this);
                            builder.setMessage(R.string.deleting_process_done_successfully)
                                    .setPositiveButton(R.string.ok,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    // The static flag is raised before finish so the
                                                    // saved-process screen knows its data changed.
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
                            Toast.makeText(ViewLeafTest.this,
                                    getString(R.string.server_returned_no), Toast.LENGTH_LONG).show();
                        }
                    });
                } else if (result.equals("null")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("rg1", "returned null ");
                            Toast.makeText(ViewLeafTest.this,
                                    getString(R.string.server_returned_null), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        });

    }


    /**
     * Builds the body from six fixed parts followed by one part per map entry, all as strings.
     * HashMap iteration order is unspecified, so the entry order can differ between runs. A value
     * that arrived as JSON null was stored as the text "null" by loadProcess and is sent as that
     * text.
     */
    private void editProcess() {

        Log.i("rg1", "insert to register section");
        AsyncHttpPost post = new AsyncHttpPost("https://203.0.113.10/Zima_Dr/Edit_LeafSample_one_ID.php");
        post.setTimeout(5000);
        MultipartFormDataBody body = new MultipartFormDataBody();
        Set<String> keys = IrRigation.keySet();
        body.addStringPart("ID", ID_record);
        body.addStringPart("DVC", DVC_code);
        body.addStringPart("Name", Name_use);
        body.addStringPart("Family", Farmily_name_uese);
        body.addStringPart("Farm_name", FarmeName);
        body.addStringPart("Table_name", "Leaf_samples");
        // Values are never null here because every put stores String.valueOf or optString output.
        for (Object key : keys) {
            body.addStringPart(String.valueOf(key), String.valueOf(IrRigation.get(key)));
        }

        post.setBody(body);
        Log.i("rg1", "sent body");
        AsyncHttpClient.getDefaultInstance().executeString(post, new AsyncHttpClient.StringCallback() {
            @Override
            public void onCompleted(final Exception e, AsyncHttpResponse source, final String result) {

                // Closes the dialog opened by the edit handler, whatever the outcome.
                progressDialog.dismiss();
                if (e != null) {
                    ViewLeafTest.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("rg1", "returned error of server ");
                            Toast.makeText(ViewLeafTest.this,
                                    getString(R.string.failed_connecting_server),
                                    Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    });
                    return;
                }
                // A reply other than the three cases matches no branch and shows nothing.
                switch (result) {
                    case "ok":
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.i("rg1", "returned OK");
                                final AlertDialog.Builder builder =
                                        new AlertDialog.Builder(ViewLeafTest.this);
                                builder.setMessage(R.string.editing_process_done_successfully)
                                        .setPositiveButton(R.string.ok,
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        // The same reload flag and finish as after a delete,
                                                        // so the caller refreshes after an edit too.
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
                                Toast.makeText(ViewLeafTest.this,
                                        getString(R.string.server_returned_no), Toast.LENGTH_LONG).show();
                            }
                        });
                        break;
                    case "null":
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.i("rg1", "returned null ");
                                Toast.makeText(ViewLeafTest.this,
                                        getString(R.string.server_returned_null), Toast.LENGTH_LONG).show();
                            }
                        });
                        break;
                }
            }
        });


    }


    /**
     * Posts ID and Table_name through VolleyRequestHelper, expecting a JSON array of record
     * objects; each call creates a new RequestQueue for this single request.
     */
    void loadProcess(String ID) {
        initializeProgress();
        Map<String, String> params = new HashMap<>();
        params.put("ID", ID);
        params.put("Table_name", "Leaf_samples");
        VolleyRequestHelper request = new VolleyRequestHelper(Request.Method.POST,
                "https://203.0.113.10/Zima_Dr/Get_one_ID_total.php", params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // A body that isn't a JSON array throws JSONException, which is caught
                            // below: the dialog closes and the form stays empty.
                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each object writes the same keys, so if several come back the
                                // last one's values are kept; e.g. with two objects the form shows
                                // the second.
                                JSONObject obj = (JSONObject) jsonArray.get(i);
                                // JSONObject.get throws when a key is absent, aborting the loop
                                // before Recive_data is set, while the three optString calls below
                                // give "" for absent keys.
                                IrRigation.put("ID", String.valueOf(obj.get("ID")));
                                IrRigation.put("Device_code", String.valueOf(obj.get("Device_code")));
                                IrRigation.put("Farm_name", String.valueOf(obj.get("Farm_name")));
                                IrRigation.put("Name", String.valueOf(obj.get("Name")));
                                IrRigation.put("Family", String.valueOf(obj.get("Family")));
                                IrRigation.put("IR_Title", String.valueOf(obj.get("IR_Title")));
                                IrRigation.put("Year_e", String.valueOf(obj.get("Year_e")));
                                IrRigation.put("Month_e", String.valueOf(obj.get("Month_e")));
                                IrRigation.put("Day_e", String.valueOf(obj.get("Day_e")));
                                IrRigation.put("Hour_e", String.valueOf(obj.get("Hour_e")));
                                IrRigation.put("Minute_e", String.valueOf(obj.get("Minute_e")));
                                IrRigation.put("Second_e", String.valueOf(obj.get("Second_e")));
                                IrRigation.put("Irigate_area", String.valueOf(obj.get("Irigate_area")));
                                IrRigation.put("Area_Type", String.valueOf(obj.get("Area_Type")));
                                IrRigation.put("Irrigate_details", String.valueOf(obj.get("Irrigate_details")));
                                IrRigation.put("Cost", String.valueOf(obj.get("Cost")));
                                IrRigation.put("Other_Ir_Tyeps", obj.optString("Other_Ir_Tyeps"));
                                IrRigation.put("Other_Ir_Res", obj.optString("Other_Ir_Res"));
                                IrRigation.put("Irigate_duration", obj.optString("Irigate_duration"));
                                IrRigation.put("Water_Koliform", String.valueOf(obj.get("Water_Koliform")));
                                IrRigation.put("Water_Nematod", String.valueOf(obj.get("Water_Nematod")));
                                IrRigation.put("Water_Al", String.valueOf(obj.get("Water_Al")));
                                IrRigation.put("Water_Ar", String.valueOf(obj.get("Water_Ar")));
                                IrRigation.put("Water_Br", String.valueOf(obj.get("Water_Br")));
                                IrRigation.put("Water_Cad", String.valueOf(obj.get("Water_Cad")));
                                IrRigation.put("Water_Co", String.valueOf(obj.get("Water_Co")));
                                IrRigation.put("Water_Cl", String.valueOf(obj.get("Water_Cl")));
                                IrRigation.put("Water_Ca", String.valueOf(obj.get("Water_Ca")));
                                IrRigation.put("Water_K", String.valueOf(obj.get("Water_K")));
                                IrRigation.put("Water_Na", String.valueOf(obj.get("Water_Na")));
                                IrRigation.put("Water_Cr", String.valueOf(obj.get("Water_Cr")));
                                IrRigation.put("Water_Cu", String.valueOf(obj.get("Water_Cu")));
                                IrRigation.put("Water_Fe", String.valueOf(obj.get("Water_Fe")));
                                IrRigation.put("Water_Lit", String.valueOf(obj.get("Water_Lit")));
                                IrRigation.put("Water_Mn", String.valueOf(obj.get("Water_Mn")));
                                IrRigation.put("Water_Mlb", String.valueOf(obj.get("Water_Mlb")));
                                IrRigation.put("Water_Nik", String.valueOf(obj.get("Water_Nik")));
                                IrRigation.put("Water_Pal", String.valueOf(obj.get("Water_Pal")));
                                IrRigation.put("Water_Sel", String.valueOf(obj.get("Water_Sel")));
                                IrRigation.put("Water_Van", String.valueOf(obj.get("Water_Van")));
                                IrRigation.put("Water_Zn", String.valueOf(obj.get("Water_Zn")));
                                IrRigation.put("Water_F", String.valueOf(obj.get("Water_F")));
                                IrRigation.put("Water_Bor", String.valueOf(obj.get("Water_Bor")));
                                IrRigation.put("Water_Omoniac", String.valueOf(obj.get("Water_Omoniac")));
                                IrRigation.put("Water_Nit", String.valueOf(obj.get("Water_Nit")));
                                IrRigation.put("Water_EC", String.valueOf(obj.get("Water_EC")));
                                IrRigation.put("Water_Asidite", String.valueOf(obj.get("Water_Asidite")));
                                Recive_data = true;
                            }


                            // The filling of the views runs on the UI thread, after parsing has
                            // finished.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // For an empty array nothing is put into the map, so size is 0
                                    // and the user is asked to report an error code instead of
                                    // seeing a form.
                                    if (IrRigation.size() > 0) {
                                        if (Recive_data) {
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
                                             /*
                                             *  set area type as what user submitted when recorded
                                             */
                                            if (IrRigation.get("Area_Type")
                                                    .matches(getString(R.string.m_2))) {
                                                // Checking a button in the RadioGroup unchecks the
                                                // other, so only one unit stays selected.
                                                fieldAreaM2RadioButton.setChecked(true);
                                            }
                                            // matches treats the unit string as a regular
                                            // expression and needs a full match; for instance a
                                            // stored "null" matches neither unit and both buttons
                                            // stay unchecked.
                                            if (IrRigation.get("Area_Type")
                                                    .matches(getString(R.string.hectare))) {
                                                fieldAreaHectareRadioButton.setChecked(true);
                                            }


                                        }
                                    } else {
                                        Toast.makeText(getApplicationContext(), " لطفا خطای 143 را گزارش نمایید!", Toast.LENGTH_SHORT).show();
                                    }
                                    // Only the success path dismisses here; the JSON error path
                                    // dismisses in the catch block.
                                    progressDialog.dismiss();
                                }
                            });
                        } catch (final JSONException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // A network or HTTP failure closes the dialog, shows a toast and finishes
                        // the activity, since there is no record to show.
                        Log.e("ViewLeafTestError",
                                String.valueOf(error.getMessage()));
                        progressDialog.dismiss();
                        Toast.makeText(ViewLeafTest.this,
                                getString(R.string.failed_connecting_server),
                                Toast.LENGTH_LONG).show();
                        finish();

                    }
                }
        );
        // Adding the request starts it; the listeners above run when it completes.
        RequestQueue requestQueue = Volley.newRequestQueue(ViewLeafTest.this);
        requestQueue.add(request);
    }

    /**
     * Creates a new non-cancelable dialog each time and replaces the field, so a later callback
     * dismisses whichever dialog the field holds when it runs.
     */
    private void initializeProgress() {

        progressDialog = new ProgressDialog(ViewLeafTest.this);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();


    }

    /**
     * Date's deprecated getters give local-time fields without padding: at 09:05:07 the strings
     * become "9", "5" and "7", with hours in the range 0 to 23.
     */
    private void updateTime() {
        Date currentTime = Calendar.getInstance().getTime();
        int intHour = currentTime.getHours();
        int intMinute = currentTime.getMinutes();
        int intSecond = currentTime.getSeconds();

        currentHour = String.valueOf(intHour);
        currentMinute = String.valueOf(intMinute);
        currentSecond = String.valueOf(intSecond);
    }
}
