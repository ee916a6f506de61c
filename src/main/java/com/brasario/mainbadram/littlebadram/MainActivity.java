/*
 * Shows the stations of a logged-in account on a map and in a list, lets the user set per-sensor
 * alarm limits, and starts the background data fetching. `getDeviceDate` posts the stored code to
 * the server and flattens the JSON reply into `myList`, `advertiseList` and
 * `droughtParametersList`. `onResponseOK` then builds the bottom sheet and toolbar before
 * `initialize` splits those lists into per-device arrays, fills `LLt` with coordinates and feeds
 * the list adapter and the map callback. The bottom sheet reads and writes limits through
 * `PreferencesConfig`, keyed by device code and sensor name. The static `callCheckSensorValues`
 * depends on `staticContext` and `staticDeviceParameters`, which only `initialize` sets.
 */
package com.brasario.mainbadram.littlebadram;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.Toolbar;

import androidx.appcompat.widget.SwitchCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.brasario.mainbadram.R;
import com.brasario.mainbadram.classes.VolleyRequestHelper;
import com.brasario.mainbadram.littlebadram.classes.CustomListView;
import com.brasario.mainbadram.littlebadram.classes.GetDataForegroundService;
import com.brasario.mainbadram.littlebadram.classes.PowerSaverManagerClass;
import com.brasario.mainbadram.littlebadram.classes.PreferencesConfig;
import com.brasario.mainbadram.littlebadram.classes.SensorValuesController;
import com.brasario.mainbadram.littlebadram.classes.WorkerForGetData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

