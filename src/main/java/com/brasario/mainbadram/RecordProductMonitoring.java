/*
 * Records a product-monitoring entry for a farm. It fills a form from the launching intent, the
 * stored user names and the current clock time, then posts every field as multipart form data to a
 * server script and reacts to its plain-text reply. Control runs through onCreate, then
 * UptodateTime and initialize, then button clicks. Saving goes from saveProductMonitoring to
 * uploadProductMonitoring, whose callback switches back to the UI thread. A successful reply
 * stores the generated process code and sets isProcessRegisterd, which unlocks note attaching.
 * Notes opened from the success dialog come back through onActivityResult, which keeps offering
 * another note or an exit.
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
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.AsyncHttpPost;
import com.koushikdutta.async.http.AsyncHttpResponse;
import com.koushikdutta.async.http.body.MultipartFormDataBody;
import com.brasario.mainbadram.classes.GetRandomCode;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class RecordProductMonitoring extends AppCompatActivity {

    /**
     * Request code that ties note_create results back to onActivityResult. Only the note screens
     * launched from dialogs use it, because the attach button calls plain startActivity, which
     * returns no result here.
     */
    private static final int LAUNCH_NOTE_CREATE_FOR_PROCESS = 145236;

    /**
     * Form inputs bound in initialize. Each one feeds one key of productMonitoringMap when saving.
     */
    private EditText growthProductionMonitoringTitleEditText, yearEditText, monthEditText, dayEditText, hourEditText,
            minuteEditText, secondEditText, productNameEditText, biologyOfProductEditText, destructiveAgentEditText,
            strengthAgentEditText, priceEditText, lengthEditText, widthEditText, heightEditText, howManyEditText,
            weightEditText, colorEditText, controlAreaEditText, measuringDeviceEditText, operationCostEditText,
            otherRequiredInformationEditText;

    private Button previousProcessesBtn, saveProcessBtn, viewAttachedNotesBtn, attachNoteBtn;

    /**
     * controlAreaUnitString follows the checked radio button. The user names come from
     * SharedPreferences, and Hour, Minute and Second come from UptodateTime. The rest come from
     * intent extras, which are forwarded to the screens this one opens.
     */
    private String controlAreaUnitString, DVC_code, FarmeName, Doure, Pice_code, Tel_numb, Hour, Minute, Second,
            Name_use, Farmily_name_uese;

    /**
     * Created fresh by initializeProgress on each save attempt with a title, and dismissed in
     * every branch of the upload callback.
     */
    private ProgressDialog progressDialog;

    /**
     * Empty until the server replies ok. It then holds the Note_Yadd code sent with that upload,
     * which the note screens receive as ProcessCode.
     */
    private String processCodeStr = "";

    /**
     * Reused across saves. Each save overwrites the same fixed set of keys, so the map never grows
     * and always mirrors the latest form contents.
     */
    private final Map productMonitoringMap = new HashMap();

    /**
     * Set to true only on the UI thread after an ok reply, and never reset. It gates the
     * attach-note button.
     */
    private boolean isProcessRegisterd = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_product_monitoring);

        // UptodateTime must run before initialize, because initialize copies Hour, Minute and
        // Second into the time fields. In the reverse order they would still be null when copied.
        UptodateTime();
        initialize();

        attachNoteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Attaching a note needs a process code, so before a successful save this branch
                // only shows a blocking message.
                if (isProcessRegisterd) {
                    Intent i = new Intent(RecordProductMonitoring.this, note_create.class);
                    i.putExtra("ProcessCode", processCodeStr);
                    i.putExtra("Doure", Doure);
                    i.putExtra("Pice_code", Pice_code);
                    i.putExtra("Tel_numb", Tel_numb);
                    // Plain startActivity, so the note result never reaches onActivityResult,
                    // unlike the launches from the dialogs.
                    startActivity(i);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(RecordProductMonitoring.this).
                            setMessage(R.string.must_register_process_before_record_notes).
                            setPositiveButton(R.string.ok, null).setCancelable(false);
                    builder.show();
                }
            }
        });

        viewAttachedNotesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the notes list with Note_Yadd fixed to PR. Unlike attaching, this does not
                // need a registered process.
                Intent goToNoteIntent = new Intent(RecordProductMonitoring.this, Main_notes_tot.class);
                goToNoteIntent.putExtra("Doure", Doure);
                goToNoteIntent.putExtra("Pice_code", Pice_code);
                goToNoteIntent.putExtra("Tel_numb", Tel_numb);
                goToNoteIntent.putExtra("Note_Yadd", "PR");
                startActivity(goToNoteIntent);
            }
        });

        saveProcessBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveProductMonitoring();
            }
        });

        previousProcessesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Lists earlier records from the Product_Monitoring table for this farm and
                // device. The Pr_name value is passed as it stands.
                Intent previousIntent = new Intent(RecordProductMonitoring.this, ViewSavedProcess.class);
                previousIntent.putExtra("FarmeName", FarmeName);
                previousIntent.putExtra("DVC_code", DVC_code);
                previousIntent.putExtra("Table_name", "Product_Monitoring");
                previousIntent.putExtra("Pr_name", "afat");
                previousIntent.putExtra("Doure", Doure);
                previousIntent.putExtra("Pice_code", Pice_code);
                previousIntent.putExtra("Tel_numb", Tel_numb);
                startActivity(previousIntent);

            }
        });

    }

    /**
     * Checks the title, then copies every form field, the unit and the context values into
     * productMonitoringMap before uploading. The title is the only required field. A title of only
     * spaces passes because nothing is trimmed. Other fields go as typed, empty strings included.
     * The progress dialog opens before the map is built, so it is already showing when the async
     * request starts.
     */
    private void saveProductMonitoring() {
        if (!growthProductionMonitoringTitleEditText.getText().toString().matches("")
                && !growthProductionMonitoringTitleEditText.getText().toString().isEmpty()
                && growthProductionMonitoringTitleEditText.getText().toString() != null) {

            initializeProgress();

            productMonitoringMap.put("IR_Title", String.valueOf(growthProductionMonitoringTitleEditText.getText()));
            productMonitoringMap.put("Year_e", String.valueOf(yearEditText.getText()));
            productMonitoringMap.put("Month_e", String.valueOf(monthEditText.getText()));
            productMonitoringMap.put("Day_e", String.valueOf(dayEditText.getText()));
            productMonitoringMap.put("Hour_e", String.valueOf(hourEditText.getText()));
            productMonitoringMap.put("Minute_e", String.valueOf(minuteEditText.getText()));
            productMonitoringMap.put("Second_e", String.valueOf(secondEditText.getText()));
            productMonitoringMap.put("Product_Name", String.valueOf(productNameEditText.getText()));
            productMonitoringMap.put("Product_Biology", String.valueOf(biologyOfProductEditText.getText()));
            productMonitoringMap.put("Destructive_Agent", String.valueOf(destructiveAgentEditText.getText()));
            productMonitoringMap.put("Strength_Agent", String.valueOf(strengthAgentEditText.getText()));
            productMonitoringMap.put("Price", String.valueOf(priceEditText.getText()));
            productMonitoringMap.put("Length", String.valueOf(lengthEditText.getText()));
            productMonitoringMap.put("Width", String.valueOf(widthEditText.getText()));
            productMonitoringMap.put("Height", String.valueOf(heightEditText.getText()));
            productMonitoringMap.put("How_Many", String.valueOf(howManyEditText.getText()));
            productMonitoringMap.put("Weight", String.valueOf(weightEditText.getText()));
            productMonitoringMap.put("Color", String.valueOf(colorEditText.getText()));
            productMonitoringMap.put("Control_Area", String.valueOf(controlAreaEditText.getText()));
            productMonitoringMap.put("Measuring_Device", String.valueOf(measuringDeviceEditText.getText()));
            productMonitoringMap.put("Operation_Cost", String.valueOf(operationCostEditText.getText()));
            productMonitoringMap.put("Other_Information", String.valueOf(otherRequiredInformationEditText.getText()));
            // The unit text comes from string resources, so it is the localized label of the
            // checked option, hectare by default.
            productMonitoringMap.put("control_area_unit", controlAreaUnitString);
            productMonitoringMap.put("Doure_kesht_code", Doure);
            productMonitoringMap.put("Pice_code", Pice_code);
            productMonitoringMap.put("Tel_numb", Tel_numb);
            // Is_edited and Situ are sent as the constant 1 on every save.
            productMonitoringMap.put("Is_edited", "1");
            productMonitoringMap.put("Situ", "1");

            uploadProductMonitoring();

        } else {
            // With an empty title no request is made and no progress dialog opens, so nothing
            // needs dismissing.
            AlertDialog.Builder builder = new AlertDialog.Builder(RecordProductMonitoring.this).
                    setMessage(R.string.error_empty_title).
                    setPositiveButton(R.string.ok, null).setCancelable(false);
            builder.show();
        }
    }

    /**
     * Builds a multipart POST and sends it on the library's shared default client. The callback
     * arrives off the main thread, so every UI change and every write to isProcessRegisterd and
     * processCodeStr is wrapped in runOnUiThread. Each call generates a new code, so saving again
     * after a success registers another process under a different code.
     */
    private void uploadProductMonitoring() {
        // New code per upload: PROD_ followed by GetRandomCode.getRandomString(8). It is kept in
        // processCodeStr only if the server answers ok.
        final String noteYaddStr = "PROD_" + GetRandomCode.getRandomString(8);
        AsyncHttpPost post = new AsyncHttpPost("https://203.0.113.10/app/Insert_Product_Monitoring.php");
        // Timeout in milliseconds, here 5 seconds. A timeout reaches the callback as a non-null
        // exception.
        post.setTimeout(5000);
        final MultipartFormDataBody body = new MultipartFormDataBody();
        final Set keys = productMonitoringMap.keySet();
        // The fixed context parts go first, then every map entry. HashMap iteration order is
        // unspecified, so the order of the later parts can differ between runs.
        body.addStringPart("DVC", DVC_code);
        body.addStringPart("Name", Name_use);
        body.addStringPart("Family", Farmily_name_uese);
        body.addStringPart("Farm_name", FarmeName);
        body.addStringPart("Table_name", "Product_Monitoring");

            body.addStringPart("Note_Yadd", noteYaddStr);

        for (Object key : keys) {
            // String.valueOf turns a null value, such as a missing intent extra, into the text
            // null instead of failing.
            body.addStringPart(String.valueOf(key), String.valueOf(productMonitoringMap.get(key)));
        }
        post.setBody(body);
        AsyncHttpClient.getDefaultInstance().executeString(post, new AsyncHttpClient.StringCallback() {
            @Override
            public void onCompleted(final Exception e, AsyncHttpResponse source, String result) {
                // Connection errors, including the timeout, end here before result is read.
                if (e != null) {
                    Log.i("rg1", "returned error of server ");
                    RecordProductMonitoring.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            Toast.makeText(RecordProductMonitoring.this, "خطا در برقراری اتصال با سرور !", Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    });
                    return;
                }
                // The reply is compared exactly: ok means stored and no means refused. Anything
                // else falls to the last branch, including ok with surrounding whitespace.
                if (result.equals("ok")) {
                    Log.i("rg1", "returned OK");
                    RecordProductMonitoring.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            // Set here on the UI thread so the attach button and the note screens
                            // see the code only after success.
                            isProcessRegisterd = true;
                            processCodeStr = noteYaddStr;
                            AlertDialog.Builder builder = new AlertDialog.Builder(RecordProductMonitoring.this)
                                    .setMessage(R.string.process_created_successfully)
                                    .setPositiveButton(R.string.attach_note, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent i = new Intent(RecordProductMonitoring.this, note_create.class);
                                            i.putExtra("ProcessCode", processCodeStr);
                                            i.putExtra("Doure", Doure);
                                            i.putExtra("Pice_code", Pice_code);
                                            i.putExtra("Tel_numb", Tel_numb);
                                            startActivityForResult(i, LAUNCH_NOTE_CREATE_FOR_PROCESS);
                                        }
                                    })
                                    .setNegativeButton(R.string.exit, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    }).setCancelable(false);
                            builder.show();

                        }
                    });
                } else if (result.equals("no")) {
                    Log.i("rg1", "returned No");
                    RecordProductMonitoring.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            Toast.makeText(RecordProductMonitoring.this, "خطا در ثبت فرآیند !", Toast.LENGTH_LONG).show();
                        }
                    });
                } else { // "null", or any other reply
                    Log.i("rg1", "returned null ");
                    RecordProductMonitoring.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            Toast.makeText(RecordProductMonitoring.this, "خطایی در  ثبت فرآیند رخ داده است !", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        });
    }

    /**
     * Reads the user names from the User preferences, defaulting to empty strings, and the farm
     * context and date from the launching intent. It then binds the views, prefills the date and
     * time, and tracks the area unit. Year, Month and Day come from the caller, while the time
     * comes from the device clock.
     */
    private void initialize() {

        SharedPreferences sp2 = getApplicationContext().getSharedPreferences("User", Context.MODE_PRIVATE);
        Farmily_name_uese = sp2.getString("Family_user", "");
        Name_use = sp2.getString("Username_user", "");

        // Any missing extra leaves its field null, and that null is later forwarded to other
        // screens or sent as text.
        Intent intent_DVC = getIntent();
        DVC_code = intent_DVC.getStringExtra("DVC_code");
        FarmeName = intent_DVC.getStringExtra("FarmeName");
        Doure = intent_DVC.getStringExtra("Doure");
        Pice_code = intent_DVC.getStringExtra("Pice_code");
        Tel_numb = intent_DVC.getStringExtra("Tel_numb");

        String Year = intent_DVC.getStringExtra("Year");
        String Month = intent_DVC.getStringExtra("Month");
        String Day = intent_DVC.getStringExtra("Day");

        growthProductionMonitoringTitleEditText = findViewById(R.id.et_growth_production_monitoring_title);
        yearEditText = findViewById(R.id.et_year);
        monthEditText = findViewById(R.id.et_month);
        dayEditText = findViewById(R.id.et_day);
        hourEditText = findViewById(R.id.et_hour);
        minuteEditText = findViewById(R.id.et_minute);
        secondEditText = findViewById(R.id.et_second);
        productNameEditText = findViewById(R.id.et_product_name);
        biologyOfProductEditText = findViewById(R.id.et_biology_of_product);
        destructiveAgentEditText = findViewById(R.id.et_destructive_agent);
        strengthAgentEditText = findViewById(R.id.et_strength_agent);
        priceEditText = findViewById(R.id.et_price);
        lengthEditText = findViewById(R.id.et_length);
        widthEditText = findViewById(R.id.et_width);
        heightEditText = findViewById(R.id.et_height);
        howManyEditText = findViewById(R.id.et_how_many);
        weightEditText = findViewById(R.id.et_weight);
        colorEditText = findViewById(R.id.et_color);
        controlAreaEditText = findViewById(R.id.et_control_area);
        measuringDeviceEditText = findViewById(R.id.et_measuring_device);
        operationCostEditText = findViewById(R.id.et_operation_cost);
        otherRequiredInformationEditText = findViewById(R.id.et_other_required_information);

        // The default unit matches the hectare option. It changes only when the radio group
        // reports a new checked button.
        controlAreaUnitString = getString(R.string.hectare);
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

        RadioGroup controlAreaRg = findViewById(R.id.rg_control_area);
        controlAreaRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                // Any other checked id, such as -1 when the group is cleared, leaves the previous
                // unit in place.
                if (i == R.id.rb_control_area_m2) {
                    controlAreaUnitString = getString(R.string.m_2);
                } else if (i == R.id.rb_control_area_hectare) {
                    controlAreaUnitString = getString(R.string.hectare);
                }

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == LAUNCH_NOTE_CREATE_FOR_PROCESS) {
            if (resultCode == RESULT_OK) {
                AlertDialog.Builder builder = new AlertDialog.Builder(RecordProductMonitoring.this).
                        setMessage(R.string.note_saved_successfully).
                        setPositiveButton(R.string.attach_other_note, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent i = new Intent(RecordProductMonitoring.this, note_create.class);
                                i.putExtra("ProcessCode", processCodeStr);
                                i.putExtra("Doure", Doure);
                                i.putExtra("Pice_code", Pice_code);
                                i.putExtra("Tel_numb", Tel_numb);
                                startActivityForResult(i, LAUNCH_NOTE_CREATE_FOR_PROCESS);
                            }
                        }).setNegativeButton(R.string.exit, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }).setCancelable(false);
                builder.show();
            }
            // RESULT_CANCELED is also what a note screen returns when the user backs out, so this
            // message can appear without a real failure.
            if (resultCode == RESULT_CANCELED) {
                AlertDialog.Builder builder = new AlertDialog.Builder(RecordProductMonitoring.this).
                        setMessage(R.string.error_in_register_note).
                        setPositiveButton(R.string.try_again, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent i = new Intent(RecordProductMonitoring.this, note_create.class);
                                i.putExtra("ProcessCode", processCodeStr);
                                i.putExtra("Doure", Doure);
                                i.putExtra("Pice_code", Pice_code);
                                i.putExtra("Tel_numb", Tel_numb);
                                startActivityForResult(i, LAUNCH_NOTE_CREATE_FOR_PROCESS);
                            }
                        }).setNegativeButton(R.string.exit, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }).setCancelable(false);
                builder.show();
            }
        }
    }

    /**
     * Captures the device time once, at creation, and does not refresh it before saving. Values
     * are not zero-padded, so 9:05:07 yields 9, 5 and 7. getHours gives the hour on a 0 to 23
     * scale in the default time zone.
     */
    private void UptodateTime() {
        //get current time of day
        Date currentTime = Calendar.getInstance().getTime();
        int hour = currentTime.getHours();
        int minute = currentTime.getMinutes();
        int second = currentTime.getSeconds();
        Hour = String.valueOf(hour);
        Minute = String.valueOf(minute);
        Second = String.valueOf(second);
    }

    /**
     * Not cancelable, so the back button cannot dismiss it while the request is pending. Every
     * branch of the upload callback dismisses it on the UI thread.
     */
    private void initializeProgress() {
        progressDialog = new ProgressDialog(RecordProductMonitoring.this);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

}
