/*
 * Robolectric tests of the piece calendar screen Call_farsi1_from_server and the screens it opens:
 * the readings of a day, month paging, daily advice and the record forms, run against the server
 * that TestSupport sets up. Each test opens the calendar with the extras a piece sends and waits
 * for its loading dialog to close. It then clicks views and checks text, toasts, dialogs and
 * started intents. Period and piece codes are random for each test instance, so one test never
 * sees another's records. saved() reads records back from the server to check what a form sent.
 */
package com.brasario.mainbadram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

import ir.mirrajabi.persiancalendar.PersianCalendarView;
import ir.mirrajabi.persiancalendar.core.models.PersianDate;

@RunWith(RobolectricTestRunner.class)
public class CalendarAndRecordsTest {
    /**
     * Random eight-character suffixes, for example D3f9a1c02; JUnit builds a new instance for each
     * test, so each test gets its own period and piece.
     */
    private final String doure = "D" + UUID.randomUUID().toString().substring(0, 8);
    private final String piece = "P" + UUID.randomUUID().toString().substring(0, 8);

    @Before
    public void setUp() {
        TestSupport.useStandInServer();
        // the calendar's ICU clock runs on Robolectric's clock, which starts in 1970: set it to now
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // Written with commit() so the name is stored before any screen is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("User", Context.MODE_PRIVATE).edit()
                .putString("Username_user", "Ali").putString("Family_user", "Rezaei").commit();
    }

