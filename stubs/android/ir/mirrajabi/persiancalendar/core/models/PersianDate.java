// Stand-in for the Persian calendar view (ir.mirrajabi.persiancalendar), which no registry here serves:
// a Persian date (month 1-12).
package ir.mirrajabi.persiancalendar.core.models;

public class PersianDate {
    private final int year, month, dayOfMonth;

    public PersianDate(int year, int month, int dayOfMonth) {
        this.year = year;
        this.month = month;
        this.dayOfMonth = dayOfMonth;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDayOfMonth() {
        return dayOfMonth;
    }
}
