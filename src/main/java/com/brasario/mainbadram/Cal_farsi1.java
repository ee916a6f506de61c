/*
 * Shows a Persian calendar and, for the chosen day or whole month, lists sensor readings that
 * arrived by SMS from one fixed sender number. Calendar callbacks store the selected year, month
 * and day in Ye_1, Mn_1 and Dy_1, with Dy_1 of 0 meaning the whole month, and then call
 * refreshSmsInbox. That method scans the SMS inbox, converts each timestamp to a Persian date with
 * Roozh, parses the comma-separated body and rebuilds the expandable list. The same scan fills
 * myList_forplot and Hour_mint, which the plot button hands to plot_page2. Reading the inbox needs
 * the READ_SMS permission.
 */
package com.brasario.mainbadram;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.brasario.mainbadram.classes.Roozh;

import ir.mirrajabi.persiancalendar.PersianCalendarView;
import ir.mirrajabi.persiancalendar.core.PersianCalendarHandler;
import ir.mirrajabi.persiancalendar.core.interfaces.OnDayClickedListener;
import ir.mirrajabi.persiancalendar.core.interfaces.OnDayLongClickedListener;
import ir.mirrajabi.persiancalendar.core.interfaces.OnMonthChangedListener;
import ir.mirrajabi.persiancalendar.core.models.CalendarEvent;
import ir.mirrajabi.persiancalendar.core.models.PersianDate;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements AdapterView.OnItemClickListener so that onItemClick can answer taps on a list whose
 * rows follow smsMessagesList positions.
 */
public class Cal_farsi1 extends AppCompatActivity implements AdapterView.OnItemClickListener  {

    // Cal_farsi1 GUI components
    Button AfterMonth;
    Button PreviousMont;
    Button MapShow1;
    Button Plotshow1;
    TextView txt1;
    /**
     * For each matching message, refreshSmsInbox appends two entries in order: the Persian date
     * label, then the raw body. set_strings and onItemClick read entries by position.
     */
    ArrayList<String> smsMessagesList = new ArrayList<>();
    ListView smsListView;
    ArrayAdapter arrayAdapter;
    /**
     * Selected Persian month, year and day. u21_1 keeps Java's default of 0 unless set, and is the
     * base offset for every slot written into a Data_tot array.
     */
    int Mn_1,Ye_1,Dy_1,u21_1;
    /**
     * Running minimum and maximum temperature. Starting at 60 and 0 means any reading below 60 or
     * above 0 replaces them. refreshSmsInbox never resets them, so they carry over from one
     * refresh to the next.
     */
    int Tminmain=60;
    int Tmaxmain=0;
    ArrayList<String[]> test_1 = new ArrayList<>();
    /**
     * Plot inputs filled in step: eight strings per matching message here, its minute of the day
     * in Hour_mint, and its epoch milliseconds in myList_forSort_Date.
     */
    ArrayList<String> myList_forplot = new ArrayList<>();
    ArrayList<Long> myList_forSort_Date = new ArrayList<>();
    ArrayList<Integer> Hour_mint = new ArrayList<>();
    /**
     * Insert position in myList_forplot. refreshSmsInbox resets it to 0 and advances it by eight
     * per matching message.
     */
    int bu_2 = 0;

