/*
 * Shows one stored soil-sample record fetched from a server, and lets the user edit it, delete it,
 * or open its notes and change history. onCreate reads the user's name from shared preferences and
 * the record context from the launching Intent, binds the form, then calls loadProcess.
 * loadProcess posts the record ID with table name Soil_samples through Volley, copies the returned
 * JSON fields into the shared IrRigation map and then into the form. The edit and delete buttons
 * each ask for confirmation first. Edit rebuilds IrRigation from the form and posts it through
 * editProcess, while deleteProcess posts only the ID. Both posts use AndroidAsync multipart bodies
 * and the single progressDialog field, and on an "ok" reply they set ViewSavedProcess.reloadNeed
 * and close the screen.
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
 * All state lives in fields: context strings from the Intent, the bound form views, and the
 * IrRigation map, which carries data from the load reply to the form and later from the form to
 * the edit request.
 */
public class ViewSoilTest extends AppCompatActivity {
    /**
     * Doure, Pice_code and Tel_numb are read from the Intent and passed on unchanged to the notes
     * screen, to the history screen and to the edit request, where Doure goes under the key
     * Doure_kesht_code.
     */
    private String Doure;

    private String Pice_code ;
    private String Tel_numb ;

    //form fields
    private EditText Year_e;
    private EditText Month_e;
    private EditText Day_e;
    private EditText Hour_e;
    private EditText Minute_e;
    private EditText Second_e;
    private EditText IR_Title;
    private EditText Other_Ir_Tyeps;
    private EditText Other_Ir_Res;
    private EditText Irigate_duration;
    private EditText Irigate_area;
    private EditText Ir_details;
    private EditText Irrigate_Cost,Soil_sample_depth
                    ,Soil_Khonsa_rate,Soil_Asidite
                    ,Soil_OC,Soil_OM
                    ,Soil_P,Soil_K
                    ,Soil_N,Soil_S1
                    ,Soil_S2,Sw_Sand
                    ,SW_Silt,SW_Clay
                    ,Soil_texture_type;

    private RadioGroup fieldAreaUnitRadioGroup;
    private RadioButton fieldAreaM2RadioButton, fieldAreaHectareRadioButton;

    private RadioButton fieldArea;
    /**
     * Keyed by server column names. It is never cleared, so keys filled by loadProcess, such as
     * Device_code, stay in it and are sent again by editProcess. Area_Type also stays unless the
     * edit handler finds a checked unit button.
     */
    private final HashMap<String,String> IrRigation = new HashMap<>();
    /**
     * Name_use and Farmily_name_uese come from shared preferences and the rest from Intent extras.
     * noteYaddStr starts as an empty string, but onCreate replaces it with the extra, which is
     * null when the Intent lacks it.
     */
    private String FarmeName , Name_use , Farmily_name_uese,DVC_code,ID_record , noteYaddStr="";

    /**
     * Holds whichever dialog initializeProgress created most recently. The network callbacks in
     * this class dismiss the dialog through this field.
     */
    private ProgressDialog progressDialog;
    /**
     * Year, month and day are copied from the Intent in onCreate, and hour, minute and second are
     * filled by updateTime when an edit is confirmed. The edit request sends these fields rather
     * than the text of the date boxes.
     */
    private String currentYear = "" , currentMonth = "" ,currentDay = "" , currentHour = "" , currentMinute = "" , currentSecond = "";

