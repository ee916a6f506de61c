/*
 * Draws up to seven line series from readings handed over in the intent and lets the user pick
 * which ones show. Plot_data reads the extras on every call, parses each 8-value record into seven
 * integer series and builds one data set per checkbox. Only the checked sets go on the chart, and
 * every checkbox click simply calls Plot_data again. The x value of each point comes from the
 * HourMints extra: elapsed milliseconds in continuous mode ("Cntin" equal to "1"), hours
 * otherwise. Tapping a point shows its y value in Datavalueshow.
 */
package com.brasario.mainbadram;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.brasario.mainbadram.classes.Roozh;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class plot_page2 extends AppCompatActivity {
    /**
     * Assigned inside Plot_data, so it is null until the first call.
     */
    LineChart chart;

    /**
     * Each box controls one data set: T1 d1, T2 d2, T3 d3, Tmin d4, Tmax d5, Tavr d6 and RH d7.
     */
    CheckBox T1, T2, T3, Tmin, Tmax, Tavr, RH;

    TextView txv_show_data, Datavalueshow;

    long timeOrigin; // continuous mode: x values are milliseconds after the first reading, which a float holds closely



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plot_page2);
        txv_show_data = findViewById(R.id.Data_show_textview);
        Datavalueshow = findViewById(R.id.Data_value_show_textview);
        Tmin = findViewById(R.id.Tmin);
        Tmax = findViewById(R.id.Tmax);
        Tavr = findViewById(R.id.Tavr);
        T1 = findViewById(R.id.T1);
        T2 = findViewById(R.id.T2);
        T3 = findViewById(R.id.T3);
        RH = findViewById(R.id.RH);
         // Must run before the chart setup below, because chart is only looked up inside
         // Plot_data.
         Plot_data();



        chart.setPinchZoom(true);
        chart.setDoubleTapToZoomEnabled(true); // Use false for dragging only (otherwise it zooms as well
        XAxis x = chart.getXAxis();
        // Define listener
        OnChartValueSelectedListener listener = new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {

                // Adding timeOrigin undoes the offset made in Plot_data, which gives back the
                // absolute time in milliseconds for continuous data.
                long x = (long) e.getX() + timeOrigin;
                float y = e.getY();
                // The fixed pattern puts the year at characters 0-3, month at 5-6, day at 8-9,
                // hour at 11-12 and minute at 14-15; the substring calls below depend on these
                // positions.
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                String date = df.format(new Date(x));
                int sal = Integer.parseInt(date.substring(0, 4));
                int mah = Integer.parseInt(date.substring(5, 7));
                int rooz = Integer.parseInt(date.substring(8, 10));
                String sa = date.substring(11, 13);
                String dakika = date.substring(14, 16);
                // GregorianToPersian is given the Gregorian year, month and day, and the converted
                // parts are read back through getDay, getMonth and getYear.
                Roozh jCal = new Roozh();
                jCal.GregorianToPersian(sal, mah, rooz);
                int eparRoozShamsi = jCal.getDay();
                int eparMahShamsi = jCal.getMonth();
                int eparSalShamsi = jCal.getYear();
                // Only the y value is shown, and it is a whole number because Plot_data truncates
                // every value to int.
                Datavalueshow.setText("مقدار:" + String.valueOf(y));

            }

            @Override
            public void onNothingSelected() {

            }
        };
        chart.setOnChartValueSelectedListener(listener);

        // The seven listeners are identical: any toggle redraws from scratch, reading the current
        // state of every box.
        T1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Plot_data();
            }
        });
        T2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Plot_data();
            }
        });

        T3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Plot_data();
            }
        });
        Tmin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Plot_data();
            }
        });
        Tmax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Plot_data();
            }
        });
        Tavr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Plot_data();
            }
        });
        RH.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Plot_data();
            }
        });

    }



    /**
     * Rebuilds the chart from the intent on each call, so nothing is kept between clicks. The
     * "data_for_plot" and "HourMints" lists and the "Cntin" string must be present, and HourMints
     * needs at least one entry per record.
     */
    void Plot_data () {



        ArrayList<String> plotData = new ArrayList<>(getIntent().getExtras().getStringArrayList("data_for_plot"));
        ArrayList<String> HourMints = new ArrayList<>(getIntent().getExtras().getStringArrayList("HourMints"));
        String Continous = getIntent().getExtras().getString("Cntin");
        Boolean valueT1 = T1.isChecked();
        Boolean valueT2 = T2.isChecked();
        Boolean valueT3 = T3.isChecked();

        Boolean valueTmin = Tmin.isChecked();
        Boolean valueTmax = Tmax.isChecked();
        Boolean valueTAvr = Tavr.isChecked();
        Boolean valueRH = RH.isChecked();


        // each record takes 8 consecutive values: code followed by 7 measurements
        String[] Codes = new String[plotData.size() / 8];

        // Integer division drops a trailing partial record: 17 values give 2 records, and the 17th
        // value is ignored.
        int[] Data_T1 = new int[plotData.size() / 8];
        int[] Data_T2 = new int[plotData.size() / 8];
        int[] Data_3 = new int[plotData.size() / 8];
        int[] Data_Tmin = new int[plotData.size() / 8];
        int[] Data_Tmax = new int[plotData.size() / 8];
        int[] Data_Average = new int[plotData.size() / 8];
        int[] Data_RH = new int[plotData.size() / 8];


        ArrayList<Entry> entries_T1 = new ArrayList<>();
        ArrayList<Entry> series_T2 = new ArrayList<>();
        ArrayList<Entry> series_T3 = new ArrayList<>();
        ArrayList<Entry> series_Tmin = new ArrayList<>();
        ArrayList series_Tmax = new ArrayList<>();
        ArrayList<Entry> series_Tavr = new ArrayList<>();
        ArrayList<Entry> entries_RH = new ArrayList<>();

        // u walks the flat list 8 values at a time, so record i starts at index 8*i; record 2, for
        // example, reads indices 16 to 23.
        int u = 0;
        for (int i = 0; i < plotData.size() / 8; i++) {
            Codes[i] = plotData.get(u);
             // The cast truncates toward zero, so "23.7" becomes 23 and "-0.5" becomes 0; a
             // non-numeric string throws NumberFormatException.
             Data_T1[i] = (int) Double.parseDouble(plotData.get(u + 1));
             Data_T2[i] = (int) Double.parseDouble(plotData.get(u + 2));
             Data_3[i] = (int) Double.parseDouble(plotData.get(u + 3));

             Data_Tmin[i] = (int) Double.parseDouble(plotData.get(u + 4));
             Data_Tmax[i] = (int) Double.parseDouble(plotData.get(u + 5));
             Data_Average[i] = (int) Double.parseDouble(plotData.get(u + 6));
             Data_RH[i] = (int) Double.parseDouble(plotData.get(u + 7));
             u = u + 8;

            // Continous must not be null, or equals throws NullPointerException; any value other
            // than "1" takes the hours branch.
            if (Continous.equals("1")) {

                // x value is the time in milliseconds after the first reading
                String Strdate = HourMints.get(i);
                // timeOrigin is set to the first reading on every pass, so the first point always
                // sits at x = 0.
                timeOrigin = Long.parseLong(HourMints.get(0));
                // Example: a reading taken 90000 ms after the first gets x = 90000.
                long lg = Long.parseLong(Strdate) - timeOrigin;
                entries_T1.add(new Entry(lg, Data_T1[i]));
                series_T2.add(new Entry(lg, Data_T2[i]));
                series_T3.add(new Entry(lg, Data_3[i]));
                series_Tmin.add(new Entry(lg, Data_Tmin[i]));
                series_Tmax.add(new Entry(lg, Data_Tmax[i]));
                series_Tavr.add(new Entry(lg, Data_Average[i]));
                entries_RH.add(new Entry(lg, Data_RH[i]));


            } else {
                // x value is given in minutes and plotted in hours
                double lg = ((double) Integer.parseInt(String.valueOf(HourMints.get(i))) / 60);
                // Example: "90" minutes gives x = 1.5 and "45" gives 0.75. Integer.parseInt
                // rejects decimals, so these values must be whole minutes.
                entries_T1.add(new Entry((float) lg, Data_T1[i]));
                series_T2.add(new Entry((float) lg, Data_T2[i]));
                series_T3.add(new Entry((float) lg, Data_3[i]));
                series_Tmin.add(new Entry((float) lg, Data_Tmin[i]));
                series_Tmax.add(new Entry((float) lg, Data_Tmax[i]));
                series_Tavr.add(new Entry((float) lg, Data_Average[i]));
                entries_RH.add(new Entry((float) lg, Data_RH[i]));
            }


        }



        // All seven data sets are built even when unchecked; only those added to sets below are
        // drawn. The label given here is the text shown for the set.
        LineDataSet d1 = new LineDataSet(entries_T1, "دمای سنسور  یک");
        LineDataSet d2 = new LineDataSet(series_T2, "دمای سنسور دو");
        LineDataSet d3 = new LineDataSet(series_T3, "دمای سنسور سه");
        LineDataSet d4 = new LineDataSet(series_Tmin, "رطوبت نسبی");
        LineDataSet d5 = new LineDataSet(series_Tmax, "رطوبت خاک یک");
        LineDataSet d6 = new LineDataSet(series_Tavr, "رطوبت خاک دو");
        LineDataSet d7 = new LineDataSet(entries_RH, "نقطه شبنم");


        // If no box is checked, sets stays empty and the chart is given data with no lines.
        ArrayList<ILineDataSet> sets = new ArrayList<ILineDataSet>();

        // d1 gets no setColor call, so it keeps the data set's default color; the other sets take
        // their colors from ColorTemplate.VORDIPLOM_COLORS.
        if (valueT1) {
            d1.setLineWidth(2.5f);
            d1.setCircleRadius(4.5f);
            d1.setHighLightColor(Color.rgb(244, 117, 117));
            d1.setDrawValues(true);
            sets.add(d1); // add the data sets
        }
        if (valueT2) {
            d2.setLineWidth(2.5f);
            d2.setCircleRadius(4.5f);
            d2.setHighLightColor(Color.rgb(244, 117, 117));
            d2.setColor(ColorTemplate.VORDIPLOM_COLORS[1]);
            d2.setCircleColor(ColorTemplate.VORDIPLOM_COLORS[1]);
            d2.setDrawValues(true);
            sets.add(d2); // add the data sets
        }
        if (valueT3) {
            d3.setLineWidth(2.5f);
            d3.setCircleRadius(4.5f);
            d3.setHighLightColor(Color.rgb(244, 117, 117));
            d3.setColor(ColorTemplate.VORDIPLOM_COLORS[4]);
            d3.setCircleColor(ColorTemplate.VORDIPLOM_COLORS[4]);
            d3.setDrawValues(true);
            sets.add(d3);// add the data sets
        }
        // d3 and d4 share line color index 4 and differ only in circle color (4 versus 0).
        if (valueTmin) {
            d4.setLineWidth(2.5f);
            d4.setCircleRadius(4.5f);
            d4.setHighLightColor(Color.rgb(244, 15, 15));
            d4.setColor(ColorTemplate.VORDIPLOM_COLORS[4]);
            d4.setCircleColor(ColorTemplate.VORDIPLOM_COLORS[0]);
            d4.setDrawValues(true);
            sets.add(d4); // add the data sets
        }
        if (valueTmax) {
            d5.setLineWidth(2.5f);
            d5.setCircleRadius(4.5f);
            d5.setHighLightColor(Color.rgb(15, 180, 50));
            d5.setColor(ColorTemplate.VORDIPLOM_COLORS[3]);
            d5.setCircleColor(ColorTemplate.VORDIPLOM_COLORS[1]);
            d5.setDrawValues(true);
            sets.add(d5); // add the data sets
        }
        if (valueTAvr) {
            d6.setLineWidth(2.5f);
            d6.setCircleRadius(4.5f);
            d6.setHighLightColor(Color.rgb(244, 220, 10));
            d6.setColor(ColorTemplate.VORDIPLOM_COLORS[2]);
            d6.setCircleColor(ColorTemplate.VORDIPLOM_COLORS[2]);
            d6.setDrawValues(true);
            sets.add(d6); // add the data sets
        }
        if (valueRH) {
            d7.setLineWidth(2.5f);
            d7.setCircleRadius(4.5f);
            d7.setHighLightColor(Color.rgb(127, 250, 117));
            d7.setColor(ColorTemplate.VORDIPLOM_COLORS[0]);
            d7.setCircleColor(ColorTemplate.VORDIPLOM_COLORS[0]);
            d7.setDrawValues(true);
            sets.add(d7);// add the data sets
        }

        chart = findViewById(R.id.chart);
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // The right axis is hidden, so only the left axis labels values.
        YAxis y2 = chart.getAxisRight();
        y2.setEnabled(false);
        YAxis yAxis = chart.getAxisLeft();
        // A granularity of 1 keeps y-axis steps at whole numbers, which matches the integer values
        // plotted.
        yAxis.setGranularity(1f);
        // create a data object with the data sets
        LineData data = new LineData(sets);

        // set data
        chart.setData(data);

        // invalidate makes the chart redraw with the new data at once instead of showing the
        // previous sets.
        chart.invalidate(); // refresh
    }


}
