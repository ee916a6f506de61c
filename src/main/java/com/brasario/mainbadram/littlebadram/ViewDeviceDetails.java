/*
 * Reads the station's code, sensor parameters and drought settings from its intent and passes
 * slices of them to the analysis screens. The drought screens require the seventh entry of
 * droughtParameterList to be "1". The chill and growing degree day screens get the sensor
 * parameters, and the comments screen gets today's Persian date.
 */
package com.brasario.mainbadram.littlebadram;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.brasario.mainbadram.R;
import com.brasario.mainbadram.classes.Roozh;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * One station of the dashboard: its name as the title, and the buttons that open its drought monitoring and
 * forecast, chill requirement, growing degree days and the advice of the day.
 */
public class ViewDeviceDetails extends AppCompatActivity {

    private String DVC_code;
    private String deviceParameters;
    /** Drought_M_indx, Drought_ST_Mo, Drought_ST_Mo_FI, Drought_Fo_indx, Drought_ST_Fo, Drought_ST_Fo_FI, Allow_drought */
    private ArrayList<String> droughtParameterList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_device_details);

        Intent intent_DVC = getIntent();
        DVC_code = intent_DVC.getStringExtra("DVC_code");
        deviceParameters = intent_DVC.getStringExtra("parameters");
        droughtParameterList = intent_DVC.getStringArrayListExtra("droughtParameterList");
        setTitle(intent_DVC.getStringExtra("FarmeName"));

        findViewById(R.id.drought_monitoring_btn).setOnClickListener(v -> openDrought(DroughtMonitoring.class, 0));
        findViewById(R.id.drought_forecast_btn).setOnClickListener(v -> openDrought(DroughtForecast.class, 3));
        findViewById(R.id.Chill_need).setOnClickListener(v -> openSensorDiagram(GetChillComputeParametersActivity.class));
        findViewById(R.id.GDD).setOnClickListener(v -> openSensorDiagram(GetGddParametersActivity.class));
        findViewById(R.id.details_1).setOnClickListener(v -> openComments());
    }

    /** first: 0 for monitoring, 3 for forecast (index, station codes, Persian station names). */
    private void openDrought(Class<?> screen, int first) {
        // A missing list or one with fewer than seven entries counts as no access, which also
        // keeps get(6) and the get calls below in range.
        if (droughtParameterList == null || droughtParameterList.size() < 7 || !droughtParameterList.get(6).equals("1")) {
            Toast.makeText(this, R.string.no_access_to_drought, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent i = new Intent(this, screen);
        i.putExtra("DVC_code", DVC_code);
        // The same entry goes out as both index and table: monitoring sends entries 0, 1 and 2,
        // and forecast sends entries 3, 4 and 5.
        i.putExtra("index", droughtParameterList.get(first));
        i.putExtra("table", droughtParameterList.get(first));
        i.putExtra("parameters", droughtParameterList.get(first + 1));
        i.putExtra("PERSIAN_parameters", droughtParameterList.get(first + 2));
        startActivity(i);
    }

    private void openSensorDiagram(Class<?> screen) {
        Intent i = new Intent(this, screen);
        i.putExtra("DVC_code", DVC_code);
        i.putExtra("parameters", deviceParameters);
        startActivity(i);
    }

    private void openComments() {
        Calendar today = Calendar.getInstance();
        Roozh roozh = new Roozh();
        // Calendar months start at 0 and Roozh months at 1, hence the + 1.
        roozh.GregorianToPersian(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
        Intent i = new Intent(this, Comments.class);
        // Date parts are not zero-padded: the fifth day of the seventh month ends in -7-5.
        i.putExtra("Date_info", roozh.getYear() + "-" + roozh.getMonth() + "-" + roozh.getDay());
        i.putExtra("DVC_code", DVC_code);
        startActivity(i);
    }
}
