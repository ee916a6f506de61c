/*
 * Shows the deleted records of one category (irrigation, soil, water or leaf tests, pest, weed,
 * feeding or growth monitoring) for a farm device. onCreate reads the farm, device and table from
 * the launching intent, starts loadProcessList, and picks a detail screen, title and empty message
 * from Table_name. The server reply is flattened into a list of strings and rebuilt into parallel
 * title, comment, ID and note arrays that refreshDisplay shows. Tapping a row opens the chosen
 * detail screen with that row's data and a processHistory flag.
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
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.brasario.mainbadram.classes.VolleyRequestHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewDeletedProcess extends AppCompatActivity {
    private String Title = "";
    private ListView listview;
    /**
     * Parallel to comments, ID_int and noteYaddArrayStr, all indexed by list position so a click
     * at position p reads one record from each.
     */
    private String[] title;
    private String[] comments;
    private String FarmeName, DVC_code, Doure, Pice_code, Tel_numb;
    private String[] ID_int, Isedited;
    private ProgressDialog progressDialog;
    /**
     * Flat buffer of the server reply: each record adds 14 strings in a fixed order, ID at offset
     * 0, Name 3, Family 4, Year_e to Second_e 5 to 10, IR_Title 11, Is_edited 12, Note_Yadd 13.
     */
    private ArrayList<String> Irig_list_2 = new ArrayList<>();
    /**
     * One detail-screen intent reused for every click; its extras are overwritten each time a row
     * is tapped.
     */
    private Intent ShowProcess;
    private ArrayList<String> CommentListfo_Intent = new ArrayList<>();
    private String Table_name, noDeleteProcessMessage = "";
    private String[] noteYaddArrayStr;
    /**
     * Becomes true once at least one record has been parsed; the UI step requires it with a
     * non-empty buffer before building rows.
     */
    private boolean Recive_data = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_deleted_process);
        Intent intent_DVC = getIntent();
        FarmeName = intent_DVC.getStringExtra("FarmeName");
        DVC_code = intent_DVC.getStringExtra("DVC_code");
        Table_name = intent_DVC.getStringExtra("Table_name");
        Doure = intent_DVC.getStringExtra("Doure");
        Pice_code = intent_DVC.getStringExtra("Pice_code");
        Tel_numb = intent_DVC.getStringExtra("Tel_numb");
        // The request starts before listview and ShowProcess are set, but Volley delivers its
        // callbacks to the main thread after onCreate returns, so both are ready when the reply is
        // handled.
        loadProcessList(DVC_code, Table_name);

        listview = findViewById(R.id.view_deleted_process_listview);
        // matches takes a regex, but these plain names hold no special characters, so each test is
        // an exact whole-string match; the branch fixes the detail screen, toolbar title and
        // empty-list message together.
        if (Table_name.matches("Irrigation")) {
            ShowProcess = new Intent(this, ViewIrrigation.class);
            Title = "آبیاری‌های حذف‌شده";
            noDeleteProcessMessage = "آبیاری حذف‌شده‌ای برای این قطعه وجود ندارد.";
        } else if (Table_name.matches("Water_samples")) {
            ShowProcess = new Intent(this, ViewWaterTest.class);
            Title = "آزمایش‌های آب حذف‌شده";
            noDeleteProcessMessage = "آزمایش آب حذف‌شده‌ای برای این قطعه وجود ندارد.";
        } else if (Table_name.matches("Leaf_samples")) {
            ShowProcess = new Intent(this, ViewLeafTest.class);
            Title = "آزمایش‌های برگ حذف‌شده";
            noDeleteProcessMessage = "آزمایش برگ حذف‌شده‌ای برای این قطعه وجود ندارد.";
        } else if (Table_name.matches("Soil_samples")) {
            ShowProcess = new Intent(this, ViewSoilTest.class);
            Title = "آزمایش‌های خاک حذف‌شده";
            noDeleteProcessMessage = "آزمایش خاک حذف‌شده‌ای برای این قطعه وجود ندارد.";
        } else if (Table_name.matches("Product_Monitoring")) {
            ShowProcess = new Intent(this, ViewProductMonitoring.class);
            Title = "پایش‌های رشد  و تولید حذف‌شده";
            noDeleteProcessMessage = "پایش رشد و تولید حذف‌شده‌ای برای این قطعه وجود ندارد.";
        } else if (Table_name.matches("Feeding")) {
            ShowProcess = new Intent(this, ViewNutritionTest.class);
            Title = "تغذیه و کوددهی‌های حذف‌شده";
            noDeleteProcessMessage = "تغذیه و کوددهی حذف‌شده‌ای برای این قطعه وجود ندارد.";
        } else if (Table_name.matches("Afat")) {
            ShowProcess = new Intent(this, ViewPestControl.class);
            Title = "آفات و بیماری‌های حذف‌شده";
            noDeleteProcessMessage = "آفات و بیماری‌ها حذف‌شده‌ای برای این قطعه وجود ندارد.";
        } else if (Table_name.matches("Weed_control")) {
            ShowProcess = new Intent(this, ViewWeedControl.class);
            Title = "علف‌های هرز حذف‌شده";
            noDeleteProcessMessage = "علف‌های‌هرز حذف‌شده‌ای برای این قطعه وجود ندارد.";
        }
        // Must run after the branches above, since initToolbar shows the Title they set.
        initToolbar();
    }

    /**
     * imageId supplies one drawable per row and must have the same length as name and Comment.
     */
    private void refreshDisplay(String[] name, String[] Comment, Integer[] imageId) {
        CustomListViewIrrig adapter = new CustomListViewIrrig(this, name, Comment, imageId);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the arrays built in loadProcessList; the same position used on
                // title, comments, ID_int and noteYaddArrayStr gives one record's data.
                ShowProcess.putExtra("CommentTtile", title[position]);
                ShowProcess.putExtra("CommentText", comments[position]);
                ShowProcess.putExtra("Irig_ID", ID_int[position]);
                ShowProcess.putExtra("Note_Yadd", noteYaddArrayStr[position]);
                ShowProcess.putExtra("DVC_code", DVC_code);
                ShowProcess.putExtra("FarmeName", FarmeName);
                ShowProcess.putExtra("Doure", Doure);
                ShowProcess.putExtra("Pice_code", Pice_code);
                ShowProcess.putExtra("Tel_numb", Tel_numb);
                // Passed as the string "true", not a boolean extra, so the receiving screen must
                // read it with getStringExtra.
                ShowProcess.putExtra("processHistory", "true");
                startActivity(ShowProcess);
            }
        });
        listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press, so it does nothing and also does not
                // fire the normal click.
                return true;
            }
        });
    }

    /**
     * Posts the user's name and family (saved under "User", defaulting to empty) with the farm,
     * device, table, Doure, Pice_code and phone values, then builds the rows from the JSON array
     * returned. The progress dialog shown first is dismissed on every outcome: rows shown, empty
     * reply, bad JSON, or network error.
     */
    void loadProcessList(String DVC_code, String Table_name) {
        this.initializeProgress();
        SharedPreferences sp2 = getApplicationContext().getSharedPreferences("User", Context.MODE_PRIVATE);
        String Farmily_name_uese = sp2.getString("Family_user", "");
        String Name_use = sp2.getString("Username_user", "");
        String url = "https://203.0.113.10/api/Get_Dels.php";

        Map<String, String> params = new HashMap<>();
        params.put("Farm_name", FarmeName);
        params.put("Name", Name_use);
        params.put("Family", Farmily_name_uese);
        params.put("DVC", DVC_code);
        params.put("Table_name", Table_name);
        params.put("Doure", Doure);
        params.put("Pice_code", Pice_code);
        params.put("Tel_numb", Tel_numb);
        VolleyRequestHelper request = new VolleyRequestHelper(
                Request.Method.POST, url, params,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            // The reply must be a JSON array of objects; a missing key makes get
                            // throw JSONException, which skips the display step entirely.
                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++) {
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
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (Irig_list_2.size() > 0) {
                                        if (Recive_data) {

                                            // Uses the array length, not the buffer size, as the
                                            // record count; with 3 records the buffer holds 42
                                            // strings.
                                            int sizeOfList = jsonArray.length();
                                            int bb, ubb = 0, ub2 = 0;
                                            title = new String[sizeOfList];
                                            comments = new String[sizeOfList];

                                            ID_int = new String[sizeOfList];
                                            Isedited = new String[sizeOfList];
                                            noteYaddArrayStr = new String[sizeOfList];
                                            Integer[] imageId = new Integer[sizeOfList];

                                            // Each record occupies 14 consecutive entries in Irig_list_2
                                            for (bb = 0; bb < sizeOfList; bb++) {

                                                // If the title is empty, a fixed placeholder name is
                                                // shown instead.
                                                if (Irig_list_2.get(ubb + 11).matches("") || Irig_list_2.get(ubb + 11) == null || Irig_list_2.get(ubb + 11).equals("")) {
                                                    title[ub2] = "فرآیند بدون نام";
                                                } else {
                                                    title[ub2] = Irig_list_2.get(ubb + 11);
                                                }
                                                noteYaddArrayStr[ub2] = Irig_list_2.get(ubb + 13);
                                                // ubb is always 14 times bb, so record 2 starts at
                                                // 28, its title is at 39 and its note at 41; ub2
                                                // stays equal to bb.
                                                ID_int[ub2] = Irig_list_2.get(ubb);
                                                imageId[ub2] = R.drawable.badram_vector;
                                                String firstPsrt;
                                                // Is_edited chooses the prefix: "0" gives the edited
                                                // label, "1" the registered label, and any other
                                                // value the deleted label.
                                                if (Irig_list_2.get(ubb + 12).matches("0")) {
                                                    firstPsrt = "ویرایش‌شده در: ";
                                                } else if (Irig_list_2.get(ubb + 12).matches("1")) {
                                                    firstPsrt = "ثبت‌شد‌ه در: ";
                                                } else {
                                                    firstPsrt = "حذف‌شده در: ";
                                                }
                                                // Builds "prefix Year/Month/Day
                                                // Hour:Minute:Second", a line break, then the user's
                                                // Name and Family, taken straight from the server
                                                // fields with no zero padding.
                                                comments[ub2] = firstPsrt
                                                        + Irig_list_2.get(ubb + 5) + "/" + Irig_list_2.get(ubb + 6) + "/" + Irig_list_2.get(ubb + 7)
                                                        + "  " + Irig_list_2.get(ubb + 8) + ":" + Irig_list_2.get(ubb + 9) + ":" + Irig_list_2.get(ubb + 10) + "\n"
                                                        + " توسط: " + Irig_list_2.get(ubb + 3) + " " + Irig_list_2.get(ubb + 4);
                                                CommentListfo_Intent.add(title[ub2]);
                                                CommentListfo_Intent.add(comments[ub2]);
                                                CommentListfo_Intent.add(ID_int[ub2]);
                                                ub2++;
                                                ubb = ubb + 14;
                                            }
                                            refreshDisplay(title, comments, imageId);
                                        }
                                    } else {
                                        // With no records the activity has nothing to show, so a
                                        // dialog that cannot be cancelled displays the table's
                                        // empty message and OK closes the screen.
                                        new AlertDialog.Builder(ViewDeletedProcess.this)
                                                .setMessage(noDeleteProcessMessage)
                                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {

                                                        finish();
                                                    }
                                                }).setCancelable(false).show();
                                    }
                                    // Runs after both the row-building and the empty-reply
                                    // branches, so the dialog closes either way.
                                    progressDialog.dismiss();
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // On malformed JSON the dialog is closed but no rows or message
                            // appear; any records added before the failure stay in the buffer.
                            progressDialog.dismiss();
                        }

                    }
                }, new com.android.volley.Response.ErrorListener() { //listener (optional)

            @Override
            public void onErrorResponse(VolleyError error) {

                Log.e("Error", error.toString());
                progressDialog.dismiss();
                // Network or server failures log the Volley error and show a generic
                // connection-failure toast, leaving the list empty.
                Toast.makeText(ViewDeletedProcess.this, getString(R.string.failed_connecting_server), Toast.LENGTH_LONG).show();
            }
        });

        // Creates a new request queue for this single request.
        Volley.newRequestQueue(this).add(request);
    }

    private void initializeProgress() {
        // Not cancellable, so the user waits until one of the callbacks in loadProcessList
        // dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void initToolbar() {
        // Set before setSupportActionBar so the toolbar takes this title when it becomes the
        // action bar.
        setTitle(Title);
        Toolbar toolbar = findViewById(R.id.view_deleted_process_toolbar);
        setSupportActionBar(toolbar);
        // After setSupportActionBar the action bar is the toolbar, so requireNonNull only fails if
        // the layout has no toolbar with this id.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true); //show icon
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow enabled in initToolbar acts like the back button; all other items go to
        // the default handling.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
