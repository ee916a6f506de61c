/*
 * Collects a parameter selection and a time scale and opens WebDiagram with them as a request
 * flagged "DroughtForecast". init reads the device code, the ';'-separated English and Persian
 * parameter lists, the index and the table from the Intent, and wires the two controls.
 * initToolbar titles the screen with the index and enables the up arrow. openMultiChoiceDialog
 * stores the confirmed choice in selectedParameters, which sendDataToWeb requires before it builds
 * the Intent.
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

public class DroughtForecast extends AppCompatActivity {

    /**
     * Filled from the Intent in init; deviceParameters and persianDeviceParameters are
     * ';'-separated lists that must line up item by item.
     */
    private String DVC_code = "", deviceParameters = "", persianDeviceParameters = "";
    private String index = "", table = "";
    private String[] singleChoiceItems;
    /**
     * Comma-joined results of the last confirmed dialog; an empty selectedParameters blocks
     * sendDataToWeb.
     */
    private String selectedParameters = "", selectedPersianParameters = "";
    private TextView tvRainGaugeStations;
    private EditText etTimeScale;
    private Button viewWebPageBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drought_forecast);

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

        viewWebPageBtn = findViewById(R.id.go_to_drought_forecast_btn);
        etTimeScale = findViewById(R.id.et_select_time_scale);
        tvRainGaugeStations = findViewById(R.id.tv_select_rain_gauge);

        // The time scale starts at 1, so the field passes the empty check until the user clears
        // it.
        etTimeScale.setText("1");
        tvRainGaugeStations.setOnClickListener(v -> openMultiChoiceDialog());
        viewWebPageBtn.setOnClickListener(v -> sendDataToWeb());
    }

    private void initToolbar() {
        setTitle("پیش\u200cبینی خشکسالی " + index);
        Toolbar toolbar = findViewById(R.id.df_toolbar);
        setSupportActionBar(toolbar);
        // After setSupportActionBar the toolbar serves as the action bar; requireNonNull throws if
        // it is still null.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    private void sendDataToWeb() {
        if (selectedParameters.equals("")) {
            Toast.makeText(this, R.string.rain_gauge_stations_must_select, Toast.LENGTH_SHORT).show();
        } else if (!etTimeScale.getText().toString().equals("") && !etTimeScale.getText().toString().isEmpty() && etTimeScale.getText().toString() != null && !etTimeScale.getText().toString().matches("")) {
            Intent i = new Intent(this, WebDiagram.class);
            i.putExtra("FLAG", "DroughtForecast");
            i.putExtra("WEB_URL", "https://203.0.113.10/Plot_Ts/Drought.php");
            i.putExtra("parameters", selectedParameters);
            i.putExtra("DVC", DVC_code);
            // Year and month are fixed in every request; only the parameters, device code, time
            // scale, table and index vary.
            i.putExtra("year", "1300");
            i.putExtra("month", "1");
            i.putExtra("spiVal", etTimeScale.getText().toString());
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
        // Item i of the Persian list is shown and item i of the English list is sent, so the
        // English list needs at least as many items as the Persian one.
        String[] multiChoiceItems = persianDeviceParameters.split(";");
        String[] parametersEN = deviceParameters.split(";");
        boolean[] checkedItems = new boolean[multiChoiceItems.length];
        // Every item starts checked each time the dialog opens, since checkedItems and both
        // builders are created anew on each call.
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
                                // Each checked item is followed by a comma, for example "a,b," for
                                // the first two of three items, and the joined strings then go
                                // through removeLastCharOptional.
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
            // The toolbar's up arrow acts like the back button.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