public class MainActivity extends FragmentActivity implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Three doubles per station, in station order: latitude, longitude, then the first comma field
     * of the location string. `onMapReady` walks it in steps of three, and the third value becomes
     * the marker tag that `onMarkerClick` turns back into a device code.
     */
    private final ArrayList<Double> LLt = new ArrayList<Double>();
    private String[] stationNames;
    private String[] deviceCodes;
    /**
     * Holds the station names, one per list row, so `items.get(i)` is the same text as
     * `stationNames[i]`.
     */
    private List<String> items;
    private ListView listview;
    private ProgressDialog progressDialog;
    private static final String WORK_MANAGER_GET_TEMP_TAG = "WORKGETTEMP1213TAG";
    /**
     * Application context kept for the static `callCheckSensorValues`, which has no activity to
     * use; it stays null until `initialize` has run.
     */
    public static Context staticContext;
    /**
     * Copy of `deviceParameters` for the static sensor check; entry i belongs to device code i.
     */
    private static String[] staticDeviceParameters;

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor sharedEditor;


    private BottomSheetDialog mBottomSheetDialog;
    private SwitchCompat switchCompat_dialog_bottom_sheet;
    private EditText et_max_warning;
    private EditText et_min_warning;
    private EditText et_max_operating;
    private EditText et_min_operating;
    private Button btn_dialog_bottom_sheet_save;
    private Button btn_dialog_bottom_sheet_cancel;
    private TextView title_dialog_bottom_sheet;

    private Spinner spinner_dialog_bottom_sheet;
    private String st_select_by_spinner;
    /**
     * Five slots: enabled flag, max warning, min warning, max operating, min operating. A slot of
     * 1000.0 means "not set": the save path writes it for blank fields, and the refresh path shows
     * it as an empty field.
     */
    private double[] tempArrayInSharedPreferences;
    private int int_select_by_spinner;
    /**
     * Sensor names offered in the bottom-sheet spinner: the comma fields of the long-pressed
     * device's parameter string, without the first one.
     */
    private String[] selectedDeviceSpinnerItemArray;
    private String[] deviceParameters;

    private int item_of_Bottom_sheet; //the item number which click on it.

    /**
     * Flat server data: indexes 0 to 3 hold the semicolon-joined codes, names, locations and
     * parameters. Each device then adds six entries (value string, year, month, day, hour,
     * minute), so device d starts at index 4 + 6·d.
     */
    private final ArrayList<String> myList = new ArrayList<String>();
    /**
     * Filled from the first JSON object in a fixed order of seven fields; this class reads only
     * index 2, the semicolon-joined on/off states.
     */
    private final ArrayList<String> advertiseList = new ArrayList<String>();
    /**
     * Seven drought fields from the first JSON object, passed unchanged to the details screen.
     */
    private final ArrayList<String> droughtParametersList = new ArrayList<String>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only the layout is set here. Everything else waits for the server reply, because
        // `initialize` needs the lists that `getDeviceDate` fills.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_little_badram_main);

        getDeviceDate();

    }

    /**
     * Runs after a reply has parsed. The bottom sheet views are built before `initialize` so that
     * a long press on a list row can never reach `openBottomSheetDialog` with null views.
     */
    private void onResponseOK() {
        ignoreBatteryOptimization();
        progressDialog.dismiss();
        initBottomSheetDialog();
        initToolbar();
        initialize();
    }

    private void initialize() {
        // The map callback can fire only after this point, and it reads `LLt` and `stationNames`,
        // which are filled further down in this same call on the main thread.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.little_badram_main_fragment_container_view);
        mapFragment.getMapAsync(this);

        staticContext = getApplicationContext();

        // Activity-private preferences, used only for the first-run flag in `isFirstTime`.
        sharedPreferences = getPreferences(Context.MODE_PRIVATE);
        sharedEditor = sharedPreferences.edit();

        PowerSaverManagerClass.startPowerSaverIntent(MainActivity.this);

        tempArrayInSharedPreferences = new double[5]; //0.temp checked or not 1.max_war 2.min_war 3.max_operating 4.min_operating;

        listview = findViewById(R.id.little_badram_main_listview);
        ImageView refreshIv = findViewById(R.id.iv_refresh_page);
        CoordinatorLayout layout1 = findViewById(R.id.maps_coordinator);

        items = new ArrayList<>();

        // The list adapter gets 63 copies of the same drawable, one slot per row.
        Integer[] imageId = new Integer[63];

        for (int i = 0; i < 63; i++) {
            imageId[i] = R.drawable.badram_vector;
        }


        String namesStr, codesStr, locationsStr, parametersStr, onOffStr;
        // Any failure while splitting or parsing the server data below ends in the "no data"
        // dialog, which only offers to exit. Examples are a list that is too short or a coordinate
        // that is not a number.
        try {
            codesStr = myList.get(0); // device codes
            namesStr = myList.get(1);// name
            locationsStr = myList.get(2);// locations
            parametersStr = myList.get(3);// Parameters

            // The on/off string comes from the advertising group, not from `myList`.
            onOffStr = advertiseList.get(2);// ON_OFF



                // Names, codes and locations are parallel semicolon lists, so index k in each
                // describes the same station.
                stationNames = namesStr.split(";");
                deviceCodes = codesStr.split(";");
                String[] separated4 = locationsStr.split(";");// locations

                String[] separated5;
                String[] onOffArray;
                // `Arrays.copyOf` fits the on/off states to the number of device codes. Extra
                // codes get null slots, which the loop turns into "OFF", and surplus states are
                // dropped. For example, "ON" with three codes becomes ON, OFF, OFF.
                if (onOffStr != null && !onOffStr.matches("") && !onOffStr.isEmpty()) {
                    onOffArray = Arrays.copyOf(onOffStr.split(";"), deviceCodes.length);
                    for (int index = 0; index < deviceCodes.length; index++) {
                        if (onOffArray[index] == null || onOffArray[index].matches("") || onOffArray[index].isEmpty()) {
                            onOffArray[index] = "OFF";
                        }
                    }
                } else {
                    onOffArray = new String[deviceCodes.length];
                    for (int index = 0; index < deviceCodes.length; index++) {
                        onOffArray[index] = "OFF";
                    }
                }
                // An empty parameter string falls back to the default parameter array from
                // resources instead of leaving `deviceParameters` null.
                if (!parametersStr.matches("") && !parametersStr.isEmpty()) {
                    deviceParameters = parametersStr.split(";");// Parameters
                } else {
                    deviceParameters = getResources().getStringArray(R.array.deviceParameters);
                }

                staticDeviceParameters = deviceParameters;

                String[] devicesParametersValueArray = new String[deviceCodes.length];
                String[] readingDates = new String[deviceCodes.length];

                // Each pass consumes one six-entry reading block. The loop stops as soon as no
                // full next block can start, so devices without a block keep null value and date
                // slots. With two devices and `myList` size 16, device 0 reads indexes 4 to 9 and
                // device 1 reads 10 to 15, then 16 >= 16 ends the loop.
                if (deviceCodes != null && deviceCodes.length > 0) {
                    int readingIndex = 4;
                    for (int device = 0; device < deviceCodes.length; device++) {

                        devicesParametersValueArray[device] = myList.get(readingIndex);//device parameters

                        // Builds a date label in the form year/month/day--hour:minute from the
                        // five entries after the value string.
                        readingDates[device] = myList.get(readingIndex + 1) + "/" + myList.get(readingIndex + 2) + "/" + myList.get(readingIndex + 3) + "--" + myList.get(readingIndex + 4) + ":" + myList.get(readingIndex + 5);//TIME sms
                        if (readingIndex + 6 >= myList.size()) {
                            break;
                        }
                        readingIndex += 6;
                    }
                }


        // Turns each location string into three `LLt` entries. "x,lat,long" adds lat, long, x. A
        // string with two fields or fewer adds 0.0, 0.0 and its first field, and the map later
        // skips such stations because their coordinates are not above zero.
        for (int bb = 0; bb < stationNames.length; bb++) {
            items.add(stationNames[bb]);
            separated5 = separated4[bb].split(",");
            if (separated5.length > 2) {
                LLt.add(Double.parseDouble(separated5[1]));
                LLt.add(Double.parseDouble(separated5[2]));
                LLt.add(Double.parseDouble(separated5[0]));
            } else {
                LLt.add(0.0);//0
                LLt.add(0.0);//0
                LLt.add(Double.parseDouble(separated5[0]));
            }
        }
        if (stationNames != null && stationNames.length > 0) {
                refreshDisplay(deviceCodes, stationNames, onOffArray, devicesParametersValueArray, readingDates, imageId);
        }
        }catch (Exception e1) {
            noDataForThisAccount();
        }

        // Refreshing repeats the full fetch, so all lists and `LLt` are cleared and rebuilt when
        // the new reply arrives.
        refreshIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDeviceDate();
            }
        });


        // Only on the very first run: the foreground service starts with "runHandler" set to YES,
        // and a tap-target prompt points the user at the refresh icon.
        if (isFirstTime())
        {
            startService(true);

            new MaterialTapTargetPrompt.Builder(MainActivity.this)
                    .setIcon(R.mipmap.navigation_refresh)
                    .setTarget(R.id.iv_refresh_page)
                    .setPrimaryText(R.string.refresh)
                    .setSecondaryText(R.string.tap_refresh_secondary_text)

                    .show();
        }


    }

    /**
     * For each device i, splits the comma-separated value string and passes the fields at indexes
     * 3, 5, 7 and so on to `SensorValuesController` as doubles. The array length is (fields / 2) -
     * 1, so "a,b,c,d,e,f" gives two values, from indexes 3 and 5. An empty or "NaN" field is sent
     * as 1000.0, the same marker the limit settings use for "no value". Needs `initialize` to have
     * set the static fields first.
     */
    public static void callCheckSensorValues(String[] deviceCode, String[] dateOfTemp, String[] devicesParametersValueArray) {

        for (int i = 0; i < deviceCode.length; i++) {
            String[] tempStr = devicesParametersValueArray[i].split(",");
            int indexNumber = (tempStr.length / 2) - 1;
            double temp[] = new double[indexNumber];
            int tempIndex = 0;
            for (int j = 3; j < tempStr.length; j = j + 2) {

                temp[tempIndex] = Double.parseDouble(tempStr[j]
                        .isEmpty() || tempStr[j].matches("") || tempStr[j].matches("NaN") || tempStr[j] == null
                        ? "1000.0" : tempStr[j]);

                tempIndex++;

            }
            SensorValuesController.checkValues(staticContext,
                    deviceCode[i],
                    staticDeviceParameters[i],
                    dateOfTemp[i],
                    temp);
        }

    }


    /**
     * The arrays are parallel, so row i of the list, `DVC_code[i]` and `deviceParameters[i]` all
     * refer to the same device.
     */
    private void refreshDisplay(final String[] DVC_code, final String[] name, final String[] online, final String[] parametersValues, final String[] String_date, Integer[] imageId) {

        CustomListView adapter = new CustomListView(this, name, online, parametersValues, String_date, imageId);
        listview.setAdapter(adapter);

        // A tap opens the device details screen with that device's code, name, parameter string
        // and the shared drought list.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                Intent intent1 = new Intent(MainActivity.this, ViewDeviceDetails.class);
                intent1.putExtra("DVC_code", DVC_code[i]);
                intent1.putExtra("Device_type", items.get(i));
                intent1.putExtra("FarmeName", name[i]);
                intent1.putExtra("parameters", deviceParameters[i]);
                intent1.putExtra("droughtParameterList", droughtParametersList);

                startActivity(intent1);
            }
        });

        // A long press remembers the row so that later spinner changes can reload the settings of
        // the same device, then opens its limit settings. Returning true keeps the long press from
        // also counting as a tap.
        listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                item_of_Bottom_sheet = i;
                openBottomSheetDialog(i);
                return true;
            }
        });

    }

    /**
     * Choosing a sensor in the spinner reloads the stored limits for that sensor of the remembered
     * device.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        st_select_by_spinner = selectedDeviceSpinnerItemArray[i];

        refreshBottomSheetDialogView(item_of_Bottom_sheet);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        Toast.makeText(getApplicationContext(), R.string.please_select_senseor_number, Toast.LENGTH_SHORT).show();
    }

    /**
     * Loads the limits stored for device i and the selected sensor. With nothing stored, or an
     * enabled flag of 1000.0, the switch is off, the four fields are disabled and Save is hidden.
     * Otherwise the switch follows the stored flag, and each field shows its stored number or
     * stays blank when the slot is 1000.0.
     */
    private void refreshBottomSheetDialogView(int i) {

        tempArrayInSharedPreferences = PreferencesConfig.readTempSettingFromPref(getApplicationContext(), deviceCodes[i], st_select_by_spinner);

        if (tempArrayInSharedPreferences == null) {
            switchCompat_dialog_bottom_sheet.setChecked(false);
            switchCompat_dialog_bottom_sheet.setText(getString(R.string.receive_notification_off));
            et_max_warning.setEnabled(false);
            et_min_warning.setEnabled(false);
            et_max_operating.setEnabled(false);
            et_min_operating.setEnabled(false);
            btn_dialog_bottom_sheet_save.setVisibility(View.INVISIBLE);

        } else if (tempArrayInSharedPreferences[0] == 1000.0) {
            switchCompat_dialog_bottom_sheet.setChecked(false);
            switchCompat_dialog_bottom_sheet.setText(getString(R.string.receive_notification_off));
            et_max_warning.setEnabled(false);
            et_min_warning.setEnabled(false);
            et_max_operating.setEnabled(false);
            et_min_operating.setEnabled(false);
            btn_dialog_bottom_sheet_save.setVisibility(View.INVISIBLE);

        } else {

            // Setting the switch here also fires the change listener from `openBottomSheetDialog`
            // once that listener is attached, so the enable and disable state is set on both
            // paths.
            switchCompat_dialog_bottom_sheet.setChecked(PreferencesConfig.getSwitchIsChecked(getApplicationContext(), deviceCodes[i], st_select_by_spinner));

            if (switchCompat_dialog_bottom_sheet.isChecked()) {
                switchCompat_dialog_bottom_sheet.setText(getString(R.string.receive_notification_on));
                et_max_warning.setEnabled(true);
                et_min_warning.setEnabled(true);
                et_max_operating.setEnabled(true);
                et_min_operating.setEnabled(true);
                btn_dialog_bottom_sheet_save.setVisibility(View.VISIBLE);
            } else {
                switchCompat_dialog_bottom_sheet.setText(getString(R.string.receive_notification_off));
                et_max_warning.setEnabled(false);
                et_min_warning.setEnabled(false);
                et_max_operating.setEnabled(false);
                et_min_operating.setEnabled(false);
                btn_dialog_bottom_sheet_save.setVisibility(View.INVISIBLE);
            }

            if (tempArrayInSharedPreferences[1] == 1000.0) {
                et_max_warning.getText().clear();
            } else {
                et_max_warning.setText(String.valueOf(tempArrayInSharedPreferences[1]));
            }
            if (tempArrayInSharedPreferences[2] == 1000.0) {
                et_min_warning.getText().clear();
            } else {
                et_min_warning.setText(String.valueOf(tempArrayInSharedPreferences[2]));
            }
            if (tempArrayInSharedPreferences[3] == 1000.0) {
                et_max_operating.getText().clear();
            } else {
                et_max_operating.setText(String.valueOf(tempArrayInSharedPreferences[3]));
            }
            if (tempArrayInSharedPreferences[4] == 1000.0) {
                et_min_operating.getText().clear();
            } else {
                et_min_operating.setText(String.valueOf(tempArrayInSharedPreferences[4]));
            }

        }
    }


    /**
     * The first comma field of the parameter string is not a sensor name, so the spinner gets only
     * the fields after it. For example, "x,T1,H1" offers T1 and H1.
     */
    private void openBottomSheetDialog(int i) {

        String[] deviceParametersArray = deviceParameters[i].split(",");

        selectedDeviceSpinnerItemArray = Arrays.copyOfRange(deviceParametersArray, 1, deviceParametersArray.length);

        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_dropdown_item, selectedDeviceSpinnerItemArray);
        spinner_dialog_bottom_sheet.setAdapter(adapter);

        // This direct refresh uses whatever sensor name is current when the sheet opens. The
        // spinner's selection callback refreshes again with the sensor it actually shows.
        refreshBottomSheetDialogView(i);

        title_dialog_bottom_sheet.setText(getString(R.string.device_settings_number) + deviceCodes[i]);
        // A new listener is attached on every open and captures this device index. Turning the
        // switch on only unlocks the fields; nothing is stored until Save. Turning it off removes
        // the stored limits right away, but only if the stored flag was on.
        switchCompat_dialog_bottom_sheet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    switchCompat_dialog_bottom_sheet.setText(getString(R.string.receive_notification_on));
                    et_max_warning.setEnabled(true);
                    et_min_warning.setEnabled(true);
                    et_max_operating.setEnabled(true);
                    et_min_operating.setEnabled(true);
                    btn_dialog_bottom_sheet_save.setVisibility(View.VISIBLE);
                } else {
                    switchCompat_dialog_bottom_sheet.setText(getString(R.string.receive_notification_off));
                    et_max_warning.setEnabled(false);
                    et_min_warning.setEnabled(false);
                    et_max_operating.setEnabled(false);
                    et_min_operating.setEnabled(false);
                    btn_dialog_bottom_sheet_save.setVisibility(View.INVISIBLE);
                    if (PreferencesConfig.getSwitchIsChecked(getApplicationContext(), deviceCodes[i], st_select_by_spinner)) {
                        PreferencesConfig.removeDataFromPref(getApplicationContext(), deviceCodes[i], st_select_by_spinner);
                        PreferencesConfig.setSwitchCheched(getApplicationContext(), deviceCodes[i], st_select_by_spinner, false);
                        Toast.makeText(getApplicationContext(), st_select_by_spinner + ": " + getString(R.string.receive_notification_off) + "\n" + getString(R.string.settings_saved_successfully), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });


        // A field that does not parse as a number throws `NumberFormatException` from the save
        // method, and that is reported in a dialog instead of crashing.
        btn_dialog_bottom_sheet_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    saveSettingTempInBottomSheetDialog(i);
                } catch (NumberFormatException e) {
                    openAlertDialog("حدها را به صورت عدد وارد کنید.");
                }
            }
        });

        // Clearing the sensor name means a later open does not reuse the sensor picked here. The
        // sheet is not cancelable, so this button or Save are the only ways to close it.
        btn_dialog_bottom_sheet_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                st_select_by_spinner = "";
                mBottomSheetDialog.dismiss();

            }
        });

        // Consumes the long press without doing anything.
        btn_dialog_bottom_sheet_cancel.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                return true;
            }
        });


        mBottomSheetDialog.show();
    }


    /**
     * Rejects the save only when all four fields are blank. Otherwise it marks the setting as
     * enabled and stores each blank field as 1000.0. For example, max warning "30" with the others
     * blank is stored as 1.0, 30.0, 1000.0, 1000.0, 1000.0.
     */
    private void saveSettingTempInBottomSheetDialog(int i) {

        if (et_max_warning.getText().toString().matches("") && et_min_warning.getText().toString().matches("") && et_max_operating.getText().toString().matches("") && et_min_operating.getText().toString().matches("")) {
            openAlertDialog(getString(R.string.setting_cant_be_empty));
        } else {

            tempArrayInSharedPreferences[0] = 1.0; // marks this setting as available for this device code and sensor

            if (et_max_warning.getText().toString().matches("")) {
                tempArrayInSharedPreferences[1] = 1000.0; // set the value as 1000 if that value is empty
            } else {
                tempArrayInSharedPreferences[1] = Double.parseDouble(et_max_warning.getText().toString());
            }

            if (et_min_warning.getText().toString().matches("")) {
                tempArrayInSharedPreferences[2] = 1000.0; // set the value as 1000 if that value is empty
            } else {
                tempArrayInSharedPreferences[2] = Double.parseDouble(et_min_warning.getText().toString());
            }

            if (et_max_operating.getText().toString().matches("")) {
                tempArrayInSharedPreferences[3] = 1000.0; // set the value as 1000 if that value is empty
            } else {
                tempArrayInSharedPreferences[3] = Double.parseDouble(et_max_operating.getText().toString());
            }
            if (et_min_operating.getText().toString().matches("")) {
                tempArrayInSharedPreferences[4] = 1000.0; // set the value as 1000 if that value is empty
            } else {
                tempArrayInSharedPreferences[4] = Double.parseDouble(et_min_operating.getText().toString());
            }

            // The limits, the switch flag and the ignore-warning entry are all keyed by the same
            // device code and sensor name. Saving therefore also resets any ignore-warning state
            // for that pair.
            PreferencesConfig.saveTempSettingInPref(getApplicationContext(),deviceCodes[i], st_select_by_spinner, tempArrayInSharedPreferences);
            PreferencesConfig.setSwitchCheched(getApplicationContext(),deviceCodes[i], st_select_by_spinner, true);
            PreferencesConfig.setIgnoreWarning(getApplicationContext(),deviceCodes[i], st_select_by_spinner, "");

            Toast.makeText(getApplicationContext(), getString(R.string.device_number) + deviceCodes[i] + " سنسور " + st_select_by_spinner + "\r\n" + getString(R.string.settings_saved_successfully), Toast.LENGTH_LONG).show();
            st_select_by_spinner = "";
            mBottomSheetDialog.dismiss();
        }
    }


    /**
     * Also dismisses the progress dialog, because the map becomes ready after the reply has
     * already been handled.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {

        progressDialog.dismiss();
        // `clear` removes markers left from an earlier load before the current stations are drawn.
        googleMap.clear();

        int uLL = 0;
        LatLng stationPosition = null;
        if (stationNames != null && stationNames.length > 0) {
            try {
                for (String s : stationNames)
                {
                    // Adds a marker only when both latitude and longitude are above zero. The
                    // counter still advances by three for skipped stations, so `LLt` stays in step
                    // with `stationNames`.
                    if (LLt.get(uLL) > 0 && LLt.get(uLL + 1) > 0) {
                        stationPosition = new LatLng(LLt.get(uLL), LLt.get(uLL + 1));// Lat, Long
                        Marker Station = googleMap.addMarker(new MarkerOptions().position(stationPosition).title(s));
                        Station.setTag(LLt.get(uLL + 2));
                    }
                    uLL = uLL + 3;
                }

                // The camera centres on the last marker added, at zoom 8. Any exception in this
                // block is reported only as a short toast.
                googleMap.moveCamera(CameraUpdateFactory.newLatLng(stationPosition));
                float zoomLevel = 8f;
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(stationPosition, zoomLevel));
                googleMap.getUiSettings().setZoomControlsEnabled(true);
            } catch (Exception ea) {
                Toast.makeText(MainActivity.this, "اطلاعات نقشه دریافت نگردید.", Toast.LENGTH_SHORT).show();
            }

            googleMap.setOnMarkerClickListener(this);

        } else {

            // With no stations at all, the activity sends the user to the home screen.
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(startMain);
        }
    }

    /**
     * The tag is the third `LLt` value, a `Double`. Cutting it to an int gives the code string
     * looked up in `deviceCodes`; for example, 12.0 becomes "12". Returning false lets the map
     * also run its default marker click behaviour.
     */
    @Override
    public boolean onMarkerClick(Marker Station) {
        double ID1 = (double) Station.getTag();
        int x = (int) ID1;
        String ID = String.valueOf(x);
        int getIndex = Arrays.asList(deviceCodes).indexOf(ID);

        if (ID != null) {

            Intent intent1 = new Intent(MainActivity.this, ViewDeviceDetails.class);
            intent1.putExtra("DVC_code", ID);
            intent1.putExtra("Device_type", items.get(getIndex));
            intent1.putExtra("FarmeName", stationNames[getIndex]);
            intent1.putExtra("parameters", deviceParameters[getIndex]);
            intent1.putExtra("droughtParameterList", droughtParametersList);

            startActivity(intent1);

        }
        return false;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }


    private void openAlertDialog(String message) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(getString(R.string.ok), null)
                .show();
    }

    /**
     * Raises the stored work counter by one and tags the new periodic request with it. Starting
     * from 0, successive calls use the tag with 1, then 2, and so on appended.
     */
    private void startWork() {
        int numberOfRunningWork = PreferencesConfig.getWorkNumber(MainActivity.this) + 1;
        String TAGnum = WORK_MANAGER_GET_TEMP_TAG + String.valueOf(numberOfRunningWork);
        PreferencesConfig.saveWorkNumber(MainActivity.this, numberOfRunningWork);
        initWorkManagerForGetTemp(TAGnum);
    }

    /**
     * Schedules 14 calls to `startWork`, one minute apart, from 1 to 14 minutes after this call.
     * Each call enqueues its own 15-minute periodic request, so their runs are offset from each
     * other by about a minute.
     */
    private void runHandlerForFirstRun() {
        int delayMillis = 60000;

        for (int i = 0; i < 14; i++) {
            new Handler().postDelayed(this::startWork, delayMillis);
            delayMillis += 60000;//one minute
        }
    }

    private void initWorkManagerForGetTemp(String tag) {
        // 15 minutes is the shortest interval `WorkManager` allows for periodic work.
        WorkRequest gertDataWorkRequest =
                new PeriodicWorkRequest.Builder(WorkerForGetData.class,
                        15,
                        TimeUnit.MINUTES
                )
                        .addTag(tag)
                        .build();

        WorkManager
                .getInstance(getApplicationContext())
                .enqueue(gertDataWorkRequest);
    }


    /**
     * Runs at creation and on each refresh. The progress dialog shown here stays up until a
     * success, a parse failure or a network error dismisses it.
     */
    private void getDeviceDate() {
        initializeProgress();


        //read data from local
        SharedPreferences sp2 = getApplicationContext().getSharedPreferences("User", Context.MODE_PRIVATE);
        String Pass_n = sp2.getString("Pass", "");
        String Family_user = sp2.getString("Family_user", "");
        String Username_user = sp2.getString("Username_user", "");

        Map<String, String> params = new HashMap<>();

        // The stored "Pass" value is the only parameter sent. If the user file has no entry, an
        // empty string is posted.
        params.put("Code_M", Pass_n);

        VolleyRequestHelper request = new VolleyRequestHelper(Request.Method.POST, "https://203.0.113.10/api/get_init_data.php", params
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONArray jsonArray = new JSONArray(response);
                    // All four lists are cleared before parsing, so a refresh never appends to old
                    // data.
                    myList.clear();
                    advertiseList.clear();
                    droughtParametersList.clear();
                    LLt.clear();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = (JSONObject) jsonArray.get(i);

                        // The first array element carries the account-wide fields. Every later
                        // element is one reading block of six values, appended in the device order
                        // that `initialize` assumes.
                        if (i == 0) {

                            String id = jsonObject.getString("ID");
                            myList.add(jsonObject.getString("DVC_codes"));// 0
                            myList.add(jsonObject.getString("DVC_decript"));// 1
                            myList.add(jsonObject.getString("DVC_Lat"));// 2
                            myList.add(jsonObject.getString("parameters"));// 3
                            advertiseList.add(jsonObject.getString("ALLOW1"));// 0
                            advertiseList.add(jsonObject.getString("Descript_2"));// 1
                            advertiseList.add(jsonObject.getString("ON_OFF"));// 2
                            advertiseList.add(jsonObject.getString("Time_advr"));// 3
                            advertiseList.add(jsonObject.getString("IMg_Adress"));// 4
                            advertiseList.add(jsonObject.getString("Ad_URL"));// 5
                            advertiseList.add(jsonObject.getString("Text_Adr"));// 6
                            droughtParametersList.add(jsonObject.getString("Drought_M_indx"));//0
                            droughtParametersList.add(jsonObject.getString("Drought_ST_Mo"));//1
                            droughtParametersList.add(jsonObject.getString("Drought_ST_Mo_FI"));//2

                            droughtParametersList.add(jsonObject.getString("Drought_Fo_indx"));//3
                            droughtParametersList.add(jsonObject.getString("Drought_ST_Fo"));//4
                            droughtParametersList.add(jsonObject.getString("Drought_ST_Fo_FI"));//5
                            droughtParametersList.add(jsonObject.getString("Allow_drought"));//6

                        } else {
                            myList.add(jsonObject.getString("Total")); // 4
                            myList.add(jsonObject.getString("Year"));// 5
                            myList.add(jsonObject.getString("Month"));// 6
                            myList.add(jsonObject.getString("Day"));// 7
                            myList.add(jsonObject.getString("H"));// 8
                            myList.add(jsonObject.getString("M"));// 9
                            //+6
                        }
                    }
                    // Called only when the whole array has parsed, so `initialize` never sees
                    // half-filled lists. A missing key throws `JSONException` and leads to the
                    // exit-only dialog.
                    onResponseOK();
                } catch (JSONException e) {
                    e.printStackTrace();
                    noDataForThisAccount();
                }

            }
        }, new Response.ErrorListener() {
            // A network failure offers retry, which runs the full fetch again, or exit. The dialog
            // cannot be dismissed any other way.
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();

                new AlertDialog.Builder(MainActivity.this)
                        .setMessage(R.string.on_error_response)
                        .setPositiveButton(R.string.try_again, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                getDeviceDate();
                            }
                        })
                        .setNegativeButton(R.string.exit, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                        .setCancelable(false)
                        .show();


            }
        });

        Volley.newRequestQueue(MainActivity.this).add(request);
    }

    /**
     * Exit-only dialog, used both when the reply cannot be parsed and when `initialize` cannot use
     * the data.
     */
    private void noDataForThisAccount() {
        progressDialog.dismiss();


        new AlertDialog.Builder(MainActivity.this)
                .setMessage(getString(R.string.no_data))
                .setPositiveButton(getString(R.string.exit), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setCancelable(false)
                .show();


    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.main_little_badram_toolbar);
        setActionBar(toolbar);
        setTitle(getString(R.string.little_badram_main_title));
        // `requireNonNull` makes a missing action bar fail here with a clear exception. The second
        // `getActionBar` call below depends on that check.
        Objects.requireNonNull(getActionBar()).setDisplayHomeAsUpEnabled(true);
        getActionBar().setDisplayShowHomeEnabled(true);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Restarting the service first stops it, resets the work counter to 0 and cancels all
        // queued work. The new start with "runHandler" set to YES then begins from a clean state,
        // with tags counted again from 1.
        if (id == R.id.start_foreground_service) {
            Intent serviceIntent = new Intent(getApplicationContext(), GetDataForegroundService.class);
            stopService(serviceIntent);
            PreferencesConfig.saveWorkNumber(MainActivity.this, 0);
            WorkManager
                    .getInstance(getApplicationContext())
                    .cancelAllWork();
            startService(true);
            return true;
        }

        // Stopping asks for confirmation first; see `stopService`.
        if (id == R.id.cancel_foreground_service) {
            stopService();
            return true;
        }

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflated with an application-context inflater into the activity's menu.
        MenuInflater menuInflater = new MenuInflater(getApplication());
        menuInflater.inflate(R.menu.little_badram_main, menu);
        return true;
    }

    private void initializeProgress() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.receiving_information));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * From API 23, if the app is not yet exempt from battery optimisation, the system dialog
     * asking for that exemption is opened.
     */
    private void ignoreBatteryOptimization() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent();
            String packageName = getPackageName();
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            if (pm != null && !pm.isIgnoringBatteryOptimizations(packageName)) {
                intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + packageName));
                startActivity(intent);
            }
        }
    }

    /**
     * Returns true only on the first call ever for this activity's preference file. It writes
     * false before returning, so every later call returns false.
     */
    private boolean isFirstTime() {
        if (sharedPreferences.getBoolean("firstTimeForegroundService", true)) {
            sharedEditor.putBoolean("firstTimeForegroundService", false);
            sharedEditor.commit();
            sharedEditor.apply();
            return true;
        } else {
            return false;
        }
    }

    /**
     * The service receives "runHandler" as "YES" or "NO". `ContextCompat` picks
     * `startForegroundService` or `startService` depending on the API level.
     */
    public void startService(boolean firstRUN) {
        Intent serviceIntent = new Intent(getApplicationContext(), GetDataForegroundService.class);
        if (firstRUN) {
            serviceIntent.putExtra("runHandler", "YES");
        } else {
            serviceIntent.putExtra("runHandler", "NO");
        }
        ContextCompat.startForegroundService(getApplicationContext(), serviceIntent);
    }

    /**
     * Only after the user confirms does it stop the foreground service, reset the work counter to
     * 0 and cancel every `WorkManager` request of the app.
     */
    public void stopService() {
        new AlertDialog.Builder(MainActivity.this)
                .setMessage(R.string.sure_to_cancel_all_work)
                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent serviceIntent = new Intent(getApplicationContext(), GetDataForegroundService.class);
                        stopService(serviceIntent);
                        PreferencesConfig.saveWorkNumber(MainActivity.this, 0);
                        WorkManager
                                .getInstance(getApplicationContext())
                                .cancelAllWork();
                    }
                })
                .setNegativeButton(R.string.dialog_cancel, null)
                .show();
    }

    /**
     * Creates the bottom sheet and keeps references to its views in fields. It runs on every
     * successful reply, so each refresh replaces the sheet. The spinner reports selections to this
     * activity's `onItemSelected`.
     */
    private void initBottomSheetDialog() {
        mBottomSheetDialog = new BottomSheetDialog(MainActivity.this);
        View sheetView = getLayoutInflater().inflate(R.layout.dialog_bottom_sheet, null);
        title_dialog_bottom_sheet = sheetView.findViewById(R.id.tv_bottom_dialog);
        switchCompat_dialog_bottom_sheet = sheetView.findViewById(R.id.switch_bottom_dialog);
        et_max_warning = sheetView.findViewById(R.id.et_max_warning_id);
        et_min_warning = sheetView.findViewById(R.id.et_min_warning_id);
        et_max_operating = sheetView.findViewById(R.id.et_max_operating_id);
        et_min_operating = sheetView.findViewById(R.id.et_min_operating_id);
        btn_dialog_bottom_sheet_save = sheetView.findViewById(R.id.btn_dialog_bottom_sheet_save);
        btn_dialog_bottom_sheet_cancel = sheetView.findViewById(R.id.btn_dialog_bottom_sheet_cancel);
        TextInputLayout layout1 = sheetView.findViewById(R.id.til_max_war_temp);
        TextInputLayout layout2 = sheetView.findViewById(R.id.til_min_war_temp);
        TextInputLayout layout3 = sheetView.findViewById(R.id.til_max_op_temp);
        TextInputLayout layout4 = sheetView.findViewById(R.id.til_min_op_temp);

        spinner_dialog_bottom_sheet = sheetView.findViewById(R.id.spinner_dialog_bottom_sheet);
        spinner_dialog_bottom_sheet.setOnItemSelectedListener(MainActivity.this);

        // Not cancelable, so tapping outside or pressing back does not close it; only Save or
        // Cancel dismiss it.
        mBottomSheetDialog.setCancelable(false);
        mBottomSheetDialog.setDismissWithAnimation(true);
        mBottomSheetDialog.setContentView(sheetView);
    }

}
