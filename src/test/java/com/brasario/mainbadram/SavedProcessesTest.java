/*
 * Robolectric tests that drive the record forms, the saved-process list and the edit, history and
 * delete flow against the local backend that TestSupport starts. Each test instance draws its own
 * random period and piece code. Every intent and direct post here carries those codes, so each
 * test queries only its own records, even though the backend lives for the whole JVM. Helpers
 * build the intents that the calendar and list screens would send, then start each next screen
 * from the intent captured on the previous screen's shadow. They poll with TestSupport.waitFor
 * because the app loads its data on network threads. Rows are compared by their state word, which
 * states maps to English.
 */
package com.brasario.mainbadram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brasario.mainbadram.classes.Roozh;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

/**
 * Robolectric lets activities, dialogs, toasts and started intents be inspected on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class SavedProcessesTest {
    /**
     * A fresh period code per test instance: "D" plus the first 8 characters of a random UUID, so
     * 9 characters in all.
     */
    private final String doure = "D" + UUID.randomUUID().toString().substring(0, 8);
    /**
     * The piece code uses the same scheme, with "P" in front.
     */
    private final String piece = "P" + UUID.randomUUID().toString().substring(0, 8);

    @Before
    public void setUp() {
        // This call only starts the backend for the first test in the JVM; later calls return at
        // once because the proxy port property is already set.
        TestSupport.useStandInServer();
        // commit() writes synchronously, so the name is stored before any screen starts; the
        // edited row's text is expected to contain first and last name joined by a space.
        RuntimeEnvironment.getApplication().getSharedPreferences("User", Context.MODE_PRIVATE).edit()
                .putString("Username_user", "Ali").putString("Family_user", "Rezaei").commit();
    }

    /**
     * Records an irrigation and a soil sample, checks that each list shows one registered row,
     * then opens the soil row through its long-press menu and checks that the form's values come
     * back.
     */
    @Test
    public void listsEachTableAndOpensAProcess() {
        record(form(RecordIrrigation.class, "first watering"));
        RecordSoil soilForm = form(RecordSoil.class, "spring soil");
        ((EditText) soilForm.findViewById(R.id.Soil_P)).setText("12");
        ((RadioButton) soilForm.findViewById(R.id.field_area_hectare)).setChecked(true);
        record(soilForm);

        // The list is keyed by table name, so the irrigation list holds only the irrigation
        // record.
        assertEquals(List.of("registered"), states(openList("Irrigation")));
        // The soil form's own "previous" button opens the list for its table.
        ViewSavedProcess soils = previous(soilForm);
        assertEquals(List.of("registered"), states(soils));
        // the long press offers "view" as its fourth item
        ListView list = soils.findViewById(R.id.view_saved_process_listview);
        // The listener is called directly with a null view and position 0, which is the only soil
        // row.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dilog_list_view_id)).performItemClick(null, 3, 3);
        // Robolectric does not launch started activities; the intent is read from the list's
        // shadow instead.
        Intent open = shadowOf(soils).getNextStartedActivity();
        assertEquals(ViewSoilTest.class.getName(), open.getComponent().getClassName());
        // The list was opened without a date, so the year it passes on must equal today's Persian
        // year, computed the same way as in persianToday.
        assertEquals(persianToday()[0], open.getStringExtra("currentYear"));

        // The view screen loads the record over the network, so its field is polled rather than
        // read at once.
        ViewSoilTest soil = Robolectric.buildActivity(ViewSoilTest.class, open).setup().get();
        TestSupport.waitFor(() -> text(soil, R.id.Soil_P).equals("12"));
        assertEquals("spring soil", text(soil, R.id.Irrigate_Title));
        assertTrue(((RadioButton) soil.findViewById(R.id.field_area_hectare)).isChecked());
    }

    @Test
    public void editShowsAsEditedWithBothVersionsThenDeleteMovesItToTheDeletedList() {
        // opened from the record form's "previous" button, which passes no date on
        ViewSavedProcess saved = previous(record(form(RecordIrrigation.class, "first watering")));

        // Opens the single irrigation row and changes its title before editing.
        ViewIrrigation irrigation = openFirst(saved);
        ((EditText) irrigation.findViewById(R.id.Irrigate_Title)).setText("second watering");
        irrigation.findViewById(R.id.edit_process_btn).performClick();
        // Accepts the edit question and then the success dialog; the screen must then be
        // finishing.
        confirm(irrigation);
        assertTrue(irrigation.isFinishing());

        // A freshly built list, so that it reloads after the edit.
        saved = openList("Irrigation");
        assertEquals(List.of("edited"), states(saved));
        // The expected date prefix is year, month and day joined by slashes plus a space;
        // String.valueOf adds no zero padding, so month 3 appears as "3", not "03".
        String date = String.join("/", persianToday()) + " ";
        // The row text is the assertion message, so a failure shows what the row held.
        assertTrue(row(saved, 0), row(saved, 0).contains(date));
        assertTrue(row(saved, 0), row(saved, 0).contains("Ali Rezaei"));

        irrigation = openFirst(saved);
        // The history button starts ViewProcessChangeHistory, which is then built from the
        // captured intent.
        irrigation.findViewById(R.id.process_change_history_btn).performClick();
        Intent historyIntent = shadowOf(irrigation).getNextStartedActivity();
        ViewProcessChangeHistory history = Robolectric.buildActivity(ViewProcessChangeHistory.class, historyIntent).setup().get();
        ListView versions = history.findViewById(R.id.process_change_history_listview);
        TestSupport.waitFor(() -> versions.getAdapter() != null);
        // Newest version first: the edit, then the original registration.
        assertEquals(List.of("edited", "registered"), states(versions));
        // Position 1 is the original version, which opens in ViewIrrigation.
        versions.performItemClick(null, 1, 1);
        ViewIrrigation old = Robolectric.buildActivity(ViewIrrigation.class, shadowOf(history).getNextStartedActivity()).setup().get();
        TestSupport.waitFor(() -> text(old, R.id.Irrigate_Title).equals("first watering"));
        // An old version shows in the same screen but with its edit and delete button row hidden.
        assertEquals(View.GONE, old.findViewById(R.id.ll_button_not_show_in_process_history).getVisibility());

        // Deletes through the irrigation screen opened from the list, not the one opened from
        // history.
        irrigation.findViewById(R.id.delete_process_btn).performClick();
        confirm(irrigation);
        // With its only row deleted, the list shows a toast and is left with no adapter.
        saved = Robolectric.buildActivity(ViewSavedProcess.class, listIntent("Irrigation")).setup().get();
        ListView empty = saved.findViewById(R.id.view_saved_process_listview);
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertNull(empty.getAdapter());

        // The list's menu leads to the deleted processes of the same table.
        shadowOf(saved).clickMenuItem(R.id.action_view_deleted_process);
        ViewDeletedProcess deleted = Robolectric.buildActivity(ViewDeletedProcess.class,
                shadowOf(saved).getNextStartedActivity()).setup().get();
        ListView gone = deleted.findViewById(R.id.view_deleted_process_listview);
        TestSupport.waitFor(() -> gone.getAdapter() != null);
        // The deleted record appears there once, with the deleted state.
        assertEquals(List.of("deleted"), states(gone));
    }

    @Test
    public void editWithNoUnitCheckedKeepsTheStoredUnitsAndDuration() throws JSONException {
        // a stored unit that none of a screen's radio buttons names leaves that group unchecked; the duration field is
        // shown and sent again by each screen whose table has it
        Object[][] screens = {{ViewIrrigation.class, "Irrigation", "Insert_Irig"}, {ViewLeafTest.class, "Leaf_samples", "Insert_Leaf_samples"},
                {ViewNutritionTest.class, "Feeding", "Insert_Feeding"}, {ViewPestControl.class, "Afat", "Insert_Pest"},
                {ViewProductMonitoring.class, "Product_Monitoring", "Insert_Product_Monitoring"}, {ViewSoilTest.class, "Soil_samples", "Insert_Soil"},
                {ViewWaterTest.class, "Water_samples", "Insert_Water_samples"}, {ViewWeedControl.class, "Weed_control", "Insert_Weed"}};
        // Six unit columns, all seeded with one value, so a single loop can check them after each
        // edit.
        String[] units = {"Duration_type", "Area_Type", "Anbar_Unit", "amount_of_poison_unit", "warehouse_stock_unit", "control_area_unit"};
        for (Object[] screen : screens) {
            String table = (String) screen[1];
            // The post's fields as alternating name and value; device, period and piece let
            // currentId find this row again.
            List<String> form = new ArrayList<>(List.of("Table_name", table, "DVC", "101", "Doure_kesht_code", doure, "Pice_code", piece, "IR_Title", "acres", "Irigate_duration", "7"));
            for (String unit : units) form.addAll(List.of(unit, "acre"));
            // Inserts through the table's Insert script directly, so the stored unit can hold a
            // value that no form would write.
            assertEquals("ok", TestSupport.post((String) screen[2], form.toArray(new String[0])));
            // The array holds mixed types, so the screen class needs an unchecked cast.
            @SuppressWarnings("unchecked") Class<? extends Activity> type = (Class<? extends Activity>) screen[0];
            // listIntent supplies the period extras and is retargeted to the view screen, adding
            // the row ID and a date.
            Activity view = Robolectric.buildActivity(type, listIntent(table).setClass(RuntimeEnvironment.getApplication(), type)
                    .putExtra("Irig_ID", currentId(table)).putExtra("currentYear", "1405").putExtra("currentMonth", "1").putExtra("currentDay", "2")).setup().get();
            // The screen shows a dialog while it loads; once that dialog no longer shows, the
            // fields are filled.
            TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            view.findViewById(R.id.edit_process_btn).performClick();
            confirm(view);
            // Reads the newest current row again, which after the edit is the edited version.
            JSONObject edited = new JSONArray(TestSupport.post("Get_one_ID_total", "ID", currentId(table), "Table_name", table)).getJSONObject(0);
            // A column absent from the reply counts as "acre" through the optString default; any
            // other stored value fails, naming the table and column.
            for (String unit : units) assertEquals(table + " " + unit, "acre", edited.optString(unit, "acre"));
            assertEquals(table, "7", edited.optString("Irigate_duration", "7"));
        }
    }

    @Test
    public void aLoadThatFailsIsReportedAndTheRecordScreenCloses() throws IOException {
        // The same resource text is expected from every screen below.
        String failed = RuntimeEnvironment.getApplication().getString(R.string.failed_connecting_server);
        // the proxy setting points at a closed port for a while: every request fails as it does with no network
        TestSupport.throughProxyPort(TestSupport.closedPort(), () -> {
            // Each view screen, given a row ID, must close and show the connection-failure toast.
            for (Class<? extends Activity> type : List.<Class<? extends Activity>>of(ViewIrrigation.class, ViewLeafTest.class, ViewNutritionTest.class,
                    ViewPestControl.class, ViewProductMonitoring.class, ViewSoilTest.class, ViewWaterTest.class, ViewWeedControl.class)) {
                Activity view = Robolectric.buildActivity(type, listIntent("Irrigation").setClass(RuntimeEnvironment.getApplication(), type)
                        .putExtra("Irig_ID", "1")).setup().get();
                TestSupport.waitFor(view::isFinishing);
                assertEquals(type.getSimpleName(), failed, ShadowToast.getTextOfLatestToast());
            }
            // The three list screens must show the same toast; they are not checked for closing.
            for (Class<? extends Activity> type : List.<Class<? extends Activity>>of(ViewSavedProcess.class, ViewDeletedProcess.class, ViewProcessChangeHistory.class)) {
                // The count taken first makes the wait end only on a toast from this screen, not
                // one left from the previous screen.
                int shown = ShadowToast.shownToastCount();
                Robolectric.buildActivity(type, listIntent("Irrigation").setClass(RuntimeEnvironment.getApplication(), type)).setup();
                TestSupport.waitFor(() -> ShadowToast.shownToastCount() > shown);
                assertEquals(type.getSimpleName(), failed, ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** The ID of the table's newest current process on this test's piece, as the stand-in lists it. */
    private String currentId(String table) throws JSONException {
        // getJSONObject(0) takes the first element of the reply array and throws JSONException if
        // the array is empty.
        return new JSONArray(TestSupport.post("Get_Irrig", "Table_name", table, "DVC", "101", "Doure", doure, "Pice_code", piece))
                .getJSONObject(0).getString("ID");
    }

    /**
     * Clicks row 0, builds ViewIrrigation from the intent the list started, and returns once the
     * title field is non-empty, meaning the record has loaded.
     */
    private ViewIrrigation openFirst(ViewSavedProcess saved) {
        ListView list = saved.findViewById(R.id.view_saved_process_listview);
        list.performItemClick(null, 0, 0);
        ViewIrrigation irrigation = Robolectric.buildActivity(ViewIrrigation.class,
                shadowOf(saved).getNextStartedActivity()).setup().get();
        TestSupport.waitFor(() -> !text(irrigation, R.id.Irrigate_Title).isEmpty());
        return irrigation;
    }

    /** Confirms the MaterialDialog of an edit or delete, then the success dialog that closes the screen. */
    private static void confirm(Activity screen) {
        // The edit or delete question is expected to be the latest dialog and a MaterialDialog.
        Dialog question = ShadowDialog.getLatestDialog();
        ((MaterialDialog) question).getActionButton(DialogAction.POSITIVE).performClick();
        // ProgressDialog extends AlertDialog, so it is excluded; otherwise the loading dialog
        // would pass as the success dialog.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(screen::isFinishing);
    }

    /**
     * The extras the list screen reads: farm name, device 101, table, period, piece and phone.
     */
    private Intent listIntent(String table) {
        return new Intent(RuntimeEnvironment.getApplication(), ViewSavedProcess.class)
                .putExtra("FarmeName", "North field").putExtra("DVC_code", "101").putExtra("Table_name", table)
                .putExtra("Doure", doure).putExtra("Pice_code", piece).putExtra("Tel_numb", "09120000000");
    }

    private ViewSavedProcess openList(String table) {
        return showList(Robolectric.buildActivity(ViewSavedProcess.class, listIntent(table)).setup().get());
    }

    /**
     * A list with no rows gets no adapter, so this helper fits only tables with records.
     */
    private static ViewSavedProcess showList(ViewSavedProcess saved) {
        ListView list = saved.findViewById(R.id.view_saved_process_listview);
        TestSupport.waitFor(() -> list.getAdapter() != null);
        return saved;
    }

    private static String row(ViewSavedProcess saved, int i) {
        ListView list = saved.findViewById(R.id.view_saved_process_listview);
        // Renders row i through the adapter with no recycled view and reads its label text.
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.Comments_title2)).getText().toString();
    }

    private static List<String> states(ViewSavedProcess saved) {
        return states((ListView) saved.findViewById(R.id.view_saved_process_listview));
    }

    /** The state word that starts each row's text: registered, edited or deleted. */
    private static List<String> states(ListView list) {
        List<String> out = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            String label = ((TextView) adapter.getView(i, null, list).findViewById(R.id.Comments_title2)).getText().toString();
            // A label with none of the three prefixes is kept as it is, so a failed assertion
            // shows the raw text.
            out.add(label.startsWith("ثبت") ? "registered" : label.startsWith("ویرایش") ? "edited"
                    : label.startsWith("حذف") ? "deleted" : label);
        }
        return out;
    }

    /** Today's Persian year, month and day, as the calendar screen passes them on. */
    private static String[] persianToday() {
        Calendar now = Calendar.getInstance();
        Roozh today = new Roozh();
        // Calendar months count from 0, so 1 is added before conversion.
        today.GregorianToPersian(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
        return new String[] {String.valueOf(today.getYear()), String.valueOf(today.getMonth()), String.valueOf(today.getDay())};
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A record form opened as the calendar opens it, its title typed in. */
    private <T extends Activity> T form(Class<T> type, String title) {
        // The extras the calendar passes to a record form, including a fixed year, month and day
        // as strings.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("DVC_code", "101")
                .putExtra("FarmeName", "North field").putExtra("Doure", doure).putExtra("Pice_code", piece)
                .putExtra("Tel_numb", "09120000000").putExtra("Year", "1405").putExtra("Month", "1").putExtra("Day", "2");
        T form = Robolectric.buildActivity(type, intent).setup().get();
        ((EditText) form.findViewById(R.id.Irrigate_Title)).setText(title);
        return form;
    }

    /** Saves the form (the stand-in's Insert_* script) and waits for its "created" dialog. */
    private static <T extends Activity> T record(T form) {
        form.findViewById(R.id.Save_irig_data).performClick();
        // Excludes ProgressDialog, which is also an AlertDialog, so the wait ends on the "created"
        // dialog and not on the saving one.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        return form;
    }

    /** The form's "previous" button: the saved processes of its table. */
    private static ViewSavedProcess previous(Activity form) {
        // Builds the list from the intent that the button started and waits for its rows.
        form.findViewById(R.id.Show_irig_data).performClick();
        return showList(Robolectric.buildActivity(ViewSavedProcess.class, shadowOf(form).getNextStartedActivity()).setup().get());
    }
}
