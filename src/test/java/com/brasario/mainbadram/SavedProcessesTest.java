package com.brasario.mainbadram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Scanner;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class SavedProcessesTest {
    private final String doure = "D" + UUID.randomUUID().toString().substring(0, 8);
    private final String piece = "P" + UUID.randomUUID().toString().substring(0, 8);

    @Before
    public void setUp() {
        TestSupport.useStandInServer();
        RuntimeEnvironment.getApplication().getSharedPreferences("User", 0).edit()
                .putString("Username_user", "Ali").putString("Family_user", "Rezaei").commit();
    }

    @Test
    public void listsEachTableAndOpensAProcess() throws Exception {
        record("Insert_Irig", "Irrigation", "IR_Title", "first watering", "Duration_type", unit(R.string.hour), "Area_Type", unit(R.string.m_2));
        record("Insert_Soil", "Soil_samples", "IR_Title", "spring soil", "Soil_P", "12", "Area_Type", unit(R.string.hectare));

        assertEquals(List.of("registered"), states(openList("Irrigation")));
        ViewSavedProcess soils = openList("Soil_samples");
        assertEquals(List.of("registered"), states(soils));
        // the long press offers "view" as its fourth item
        ListView list = soils.findViewById(R.id.view_saved_process_listview);
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dilog_list_view_id)).performItemClick(null, 3, 3);
        Intent open = shadowOf(soils).getNextStartedActivity();
        assertEquals(ViewSoilTest.class.getName(), open.getComponent().getClassName());
        assertEquals(persianToday()[0], open.getStringExtra("currentYear"));

        ViewSoilTest soil = Robolectric.buildActivity(ViewSoilTest.class, open).setup().get();
        TestSupport.waitFor(() -> text(soil, R.id.Soil_P).equals("12"));
        assertEquals("spring soil", text(soil, R.id.Irrigate_Title));
        assertTrue(((RadioButton) soil.findViewById(R.id.field_area_hectare)).isChecked());
    }

    @Test
    public void editShowsAsEditedWithBothVersionsThenDeleteMovesItToTheDeletedList() throws Exception {
        record("Insert_Irig", "Irrigation", "IR_Title", "first watering", "Duration_type", unit(R.string.hour), "Area_Type", unit(R.string.m_2));
        // opened as a record form's "previous" button does: no date extras
        ViewSavedProcess saved = openList("Irrigation");

        ViewIrrigation irrigation = openFirst(saved);
        ((EditText) irrigation.findViewById(R.id.Irrigate_Title)).setText("second watering");
        irrigation.findViewById(R.id.edit_process_btn).performClick();
        confirm(irrigation);
        assertTrue(irrigation.isFinishing());

        saved = openList("Irrigation");
        assertEquals(List.of("edited"), states(saved));
        String date = String.join("/", persianToday()) + " ";
        assertTrue(row(saved, 0), row(saved, 0).contains(date));
        assertTrue(row(saved, 0), row(saved, 0).contains("Ali Rezaei"));

        irrigation = openFirst(saved);
        irrigation.findViewById(R.id.process_change_history_btn).performClick();
        Intent historyIntent = shadowOf(irrigation).getNextStartedActivity();
        ViewProcessChangeHistory history = Robolectric.buildActivity(ViewProcessChangeHistory.class, historyIntent).setup().get();
        ListView versions = history.findViewById(R.id.process_change_history_listview);
        TestSupport.waitFor(() -> versions.getAdapter() != null);
        assertEquals(List.of("edited", "registered"), states(versions));
        versions.performItemClick(null, 1, 1);
        ViewIrrigation old = Robolectric.buildActivity(ViewIrrigation.class, shadowOf(history).getNextStartedActivity()).setup().get();
        TestSupport.waitFor(() -> text(old, R.id.Irrigate_Title).equals("first watering"));
        assertEquals(View.GONE, old.findViewById(R.id.ll_button_not_show_in_process_history).getVisibility());

        irrigation.findViewById(R.id.delete_process_btn).performClick();
        confirm(irrigation);
        saved = Robolectric.buildActivity(ViewSavedProcess.class, listIntent("Irrigation")).setup().get();
        ListView empty = saved.findViewById(R.id.view_saved_process_listview);
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertNull(empty.getAdapter());

        shadowOf(saved).clickMenuItem(R.id.action_view_deleted_process);
        ViewDeletedProcess deleted = Robolectric.buildActivity(ViewDeletedProcess.class,
                shadowOf(saved).getNextStartedActivity()).setup().get();
        ListView gone = deleted.findViewById(R.id.view_deleted_process_listview);
        TestSupport.waitFor(() -> gone.getAdapter() != null);
        assertEquals(List.of("deleted"), states(gone));
    }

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
        Dialog question = ShadowDialog.getLatestDialog();
        ((MaterialDialog) question).getActionButton(DialogAction.POSITIVE).performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(screen::isFinishing);
    }

    private Intent listIntent(String table) {
        return new Intent(RuntimeEnvironment.getApplication(), ViewSavedProcess.class)
                .putExtra("FarmeName", "North field").putExtra("DVC_code", "101").putExtra("Table_name", table)
                .putExtra("Doure", doure).putExtra("Pice_code", piece).putExtra("Tel_numb", "09120000000");
    }

    private ViewSavedProcess openList(String table) {
        ViewSavedProcess saved = Robolectric.buildActivity(ViewSavedProcess.class, listIntent(table)).setup().get();
        ListView list = saved.findViewById(R.id.view_saved_process_listview);
        TestSupport.waitFor(() -> list.getAdapter() != null);
        return saved;
    }

    private static String row(ViewSavedProcess saved, int i) {
        ListView list = saved.findViewById(R.id.view_saved_process_listview);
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
            out.add(label.startsWith("ثبت") ? "registered" : label.startsWith("ویرایش") ? "edited"
                    : label.startsWith("حذف") ? "deleted" : label);
        }
        return out;
    }

    /** Today's Persian year, month and day, as the calendar screen passes them on. */
    private static String[] persianToday() {
        Calendar now = Calendar.getInstance();
        Roozh today = new Roozh();
        today.GregorianToPersian(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
        return new String[] {String.valueOf(today.getYear()), String.valueOf(today.getMonth()), String.valueOf(today.getDay())};
    }

    private static String unit(int label) {
        return RuntimeEnvironment.getApplication().getString(label);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Records a process as the record forms do, by posting the Insert_* script through the proxy setting. */
    private void record(String script, String table, String... fields) throws Exception {
        StringBuilder body = new StringBuilder("DVC=101&Name=Ali&Family=Rezaei&Farm_name=North+field&Is_edited=1&Situ=1"
                + "&Year_e=1405&Month_e=1&Day_e=2&Hour_e=8&Minute_e=0&Second_e=0&Table_name=" + table
                + "&Note_Yadd=IRG_" + UUID.randomUUID().toString().substring(0, 8)
                + "&Doure_kesht_code=" + doure + "&Pice_code=" + piece + "&Tel_numb=09120000000");
        for (int i = 0; i < fields.length; i += 2) {
            body.append('&').append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://203.0.113.10/app/" + script + ".php").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            assertEquals("ok", in.useDelimiter("\\A").next());
        }
    }
}
