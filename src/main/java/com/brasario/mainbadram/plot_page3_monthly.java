/*
 * Draws one selected parameter of a monthly data set as a line chart. The calling screen passes a
 * flat string list of 25-entry records plus the parameter's offset and label as intent extras.
 * Plot_data splits the list, turns each record into one chart point and binds the resulting data
 * set to the chart view.
 */
package com.brasario.mainbadram;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;

public class plot_page3_monthly extends AppCompatActivity {


    String WW3;

    ArrayList<String> data_part=new ArrayList<>();
    String Item_name=String.valueOf(new String[30]);
    String[] NeST = new String[25];


    LineChart chart;
    TextView T1,T2,T3,Tmin,Tmax,Tavr,RH;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plot_page3_monthly);

        // Plotting runs before T1 is looked up and needs only the chart view, which it finds
        // itself.
        Plot_data();

        T1=findViewById(R.id.T1);

    }
    void Plot_data(){

        // Throws if the activity was started without extras; the list is copied into a new
        // ArrayList before use.
        ArrayList<String> plotData = new ArrayList<>(getIntent().getExtras().getStringArrayList("data_for_plot_monthly"));

        String Parameeter_Number;
        String Parameeter_Selected;

        Intent intent = getIntent();
        Parameeter_Number = intent.getStringExtra("Parameeter_Number");
        Parameeter_Selected = intent.getStringExtra("Parameeter_selected");




        int size_WW=plotData.size();

        String[] Time=new String[size_WW];

        int[] Data_1_Int=new int[size_WW];


        // each record takes 25 consecutive entries, the first one being the time
        int bb=0;
        ArrayList<Entry> entries_T1 = new ArrayList<>();
        for (int tt=0;tt<size_WW/25;tt++) {
            Time[tt]=plotData.get(bb);

            // Parameeter_Number is an offset past the time entry, so with value 2 the record
            // starting at 25 reads index 28; the parsed double is truncated, so "23.7" plots as
            // 23.
            Data_1_Int[tt]= (int) Double.parseDouble(plotData.get(Integer.parseInt(Parameeter_Number)+bb+1));



            bb=bb+25;

            // Time entries must be whole-number strings, since they become the x values.
            entries_T1.add(new Entry(Integer.parseInt(Time[tt]), Data_1_Int[tt]));

        }
        LineDataSet d1= new LineDataSet(entries_T1,Parameeter_Selected);


        ArrayList<ILineDataSet> sets = new ArrayList<>();

        d1.setLineWidth(2.5f);
        d1.setCircleRadius(4.5f);
        d1.setHighLightColor(Color.rgb(255, 55, 55));
        d1.setDrawValues(true);
        d1.setColor(ColorTemplate.VORDIPLOM_COLORS[3]);
        d1.setCircleColor(ColorTemplate.VORDIPLOM_COLORS[3]);

        sets.add(d1);



// CREATE A CHART OBJECT
        chart = findViewById(R.id.chart);
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        chart.getAxisRight().setEnabled(false);
        // The left axis steps by 1, matching the integer values.
        chart.getAxisLeft().setGranularity(1f);
        LineData data = new LineData(sets);
        chart.setData(data);
        chart.invalidate(); // refresh

    }
}
