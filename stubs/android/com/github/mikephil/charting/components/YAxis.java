// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves:
// a y axis; the stand-in draws no axes, so its settings are taken and not shown.
package com.github.mikephil.charting.components;

public class YAxis {
    public void setEnabled(boolean enabled) {
    }

    public void setGranularity(float granularity) {
    }
}
