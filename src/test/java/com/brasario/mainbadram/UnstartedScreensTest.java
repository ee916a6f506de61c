/*
 * Robolectric tests for screens built directly by the test rather than opened from another screen.
 * The SMS calendar test fills Inbox, a content provider registered under the authority "sms", and
 * checks the calendar's grouped readings. It then follows the plot button into plot_page2 through
 * plot, checks that chart with assertSeries, and picks another day and month on the grid. The
 * other tests hand their extras straight to plot_page2, plot_page3_monthly, Show_ST_locations and
 * List_device_2.
 */
package com.brasario.mainbadram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.icu.util.ULocale;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import ir.mirrajabi.persiancalendar.PersianCalendarView;
import ir.mirrajabi.persiancalendar.core.models.PersianDate;

/** Screens that no other screen starts: the SMS calendar and its plots, and the station maps. */
@RunWith(RobolectricTestRunner.class)
public class UnstartedScreensTest {

    /** The host's SMS inbox: address, body, date (epoch milliseconds). */
    public static class Inbox extends ContentProvider {
        /**
         * Static, so rows added in one test stay for the next until cleared; each row holds its
         * three values in column order.
         */
        static final List<Object[]> messages = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Ignores the uri, projection, selection and sort order: every query returns all rows,
            // in the order they were added.
            MatrixCursor cursor = new MatrixCursor(new String[] {"address", "body", "date"});
            for (Object[] message : messages) cursor.addRow(message);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Epoch milliseconds, as a decimal string like the date column, of today at hour:minute in the
     * default time zone; seconds and milliseconds stay those of now.
     */
    private static String todayAt(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        return String.valueOf(c.getTimeInMillis());
    }

    @Test
    public void smsCalendarListsTodaysSensorReadingsAndPlotsThem() {
        // Sets Robolectric's clock to the real time, so the app's clock and the Calendar used by
        // todayAt agree on which day is today.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        Inbox.messages.clear();
        Inbox.messages.add(new Object[] {"+989000000000", "1,25,-2,3,18,27,60,42", todayAt(8, 5)});
        Inbox.messages.add(new Object[] {"+989121111111", "hello", todayAt(9, 0)});
        Inbox.messages.add(new Object[] {"+989000000000", "2,20,1,-1,15,22,55,38", todayAt(14, 30)});
        // A reading at 22:45 on a day of this Persian month other than today: day 2 if today is
        // the 1st, else day 1. It stays out of the list until that day is picked, and then plots
        // at x = 22 + 45/60 = 22.75.
        android.icu.util.Calendar persian = android.icu.util.Calendar.getInstance(new ULocale("fa_IR@calendar=persian"));
        int otherDay = persian.get(android.icu.util.Calendar.DAY_OF_MONTH) == 1 ? 2 : 1; // another day of this month
        persian.set(android.icu.util.Calendar.DAY_OF_MONTH, otherDay);
        persian.set(android.icu.util.Calendar.HOUR_OF_DAY, 22);
        persian.set(android.icu.util.Calendar.MINUTE, 45);
        Inbox.messages.add(new Object[] {"+989000000000", "1,19,0,0,12,21,50,40", String.valueOf(persian.getTimeInMillis())});
        Robolectric.setupContentProvider(Inbox.class, "sms");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS);

        Cal_farsi1 calendar = Robolectric.buildActivity(Cal_farsi1.class).setup().get();
        PersianCalendarView calendarView = calendar.findViewById(R.id.persian_calendar);
        PersianDate today = calendarView.getCalendar().getToday();
        // Group labels are the Persian date as day/month/year, unpadded, then a space and the
        // time, e.g. day + "08:05" for the 8:05 reading.
        String day = today.getDayOfMonth() + "/" + today.getMonth() + "/" + today.getYear() + " ";
        ExpandableListAdapter readings = ((ExpandableListView) calendar.findViewById(R.id.expandableListView))
                .getExpandableListAdapter();
        // Only today's two readings are listed, in inbox order; the text "hello" and the other
        // day's reading are left out.
        assertEquals(2, readings.getGroupCount());
        assertEquals(day + "08:05", readings.getGroup(0));
        assertEquals(day + "14:30", readings.getGroup(1));
        assertEquals("سنسور دمای دو: 23", readings.getChild(0, 2));
        assertEquals("اخطار! رسیدن دما به مرز های بحرانی", readings.getChild(1, 0));
        assertEquals("ضعیف !!!", readings.getChild(1, 8));

        // The y values are each body's second field: 25 at 8:05 and 20 at 14:30.
        plot_page2 page = plot(calendar);
        // sensor 1 is ticked at the start: its readings at 8:05 and 14:30, in hours
        assertSeries(page.chart, new float[] {8 + 5 / 60f, 14.5f}, new float[] {25, 20});
        page.findViewById(R.id.RH).performClick();
        assertEquals(2, page.chart.getData().getDataSets().size());
        // after choosing another day, its reading is drawn at its own time
        dayCell(calendarView, otherDay).performClick();
        // Only the picked day's reading is drawn: x 22.75 and y 19, the second field of its body.
        assertSeries(plot(calendar).chart, new float[] {22.75f}, new float[] {19});

