// Stand-in for the Persian calendar view (ir.mirrajabi.persiancalendar), which no registry here serves:
// told of the day the user long-presses.
package ir.mirrajabi.persiancalendar.core.interfaces;

import ir.mirrajabi.persiancalendar.core.models.PersianDate;

public interface OnDayLongClickedListener {
    void onLongClick(PersianDate date);
}