    @Test
    public void tappedDayListsItsReadingsWithPersianDateAndTime() {
        Call_farsi1_from_server calendar = openCalendar();
        PersianDate today = calendarView(calendar).getCalendar().getToday();
        // Day/month/year with no zero padding and a trailing space; each group title must be this
        // prefix followed by an HH:mm time, for example day 5 of month 7 gives "5/7/<year> 12:30".
        String persianToday = today.getDayOfMonth() + "/" + today.getMonth() + "/" + today.getYear() + " ";

        // The checks below need the server to hold at least one reading for today.
        tapDay(calendar, today.getDayOfMonth());
        ExpandableListView list = calendar.findViewById(R.id.expandableListView);
        ExpandableListAdapter readings = list.getExpandableListAdapter();
        assertTrue(readings.getGroupCount() > 0);
        for (int g = 0; g < readings.getGroupCount(); g++) {
            String title = (String) readings.getGroup(g);
            assertTrue(title, title.matches(java.util.regex.Pattern.quote(persianToday) + "\\d\\d:\\d\\d"));
        }
        // Renders group 0 with no convertView, to check that the title the row shows equals
        // getGroup(0).
        View group = readings.getGroupView(0, true, null, list);
        assertEquals(readings.getGroup(0), ((TextView) group.findViewById(R.id.listTitle)).getText().toString());
        // Child 1 of the first group must begin with the sensor label checked here.
        assertTrue(((String) readings.getChild(0, 1)).startsWith("سنسور دمای یک: "));
        assertTrue(((TextView) calendar.findViewById(R.id.current_Date1)).getText().toString().startsWith("روز انتخاب شده"));

        // Picks a day at least ten days from today in the same month, which must list no readings:
        // 1 when today is after the 15th, else 25. For example, today 20 taps 1 and today 3 taps
        // 25.
        tapDay(calendar, today.getDayOfMonth() > 15 ? 1 : 25);
        assertEquals(0, list.getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void monthButtonsPageAndLongPressGoesToThePressedDay() {
        Call_farsi1_from_server calendar = openCalendar();
        PersianCalendarView view = calendarView(calendar);
        // Child 0 of the calendar view holds the month title.
        String month = ((TextView) view.getChildAt(0)).getText().toString();
        // Paging back must toast, reset the date label and change the shown month title.
        calendar.findViewById(R.id.Before).performClick();
        assertEquals("تغییر ماه", ShadowToast.getTextOfLatestToast());
        assertTrue(((TextView) calendar.findViewById(R.id.current_Date1)).getText().toString().startsWith("تاریخ جاری"));
        assertNotEquals(month, ((TextView) view.getChildAt(0)).getText().toString());

        // The long-click listener is called directly with today; it must toast and bring back the
        // month shown before paging.
        view.getCalendar().getOnDayLongClickedListener().onLongClick(view.getCalendar().getToday());
        assertTrue(ShadowToast.showedToast("تغییر v,c"));
        assertEquals(month, ((TextView) view.getChildAt(0)).getText().toString());
    }

    @Test
    public void dailyAdviceListsItsItemsAndOpensOne() {
        Call_farsi1_from_server calendar = openCalendar();
        calendar.findViewById(R.id.DailyComments).performClick();
        // Robolectric records started intents without launching them, so each one is replayed into
        // a newly built activity.
        Comments comments = Robolectric.buildActivity(Comments.class, shadowOf(calendar).getNextStartedActivity()).setup().get();
        ListView list = comments.findViewById(R.id.listview_comment);
        // The adapter appears only after the advice reply has arrived, so the test waits for it
        // before counting.
        TestSupport.waitFor(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("آبیاری", list.getAdapter().getItem(0));
        assertEquals("سرمازدگی", list.getAdapter().getItem(1));
        assertEquals("آفات", list.getAdapter().getItem(2));

        // Clicks position 1; the text screen it opens must start with that title and a colon.
        list.performItemClick(null, 1, 1);
        Comment_text item = Robolectric.buildActivity(Comment_text.class, shadowOf(comments).getNextStartedActivity()).setup().get();
        String text = ((TextView) item.findViewById(R.id.Text_comments)).getText().toString();
        assertTrue(text, text.startsWith("سرمازدگی:") && text.contains("دمای شب نزدیک صفر است"));
    }

    @Test
    public void twoFormsSaveTheirRecordsAndOfferANote() throws Exception {
        Call_farsi1_from_server calendar = openCalendar();
        calendar.findViewById(R.id.Irrigate).performClick();
        RecordIrrigation irrigation = Robolectric.buildActivity(RecordIrrigation.class,
                shadowOf(calendar).getNextStartedActivity()).setup().get();
        ((EditText) irrigation.findViewById(R.id.Irrigate_Title)).setText("evening watering");
        // Confirming the dialog and then idling the main looper runs the posted start of
        // note_create, whose ProcessCode must begin with IRG_.
        irrigation.findViewById(R.id.Save_irig_data).performClick();
        AlertDialog done = savedDialog();
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent note = shadowOf(irrigation).getNextStartedActivity();
        assertEquals(note_create.class.getName(), note.getComponent().getClassName());
        assertTrue(note.getStringExtra("ProcessCode").startsWith("IRG_"));

        calendar.findViewById(R.id.weed_control).performClick();
        RecordWeedControl weeds = Robolectric.buildActivity(RecordWeedControl.class,
                shadowOf(calendar).getNextStartedActivity()).setup().get();
        ((EditText) weeds.findViewById(R.id.et_weed_control_title)).setText("spring weeding");
        weeds.findViewById(R.id.save_process_btn).performClick();
        // The weeding dialog is only checked, not confirmed.
        savedDialog();

        // The irrigation JSON must hold the typed title and device code 101 from openCalendar's
        // extras.
        String irrigations = saved("Irrigation");
        assertTrue(irrigations, irrigations.contains("\"IR_Title\":\"evening watering\""));
        assertTrue(irrigations, irrigations.contains("\"Device_code\":\"101\""));
        assertTrue(saved("Weed_control").contains("\"IR_Title\":\"spring weeding\""));
    }

    @Test
    public void emptyTitleGivesTheFormsMessageAndSendsNothing() throws Exception {
        Call_farsi1_from_server calendar = openCalendar();
        calendar.findViewById(R.id.afat).performClick();
        RecordPestControl pests = Robolectric.buildActivity(RecordPestControl.class,
                shadowOf(calendar).getNextStartedActivity()).setup().get();
        // Saving with the title empty must show error_empty_title, and the Afat table for this
        // piece must stay an empty JSON array.
        pests.findViewById(R.id.save_process_btn).performClick();
        Dialog message = ShadowDialog.getLatestDialog();
        assertEquals(pests.getString(R.string.error_empty_title),
                shadowOf((AlertDialog) message).getMessage().toString());
        assertEquals("[]", saved("Afat"));
    }

    @Test
    public void eachFormSendsWhatWasTypedAndAnyOtherReplyClosesItsWaitWithAMessage() throws Exception {
        Call_farsi1_from_server calendar = openCalendar();
        // Each row holds one form's calendar button, title field and save button; the five
        // analysis-type forms share the irrigation layout's ids.
        int[][] forms = {{R.id.Irrigate, R.id.Irrigate_Title, R.id.Save_irig_data}, {R.id.Feeding, R.id.Irrigate_Title, R.id.Save_irig_data},
                {R.id.Soil_analy, R.id.Irrigate_Title, R.id.Save_irig_data}, {R.id.water_analy, R.id.Irrigate_Title, R.id.Save_irig_data},
                {R.id.Leaf_analy, R.id.Irrigate_Title, R.id.Save_irig_data}, {R.id.afat, R.id.et_pest_title_activity, R.id.save_process_btn},
                {R.id.weed_control, R.id.et_weed_control_title, R.id.save_process_btn},
                {R.id.growth_produc_monitoring_btn, R.id.et_growth_production_monitoring_title, R.id.save_process_btn}};
        // Optional fields and the POST parameter names they must be sent under, matched by index;
        // a form without a field skips it.
        int[] typed = {R.id.Irrigate_Other_Types, R.id.Irrigate_Other_resources, R.id.Irrigate_duration};
        String[] sentAs = {"Other_Ir_Tyeps", "Other_Ir_Res", "Irigate_duration"};
        // Each insert action gets this reply, which is not one the forms accept as success, so
        // every save must close its wait dialog and show the error toast.
        TestSupport.throughProxyPort(TestSupport.standInReplying("ok\n", "Insert_Irig", "Insert_Feeding", "Insert_Soil", "Insert_Water_samples",
                "Insert_Leaf_samples", "Insert_Pest", "Insert_Weed", "Insert_Product_Monitoring"), () -> {
            for (int[] form : forms) {
                calendar.findViewById(form[0]).performClick();
                Intent intent = shadowOf(calendar).getNextStartedActivity();
                Activity record = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
                ((EditText) record.findViewById(form[1])).setText("a record");
                // Each present field gets text that contains its own id, so values sent under
                // swapped names fail the check at the end.
                for (int field : typed) if (record.findViewById(field) != null) ((EditText) record.findViewById(field)).setText("typed " + field);
                record.findViewById(form[2]).performClick();
                // Read right after the click, so this is the form's wait dialog.
                Dialog wait = ShadowDialog.getLatestDialog();
                TestSupport.waitFor(() -> !wait.isShowing());
                String name = record.getClass().getSimpleName();
                assertEquals(name, "خطایی در  ثبت فرآیند رخ داده است !", ShadowToast.getTextOfLatestToast());
                for (int i = 0; i < typed.length; i++) {
                    // Each typed value must equal what TestSupport.lastRequest recorded under its
                    // parameter name.
                    if (record.findViewById(typed[i]) != null) assertEquals(name, "typed " + typed[i], TestSupport.lastRequest.get(sentAs[i]));
                }
            }
        });
    }

    @Test
    public void unreachableServerClosesTheCalendarsWaitWithAMessage() throws Exception {
        // Through a closed port the server cannot be reached; openCalendar still waits for the
        // loading dialog to close before the connection-error toast is checked.
        TestSupport.throughProxyPort(TestSupport.closedPort(), this::openCalendar);
        assertEquals("خطا در برقراری اتصال با سرور !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adviceWithSemicolonsOrAnItemWithoutALineBreakListsEachItemOnce() throws Exception {
        // The first row has a title and a text with a semicolon, and must be listed once under its
        // title. The second row has no title; its text gives two items, one named by its first
        // line and one by the part after the semicolon, which has no line break. That makes three
        // entries in all.
        String advice = "[{\"ID\":\"1\",\"C_ID\":\"1\",\"Comment_title\":\"آبیاری\",\"Comment_text\":\"صبح; عصر\",\"Daily_or_not\":\"1\","
                + "\"Colr_code\":\"\",\"Impc\":\"1\"},{\"ID\":\"2\",\"C_ID\":\"2\",\"Comment_title\":\"\",\"Comment_text\":"
                + "\"سرمازدگی\\nپوشش دهید;هشدار باد\",\"Daily_or_not\":\"100\",\"Colr_code\":\"\",\"Impc\":\"1\"}]";
        TestSupport.throughProxyPort(TestSupport.standInReplying(advice, "Get_comments"), () -> {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), Comments.class)
                    .putExtra("Date_info", "1403-1-1").putExtra("DVC_code", "101");
            Comments comments = Robolectric.buildActivity(Comments.class, intent).setup().get();
            ListView list = comments.findViewById(R.id.listview_comment);
            TestSupport.waitFor(() -> list.getAdapter() != null);
            assertEquals(3, list.getAdapter().getCount());
            String[] titles = {"آبیاری", "سرمازدگی", "هشدار باد"};
            for (int i = 0; i < 3; i++) {
                // Each click must start the text screen with that position's title in the
                // CommentTtile extra.
                list.performItemClick(null, i, i);
                assertEquals(titles[i], shadowOf(comments).getNextStartedActivity().getStringExtra("CommentTtile"));
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static Class<Activity> activityClass(Intent intent) {
        try {
            return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Returns only after the loading dialog has closed, so the screen's first server reply has
     * been handled.
     */
    private Call_farsi1_from_server openCalendar() {
        // the extras a piece of ShowPeriodPieces sends
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Call_farsi1_from_server.class)
                .putExtra("DVC_code", "101").putExtra("Device_type", "").putExtra("FarmeName", "North field")
                .putExtra("Doure", doure).putExtra("Pice_code", piece).putExtra("Tel_numb", "09121111111");
        Call_farsi1_from_server calendar = Robolectric.buildActivity(Call_farsi1_from_server.class, intent).setup().get();
        // Read straight after setup, so this is the dialog shown while the calendar loads.
        Dialog loading = ShadowDialog.getLatestDialog();
        TestSupport.waitFor(() -> !loading.isShowing());
        return calendar;
    }

    private static PersianCalendarView calendarView(Call_farsi1_from_server calendar) {
        return calendar.findViewById(R.id.persian_calendar);
    }

    /** The cell of a day of the shown month (rows after the title and the weekday names). */
    private static View dayCell(Call_farsi1_from_server calendar, int day) {
        PersianCalendarView view = calendarView(calendar);
        // Starts at child 2 because children 0 and 1 are the title and the weekday names. The
        // first cell whose text equals the number wins; for example, 25 returns the cell showing
        // "25".
        for (int r = 2; r < view.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) view.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                TextView cell = (TextView) row.getChildAt(c);
                if (cell.getText().toString().equals(String.valueOf(day))) return cell;
            }
        }
        throw new AssertionError("no day " + day);
    }

    private static void tapDay(Call_farsi1_from_server calendar, int day) {
        dayCell(calendar, day).performClick();
    }

    /** Waits for the form's "process created" dialog, which offers to attach a note. */
    private static AlertDialog savedDialog() {
        // ProgressDialog extends AlertDialog, so it is excluded to skip past the form's wait
        // dialog.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.process_created_successfully),
                shadowOf(dialog).getMessage().toString());
        // The positive button must have a label, since it is the one that offers the note.
        assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString().isEmpty());
        return dialog;
    }

    /** What the stand-in holds for this piece in a table: a Get_Irrig POST through the proxy setting. */
    private String saved(String table) {
        // The farm name and device code match openCalendar's extras, so only this test's records
        // come back.
        return TestSupport.post("Get_Irrig", "Farm_name", "North field", "DVC", "101", "Table_name", table,
                "Doure", doure, "Pice_code", piece);
    }
}
