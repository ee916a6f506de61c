/*
 * Shows the change history of one process record: it reads the record's context from the launching
 * Intent, posts that context to a server endpoint, and lists each returned revision with its
 * title, its date and time, and its author. initialize must run before loadProcessList because the
 * request parameters come from the fields that initialize sets. The response handler flattens the
 * JSON into Irig_list_2 and then rebuilds the parallel arrays title, comments, ID_int and
 * noteYaddArrayStr. Tapping a row sends the same index into those arrays to the viewer Intent that
 * initialize picked from Table_name.
 */
package com.brasario.mainbadram;

import android.app.ProgressDialog;
import android.content.Context;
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
import com.android.volley.RequestQueue;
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

public class ViewProcessChangeHistory extends AppCompatActivity {
    /**
     * Context values copied from the launching Intent in initialize and passed on unchanged to
     * both the server request and the viewer Intent.
     */
    private String FarmeName, DVC_code ,Table_name,Doure  ,Pice_code ,Tel_numb ,currentYear = "" ,currentMonth = "" ,currentDay = "" ;
    /**
     * Parallel arrays indexed by list position, filled in the response handler and read by the
     * item click listener; Isedited is allocated but never filled.
     */
    private String[] title, comments ,ID_int ,Isedited,noteYaddArrayStr ;
    private Intent showProcess ;
    /**
     * Flat storage of every returned revision, 14 consecutive strings per record in a fixed field
     * order, so record i starts at index 14 * i.
     */
    private ArrayList<String> Irig_list_2 = new ArrayList<>()  ;
    private ArrayList<String> CommentListfo_Intent = new ArrayList<>()  ;
    private ListView listview ;
    private ProgressDialog progressDialog ;
    /**
     * Becomes true once at least one JSON record has been parsed.
     */
    private boolean Recive_data = false ;
    private String processHistoryID = "" ,processHistoryTitle ,noteYaddProcessHistory ="" ;
    private boolean processHistoryBoolean = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_process_change_history);

        initialize();
        // Volley delivers responses on the main thread, so the listview assignment below runs
        // before refreshDisplay can use it.
        loadProcessList(DVC_code ,Table_name);

        listview =  findViewById(R.id.process_change_history_listview);

    }
    /**
     * Pulls every extra into fields, builds the toolbar title from the process title, and picks
     * the viewer activity that rows will open.
     */
    private void initialize(){
        Intent intent_DVC = getIntent();

        FarmeName = intent_DVC.getStringExtra("FarmeName");
        DVC_code= intent_DVC.getStringExtra("DVC_code");
        Table_name = intent_DVC.getStringExtra("Table_name");
        Doure = intent_DVC.getStringExtra("Doure");
        Pice_code = intent_DVC.getStringExtra("Pice_code");
        Tel_numb = intent_DVC.getStringExtra("Tel_numb");
        currentYear = intent_DVC.getStringExtra("currentYear");
        currentMonth = intent_DVC.getStringExtra("currentMonth");
        currentDay = intent_DVC.getStringExtra("currentDay");
        processHistoryID = intent_DVC.getStringExtra("Irig_ID");
        noteYaddProcessHistory = intent_DVC.getStringExtra("Note_Yadd");


        processHistoryTitle = intent_DVC.getStringExtra("title");
        String title = getString(R.string.process_change_history) + " " +processHistoryTitle;
        initToolbar(title);

        // Chooses the target activity by table name; matches() compares against the whole string,
        // so these literal names act as exact matches.
        if(Table_name.matches("Irrigation")){
            showProcess = new Intent(this, ViewIrrigation.class);

        }else if(Table_name.matches("Water_samples")){
            showProcess= new Intent(this,ViewWaterTest.class);

        }else if(Table_name.matches("Leaf_samples")){
            showProcess= new Intent(this,ViewLeafTest.class);

        }else if(Table_name.matches("Soil_samples")){
            showProcess= new Intent(this,ViewSoilTest.class);

        }else if(Table_name.matches("Product_Monitoring")){
            showProcess= new Intent(this,ViewProductMonitoring.class);

        }else if(Table_name.matches("Feeding")){
            showProcess= new Intent(this,ViewNutritionTest.class);

        }else if(Table_name.matches("Afat")){
            showProcess= new Intent(this,ViewPestControl.class);

        }else if(Table_name.matches("Weed_control")){
            showProcess= new Intent(this,ViewWeedControl.class);
        }

    }
    /**
     * Binds the three arrays to the custom adapter and wires row clicks to the viewer chosen in
     * initialize.
     */
    private void refreshDisplay(String[] name, String[] Comment, Integer[] imageId) {
        CustomListViewIrrig adapter = new CustomListViewIrrig(this, name, Comment, imageId);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position indexes the same arrays that were filled for this row, so the viewer
                // gets the clicked revision's title, comment, ID and note.
                showProcess.putExtra("CommentTtile", title[position]);
                showProcess.putExtra("CommentText", comments[position]);
                showProcess.putExtra("Irig_ID", ID_int[position]);
                showProcess.putExtra("Note_Yadd", noteYaddArrayStr[position]);

                // The one showProcess Intent is reused for every click; each putExtra overwrites
                // the value from the previous click under the same key.
                showProcess.putExtra("DVC_code", DVC_code);
                showProcess.putExtra("FarmeName", FarmeName);
                showProcess.putExtra("Doure", Doure);
                showProcess.putExtra("Pice_code", Pice_code);
                showProcess.putExtra("Tel_numb", Tel_numb);
                showProcess.putExtra("currentYear", currentYear);
                showProcess.putExtra("currentMonth", currentMonth);
                showProcess.putExtra("currentDay", currentDay);


                // Tells the opened viewer that it is showing a history entry rather than the
                // current record.
                showProcess.putExtra("processHistory" ,"true");

                ViewProcessChangeHistory.this.startActivity(showProcess);
            }
        });
        listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press, so it does nothing and does not go on to
                // act as a normal click.
                return true;
            }
        });
    }
    /**
     * Shows a blocking progress dialog and posts the record's identity and context to the server;
     * each callback path below dismisses that dialog.
     */
    void loadProcessList(final String DVC_code , final String Table_name){


        initializeProgress();


        // The user's name and family are read from the "User" preferences and default to empty
        // strings when they are missing.
        SharedPreferences sp2 = getApplicationContext().getSharedPreferences("User", Context.MODE_PRIVATE);
        final String Farmily_name_uese = sp2.getString("Family_user", "");
        final String Name_use = sp2.getString("Username_user", "");


        Map<String, String> params = new HashMap<>();
        // processHistoryID identifies the record whose revisions are requested; only page 1 is
        // asked for.
        params.put("ID", processHistoryID);
        params.put("Page", "1");
        params.put("Time_Column", "Timee"); ///1
        params.put("Farm_name", FarmeName);//2
        params.put("Name", Name_use);//3
        params.put("Family", Farmily_name_uese);//4
        params.put("DVC", DVC_code);//5
        params.put("Table_name", Table_name);//6
        params.put("Doure", Doure);//7
        params.put("Pice_code", Pice_code);//8
        params.put("Tel_numb", Tel_numb);//9

        VolleyRequestHelper request = new VolleyRequestHelper(Request.Method.POST,
                "https://203.0.113.10/Api/Get_Edit_History.php"
                ,
                params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            // The response must be a JSON array of objects; if any listed key is
                            // missing, jsonObject.get throws JSONException and parsing stops in
                            // the catch block.
                            JSONArray jsonArray = new JSONArray(response);
                            for(int i = 0 ;i<jsonArray.length() ;i++){
                                JSONObject jsonObject = (JSONObject) jsonArray.get(i);

                                // The order of these 14 adds defines the offsets (0 to 13) that
                                // the display loop reads back, so they must stay in step.
                                Irig_list_2.add(String.valueOf(jsonObject.get("ID")));                  //0  -- ID
                                Irig_list_2.add(String.valueOf(jsonObject.get("Device_code")));         //1  -- DVC
                                Irig_list_2.add(String.valueOf(jsonObject.get("Farm_name")));           //2  -- freme name
                                Irig_list_2.add(String.valueOf(jsonObject.get("Name")));                //3  -- user name
                                Irig_list_2.add(String.valueOf(jsonObject.get("Family")));              //4  -- user family
                                Irig_list_2.add(String.valueOf(jsonObject.get("Year_e")));              //5  -- year
                                Irig_list_2.add(String.valueOf(jsonObject.get("Month_e")));             //6  -- month
                                Irig_list_2.add(String.valueOf(jsonObject.get("Day_e")));               //7  -- day
                                Irig_list_2.add(String.valueOf(jsonObject.get("Hour_e")));              //8  -- hour
                                Irig_list_2.add(String.valueOf(jsonObject.get("Minute_e")));            //9  --minute
                                Irig_list_2.add(String.valueOf(jsonObject.get("Second_e")));            //10 --second
                                Irig_list_2.add(String.valueOf(jsonObject.get("IR_Title")));            //11 --title
                                Irig_list_2.add(String.valueOf(jsonObject.get("Is_edited")));           //12 --is edit
                                Irig_list_2.add(String.valueOf(jsonObject.get("Note_Yadd")));           //13 --note yadd


                                Recive_data  =true;
                            }

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // An empty array leaves the list empty, so the "no new data"
                                    // toast is shown instead of a list.
                                    if (Irig_list_2.size() > 0) {
                                        if (Recive_data) {

                                            // jsonArray.length() equals the number of 14-entry
                                            // groups added above, which sizes every per-row array.
                                            int sizeOfList = jsonArray.length();
                                            int c = 0;

                                            title = new String[sizeOfList];
                                            comments = new String[sizeOfList];
                                            ID_int = new String[sizeOfList];
                                            Isedited = new String[sizeOfList];
                                            noteYaddArrayStr = new String[sizeOfList];

                                            Integer[] imageId = new Integer[sizeOfList];

                                            // each record takes 14 consecutive entries of Irig_list_2
                                            for (int i = 0; i < sizeOfList; i++) {

                                                // An empty title falls back to a fixed placeholder
                                                // text. For example, for the third record c is 28,
                                                // so the title is read from index 39.
                                                if (!Irig_list_2.get(c + (11)).matches("") && Irig_list_2.get(c + (11)) != null && !Irig_list_2.get(c + (11)).equals("")) {
                                                    title[i] = Irig_list_2.get(c + (11));
                                                } else {
                                                    title[i] = "فرآیند بدون نام";
                                                }

                                                // Offset 13 holds Note_Yadd, and offset 0 holds the
                                                // record ID used as Irig_ID.
                                                noteYaddArrayStr[i] = Irig_list_2.get( (c + 13) );

                                                ID_int[i] = Irig_list_2.get(c);

                                                imageId[i] = R.drawable.badram_vector;

                                                String editString = "";
                                                // The Is_edited value picks the prefix label: "0"
                                                // and "1" each have their own label, and any other
                                                // value gets a third label.
                                                if(Irig_list_2.get(c + 12).matches("0")){
                                                    editString = "ویرایش\u200cشده در: ";
                                                }else if(Irig_list_2.get(c+12).matches("1")){
                                                    editString = "ثبت\u200cشد\u200cه در: ";
                                                }else{
                                                    editString = "حذف\u200cشده در: ";
                                                }

                                                // Builds text such as prefix + "1402/5/7  14:3:9",
                                                // then a new line and the user's name and family,
                                                // using offsets 5 to 10 for the date and time and 3
                                                // to 4 for the name.
                                                comments[i] = editString+
                                                        Irig_list_2.get((c + 5)) + "/" +
                                                        Irig_list_2.get((c + 6)) + "/" +
                                                        Irig_list_2.get((c + 7)) + "  " +
                                                        Irig_list_2.get((c + 8)) + ":" +
                                                        Irig_list_2.get((c + 9)) + ":" +
                                                        Irig_list_2.get((c + 10)) +
                                                        "\n توسط: " +
                                                        Irig_list_2.get((c + 3)) + " " + Irig_list_2.get((c + 4));


                                                // Adds a title, comment and ID triple per row, in
                                                // row order.
                                                CommentListfo_Intent.add(title[i]);
                                                CommentListfo_Intent.add(comments[i]);
                                                CommentListfo_Intent.add(ID_int[i]);
                                                // Moves c to the start of the next record's 14-entry
                                                // group.
                                                c += 14 ;

                                            }

                                            refreshDisplay(title, comments, imageId);
                                        }
                                    } else {
                                        Toast.makeText(getApplicationContext(), " هنوز اطلاعات جدیدی ثبت نشده است!", Toast.LENGTH_SHORT).show();

                                    }
                                    progressDialog.dismiss();

                                }

                            });

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // On a parse failure the dialog is closed but no message is shown, and
                            // the list stays unchanged.
                            progressDialog.dismiss();

                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or HTTP failure is logged, the dialog is closed and a
                        // connection-failure toast is shown.
                        Log.e("Error", error.toString());
                        progressDialog.dismiss();
                        Toast.makeText(ViewProcessChangeHistory.this, getString(R.string.failed_connecting_server), Toast.LENGTH_LONG).show();
                    }
                });
        // A new request queue is created on each call rather than shared.
        RequestQueue queue = Volley.newRequestQueue(this);
        queue.add(request);
    }

    private void initializeProgress(){
        // The dialog is not cancelable, so it stays until a callback calls dismiss.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * setSupportActionBar must come before getSupportActionBar; requireNonNull throws if no action
     * bar was installed.
     */
    private void initToolbar(String title){
        setTitle(title);
        Toolbar toolbar = findViewById(R.id.process_change_history_toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow acts like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
