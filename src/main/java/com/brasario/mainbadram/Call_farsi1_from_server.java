/*
 * Shows a Persian calendar for one device, loads that device's sensor readings from a server with
 * Volley POST requests, and lists the readings for a chosen day in an expandable list. onCreate
 * reads the device and plot extras and calls getSensorData_Continous, which fills a set of
 * parallel row lists: display rows in myList2, numeric rows in myList_forplot, Persian day and
 * month in DD and MM, and ID and date pairs in smsMessagesList. It also wires buttons that open
 * record screens or a saved-records screen, passing those extras along. A day click runs
 * Get_Daily_data, which filters the loaded rows to the chosen day and rebuilds the list adapter,
 * so it finds rows only after the asynchronous response has arrived. The daily, list and monthly
 * loaders share the same lists and use Ye_last and DM_last as the year and month of the last
 * fetch, so a repeat call for that month skips the request.
 */
package com.brasario.mainbadram;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.brasario.mainbadram.classes.Roozh;
import com.brasario.mainbadram.classes.VolleyRequestHelper;
import com.brasario.mainbadram.littlebadram.MainActivity;

import ir.mirrajabi.persiancalendar.PersianCalendarView;
import ir.mirrajabi.persiancalendar.core.PersianCalendarHandler;
import ir.mirrajabi.persiancalendar.core.interfaces.OnDayClickedListener;
import ir.mirrajabi.persiancalendar.core.interfaces.OnDayLongClickedListener;
import ir.mirrajabi.persiancalendar.core.interfaces.OnMonthChangedListener;
import ir.mirrajabi.persiancalendar.core.models.CalendarEvent;
import ir.mirrajabi.persiancalendar.core.models.PersianDate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity keeps its state in package-private fields. The Volley callbacks fill these fields
 * and the filter methods read them, all on the main thread, which is where Volley delivers
 * responses by default.
 */
public class Call_farsi1_from_server extends AppCompatActivity {
    ListView smsListView;

    ArrayAdapter arrayAdapter;
    /**
     * Each row from getSensorData_daily or getSensorData_Continous appends two entries here: the
     * row ID, then its Gregorian date as "d/m/y HH:mm". When the list starts empty, the date of
     * row k sits at index 2k+1. Get_Daily_data relies on that pairing, and this class never clears
     * the list.
     */
    ArrayList<String> smsMessagesList = new ArrayList<>();
    ArrayList<String> SPDataList= new ArrayList<>();
    /**
     * Holds one display row per reading, each a String[10]. With u21_1 at its default of 0, slot 0
     * is the Persian date and time label, slot 1 the warning text, slots 2 to 7 the sensor labels
     * and slot 9 the battery label; slot 8 is not filled.
     */
    ArrayList<String[]> myList2= new ArrayList<>();
    /**
     * Holds the rows of myList2 that passed the most recent day filter. These are handed to
     * ExpandableListDataPump.getData to build the visible groups.
     */
    ArrayList<String[]> myList3= new ArrayList<>();
    /**
     * Reference to the myList_forplot row being copied inside the filter loops. It is reassigned
     * to that row rather than copied, so after a filter it points at the last matching row.
     */
    String[] myList4= new String[7];
    int Tminmain=60;
    int Tmaxmain=0;
    ArrayList<String[]> test_1= new ArrayList<>();
    /**
     * Numeric rows, index-aligned with myList2 for the latest response. Slot 0 is minutes (minute
     * of day in getSensorData_daily, a running total in getSensorData_Continous), then T1, T2, T3,
     * RH, Sm1, Sm2 and TDP in slots 1 to 7. A response's rows are inserted from index 0 upward
     * with add(index, row), so they sit in front of any rows left from earlier calls.
     */
    ArrayList<String[]> myList_forplot= new ArrayList<>();
    /**
     * Flat list filled by getSensorData_monthly. Each returned day contributes its day number
     * followed by the 24 values named in Item_name, so record k starts at index 25k.
     */
    ArrayList<String> myList_forplot_monthly= new ArrayList<>();
    /**
     * Flattened copy of the first eight slots of each myList_forplot row that matched the last
     * getSensorData_daily or getSensorData_fromList filter. Match k occupies indices 8k to 8k+7.
     */
    ArrayList<String> myList_forplot_2= new ArrayList<>();
    /**
     * Uses the same eight-per-row flat layout, filled by Get_condtinous_data from the first
     * Data_numb loaded rows.
     */
    ArrayList<String> myList_forplot_2_2= new ArrayList<>();
    /**
     * Uses the same eight-per-row flat layout, filled by Get_Daily_data with the rows of the
     * selected day.
     */
    ArrayList<String> myList_forplot_3_3= new ArrayList<>();
    /**
     * Epoch milliseconds, stored as text, for each row of getSensorData_Continous, computed by
     * reading the row's date and time as UTC.
     */
    ArrayList<String> myLIst_long_date= new ArrayList<>();
    ArrayList<Long> myList_forSort_Date= new ArrayList<>();
    /**
     * Each loader appends minute values here and this class never clears the list.
     * getSensorData_Continous appends running totals; the other loaders append minutes of the day.
     */
    ArrayList<Integer> Hour_mint= new ArrayList<>();
    /**
     * Minute of day for each row picked by Get_Daily_data, in the order the rows matched; cleared
     * at the start of each day filter.
     */
    ArrayList<Integer> Hour_mint2= new ArrayList<>();
    /**
     * Minute of day for each row of the last getSensorData_Continous response, index-aligned with
     * the front of myList_forplot. It is cleared at the start of each such call.
     */
    ArrayList<Integer> Hour_mint3= new ArrayList<>();
    /**
     * Persian day of month per loaded row, index-aligned with myList2; MM holds the matching
     * Persian month. The day filters compare against these pairs, and every loader clears them
     * together with the row lists.
     */
    ArrayList<Integer> DD= new ArrayList<>();
    ArrayList<Integer> MM= new ArrayList<>();
    ExpandableListAdapter expandableListAdapter;
    List<String> expandableListTitle;
    HashMap<String, List<String>> expandableListDetail;
    ExpandableListView expandableListView;
    String DVC_code;
    String FarmeName, Doure, Pice_code;
    TextView txt1,Pice_name_title;
    /**
     * Ye_1, Mn_1 and Dy_1 hold the Persian date selected in the calendar and are passed to the
     * record screens. Ye_last and DM_last are the year and month of the last loader run. The daily
     * loaders store Gregorian values in them and the monthly loader Persian ones.
     */
    int u21_1,Dy_1,Mn_1,Ye_1,Ye_last,DM_last,DD_last;
    private int todayYear;
    private int todayMonth;
    private int todayDay;
    private int progressBarStatus = 0;
    /**
     * JSON keys read for each day of the monthly response, in output order. They are the mean, min
     * and max of T1, T2, T3, RH, S1 and S2, then the six difference values: 24 names in all,
     * matching the vv<24 loop.
     */
    String[] Item_name= {"T1_mean","T1_min","T1_max","T2_mean","T2_min","T2_max","T3_mean","T3_min","T3_max",
            "RH_mean","RH_min","RH_max","S1_mean","S1_min","S1_max","S2_mean","S2_min","S2_max",
            "T1_diff","T2_diff","T3_diff","RH_diff","S1_diff","S2_diff"};
    /**
     * bu_3 counts rows of the monthly response, and bu_3_D is the insertion index used by the
     * daily loaders. day_selct becomes 1 after the first day click.
     */
    int bu_2=0,bu_3=0,bu_3_D=0,bu_4=0,day_selct=0;
    Button PreviousMont,AfterMonth ,DailyComments, Irrigation_record,Maint_notes,Feed_record,Plotshow1,Monthly_show1,afat_record,
            Befor_soil,Befor_water,Befor_leaf,Befor_irrig,Befor_feed,Befor_afat, Record_water, Record_soil_b, Record_leaf
            ,recordWeedControlBtn,previousWeedControlBtn,recordProductMonitoringBtn,previousProductMonitoringBtn;
    /**
     * getSensorData_monthly sends a new request when this equals 1, even for the month it already
     * fetched. Both month buttons set it back to 0.
     */
    int current_Month=0;
    String Tel_numb="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cal_farsi1);



