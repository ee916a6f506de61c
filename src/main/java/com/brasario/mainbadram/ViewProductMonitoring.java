/*
 * Shows one saved product-monitoring record from the server, lets the user edit or delete it, and
 * links to its notes and its change history. onCreate reads the user's name and family from the
 * "User" shared preferences and the record's context from the intent extras, binds the form, and
 * calls loadProcess. That method fills the shared IrRigation map from the JSON reply and copies it
 * into the fields. After a confirmation, the edit button overwrites the map from the fields and
 * editProcess posts every map entry. Delete posts only the ID and table name. On an "ok" reply,
 * both set ViewSavedProcess.reloadNeed and close the screen.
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
 * A screen for a single "Product_Monitoring" row, named by the ID passed in the "Irig_ID" extra;
 * every server call here sends that table name together with the ID.
 */
public class ViewProductMonitoring extends AppCompatActivity {
    /**
     * Holds the record as column name to text value. loadProcess fills it from the server, and the
     * edit confirmation then overwrites the editable keys. Keys the edit does not touch, such as
     * "ID", "Device_code", "Name" or "Family", keep their loaded values and are posted again by
     * editProcess.
     */
    private final HashMap<String,String> IrRigation =new HashMap<String,String>();
    private String Farmily_name_uese;
    private String Name_use;
    /**
     * The note identifier received in the "Note_Yadd" extra. It is forwarded to the notes screen
     * and the history screen and is stored under "Note_Yadd" on edit.
     */
    private String noteYaddStr="";
    /**
     * Date parts taken from the intent, not from the year, month and day fields. On edit they are
     * what gets sent as "Year_e", "Month_e" and "Day_e", so changes typed into those fields are
     * not posted.
     */
    private String currentYear="",currentMonth="",currentDay="";
    private ProgressDialog progressDialog;
    private EditText growthProductionMonitoringTitleEditText;
    private EditText yearEditText,monthEditText,dayEditText,hourEditText,minuteEditText,secondEditText;
    private EditText productNameEditText,biologyOfProductEditText,destructiveAgentEditText,strengthAgentEditText;
    private EditText priceEditText, lengthEditText, widthEditText, heightEditText, howManyEditText, weightEditText;
    private EditText colorEditText,controlAreaEditText,measuringDeviceEditText,operationCostEditText;
    private EditText otherRequiredInformationEditText;
    private RadioGroup fieldAreaUnitRadioGroup;
    private RadioButton fieldAreaM2RadioButton,fieldAreaHectareRadioButton;
    /**
     * Filled by updateTime just before an edit is posted, as unpadded strings such as "9", "5" and
     * "7".
     */
    private String currentHour="",currentMinute="",currentSecond="";
    private String DVC_code,FarmeName,ID_record,Doure,Pice_code,Tel_numb;
    boolean Isreached=false;
    /**
     * Set once at least one object has been parsed from the load reply. The UI step checks it
     * before copying the map into the fields.
     */
    boolean Recive_data=false;
    private String Family;
    /**
     * The radio button checked at edit time. It is null when no unit is checked, and then
     * "control_area_unit" keeps whatever value was loaded.
     */
    private RadioButton fieldArea;
    /**
     * True when the screen was opened with processHistory "true". The same flag hides the edit and
     * delete button row in onCreate.
     */
    boolean processHistoryBoolean=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_product_monitoring);
        // The user identity saved under "User" is read once here. Name and family default to empty
        // strings when absent and are sent with every edit.
        SharedPreferences sp2 = this.getApplicationContext().getSharedPreferences("User", Context.MODE_PRIVATE);
        Farmily_name_uese=(sp2.getString("Family_user", ""));
        Name_use =(sp2.getString("Username_user", ""));
        Intent intent_DVC = getIntent();
        // Each extra is read with getStringExtra, so a missing extra leaves its field null and
        // that null is forwarded unchanged to later intents and request bodies.
        noteYaddStr=intent_DVC.getStringExtra("Note_Yadd");
        DVC_code=intent_DVC.getStringExtra("DVC_code");
        FarmeName=intent_DVC.getStringExtra("FarmeName");
        ID_record=intent_DVC.getStringExtra("Irig_ID");
        Doure=intent_DVC.getStringExtra("Doure");
        Pice_code=intent_DVC.getStringExtra("Pice_code");
        Tel_numb=intent_DVC.getStringExtra("Tel_numb");
        currentYear=intent_DVC.getStringExtra("currentYear");
        currentMonth=intent_DVC.getStringExtra("currentMonth");
        currentDay=intent_DVC.getStringExtra("currentDay");
        // The null check comes first because matches would throw on a missing extra. Only the
        // exact text "true" switches to read-only history mode, which hides the layout that holds
        // the action buttons.
        if(intent_DVC.getStringExtra("processHistory")!=null){
            if(intent_DVC.getStringExtra("processHistory").matches("true")){
                processHistoryBoolean=true;
                LinearLayout llButtonNotShowInProcessHistory=findViewById(R.id.ll_button_not_show_in_process_history);
                llButtonNotShowInProcessHistory.setVisibility(View.GONE);
            }
        }

        fieldAreaUnitRadioGroup = findViewById(R.id.field_area_unit_radio_group_id);
        // Clearing the group means no unit is shown until loadProcess checks the button that
        // matches the stored unit.
        fieldAreaUnitRadioGroup.clearCheck();
        fieldAreaM2RadioButton=findViewById(R.id.field_area_m2);
        fieldAreaHectareRadioButton=findViewById(R.id.field_area_hectare);

        growthProductionMonitoringTitleEditText=findViewById(R.id.et_growth_production_monitoring_title);
        yearEditText=findViewById(R.id.et_year);
        monthEditText=findViewById(R.id.et_month);
        dayEditText=findViewById(R.id.et_day);
        hourEditText=findViewById(R.id.et_hour);
        minuteEditText=findViewById(R.id.et_minute);
        secondEditText=findViewById(R.id.et_second);
        productNameEditText=findViewById(R.id.et_product_name);
        biologyOfProductEditText=findViewById(R.id.et_biology_of_product);
        destructiveAgentEditText=findViewById(R.id.et_destructive_agent);
        strengthAgentEditText=findViewById(R.id.et_strength_agent);
        priceEditText=findViewById(R.id.et_price);
        lengthEditText=findViewById(R.id.et_length);
        widthEditText=findViewById(R.id.et_width);
        heightEditText=findViewById(R.id.et_height);
        howManyEditText=findViewById(R.id.et_how_many);
        weightEditText=findViewById(R.id.et_weight);
        colorEditText=findViewById(R.id.et_color);
        controlAreaEditText=findViewById(R.id.et_control_area);
        measuringDeviceEditText=findViewById(R.id.et_measuring_device);
        operationCostEditText=findViewById(R.id.et_operation_cost);
        otherRequiredInformationEditText=findViewById(R.id.et_other_required_information);

        // Called after every field is bound, because the response handler writes into these views.
        // The request is asynchronous, so the fields stay empty until the reply arrives, and the
        // progress dialog blocks input meanwhile.
        loadProcess(ID_record);

        final Button editProcessBtn = findViewById(R.id.edit_process_btn);
        final Button deleteProcessBtn =  findViewById(R.id.delete_process_btn);
        final Button viewProcessNoteBtn =  findViewById(R.id.view_a_process_note_btn);
        final Button processChangeHistoryBtn=findViewById(R.id.process_change_history_btn);

        // Opens the change-history list for this same record, passing the table name, the record
        // ID and the current title. It also sets processHistory "true", so any record screen
        // opened from there starts without the edit and delete buttons.
        processChangeHistoryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent_Irig_pro = new Intent(ViewProductMonitoring.this, ViewProcessChangeHistory.class);
                intent_Irig_pro.putExtra("FarmeName",FarmeName);
                intent_Irig_pro.putExtra("DVC_code",DVC_code);
                intent_Irig_pro.putExtra("Table_name","Product_Monitoring");
                intent_Irig_pro.putExtra("Irig_ID",ID_record);
                intent_Irig_pro.putExtra("Note_Yadd",noteYaddStr);
                intent_Irig_pro.putExtra("Pr_name","monitoring");
                intent_Irig_pro.putExtra("Doure",Doure);
                intent_Irig_pro.putExtra("Pice_code",Pice_code);
                intent_Irig_pro.putExtra("Tel_numb",Tel_numb);
                intent_Irig_pro.putExtra("title",growthProductionMonitoringTitleEditText.getText().toString());
                intent_Irig_pro.putExtra("processHistory","true");
                startActivity(intent_Irig_pro);
            }
        });
        // Opens the notes screen with the crop-period code, piece code, phone number and note
        // identifier of this record.
        viewProcessNoteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_3=new Intent(ViewProductMonitoring.this, Main_notes_tot.class);
                intent_3.putExtra("Doure",Doure);
                intent_3.putExtra("Pice_code",Pice_code);
                intent_3.putExtra("Tel_numb",Tel_numb);
                intent_3.putExtra("Note_Yadd",noteYaddStr);
                startActivity(intent_3);
            }
        });
        deleteProcessBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation first. Only the positive button calls deleteProcess; the
                // negative button just lets the dialog close.
                new MaterialDialog.Builder(ViewProductMonitoring.this)
                        .title("\u0627\u062e\u0637\u0627\u0631")
                        .content("\u0622\u06cc\u0627 \u0627\u0632 \u062d\u0630\u0641 \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u0645\u0648\u0631\u062f \u0646\u0638\u0631 \u0645\u0637\u0645\u0626\u0646 \u0647\u0633\u062a\u06cc\u062f\u061f")
                        .positiveText("\u0628\u0644\u0647")
                        .negativeText("\u062e\u06cc\u0631")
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
                        }).show();
            }
        });
        editProcessBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same confirmation pattern as delete. On the positive button, all field values
                // are gathered into IrRigation before editProcess sends them.
                new MaterialDialog.Builder(ViewProductMonitoring.this)
                        .title("\u0627\u062e\u0637\u0627\u0631")
                        .content("\u0622\u06cc\u0627 \u0627\u0632 \u0648\u06cc\u0631\u0627\u06cc\u0634 \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u0645\u0648\u0631\u062f \u0646\u0638\u0631 \u0645\u0637\u0645\u0626\u0646 \u0647\u0633\u062a\u06cc\u062f\u061f")
                        .positiveText("\u0628\u0644\u0647")
                        .negativeText("\u062e\u06cc\u0631")
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onNegative(MaterialDialog dialog) {
                                super.onNegative(dialog);
                            }
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                super.onPositive(dialog);
                                // Runs before the map is filled, so the hour, minute and second
                                // sent describe the moment of editing. The date parts still come
                                // from the intent.
                                updateTime();
                                // Shown here and dismissed in the editProcess callback on every
                                // reply or error. This keeps the form blocked while the upload is
                                // in flight.
                                initializeProgress();
                                // getCheckedRadioButtonId gives -1 when nothing is checked.
                                // Looking up that id yields null, which the check below relies on.
                                int fieldAreaUnitSelectedId=fieldAreaUnitRadioGroup.getCheckedRadioButtonId();
                                fieldArea=findViewById(fieldAreaUnitSelectedId);

                                // These keys match the ones loadProcess stores, so each put
                                // replaces the loaded value instead of adding a new entry.
                                IrRigation.put("IR_Title",String.valueOf(growthProductionMonitoringTitleEditText.getText()));
                                IrRigation.put("Year_e",currentYear);
                                IrRigation.put("Month_e",currentMonth);
                                IrRigation.put("Day_e",currentDay);
                                IrRigation.put("Hour_e",currentHour);
                                IrRigation.put("Minute_e",currentMinute);
                                IrRigation.put("Second_e",currentSecond);

                                IrRigation.put("Product_Name",String.valueOf(productNameEditText.getText()));
                                IrRigation.put("Product_Biology",String.valueOf(biologyOfProductEditText.getText()));
                                IrRigation.put("Destructive_Agent",String.valueOf(destructiveAgentEditText.getText()));
                                IrRigation.put("Strength_Agent",String.valueOf(strengthAgentEditText.getText()));
                                IrRigation.put("Price",String.valueOf(priceEditText.getText()));
                                IrRigation.put("Length",String.valueOf(lengthEditText.getText()));
                                IrRigation.put("Width",String.valueOf(widthEditText.getText()));
                                IrRigation.put("Height",String.valueOf(heightEditText.getText()));
                                IrRigation.put("How_Many",String.valueOf(howManyEditText.getText()));
                                IrRigation.put("Weight",String.valueOf(weightEditText.getText()));
                                IrRigation.put("Color",String.valueOf(colorEditText.getText()));
                                IrRigation.put("Control_Area",String.valueOf(controlAreaEditText.getText()));
                                IrRigation.put("Measuring_Device",String.valueOf(measuringDeviceEditText.getText()));
                                IrRigation.put("Operation_Cost",String.valueOf(operationCostEditText.getText()));
                                IrRigation.put("Other_Information",String.valueOf(otherRequiredInformationEditText.getText()));
                                // Without a checked unit, the value loaded from the server is
                                // kept, so an edit never blanks the unit.
                                if(fieldArea!=null){
                                    IrRigation.put("control_area_unit",String.valueOf(fieldArea.getText()));
                                }

                                IrRigation.put("Note_Yadd",noteYaddStr);
                                IrRigation.put("Doure_kesht_code",Doure);
                                IrRigation.put("Pice_code",Pice_code);
                                IrRigation.put("Tel_numb",Tel_numb);
                                // Both flags are sent as the text "0" on every edit.
                                IrRigation.put("Is_edited","0");
                                IrRigation.put("Situ","0");
                                editProcess();
                            }
                        }).show();
            }
        });
    }
    /**
     * Deletes the record by ID on the server. The progress dialog opened here is dismissed first
     * thing in the reply callback, whatever the outcome.
     */
    private void deleteProcess(){
        initializeProgress();
        Log.i("rg1","insert to register section");
        // The request is multipart form data carrying only two parts, the record ID and the table
        // name.
        AsyncHttpPost post = new AsyncHttpPost("https://203.0.113.10/Zima_Dr/Del_Irig_one_ID.php");
        // The timeout is 5000 milliseconds. A timeout arrives in the callback as a non-null
        // exception and takes the connection-failure path.
        post.setTimeout(5000);
        MultipartFormDataBody body = new MultipartFormDataBody();

        body.addStringPart("ID",ID_record);
        body.addStringPart("Table_name","Product_Monitoring");
        post.setBody(body);
        Log.i("rg1","sent body");
        // The callback runs off the main thread. Each branch therefore posts its toast or dialog
        // through runOnUiThread.
        AsyncHttpClient.getDefaultInstance().executeString(post,new AsyncHttpClient.StringCallback() {

                    @Override
                    public void onCompleted(Exception e, AsyncHttpResponse source, String result) {
                        progressDialog.dismiss();
                        // A transport failure shows the connection-failure toast and returns
                        // before the result text is inspected.
                        if (e != null) {
                               runOnUiThread(new Runnable() {
                                   @Override
                                   public void run() {
                                       Log.i("rg1","returned error of server ");
                                       Toast.makeText(ViewProductMonitoring.this,getString(R.string.failed_connecting_server), Toast.LENGTH_LONG).show();
                                       e.printStackTrace();
                                   }
                               });
                               return;
                        }
                        // The reply body is matched against the literal texts "ok", "no" and
                        // "null". Any other text gives the user no message.
                        if (result.equals("ok")) {
                               runOnUiThread(new Runnable() {
                                   @Override
                                   public void run() {
                                       Log.i("rg1","returned OK");
                                       // The dialog cannot be cancelled, so the screen closes only
                                       // through its OK button.
                                       new AlertDialog.Builder(ViewProductMonitoring.this)
                                               .setMessage(R.string.deleting_process_done_successfully)
                                               .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                                   public void onClick(DialogInterface dialogInterface, int i) {
                                                       // Setting this static flag before finish tells the
                                                       // saved-process list to refresh, so the deleted row
                                                       // disappears when the user returns.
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
                                       Log.i("rg1","returned No");
                                       Toast.makeText(ViewProductMonitoring.this,getString(R.string.server_returned_no), Toast.LENGTH_LONG).show();

                                   }
                               });
                        } else if (result.equals("null")) {
                               runOnUiThread(new Runnable() {
                                   @Override
                                   public void run() {
                                       Log.i("rg1","returned null ");
                                       Toast.makeText(ViewProductMonitoring.this,getString(R.string.server_returned_null), Toast.LENGTH_LONG).show();

                                   }
                               });
                        }

                    }
                });

    }
    /**
     * Posts the edited record. The fixed identity parts are added first, followed by one part per
     * IrRigation entry, so the server receives loaded values for every key the form does not
     * overwrite. The caller must have opened the progress dialog already.
     */
    private void editProcess(){
        Log.i("rg1","insert to register section");
        AsyncHttpPost post = new AsyncHttpPost("https://203.0.113.10/Zima_Dr/Edit_Product_Monitoring_one_ID.php");
        post.setTimeout(5000);
        MultipartFormDataBody body = new MultipartFormDataBody();
        // The key order comes from the HashMap, so the order of the map parts in the body is not
        // fixed.
        Set<String> keys = IrRigation.keySet();
        // The ID, user identity and farm name are sent as their own parts. The map also holds
        // "ID", "Name", "Family" and "Farm_name" from the load, so those names can appear twice in
        // the body.
        body.addStringPart("ID",ID_record);
        body.addStringPart("DVC",DVC_code);
        body.addStringPart("Name",Name_use);
        body.addStringPart("Family",Farmily_name_uese);
        body.addStringPart("Farm_name",FarmeName);
        body.addStringPart("Table_name","Product_Monitoring");
            // String.valueOf turns a null map value into the text "null". For example, a null
            // piece code from a missing extra is posted as "null".
            for (Object key : keys){
                body.addStringPart(String.valueOf(key),String.valueOf(IrRigation.get(key)));
            }
        post.setBody(body);
        Log.i("rg1","sent body");
        AsyncHttpClient.getDefaultInstance().executeString(post,new AsyncHttpClient.StringCallback() {

            @Override
            public void onCompleted(Exception e, AsyncHttpResponse source, String result) {
                // The dialog is dismissed before the result is checked, so it closes on success,
                // on a server refusal and on a transport error alike.
                progressDialog.dismiss();
                if (e != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("rg1","returned error of server ");
                            Toast.makeText(ViewProductMonitoring.this,getString(R.string.failed_connecting_server), Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    });
                    return;
                }
                // The same reply texts as delete are handled. Only "ok" closes the screen, and any
                // other text leaves the form open with no message.
                switch (result) {
                    case "ok":
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.i("rg1","returned OK");
                                new AlertDialog.Builder(ViewProductMonitoring.this)
                                        .setMessage(R.string.editing_process_done_successfully)
                                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                // Set before finish, as in delete, so the list
                                                // screen reloads and shows the edited values.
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
                                Log.i("rg1","returned No");
                                Toast.makeText(ViewProductMonitoring.this,getString(R.string.server_returned_no), Toast.LENGTH_LONG).show();

                            }
                        });
                        break;
                    case "null":
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.i("rg1","returned null ");
                                Toast.makeText(ViewProductMonitoring.this,getString(R.string.server_returned_null), Toast.LENGTH_LONG).show();

                            }
                        });
                        break;
                }

            }
        });

    }
     /*********************************** Load one Product_Monitoring record into the form *************************/
     void loadProcess(String ID)
     {
         // Fetches one record by ID with a Volley POST, stores each JSON field in IrRigation, then
         // copies the map into the form. The progress dialog opened here is dismissed on every
         // path: success, parse failure and network error.
         initializeProgress();
         Map<String, String> params = new HashMap<String, String>();
         params.put("ID",ID);
         params.put("Table_name","Product_Monitoring");
         VolleyRequestHelper request = new VolleyRequestHelper(Request.Method.POST,"https://203.0.113.10/Zima_Dr/Get_one_ID_total.php",params,
                 new Response.Listener<String>() {
                     @Override
                     public void onResponse(String response) {
                         try {
                             // The reply must be a JSON array. If it is not, parsing throws and
                             // only the catch block runs, leaving the form empty.
                             JSONArray jsonArray = new JSONArray(response);

                             // Each object writes the same keys, so when the array holds several
                             // rows, the last one wins. For example, with two rows, the second
                             // row's "Price" is the one shown.
                             for (int i = 0; i < jsonArray.length(); i++) {
                                 JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                                 // JSONObject.get throws JSONException when a key is absent, so
                                 // one missing column aborts the whole fill and lands in the catch
                                 // block.
                                 IrRigation.put("ID",String.valueOf(jsonObject.get("ID")));
                                 IrRigation.put("Device_code",String.valueOf(jsonObject.get("Device_code")));
                                 IrRigation.put("Farm_name",String.valueOf(jsonObject.get("Farm_name")));
                                 IrRigation.put("Name",String.valueOf(jsonObject.get("Name")));
                                 IrRigation.put("Family",String.valueOf(jsonObject.get("Family")));
                                 IrRigation.put("IR_Title",String.valueOf(jsonObject.get("IR_Title")));
                                 IrRigation.put("Year_e",String.valueOf(jsonObject.get("Year_e")));
                                 IrRigation.put("Month_e",String.valueOf(jsonObject.get("Month_e")));
                                 IrRigation.put("Day_e",String.valueOf(jsonObject.get("Day_e")));
                                 IrRigation.put("Hour_e",String.valueOf(jsonObject.get("Hour_e")));
                                 IrRigation.put("Minute_e",String.valueOf(jsonObject.get("Minute_e")));
                                 IrRigation.put("Second_e",String.valueOf(jsonObject.get("Second_e")));

                                 IrRigation.put("Product_Name",String.valueOf(jsonObject.get("Product_Name")));
                                 IrRigation.put("Product_Biology",String.valueOf(jsonObject.get("Product_Biology")));
                                 IrRigation.put("Destructive_Agent",String.valueOf(jsonObject.get("Destructive_Agent")));
                                 IrRigation.put("Strength_Agent",String.valueOf(jsonObject.get("Strength_Agent")));
                                 IrRigation.put("Price",String.valueOf(jsonObject.get("Price")));
                                 IrRigation.put("Length",String.valueOf(jsonObject.get("Length")));
                                 IrRigation.put("Width",String.valueOf(jsonObject.get("Width")));
                                 IrRigation.put("Height",String.valueOf(jsonObject.get("Height")));
                                 IrRigation.put("How_Many",String.valueOf(jsonObject.get("How_Many")));
                                 IrRigation.put("Weight",String.valueOf(jsonObject.get("Weight")));
                                 IrRigation.put("Color",String.valueOf(jsonObject.get("Color")));
                                 IrRigation.put("Control_Area",String.valueOf(jsonObject.get("Control_Area")));
                                 IrRigation.put("Measuring_Device",String.valueOf(jsonObject.get("Measuring_Device")));
                                 IrRigation.put("Operation_Cost",String.valueOf(jsonObject.get("Operation_Cost")));
                                 IrRigation.put("Other_Information",String.valueOf(jsonObject.get("Other_Information")));
                                 IrRigation.put("control_area_unit",String.valueOf(jsonObject.get("control_area_unit")));
                                 Recive_data=true;
                             }
                             // The form update and the dialog dismissal run together in this
                             // runnable, so the dialog closes only after the fields are set.
                             runOnUiThread(new Runnable() {
                                 @Override
                                 public void run() {
                                     // The map starts empty on this screen, so it is still empty
                                     // only when the array had no objects. In that case a short
                                     // error toast is shown instead of filling the form.
                                     if(IrRigation.size()>0) {
                                         if (Recive_data) {

                                             // The date and time fields show the stored values,
                                             // while the title and product fields below are the
                                             // ones the edit reads back.
                                             yearEditText.setText(IrRigation.get("Year_e"));
                                             monthEditText.setText(IrRigation.get("Month_e"));

                                             dayEditText.setText(IrRigation.get("Day_e"));
                                             hourEditText.setText(IrRigation.get("Hour_e"));
                                             minuteEditText.setText(IrRigation.get("Minute_e"));
                                             secondEditText.setText(IrRigation.get("Second_e"));

                                             growthProductionMonitoringTitleEditText.setText(IrRigation.get("IR_Title"));
                                             productNameEditText.setText(IrRigation.get("Product_Name"));
                                             biologyOfProductEditText.setText(IrRigation.get("Product_Biology"));
                                             destructiveAgentEditText.setText(IrRigation.get("Destructive_Agent"));
                                             strengthAgentEditText.setText(IrRigation.get("Strength_Agent"));
                                             priceEditText.setText(IrRigation.get("Price"));
                                             lengthEditText.setText(IrRigation.get("Length"));
                                             widthEditText.setText(IrRigation.get("Width"));
                                             heightEditText.setText(IrRigation.get("Height"));
                                             howManyEditText.setText(IrRigation.get("How_Many"));
                                             weightEditText.setText(IrRigation.get("Weight"));
                                             colorEditText.setText(IrRigation.get("Color"));
                                             controlAreaEditText.setText(IrRigation.get("Control_Area"));
                                             measuringDeviceEditText.setText(IrRigation.get("Measuring_Device"));
                                             operationCostEditText.setText(IrRigation.get("Operation_Cost"));
                                             otherRequiredInformationEditText.setText(IrRigation.get("Other_Information"));

                                             // The stored unit is compared with the localized
                                             // square-meter and hectare strings. A value that
                                             // matches neither leaves both buttons unchecked.
                                             // Because matches treats the resource text as a
                                             // regular expression, the comparison is exact only
                                             // when that text has no special characters.
                                             if(IrRigation.get("control_area_unit").matches(getString(R.string.m_2))){
                                                 fieldAreaM2RadioButton.setChecked(true);
                                             }
                                             if(IrRigation.get("control_area_unit").matches(getString(R.string.hectare))){
                                                 fieldAreaHectareRadioButton.setChecked(true);
                                             }
                                         }
                                     }else {
                                         Toast.makeText(getApplicationContext(),
                                                 " \u0644\u0637\u0641\u0627 \u062e\u0637\u0627\u06cc 143 \u0631\u0627 \u06af\u0632\u0627\u0631\u0634 \u0646\u0645\u0627\u06cc\u06cc\u062f!", Toast.LENGTH_SHORT).show();
                                     }
                                     progressDialog.dismiss();
                                 }
                             });
                         } catch (JSONException e) {
                             // The parse failure is only logged. The dialog is closed so the user
                             // can leave, but the screen stays open with empty fields.
                             e.printStackTrace();
                             progressDialog.dismiss();
                         }
                     }
                 }, new Response.ErrorListener() {
             @Override
             public void onErrorResponse(VolleyError error) {
                 // A network or HTTP failure logs the message, shows the connection-failure toast
                 // and closes the screen, because there is no record to show.
                 Log.e("ViewProductMonitoringError",String.valueOf(error.getMessage()));
                 progressDialog.dismiss();
                 Toast.makeText(ViewProductMonitoring.this,getString(R.string.failed_connecting_server), Toast.LENGTH_LONG).show();
                 finish();
             }
         });
         // A new request queue is created on each call. Loading happens once per screen creation.
         Volley.newRequestQueue(this).add(request);
     }

    /**
     * Creates a new non-cancellable dialog on each call and replaces the previous reference. Each
     * show must be paired with one dismiss through this field before the next call.
     */
    private void initializeProgress(){
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
    /**
     * Reads the device's local time through the Date getters and stores hour, minute and second as
     * plain decimal strings without padding. For example, 09:05:07 becomes "9", "5" and "7". The
     * date parts are left as they came from the intent.
     */
    private void updateTime(){

        Date currentTime = Calendar.getInstance().getTime();

        int hour = currentTime.getHours();
        int minute = currentTime.getMinutes();
        int second = currentTime.getSeconds();

        currentHour=String.valueOf(hour);
        currentMinute=String.valueOf(minute);
        currentSecond=String.valueOf(second);
    }

}