        // a long press on a day goes to that day's month
        String month = ((TextView) calendarView.getChildAt(0)).getText().toString();
        // Before moves the grid back a month, so the header, which is the view's first child, must
        // differ before the long press.
        calendar.findViewById(R.id.Before).performClick();
        assertNotEquals(month, ((TextView) calendarView.getChildAt(0)).getText().toString());
        // The long-press listener is called directly with today; it must show the toast and bring
        // back the starting month.
        calendarView.getCalendar().getOnDayLongClickedListener().onLongClick(today);
        assertTrue(ShadowToast.showedToast("تغییر v,c"));
        assertEquals(month, ((TextView) calendarView.getChildAt(0)).getText().toString());
    }

    /**
     * Clicks the plot button and takes its intent off the application's started-activity queue,
     * which removes it, so each call reads only its own click's intent; the page is built from
     * that intent.
     */
    private static plot_page2 plot(Cal_farsi1 calendar) {
        calendar.findViewById(R.id.plotshow1).performClick();
        Intent plot = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(plot_page2.class.getName(), plot.getComponent().getClassName());
        return Robolectric.buildActivity(plot_page2.class, plot).setup().get();
    }

    /**
     * Skips the view's first two children and returns the first cell, row by row, whose text is
     * the day number. Later children are cast to rows of TextViews, and no match fails with an
     * AssertionError.
     */
    private static View dayCell(PersianCalendarView view, int day) {
        for (int r = 2; r < view.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) view.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                if (((TextView) row.getChildAt(c)).getText().toString().equals(String.valueOf(day))) return row.getChildAt(c);
            }
        }
        throw new AssertionError("no day " + day);
    }

    @Test
    public void continuousPlotKeepsTheMinuteBetweenTwoReadings() {
        long at = 1700000000000L; // epoch milliseconds, as the continuous mode gives them
        // Sixteen values make two records of eight, paired by position with the two times in
        // HourMints, which are one minute apart.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), plot_page2.class)
                .putExtra("data_for_plot", new ArrayList<>(Arrays.asList("1", "25", "0", "0", "0", "0", "0", "0",
                        "1", "26", "0", "0", "0", "0", "0", "0")))
                .putExtra("HourMints", new ArrayList<>(Arrays.asList(String.valueOf(at), String.valueOf(at + 60000))))
                .putExtra("Cntin", "1");
        List<Entry> entries = Robolectric.buildActivity(plot_page2.class, intent).setup().get()
                .chart.getData().getDataSets().get(0).getEntries();
        // Only the gap between the two x values is checked, 60000 within 1; their absolute values
        // are not.
        assertEquals(60000, entries.get(1).getX() - entries.get(0).getX(), 1);
    }

    @Test
    public void monthlyPlotDrawsTheChosenParameter() {
        // Each day is 25 strings: the day number, then 24 values. Only index 2, the one
        // Parameeter_Number "2" asks for, holds d * 1.5; the rest are -99.
        ArrayList<String> month = new ArrayList<>();
        float[] days = new float[30], values = new float[30];
        for (int d = 1; d <= 30; d++) {
            month.add(String.valueOf(d));
            for (int p = 0; p < 24; p++) month.add(String.valueOf(p == 2 ? d * 1.5 : -99));
            days[d - 1] = d;
            // The expected y drops the fraction: day 3 sends "4.5" and expects 4, while day 4
            // sends "6.0" and expects 6.
            values[d - 1] = (int) (d * 1.5);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), plot_page3_monthly.class)
                .putExtra("data_for_plot_monthly", month).putExtra("Parameeter_Number", "2")
                .putExtra("Parameeter_selected", "RH");
        plot_page3_monthly page = Robolectric.buildActivity(plot_page3_monthly.class, intent).setup().get();
        assertSeries(page.chart, days, values);
    }

    /**
     * Exactly one data set, with x.length entries matching x and y in order within 0.001.
     */
    private static void assertSeries(LineChart chart, float[] x, float[] y) {
        List<ILineDataSet> sets = chart.getData().getDataSets();
        assertEquals(1, sets.size());
        List<Entry> entries = sets.get(0).getEntries();
        assertEquals(x.length, entries.size());
        for (int i = 0; i < x.length; i++) {
            assertEquals(x[i], entries.get(i).getX(), 1e-3);
            assertEquals(y[i], entries.get(i).getY(), 1e-3);
        }
    }

    @Test
    public void stationMapsShowEveryStation() {
        // Items 0 to 2 are empty; item 3 holds ids, item 4 names and item 5 id,latitude,longitude
        // records, each split by ';'.
        ArrayList<String> stations = new ArrayList<>(Arrays.asList("", "", "", "101;102;103", "Station A;Station B;Station C",
                "101,35.7012,51.4023;102,35.7521,51.4517;103")); // station 103 has no coordinates
        for (Class<? extends Activity> screen : Arrays.asList(Show_ST_locations.class, List_device_2.class)) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("List_device_1", stations);
            FragmentActivity screenShown = (FragmentActivity) Robolectric.buildActivity(screen, intent).setup().get();
            // Idled so the map fragment's posted work has run before its view is searched.
            shadowOf(Looper.getMainLooper()).idle();
            View map = screenShown.getSupportFragmentManager().getFragments().get(0).getView();
            // Only the two stations with coordinates are looked for on the map; the list of
            // List_device_2 must hold all three.
            assertNotNull(screen.getName(), findText(map, "Station A"));
            assertNotNull(screen.getName(), findText(map, "Station B"));
            if (screenShown instanceof List_device_2) {
                assertEquals(3, ((ListView) screenShown.findViewById(R.id.listview)).getAdapter().getCount());
            }
        }
    }

    /**
     * Depth-first, the given view first; returns the first TextView whose text equals text
     * exactly, or null.
     */
    private static View findText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = findText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
