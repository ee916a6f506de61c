package com.brasario.mainbadram.littlebadram;

import static com.brasario.mainbadram.TestSupport.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.brasario.mainbadram.R;
import com.brasario.mainbadram.TestSupport;
import com.brasario.mainbadram.littlebadram.classes.PreferencesConfig;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

/** The station dashboard (issue 11) against the stand-in server, whose data give phone 09121111111 devices 101 and 102. */
@RunWith(RobolectricTestRunner.class)
public class StationDashboardTest {
    private Context context;

    @Before
    public void signInDeviceOwner() {
        TestSupport.useStandInServer();
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // the date pickers' "today" is the server's
        context = RuntimeEnvironment.getApplication();
        TestSupport.signInDeviceOwner(context);
    }

    @Test
    public void listShowsBothDevicesWithLatestValuesAndRefreshRepeatsNothing() {
        MainActivity main = openDashboard();
        ListView list = main.findViewById(R.id.little_badram_main_listview);
        assertRow(list, 0, "ایستگاه باغ سیب", " T1= 5.8  T2= 4.1  RH= 71.3  Sm1= 31.1 ", "ON");
        assertRow(list, 1, "ایستگاه مزرعه گندم", " T1= 8  RH= 60  Sm1= 25  Sm2= 27 ", "OFF");

        Object before = list.getAdapter();
        main.findViewById(R.id.iv_refresh_page).performClick();
        TestSupport.waitFor(() -> list.getAdapter() != before);
        assertEquals(2, list.getAdapter().getCount());
        Fragment map = main.getSupportFragmentManager().findFragmentById(R.id.little_badram_main_fragment_container_view);
        assertEquals(2, ((ViewGroup) ((ViewGroup) map.getView()).getChildAt(0)).getChildCount());
        assertEquals(7, openDetailsIntent(main).getStringArrayListExtra("droughtParameterList").size());
    }

    @Test
    public void savingLimitsStoresThemAndEmptyLimitsGiveTheMessage() {
        MainActivity main = openDashboard();
        ListView list = main.findViewById(R.id.little_badram_main_listview);
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        View sheet = ShadowDialog.getLatestDialog().findViewById(R.id.rl_dialog_bottom_sheet);
        Spinner sensors = sheet.findViewById(R.id.spinner_dialog_bottom_sheet);
        sensors.getOnItemSelectedListener().onItemSelected(sensors, null, 0, 0); // T1
        ((SwitchCompat) sheet.findViewById(R.id.switch_bottom_dialog)).setChecked(true);

        sheet.findViewById(R.id.btn_dialog_bottom_sheet_save).performClick();
        assertEquals(main.getString(R.string.setting_cant_be_empty),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(context.getSharedPreferences("101", Context.MODE_PRIVATE).getString("T1", null));

        ((EditText) sheet.findViewById(R.id.et_max_warning_id)).setText("30");
        ((EditText) sheet.findViewById(R.id.et_min_operating_id)).setText("-2");
        sheet.findViewById(R.id.btn_dialog_bottom_sheet_save).performClick();
        assertEquals("[1.0, 30.0, 1000.0, 1000.0, -2.0]",
                Arrays.toString(PreferencesConfig.readTempSettingFromPref(context, "101", "T1")));
        assertTrue(PreferencesConfig.getSwitchIsChecked(context, "101", "T1"));
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(main.getString(R.string.settings_saved_successfully)));
    }

    @Test
    public void gddPageShowsTheSumOfTheReadings() throws Exception {
        GetGddParametersActivity gdd = (GetGddParametersActivity) next(openDetails(), R.id.GDD, GetGddParametersActivity.class);
        gdd.findViewById(R.id.tv_select_gdd_param).performClick();
        clickLatestDialog(AlertDialog.BUTTON_POSITIVE);
        ((EditText) gdd.findViewById(R.id.et_average_temp)).setText("0");
        gdd.findViewById(R.id.tv_date_from).performClick();
        NumberPicker[] dayMonthYear = pickers();
        dayMonthYear[0].setValue(1);
        dayMonthYear[1].setValue(1);
        dayMonthYear[2].setValue(1395);
        clickLatestDialog(AlertDialog.BUTTON_POSITIVE);
        gdd.findViewById(R.id.tv_date_to).performClick();
        clickLatestDialog(AlertDialog.BUTTON_POSITIVE); // today

        String page = diagram(next(gdd, R.id.gdd_btn, WebDiagram.class));
        // per day and sensor (max + min) / 2 - base, summed over the days of every reading of device 101
        Map<String, double[]> minMax = new TreeMap<>();
        LocalDate today = LocalDate.now();
        JSONArray readings = new JSONArray(post("get_SP_Data_Date_new", "Year", "" + today.getYear(),
                "Month", "" + today.getMonthValue(), "Day", "" + today.getDayOfMonth(), "DVC", "101", "Disp_Type", "0"));
        for (int i = 0; i < readings.length(); i++) {
            JSONObject r = readings.getJSONObject(i);
            double[] m = minMax.computeIfAbsent(r.getString("Year") + "-" + r.getString("Month") + "-" + r.getString("Day"),
                    d -> new double[]{1e9, -1e9, 1e9, -1e9});
            for (int s = 0; s < 2; s++) {
                double v = r.getDouble(s == 0 ? "T1" : "T2");
                m[2 * s] = Math.min(m[2 * s], v);
                m[2 * s + 1] = Math.max(m[2 * s + 1], v);
            }
        }
        double[] sum = new double[2];
        for (double[] m : minMax.values()) for (int s = 0; s < 2; s++) sum[s] += (m[2 * s] + m[2 * s + 1]) / 2;
        assertTrue(minMax.size() >= 3);
        for (double s : sum) {
            String shown = BigDecimal.valueOf(Math.round(s * 100) / 100.0).stripTrailingZeros().toPlainString();
            assertTrue(page, page.contains("<th colspan=\"2\">" + shown + "</th>"));
        }
    }