        expandableListView = findViewById(R.id.expandableListView);


        // The adapter is built from test_1, which is still empty at this point, so the view has an
        // adapter before any readings load. The loaders and Get_Daily_data replace it later.
        expandableListDetail = ExpandableListDataPump.getData(test_1);

        expandableListTitle = new ArrayList<String>(expandableListDetail.keySet());
        expandableListAdapter = new CustomExpandableListAdapter(this, expandableListTitle, expandableListDetail);
        expandableListView.setAdapter(expandableListAdapter);

        // calendarHandler and calendarView are captured by the anonymous listeners below, which is
        // why the handler is declared final.
        PersianCalendarView calendarView = findViewById(R.id.persian_calendar);
        final PersianCalendarHandler calendarHandler = calendarView.getCalendar();

        // Today's Persian date seeds both the selected date (Ye_1, Mn_1, Dy_1), which calendar
        // clicks change, and the today fields, which nothing in this class changes after this
        // point.
        final PersianDate today_0 = calendarHandler.getToday();
        calendarHandler.addLocalEvent(new CalendarEvent(today_0, "Custom event", false));

        // getStringExtra returns null for any extra the caller did not supply. Those nulls are
        // forwarded unchanged to every screen opened below.
        Intent intent_DVC=getIntent();
        DVC_code= intent_DVC.getStringExtra("DVC_code");
        FarmeName       = intent_DVC.getStringExtra("FarmeName");
        Doure    = intent_DVC.getStringExtra("Doure");
        Pice_code       = intent_DVC.getStringExtra("Pice_code");
        Tel_numb=intent_DVC.getStringExtra("Tel_numb");

        Mn_1=today_0.getMonth();
        Dy_1=today_0.getDayOfMonth();
        Ye_1=today_0.getYear();

        todayMonth =today_0.getMonth();
        todayDay = today_0.getDayOfMonth();
        todayYear=today_0.getYear();

        // A single Intent is shared by all the previous-records buttons, and its date extras are
        // today's date, not the selected day. Each handler writes the same seven keys before
        // starting it, so no value from an earlier click carries over.
        final Intent previousIntent= new Intent(Call_farsi1_from_server.this,ViewSavedProcess.class);
        previousIntent.putExtra("currentYear", String.valueOf(todayYear));
        previousIntent.putExtra("currentMonth", String.valueOf(todayMonth));
        previousIntent.putExtra("currentDay", String.valueOf(todayDay));

        // Starts loading today's readings at once. The request runs asynchronously, so the views
        // below are set up before any row arrives. A day click filters whatever this load has
        // stored by then.
        getSensorData_Continous(Ye_1,Mn_1,Dy_1);


        txt1 = findViewById(R.id.current_Date1);

        Irrigation_record = findViewById(R.id.Irrigate);
        Feed_record = findViewById(R.id.Feeding);
        afat_record = findViewById(R.id.afat);
        Maint_notes = findViewById(R.id.main_notes);
        Record_soil_b = findViewById(R.id.Soil_analy);
        Record_water = findViewById(R.id.water_analy);
        Record_leaf = findViewById(R.id.Leaf_analy);
        recordWeedControlBtn = findViewById(R.id.weed_control);
        recordProductMonitoringBtn = findViewById(R.id.growth_produc_monitoring_btn);
        Befor_soil= findViewById(R.id.Soil_analy_befor);
        Befor_water= findViewById(R.id.water_analy_befor);
        Befor_leaf= findViewById(R.id.Leaf_analy_befor);
        Befor_irrig= findViewById(R.id.Irrigate_befor);
        Befor_feed= findViewById(R.id.Feeding_befor);
        Befor_afat= findViewById(R.id.afat_befor);
        previousWeedControlBtn = findViewById(R.id.previous_weed_control);
        previousProductMonitoringBtn = findViewById(R.id.previous_growth_produc_monitoring_btn);

        Pice_name_title= findViewById(R.id.Pice_name_title_1);
        // The title shows the FarmeName extra, or stays empty-looking if the extra was absent and
        // null is passed to setText.
        Pice_name_title.setText(FarmeName);



        String TextTod=calendarHandler.dateToString(today_0);
        txt1.setText("روز جاری مصادف است با: "+TextTod);


        PreviousMont= findViewById(R.id.Before);
        AfterMonth= findViewById(R.id.After);
        DailyComments= findViewById(R.id.DailyComments);
        Plotshow1= findViewById(R.id.plotshow1);




        // The time is read once, here. Every record screen opened later receives the hour, minute
        // and second at which this activity was created, not the moment of the click.
        final Date currentTime = Calendar.getInstance().getTime();


        final int hour = currentTime.getHours();
        final int minute = currentTime.getMinutes();
        final int second = currentTime.getSeconds();

