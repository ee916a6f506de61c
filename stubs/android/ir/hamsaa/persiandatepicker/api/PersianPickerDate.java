// Stand-in for the Persian date picker (ir.hamsaa.persiandatepicker), which no registry here serves:
// the Persian date the user picked (month 1-12).
package ir.hamsaa.persiandatepicker.api;

public class PersianPickerDate {
    private final int year, month, day;

    public PersianPickerDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getPersianYear() {
        return year;
    }

    public int getPersianMonth() {
        return month;
    }

    public int getPersianDay() {
        return day;
    }
}
