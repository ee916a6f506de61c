/*
 * Shows the saved records of one process type for a farm, where the type comes from the Table_name
 * extra, and lets the user open, annotate, inspect the history of, or delete each record. onCreate
 * runs initialize first, because initToolbar needs the Title it picks and loadProcessList needs
 * the intent fields it reads. loadProcessList posts those fields to the server and flattens the
 * JSON reply into Irig_list_2. It then builds parallel per-row arrays that refreshDisplay binds to
 * the list view and that the tap and long-press handlers read by row position. deleteProcess posts
 * a record ID and the table name, and recreate reloads the list after a confirmed delete.
 */
package com.brasario.mainbadram;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.AsyncHttpPost;
import com.koushikdutta.async.http.AsyncHttpResponse;
import com.koushikdutta.async.http.body.MultipartFormDataBody;
import com.brasario.mainbadram.classes.Roozh;
import com.brasario.mainbadram.classes.VolleyRequestHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewSavedProcess extends AppCompatActivity {
    /**
     * Filled from the launching intent in initialize. They are sent as request parameters and
     * passed on unchanged as extras to every activity started from here.
     */
    private String FarmeName, DVC_code, Table_name, Doure, Pice_code, Tel_numb;
    /**
     * It is public and static, so code outside this activity can set it. onResume recreates the
     * activity while it is true, and loadProcessList clears it at the start of each load.
     */
    public static boolean reloadNeed = false;
    /**
     * A flat list holding 14 strings per server record, in the order loadProcessList appends them.
     * Records are read back by stepping an offset in blocks of 14.
     */
    private ArrayList<String> Irig_list_2 = new ArrayList<>();
    /**
     * title, comments, ID_int and noteYaddArrayStr are parallel arrays rebuilt on each successful
     * load. They are indexed by the row position the list view reports, so an index is only valid
     * after refreshDisplay has bound rows built from these same arrays.
     */
    private String[] title;
    private String[] comments;
    private String[] ID_int, Isedited;
    /**
     * Chosen in initialize from Table_name, and one instance is reused for every tap. Each launch
     * overwrites the same extra keys before startActivity, so no stale row data can carry over. It
     * stays null when Table_name matches none of the known tables.
     */
    private Intent showProcess;
    private String[] noteYaddArrayStr;
    private ArrayList<String> CommentListfo_Intent = new ArrayList<>();
    private ProgressDialog progressDialog;
    private ListView listview;
    private String Title = "";
    /**
     * Either taken from the intent or, when currentYear is absent, derived from today's date. They
     * are forwarded to the detail activity.
     */
    private String currentYear = "", currentMonth = "", currentDay = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_saved_process);
        // Must run before initToolbar and loadProcessList, which read Title and the intent fields
        // it assigns.
        initialize();
        initToolbar();
        loadProcessList(DVC_code, Table_name);
        // Looked up after the request is queued. Volley delivers the response by posting to the
        // main thread, so onResponse cannot run before onCreate returns and this field is set.
        listview = findViewById(R.id.view_saved_process_listview);
    }

    private void initialize() {
        Intent intent_DVC = getIntent();
        FarmeName = intent_DVC.getStringExtra("FarmeName");
        DVC_code = intent_DVC.getStringExtra("DVC_code");
        Table_name = intent_DVC.getStringExtra("Table_name");
        Doure = intent_DVC.getStringExtra("Doure");
        Pice_code = intent_DVC.getStringExtra("Pice_code");
        Tel_numb = intent_DVC.getStringExtra("Tel_numb");
        currentYear = intent_DVC.getStringExtra("currentYear");
        currentMonth = intent_DVC.getStringExtra("currentMonth");
        currentDay = intent_DVC.getStringExtra("currentDay");
        // A missing currentYear extra makes all three fields fall back to today. The Gregorian
        // year, the month (Calendar months are 0-based, hence +1) and the day go through
        // Roozh.GregorianToPersian, and the year, month and day Roozh then reports are used.
        if (currentYear == null) {
            Calendar today = Calendar.getInstance();
            Roozh jCal = new Roozh();
            jCal.GregorianToPersian(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
            currentYear = String.valueOf(jCal.getYear());
            currentMonth = String.valueOf(jCal.getMonth());
            currentDay = String.valueOf(jCal.getDay());
        }
        // String.matches with a pattern that has no regex metacharacters acts as a whole-string
        // equality test. Table_name must be non-null here, because matches is called on it
        // directly.
        if (Table_name.matches("Irrigation")) {
            showProcess = new Intent(this, ViewIrrigation.class);
            Title = getString(R.string.previous_irrigation);
        } else if (Table_name.matches("Water_samples")) {
            showProcess = new Intent(this, ViewWaterTest.class);
            Title = getString(R.string.previous_water_tests);
        } else if (Table_name.matches("Leaf_samples")) {
            showProcess = new Intent(this, ViewLeafTest.class);
            Title = getString(R.string.previous_leaf_tests);
        } else if (Table_name.matches("Soil_samples")) {
            showProcess = new Intent(this, ViewSoilTest.class);
            Title = getString(R.string.previous_soil_tests);
        } else if (Table_name.matches("Product_Monitoring")) {
            showProcess = new Intent(this, ViewProductMonitoring.class);
            Title = getString(R.string.previous_gro_produc_monitoring);
        } else if (Table_name.matches("Feeding")) {
            showProcess = new Intent(this, ViewNutritionTest.class);
            Title = getString(R.string.previous_feeding);
        } else if (Table_name.matches("Afat")) {
            showProcess = new Intent(this, ViewPestControl.class);
            Title = getString(R.string.previous_pest_control);
        } else if (Table_name.matches("Weed_control")) {
            showProcess = new Intent(this, ViewWeedControl.class);
            Title = getString(R.string.previous_weed_control);
        }

    }

    /**
     * Builds a CustomListViewIrrig adapter from the row arrays and attaches both click handlers.
     * The handlers capture nothing but a position, so they always read the arrays current at click
     * time.
     */
    private void refreshDisplay(String[] maintxt, String[] notetxt, Integer[] imageId) {
        CustomListViewIrrig adapter = new CustomListViewIrrig(ViewSavedProcess.this, maintxt, notetxt, imageId);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The extras describe the tapped row (title, comment text, ID, Note_Yadd) plus the
                // farm and date context, so the detail activity can show the record without
                // fetching the list again.
                showProcess.putExtra("CommentTtile", title[position]);
                showProcess.putExtra("CommentText", comments[position]);
                showProcess.putExtra("Irig_ID", ID_int[position]);
                showProcess.putExtra("Note_Yadd", noteYaddArrayStr[position]);
                showProcess.putExtra("DVC_code", DVC_code);
                showProcess.putExtra("FarmeName", FarmeName);
                showProcess.putExtra("Doure", Doure);
                showProcess.putExtra("Pice_code", Pice_code);
                showProcess.putExtra("Tel_numb", Tel_numb);
                showProcess.putExtra("currentYear", currentYear);
                showProcess.putExtra("currentMonth", currentMonth);
                showProcess.putExtra("currentDay", currentDay);
                startActivity(showProcess);
            }
        });

        // Returning true consumes the long press, so the ordinary item click does not also fire
        // and open the detail view.
        listview.setOnItemLongClickListener((parent, view, position, id) -> {
            openListDialogView(position);
            return true;
        });

    }

    /**
     * Shows a list of four actions for the long-pressed row. processPosition indexes the row
     * arrays, while the inner click position only identifies which action was chosen.
     */
    private void openListDialogView(final int processPosition) {
        final String[] processOptions = {
                "\u0627\u0636\u0627\u0641\u0647 \u06a9\u0631\u062f\u0646 \u06cc\u0627\u062f\u062f\u0627\u0634\u062a \u0628\u0647 \u0641\u0631\u0622\u06cc\u0646\u062f",
                "\u062a\u0627\u0631\u06cc\u062e\u0686\u0647 \u062a\u063a\u06cc\u06cc\u0631\u0627\u062a \u0641\u0631\u0622\u06cc\u0646\u062f",
                "\u062d\u0630\u0641 \u0641\u0631\u0622\u06cc\u0646\u062f",
                "\u0645\u0634\u0627\u0647\u062f\u0647 \u0641\u0631\u0622\u06cc\u0646\u062f"};
        // The layout is inflated with the application context and a null parent, then placed into
        // an AlertDialog as its custom view.
        final LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dilog_list_view, null);
        final ListView innerListView = layout.findViewById(R.id.dilog_list_view_id);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, processOptions);
        innerListView.setAdapter(arrayAdapter);
        arrayAdapter.notifyDataSetChanged();
        innerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each branch compares the clicked label with one entry of processOptions, so the
                // action tied to a position follows the array order: index 0 starts note_create, 1
                // opens ViewProcessChangeHistory, 2 confirms and deletes, and 3 opens the detail
                // view.
                if (String.valueOf(innerListView.getAdapter().getItem(position)).matches(processOptions[0])) {
                    Intent i = new Intent(ViewSavedProcess.this, note_create.class);
                    // The note screen receives the row's Note_Yadd value under the key
                    // ProcessCode, together with the table name, so the note is linked to this
                    // record.
                    i.putExtra("ProcessCode", noteYaddArrayStr[processPosition]);
                    i.putExtra("Doure", Doure);
                    i.putExtra("Pice_code", Pice_code);
                    i.putExtra("Tel_numb", Tel_numb);
                    i.putExtra("Table_name", Table_name);
                    startActivity(i);

                }
                if (String.valueOf(innerListView.getAdapter().getItem(position)).matches(processOptions[1])) {
                    Intent processHistoryIntent = new Intent(ViewSavedProcess.this, ViewProcessChangeHistory.class);
                    processHistoryIntent.putExtra("FarmeName", FarmeName);
                    processHistoryIntent.putExtra("DVC_code", DVC_code);
                    processHistoryIntent.putExtra("Irig_ID", ID_int[processPosition]);
                    processHistoryIntent.putExtra("Note_Yadd", noteYaddArrayStr[processPosition]);
                    processHistoryIntent.putExtra("Doure", Doure);
                    processHistoryIntent.putExtra("Pice_code", Pice_code);
                    processHistoryIntent.putExtra("Tel_numb", Tel_numb);
                    processHistoryIntent.putExtra("Table_name", Table_name);
                    processHistoryIntent.putExtra("title", title[processPosition]);
                    startActivity(processHistoryIntent);
                }
                if (String.valueOf(innerListView.getAdapter().getItem(position)).matches(processOptions[2])) {
                    // Deletion needs a second confirmation. The dialog cannot be cancelled by
                    // touching outside it, so the user must choose either the positive button,
                    // which calls deleteProcess with the row's ID, or cancel.
                    new AlertDialog.Builder(ViewSavedProcess.this).setMessage("\u0622\u06cc\u0627 \u0645\u06cc\u200c\u062e\u0648\u0627\u0647\u06cc\u062f \u0641\u0631\u0622\u06cc\u0646\u062f \u0627\u0646\u062a\u062e\u0627\u0628 \u0634\u062f\u0647 \u0631\u0627 \u062d\u0630\u0641 \u06a9\u0646\u06cc\u062f\u061f")
                            .setPositiveButton(R.string.okkk, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    deleteProcess(ID_int[processPosition]);
                                }
                            }).setCancelable(false)
                            .setNegativeButton(R.string.dialog_cancel, null).show();
                }

                // Launches the same detail view, with the same extras, as a plain tap on the row.
                if (String.valueOf(innerListView.getAdapter().getItem(position)).matches(processOptions[3])) {
                    showProcess.putExtra("CommentTtile", title[processPosition]);
                    showProcess.putExtra("CommentText", comments[processPosition]);
                    showProcess.putExtra("Irig_ID", ID_int[processPosition]);
                    showProcess.putExtra("Note_Yadd", noteYaddArrayStr[processPosition]);
                    showProcess.putExtra("DVC_code", DVC_code);
                    showProcess.putExtra("FarmeName", FarmeName);
                    showProcess.putExtra("Doure", Doure);
                    showProcess.putExtra("Pice_code", Pice_code);
                    showProcess.putExtra("Tel_numb", Tel_numb);
                    showProcess.putExtra("currentYear", currentYear);
                    showProcess.putExtra("currentMonth", currentMonth);
                    showProcess.putExtra("currentDay", currentDay);
                    startActivity(showProcess);
                }
            }
        });
        // The dialog reference is not kept, and the item handler does not dismiss it. It therefore
        // stays open over any activity an option starts until the user closes it.
        new androidx.appcompat.app.AlertDialog.Builder(this).setView(layout).show();
    }

    /**
     * Set true when at least one record has been parsed. Within this class it is only ever set to
     * true, never reset.
     */
    private boolean Recive_data = false;

    /**
     * Queues a Volley POST for the records of Table_name on this device and farm, and shows a
     * blocking progress dialog until the success or error path dismisses it.
     */
    void loadProcessList(String DVC_code, final String Table_name) {
        initializeProgress();
        reloadNeed = false;
        // The user's name and family name are read from the User preferences. Each defaults to an
        // empty string when it was never stored.
        SharedPreferences sp2 = getApplicationContext().getSharedPreferences("User", Context.MODE_PRIVATE);
        final String Farmily_name_uese = sp2.getString("Family_user", "");
        final String Name_use = sp2.getString("Username_user", "");
        Map<String, String> params = new HashMap<>();
        params.put("Farm_name", FarmeName);
        params.put("Name", Name_use);
        params.put("Family", Farmily_name_uese);
        params.put("DVC", DVC_code);
        params.put("Table_name", Table_name);
        params.put("Doure", Doure);
        params.put("Pice_code", Pice_code);
        params.put("Tel_numb", Tel_numb);

        // VolleyRequestHelper carries the method, the URL, the params map and both listeners. The
        // request is queued only at the end of this method, on a new RequestQueue.
        VolleyRequestHelper request = new VolleyRequestHelper(Request.Method.POST,
                "https://203.0.113.10/Zima_Dr/Get_Irrig.php",
                params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The reply must be a JSON array of record objects. Any other body throws
                    // JSONException and ends in the catch block.
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // JSONObject.get throws JSONException when a key is missing, so one
                        // incomplete record aborts the whole parse. In that case no list is shown
                        // and no toast appears. The order of the adds defines the offsets used
                        // below: 0 ID, 3 Name, 4 Family, 5 to 10 date and time, 11 IR_Title, 12
                        // Is_edited, 13 Note_Yadd.
                        JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                        Irig_list_2.add(String.valueOf(jsonObject.get("ID")));
                        Irig_list_2.add(String.valueOf(jsonObject.get("Device_code")));
                        Irig_list_2.add(String.valueOf(jsonObject.get("Farm_name")));
                        Irig_list_2.add(String.valueOf(jsonObject.get("Name")));
                        Irig_list_2.add(String.valueOf(jsonObject.get("Family")));
                        Irig_list_2.add(String.valueOf(jsonObject.get("Year_e")));
                        Irig_list_2.add(String.valueOf(jsonObject.get("Month_e")));
                        Irig_list_2.add(String.valueOf(jsonObject.get("Day_e")));
                        Irig_list_2.add(String.valueOf(jsonObject.get("Hour_e")));
                        Irig_list_2.add(String.valueOf(jsonObject.get("Minute_e")));
                        Irig_list_2.add(String.valueOf(jsonObject.get("Second_e")));
                        Irig_list_2.add(String.valueOf(jsonObject.get("IR_Title")));
                        Irig_list_2.add(String.valueOf(jsonObject.get("Is_edited")));
                        Irig_list_2.add(String.valueOf(jsonObject.get("Note_Yadd")));
                        Recive_data = true;
                    }
                    // onResponse already runs on the main thread under Volley, so this Runnable
                    // runs there as well.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (Irig_list_2.size() > 0) {
                                if (Recive_data) {
                                    // The row count comes from the array just parsed, so rows are
                                    // built only for this response's records.
                                    int sizeOfList = jsonArray.length();
                                    int ubb = 0, ub2 = 0;
                                    title = new String[sizeOfList];
                                    comments = new String[sizeOfList];
                                    ID_int = new String[sizeOfList];
                                    Isedited = new String[sizeOfList];
                                    noteYaddArrayStr = new String[sizeOfList];
                                    Integer[] imageId = new Integer[sizeOfList];
                                    // Irig_list_2 holds 14 fields per record, in the order they were added above
                                    for (int bb = 0; bb < sizeOfList; bb++) {
                                        // An empty IR_Title gets a fixed fallback label, so no row
                                        // is shown without a title.
                                        if (!Irig_list_2.get(ubb + 11).matches("") && Irig_list_2.get(ubb + 11) != null && !Irig_list_2.get(ubb + 11).equals("")) {
                                            title[ub2] = Irig_list_2.get(ubb + 11);
                                        } else {
                                            title[ub2] = "\u0641\u0631\u0622\u06cc\u0646\u062f \u0628\u062f\u0648\u0646 \u0646\u0627\u0645";
                                        }
                                        noteYaddArrayStr[ub2] = Irig_list_2.get(ubb + 13);
                                        ID_int[ub2] = Irig_list_2.get(ubb);
                                        imageId[ub2] = R.drawable.badram_vector;
                                        // The Is_edited value picks the comment prefix. "0" and
                                        // "1" each have their own label, and any other value,
                                        // including an unexpected one, gets the third label.
                                        String status = Irig_list_2.get(ubb + 12);
                                        String firstPsrt;
                                        if (status.matches("0")) {
                                            firstPsrt = "\u0648\u06cc\u0631\u0627\u06cc\u0634\u200c\u0634\u062f\u0647 \u062f\u0631: ";
                                        } else if (status.matches("1")) {
                                            firstPsrt = "\u062b\u0628\u062a\u200c\u0634\u062f\u200c\u0647 \u062f\u0631: ";
                                        } else {
                                            firstPsrt = "\u062d\u0630\u0641\u200c\u0634\u062f\u0647 \u062f\u0631: ";
                                        }
                                        // Gives the form prefix + Y/M/D, two spaces, h:m:s, then a
                                        // new line, a fixed label and the name and family. For
                                        // record bb the fields are read from offsets ubb+5 through
                                        // ubb+10, and ubb+3 and ubb+4.
                                        comments[ub2] = firstPsrt + Irig_list_2.get(ubb + 5) + "/" + Irig_list_2.get(ubb + 6) + "/" + Irig_list_2.get(ubb + 7) + "  " + Irig_list_2.get(ubb + 8) + ":" + Irig_list_2.get(ubb + 9) + ":" + Irig_list_2.get(ubb + 10) + "\n \u062a\u0648\u0633\u0637: " + Irig_list_2.get(ubb + 3) + " " + Irig_list_2.get(ubb + 4);
                                        CommentListfo_Intent.add(title[ub2]);
                                        CommentListfo_Intent.add(comments[ub2]);
                                        CommentListfo_Intent.add(ID_int[ub2]);
                                        ub2++;
                                        // Advances to the next 14-field block. For example, the
                                        // third record (bb = 2) starts at ubb = 28, so its ID is
                                        // at 28, its title at 39, its status at 40 and its
                                        // Note_Yadd at 41.
                                        ubb = ubb + 14;
                                    }
                                    refreshDisplay(title, comments, imageId);
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), " \u0647\u0646\u0648\u0632 \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u062c\u062f\u06cc\u062f\u06cc \u062b\u0628\u062a \u0646\u0634\u062f\u0647 \u0627\u0633\u062a!", Toast.LENGTH_SHORT).show();
                            }
                            // Dismissed on both the empty-result and the populated path. The JSON
                            // failure path dismisses it in the catch block.
                            progressDialog.dismiss();
                        }
                    });
                } catch (JSONException e) {
                    // A malformed reply is only logged, and the dialog is closed so the screen
                    // does not stay blocked.
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failures log the error, close the progress dialog and show the
                // generic connection failure message.
                Log.e("Error", error.toString());
                progressDialog.dismiss();
                Toast.makeText(ViewSavedProcess.this, getString(R.string.failed_connecting_server), Toast.LENGTH_LONG).show();
            }
        });
        Volley.newRequestQueue(this).add(request);
    }

    /**
     * Sends a multipart POST with the record ID and the table name, then reacts to the plain-text
     * reply.
     */
    private void deleteProcess(final String id) {
        initializeProgress();
        Log.i("rg1", "insert to register section");
        AsyncHttpPost post = new AsyncHttpPost("https://203.0.113.10/Zima_Dr/Del_Irig_one_ID.php");
        // The request times out after 5000 ms and reports the failure through onCompleted with a
        // non-null exception.
        post.setTimeout(5000);
        MultipartFormDataBody body = new MultipartFormDataBody();
        body.addStringPart("ID", id);
        body.addStringPart("Table_name", Table_name);
        post.setBody(body);
        AsyncHttpClient.getDefaultInstance().executeString(post, new AsyncHttpClient.StringCallback() {
            @Override
            public void onCompleted(final Exception e, AsyncHttpResponse source, String result) {
                // The progress dialog is dismissed before the outcome is examined, so it closes on
                // every outcome, including failures.
                progressDialog.dismiss();
                {
                    // The UI work is posted through runOnUiThread so that it runs on the main
                    // thread whichever thread delivers onCompleted.
                    if (e != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.i("rg1", "returned error of server ");
                                Toast.makeText(ViewSavedProcess.this, getString(R.string.failed_connecting_server), Toast.LENGTH_LONG).show();
                                e.printStackTrace();
                            }
                        });
                    }
                    // equals is called on the literal, so a null result after a failure falls
                    // through every branch. Replies other than ok, no or null show nothing to the
                    // user.
                    if ("ok".equals(result)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.i("rg1", "returned OK");
                                new android.app.AlertDialog.Builder(ViewSavedProcess.this).setMessage(R.string.deleting_process_done_successfully).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // recreate runs onCreate again, which issues a new
                                        // loadProcessList and drops the deleted row from the list.
                                        recreate();
                                    }
                                }).setCancelable(false).show();
                            }
                        });
                    } else if ("no".equals(result)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.i("rg1", "returned No");
                                Toast.makeText(ViewSavedProcess.this, getString(R.string.server_returned_no), Toast.LENGTH_LONG).show();
                            }
                        });
                    } else if ("null".equals(result)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.i("rg1", "returned null ");
                                Toast.makeText(ViewSavedProcess.this, getString(R.string.server_returned_null), Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When reloadNeed has been set true, for example by code outside this class, returning to
        // this screen rebuilds it and fetches the list again.
        if (reloadNeed) {
            recreate();
        }
    }

    /**
     * Creates a new dialog on each call and overwrites the field. The next dismiss call therefore
     * closes the dialog shown by the latest load or delete.
     */
    private void initializeProgress() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void initToolbar() {
        // Uses the Title chosen in initialize. It stays empty if Table_name matched none of the
        // known tables.
        setTitle(Title);
        Toolbar toolbar = findViewById(R.id.view_saved_process_toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so the action bar is expected to be
        // non-null here. requireNonNull makes a missing one fail at once.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu1) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.view_saved_process_menu, menu1);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Opens the deleted-records view with the same farm, device, table and contact fields that
        // this screen received.
        if (itemId == R.id.action_view_deleted_process) {
            Intent deletedIntent = new Intent(this, ViewDeletedProcess.class);
            deletedIntent.putExtra("FarmeName", FarmeName);
            deletedIntent.putExtra("DVC_code", DVC_code);
            deletedIntent.putExtra("Table_name", Table_name);
            deletedIntent.putExtra("Doure", Doure);
            deletedIntent.putExtra("Pice_code", Pice_code);
            deletedIntent.putExtra("Tel_numb", Tel_numb);
            startActivity(deletedIntent);
            return true;
        } else if (itemId == android.R.id.home) {
            // The toolbar's up arrow behaves the same as the back button.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
