// Stand-in for the Persian calendar view (ir.mirrajabi.persiancalendar), which no registry here serves:
// a month grid of Persian dates (weeks from Saturday, right to left) whose days the user taps or
// long-presses and whose months the code pages through; today is bold, the picked day shaded and days
// with events coloured. Dates come from Android's ICU Persian calendar.
package ir.mirrajabi.persiancalendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.icu.text.DateFormatSymbols;
import android.icu.text.SimpleDateFormat;
import android.icu.util.Calendar;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import ir.mirrajabi.persiancalendar.core.PersianCalendarHandler;
import ir.mirrajabi.persiancalendar.core.models.PersianDate;

public class PersianCalendarView extends LinearLayout {
    private final PersianCalendarHandler handler = new PersianCalendarHandler(this::showMonth);
    private final Calendar month = PersianCalendarHandler.now();
    private PersianDate selected;

    public PersianCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setLayoutDirection(LAYOUT_DIRECTION_RTL);
        month.set(Calendar.DAY_OF_MONTH, 1);
        showMonth();
    }

    public PersianCalendarHandler getCalendar() {
        return handler;
    }

    public void goToNextMonth() {
        turn(1);
    }

    public void goToPreviousMonth() {
        turn(-1);
    }

    public void goToDate(PersianDate date) {
        Calendar c = PersianCalendarHandler.calendarOf(date);
        turn((c.get(Calendar.YEAR) - month.get(Calendar.YEAR)) * 12
                + c.get(Calendar.MONTH) - month.get(Calendar.MONTH));
    }

    private void turn(int months) {
        if (months == 0) return;
        month.add(Calendar.MONTH, months);
        showMonth();
        if (handler.getOnMonthChangedListener() != null)
            handler.getOnMonthChangedListener().onChanged(PersianCalendarHandler.dateOf(month));
    }

    private TextView cell(String text, LinearLayout row) {
        TextView t = new TextView(getContext());
        t.setText(text);
        t.setGravity(Gravity.CENTER);
        t.setPadding(0, 12, 0, 12);
        row.addView(t, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return t;
    }

    private void showMonth() {
        removeAllViews();
        TextView title = new TextView(getContext());
        title.setText(new SimpleDateFormat("MMMM y", PersianCalendarHandler.LOCALE).format(month.getTime()));
        title.setGravity(Gravity.CENTER);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        addView(title);
        String[] weekdays = DateFormatSymbols.getInstance(PersianCalendarHandler.LOCALE)
                .getWeekdays(DateFormatSymbols.STANDALONE, DateFormatSymbols.NARROW);
        int first = month.getFirstDayOfWeek();
        LinearLayout row = new LinearLayout(getContext());
        addView(row);
        for (int i = 0; i < 7; i++) cell(weekdays[(first - 1 + i) % 7 + 1], row);
        int blanks = (month.get(Calendar.DAY_OF_WEEK) - first + 7) % 7;
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        PersianDate today = handler.getToday();
        for (int i = 0; i < blanks + days; i++) {
            if (i % 7 == 0) {
                row = new LinearLayout(getContext());
                addView(row);
            }
            if (i < blanks) {
                cell("", row);
                continue;
            }
            PersianDate date = new PersianDate(month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1, i - blanks + 1);
            TextView day = cell(String.valueOf(date.getDayOfMonth()), row);
            if (PersianCalendarHandler.sameDay(date, today)) day.setTypeface(Typeface.DEFAULT_BOLD);
            if (PersianCalendarHandler.sameDay(date, selected)) day.setBackgroundColor(Color.rgb(200, 230, 201));
            if (handler.eventOn(date) != null) day.setTextColor(Color.rgb(21, 101, 192));
            day.setOnClickListener(v -> {
                selected = date;
                showMonth();
                if (handler.getOnDayClickedListener() != null) handler.getOnDayClickedListener().onClick(date);
            });
            day.setOnLongClickListener(v -> {
                if (handler.getOnDayLongClickedListener() != null)
                    handler.getOnDayLongClickedListener().onLongClick(date);
                return true;
            });
        }
        while (row.getChildCount() < 7) cell("", row);
    }
}
