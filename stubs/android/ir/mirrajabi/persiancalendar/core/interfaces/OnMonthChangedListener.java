// Stand-in for the Persian calendar view (ir.mirrajabi.persiancalendar), which no registry here serves:
// told of the first day of the month the calendar turns to.
package ir.mirrajabi.persiancalendar.core.interfaces;

import ir.mirrajabi.persiancalendar.core.models.PersianDate;

public interface OnMonthChangedListener {
    void onChanged(PersianDate date);
}