    boolean Isreached = false;
    /**
     * Set when the screen is opened with processHistory equal to "true". In that mode the action
     * button layout is hidden, so the record can be viewed but not changed.
     */
    boolean processHistoryBoolean = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_soil_test);
        // user farmily name
        SharedPreferences sp2 = this.getApplicationContext().getSharedPreferences("User", Context.MODE_PRIVATE);
        Farmily_name_uese = sp2.getString("Family_user", "");
        Name_use = sp2.getString("Username_user", "");
        //extract data come from intent
        Intent intent_DVC = getIntent();
        // Each extra is stored as it arrives. An extra the caller did not put is null, and that
        // null is forwarded to later intents or turned into text when posted.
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

        // hide the action buttons when opened from process history
        if (intent_DVC.getStringExtra("processHistory") != null
                && intent_DVC.getStringExtra("processHistory").matches("true")) {
            // String.matches is a whole-string regex match, so only the exact value "true"
            // switches on history mode. The null check before it keeps a missing extra from
            // reaching matches.
            processHistoryBoolean = true;
            findViewById(R.id.ll_button_not_show_in_process_history).setVisibility(View.GONE);
        }

        // clear all selected items
        fieldAreaUnitRadioGroup = findViewById(R.id.field_area_unit_radio_group_id);
        // Cleared so that neither unit shows as selected until loadProcess checks the one matching
        // the stored Area_Type.
        fieldAreaUnitRadioGroup.clearCheck();


        fieldAreaM2RadioButton = findViewById(R.id.field_area_m2);
        fieldAreaHectareRadioButton = findViewById(R.id.field_area_hectare);

        // The date and time boxes are only filled from the loaded record. The edit handler does
        // not read them back.
        Year_e = findViewById(R.id.Year);
        Month_e = findViewById(R.id.Month);
        Day_e = findViewById(R.id.Day);
        Hour_e = findViewById(R.id.Hour);
        Minute_e = findViewById(R.id.Mintue);
        Second_e = findViewById(R.id.Second);

        Soil_sample_depth = findViewById(R.id.Soil_sample_depth);
        Soil_Khonsa_rate = findViewById(R.id.Soil_Khonsa_rate);
        Soil_Asidite = findViewById(R.id.Soil_Asidite);
        Soil_OC = findViewById(R.id.Soil_OC);

        Soil_OM = findViewById(R.id.Soil_OM);
        Soil_P = findViewById(R.id.Soil_P);
        Soil_K = findViewById(R.id.Soil_K);
        Soil_N = findViewById(R.id.Soil_N);

        Soil_S1 = findViewById(R.id.Soil_S1);
        Soil_S2 = findViewById(R.id.Soil_S2);
        Sw_Sand = findViewById(R.id.Sw_Sand);
        SW_Silt = findViewById(R.id.SW_Silt);
        SW_Clay = findViewById(R.id.SW_Clay);
        Soil_texture_type = findViewById(R.id.Soil_texture_type);


        IR_Title = findViewById(R.id.Irrigate_Title);
        Other_Ir_Tyeps = findViewById(R.id.Irrigate_Other_Types);
        Other_Ir_Res = findViewById(R.id.Irrigate_Other_resources);
        Irrigate_Cost = findViewById(R.id.Irrigate_Cost);
        Irigate_duration = findViewById(R.id.Irrigate_duration);
        Irigate_area = findViewById(R.id.Irrigate_area);

        // Every view must be bound before loadProcess is called, because its reply writes into
        // them. The request is asynchronous, so the buttons below are wired while it is still
        // pending.
        Ir_details = findViewById(R.id.Irrigate_details);
        //load the process record into the form
        loadProcess(ID_record);
        //bind views
        Button editProcessBtn = findViewById(R.id.edit_process_btn);
        // Each button opens a screen or starts a confirmation dialog. None of them checks whether
        // the record has finished loading.
        Button deleteProcessBtn = findViewById(R.id.delete_process_btn);

        Button viewProcessNoteBtn = findViewById(R.id.view_a_process_note_btn);

        Button processChangeHistoryBtn = findViewById(R.id.process_change_history_btn);
        //event of process change history button
        processChangeHistoryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Passes the record context plus the table name Soil_samples and Pr_name soil.
                // processHistory "true" is the same flag this activity checks in onCreate to hide
                // its buttons. The title is read from the form at click time, so it reflects any
                // unsaved change in that box.
                Intent processHistoryIntent = new Intent(ViewSoilTest.this, ViewProcessChangeHistory.class);
                processHistoryIntent .putExtra("FarmeName", FarmeName);
                processHistoryIntent.putExtra("DVC_code", DVC_code);
                //process table name
                processHistoryIntent.putExtra("Table_name", "Soil_samples");

                processHistoryIntent.putExtra("Irig_ID", ID_record);
                processHistoryIntent.putExtra("Note_Yadd",noteYaddStr);
                processHistoryIntent.putExtra("Pr_name","soil");
                processHistoryIntent.putExtra("Doure",Doure);
                processHistoryIntent.putExtra("Pice_code",Pice_code);
                processHistoryIntent.putExtra("Tel_numb",Tel_numb);
                processHistoryIntent.putExtra("title",IR_Title.getText().toString());
                processHistoryIntent.putExtra("processHistory","true");
                startActivity(processHistoryIntent);

            }
        });
        viewProcessNoteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The notes screen gets only Doure, Pice_code, Tel_numb and noteYaddStr, not the
                // record ID.
                Intent intent_3 = new Intent(ViewSoilTest. this, Main_notes_tot. class);
                intent_3.putExtra("Doure",Doure);
                intent_3.putExtra("Pice_code",Pice_code);
                intent_3.putExtra("Tel_numb",Tel_numb);
                intent_3.putExtra("Note_Yadd",noteYaddStr);
                startActivity(intent_3);
            }
        });

        // Deletion runs only from the positive button of the confirmation dialog. The negative
        // button just lets the dialog close.
        deleteProcessBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // check answer
                new MaterialDialog.Builder(ViewSoilTest.this)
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
                                // deleteProcess opens its own progress dialog, so nothing else is
                                // set up here.
                                deleteProcess();
                            }
                        }).show();


            }
        });


        // Editing is also behind a confirmation dialog. Only the positive branch reads the form
        // and sends anything.
        editProcessBtn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
             // check answer
            new MaterialDialog.Builder(ViewSoilTest.this)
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
                            // updateTime must run before the map is filled, because the Hour_e,
                            // Minute_e and Second_e entries read the fields it sets. The progress
                            // dialog is opened here because editProcess does not open one itself.
                            super.onPositive(dialog);

                            //updating time of the edit
                            updateTime();
                            //initializing progress dialog
                            initializeProgress();
                            //extract selected radio button value-------------------------------
                            int fieldAreaUnitSelectedId = fieldAreaUnitRadioGroup.getCheckedRadioButtonId();
                            // getCheckedRadioButtonId returns -1 when no unit is checked, and
                            // findViewById with -1 finds no view. fieldArea is then null, and the
                            // guard below keeps the Area_Type value already in the map.
                            fieldArea = findViewById(fieldAreaUnitSelectedId);
                            //add value to hash map
                            IrRigation.put("IR_Title", String.valueOf(IR_Title . getText()));
                            //add value to hash map
                            IrRigation.put("Year_e", currentYear);
                            IrRigation.put("Month_e", currentMonth);
                            IrRigation.put("Day_e", currentDay);
                            IrRigation.put("Hour_e", currentHour);
                            IrRigation.put("Minute_e", currentMinute);
                            IrRigation.put("Second_e", currentSecond);
                            IrRigation.put("Irigate_area", String.valueOf(Irigate_area.getText()));
                            if (fieldArea != null) {
                                IrRigation.put("Area_Type", String.valueOf(fieldArea . getText()));
                            }

                            // The cost box is stored under Cost, the same key loadProcess fills,
                            // so the value round-trips under one name.
                            IrRigation.put("Cost", String.valueOf(Irrigate_Cost.getText()));
                            IrRigation.put("Other_Ir_Tyeps", String.valueOf(Other_Ir_Tyeps.getText()));
                            IrRigation.put("Other_Ir_Res", String.valueOf(Other_Ir_Res.getText()));
                            IrRigation.put("Irigate_duration", String.valueOf(Irigate_duration.getText()));
                            IrRigation.put("Irrigate_details", String.valueOf(Ir_details.getText()));

                            IrRigation.put("Soil_sample_depth", String.valueOf(Soil_sample_depth.getText()));
                            IrRigation.put("Soil_Khonsa_rate", String.valueOf(Soil_Khonsa_rate.getText()));
                            IrRigation.put("Soil_Asidite", String.valueOf(Soil_Asidite.getText()));
                            IrRigation.put("Soil_OC", String.valueOf(Soil_OC.getText()));

                            IrRigation.put("Soil_OM", String.valueOf(Soil_OM.getText()));
                            IrRigation.put("Soil_P", String.valueOf(Soil_P.getText()));
                            IrRigation.put("Soil_K", String.valueOf(Soil_K.getText()));
                            IrRigation.put("Soil_N", String.valueOf(Soil_N.getText()));

                            IrRigation.put("Soil_S1", String.valueOf(Soil_S1.getText()));
                            IrRigation.put("Soil_S2", String.valueOf(Soil_S2.getText()));
                            IrRigation.put("Sw_Sand", String.valueOf(Sw_Sand.getText()));
                            IrRigation.put("SW_Silt", String.valueOf(SW_Silt.getText()));

                            IrRigation.put("SW_Clay", String.valueOf(SW_Clay.getText()));


                            IrRigation.put("Soil_texture_type", String.valueOf(Soil_texture_type.getText()));

                            // These context values and the two flags Is_edited and Situ, both sent
                            // as "0", complete the request body that editProcess builds from the
                            // map.
                            IrRigation.put("Note_Yadd", noteYaddStr);
                            IrRigation.put("Doure_kesht_code",Doure);
                            IrRigation.put("Pice_code",Pice_code);
                            IrRigation.put("Tel_numb",Tel_numb);
                            IrRigation.put("Is_edited",String.valueOf(0));
                            IrRigation.put("Situ",String.valueOf(0));

                            // The progress dialog opened above stays up until editProcess's
                            // callback dismisses it.
                            editProcess();
                        }// end of dialog on positive
                    }).show();

            }
        });


    }


    /**
     * Posts the record ID and the table name as multipart form data with a 5000 ms timeout. The
     * reply text decides the outcome. "ok" shows a success dialog that cannot be cancelled. "no"
     * and "null" show toasts. Any other text only dismisses the progress dialog.
     */
    private void deleteProcess() {

        //initializing progress dialog
        initializeProgress();

        Log.i("rg1", "insert to register section");
        AsyncHttpPost post = new AsyncHttpPost("https://203.0.113.10/app_api/Del_Irig_one_ID.php");
        post.setTimeout(5000);
        MultipartFormDataBody body = new MultipartFormDataBody();

        body.addStringPart("ID", ID_record);
        body.addStringPart("Table_name", "Soil_samples");

        post.setBody(body);

        Log.i("rg1", "sent body");
        //*************************************************************
        AsyncHttpClient.getDefaultInstance().executeString(post, new AsyncHttpClient.StringCallback() {
            @Override
            public void onCompleted(Exception e, AsyncHttpResponse source, String result) {
                /**
                 *dismissing the progress dialog after response
                 */
                progressDialog.dismiss();

                // A connection failure or timeout arrives in e, so the handler shows the failure
                // toast and returns before it reads result.
                if (e != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("rg1", "returned error of server ");
                            Toast.makeText(ViewSoilTest.this, getString(R.string.failed_connecting_server), Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    });
                    return;
                }

                //check if result ok (right registeration)
                if (result.equals("ok")) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("rg1", "returned OK");

                            // appropriate success message
                            new AlertDialog.Builder(ViewSoilTest.this)
                                    .setMessage(R.string.deleting_process_done_successfully)
                                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            // reloadNeed is a static flag on ViewSavedProcess. It
                                            // is set only after the user acknowledges success,
                                            // just before this screen closes.
                                            ViewSavedProcess.reloadNeed = true;
                                            finish();
                                        }
                                    })
                                    .setCancelable(false).show();
                        }
                    });

                } else if (result.equals("no")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("rg1", "returned No");
                            Toast.makeText(ViewSoilTest.this, getString(R.string.server_returned_no), Toast.LENGTH_LONG).show();

                        }
                    });

                } else if (result.equals("null")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("rg1", "returned null ");
                            Toast.makeText(ViewSoilTest.this, getString(R.string.server_returned_null), Toast.LENGTH_LONG).show();
                        }
                    });

                }

            }
        });


    }


    /**
     * Adds ID, DVC, Name, Family, Farm_name and Table_name as parts first, then one string part
     * for each IrRigation entry in HashMap iteration order. Map entries left from loadProcess,
     * such as Device_code, are sent along with the edited ones. The timeout and the reply handling
     * match deleteProcess, apart from the success message.
     */
    private void editProcess() {

        Log.i("rg1", "insert to register section");
        AsyncHttpPost post = new AsyncHttpPost("https://203.0.113.10/app_api/Edit_SoilSample_one_ID.php");
        post.setTimeout(5000);
        MultipartFormDataBody body = new MultipartFormDataBody();
        // use the hmap collection to retrieve all data and atach to body
        Set<String> keys = IrRigation.keySet();
        body.addStringPart("ID", ID_record);
        body.addStringPart("DVC", DVC_code);
        body.addStringPart("Name", Name_use);
        body.addStringPart("Family", Farmily_name_uese);
        body.addStringPart("Farm_name", FarmeName);
        body.addStringPart("Table_name", "Soil_samples");
        // String.valueOf turns a null map value into the text "null". For example, a null
        // noteYaddStr from a missing extra is sent as the string "null".
        for (String key : keys) {
            body.addStringPart(key, String.valueOf(IrRigation.get(key)));
        }

        post.setBody(body);

        Log.i("rg1", "sent body");
        //*************************************************************
        AsyncHttpClient.getDefaultInstance().executeString(post, new AsyncHttpClient.StringCallback() {
            @Override
            public void onCompleted(Exception e, AsyncHttpResponse source, String result) {
                /**
                 *dismissing the progress dialog after response
                 */
                progressDialog.dismiss();

                // On a transport error the handler returns after the toast, so result is never
                // compared.
                if (e != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("rg1", "returned error of server ");
                            Toast.makeText(ViewSoilTest.this, getString(R.string.failed_connecting_server), Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    });
                    return;
                }

                //check if result ok (right registeration)
                switch (result) {
                    case "ok":

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.i("rg1", "returned OK");

                                // appropriate success message
                                new AlertDialog.Builder(ViewSoilTest.this)
                                        .setMessage(R.string.editing_process_done_successfully)
                                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                // As in deleteProcess, the list screen flag is set
                                                // only after the user closes the non-cancelable
                                                // success dialog.
                                                ViewSavedProcess.reloadNeed = true;
                                                finish();
                                            }
                                        })
                                        .setCancelable(false).show();
                            }
                        });

                        break;
                    case "no":
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.i("rg1", "returned No");
                                Toast.makeText(ViewSoilTest.this, getString(R.string.server_returned_no), Toast.LENGTH_LONG).show();

                            }
                        });

                        break;
                    case "null":
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.i("rg1", "returned null ");
                                Toast.makeText(ViewSoilTest.this, getString(R.string.server_returned_null), Toast.LENGTH_LONG).show();
                            }
                        });

                        break;
                }

            }
        });


    }

    /**
     * Becomes true once the reply array has at least one element. Nothing resets it, so it stays
     * true for the life of the activity.
     */
    boolean Recive_data = false;

    /**
     * Requests one record by ID from the Soil_samples table with a Volley POST whose parameters
     * are ID and Table_name. The reply is parsed as a JSON array, its fields are copied into
     * IrRigation and then shown in the form. A network error closes the screen.
     */
    void loadProcess(final String ID) {


        initializeProgress();
        Map<String, String> params = new HashMap<String, String>();
        params.put("ID", ID);
        params.put("Table_name", "Soil_samples");

//***************************************
        VolleyRequestHelper request = new VolleyRequestHelper (Request.Method.POST, "https://203.0.113.10/app_api/Get_one_ID_total.php",
                params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    //converting response to json array
                    JSONArray jsonArray = new JSONArray(response);

                    //store every field of the returned records in the hash map
                    for (int i = 0; i < jsonArray.length(); ++i)
                    {
                        // Every element writes the same keys, so with several records the last one
                        // wins. For a two-element array, the form shows the second element.
                        JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                        // get throws JSONException when a key is absent, which skips the form
                        // update for the whole reply. A JSON null is stored as the text "null".
                        IrRigation.put("ID", String.valueOf(jsonObject.get("ID")) );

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
                        IrRigation.put("Irigate_area", String.valueOf(jsonObject.get("Irigate_area")));
                        IrRigation.put("Area_Type", String.valueOf(jsonObject.get("Area_Type")));

                        IrRigation.put("Cost", String.valueOf(jsonObject.get("Cost")));
                        // optString gives an empty string when one of these three keys is missing,
                        // so those keys alone never stop the parse.
                        IrRigation.put("Other_Ir_Tyeps", jsonObject.optString("Other_Ir_Tyeps"));
                        IrRigation.put("Other_Ir_Res", jsonObject.optString("Other_Ir_Res"));
                        IrRigation.put("Irigate_duration", jsonObject.optString("Irigate_duration"));
                        IrRigation.put("Irrigate_details", String.valueOf(jsonObject.get("Irrigate_details")));

                        //soil sample parameter
                        IrRigation.put("Soil_sample_depth", String.valueOf(jsonObject.get("Soil_sample_depth")));
                        IrRigation.put("Soil_Khonsa_rate", String.valueOf(jsonObject.get("Soil_Khonsa_rate")));
                        IrRigation.put("Soil_Asidite", String.valueOf(jsonObject.get("Soil_Asidite")));
                        IrRigation.put("Soil_OC", String.valueOf(jsonObject.get("Soil_OC")));

                        IrRigation.put("Soil_OM", String.valueOf(jsonObject.get("Soil_OM")));
                        IrRigation.put("Soil_P", String.valueOf(jsonObject.get("Soil_P")));
                        IrRigation.put("Soil_K", String.valueOf(jsonObject.get("Soil_K")));
                        IrRigation.put("Soil_N", String.valueOf(jsonObject.get("Soil_N")));

                        IrRigation.put("Soil_S1", String.valueOf(jsonObject.get("Soil_S1")));
                        IrRigation.put("Soil_S2", String.valueOf(jsonObject.get("Soil_S2")));
                        IrRigation.put("Sw_Sand", String.valueOf(jsonObject.get("Sw_Sand")));
                        IrRigation.put("SW_Silt", String.valueOf(jsonObject.get("SW_Silt")));

                        IrRigation.put("SW_Clay", String.valueOf(jsonObject.get("SW_Clay")));
                        IrRigation.put("Soil_texture_type", String.valueOf(jsonObject.get("Soil_texture_type")));



                        // Set inside the loop, so an empty array leaves it false and the form is
                        // not filled.
                        Recive_data = true;
                    }//end of for loop





                    // The form update is posted with runOnUiThread. The progress dialog is
                    // dismissed at the end of this runnable in both branches.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {



                            // On the first load an empty reply array leaves the map empty, which
                            // shows the numbered error toast. If the map already holds entries,
                            // the toast is skipped and the form is left as it is.
                            if (IrRigation.size() > 0) {

                                if (Recive_data) {
                                    // Map values go into the boxes as strings, so a stored JSON
                                    // null shows as "null".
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

                                    Soil_sample_depth.setText(IrRigation.get("Soil_sample_depth"));
                                    Soil_Khonsa_rate.setText(IrRigation.get("Soil_Khonsa_rate"));
                                    Soil_Asidite.setText(IrRigation.get("Soil_Asidite"));
                                    Soil_OC.setText(IrRigation.get("Soil_OC"));

                                    Soil_OM.setText(IrRigation.get("Soil_OM"));
                                    Soil_P.setText(IrRigation.get("Soil_P"));
                                    Soil_K.setText(IrRigation.get("Soil_K"));
                                    Soil_N.setText(IrRigation.get("Soil_N"));

                                    Soil_S1.setText(IrRigation.get("Soil_S1"));
                                    Soil_S2.setText(IrRigation.get("Soil_S2"));
                                    Sw_Sand.setText(IrRigation.get("Sw_Sand"));
                                    SW_Silt.setText(IrRigation.get("SW_Silt"));

                                    SW_Clay.setText(IrRigation.get("SW_Clay"));
                                    Soil_texture_type.setText(IrRigation.get("Soil_texture_type"));

                                    //set area unit on radio button
                                    if (IrRigation.get("Area_Type").matches(getString(R.string.m_2))) {
                                        //set value on radio button
                                        fieldAreaM2RadioButton.setChecked(true);
                                    }
                                    // Like the check above, this compares Area_Type with a string
                                    // resource using matches, a whole-string regex match. A value
                                    // equal to neither resource, such as "null", leaves both unit
                                    // buttons unchecked.
                                    if (IrRigation.get("Area_Type").matches(getString(R.string.hectare))) {
                                        //set value on radio button
                                        fieldAreaHectareRadioButton.setChecked(true);
                                    }


                                }

                            } else {
                                //error message when no data was received
                                Toast.makeText(getApplicationContext(), " لطفا خطای 143 را گزارش نمایید!", Toast.LENGTH_SHORT).show();

                            }

                            progressDialog.dismiss();


                        }
                    });

                }
                catch (JSONException e) {
                    // Only the stack trace is printed. No toast is shown, and the activity stays
                    // open with whatever the form holds.
                    e.printStackTrace();
                    progressDialog.dismiss();

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error message can be null, and String.valueOf logs it as "null". The screen
                // then closes, since there is no record to show.
                Log.e("ViewSoilTestError", String.valueOf(error.getMessage()));
                progressDialog.dismiss();
                Toast.makeText(ViewSoilTest.this, getString(R.string.failed_connecting_server), Toast.LENGTH_LONG).show();
                finish();
            }
        });
        // Creates a new request queue on each call and adds the request to it. The listeners above
        // handle the reply.
        Volley.newRequestQueue(this).add(request);
    }


    /**
     * This method is to initialize loading progress dialog
     */
    private void initializeProgress() {

        // Creates a fresh non-cancelable dialog on each call and stores it in the shared field.
        // Because it cannot be cancelled, the back button does not close it, and it closes only
        // when a network callback dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
    /**
     * This method is to update time at the time of insert process
     */
    private void updateTime() {

        // Takes the local hour, minute and second of the current moment. The values are not
        // zero-padded, so 9:05:07 gives "9", "5" and "7". The year, month and day fields are left
        // as onCreate set them.
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        int hours = date.getHours();
        int minute = date.getMinutes();
        int second = date.getSeconds();

        // setting time to current time

        currentHour = String.valueOf(hours);
        currentMinute = String.valueOf(minute);
        currentSecond = String.valueOf(second);

    }
}
