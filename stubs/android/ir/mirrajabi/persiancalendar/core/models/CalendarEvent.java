// Stand-in for the Persian calendar view (ir.mirrajabi.persiancalendar), which no registry here serves:
// an event that the calendar marks on its day.
package ir.mirrajabi.persiancalendar.core.models;

public class CalendarEvent {
    public final PersianDate date;
    public final String title;
    public final boolean holiday;

    public CalendarEvent(PersianDate date, String title, boolean holiday) {
        this.date = date;
        this.title = title;
        this.holiday = holiday;
    }
}
