/*
 * Robolectric tests of the station dashboard against the server that TestSupport.useStandInServer
 * sets up, with the device owner signed in before each test. Tests open MainActivity through
 * openDashboard and move from screen to screen with next, which clicks a button, checks which
 * activity was started and builds it from that intent. They cover the device list and its refresh,
 * the limits bottom sheet and what it stores, the GDD and drought forms, and the advice list. The
 * forms' values are read from the WebDiagram intent, and its page is read back by diagram.
 */
package com.brasario.mainbadram.littlebadram;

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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

/** The station dashboard against the stand-in server, whose data give phone 09121111111 devices 101 and 102. */
@RunWith(RobolectricTestRunner.class)
public class StationDashboardTest {
    /**
     * The application context, set before each test and used to read the stored preferences.
     */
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
        // Each parameter renders as " name= value ", so neighbours are split by two spaces: " T1=
        // 5.8 " + " T2= 4.1 " gives " T1= 5.8  T2= 4.1 ".
        assertRow(list, 0, "ایستگاه باغ سیب", " T1= 5.8  T2= 4.1  RH= 71.3  Sm1= 31.1 ", "ON");
        assertRow(list, 1, "ایستگاه مزرعه گندم", " T1= 8  RH= 60  Sm1= 25  Sm2= 27 ", "OFF");