    @Test
    public void droughtPageShowsItsIndex() throws Exception {
        DroughtMonitoring drought = (DroughtMonitoring) next(openDetails(), R.id.drought_monitoring_btn, DroughtMonitoring.class);
        drought.findViewById(R.id.tv_select_rain_gauge).performClick();
        clickLatestDialog(AlertDialog.BUTTON_POSITIVE);
        assertEquals("تهران,تبریز", ((TextView) drought.findViewById(R.id.tv_select_rain_gauge)).getText().toString());

        String page = diagram(next(drought, R.id.go_to_drought_monitoring_btn, WebDiagram.class));
        assertTrue(page, page.contains("<h2>پایش خشکسالی SPI"));
        assertTrue(page, page.contains("تهران (40754)") && page.contains("تبریز (40706)") && page.contains("<th>شاخص</th>"));

        // the map marker's path hands no drought settings on
        ViewDeviceDetails fromMarker = Robolectric.buildActivity(ViewDeviceDetails.class,
                new Intent(context, ViewDeviceDetails.class).putExtra("DVC_code", "101")).setup().get();
        fromMarker.findViewById(R.id.drought_forecast_btn).performClick();
        assertEquals(context.getString(R.string.no_access_to_drought), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adviceOfTheDayListsItsItemsAndOpensOne() {
        Comments comments = (Comments) next(openDetails(), R.id.details_1, Comments.class);
        ListView list = comments.findViewById(R.id.listview_comment);
        TestSupport.waitFor(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        Comment_text text = Robolectric.buildActivity(Comment_text.class, shadowOf(comments).getNextStartedActivity()).setup().get();
        assertTrue(((TextView) text.findViewById(R.id.Text_comments)).getText().toString().startsWith("آبیاری:\n\n\nامروز"));
    }

    private MainActivity openDashboard() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.little_badram_main_listview);
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        return main;
    }

    private Intent openDetailsIntent(MainActivity main) {
        ListView list = main.findViewById(R.id.little_badram_main_listview);
        shadowOf(main).clearNextStartedActivities();
        list.performItemClick(null, 0, 0);
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(ViewDeviceDetails.class.getName(), details.getComponent().getClassName());
        return details;
    }

    private ViewDeviceDetails openDetails() {
        ViewDeviceDetails details = Robolectric.buildActivity(ViewDeviceDetails.class, openDetailsIntent(openDashboard())).setup().get();
        assertEquals("ایستگاه باغ سیب", details.getTitle().toString());
        return details;
    }

    private static Activity next(Activity from, int button, Class<? extends Activity> expected) {
        shadowOf(from).clearNextStartedActivities();
        from.findViewById(button).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static String diagram(Activity web) {
        WebView view = web.findViewById(R.id.webview);
        TestSupport.waitFor(() -> shadowOf(view).getLastLoadData() != null);
        return new String(Base64.decode(shadowOf(view).getLastLoadData().data, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    private static void clickLatestDialog(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The date picker's day, month and year wheels. */
    private static NumberPicker[] pickers() {
        ArrayList<NumberPicker> found = new ArrayList<>();
        collect(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), found);
        return found.toArray(new NumberPicker[0]);
    }

    private static void collect(View view, ArrayList<NumberPicker> found) {
        if (view instanceof NumberPicker) found.add((NumberPicker) view);
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), found);
    }

    private static void assertRow(ListView list, int position, String name, String values, String onOff) {
        View row = list.getAdapter().getView(position, null, list);
        assertEquals(name, ((TextView) row.findViewById(R.id.tvCity)).getText().toString());
        assertEquals(values, ((TextView) row.findViewById(R.id.tv_justified_parameter_id)).getText().toString());
        assertEquals(onOff, ((TextView) row.findViewById(R.id.tvCondition)).getText().toString());
    }
}
