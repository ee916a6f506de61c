/*
 * Collects the inputs for a GDD computation for one device and passes them to WebDiagram. The
 * device code and a comma-separated parameter list come from the intent in init. A multi-choice
 * dialog picks the sensors, a Persian date picker fills the from and to dates, and two text fields
 * hold lower and upper limits. The GDD button checks these inputs in order and, if all are
 * present, starts WebDiagram with FLAG GDD, a fixed page URL, the sensors, the date range and both
 * limits.
 */
package com.brasario.mainbadram.littlebadram;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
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

import ir.hamsaa.persiandatepicker.PersianDatePickerDialog;
import ir.hamsaa.persiandatepicker.api.PersianPickerDate;
import ir.hamsaa.persiandatepicker.api.PersianPickerListener;

import java.util.Arrays;
import java.util.Objects;

public class GetGddParametersActivity extends AppCompatActivity {

    private Button gddBtn;
    private TextView tvSelectGddParam;
    private TextView tvDateFrom;
    private TextView tvDateTo;
    private EditText etLowerLimit;
    private EditText etUpperLimit;
    /**
     * Fields that start as empty strings let sendGddDateToWeb test them with equals before
     * anything is picked; init replaces DVC_code and deviceParameters from the intent.
     */
    private String DVC_code = "";
    private String deviceParameters = "";
    private String dateFrom = "";
    private String dateTo = "";
    /**
     * Comma-joined sensor names chosen in openMultiChoiceDialog; it stays empty until OK is
     * pressed there.
     */
    private String selectedParameters = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_gdd_parameters);
        // init runs first because initToolbar puts DVC_code, which init reads, into the title.
        init();
        initToolbar();
    }

    private void init()
    {
        gddBtn = findViewById(R.id.gdd_btn);
        tvSelectGddParam = findViewById(R.id.tv_select_gdd_param);
        tvDateFrom = findViewById(R.id.tv_date_from);
        tvDateTo = findViewById(R.id.tv_date_to);
        // The lower limit uses the view with id et_average_temp and the upper limit uses
        // et_max_temp; their text is sent as the base and upper extras.
        etLowerLimit = findViewById(R.id.et_average_temp);
        etUpperLimit = findViewById(R.id.et_max_temp);

        Intent intent_DVC = getIntent();
        DVC_code = intent_DVC.getStringExtra("DVC_code");
        deviceParameters = intent_DVC.getStringExtra("parameters");

        // Default limits shown to the user, 10 for the lower field and 30 for the upper field; the
        // user can edit them before sending.
        etLowerLimit.setText("10");
        etUpperLimit.setText("30");

        tvSelectGddParam.setOnClickListener(v -> openMultiChoiceDialog());

        tvDateFrom.setOnClickListener(v -> showCalendar("FROM"));

        tvDateTo.setOnClickListener(v -> showCalendar("TO"));

        gddBtn.setOnClickListener(v -> sendGddDateToWeb());
    }

    private void sendGddDateToWeb()
    {
        // Checks run in this order, so only the first missing input is reported: sensors, then
        // both dates, then either limit field.
        if( selectedParameters.equals("") )
            Toast.makeText(this, R.string.paremeters_must_be_select, Toast.LENGTH_SHORT).show();
        else if( dateTo.equals("") || dateFrom.equals("") )
            Toast.makeText(this, R.string.date_must_be_select, Toast.LENGTH_SHORT).show();
        else if( etLowerLimit.getText().toString().equals("") ||
                etLowerLimit.getText().toString().matches("")||
                etLowerLimit.getText().toString().equals(null) ||
                etLowerLimit.getText().toString().isEmpty() ||
                etUpperLimit.getText().toString().equals("") ||
                etUpperLimit.getText().toString().matches("") ||
                etUpperLimit.getText().toString().equals(null) ||
                etUpperLimit.getText().toString().isEmpty())
            Toast.makeText(this, R.string.base_must_be_fill, Toast.LENGTH_SHORT).show();
        else
        {
            Intent i = new Intent(this,WebDiagram.class);
            i.putExtra("FLAG","GDD");
            i.putExtra("WEB_URL","https://203.0.113.10/Plot_Ts/GDD.php");
            i.putExtra("parameters",selectedParameters);
            i.putExtra("DVC",DVC_code);
            // The dates are yyyymmdd strings from showCalendar; for example, a range from 1402/2/1
            // to 1402/6/30 gives s14020201-14020630.
            i.putExtra("plotDate","s"+ dateFrom + "-" + dateTo);
            i.putExtra("base",etLowerLimit.getText().toString());
            i.putExtra("upper",etUpperLimit.getText().toString());
            startActivity(i);
        }
    }

    private void initToolbar()
    {
        setTitle(getString(R.string.gdd) + " برای دستگاه " + DVC_code);
        Toolbar toolbar = findViewById(R.id.get_gdd_toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so requireNonNull passes; it would
        // throw if no action bar were set.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if( item.getItemId() == android.R.id.home ){ // arrow back listener
            // The toolbar's up arrow gives the same result as the system Back button.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showCalendar(String flag)
    {
        // The font is loaded from assets each time the picker opens.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "Shabnam-Light-FD.ttf");
        // Years range from 1395 to the current Persian year, and the picker is shown as a bottom
        // sheet.
        PersianDatePickerDialog picker = new PersianDatePickerDialog(this)
                .setPositiveButtonString("انتخاب")
                .setNegativeButton("لغو")
                .setTodayButton("امروز")
                .setTodayButtonVisible(true)
                .setMinYear(1395)
                .setAllButtonsTextSize(12)
                .setMaxYear(PersianDatePickerDialog.THIS_YEAR)
                .setActionTextColor(Color.GRAY)
                .setTypeFace(typeface)
                .setTitleType(1)
                .setShowInBottomSheet(true)
                .setListener(new PersianPickerListener() {
                    @Override
                    public void onDateSelected(PersianPickerDate persianPickerDate) {
                        String persianYear = String.valueOf(persianPickerDate.getPersianYear());
                        String persianMonth = String.valueOf(persianPickerDate.getPersianMonth());
                        String persianDay = String.valueOf(persianPickerDate.getPersianDay());

                        // Padding month and day to two digits keeps each stored date at eight
                        // characters; for example, 1401, 11, 3 becomes 14011103.
                        if( persianMonth.length() == 1 )
                            persianMonth = "0" + persianMonth;

                        if( persianDay.length() == 1 )
                            persianDay = "0" + persianDay;

                        // flag chooses which date the pick fills, and both the visible label and
                        // the compact string are set.
                        if( flag.equals("FROM") )
                        {
                            tvDateFrom.setText("از تاریخ " + persianYear + "/" + persianMonth + "/" + persianDay);
                            dateFrom = persianYear + persianMonth + persianDay;
                        }

                        if( flag.equals("TO") )
                        {
                            tvDateTo.setText("تا تاریخ " + persianYear + "/" + persianMonth + "/" + persianDay);
                            dateTo = persianYear + persianMonth + persianDay;
                        }
                    }

                    // Closing the picker without choosing leaves the earlier date as it was.
                    @Override
                    public void onDismissed() {

                    }
                });

        picker.show();
    }

    private void openMultiChoiceDialog()
    {
        final StringBuilder parameters = new StringBuilder();
        // The intent's comma-separated list is split and passed to
        // StaticFunctions.getTempParameters, whose result becomes the dialog rows.
        String[] deviceParametersArray = deviceParameters.split(",");
        final String[] multiChoiceItems = StaticFunctions.getTempParameters(deviceParametersArray);
        final boolean[] checkedItems = new boolean[multiChoiceItems.length];
        // Every row starts checked each time the dialog opens, because the array is rebuilt on
        // each call.
        Arrays.fill(checkedItems, true);

        new AlertDialog.Builder(this)
                .setMultiChoiceItems(multiChoiceItems, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        // Ticks are only copied into checkedItems here; no field changes until OK
                        // is pressed.
                        checkedItems[which] = isChecked;
                    }
                })
                .setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Checked names are joined with a comma after each one; for example, rows
                        // A, B and C with A unticked give "B,C,", which is passed to
                        // removeLastCharOptional.
                        for( int i = 0; i < checkedItems.length; i++ )
                        {
                            if( checkedItems[i] )
                                parameters.append(multiChoiceItems[i] + ",");
                        }

                        selectedParameters = StaticFunctions.removeLastCharOptional(parameters.toString());
                        tvSelectGddParam.setText(selectedParameters);
                    }
                })
                .setNegativeButton(getString(R.string.dialog_cancel), null)
                .show();
    }
}
