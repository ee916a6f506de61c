/*
 * Both methods turn a date into a day count, then remove whole cycles by division and remainder
 * until a day of the year is left, which is then split into month and day. The result replaces the
 * stored year, month and day, which the getters read back.
 */
package com.brasario.mainbadram.classes;

/**
 * Persian (Jalali) <-> Gregorian date conversion by day counts over the 33-year Jalali cycle.
 * Months run 1-12; the getters give the date of the last conversion.
 */
public class Roozh {

    private static final int[] GREGORIAN_DAYS_BEFORE_MONTH = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};

    private int year;
    private int month;
    private int day;

    public void GregorianToPersian(int year, int month, int day) {
        // From March on, the current year's leap day has already passed, so the leap term uses the
        // following year.
        int yearForLeap = month > 2 ? year + 1 : year;
        int days = 355666 + 365 * year + (yearForLeap + 3) / 4 - (yearForLeap + 99) / 100
                + (yearForLeap + 399) / 400 + day + GREGORIAN_DAYS_BEFORE_MONTH[month - 1];
        // 12053 days are 33 Jalali years with 8 leap days (33 * 365 + 8); 1461 below is four years
        // with one leap day.
        int persianYear = -1595 + 33 * (days / 12053);
        days %= 12053;
        persianYear += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            // The first year of a four-year block has 366 days, so past day 365 the extra day is
            // removed before dividing.
            persianYear += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        this.year = persianYear;
        // The first six months have 31 days each (186 in all) and the rest have 30: day index 200
        // gives month 7 + 14 / 30 = 7 and day 1 + 14 = 15.
        if (days < 186) {
            this.month = 1 + days / 31;
            this.day = 1 + days % 31;
        } else {
            this.month = 7 + (days - 186) / 30;
            this.day = 1 + (days - 186) % 30;
        }
    }

    public void PersianToGregorian(int year, int month, int day) {
        int persianYear = year + 1595;
        int days = -355668 + 365 * persianYear + (persianYear / 33) * 8 + ((persianYear % 33) + 3) / 4 + day
                + (month < 7 ? (month - 1) * 31 : (month - 7) * 30 + 186);
        int gregorianYear = 400 * (days / 146097);
        days %= 146097;
        // 146097 days are 400 Gregorian years, and 36524 days are a 100-year span without its
        // century leap day.
        if (days > 36524) {
            days--;
            gregorianYear += 100 * (days / 36524);
            days %= 36524;
            if (days >= 365) {
                days++;
            }
        }
        gregorianYear += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            gregorianYear += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        boolean leap = (gregorianYear % 4 == 0 && gregorianYear % 100 != 0) || gregorianYear % 400 == 0;
        int[] monthLengths = {31, leap ? 29 : 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        int gregorianMonth = 0;
        day = days + 1;
        // Walks the month lengths, subtracting each full month: day 41 passes January's 31 and
        // stops in February as day 10. December is never passed, so the month stays within 1..12.
        while (gregorianMonth < 11 && day > monthLengths[gregorianMonth]) {
            day -= monthLengths[gregorianMonth];
            gregorianMonth++;
        }
        this.year = gregorianYear;
        this.month = gregorianMonth + 1;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}
