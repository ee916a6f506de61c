// Stand-in for the Persian calendar view (ir.mirrajabi.persiancalendar), which no registry here serves:
// the calendar's dates, events and listeners. Persian dates are computed by Android's ICU Persian calendar.
package ir.mirrajabi.persiancalendar.core;

import android.icu.text.SimpleDateFormat;
import android.icu.util.Calendar;
import android.icu.util.ULocale;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ir.mirrajabi.persiancalendar.core.interfaces.OnDayClickedListener;
import ir.mirrajabi.persiancalendar.core.interfaces.OnDayLongClickedListener;
import ir.mirrajabi.persiancalendar.core.interfaces.OnMonthChangedListener;
import ir.mirrajabi.persiancalendar.core.models.CalendarEvent;
import ir.mirrajabi.persiancalendar.core.models.PersianDate;

public class PersianCalendarHandler {
    public static final ULocale LOCALE = new ULocale("fa_IR@calendar=persian;numbers=latn");
    private final List<CalendarEvent> events = new ArrayList<>();
    private final Runnable onEventsChanged;
    private OnDayClickedListener onDayClickedListener;
    private OnDayLongClickedListener onDayLongClickedListener;
    private OnMonthChangedListener onMonthChangedListener;

    public PersianCalendarHandler(Runnable onEventsChanged) {
        this.onEventsChanged = onEventsChanged;
    }

    public static Calendar calendarOf(PersianDate date) {
        Calendar c = Calendar.getInstance(LOCALE);
        c.clear();
        c.set(date.getYear(), date.getMonth() - 1, date.getDayOfMonth());
        return c;
    }

    public static PersianDate dateOf(Calendar c) {
        return new PersianDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    /** Now by java.util's clock, as the app's own code reads it (Robolectric fakes android's clock). */
    public static Calendar now() {
        Calendar c = Calendar.getInstance(LOCALE);
        c.setTime(new Date());
        return c;
    }

    public PersianDate getToday() {
        return dateOf(now());
    }

    /** Weekday, day, month name and year, e.g. "پنجشنبه 26 آذر 1405". */
    public String dateToString(PersianDate date) {
        return new SimpleDateFormat("EEEE d MMMM y", LOCALE).format(calendarOf(date).getTime());
    }

    public void addLocalEvent(CalendarEvent event) {
        events.add(event);
        onEventsChanged.run();
    }

    public CalendarEvent eventOn(PersianDate date) {
        for (CalendarEvent e : events)
            if (sameDay(e.date, date)) return e;
        return null;
    }

    public static boolean sameDay(PersianDate a, PersianDate b) {
        return b != null && a.getYear() == b.getYear() && a.getMonth() == b.getMonth()
                && a.getDayOfMonth() == b.getDayOfMonth();
    }

    public void setOnDayClickedListener(OnDayClickedListener listener) {
        onDayClickedListener = listener;
    }

    public OnDayClickedListener getOnDayClickedListener() {
        return onDayClickedListener;
    }

    public void setOnDayLongClickedListener(OnDayLongClickedListener listener) {
        onDayLongClickedListener = listener;
    }

    public OnDayLongClickedListener getOnDayLongClickedListener() {
        return onDayLongClickedListener;
    }

    public void setOnMonthChangedListener(OnMonthChangedListener listener) {
        onMonthChangedListener = listener;
    }

    public OnMonthChangedListener getOnMonthChangedListener() {
        return onMonthChangedListener;
    }
}
