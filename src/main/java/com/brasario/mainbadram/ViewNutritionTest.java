/*
 * Shows one saved record from the server's Feeding table and lets the user edit or delete it.
 * onCreate reads the signed-in user's name from the "User" preferences and the record's
 * identifiers from the launching intent, binds the views, then calls loadProcess. loadProcess
 * fills the shared IrRigation map from the JSON reply and copies it into the text fields, switches
 * and unit radio buttons. After a confirmation dialog, the edit button stamps the current time,
 * writes the on-screen values back into that same map, and editProcess posts every map entry as a
 * multipart form; the delete button posts only the ID. Opening the screen with processHistory
 * "true" hides the edit and delete row.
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
 * Each server call here is asynchronous and dismisses progressDialog in its callback, so every
 * call must follow initializeProgress. loadProcess and deleteProcess call it themselves;
 * editProcess relies on its caller to do so.
 */
public class ViewNutritionTest extends AppCompatActivity {

    /**
     * The unit buttons are matched against stored unit strings in loadProcess. fieldArea,
     * warehouseUnit and processMeasureUnit are not bound in onCreate; at edit time each is set to
     * the checked button of its group, or to null when that group has no selection.
     */
    private RadioButton fieldArea, warehouseUnit, processMeasureUnit, processMeasureGramRadioButton, processMeasureKgRadioButton, processMeasureTonRadioButton, processMeasureLiterRadioButton, warehouseGramRadioButton, warehouseKgRadioButton, warehouseTonRadioButton, warehouseLiterRadioButton, fieldAreaM2RadioButton, fieldAreaHectareRadioButton;
    private RadioGroup processMeasureUnitRadioGroup, warehouseUnitRadioGroup, fieldAreaUnitRadioGroup;
    private SwitchCompat sw_phosphorus, sw_potash, sw_azete, sw_iron, sw_mg, sw_zn, sw_cu, sw_poultry, sw_Livestock, sw_organic, sw_ca;
    /**
     * Text inputs for the record's fields. Irrigate_duration_extra is stored and sent under the
     * "Anbar" key, not under its own name.
     */
    private EditText IR_Title, Other_Ir_Tyeps, Irigate_duration, Irrigate_duration_extra, Irigate_area, Irrigate_Cost, Ir_details ;
    /**
     * These only display the loaded date and time. editProcess does not read them: the date it
     * sends comes from currentYear, currentMonth and currentDay, and the time comes from
     * updateTime.
     */
    private EditText Year_e, Month_e, Day_e, Hour_e, Minute_e, Second_e;
    /**
     * User name and family name read from preferences, each defaulting to an empty string;
     * editProcess sends them as the Name and Family parts.
     */
    private String Farmily_name_uese,Name_use;
    /**
     * Holds only the most recent dialog created by initializeProgress; whichever dialog this field
     * points to when a callback runs is the one dismissed.
     */
    private ProgressDialog progressDialog;
    /**
     * Record key taken from the "Irig_ID" extra; it is used by the load, edit and delete requests
     * and passed on to the change-history screen.
     */
    private String ID_record;
    private String  DVC_code, FarmeName;
    private String Doure, Pice_code, Tel_numb,Family;
    /**
     * State shared by load and edit. loadProcess fills it with every column of the record, the
     * edit handler overwrites part of it, and editProcess sends every key it holds, including
     * loaded keys the edit did not touch.
     */
    private final HashMap<String,String> IrRigation=new HashMap<>();
    private String noteYaddStr = "";
    /**
     * The date parts are replaced by intent extras in onCreate and become null when those extras
     * are missing. The time parts stay empty until updateTime runs.
     */
    private String currentYear = "";
    private String currentMonth = "";
    private String currentDay = "";
    private String currentHour = "";
    private String currentMinute = "";
    private String currentSecond = "";
    /**
     * Recive_data becomes true once loadProcess has parsed at least one object from the reply, and
     * the field-filling step in loadProcess checks it.
     */
    boolean Isreached=false, Recive_data = false;
    // variable for knowing that the user is viewing process history or not:
    boolean processHistoryBoolean = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_nutrition_test);

        // Private "User" preferences file; a missing key yields "" rather than null.
        SharedPreferences sp2=getApplicationContext().getSharedPreferences("User",Context.MODE_PRIVATE);
        Farmily_name_uese=sp2.getString("Family_user","");
        Name_use=sp2.getString("Username_user","");

        final Intent intent_DVC = getIntent();
        // getStringExtra returns null for a missing extra, so any of these fields can be null and
        // is then sent or forwarded as such.
        noteYaddStr = intent_DVC.getStringExtra("Note_Yadd");
        DVC_code = intent_DVC.getStringExtra("DVC_code");
        FarmeName = intent_DVC.getStringExtra("FarmeName");
        ID_record = intent_DVC.getStringExtra("Irig_ID");
        Doure = intent_DVC.getStringExtra("Doure");
        Pice_code = intent_DVC.getStringExtra("Pice_code");
        Tel_numb = intent_DVC.getStringExtra("Tel_numb");
        currentYear = intent_DVC.getStringExtra("currentYear");
        currentMonth = intent_DVC.getStringExtra("currentMonth");
        currentDay = intent_DVC.getStringExtra("currentDay");
        // The null check runs first because getStringExtra can return null. matches is a
        // whole-string regex test, so only the exact value "true" enters this branch and hides the
        // edit and delete buttons.
        if (intent_DVC.getStringExtra("processHistory") != null && intent_DVC.getStringExtra("processHistory").matches("true")) {
            processHistoryBoolean = true;
            LinearLayout linearLayout = findViewById(R.id.ll_button_not_show_in_process_history);
            linearLayout.setVisibility(View.GONE);
        }

        Year_e=findViewById(R.id.Year);
        Month_e=findViewById(R.id.Month);
        Day_e=findViewById(R.id.Day);
        Hour_e=findViewById(R.id.Hour);
        Minute_e=findViewById(R.id.Mintue);
        Second_e=findViewById(R.id.Second);

        processMeasureUnitRadioGroup = findViewById(R.id.process_measure_unit_radio_group_id);
        warehouseUnitRadioGroup = findViewById(R.id.warehouse_unit_radio_group_id);
        fieldAreaUnitRadioGroup = findViewById(R.id.field_area_unit_radio_group_id);

        // Clearing the groups means no unit appears selected until loadProcess checks the button
        // whose text matches the stored value.
        processMeasureUnitRadioGroup.clearCheck();
        warehouseUnitRadioGroup.clearCheck();
        fieldAreaUnitRadioGroup.clearCheck();

        processMeasureGramRadioButton = findViewById(R.id.process_measure_gram_rb_id);
        processMeasureKgRadioButton = findViewById(R.id.process_measure_kg_rb_id);
        processMeasureTonRadioButton = findViewById(R.id.process_measure_ton_rb_id);
        processMeasureLiterRadioButton = findViewById(R.id.process_measure_liter_rb_id);
        warehouseGramRadioButton = findViewById(R.id.warehouse_gram_rb_id);
        warehouseKgRadioButton = findViewById(R.id.warehouse_kg_rb_id);
        warehouseTonRadioButton = findViewById(R.id.warehouse_ton_rb_id);
        warehouseLiterRadioButton = findViewById(R.id.warehouse_liter_rb_id);
        fieldAreaM2RadioButton = findViewById(R.id.field_area_m2);
        fieldAreaHectareRadioButton = findViewById(R.id.field_area_hectare);

        sw_phosphorus = findViewById(R.id.sw_phosphorus);
        sw_potash = findViewById(R.id.sw_potash);
        sw_azete = findViewById(R.id.sw_azete);
        sw_iron = findViewById(R.id.sw_iron);
        sw_mg = findViewById(R.id.sw_mg);
        sw_zn = findViewById(R.id.sw_zn);
        sw_cu = findViewById(R.id.sw_cu);
        sw_poultry = findViewById(R.id.sw_poultry);
        sw_Livestock = findViewById(R.id.sw_Livestock);
        sw_organic = findViewById(R.id.sw_organic);
        sw_ca = findViewById(R.id.sw_ca);

        IR_Title = findViewById(R.id.Irrigate_Title);
        Other_Ir_Tyeps = findViewById(R.id.Irrigate_Other_Types);
        Irigate_duration = findViewById(R.id.Irrigate_duration);
        Irrigate_duration_extra = findViewById(R.id.Irrigate_duration_extra);
        Irigate_area = findViewById(R.id.Irrigate_area);
        Irrigate_Cost = findViewById(R.id.Irrigate_Cost);
        Ir_details = findViewById(R.id.Irrigate_details);

        // The load runs asynchronously. The non-cancelable progress dialog it shows keeps the user
        // from pressing the buttons wired below until the reply has been handled.
        loadProcess(ID_record);

        Button editProcessBtn = findViewById(R.id.edit_process_btn);
        Button deleteProcessBtn = findViewById(R.id.delete_process_btn);
        Button viewProcessNoteBtn = findViewById(R.id.view_a_process_note_btn);
        Button processChangeHistoryBtn = findViewById(R.id.process_change_history_btn);

        processChangeHistoryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forwards the record identifiers with Table_name "Feeding" and processHistory
                // "true", the same flag onCreate uses to hide the edit and delete row in the
                // screen it opens.
                final Intent intent = new Intent(ViewNutritionTest.this, ViewProcessChangeHistory.class);
                intent.putExtra("FarmeName", FarmeName);
                intent.putExtra("DVC_code", DVC_code);
                intent.putExtra("Table_name", "Feeding");
                intent.putExtra("Irig_ID" , ID_record);
                intent.putExtra("Note_Yadd", noteYaddStr);
                intent.putExtra("Pr_name","feed");
                intent.putExtra("Doure", Doure);
                intent.putExtra("Pice_code", Pice_code);
                intent.putExtra("Tel_numb", Tel_numb);
                intent.putExtra("title", IR_Title.getText().toString());
                intent.putExtra("processHistory", "true");
                startActivity(intent);
            }
        });

        viewProcessNoteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The notes screen receives the season, piece and phone identifiers plus the note
                // key; no record ID is passed.
                Intent intent_3=new Intent(ViewNutritionTest.this, Main_notes_tot.class);
                intent_3.putExtra("Doure",Doure);
                intent_3.putExtra("Pice_code",Pice_code);
                intent_3.putExtra("Tel_numb",Tel_numb);
                intent_3.putExtra("Note_Yadd",noteYaddStr);
                startActivity(intent_3);
            }
        });

        deleteProcessBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletion only proceeds through the positive button; the negative callback just
                // lets the dialog close.
                new MaterialDialog.Builder(ViewNutritionTest.this)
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

        editProcessBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same confirmation pattern as delete; only the positive button collects the form
                // and sends it.
                new MaterialDialog.Builder(ViewNutritionTest.this)
                        .title("اخطار")
                        .content("آیا از ویرایش اطلاعات مورد نظر مطمئن هستید؟")
                        .positiveText("بله")
                        .negativeText("خیر")
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                super.onPositive(dialog);
                                // updateTime must run before the map is filled so that the Hour_e,
                                // Minute_e and Second_e entries carry the moment of saving.
                                // initializeProgress runs here because editProcess dismisses
                                // progressDialog without creating one.
                                updateTime();
                                initializeProgress();
                                // getting checked radio button unit for process measure, warehouse amount, and field area:
                                int processMeasureUnitSelectedId = processMeasureUnitRadioGroup.getCheckedRadioButtonId();
                                int warehouseUnitSelectedId = warehouseUnitRadioGroup.getCheckedRadioButtonId();
                                int fieldAreaUnitSelectedId = fieldAreaUnitRadioGroup.getCheckedRadioButtonId();
                                // getCheckedRadioButtonId returns -1 when a group has nothing
                                // checked, and findViewById(-1) returns null; the null checks
                                // below rely on this.
                                processMeasureUnit = findViewById(processMeasureUnitSelectedId);
                                warehouseUnit = findViewById(warehouseUnitSelectedId);
                                fieldArea = findViewById(fieldAreaUnitSelectedId);

                                // String.valueOf on an EditText's text gives its contents, so an
                                // empty field is sent as "".
                                IrRigation.put("IR_Title", String.valueOf(IR_Title.getText()));
                                IrRigation.put("Year_e", currentYear);
                                IrRigation.put("Month_e", currentMonth);
                                IrRigation.put("Day_e", currentDay);
                                IrRigation.put("Hour_e", currentHour);
                                IrRigation.put("Minute_e", currentMinute);
                                IrRigation.put("Second_e", currentSecond);
                                IrRigation.put("Other_Ir_Tyeps", String.valueOf(Other_Ir_Tyeps.getText()));
                                IrRigation.put("Irigate_duration", String.valueOf(Irigate_duration.getText()));
                                // When a unit group has no selection the key is not overwritten.
                                // The unit value loaded from the server stays in the map and is
                                // sent unchanged.
                                if(processMeasureUnit != null){IrRigation.put("Duration_type", String.valueOf(processMeasureUnit.getText()));}
                                IrRigation.put("Anbar", String.valueOf(Irrigate_duration_extra.getText()));
                                if(warehouseUnit != null){IrRigation.put("Anbar_Unit", String.valueOf(warehouseUnit.getText()));}
                                IrRigation.put("Irigate_area", String.valueOf(Irigate_area.getText()));
                                if(fieldArea != null){IrRigation.put("Area_Type", String.valueOf(fieldArea.getText()));}
                                IrRigation.put("Cost", String.valueOf(Irrigate_Cost.getText()));
                                IrRigation.put("Irrigate_details", String.valueOf(Ir_details.getText()));
                                // A checked switch stores its own label text and an unchecked one
                                // stores "". loadProcess treats any non-empty stored value as
                                // checked, so this round-trips through a save and a reload.
                                if(sw_phosphorus.isChecked()){IrRigation.put("sw_phosphorus", String.valueOf(sw_phosphorus.getText()));}else{IrRigation.put("sw_phosphorus","");}
                                if(sw_potash.isChecked()){IrRigation.put("sw_potash", String.valueOf(sw_potash.getText()));}else{IrRigation.put("sw_potash","");}
                                if(sw_azete.isChecked()){IrRigation.put("sw_azete", String.valueOf(sw_azete.getText()));}else{IrRigation.put("sw_azete","");}
                                if(sw_iron.isChecked()){IrRigation.put("sw_iron", String.valueOf(sw_iron.getText()));}else{IrRigation.put("sw_iron","");}
                                if(sw_mg.isChecked()){IrRigation.put("sw_mg", String.valueOf(sw_mg.getText()));}else{IrRigation.put("sw_mg","");}
                                if(sw_ca.isChecked()){IrRigation.put("sw_ca", String.valueOf(sw_ca.getText()));}else{IrRigation.put("sw_ca","");}
                                if(sw_zn.isChecked()){IrRigation.put("sw_zn", String.valueOf(sw_zn.getText()));}else{IrRigation.put("sw_zn","");}
                                if(sw_cu.isChecked()){IrRigation.put("sw_cu", String.valueOf(sw_cu.getText()));}else{IrRigation.put("sw_cu","");}
                                if(sw_poultry.isChecked()){IrRigation.put("sw_poultry", String.valueOf(sw_poultry.getText()));}else{IrRigation.put("sw_poultry","");}
                                if(sw_Livestock.isChecked()){IrRigation.put("sw_Livestock", String.valueOf(sw_Livestock.getText()));}else{IrRigation.put("sw_Livestock","");}
                                if(sw_organic.isChecked()){IrRigation.put("sw_organic", String.valueOf(sw_organic.getText()));}else{IrRigation.put("sw_organic","");}
                                IrRigation.put("Note_Yadd", noteYaddStr);
                                IrRigation.put("Doure_kesht_code", Doure);
                                IrRigation.put("Pice_code", Pice_code);
                                IrRigation.put("Tel_numb", Tel_numb);
                                // Both flags are reset to "0" on every edit, whatever values were
                                // loaded for them.
                                IrRigation.put("Is_edited", "0");
                                IrRigation.put("Situ", "0");
                                // Sends the map now held in IrRigation; the reply is handled
                                // asynchronously in editProcess's callback.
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
     * Deletes the record by posting only its ID and the "Feeding" table name as a multipart form
     * with a 5000 ms timeout. The reply text decides which message is shown.
     */
    private void deleteProcess(){
        initializeProgress();
        Log.i("rg1","insert to register section");
        AsyncHttpPost post=new AsyncHttpPost("https://203.0.113.10/Zima_Dr/Del_Irig_one_ID.php");
        post.setTimeout(5000);
        MultipartFormDataBody form1=new MultipartFormDataBody();

        form1.addStringPart("ID", ID_record);
        form1.addStringPart("Table_name","Feeding");

        post.setBody(form1);
        Log.i("rg1","sent body");
        AsyncHttpClient.getDefaultInstance().executeString(post, new AsyncHttpClient.StringCallback() {
            @Override
            public void onCompleted(Exception e, AsyncHttpResponse asyncHttpResponse, final String s) {
                // Dismissed before any branch, so the dialog closes on every outcome, including
                // replies that match none of the cases below.
                progressDialog.dismiss();
                // A non-null exception means the request itself failed (connection or timeout), so
                // the reply text is not examined and the method returns after the toast.
                if (e != null)
                {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("rg1","returned error of server ");
                            Toast.makeText(ViewNutritionTest.this, getString(R.string.failed_connecting_server), Toast.LENGTH_LONG).show();
                            e.printStackTrace();//failed
                        }
                    });
                    return;
                }

                // Only the exact replies "ok", "no" and "null" produce feedback; any other text
                // leaves the screen open with no message.
                if (s.equals("ok"))
                {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("rg1","returned OK");
                            new AlertDialog.Builder(ViewNutritionTest.this)
                                    .setMessage(R.string.deleting_process_done_successfully)
                                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            // setCancelable(false) leaves the OK button as the
                                            // only way out of this dialog. It sets
                                            // ViewSavedProcess.reloadNeed and then closes this
                                            // screen.
                                            ViewSavedProcess.reloadNeed = true;
                                            ViewNutritionTest.this.finish();
                                        }
                                    })
                                    .setCancelable(false)
                                    .show();
                        }
                    });
                }
                else if (s.equals("no"))
                {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("rg1","returned No");
                            Toast.makeText(ViewNutritionTest.this,getString(R.string.server_returned_no), Toast.LENGTH_LONG).show();
                        }
                    });
                }
                else if (s.equals("null"))
                {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("rg1","returned null ");
                            Toast.makeText(ViewNutritionTest.this, getString(R.string.server_returned_null), Toast.LENGTH_LONG).show();

                        }
                    });
                }
            }
        });
    }

    /**
     * Posts the edited record as a multipart form with a 5000 ms timeout. It expects
     * initializeProgress to have already shown progressDialog, because the callback dismisses it.
     */
    private void editProcess(){
        Log.i("rg1","insert to register section");
        AsyncHttpPost post=new AsyncHttpPost("https://203.0.113.10/Zima_Dr/Edit_Feeding_one_ID.php");
        post.setTimeout(5000);
        MultipartFormDataBody form1=new MultipartFormDataBody();

        Set<String> keys=IrRigation.keySet();

        // The explicit identity parts go first and then every map entry. Because the map still
        // holds what loadProcess stored, keys such as Device_code, and loaded values for ID, Name,
        // Family and Farm_name, are also sent from the map.
        form1.addStringPart("ID", ID_record);
        form1.addStringPart("DVC",DVC_code);
        form1.addStringPart("Name", Name_use);
        form1.addStringPart("Family", Farmily_name_uese);
        form1.addStringPart("Farm_name", FarmeName);
        form1.addStringPart("Table_name","Feeding");
        // HashMap iteration order is unspecified, so the order of the remaining parts can vary
        // between calls.
        for (Object key : keys) {
            form1.addStringPart(String.valueOf(key), String.valueOf(IrRigation.get(key)));
        }
        post.setBody(form1);
        Log.i("rg1","sent body");
        AsyncHttpClient.getDefaultInstance().executeString(post, new AsyncHttpClient.StringCallback() {
            @Override
            public void onCompleted(Exception e, AsyncHttpResponse asyncHttpResponse, final String s) {
                progressDialog.dismiss();
                if (e != null)
                {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("rg1","returned error of server ");
                            Toast.makeText(ViewNutritionTest.this, getString(R.string.failed_connecting_server), Toast.LENGTH_LONG).show();
                            e.printStackTrace();//failed
                        }
                    });
                    return;
                }

                // Reply handling matches deleteProcess, with the same three recognised replies;
                // any other reply shows no message.
                switch (s)
                {
                    case "ok":
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.i("rg1","returned OK");
                                new AlertDialog.Builder(ViewNutritionTest.this)
                                        .setMessage(R.string.editing_process_done_successfully)
                                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                ViewSavedProcess.reloadNeed = true;
                                                ViewNutritionTest.this.finish();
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
                                Log.i("rg1","returned No");
                                Toast.makeText(ViewNutritionTest.this,getString(R.string.server_returned_no), Toast.LENGTH_LONG).show();
                            }
                        });
                        break;
                    case "null":
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.i("rg1","returned null ");
                                Toast.makeText(ViewNutritionTest.this, getString(R.string.server_returned_null), Toast.LENGTH_LONG).show();

                            }
                        });
                        break;
                }
            }
        });
    }

    /**
     * Fetches one record by ID from the "Feeding" table. It fills IrRigation from the JSON array
     * reply and then copies the values into the views on the UI thread.
     */
    void loadProcess(final String ID){
        initializeProgress();
        Map<String, String> Params = new HashMap<>();

        Params.put("ID",ID);
        Params.put("Table_name","Feeding");
        // The ID and table name travel as POST parameters through VolleyRequestHelper, together
        // with a success listener and an error listener.
        VolleyRequestHelper request = new VolleyRequestHelper(Request.Method.POST,"https://203.0.113.10/Zima_Dr/Get_one_ID_total.php", Params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // A reply that is not a JSON array throws JSONException and goes to the catch
                    // block below, which only dismisses the dialog.
                    JSONArray jsonArray = new JSONArray(response);
                    // Every object writes the same keys, so with several objects the last one
                    // wins. An empty array leaves the map and Recive_data unchanged.
                    for(int i = 0; i< jsonArray.length(); i++){
                        JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                        // JSONObject.get throws JSONException for an absent key, which abandons
                        // the rest of the parsing. A JSON null is stored as the string "null" by
                        // String.valueOf.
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
                        IrRigation.put("Other_Ir_Tyeps", String.valueOf(jsonObject.get("Other_Ir_Tyeps")));
                        IrRigation.put("Irigate_duration", String.valueOf(jsonObject.get("Irigate_duration")));
                        IrRigation.put("Duration_type", String.valueOf(jsonObject.get("Duration_type")));
                        IrRigation.put("Anbar", String.valueOf(jsonObject.get("Anbar")));
                        IrRigation.put("Anbar_Unit", String.valueOf(jsonObject.get("Anbar_Unit")));
                        IrRigation.put("Irigate_area", String.valueOf(jsonObject.get("Irigate_area")));
                        IrRigation.put("Area_Type", String.valueOf(jsonObject.get("Area_Type")));
                        IrRigation.put("Cost", String.valueOf(jsonObject.get("Cost")));
                        IrRigation.put("Irrigate_details", String.valueOf(jsonObject.get("Irrigate_details")));
                        IrRigation.put("sw_phosphorus", String.valueOf(jsonObject.get("sw_phosphorus")));
                        IrRigation.put("sw_potash", String.valueOf(jsonObject.get("sw_potash")));
                        IrRigation.put("sw_azete", String.valueOf(jsonObject.get("sw_azete")));
                        IrRigation.put("sw_iron", String.valueOf(jsonObject.get("sw_iron")));
                        IrRigation.put("sw_mg", String.valueOf(jsonObject.get("sw_mg")));
                        IrRigation.put("sw_ca", String.valueOf(jsonObject.get("sw_ca")));
                        IrRigation.put("sw_zn", String.valueOf(jsonObject.get("sw_zn")));
                        IrRigation.put("sw_cu", String.valueOf(jsonObject.get("sw_cu")));
                        IrRigation.put("sw_poultry", String.valueOf(jsonObject.get("sw_poultry")));
                        IrRigation.put("sw_Livestock", String.valueOf(jsonObject.get("sw_Livestock")));
                        IrRigation.put("sw_organic", String.valueOf(jsonObject.get("sw_organic")));
                        Recive_data = true;
                    }

                    // View updates and the dismissal are posted through runOnUiThread so they run
                    // on the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // An empty map means no object was parsed, which triggers the error
                            // toast. Recive_data additionally guards the field filling.
                            if(IrRigation.size() >0 ){
                                if(Recive_data){
                                    Year_e.setText(IrRigation.get("Year_e"));
                                    Month_e.setText(IrRigation.get("Month_e"));
                                    Day_e.setText(IrRigation.get("Day_e"));
                                    Hour_e.setText(IrRigation.get("Hour_e"));
                                    Minute_e.setText(IrRigation.get("Minute_e"));
                                    Second_e.setText(IrRigation.get("Second_e"));
                                    IR_Title.setText(IrRigation.get("IR_Title"));
                                    Other_Ir_Tyeps.setText(IrRigation.get("Other_Ir_Tyeps"));
                                    Irigate_duration.setText(IrRigation.get("Irigate_duration"));
                                    Irrigate_duration_extra.setText(IrRigation.get("Anbar"));
                                    Irigate_area.setText(IrRigation.get("Irigate_area"));
                                    Ir_details.setText(IrRigation.get("Irrigate_details"));
                                    Irrigate_Cost.setText(IrRigation.get("Cost"));
                                    // Any non-empty stored value checks the switch, including the
                                    // string "null" stored for a JSON null. Switches are only ever
                                    // set to checked here, never cleared.
                                    if(!IrRigation.get("sw_phosphorus").equals(""))
                                        sw_phosphorus.setChecked(true);
                                    if(!IrRigation.get("sw_potash").equals(""))
                                        sw_potash.setChecked(true);
                                    if(!IrRigation.get("sw_azete").equals(""))
                                        sw_azete.setChecked(true);
                                    if(!IrRigation.get("sw_iron").equals(""))
                                        sw_iron.setChecked(true);
                                    if(!IrRigation.get("sw_mg").equals(""))
                                        sw_mg.setChecked(true);
                                    if(!IrRigation.get("sw_ca").equals(""))
                                        sw_ca.setChecked(true);
                                    if(!IrRigation.get("sw_zn").equals(""))
                                        sw_zn.setChecked(true);
                                    if(!IrRigation.get("sw_cu").equals(""))
                                        sw_cu.setChecked(true);
                                    if(!IrRigation.get("sw_poultry").equals(""))
                                        sw_poultry.setChecked(true);
                                    if(!IrRigation.get("sw_Livestock").equals(""))
                                        sw_Livestock.setChecked(true);
                                    if(!IrRigation.get("sw_organic").equals(""))
                                        sw_organic.setChecked(true);
                                    // matches uses the unit resource string as a regex over the
                                    // whole stored value. For example, a Duration_type equal to
                                    // the R.string.kg text checks only the kg button; a value
                                    // matching none of the units leaves the group cleared.
                                    if (IrRigation.get("Duration_type").matches(getString(R.string.gram)))
                                        processMeasureGramRadioButton.setChecked(true);
                                    if (IrRigation.get("Duration_type").matches(getString(R.string.kg)))
                                        processMeasureKgRadioButton.setChecked(true);
                                    if (IrRigation.get("Duration_type").matches(getString(R.string.ton)))
                                        processMeasureTonRadioButton.setChecked(true);
                                    if (IrRigation.get("Duration_type").matches(getString(R.string.liter)))
                                        processMeasureLiterRadioButton.setChecked(true);
                                    if (IrRigation.get("Anbar_Unit").matches(getString(R.string.gram)))
                                        warehouseGramRadioButton.setChecked(true);
                                    if (IrRigation.get("Anbar_Unit").matches(getString(R.string.kg)))
                                        warehouseKgRadioButton.setChecked(true);
                                    if (IrRigation.get("Anbar_Unit").matches(getString(R.string.ton)))
                                        warehouseTonRadioButton.setChecked(true);
                                    if (IrRigation.get("Anbar_Unit").matches(getString(R.string.liter)))
                                        warehouseLiterRadioButton.setChecked(true);
                                    if (IrRigation.get("Area_Type").matches(getString(R.string.m_2)))
                                        fieldAreaM2RadioButton.setChecked(true);
                                    if (IrRigation.get("Area_Type").matches(getString(R.string.hectare)))
                                        fieldAreaHectareRadioButton.setChecked(true);
                                }
                            }
                            else{
                                Toast.makeText(getApplicationContext(), " لطفا خطای 143 را گزارش نمایید!", Toast.LENGTH_SHORT).show();
                            }
                            // The dismissal runs in both the filled and the error-toast branch,
                            // after the views are updated.
                            progressDialog.dismiss();
                        }
                    });

                }
                catch (JSONException e) {
                    // On a parse failure the dialog is dismissed but no message appears, and the
                    // screen stays open with whatever fields were already set.
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error the screen logs the message, shows a toast and
                // closes, so the user never sees an empty form.
                Log.e("ViewOneNutritionError", String.valueOf(error.getMessage()));
                progressDialog.dismiss();
                Toast.makeText(ViewNutritionTest.this, getString(R.string.failed_connecting_server), Toast.LENGTH_LONG).show();
                finish();
            }
        });
        // A new request queue is created for each load and the request is added to it.
        Volley.newRequestQueue(ViewNutritionTest.this).add(request);
    }

    /**
     * Creates and shows a new non-cancelable dialog and replaces the field. The dialog blocks
     * input until a callback dismisses it.
     */
    private void initializeProgress() {
        progressDialog = new ProgressDialog(ViewNutritionTest.this);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Stores only the time of day as unpadded strings; the date parts stay as received from the
     * intent. For example, 9:05:07 becomes "9", "5" and "7".
     */
    private void updateTime() {
        Date dateTime = Calendar.getInstance().getTime();
        int hour,minute,second;
        hour = dateTime.getHours();
        minute = dateTime.getMinutes();
        second = dateTime.getSeconds();

        currentHour = String.valueOf(hour);
        currentMinute = String.valueOf(minute);
        currentSecond = String.valueOf(second);
    }
}
