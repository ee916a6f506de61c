// Stand-in for the Persian calendar view (ir.mirrajabi.persiancalendar), which no registry here serves:
// an event that the calendar marks on its day (its title and holiday flag are not shown).
package ir.mirrajabi.persiancalendar.core.models;

public class CalendarEvent {
    public final PersianDate date;

    public CalendarEvent(PersianDate date, String title, boolean holiday) {
        this.date = date;
    }
}
