// Stand-in for the Persian calendar view (ir.mirrajabi.persiancalendar), which no registry here serves:
// told of the day the user taps.
package ir.mirrajabi.persiancalendar.core.interfaces;

import ir.mirrajabi.persiancalendar.core.models.PersianDate;

public interface OnDayClickedListener {
    void onClick(PersianDate date);
}