    // Senser GUI
    ExpandableListView expandableListView;
    ExpandableListAdapter expandableListAdapter;
    List<String> expandableListTitle ;
    HashMap<String, List<String>> expandableListDetail ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cal_farsi1);

        expandableListView =findViewById(R.id.expandableListView);

        // Built from the still-empty test_1 so the view has an adapter before the inbox has been
        // read.
        expandableListDetail = ExpandableListDataPump.getData(test_1);
        expandableListTitle = new ArrayList<String>(expandableListDetail.keySet());
        expandableListAdapter = new CustomExpandableListAdapter(this, expandableListTitle, expandableListDetail);
        expandableListView.setAdapter(expandableListAdapter);

        // Calendar Farsi data
        PersianCalendarView calendarView = findViewById(R.id.persian_calendar);
        final PersianCalendarHandler calendarHandler = calendarView.getCalendar();
        PersianDate today = calendarHandler.getToday();
        // Marks today with a local event in the calendar view.
        calendarHandler.addLocalEvent(new CalendarEvent(today, "Custom event", false));
        Mn_1 = today.getMonth();
        Dy_1 = today.getDayOfMonth();
        Ye_1 = today.getYear();


        txt1 = findViewById(R.id.current_Date1);
        String TextTod = calendarHandler.dateToString(today);   // text current date
        txt1.setText("روز جاری مصادف است با: " + TextTod);
        PreviousMont = findViewById(R.id.Before);
        AfterMonth = findViewById(R.id.After);
        MapShow1 = findViewById(R.id.mapshow1);
        Plotshow1 = findViewById(R.id.plotshow1);

        // With READ_SMS already granted, the inbox is read at once. Otherwise permission is
        // requested under code 123 and nothing is read here; later day or month changes call
        // refreshSmsInbox again.
        if (ContextCompat.checkSelfPermission(getBaseContext(),Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED) {
            refreshSmsInbox();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_SMS}, 123);
        }
        // A tapped day narrows the filter to that exact day, month and year before the inbox is
        // rescanned.
        calendarHandler.setOnDayClickedListener(new OnDayClickedListener() {
            @Override
            public void onClick(PersianDate persianDate) {
                Mn_1 = persianDate.getMonth();
                Dy_1 = persianDate.getDayOfMonth();
                Ye_1 = persianDate.getYear();
                String TextTod = calendarHandler.dateToString(persianDate);   // text of the selected date
                txt1.setText("روز انتخاب شده مصادف است با: "+TextTod);
                refreshSmsInbox();
            }
        });

        calendarHandler.setOnMonthChangedListener(new OnMonthChangedListener() {
            @Override
            public void onChanged(PersianDate persianDate) {
                String TextTod = calendarHandler.dateToString(persianDate);
                String[] separated = TextTod.split(" ");
                // Keeps the second and third space-separated tokens of the date text and drops the
                // first, so the label shows the month rather than one day.
                txt1.setText("تاریخ جاری:  " + separated[1]+" "+separated[2]);

                Toast.makeText(Cal_farsi1.this, "تغییر ماه",
                        Toast.LENGTH_LONG).show();
                Mn_1 = persianDate.getMonth();
                // Setting the day to 0 switches refreshSmsInbox to match every message in the new
                // month and year.
                Dy_1 = 0;
                Ye_1 = persianDate.getYear();
                refreshSmsInbox();
            }
        });

        calendarHandler.setOnDayLongClickedListener(new OnDayLongClickedListener() {
            @Override
            public void onLongClick(PersianDate persianDate) {
                Toast.makeText(Cal_farsi1.this, "تغییر v,c",
                        Toast.LENGTH_LONG).show();

                calendarView.goToDate(persianDate);
            }
        });

        PreviousMont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarView.goToNextMonth();
            }
        }
        );
        AfterMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarView.goToPreviousMonth();
            }
        }
        );
        MapShow1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }
        );
        Plotshow1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The plot list and its minutes are emptied and refilled by the refresh just before they are sent.
                myList_forplot.clear();
                Hour_mint.clear();
                refreshSmsInbox();
                Intent intent = new Intent(Cal_farsi1.this, plot_page2.class);
                intent.putExtra("data_for_plot",myList_forplot);
                intent.putExtra("HourMints",Hour_mint);
                intent.putExtra("Cntin", "0"); // Hour_mint holds minutes of the day, not timestamps
                startActivity(intent);
            }
        }
        );



        // The expand, collapse and child-click listeners only show toasts built from the group
        // title and child text, looked up in expandableListTitle and expandableListDetail.
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
                Toast.makeText(getApplicationContext(),
                        expandableListTitle.get(groupPosition) + " List Expanded.",
                        Toast.LENGTH_SHORT).show();
            }
        });
        expandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

            @Override
            public void onGroupCollapse(int groupPosition) {
                Toast.makeText(getApplicationContext(),
                        expandableListTitle.get(groupPosition) + " List Collapsed.",
                        Toast.LENGTH_SHORT).show();

            }
        });

        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                Toast.makeText(
                        getApplicationContext(),
                        expandableListTitle.get(groupPosition)
                                + " -> "
                                + expandableListDetail.get(
                                expandableListTitle.get(groupPosition)).get(
                                childPosition), Toast.LENGTH_SHORT
                ).show();
                // Returning false leaves the child click unconsumed, so the list's default
                // handling still runs.
                return false;
            }
        });


    }

    /**
     * Rescans the SMS inbox and keeps only messages from one sender whose Persian date matches the
     * selected day, or the selected month when Dy_1 is 0. Each kept message becomes a ten-slot
     * Data_tot array for the expandable list and also adds eight plot strings and one
     * minute-of-day value. Callers that want fresh plot data clear myList_forplot and Hour_mint
     * first.
     */
    public void refreshSmsInbox() {
        bu_2 = 0;
        int  bu = 0;
        // Local list of Data_tot arrays for this scan only; it replaces the adapter's data at the
        // end.
        ArrayList<String[]> myList = new ArrayList<>();
        ContentResolver contentResolver = getContentResolver();
        Cursor smsInboxCursor = contentResolver.query(Uri.parse("content://sms/inbox"), null, null, null, null);
        int indexBody = smsInboxCursor.getColumnIndex("body");
        int indexAddress = smsInboxCursor.getColumnIndex("address");
        int indexDate = smsInboxCursor.getColumnIndex("date");
        // If the inbox has no body column or holds no messages, the method returns before the
        // adapter is rebuilt, so the list keeps its previous contents.
        if (indexBody < 0 || !smsInboxCursor.moveToFirst()) return;

        do {
            String str = "SMS From: " + smsInboxCursor.getString(indexAddress) +
                    "\n" + smsInboxCursor.getString(indexBody) + "\n";
            String number = smsInboxCursor.getString(indexAddress);
            String body = smsInboxCursor.getString(indexBody);
            String gotDate = smsInboxCursor.getString(indexDate);

            // The date column holds epoch milliseconds as text. It is parsed in base 10 and
            // formatted in the device's default time zone.
            Long millisecond = Long.parseLong(gotDate, 10);;
            String dateString = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(millisecond);

            // only messages from the sensor's number are shown
            if (number.equals("+989000000000")) {
                // Slot layout relative to u21_1: 0 is the date label, 1 the status text, 2 to 8
                // the sensor lines, and 9 the battery text.
                String[] Data_tot = new String[10];
                Long millisecond1 = Long.parseLong(gotDate, 10);;
                String dateString1 = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(millisecond1);
                // start transform gregorian date to iran date
                Roozh jCal = new Roozh();
                // The formatted text has the shape MM/dd/yyyy HH:mm:ss. Splitting on "/" gives
                // month, day and "yyyy HH:mm:ss". Splitting that third part on ":" gives "yyyy
                // HH", minutes and seconds, and the hour is the second word of "yyyy HH".
                String[] separated_Date_val = dateString1.split("/");
                int Year =Integer.parseInt(separated_Date_val[2].split(" ")[0]);
                int Month=Integer.parseInt(separated_Date_val[0]);
                int Day=Integer.parseInt(separated_Date_val[1]);
                String[] separated_Date_val_h = separated_Date_val[2].split(":");
                String[] separated_Date_val_m = separated_Date_val_h[2].split(":");
                String[] separated_Date_val_h2 = separated_Date_val_h[0].split(" ");
                int Hour=Integer.parseInt(separated_Date_val_h2[1]);
                int Min=Integer.parseInt(separated_Date_val_h[1]);
                // Converts the Gregorian year, month and day to the Persian calendar. Only the
                // Persian date is compared with the selection; hour and minute pass through
                // unchanged.
                jCal.GregorianToPersian(Year, Month, Day);
                int rooz = jCal.getDay();
                int mah = jCal.getMonth();
                int sal = jCal.getYear();
                String Mintext = "";
                String Hourtext = "";

                    // Zero-pads minutes and hours to two digits, so 7 becomes "07" and the label
                    // reads like 14:07.
                    if (Min < 10) {
                        Mintext = "0"+Min;
                    } else {
                        Mintext = String.valueOf(Min);
                    }
                if (Hour < 10) {
                    Hourtext = "0"+Hour;
                } else {
                    Hourtext = String.valueOf(Hour);
                }

                // Both branches write the same label. The first covers whole-month mode and the
                // second an exact day, so a message is listed at most once per scan.
                if( Dy_1==0 && mah==Mn_1 && sal==Ye_1){
                    smsMessagesList.add( rooz+"/"+mah+"/"+sal+" "+Hourtext+":"+Mintext);
                    smsMessagesList.add(body);
                    Data_tot[u21_1]=rooz+"/"+mah+"/"+sal+" "+Hourtext+":"+Mintext;
                }
                else if( rooz==Dy_1 && mah==Mn_1 && sal==Ye_1 ){
                    smsMessagesList.add(rooz+"/"+mah+"/"+sal+" "+Hourtext+":"+Mintext);
                    smsMessagesList.add(body);
                    Data_tot[u21_1]=rooz+"/"+mah+"/"+sal+" "+Hourtext+":"+Mintext;;
                }

                // This condition is the union of the two above, so every message listed there is
                // also parsed and plotted here.
                if( (rooz==Dy_1 || Dy_1==0) && (mah==Mn_1 && sal==Ye_1)) {
                    // Minute of the day; for example 14:05 gives 14*60+5 = 845.
                    Hour_mint.add(Hour*60+Min);
                    myList_forSort_Date.add(millisecond1);
                    // Body fields by index: 0 status code, 1 first temperature, 2 and 3 offsets
                    // added to field 1, 4 minimum, 5 maximum, 6 humidity, 7 battery level. A body
                    // with fewer than eight fields or non-numeric values throws here.
                    String[] separated = body.split(",");
                    if (Integer.parseInt(separated[4]) < Tminmain) {
                        Tminmain = Integer.parseInt(separated[4]);
                    }
                    if (Integer.parseInt(separated[5]) > Tmaxmain) {
                        Tmaxmain = Integer.parseInt(separated[5]);
                    }

                    Data_tot[u21_1+2]="سنسور دمای یک: " + separated[1];
                    // The second and third sensors are stored as offsets from the first. For a
                    // body of "1,20,2,-1,18,25,40,42" they show 22 and 19.
                    Data_tot[u21_1+3]="سنسور دمای دو: " + Integer.toString(Integer.parseInt(separated[2]) + Integer.parseInt(separated[1]));
                    Data_tot[u21_1+4]="سنسور دمای سه: " + Integer.toString(Integer.parseInt(separated[3]) + Integer.parseInt(separated[1]));
                    Data_tot[u21_1+5]="دمای حداقل: " + String.valueOf(Tminmain);
                    Data_tot[u21_1+6]="دمای حداکثر: " + String.valueOf(Tmaxmain);
                    // Integer division truncates; with a minimum of 18 and a maximum of 25 the
                    // average shown is 21.
                    Data_tot[u21_1+7]="دمای میانگین: " + Integer.toString((Integer.parseInt(separated[5]) + Integer.parseInt(separated[4])) / 2);
                    Data_tot[u21_1+8]="رطوبت نسبی: " + separated[6];
                      // Save data for plot
                    myList_forplot.add(bu_2,Data_tot[u21_1]);
                    bu_2+=1;myList_forplot.add(bu_2,separated[1]);
                    bu_2+=1;myList_forplot.add(bu_2,Integer.toString(Integer.parseInt(separated[2]) + Integer.parseInt(separated[1])));
                    bu_2+=1;myList_forplot.add(bu_2,Integer.toString(Integer.parseInt(separated[3]) + Integer.parseInt(separated[1])));
                    bu_2+=1;myList_forplot.add(bu_2,separated[4]);
                    bu_2+=1;myList_forplot.add(bu_2,separated[5]);
                    bu_2+=1;myList_forplot.add(bu_2,Integer.toString((Integer.parseInt(separated[5]) + Integer.parseInt(separated[4])) / 2));
                    bu_2+=1;myList_forplot.add(bu_2,separated[6]);
                    // After each message, bu_2 has advanced by eight, so two matching messages
                    // leave it at 16.
                    bu_2+=1;




                    // Status codes 0, 1 and 4 share the scheduled-report text, 2 gets one warning,
                    // and any other code gets a second warning.
                    if (separated[0].equals("1") || separated[0].equals("0") || separated[0].equals("4")) {
                        Data_tot[u21_1+1]="ارسال دما در ساعت مشخص";
                    } else if (separated[0].equals("2")) {
                        Data_tot[u21_1+1]="اخطار! رسیدن دما به مرز های بحرانی";

                    } else {
                        Data_tot[u21_1+1]="اخطار! تغییرات ناگهانی دما";

                    }


                    int Batri = Integer.parseInt(separated[7]);
                    // Battery bands: 41 and above is one label, 39 or 40 a warning label, and
                    // anything below 39 a third label. For example, 40 falls in the middle band.
                    if (Batri >= 41) {
                        Data_tot[u21_1+9]= " نرمال";

                    } else if (Batri >= 39 && Batri < 41) {
                        Data_tot[u21_1+9]="در مرز هشدار!";
                    } else {
                        Data_tot[u21_1+9]="ضعیف !!!";
                    }

                    // bu counts the arrays kept in this scan, so each one is appended after the
                    // last.
                    myList.add(bu,Data_tot);
                    bu+=1;
                }
            }
        } while (smsInboxCursor.moveToNext());

        // Rebuilds the title list and adapter from this scan's arrays so the expandable list shows
        // only the current selection.
        expandableListDetail = ExpandableListDataPump.getData(myList);
        expandableListTitle = new ArrayList<String>(expandableListDetail.keySet());
        expandableListAdapter = new CustomExpandableListAdapter(this, expandableListTitle, expandableListDetail);
        expandableListView.setAdapter(expandableListAdapter);
    }



    /**
     * Inserts at position 0 so the newest message appears first, then notifies the adapter to
     * redraw.
     */
    public void updateList(final String smsMessage) {
        arrayAdapter.insert(smsMessage, 0);
        arrayAdapter.notifyDataSetChanged();
    }

    /**
     * Treats the tapped entry's first line as the address and joins the remaining lines with no
     * separator. Any exception, such as an out-of-range position, is printed and no toast appears.
     */
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        try {
            String[] smsMessages = smsMessagesList.get(pos).split("\n");
            String address = smsMessages[0];
            String smsMessage = "";
            for (int i = 1; i < smsMessages.length; ++i) {
                smsMessage += smsMessages[i];
            }

            String smsMessageStr = address + "\n";
            smsMessageStr += smsMessage;
            Toast.makeText(this, smsMessageStr, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds an eleven-slot array from two smsMessagesList entries. The entry at u3_1 is read as a
     * comma-separated sensor body and the entry at u3_1+2 as a MM/dd/yyyy HH:mm:ss date, converted
     * to Persian. Slots 0 to 2 hold the Persian day, month and year, 3 to 8 the sensor values, and
     * 10 the battery label; slot 9 stays null.
     */
    public String[] set_strings(int u3_1){

        String String1 = smsMessagesList.get(u3_1);
        String[] Data_tot2 = new String[11];
        String[] separated = String1.split(",");
        // start transform gregorian date to iran date
        Roozh jCal = new Roozh();
        String Date_val= smsMessagesList.get(u3_1+2);
        String[] separated_Date_val = Date_val.split("/");
        int Year =Integer.parseInt(separated_Date_val[2].split(" ")[0]);
        int Month=Integer.parseInt(separated_Date_val[0]);
        int Day=Integer.parseInt(separated_Date_val[1]);
        String[] separated_Date_val_h = separated_Date_val[2].split(":");
        String[] separated_Date_val_m = separated_Date_val_h[2].split(":");
        String[] separated_Date_val_h2 = separated_Date_val_h[0].split(" ");
        int Hour=Integer.parseInt(separated_Date_val_h2[1]);
        int Min=Integer.parseInt(separated_Date_val_h[1]);
        jCal.GregorianToPersian(Year, Month, Day);
        int rooz = jCal.getDay();
        int mah = jCal.getMonth();
        int sal = jCal.getYear();

        Data_tot2[0]=String.valueOf(rooz);
        Data_tot2[1]=String.valueOf(mah);
        Data_tot2[2]=String.valueOf(sal);

        // As a side effect, the status text is written to txt1 rather than into the returned
        // array.
        if (separated[0].equals("1") || separated[0].equals("0") || separated[0].equals("4")) {
            txt1.setText("ارسال دما در ساعت مشخص");
        } else if (separated[0].equals("2")) {
            txt1.setText("اخطار! رسیدن دما به مرز های بحرانی");

        } else {
            txt1.setText("اخطار! تغییرات ناگهانی دما");

        }
        Data_tot2[3]= separated[1];
        Data_tot2[4]=Integer.toString(Integer.parseInt(separated[2]) + Integer.parseInt(separated[1]));
        Data_tot2[5]=Integer.toString(Integer.parseInt(separated[3]) + Integer.parseInt(separated[1]));
        Data_tot2[6]=separated[4];
        Data_tot2[7]=separated[5];
        Data_tot2[8]=separated[6];
        // Same battery bands as refreshSmsInbox: 41 and up, 39 to 40, and below 39.
        int Batri = Integer.parseInt(separated[7]);
        if (Batri >= 41) {
            Data_tot2[10] = " نرمال";
        } else if (Batri >= 39 && Batri < 41) {
            Data_tot2[10] = "در مرز هشدار!";
        } else {
            Data_tot2[10] = "ضعیف !!!";
        }
        return Data_tot2;
    }


}
