// Stand-in for the Persian date picker (ir.hamsaa.persiandatepicker), which no registry here serves: a
// plain dialog with year, month and day pickers (from today's Persian date, by Android's ICU Persian
// calendar) whose positive button hands the date to the listener. The title type and bottom-sheet
// settings are taken and not shown.
package ir.hamsaa.persiandatepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.icu.util.Calendar;
import android.icu.util.ULocale;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Date;

import ir.hamsaa.persiandatepicker.api.PersianPickerDate;
import ir.hamsaa.persiandatepicker.api.PersianPickerListener;

public class PersianDatePickerDialog {
    /** As a max year: the current Persian year. */
    public static final int THIS_YEAR = -1;
    private static final ULocale PERSIAN = new ULocale("fa_IR@calendar=persian");
    private final Context context;
    private String positive = "OK", negative = "Cancel", today = "Today";
    private boolean todayVisible;
    private int minYear = 1300, maxYear = 1499, textSize, actionTextColor;
    private Typeface typeface;
    private PersianPickerListener listener;
    private NumberPicker year, month, day;

    public PersianDatePickerDialog(Context context) {
        this.context = context;
    }

    public PersianDatePickerDialog setPositiveButtonString(String text) {
        positive = text;
        return this;
    }

    public PersianDatePickerDialog setNegativeButton(String text) {
        negative = text;
        return this;
    }

    public PersianDatePickerDialog setTodayButton(String text) {
        today = text;
        return this;
    }

    public PersianDatePickerDialog setTodayButtonVisible(boolean visible) {
        todayVisible = visible;
        return this;
    }

    public PersianDatePickerDialog setMinYear(int year) {
        minYear = year;
        return this;
    }

    public PersianDatePickerDialog setMaxYear(int year) {
        maxYear = year;
        return this;
    }

    public PersianDatePickerDialog setAllButtonsTextSize(int size) {
        textSize = size;
        return this;
    }

    public PersianDatePickerDialog setActionTextColor(int color) {
        actionTextColor = color;
        return this;
    }

    public PersianDatePickerDialog setTypeFace(Typeface typeface) {
        this.typeface = typeface;
        return this;
    }

    public PersianDatePickerDialog setTitleType(int titleType) {
        return this;
    }

    public PersianDatePickerDialog setShowInBottomSheet(boolean bottomSheet) {
        return this;
    }

    public PersianDatePickerDialog setListener(PersianPickerListener listener) {
        this.listener = listener;
        return this;
    }

    private NumberPicker picker(LinearLayout row, int min, int max) {
        NumberPicker p = new NumberPicker(context);
        p.setMinValue(min);
        p.setMaxValue(max);
        p.setOnValueChangedListener((v, oldValue, newValue) -> fitDays());
        row.addView(p, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return p;
    }

    /** The day picker goes up to the length of the picked month (Esfand has 30 days in a leap year). */
    private void fitDays() {
        Calendar c = Calendar.getInstance(PERSIAN);
        c.clear();
        c.set(year.getValue(), month.getValue() - 1, 1);
        day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /** Now by java.util's clock, as the app's own code reads it (Robolectric fakes android's clock). */
    private static Calendar now() {
        Calendar c = Calendar.getInstance(PERSIAN);
        c.setTime(new Date());
        return c;
    }

    private void showToday() {
        Calendar c = now();
        year.setValue(c.get(Calendar.YEAR));
        month.setValue(c.get(Calendar.MONTH) + 1);
        fitDays();
        day.setValue(c.get(Calendar.DAY_OF_MONTH));
    }

    public void show() {
        LinearLayout row = new LinearLayout(context);
        day = picker(row, 1, 31);
        month = picker(row, 1, 12);
        year = picker(row, minYear, maxYear == THIS_YEAR ? now().get(Calendar.YEAR) : maxYear);
        showToday();
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setView(row)
                .setPositiveButton(positive, (d, w) -> listener.onDateSelected(
                        new PersianPickerDate(year.getValue(), month.getValue(), day.getValue())))
                .setNegativeButton(negative, (d, w) -> listener.onDismissed())
                .setOnCancelListener(d -> listener.onDismissed());
        if (todayVisible) builder.setNeutralButton(today, null);
        AlertDialog dialog = builder.show();
        if (todayVisible) dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(v -> showToday());
        for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE,
                AlertDialog.BUTTON_NEUTRAL}) {
            Button b = dialog.getButton(which);
            if (typeface != null) b.setTypeface(typeface);
            if (textSize > 0) b.setTextSize(textSize);
            if (actionTextColor != 0) b.setTextColor(actionTextColor);
        }
    }
}
