// Stand-in for the Persian date picker (ir.hamsaa.persiandatepicker), which no registry here serves:
// told of the date picked, or that the dialog was left without one.
package ir.hamsaa.persiandatepicker.api;

public interface PersianPickerListener {
    void onDateSelected(PersianPickerDate persianPickerDate);

    void onDismissed();
}
