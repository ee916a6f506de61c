/*
 * Shows a server-fetched list of process records (irrigation, water, leaf and soil samples,
 * product monitoring, feeding, pest and weed control) for one device, or, in process-history mode,
 * the change history of one record. onCreate calls initialize, which reads the launch extras,
 * picks the detail screen and sets the header. loadProcessList then posts the request and flattens
 * each JSON record into fourteen strings. On the UI thread it slices those strings into parallel
 * arrays that refreshDisplay binds to the list. A tap opens the detail screen, and a long press
 * outside history mode offers to add a note, open history, delete or view. deleteProcess recreates
 * the activity after a successful delete, and the static reloadNeed flag triggers a reload on
 * resume.
 */
package com.brasario.mainbadram;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.AsyncHttpPost;
import com.koushikdutta.async.http.AsyncHttpResponse;
import com.koushikdutta.async.http.body.MultipartFormDataBody;
import com.brasario.mainbadram.classes.VolleyRequestHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Irrig_history_list extends AppCompatActivity {
    /**
     * Flat buffer in which each server record takes fourteen consecutive entries in a fixed order:
     * 0 ID, 1 device code, 2 farm name, 3 name, 4 family, 5 to 10 year, month, day, hour, minute
     * and second, 11 title, 12 edit status, 13 note code. Record k therefore starts at index 14 *
     * k.
     */
    private ArrayList<String> Irig_list_2 = new ArrayList<>();
    /**
     * Receives three entries per displayed row, in the order title, comment text, ID.
     */
    private ArrayList<String> CommentListfo_Intent = new ArrayList<>();
    /**
     * Row titles indexed by list position; filled in loadProcessList and read by the click
     * handlers through the clicked position.
     */
    private String[] title;
    private String processHistoryID = "";
    /**
     * noteYaddArrayStr runs parallel to title and holds each row's note code. The remaining
     * strings are launch extras that are forwarded unchanged to the screens opened from here.
     */
    private String
            noteYaddArrayStr[],
            noteYaddProcessHistory = "",
            FarmeName,
            DVC_code,
            Table_name,
            Doure,
            Pice_code,
            Tel_numb,
            currentYear = "",
            currentMonth = "",
            currentDay = "";
    private String[] comments;
    private ListView listview;
    /**
     * Set once at least one record has been parsed from the response.
     */
    private boolean Recive_data = false;
    private ProgressDialog progressDialog;
    /**
     * Detail-screen intent chosen in initialize from the table name. The same instance is reused
     * for every tap, so its extras are overwritten each time.
     */
    private Intent showProcess;
    private String[] ID_int;
    private String[] Isedited;
    /**
     * True only when the launch extra processHistory equals "true". It switches the endpoint and
     * the header, and it disables the long-press menu.
     */
    private boolean processHistoryBoolean = false;
    private String processHistoryTitle;
    /**
     * Cleared at the start of every list load. When any code sets it to true, onResume recreates
     * the activity, which loads the list again.
     */
    public static boolean reloadNeed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.irrig_history_list);
        // initialize must run first, because the request below reads DVC_code, Table_name and the
        // history flags that it fills in.
        initialize();

        loadProcessList(DVC_code, Table_name);

        // The list view is used only in refreshDisplay, which runs from the response callback
        // after the request completes.
        listview = findViewById(R.id.listview_irrig);
    }

    private void initialize() {

        //Initialize farmer information
        Intent intent_DVC_Irg = getIntent();
        FarmeName =
                intent_DVC_Irg.getStringExtra("FarmeName");
        DVC_code =
                intent_DVC_Irg.getStringExtra("DVC_code");
        Table_name =
                intent_DVC_Irg.getStringExtra("Table_name");
        Doure = intent_DVC_Irg.getStringExtra("Doure");
        Pice_code = intent_DVC_Irg.getStringExtra("Pice_code");
        Tel_numb = intent_DVC_Irg.getStringExtra("Tel_numb");
        currentYear = intent_DVC_Irg.getStringExtra("currentYear");
        currentMonth = intent_DVC_Irg.getStringExtra("currentMonth");
        currentDay = intent_DVC_Irg.getStringExtra("currentDay");

        // check for process history section
        if (intent_DVC_Irg.getStringExtra("processHistory") != null) {
            // matches tests the whole string against a regular expression. "true" has no special
            // characters, so this is an exact comparison.
            if (intent_DVC_Irg.getStringExtra("processHistory").matches("true")) {
                processHistoryBoolean = true;
                // ID of the record whose edit history is requested. loadProcessList sends it as
                // the ID parameter.
                processHistoryID = intent_DVC_Irg.getStringExtra("Irig_ID");
                noteYaddProcessHistory = intent_DVC_Irg.getStringExtra("Note_Yadd");
                processHistoryTitle = intent_DVC_Irg.getStringExtra("title");
            }
        }
        // Header text view. Each table branch below sets its text either to the history prefix
        // plus the record title, or to that table's own heading.
        TextView tvTitleProcessHistory = this.findViewById(R.id.tv_process_history_title);
        // intention for Irrigation section

        if (Table_name.matches("Irrigation")) {
            showProcess =
                    new Intent(this, ViewIrrigation.class);
            if (processHistoryBoolean) {
                // In history mode the header combines the localized history prefix with the title
                // of the record whose changes are listed.
                tvTitleProcessHistory.setText(getString(R.string.process_change_history) + " " + processHistoryTitle);
            } else {
                tvTitleProcessHistory.setText(R.string.previous_irrigation);

            }
        }

//Intent water test
        else if (Table_name.matches("Water_samples")) {
            if (processHistoryBoolean) {
                tvTitleProcessHistory.setText(getString(R.string.process_change_history) + " " + processHistoryTitle);
            } else {
                tvTitleProcessHistory.setText(R.string.previous_water_tests);
            }
            showProcess =
                    new Intent(this, ViewWaterTest.class);
        }
        //Intent Leaf test
        else if (Table_name.matches("Leaf_samples")) {
            if (processHistoryBoolean) {
                tvTitleProcessHistory.setText(getString(R.string.process_change_history) + " " + processHistoryTitle);
            } else {
                tvTitleProcessHistory.setText(R.string.previous_leaf_tests);
            }
            showProcess =
                    new Intent(this, ViewLeafTest.class);
        }
        //Intent Soil test
        else if (Table_name.matches("Soil_samples")) {
            if (processHistoryBoolean) {
                tvTitleProcessHistory.setText(getString(R.string.process_change_history) + " " + processHistoryTitle);
            } else {
                tvTitleProcessHistory.setText(R.string.previous_soil_tests);
            }
            showProcess =
                    new Intent(this, ViewSoilTest.class);
        }
        //Intent Product Monitoring
        else if (Table_name.matches("Product_Monitoring")) {
            if (processHistoryBoolean) {
                tvTitleProcessHistory.setText(getString(R.string.process_change_history) + " " + processHistoryTitle);
            } else {
                tvTitleProcessHistory.setText(R.string.previous_gro_produc_monitoring);
            }
            showProcess =
                    new Intent(this, ViewProductMonitoring.class);
        }
        //Intent Feeding
        else if (Table_name.matches("Feeding")) {
            if (processHistoryBoolean) {
                tvTitleProcessHistory.setText(getString(R.string.process_change_history) + " " + processHistoryTitle);
            } else {
                tvTitleProcessHistory.setText(R.string.previous_feeding);

            }
            // Feeding records open in the nutrition detail screen.
            showProcess =
                    new Intent(this, ViewNutritionTest.class);
        }
        //Intent Pest Control
        else if (Table_name.matches("Afat")) {
            if (processHistoryBoolean) {
                tvTitleProcessHistory.setText(getString(R.string.process_change_history) + " " + processHistoryTitle);
            } else {
                tvTitleProcessHistory.setText(R.string.previous_pest_control);
            }
            showProcess =
                    new Intent(this, ViewPestControl.class);
        } else if (Table_name.matches("Weed_control")) {
            if (processHistoryBoolean) {
                tvTitleProcessHistory.setText(getString(R.string.process_change_history) + " " + processHistoryTitle);
            } else {
                tvTitleProcessHistory.setText(R.string.previous_weed_control);
            }
            showProcess =
                    new Intent(this, ViewWeedControl.class);
        }
    }

    /**
     * Binds the rows and their click handlers. The handlers index title, comments, ID_int and
     * noteYaddArrayStr by position, so those arrays must be as long as name.
     */
    private void refreshDisplay(String[] name, String[] Comment, Integer[] imageId) {
        CustomListViewIrrig adapter =
                new CustomListViewIrrig(this, name, Comment, imageId);

        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {

                // Row N of the adapter is record N of the last response, so position selects the
                // matching entries from every parallel array.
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
                // Forwards the mode as the string "true" or "no", the same string convention that
                // initialize checks for.
                if (processHistoryBoolean) {
                    showProcess.putExtra("processHistory", "true");
                } else {
                    showProcess.putExtra("processHistory", "no");

                }

                startActivity(showProcess);


            }

        });
        // The long press returns true to consume the event.
        listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The option menu applies only to the plain list. History entries can be opened
                // but offer no further actions.
                if (!processHistoryBoolean) {
                    openListDialogView(position);
                }
                return true;
            }
        });
    }

    /**
     * Builds a dialog listing four process actions for the row at processPosition. Each selection
     * is matched by its label text against processOptions, so the label array and these
     * comparisons must stay in step.
     */
    private void openListDialogView(final int processPosition) {
        final String[] processOptions = {
                "اضافه کردن یادداشت به فرآیند",
                "تاریخچه تغییرات فرآیند",
                "حذف فرآیند",
                "مشاهده فرآیند"};
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, because the view becomes the dialog's whole content.
        View view = inflater.inflate(R.layout.dilog_list_view, null);
        final ListView innerListView = view.findViewById(R.id.dilog_list_view_id);
        ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, processOptions);
        innerListView.setAdapter(arrayAdapter);

        arrayAdapter.notifyDataSetChanged();
        innerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                // matches treats the option label as a regular expression, so every comparison
                // here relies on the label text matching itself.
                if (String.valueOf(innerListView.getAdapter().getItem(position)).matches(processOptions[0])) {
                    Intent i = new Intent(Irrig_history_list.this, note_create.class);
                    // The row's note code is passed as ProcessCode, so the new note attaches to
                    // this process.
                    i.putExtra("ProcessCode", noteYaddArrayStr[processPosition]);
                    i.putExtra("Doure", Doure);
                    i.putExtra("Pice_code", Pice_code);
                    i.putExtra("Tel_numb", Tel_numb);
                    i.putExtra("Table_name", Table_name);
                    startActivity(i);

                }

                if (String.valueOf(innerListView.getAdapter().getItem(position)).matches(processOptions[1])) {
                    // Relaunches this same activity in history mode. initialize reads Irig_ID,
                    // title and processHistory back into processHistoryID, processHistoryTitle and
                    // processHistoryBoolean.
                    Intent processHistoryIntent = new Intent(Irrig_history_list.this, Irrig_history_list.class);
                    processHistoryIntent.putExtra("FarmeName", FarmeName);
                    processHistoryIntent.putExtra("DVC_code", DVC_code);
                    processHistoryIntent.putExtra("Irig_ID", ID_int[processPosition]);
                    processHistoryIntent.putExtra("Note_Yadd", noteYaddArrayStr[processPosition]);
                    processHistoryIntent.putExtra("Doure", Doure);
                    processHistoryIntent.putExtra("Pice_code", Pice_code);
                    processHistoryIntent.putExtra("Tel_numb", Tel_numb);
                    processHistoryIntent.putExtra("Table_name", Table_name);
                    processHistoryIntent.putExtra("title", title[processPosition]);
                    processHistoryIntent.putExtra("processHistory", "true");

                    startActivity(processHistoryIntent);

                }
                if (String.valueOf(innerListView.getAdapter().getItem(position)).matches(processOptions[2])) {

                    // Deletion goes through a confirmation that cannot be dismissed by tapping
                    // outside. Only the positive button calls deleteProcess, with the row's ID.
                    new AlertDialog.Builder(Irrig_history_list.this)
                            .setMessage("آیا می\u200cخواهید فرآیند انتخاب شده را حذف کنید؟")
                            .setPositiveButton(R.string.okkk,
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            deleteProcess(ID_int[processPosition]);
                                        }
                                    }).setCancelable(false).setNegativeButton(R.string.dialog_cancel, null).show();


                }

                if (String.valueOf(innerListView.getAdapter().getItem(position)).matches(processOptions[3])) {


                    // Same extras as a plain tap, except that the current date fields are not
                    // added here. Values left on showProcess from an earlier tap remain set.
                    showProcess.putExtra("CommentTtile", title[processPosition]);
                    showProcess.putExtra("CommentText", comments[processPosition]);
                    showProcess.putExtra("Irig_ID", ID_int[processPosition]);
                    showProcess.putExtra("Note_Yadd", noteYaddArrayStr[processPosition]);

                    showProcess.putExtra("DVC_code", DVC_code);
                    showProcess.putExtra("FarmeName", FarmeName);
                    showProcess.putExtra("Doure", Doure);
                    showProcess.putExtra("Pice_code", Pice_code);
                    showProcess.putExtra("Tel_numb", Tel_numb);
                    if (processHistoryBoolean) {
                        showProcess.putExtra("processHistory", "true");
                    } else {
                        showProcess.putExtra("processHistory", "no");

                    }

                    startActivity(showProcess);


                }
            }
        });

        // Shows the option list as the dialog content, without buttons.
        new AlertDialog.Builder(this)
                .setView(view)
                .show();
    }

    /**
     * Shows the progress dialog and resets reloadNeed. It reads the user's name and family from
     * the "User" preferences, defaulting to empty strings. It then picks the endpoint by mode and
     * posts the form parameters with Volley, and the response fills the arrays and the list.
     */
    void loadProcessList(String DVC_code, String Table_name) {

        initializeProgress();
        // Cleared before loading so that onResume recreates only when something sets the flag
        // again after this load.
        reloadNeed = false;
        SharedPreferences sp2 =
                this
                        .getApplicationContext()
                        .getSharedPreferences("User", MODE_PRIVATE);
        String Farmily_name_uese =
                sp2.getString("Family_user", "");
        String Name_use =
                sp2.getString("Username_user", "");

        String URL = "";
        Map<String, String> params = new HashMap<String, String>();
        // History mode asks the edit-history endpoint for page "1" of the record's changes,
        // ordered by the Timee column. Plain mode uses the list endpoint without these three extra
        // parameters.
        if (processHistoryBoolean) {
            URL = "https://203.0.113.10/app_server/Get_Edit_History.php";
            params.put("ID", processHistoryID);
            params.put("Page", "1");
            params.put("Time_Column", "Timee");
        } else {
            URL = "https://203.0.113.10/app_server/Get_Irrig.php";
        }
        // Parameters sent in both modes identify the farm, user, device, table and the forwarded
        // extras.
        params.put("Farm_name", FarmeName);
        params.put("Name", Name_use);
        params.put("Family", Farmily_name_uese);
        params.put("DVC", DVC_code);

        params.put("Table_name", Table_name);
        params.put("Doure", Doure);
        params.put("Pice_code", Pice_code);
        params.put("Tel_numb", Tel_numb);
        // Helper request built from the method, the URL, the form parameters, a success listener
        // and an error listener.
        VolleyRequestHelper request = new VolleyRequestHelper(
                Request.Method.POST, URL,
                params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The body must be a JSON array. Anything else throws JSONException, which is
                    // caught below; the progress dialog is then dismissed and no message is shown.
                    final JSONArray jsonArray =
                            new JSONArray(response);

                    // JSONObject.get throws JSONException for a missing key, so every record must
                    // carry all fourteen keys. String.valueOf turns a JSON null into the text
                    // "null".
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                        /*ID*/
                        Irig_list_2.add(String.valueOf(jsonObject.get("ID")));
                        /*Device_code*/
                        Irig_list_2.add(String.valueOf(jsonObject.get("Device_code")));
                        /*Farm_name*/
                        Irig_list_2.add(String.valueOf(jsonObject.get("Farm_name")));
                        /*Name*/
                        Irig_list_2.add(String.valueOf(jsonObject.get("Name")));
                        /*Family*/
                        Irig_list_2.add(String.valueOf(jsonObject.get("Family")));
                        /*Year*/
                        Irig_list_2.add(String.valueOf(jsonObject.get("Year_e")));
                        /*Month*/
                        Irig_list_2.add(String.valueOf(jsonObject.get("Month_e")));
                        /*Day*/
                        Irig_list_2.add(String.valueOf(jsonObject.get("Day_e")));
                        /*Hour*/
                        Irig_list_2.add(String.valueOf(jsonObject.get("Hour_e")));
                        /*Minute*/
                        Irig_list_2.add(String.valueOf(jsonObject.get("Minute_e")));
                        /*Second*/
                        Irig_list_2.add(String.valueOf(jsonObject.get("Second_e")));
                        /*Title_irig*/
                        Irig_list_2.add(String.valueOf(jsonObject.get("IR_Title")));
                        /*Is_edited*/
                        Irig_list_2.add(String.valueOf(jsonObject.get("Is_edited")));
                        /*Note_Yadd*/
                        Irig_list_2.add(String.valueOf(jsonObject.get("Note_Yadd")));
                        Recive_data = true;
                    }
                    // The arrays, the adapter and the toast are all updated on the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // An empty response array leaves the buffer empty and shows the
                            // no-new-data toast instead of a list.
                            if (Irig_list_2.size() > 0) {
                                if (Recive_data) {
                                    // One row per response record. ubb walks the flat buffer in
                                    // steps of fourteen: for bb = 2, ubb = 28, so the ID is at 28,
                                    // the title at 39, the status at 40 and the note code at 41.
                                    final int sizeOfList = jsonArray.length();
                                    int ub2 = 0;
                                    int ubb = 0;
                                    title =
                                            new String[sizeOfList];
                                    comments =
                                            new String[sizeOfList];
                                    ID_int =
                                            new String[sizeOfList];
                                    Isedited =
                                            new String[sizeOfList];
                                    noteYaddArrayStr =
                                            new String[sizeOfList];
                                    String First_Part;
                                    String status;
                                    Integer[] imageId = new Integer[sizeOfList];
                                    for (int bb = 0; bb < sizeOfList; bb++) {
                                        // An empty title is replaced by a fixed fallback label, so
                                        // every row shows some text.
                                        if (Irig_list_2.get(ubb + 11).matches("") || Irig_list_2.get(ubb + 11) == null || Irig_list_2.get(ubb + 11).equals("")) {
                                            title[ub2] = "فرآیند بدون نام";
                                        } else {
                                            title[ub2] = Irig_list_2.get(ubb + 11);
                                        }
                                        noteYaddArrayStr[ub2] = Irig_list_2.get(ubb + 13);
                                        ID_int[ub2] = Irig_list_2.get(ubb);
                                        // Every row gets the same drawable.
                                        imageId[ub2] = R.drawable.badram_vector;
                                        status = Irig_list_2.get(ubb + 12);
                                        // Edit status "0", "1" and any other value each select one
                                        // of three label prefixes for the timestamp line.
                                        if (status.matches("0")) {
                                            First_Part = "ویرایش\u200cشده در: ";
                                        } else if (status.matches("1")) {
                                            First_Part = "ثبت\u200cشد\u200cه در: ";
                                        } else {
                                            First_Part = "حذف\u200cشده در: ";
                                        }
                                        // Row subtitle: the prefix, then year/month/day and
                                        // hour:minute:second, then a second line with the user's
                                        // name and family.
                                        comments[ub2] =
                                                First_Part +
                                                        Irig_list_2.get(ubb + 5) + "/" +
                                                        Irig_list_2.get(ubb + 6) + "/" +
                                                        Irig_list_2.get(ubb + 7) + "  " +
                                                        Irig_list_2.get(ubb + 8) + ":" +
                                                        Irig_list_2.get(ubb + 9) + ":" +
                                                        Irig_list_2.get(ubb + 10) +
                                                        "\n توسط: " +
                                                        Irig_list_2.get(ubb + 3) + " " +
                                                        Irig_list_2.get(ubb + 4);
                                        CommentListfo_Intent.add(title[ub2]);
                                        CommentListfo_Intent.add(comments[ub2]);
                                        CommentListfo_Intent.add(ID_int[ub2]);

                                        ub2++;
                                        ubb = ubb + 14;

                                    }
                                    // Binds the finished arrays to the list view and installs the
                                    // click handlers.
                                    refreshDisplay(title, comments, imageId);
                                }


                            } else {
                                Toast.makeText(
                                        getApplicationContext(),
                                        " هنوز اطلاعات جدیدی ثبت نشده است!",
                                        Toast.LENGTH_SHORT).show();
                            }
                            // Dismissed after both the data and the empty branch.
                            progressDialog.dismiss();
                        }
                    });

                } catch (JSONException e) {
                    // A malformed body only logs the stack trace and closes the progress dialog.
                    e.printStackTrace();
                    progressDialog.dismiss();

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP failure is logged, and the user is told the server could not
                // be reached.
                Log.e("Error", error.toString());
                progressDialog.dismiss();
                Toast.makeText(Irrig_history_list.this, getString(R.string.failed_connecting_server), Toast.LENGTH_LONG).show();

            }
        }

        );

        // A new request queue is created for each call.
        Volley.newRequestQueue(this).add(request);
    }

    /**
     * Deletes the record with this ID from the current table. It sends a multipart POST with a
     * five-second timeout and reacts to the plain-text reply "ok", "no" or "null"; any other reply
     * only closes the progress dialog.
     */
    private void deleteProcess(String ID) {
        initializeProgress();
        Log.i("rg1", "insert to register section");
        AsyncHttpPost post = new AsyncHttpPost("https://203.0.113.10/app_server/Del_Irig_one_ID.php");
        post.setTimeout(5000);
        MultipartFormDataBody multipartFormDataBody = new MultipartFormDataBody();
        multipartFormDataBody.addStringPart("ID", ID);
        multipartFormDataBody.addStringPart("Table_name", Table_name);
        post.setBody(multipartFormDataBody);
        AsyncHttpClient.getDefaultInstance().executeString(post, new AsyncHttpClient.StringCallback() {
            @Override
            public void onCompleted(final Exception e, AsyncHttpResponse source, String result) {
                // Dismissed first, so the progress dialog closes whatever the outcome.
                progressDialog.dismiss();

                // Exception set means the request failed. The toast runs on the UI thread, and the
                // early return keeps result from being read.
                if (e != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("rg1", "returned error of server ");
                            Toast.makeText(Irrig_history_list.this, getString(R.string.failed_connecting_server), Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    });
                    return;
                }


                // Success shows a dialog that cannot be cancelled. Its button recreates the
                // activity, which reloads the list without the deleted record.
                if (result.equals("ok")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("rg1", "returned OK");
                            new android.app.AlertDialog.Builder(Irrig_history_list.this)
                                    .setMessage(R.string.deleting_process_done_successfully)
                                    .setPositiveButton(R.string.ok,
                                            new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(DialogInterface dialogInterface,
                                                                    int i) {
                                                    // recreate runs onCreate again, which fetches the
                                                    // list afresh.
                                                    Irrig_history_list.this.recreate();
                                                }
                                            }).setCancelable(false).
                                    show();

                        }


                    });

                } else if (result.equals("no"))

                {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("rg1", "returned No");
                            Toast.makeText(Irrig_history_list.this, getString(R.string.server_returned_no), Toast.LENGTH_LONG).show();

                        }

                    });

                } else if (result.equals("null"))

                {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("rg1", "returned null ");
                            Toast.makeText(Irrig_history_list.this, getString(R.string.server_returned_null), Toast.LENGTH_LONG).show();

                        }

                    });

                }

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only when reloadNeed was set after the last load began.
        if (reloadNeed) {
            this.recreate();
        }
    }

    /**
     * Creates a fresh progress dialog on each call and keeps it in progressDialog, so the
     * callbacks dismiss the most recently shown one. It cannot be cancelled, so it stays until a
     * callback dismisses it.
     */
    private void initializeProgress() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.please_wait)); // Setting Message
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
