// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves:
// the x axis; the stand-in draws no axes, so its settings are taken and not shown.
package com.github.mikephil.charting.components;

public class XAxis {
    public enum XAxisPosition { BOTTOM }

    public void setPosition(XAxisPosition position) {
    }
}
