/*
 * Collects a parameter selection and a time scale and opens WebDiagram with them as a request
 * flagged "DroughtMonitoring", differing from DroughtForecast only in its layout, button, title
 * and flag. init reads the device code, the ';'-separated English and Persian parameter lists, the
 * index and the table from the Intent, and wires the two controls. initToolbar titles the screen
 * with the index and enables the up arrow. openMultiChoiceDialog stores the confirmed choice in
 * selectedParameters, which sendDataToWeb requires before it starts WebDiagram.
 */
package com.brasario.mainbadram.littlebadram;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.brasario.mainbadram.R;
import com.brasario.mainbadram.littlebadram.classes.StaticFunctions;

import java.util.Arrays;
import java.util.Objects;

public class DroughtMonitoring extends AppCompatActivity {

    /**
     * Filled from the Intent in init; deviceParameters and persianDeviceParameters are
     * ';'-separated lists that must match position by position.
     */
    private String DVC_code = "", deviceParameters = "", persianDeviceParameters = "";
    private String index = "", table = "";
    private String[] singleChoiceItems;
    /**
     * Comma-joined results of the last confirmed dialog; while selectedParameters is empty,
     * sendDataToWeb only shows a toast.
     */
    private String selectedParameters = "", selectedPersianParameters = "";
    private TextView tvRainGaugeStations;
    private EditText evTimeScale;
    private Button viewWebPageBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drought_monitoring);

        init();
        initToolbar();
    }

    private void init() {
        Intent intent_DVC = getIntent();
        DVC_code = intent_DVC.getStringExtra("DVC_code");
        deviceParameters = intent_DVC.getStringExtra("parameters");
        persianDeviceParameters = intent_DVC.getStringExtra("PERSIAN_parameters");
        index = intent_DVC.getStringExtra("index");
        table = intent_DVC.getStringExtra("table");

        viewWebPageBtn = findViewById(R.id.go_to_drought_monitoring_btn);
        evTimeScale = findViewById(R.id.et_select_time_scale);
        tvRainGaugeStations = findViewById(R.id.tv_select_rain_gauge);

        // The time scale defaults to 1, so the field passes the empty check unless the user clears
        // it.
        evTimeScale.setText("1");
        tvRainGaugeStations.setOnClickListener(v -> openMultiChoiceDialog());
        viewWebPageBtn.setOnClickListener(v -> sendDataToWeb());
    }

    private void initToolbar() {
        setTitle("پایش خشکسالی " + index);
        Toolbar toolbar = findViewById(R.id.df_toolbar);
        setSupportActionBar(toolbar);
        // Once setSupportActionBar has run, the toolbar is the action bar; requireNonNull throws
        // if none is set.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    private void sendDataToWeb() {
        if (selectedParameters.equals("")) {
            Toast.makeText(this, R.string.rain_gauge_stations_must_select, Toast.LENGTH_SHORT).show();
        } else if (!evTimeScale.getText().toString().equals("") && !evTimeScale.getText().toString().isEmpty() && evTimeScale.getText().toString() != null && !evTimeScale.getText().toString().matches("")) {
            Intent i = new Intent(this, WebDiagram.class);
            i.putExtra("FLAG", "DroughtMonitoring");
            i.putExtra("WEB_URL", "https://203.0.113.10/Plot_Ts/Drought.php");
            i.putExtra("parameters", selectedParameters);
            i.putExtra("DVC", DVC_code);
            // Year and month never change between requests; the parameters, device code, time
            // scale, table and index carry the variable part.
            i.putExtra("year", "1300");
            i.putExtra("month", "1");
            i.putExtra("spiVal", evTimeScale.getText().toString());
            i.putExtra("Table_Index_name", table);
            i.putExtra("index", index);

            startActivity(i);
        } else {
            Toast.makeText(this, R.string.time_scale_cant_empty, Toast.LENGTH_SHORT).show();
        }
    }

    private void openMultiChoiceDialog() {
        StringBuilder parameters = new StringBuilder();
        StringBuilder persianParameters = new StringBuilder();
        // The dialog shows Persian item i and records English item i for it, so the English list
        // must have at least as many items as the Persian one.
        String[] multiChoiceItems = persianDeviceParameters.split(";");
        String[] parametersEN = deviceParameters.split(";");
        boolean[] checkedItems = new boolean[multiChoiceItems.length];
        // All items are checked again on every opening, because checkedItems and both builders are
        // local to this call.
        Arrays.fill(checkedItems, true);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMultiChoiceItems(multiChoiceItems, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        checkedItems[which] = isChecked;
                    }
                })
                .setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        for (int i = 0; i < checkedItems.length; i++) {
                            if (checkedItems[i]) {
                                // A comma follows each checked item, giving "a,b," when the first
                                // two of three are checked, and both strings then pass through
                                // removeLastCharOptional.
                                persianParameters.append(multiChoiceItems[i]).append(",");
                                parameters.append(parametersEN[i]).append(",");
                            }
                        }
                        selectedPersianParameters = StaticFunctions.removeLastCharOptional(persianParameters.toString());
                        selectedParameters = StaticFunctions.removeLastCharOptional(parameters.toString());
                        tvRainGaugeStations.setText(selectedPersianParameters);
                    }
                })
                .setNegativeButton(getString(R.string.dialog_cancel), null)
                .show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Tapping the toolbar's up arrow does the same as pressing back.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