        // Refresh counts as done once the list gets a new adapter, so the old one is kept to
        // compare against.
        Object before = list.getAdapter();
        main.findViewById(R.id.iv_refresh_page).performClick();
        TestSupport.waitFor(() -> list.getAdapter() != before);
        // After refresh, the list, the map's first child group and device 101's seven drought
        // parameters keep their counts, so a reload adds no duplicates.
        assertEquals(2, list.getAdapter().getCount());
        Fragment map = main.getSupportFragmentManager().findFragmentById(R.id.little_badram_main_fragment_container_view);
        assertEquals(2, ((ViewGroup) ((ViewGroup) map.getView()).getChildAt(0)).getChildCount());
        assertEquals(7, openDetailsIntent(main, 0).getStringArrayListExtra("droughtParameterList").size());
    }

    @Test
    public void savingLimitsStoresThemAndEmptyLimitsGiveTheMessage() {
        MainActivity main = openDashboard();
        ListView list = main.findViewById(R.id.little_badram_main_listview);
        // Calls the long-click listener directly for row 0, device 101, with no row view; the
        // limits bottom sheet becomes the latest dialog.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        View sheet = ShadowDialog.getLatestDialog().findViewById(R.id.rl_dialog_bottom_sheet);
        Spinner sensors = sheet.findViewById(R.id.spinner_dialog_bottom_sheet);
        sensors.getOnItemSelectedListener().onItemSelected(sensors, null, 0, 0); // T1
        ((SwitchCompat) sheet.findViewById(R.id.switch_bottom_dialog)).setChecked(true);

        // With every limit empty, saving must give the empty-setting alert. After that, "." must
        // give the number alert, and neither save may store anything under file "101", key "T1".
        sheet.findViewById(R.id.btn_dialog_bottom_sheet_save).performClick();
        assertEquals(main.getString(R.string.setting_cant_be_empty),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ((EditText) sheet.findViewById(R.id.et_max_warning_id)).setText(".");
        sheet.findViewById(R.id.btn_dialog_bottom_sheet_save).performClick();
        assertEquals("حدها را به صورت عدد وارد کنید.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(context.getSharedPreferences("101", Context.MODE_PRIVATE).getString("T1", null));

        ((EditText) sheet.findViewById(R.id.et_max_warning_id)).setText("30");
        ((EditText) sheet.findViewById(R.id.et_min_operating_id)).setText("-2");
        sheet.findViewById(R.id.btn_dialog_bottom_sheet_save).performClick();
        // Here the fields left empty are stored as 1000: max warning 30 and min operating -2 give
        // [1.0, 30.0, 1000.0, 1000.0, -2.0].
        assertEquals("[1.0, 30.0, 1000.0, 1000.0, -2.0]",
                Arrays.toString(PreferencesConfig.readTempSettingFromPref(context, "101", "T1")));
        assertTrue(PreferencesConfig.getSwitchIsChecked(context, "101", "T1"));
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(main.getString(R.string.settings_saved_successfully)));
    }

    @Test
    public void gddFormSendsItsSensorsDatesAndLimits() {
        // Accepting the parameter dialog without changes leads to the parameters T1,T2 checked
        // below.
        GetGddParametersActivity gdd = (GetGddParametersActivity) next(openDetails(), R.id.GDD, GetGddParametersActivity.class);
        gdd.findViewById(R.id.tv_select_gdd_param).performClick();
        clickLatestDialog(AlertDialog.BUTTON_POSITIVE);
        ((EditText) gdd.findViewById(R.id.et_average_temp)).setText("8");
        ((EditText) gdd.findViewById(R.id.et_max_temp)).setText("25");
        pickDate(gdd.findViewById(R.id.tv_date_from), 1, 1, 1395);
        pickDate(gdd.findViewById(R.id.tv_date_to), 7, 5, 1402);

        Activity web = next(gdd, R.id.gdd_btn, WebDiagram.class);
        // plotDate is "s" followed by the from and to dates as yyyyMMdd, padded: 1/1/1395 gives
        // 13950101 and 7/5/1402 gives 14020507. base comes from the average temperature field.
        assertEquals("s13950101-14020507", web.getIntent().getStringExtra("plotDate"));
        assertEquals("8", web.getIntent().getStringExtra("base"));
        assertEquals("T1,T2", web.getIntent().getStringExtra("parameters"));
        assertEquals("101", web.getIntent().getStringExtra("DVC"));
        // The decoded page must carry the max temperature 25 in its text.
        assertTrue(diagram(web).contains("دمای بالا 25"));
    }

    @Test
    public void droughtFormSendsTheChosenStationsAndOpensFromTheMapMarkerToo() {
        DroughtMonitoring drought = (DroughtMonitoring) next(openDetails(), R.id.drought_monitoring_btn, DroughtMonitoring.class);
        drought.findViewById(R.id.tv_select_rain_gauge).performClick();
        // Accepting the rain-gauge dialog as it stands selects two stations, and their codes reach
        // WebDiagram in the same order as the names shown.
        clickLatestDialog(AlertDialog.BUTTON_POSITIVE);
        assertEquals("تهران,تبریز", ((TextView) drought.findViewById(R.id.tv_select_rain_gauge)).getText().toString());
        ((EditText) drought.findViewById(R.id.et_select_time_scale)).setText("3");

        Activity web = next(drought, R.id.go_to_drought_monitoring_btn, WebDiagram.class);
        assertEquals("40754,40706", web.getIntent().getStringExtra("parameters"));
        assertEquals("3", web.getIntent().getStringExtra("spiVal"));
        assertEquals("SPI", web.getIntent().getStringExtra("index"));
        // Called only to wait until the drought page has loaded.
        diagram(web);

        MainActivity main = openDashboard();
        // Cleared so that the next started intent is the one the marker click starts.
        shadowOf(main).clearNextStartedActivities();
        Fragment map = main.getSupportFragmentManager().findFragmentById(R.id.little_badram_main_fragment_container_view);
        ((ViewGroup) ((ViewGroup) map.getView()).getChildAt(0)).getChildAt(0).performClick();
        // The marker's intent must open details whose drought button again reaches
        // DroughtMonitoring.
        Intent fromMarker = shadowOf(main).getNextStartedActivity();
        next(Robolectric.buildActivity(ViewDeviceDetails.class, fromMarker).setup().get(),
                R.id.drought_monitoring_btn, DroughtMonitoring.class);
    }

    @Test
    public void adviceOfTheDayListsItsItemsAndOpensOne() {
        Comments comments = (Comments) next(openDetails(), R.id.details_1, Comments.class);
        ListView list = comments.findViewById(R.id.listview_comment);
        TestSupport.waitFor(() -> list.getAdapter() != null);
        // Device 101 has three advice items; the first opens Comment_text, whose text begins with
        // a heading and three line breaks.
        assertEquals(3, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        Comment_text text = Robolectric.buildActivity(Comment_text.class, shadowOf(comments).getNextStartedActivity()).setup().get();
        assertTrue(((TextView) text.findViewById(R.id.Text_comments)).getText().toString().startsWith("آبیاری:\n\n\nامروز"));

        // device 102: a one-line daily item, and a comment of another kind whose text holds a ';'
        comments = (Comments) next(Robolectric.buildActivity(ViewDeviceDetails.class, openDetailsIntent(openDashboard(), 1)).setup().get(),
                R.id.details_1, Comments.class);
        ListView list102 = comments.findViewById(R.id.listview_comment);
        TestSupport.waitFor(() -> list102.getAdapter() != null);
        assertEquals(3, list102.getAdapter().getCount());
        // Position 2 is the comment whose text holds a ';', and its page must still open with its
        // expected first word.
        list102.performItemClick(null, 2, 2);
        text = Robolectric.buildActivity(Comment_text.class, shadowOf(comments).getNextStartedActivity()).setup().get();
        assertTrue(((TextView) text.findViewById(R.id.Text_comments)).getText().toString().startsWith("یادآوری"));
    }

    /**
     * Builds MainActivity and waits until the asynchronous load lists exactly two devices; the row
     * and map lookups that follow rely on that.
     */
    private MainActivity openDashboard() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.little_badram_main_listview);
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        return main;
    }

    /**
     * Clears earlier started intents so the one returned is the row click's, and checks that it
     * targets ViewDeviceDetails.
     */
    private Intent openDetailsIntent(MainActivity main, int row) {
        ListView list = main.findViewById(R.id.little_badram_main_listview);
        shadowOf(main).clearNextStartedActivities();
        list.performItemClick(null, row, row);
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(ViewDeviceDetails.class.getName(), details.getComponent().getClassName());
        return details;
    }

    /**
     * Details of row 0, device 101, whose title must be its station name.
     */
    private ViewDeviceDetails openDetails() {
        ViewDeviceDetails details = Robolectric.buildActivity(ViewDeviceDetails.class, openDetailsIntent(openDashboard(), 0)).setup().get();
        assertEquals("ایستگاه باغ سیب", details.getTitle().toString());
        return details;
    }

    /**
     * Clicks button on from, takes the intent the click started and fails unless it targets
     * expected; the new activity is built from that intent and fully set up.
     */
    private static Activity next(Activity from, int button, Class<? extends Activity> expected) {
        shadowOf(from).clearNextStartedActivities();
        from.findViewById(button).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * Waits until the WebView has loaded data, then decodes that data from Base64 into UTF-8 text.
     */
    private static String diagram(Activity web) {
        WebView view = web.findViewById(R.id.webview);
        TestSupport.waitFor(() -> shadowOf(view).getLastLoadData() != null);
        return new String(Base64.decode(shadowOf(view).getLastLoadData().data, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    /**
     * Idles the main looper after the click so that work the button posts has run before the test
     * goes on.
     */
    private static void clickLatestDialog(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Opens the date picker of a field and picks a day on its day, month and year wheels. */
    private static void pickDate(View field, int day, int month, int year) {
        field.performClick();
        // NumberPickers are gathered depth-first in view order, and the first three are taken as
        // day, month and year.
        ArrayList<NumberPicker> wheels = new ArrayList<>();
        collect(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), wheels);
        wheels.get(0).setValue(day);
        wheels.get(1).setValue(month);
        wheels.get(2).setValue(year);
        clickLatestDialog(AlertDialog.BUTTON_POSITIVE);
    }

    private static void collect(View view, ArrayList<NumberPicker> found) {
        if (view instanceof NumberPicker) found.add((NumberPicker) view);
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), found);
    }

    private static void assertRow(ListView list, int position, String name, String values, String onOff) {
        // Builds the row afresh, with no view to reuse, and reads its name, values and on/off
        // texts.
        View row = list.getAdapter().getView(position, null, list);
        assertEquals(name, ((TextView) row.findViewById(R.id.tvCity)).getText().toString());
        assertEquals(values, ((TextView) row.findViewById(R.id.tv_justified_parameter_id)).getText().toString());
        assertEquals(onOff, ((TextView) row.findViewById(R.id.tvCondition)).getText().toString());
    }
}