        // Each record button sends its screen the device code, the selected Persian year, month
        // and day as text, the creation time and the plot extras. After a month change Dy_1 is 0,
        // so these screens receive Day "0" until a day is clicked.
        recordWeedControlBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_Record = new Intent(Call_farsi1_from_server.this,RecordWeedControl.class);
                intent_Record.putExtra("DVC_code", DVC_code);
                intent_Record.putExtra("Year",String.valueOf(Ye_1));
                intent_Record.putExtra("Month",String.valueOf(Mn_1));
                intent_Record.putExtra("Day",String.valueOf(Dy_1));
                intent_Record.putExtra("Hour", String.valueOf(hour));
                intent_Record.putExtra("Minute", String.valueOf(minute));
                intent_Record.putExtra("Second", String.valueOf(second));
                intent_Record.putExtra("FarmeName",FarmeName);
                intent_Record.putExtra("Doure", Doure);
                intent_Record.putExtra("Pice_code", Pice_code);
                intent_Record.putExtra("Tel_numb",Tel_numb);
                startActivity(intent_Record);
            }
        });

        recordProductMonitoringBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_Record = new Intent(Call_farsi1_from_server.this, RecordProductMonitoring.class);
                intent_Record.putExtra("DVC_code", DVC_code);
                intent_Record.putExtra("Year",String.valueOf(Ye_1));
                intent_Record.putExtra("Month",String.valueOf(Mn_1));
                intent_Record.putExtra("Day",String.valueOf(Dy_1));
                intent_Record.putExtra("Hour", String.valueOf(hour));
                intent_Record.putExtra("Minute", String.valueOf(minute));
                intent_Record.putExtra("Second", String.valueOf(second));
                intent_Record.putExtra("FarmeName",FarmeName);
                intent_Record.putExtra("Doure", Doure);
                intent_Record.putExtra("Pice_code", Pice_code);
                intent_Record.putExtra("Tel_numb",Tel_numb);
                startActivity(intent_Record);
            }
        });

        Record_soil_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_Record = new Intent(Call_farsi1_from_server.this,RecordSoil.class);
                intent_Record.putExtra("DVC_code",DVC_code);
                intent_Record.putExtra("Year",String.valueOf(Ye_1));
                intent_Record.putExtra("Month",String.valueOf(Mn_1));
                intent_Record.putExtra("Day",String.valueOf(Dy_1));
                intent_Record.putExtra("Hour", String.valueOf(hour));
                intent_Record.putExtra("Minute", String.valueOf(minute));
                intent_Record.putExtra("Second", String.valueOf(second));
                intent_Record.putExtra("FarmeName",FarmeName);
                intent_Record.putExtra("Doure", Doure);
                intent_Record.putExtra("Pice_code", Pice_code);
                intent_Record.putExtra("Tel_numb",Tel_numb);
                startActivity(intent_Record);
            }
        });

        Record_water.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_Record = new Intent(Call_farsi1_from_server.this,RecordWater.class);
                intent_Record.putExtra("DVC_code",DVC_code);
                intent_Record.putExtra("Year",String.valueOf(Ye_1));
                intent_Record.putExtra("Month",String.valueOf(Mn_1));
                intent_Record.putExtra("Day",String.valueOf(Dy_1));
                intent_Record.putExtra("Hour", String.valueOf(hour));
                intent_Record.putExtra("Minute", String.valueOf(minute));
                intent_Record.putExtra("Second", String.valueOf(second));
                intent_Record.putExtra("FarmeName",FarmeName);
                intent_Record.putExtra("Doure", Doure);
                intent_Record.putExtra("Pice_code", Pice_code);
                intent_Record.putExtra("Tel_numb",Tel_numb);
                startActivity(intent_Record);
            }
        });


        Record_leaf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_Record = new Intent(Call_farsi1_from_server.this,RecordLeaf.class);

                intent_Record.putExtra("DVC_code",DVC_code);
                intent_Record.putExtra("Year",String.valueOf(Ye_1));
                intent_Record.putExtra("Month",String.valueOf(Mn_1));
                intent_Record.putExtra("Day",String.valueOf(Dy_1));
                intent_Record.putExtra("Hour", String.valueOf(hour));
                intent_Record.putExtra("Minute", String.valueOf(minute));
                intent_Record.putExtra("Second", String.valueOf(second));
                intent_Record.putExtra("FarmeName",FarmeName);
                intent_Record.putExtra("Doure", Doure);
                intent_Record.putExtra("Pice_code", Pice_code);
                intent_Record.putExtra("Tel_numb",Tel_numb);
                startActivity(intent_Record);
            }
        });

        Irrigation_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_Record = new Intent(Call_farsi1_from_server.this,RecordIrrigation.class);

                intent_Record.putExtra("DVC_code",DVC_code);
                intent_Record.putExtra("Year",String.valueOf(Ye_1));
                intent_Record.putExtra("Month",String.valueOf(Mn_1));
                intent_Record.putExtra("Day",String.valueOf(Dy_1));
                intent_Record.putExtra("Hour", String.valueOf(hour));
                intent_Record.putExtra("Minute", String.valueOf(minute));
                intent_Record.putExtra("Second", String.valueOf(second));
                intent_Record.putExtra("FarmeName",FarmeName);
                intent_Record.putExtra("Doure", Doure);
                intent_Record.putExtra("Pice_code", Pice_code);
                intent_Record.putExtra("Tel_numb",Tel_numb);
                startActivity(intent_Record);
            }
        });

        // The notes screen receives only the plot extras and From_Piece set to "true"; no date or
        // device code is passed.
        Maint_notes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_Main_note = new Intent(Call_farsi1_from_server.this,Main_notes_tot.class);
                intent_Main_note.putExtra("Doure", Doure);
                intent_Main_note.putExtra("Pice_code", Pice_code);
                intent_Main_note.putExtra("Tel_numb",Tel_numb);
                intent_Main_note.putExtra("From_Piece","true");

                startActivity(intent_Main_note);
            }
        });

        Feed_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_Record = new Intent(Call_farsi1_from_server.this,RecordNutrition.class);
                intent_Record.putExtra("DVC_code",DVC_code);
                intent_Record.putExtra("Year",String.valueOf(Ye_1));
                intent_Record.putExtra("Month",String.valueOf(Mn_1));
                intent_Record.putExtra("Day",String.valueOf(Dy_1));
                intent_Record.putExtra("Hour", String.valueOf(hour));
                intent_Record.putExtra("Minute", String.valueOf(minute));
                intent_Record.putExtra("Second", String.valueOf(second));
                intent_Record.putExtra("FarmeName",FarmeName);
                intent_Record.putExtra("Doure", Doure);
                intent_Record.putExtra("Pice_code", Pice_code);
                intent_Record.putExtra("Tel_numb",Tel_numb);
                startActivity(intent_Record);
            }
        });

        afat_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_Record = new Intent(Call_farsi1_from_server.this,RecordPestControl.class);

                intent_Record.putExtra("DVC_code",DVC_code);
                intent_Record.putExtra("Year",String.valueOf(Ye_1));
                intent_Record.putExtra("Month",String.valueOf(Mn_1));
                intent_Record.putExtra("Day",String.valueOf(Dy_1));
                intent_Record.putExtra("Hour", String.valueOf(hour));
                intent_Record.putExtra("Minute", String.valueOf(minute));
                intent_Record.putExtra("Second", String.valueOf(second));
                intent_Record.putExtra("FarmeName",FarmeName);
                intent_Record.putExtra("Doure", Doure);
                intent_Record.putExtra("Pice_code", Pice_code);
                intent_Record.putExtra("Tel_numb",Tel_numb);
                startActivity(intent_Record);
            }
        });

        // The previous-records handlers differ only in Table_name and Pr_name. The other five keys
        // repeat the same plot and device context each time.
        Befor_soil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previousIntent.putExtra("FarmeName",FarmeName);
                previousIntent.putExtra("DVC_code", DVC_code);
                previousIntent.putExtra("Table_name","Soil_samples");
                previousIntent.putExtra("Pr_name", "soil");
                previousIntent.putExtra("Doure",Doure);
                previousIntent.putExtra("Pice_code", Pice_code);
                previousIntent.putExtra("Tel_numb",Tel_numb);
                startActivity(previousIntent);
            }
        });

        Befor_leaf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previousIntent.putExtra("FarmeName",FarmeName);
                previousIntent.putExtra("DVC_code", DVC_code);
                previousIntent.putExtra("Table_name","Leaf_samples");
                previousIntent.putExtra("Pr_name", "leaf");
                previousIntent.putExtra("Doure",Doure);
                previousIntent.putExtra("Pice_code", Pice_code);
                previousIntent.putExtra("Tel_numb",Tel_numb);
                startActivity(previousIntent);
            }
        });


        Befor_water.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previousIntent.putExtra("FarmeName",FarmeName);
                previousIntent.putExtra("DVC_code", DVC_code);
                previousIntent.putExtra("Table_name","Water_samples");
                previousIntent.putExtra("Pr_name", "Water");
                previousIntent.putExtra("Doure",Doure);
                previousIntent.putExtra("Pice_code", Pice_code);
                previousIntent.putExtra("Tel_numb",Tel_numb);
                startActivity(previousIntent);
            }
        });


        Befor_feed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previousIntent.putExtra("FarmeName",FarmeName);
                previousIntent.putExtra("DVC_code", DVC_code);
                previousIntent.putExtra("Table_name","Feeding");
                previousIntent.putExtra("Pr_name", "feed");
                previousIntent.putExtra("Doure",Doure);
                previousIntent.putExtra("Pice_code", Pice_code);
                previousIntent.putExtra("Tel_numb",Tel_numb);
                startActivity(previousIntent);
            }
        });


        Befor_afat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previousIntent.putExtra("FarmeName",FarmeName);
                previousIntent.putExtra("DVC_code", DVC_code);
                previousIntent.putExtra("Table_name","Afat");
                previousIntent.putExtra("Pr_name", "afat");
                previousIntent.putExtra("Doure",Doure);
                previousIntent.putExtra("Pice_code", Pice_code);
                previousIntent.putExtra("Tel_numb",Tel_numb);
                startActivity(previousIntent);
            }
        });


        Befor_irrig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previousIntent.putExtra("FarmeName",FarmeName);
                previousIntent.putExtra("DVC_code", DVC_code);
                previousIntent.putExtra("Table_name","Irrigation");
                previousIntent.putExtra("Pr_name", "irrig");
                previousIntent.putExtra("Doure",Doure);
                previousIntent.putExtra("Pice_code", Pice_code);
                previousIntent.putExtra("Tel_numb",Tel_numb);
                startActivity(previousIntent);
            }
        });

        previousWeedControlBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previousIntent.putExtra("FarmeName",FarmeName);
                previousIntent.putExtra("DVC_code", DVC_code);
                previousIntent.putExtra("Table_name","Weed_control");
                previousIntent.putExtra("Pr_name", "weed");
                previousIntent.putExtra("Doure",Doure);
                previousIntent.putExtra("Pice_code", Pice_code);
                previousIntent.putExtra("Tel_numb",Tel_numb);
                startActivity(previousIntent);
            }
        });

        previousProductMonitoringBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previousIntent.putExtra("FarmeName",FarmeName);
                previousIntent.putExtra("DVC_code", DVC_code);
                previousIntent.putExtra("Table_name","Product_Monitoring");
                previousIntent.putExtra("Pr_name", "monitoring");
                previousIntent.putExtra("Doure",Doure);
                previousIntent.putExtra("Pice_code", Pice_code);
                previousIntent.putExtra("Tel_numb",Tel_numb);
                startActivity(previousIntent);
            }
        });

        // A day click stores the picked date as the selection and filters the rows already loaded,
        // through Get_Daily_data; no new request is made. The label then switches from today's
        // date to the picked one.
        calendarHandler.setOnDayClickedListener(new OnDayClickedListener() {
            @Override
            public void onClick(PersianDate date) {
                Mn_1=date.getMonth();
                Dy_1=date.getDayOfMonth();
                Ye_1=date.getYear();

                Get_Daily_data(Ye_1,Mn_1,Dy_1);

                final String TextTod=calendarHandler.dateToString(date);
                txt1.setText("روز انتخاب شده مصادف است با: "+TextTod);
                day_selct=1;
            }
        });

        // The dateToString output is split on spaces, and its second and third words are shown, so
        // the text must contain at least three words. Dy_1 is reset to 0 because no day of the new
        // month has been picked yet.
        calendarHandler.setOnMonthChangedListener(new OnMonthChangedListener() {
            @Override
            public void onChanged(PersianDate date) {
                final String TextTod=calendarHandler.dateToString(date);
                String[] separated = TextTod.split(" ");
                txt1.setText("تاریخ جاری:  "+separated[1]+" "+separated[2]);

                Toast
                        .makeText(Call_farsi1_from_server.this, "تغییر ماه", Toast.LENGTH_LONG)
                        .show();
                Mn_1=date.getMonth();
                Dy_1=0;
                Ye_1=date.getYear();
            }
        });

        // A long press moves the calendar view to the pressed date without changing the selected
        // date fields.
        calendarHandler.setOnDayLongClickedListener(new OnDayLongClickedListener() {
            @Override
            public void onLongClick(PersianDate date) {
                Toast
                        .makeText(Call_farsi1_from_server.this, "تغییر v,c", Toast.LENGTH_LONG)
                        .show();
                calendarView.goToDate(date);

            }
        });

        // This button advances the calendar one month and AfterMonth moves it back one month. Both
        // reset current_Month so the next monthly load uses the cache check.
        PreviousMont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarView.goToNextMonth();
                current_Month=0;
            }
        });

        AfterMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarView.goToPreviousMonth();
                current_Month=0;

            }
        });

        // Passes today's date, not the selected day, as year-month-day text without zero padding;
        // month 5, day 3 ends in "-5-3". Only the device code goes with it.
        DailyComments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent intent_C = new Intent(Call_farsi1_from_server.this,Comments.class);

                intent_C.putExtra("Date_info",todayYear+"-"+todayMonth+"-"+todayDay);
                intent_C.putExtra("DVC_code",DVC_code);
                startActivity(intent_C);


            }
        });

        // Opens MainActivity from the littlebadram package with no extras, so none of this
        // screen's context goes along.
        Plotshow1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent littleBadram = new Intent(Call_farsi1_from_server.this, MainActivity.class);

                startActivity(littleBadram);
            }
        });


        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
            }
        });

        expandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

            @Override
            public void onGroupCollapse(int groupPosition) {
            }
        });

        // Returning false leaves the child click unconsumed, so the list view's default handling
        // still runs.
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                return false;
            }
        });
    }



    /**
     * Requests per-day summaries for one Persian month and flattens them into
     * myList_forplot_monthly. Year and Month are sent as given, while Day is the Gregorian day of
     * the converted date. The request is skipped when the same Persian year and month were stored
     * by the last run, unless current_Month is 1.
     */
    public void getSensorData_monthly(int Year, int Month, int Day) {
        bu_3=0;
        Roozh jCal = new Roozh();
        jCal.PersianToGregorian(Year, Month, Day);
        final int rooz1 = jCal.getDay();
        final int mah1 = jCal.getMonth();
        final int sal1 = jCal.getYear();

        jCal.PersianToGregorian(Ye_last, Month, Day);

        final int Year1 = jCal.getYear();




        // The cache fields are compared with Persian values here, but the daily loaders store
        // Gregorian ones in them. After a daily load this check therefore usually fails and a new
        // request is made.
        if (Ye_last!=Year||DM_last!=Month||current_Month==1) {



            // The bar has a maximum of 100 and advances one step per row, so it only reaches the
            // end when the response holds at least 100 rows. The response and error callbacks
            // dismiss it.
            final ProgressDialog progress= new ProgressDialog(this);
            progress.setMessage("در حال دریافت اطلاعات !");

            progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progress.setProgress(0);
            progress.setMax(100);

            progress.show();
            progressBarStatus=0;

            // The cache fields change before the request is sent, so they hold this month even if
            // the request then fails.
            Ye_last=Year;
            DM_last=Month;
            DD_last=rooz1;
            myList_forplot_monthly.clear();


            DD.clear();
            MM.clear();

            // Post parameters
            Map<String, String> params = new HashMap<>();
            params.put("Year", String.valueOf(Year));
            params.put("Month",String.valueOf(Month));
            params.put("Day", String.valueOf(rooz1));
            params.put("DVC", DVC_code);

            VolleyRequestHelper request = new VolleyRequestHelper( Request.Method.POST,"https://203.0.113.10/app/get_sms_data_monthly.php", params,

                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {

                            try {
                                JSONArray jsonArray = new JSONArray(response);

                                // Each element adds 25 strings: the Persian day, then the 24
                                // Item_name values in order. For two days, the second day's number
                                // lands at index 25 and its T1_mean at 26.
                                for (int i = 0; i < jsonArray.length(); i++) {


                                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);

                                    String ID=jsonObject.getString("ID");

                                    smsMessagesList.add(ID);
                                    String[] Data_tot_2= new String[25];
                                    // These date fields are read with parseInt, so they must be
                                    // integer text. A NumberFormatException is not among the
                                    // exceptions caught by this block.
                                    int Year = Integer.parseInt(jsonObject.getString("Year_Sh"));
                                    int Month = Integer.parseInt(jsonObject.getString("Month_Sh"));
                                    int Day = Integer.parseInt(jsonObject.getString("Day_Sh"));
                                    DD.add(Day);
                                    MM.add(Month);
                                    progressBarStatus++;
                                    progress.setProgress(progressBarStatus);
                                    myList_forplot_monthly.add(String.valueOf(Day));
                                    for (int vv=0;vv<24;vv++) {
                                        myList_forplot_monthly.add(jsonObject.getString(Item_name[vv]));
                                    }
                                    Data_tot_2[0]= String.valueOf(Day);
                                    bu_3++;
                                }
                                progress.dismiss();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On a network error the dialog closes and a toast is shown. The lists
                            // stay as cleared above.
                            progress.dismiss();
                            Toast.makeText(Call_farsi1_from_server.this, "خطا در برقراری اتصال با سرور !", Toast.LENGTH_LONG).show();
                        }
                    });

            // Add the request to the RequestQueue.
            Volley.newRequestQueue(this).add(request);

        }


    }


    /**
     * Fetches the readings for the Gregorian equivalent of a Persian date when its year and month
     * differ from the last fetch. It then filters the loaded rows to that Persian day and rebuilds
     * the list. The request carries the Gregorian year, month and day.
     */
    public  void getSensorData_daily(int Year, int Month, int Day) {
        bu_3_D=0;
        Roozh jCal = new Roozh();
        jCal.PersianToGregorian(Year, Month, Day);
        final int rooz1 = jCal.getDay();
        final int mah1 = jCal.getMonth();
        final int sal1 = jCal.getYear();

        jCal.PersianToGregorian(Ye_last, Month, Day);

        final int Year1 = jCal.getYear();




        // Uses the Gregorian year and month as the cache key. For a date in the month already
        // fetched, only the filter at the end runs.
        if (Ye_last!=sal1||DM_last!=mah1) {



            final ProgressDialog progress= new ProgressDialog(this);
            progress.setMessage("در حال دریافت اطلاعات !");

            progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progress.setProgress(0);
            progress.setMax(100);

            progress.show();
            progressBarStatus=0;

            Ye_last=sal1;
            DM_last=mah1;
            DD_last=rooz1;
            // myList2, DD and MM are cleared together so their indices stay aligned.
            // myList_forplot is not cleared; the new rows are inserted in front of the old ones
            // through bu_3_D, which starts at 0.
            myList2.clear();


            DD.clear();
            MM.clear();

            // Post parameters
            Map<String, String> params = new HashMap<>();
            params.put("Year", String.valueOf(sal1));
            params.put("Month",String.valueOf(mah1));
            params.put("Day", String.valueOf(rooz1));
            params.put("DVC", DVC_code);

            VolleyRequestHelper request = new VolleyRequestHelper( Request.Method.POST,"https://203.0.113.10/app/get_SP_Data_Date_new.php", params,

                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {

                            try {
                                JSONArray jsonArray = new JSONArray(response);

                                for (int i = 0; i < jsonArray.length(); i++) {


                                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);

                                    String ID=jsonObject.getString("ID");

                                    smsMessagesList.add(ID);
                                    String[] Data_tot= new String[10];
                                    String[] Data_tot_2= new String[10];
                                    // The server returns Gregorian date fields. They are converted
                                    // back to Persian for DD, MM and the label, while
                                    // smsMessagesList keeps the Gregorian form.
                                    int Year = Integer.parseInt(jsonObject.getString("Year"));
                                    int Month = Integer.parseInt(jsonObject.getString("Month"));
                                    int Day = Integer.parseInt(jsonObject.getString("Day"));
                                    int Hour = Integer.parseInt(jsonObject.getString("H"));
                                    int Min = Integer.parseInt(jsonObject.getString("M"));
                                    int rooz = Day;
                                    int mah = Month;
                                    int sal = Year;

                                    Roozh jCal = new Roozh();
                                    jCal.GregorianToPersian(sal, mah, rooz);
                                    final int rooz_Shamci = jCal.getDay();
                                    final int mah1_Shamci = jCal.getMonth();
                                    final int sal1_Shamci = jCal.getYear();
                                    DD.add(rooz_Shamci);
                                    MM.add(mah1_Shamci);
                                    progressBarStatus++;
                                    progress.setProgress(progressBarStatus);


                                    String Mintext;
                                    // Pads minute and hour to two digits: 7 becomes "07" and 45
                                    // stays "45", so 9:05 reads "09:05".
                                    if(Min<10) {
                                        Mintext = "0" + String.valueOf(Min);

                                    }
                                    else
                                    {
                                        Mintext=String.valueOf(Min);
                                    }

                                    String Hourtext;
                                    if(Hour<10) {
                                        Hourtext = "0" + String.valueOf(Hour);

                                    }
                                    else
                                    {Hourtext=String.valueOf(Hour);
                                    }


                                    // Appending the Gregorian date right after the ID keeps the
                                    // ID/date pair layout that Get_Daily_data walks in steps of
                                    // two.
                                    smsMessagesList.add(rooz + "/" + mah + "/" + sal + " "+Hourtext+":"+Mintext);


                                    // The display label uses the Persian date, so a row's label
                                    // and its smsMessagesList entry show the same moment in
                                    // different calendars.
                                    Data_tot[u21_1] = rooz_Shamci + "/" + mah1_Shamci + "/" + sal1_Shamci+" "+Hourtext+":"+Mintext;
                                    // minutes since midnight
                                    Hour_mint.add(Hour*60+Min);
                                    Data_tot_2[0]= String.valueOf(Hour*60+Min);
                                    Data_tot_2[1]= jsonObject.getString("T1");
                                    Data_tot_2[2]= jsonObject.getString("T2");
                                    Data_tot_2[3]= jsonObject.getString("T3");
                                    Data_tot_2[4]= jsonObject.getString("RH");
                                    Data_tot_2[5]= jsonObject.getString("Sm1");
                                    Data_tot_2[6]= jsonObject.getString("Sm2");
                                    Data_tot_2[7]= jsonObject.getString("TDP");


                                    Data_tot[u21_1+1] =jsonObject.getString("Warning_1");
                                    Data_tot[u21_1+2] ="سنسور دمای یک: "+jsonObject.getString("T1") ;
                                    Data_tot[u21_1+3] =" سنسور دمای دو: "+jsonObject.getString("T2")+" درجه سانتی گراد " ;
                                    Data_tot[u21_1+4] ="سنسور دمای سه: "+jsonObject.getString("T3")+" درجه سانتی گراد " ;
                                    Data_tot[u21_1+5] ="رطوبت نسبی: "+jsonObject.getString("RH")+" درصد " ;
                                    Data_tot[u21_1+6] ="عدد سنسور رطوبت خاک اول: "+jsonObject.getString("Sm1") ;
                                    Data_tot[u21_1+7] ="عدد سنسور رطوبت خاک دوم: "+jsonObject.getString("Sm2") ;
                                    Data_tot[u21_1+9] ="وضعیت باتری:"+" "+"نرمال !!!" ;

                                    // Inserting at bu_3_D places this response's rows at indices
                                    // 0, 1, 2 and so on of both lists, so row k of myList2 and of
                                    // myList_forplot describe the same reading.
                                    myList2.add(bu_3_D,Data_tot);
                                    myList_forplot.add(bu_3_D,Data_tot_2);
                                    bu_3_D++;
                                }
                                progress.dismiss();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            progress.dismiss();
                            Toast.makeText(Call_farsi1_from_server.this, "خطا در برقراری اتصال با سرور !", Toast.LENGTH_LONG).show();
                        }
                    });

            // Add the request to the RequestQueue.
            Volley.newRequestQueue(this).add(request);

        }

        // This runs right after the request is queued, before Volley delivers the response. It
        // reads DD, MM and myList2 as they are at this moment; after a fresh fetch they were just
        // cleared, so nothing matches until a later call for the same month.
        int uff=0,uff2=0;
        myList3.clear();
        myList_forplot_2.clear();
        for (int ff=0;ff<DD.size();ff++) {
            // Day and Month are the Persian values passed in, as are DD and MM. Each match copies
            // its display row and its eight numeric slots, so the second match fills
            // myList_forplot_2 indices 8 to 15.
            if(DD.get(ff)==Day&&MM.get(ff)==Month) {
                myList3.add(uff,myList2.get(ff));
                myList4=myList_forplot.get(ff);
                for (int kbb=0;kbb<8;kbb++)
                {     myList_forplot_2.add(uff2,myList4[kbb]);
                    uff2++;
                }
                uff++;
            }

        }



        // A new adapter replaces the old one each time, built from the filtered rows only.
        expandableListDetail = ExpandableListDataPump.getData(myList3);


        expandableListTitle = new ArrayList<String>(expandableListDetail.keySet());
        expandableListAdapter = new CustomExpandableListAdapter(this, expandableListTitle, expandableListDetail);
        expandableListView.setAdapter(expandableListAdapter);

    }


    /**
     * Applies the same cache check and day filter as getSensorData_daily. The rows are built from
     * entries of smsMessagesList read with Integer.parseInt instead of from a network request, so
     * the entries it reads must be integer text.
     */
    public  void getSensorData_fromList(final int Year, int Month, int Day) {

        bu_3_D=0;
        Roozh jCal = new Roozh();
        jCal.PersianToGregorian(Year, Month, Day);
        final int rooz1 = jCal.getDay();
        final int mah1 = jCal.getMonth();
        final int sal1 = jCal.getYear();

        jCal.PersianToGregorian(Ye_last, Month, Day);

        final int Year1 = jCal.getYear();




        // The cache key is the Gregorian year and month of the requested date, as in
        // getSensorData_daily.
        if (Ye_last!=sal1||DM_last!=mah1) {
            final ProgressDialog progress= new ProgressDialog(this);
            progress.setMessage("در حال دریافت اطلاعات !");

            progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progress.setProgress(0);
            progress.setMax(100);

            progress.show();
            progressBarStatus=0;

            Ye_last=sal1;
            DM_last=mah1;
            DD_last=rooz1;
            myList2.clear();


            DD.clear();
            MM.clear();

            for (int i = 0; i < smsMessagesList.size(); i++) {
                String[] Data_tot = new String[10];
                String[] Data_tot_2 = new String[10];
                int Year2 = Integer.parseInt(smsMessagesList.get(2));
                Month = Integer.parseInt(smsMessagesList.get(2));
                Day = Integer.parseInt(smsMessagesList.get(3));
                int Hour1 = Integer.parseInt(smsMessagesList.get(4));
                int Min1 = Integer.parseInt(smsMessagesList.get(5));

                int rooz = Day;
                int mah = Month;
                int sal = Year2;

                jCal = new Roozh();
                jCal.GregorianToPersian(sal, mah, rooz);
                final int rooz_Shamci = jCal.getDay();
                final int mah1_Shamci = jCal.getMonth();
                final int sal1_Shamci = jCal.getYear();
                DD.add(rooz_Shamci);
                MM.add(mah1_Shamci);
                progress.setProgress(++progressBarStatus);


                String Mintext;
                if(Min1<10) {
                    Mintext = "0" + String.valueOf(Min1);

                }
                else
                {
                    Mintext=String.valueOf(Min1);
                }

                String Hourtext;
                if(Hour1<10) {
                    Hourtext = "0" + String.valueOf(Hour1);

                }
                else
                {Hourtext=String.valueOf(Hour1);
                }

                smsMessagesList.add(rooz + "/" + mah + "/" + sal + " "+Hourtext+":"+Mintext);

                Data_tot[u21_1] = rooz_Shamci + "/" + mah1_Shamci + "/" + sal1_Shamci+" "+Hourtext+":"+Mintext;
                // minutes since midnight
                Hour_mint.add(Hour1*60+Min1);
                Data_tot_2[0]= String.valueOf(Hour1*60+Min1);
                Data_tot_2[1]= smsMessagesList.get(5);
                Data_tot_2[2]= smsMessagesList.get(5);
                Data_tot_2[3]= smsMessagesList.get(5);
                Data_tot_2[4]= smsMessagesList.get(5);
                Data_tot_2[5]= smsMessagesList.get(5);
                Data_tot_2[6]= smsMessagesList.get(5);
                Data_tot_2[7]= smsMessagesList.get(5);


                Data_tot[u21_1+1] =smsMessagesList.get(5);
                Data_tot[u21_1+2] ="سنسور دمای یک: "+smsMessagesList.get(5) ;
                Data_tot[u21_1+3] =" سنسور دمای دو: "+smsMessagesList.get(5)+" درجه سانتی گراد " ;
                Data_tot[u21_1+4] ="سنسور دمای سه: "+smsMessagesList.get(5)+" درجه سانتی گراد " ;
                Data_tot[u21_1+5] ="رطوبت نسبی: "+smsMessagesList.get(5)+" درصد " ;
                Data_tot[u21_1+6] ="عدد سنسور رطوبت خاک اول: "+smsMessagesList.get(5) ;
                Data_tot[u21_1+7] ="عدد سنسور رطوبت خاک دوم: "+smsMessagesList.get(5) ;
                Data_tot[u21_1+9] ="وضعیت باتری:"+" "+"نرمال !!!" ;

                myList2.add(bu_3_D,Data_tot);
                myList_forplot.add(bu_3_D,Data_tot_2);
                bu_3_D++;

            }
        }

        // Applies the same Persian day and month filter as getSensorData_daily, but here the rows
        // were built synchronously above, so the filter sees them at once.
        int uff=0,uff2=0;
        myList3.clear();
        myList_forplot_2.clear();
        for (int ff=0;ff<DD.size();ff++) {
            if(DD.get(ff)==Day&&MM.get(ff)==Month) {
                myList3.add(uff,myList2.get(ff));
                myList4=myList_forplot.get(ff);
                for (int kbb=0;kbb<8;kbb++)
                {     myList_forplot_2.add(uff2,myList4[kbb]);
                    uff2++;
                }
                uff++;
            }

        }



        expandableListDetail = ExpandableListDataPump.getData(myList3);


        expandableListTitle = new ArrayList<String>(expandableListDetail.keySet());
        expandableListAdapter = new CustomExpandableListAdapter(this, expandableListTitle, expandableListDetail);
        expandableListView.setAdapter(expandableListAdapter);

    }



    /**
     * Requests the readings for the given Persian date, converted to Gregorian, with Disp_Type 0
     * and no cache check, then fills the shared row lists that Get_Daily_data filters. Besides the
     * fields built by getSensorData_daily, each row also gets a UTC epoch timestamp, its minute of
     * day in Hour_mint3 and a running minute total. The total lives in a one-element array because
     * the anonymous callback can only capture effectively final locals; it starts at 0 on each
     * call.
     */
    public  void getSensorData_Continous(int Year, int Month, int Day) {
        bu_3_D=0;
        Hour_mint3.clear();
        // running total of minutes, shared with the response callback
        int[] minutesTotal = {0};
        Roozh jCal = new Roozh();
        jCal.PersianToGregorian(Year, Month, Day);
        final int rooz1 = jCal.getDay();
        final int mah1 = jCal.getMonth();
        final int sal1 = jCal.getYear();

        jCal.PersianToGregorian(Ye_last, Month, Day);

        final int Year1 = jCal.getYear();




        {
            final ProgressDialog progress= new ProgressDialog(this);
            progress.setMessage("در حال دریافت اطلاعات !");

            progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progress.setProgress(0);
            progress.setMax(100);

            progress.show();
            progressBarStatus=0;

            // Storing the Gregorian year and month lets a later getSensorData_daily call for this
            // month skip its own request.
            Ye_last=sal1;
            DM_last=mah1;
            DD_last=rooz1;
            myList2.clear();


            // DD and MM are cleared along with myList2 so the indices of the new rows line up from
            // 0.
            DD.clear();
            MM.clear();

            // Post parameters
            Map<String, String> params = new HashMap<>();
            params.put("Year", String.valueOf(sal1));
            params.put("Month",String.valueOf(mah1));
            params.put("Day", String.valueOf(rooz1));
            params.put("DVC", DVC_code);

            params.put("Disp_Type", "0");

            VolleyRequestHelper request = new VolleyRequestHelper( Request.Method.POST,"https://203.0.113.10/app/get_SP_Data_Date_new.php", params,

                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {

                            try {
                                JSONArray jsonArray = new JSONArray(response);

                                for (int i = 0; i < jsonArray.length(); i++) {


                                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);

                                    String ID=jsonObject.getString("ID");

                                    smsMessagesList.add(ID);
                                    String[] Data_tot= new String[10];
                                    String[] Data_tot_2= new String[10];
                                    int Year = Integer.parseInt(jsonObject.getString("Year"));
                                    int Month = Integer.parseInt(jsonObject.getString("Month"));
                                    int Day = Integer.parseInt(jsonObject.getString("Day"));
                                    int Hour = Integer.parseInt(jsonObject.getString("H"));
                                    int Min = Integer.parseInt(jsonObject.getString("M"));
                                    String Mmont= String.valueOf(Month);
                                    String DDay= String.valueOf(Day);
                                    String Hhour= String.valueOf(Hour);
                                    String Hmints= String.valueOf(Min);
                                    try {


                                        // Padding builds "yyyy-MM-dd HH:mm" text, so month 3
                                        // becomes "03" and minute 7 becomes "07", which is then
                                        // parsed as UTC. A ParseException only skips this row's
                                        // timestamp, and myLIst_long_date is then one entry
                                        // shorter than the other row lists.
                                        if(Month<10){
                                            Mmont="0"+Mmont;



                                        }
                                        if(Day<10){
                                            DDay="0"+DDay;


                                        }

                                        if(Hour<10){
                                            Hhour="0"+Hour;


                                        }
                                        if(Min<10){
                                            Hmints="0"+Hmints;

                                        }
                                        long timeStamp = getTimeStampFromDateTime(  String.valueOf(Year) + "-" + Mmont + "-" + DDay+" "+Hhour+":"+Hmints, "yyyy-MM-dd HH:mm");
                                        getDateTimeFromTimeStamp(timeStamp, "yyyy-MM-dd HH:mm:ss");

                                        myLIst_long_date.add(String.valueOf(timeStamp));


                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }

                                    int rooz=Day;
                                    int mah=Month;
                                    int sal=Year;

                                    Roozh jCal = new Roozh();
                                    jCal.GregorianToPersian(sal, mah, rooz);
                                    final int rooz_Shamci = jCal.getDay();
                                    final int mah1_Shamci = jCal.getMonth();
                                    final int sal1_Shamci = jCal.getYear();
                                    DD.add(rooz_Shamci);
                                    MM.add(mah1_Shamci);
                                    progressBarStatus++;
                                    progress.setProgress(progressBarStatus);


                                    String Mintext;
                                    if(Min<10) {
                                        Mintext = "0" + String.valueOf(Min);

                                    }
                                    else
                                    {
                                        Mintext=String.valueOf(Min);
                                    }

                                    String Hourtext;
                                    if(Hour<10) {
                                        Hourtext = "0" + String.valueOf(Hour);

                                    }
                                    else
                                    {Hourtext=String.valueOf(Hour);
                                    }


                                    smsMessagesList.add(rooz + "/" + mah + "/" + sal + " "+Hourtext+":"+Mintext);


                                    Data_tot[u21_1] = rooz_Shamci + "/" + mah1_Shamci + "/" + sal1_Shamci+" "+Hourtext+":"+Mintext;
                                    // For rows at 01:30 and 02:00, Hour_mint3 receives 90 and 120,
                                    // while Hour_mint and slot 0 receive 90 and then 210.
                                    minutesTotal[0]=minutesTotal[0]+Hour*60+Min;
                                    Hour_mint.add(minutesTotal[0]);
                                    Hour_mint3.add(Hour*60+Min);

                                    Data_tot_2[0]= String.valueOf(minutesTotal[0]);
                                    Data_tot_2[1]= jsonObject.getString("T1");
                                    Data_tot_2[2]= jsonObject.getString("T2");
                                    Data_tot_2[3]= jsonObject.getString("T3");
                                    Data_tot_2[4]= jsonObject.getString("RH");
                                    Data_tot_2[5]= jsonObject.getString("Sm1");
                                    Data_tot_2[6]= jsonObject.getString("Sm2");
                                    Data_tot_2[7]= jsonObject.getString("TDP");


                                    Data_tot[u21_1+1] =jsonObject.getString("Warning_1");
                                    Data_tot[u21_1+2] ="سنسور دمای یک: "+jsonObject.getString("T1") ;
                                    Data_tot[u21_1+3] =" سنسور دمای دو: "+jsonObject.getString("T2")+" درجه سانتی گراد " ;
                                    Data_tot[u21_1+4] ="سنسور دمای سه: "+jsonObject.getString("T3")+" درجه سانتی گراد " ;
                                    Data_tot[u21_1+5] ="رطوبت نسبی: "+jsonObject.getString("RH")+" درصد " ;
                                    Data_tot[u21_1+6] ="عدد سنسور رطوبت خاک اول: "+jsonObject.getString("Sm1") ;
                                    Data_tot[u21_1+7] ="عدد سنسور رطوبت خاک دوم: "+jsonObject.getString("Sm2") ;
                                    Data_tot[u21_1+9] ="وضعیت باتری:"+" "+"نرمال !!!" ;

                                    // Inserting at bu_3_D puts this response's rows at the front
                                    // of myList_forplot, in the same order as myList2, DD, MM and
                                    // Hour_mint3.
                                    myList2.add(bu_3_D,Data_tot);
                                    myList_forplot.add(bu_3_D,Data_tot_2);
                                    bu_3_D++;
                                }
                                progress.dismiss();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            progress.dismiss();
                            Toast.makeText(Call_farsi1_from_server.this, "خطا در برقراری اتصال با سرور !", Toast.LENGTH_LONG).show();
                        }
                    });

            // Add the request to the RequestQueue.
            Volley.newRequestQueue(this).add(request);

        }



    }
    /**
     * Copies the first Data_numb loaded rows into myList3 and their eight numeric slots into
     * myList_forplot_2_2; the adapter is not touched. Data_numb must not exceed the sizes of
     * myList2 and myList_forplot, or get throws IndexOutOfBoundsException. For Data_numb 3, the
     * flat list ends up holding 24 strings.
     */
    void Get_condtinous_data(int Data_numb)
    {
        int uff=0,uff2=0;
        myList3.clear();
        myList_forplot_2_2.clear();
        for (int ff=0;ff<Data_numb;ff++) {
            myList3.add(uff,myList2.get(ff));
            myList4=myList_forplot.get(ff);
            for (int kbb=0;kbb<8;kbb++)
            {     myList_forplot_2_2.add(uff2,myList4[kbb]);
                uff2++;
            }
            uff++;

        }
    }


    /**
     * Filters the loaded rows to one Persian date by converting it to Gregorian and keeping each
     * row whose stored Gregorian date has the same day and month, then rebuilds the expandable
     * list. It reads smsMessagesList, myList2, myList_forplot and Hour_mint3 with the same row
     * index, so those lists must be aligned as they are after a single getSensorData_Continous
     * response.
     */
    void Get_Daily_data(int Year1,int Month1,int Day1)
    {
        int uff=0,uff2=0;
        final Roozh jCal1 = new Roozh();
        jCal1.PersianToGregorian(Year1, Month1, Day1);
        int rooz_miladi = jCal1.getDay();
        final int mah1_miladi = jCal1.getMonth();
        final int sal1_miladi = jCal1.getYear();
        // smsMessagesList alternates ID and date entries; the dates sit at odd indices
        int u=1;
        myList3.clear();
        Hour_mint2.clear();
        myList_forplot_3_3.clear();
        for (int ff=0;ff<myList_forplot.size();ff++) {
            // A stored date such as "5/3/y 09:07" splits on "/" into day 5, month 3 and the
            // remaining year-and-time text. Only day and month are compared, so rows from another
            // year with the same day and month also match.
            String[] separated = smsMessagesList.get(u).split("/");
            if(Integer.parseInt(separated[0])==15)
            {
                rooz_miladi = jCal1.getDay();
            }
            if(Integer.parseInt(separated[0])==rooz_miladi&&Integer.parseInt(separated[1])==mah1_miladi) {
                myList3.add(uff,myList2.get(ff));
                myList4=myList_forplot.get(ff);
                // The picked row's minute of day comes from Hour_mint3, which shares its index
                // with myList_forplot.
                Hour_mint2.add(Hour_mint3.get(ff));
                for (int kbb=0;kbb<8;kbb++)
                {     myList_forplot_3_3.add(uff2,myList4[kbb]);
                    uff2++;
                }
                uff++;
            }
            u=u+2;
        }



        // The adapter is rebuilt from the matches alone; an empty myList3 is passed on when no row
        // fits the day.
        expandableListDetail = ExpandableListDataPump.getData(myList3);


        expandableListTitle = new ArrayList<String>(expandableListDetail.keySet());
        expandableListAdapter = new CustomExpandableListAdapter(this, expandableListTitle, expandableListDetail);
        expandableListView.setAdapter(expandableListAdapter);
    }




    /**
     * Formats epoch milliseconds with the given pattern in UTC, so the result does not depend on
     * the device time zone. For example, 60000 with "HH:mm" gives "00:01".
     */
    public static String getDateTimeFromTimeStamp(Long time, String mDateFormat) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(mDateFormat);
        // Use UTC as timezone
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date dateTime = new Date(time);
        return dateFormat.format(dateTime);
    }

    // convert date-time to time-stamp UTC
    public static long getTimeStampFromDateTime(String mDateTime, String mDateFormat)
            throws ParseException {
        // Reads the text with the given pattern in UTC and returns epoch milliseconds. Fields
        // missing from the pattern take their epoch defaults, so "00:01" with "HH:mm" gives 60000,
        // and text that does not match throws ParseException.
        SimpleDateFormat dateFormat = new SimpleDateFormat(mDateFormat);
        // Use UTC as timezone
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = dateFormat.parse(mDateTime);
        return date.getTime();
    }

}
