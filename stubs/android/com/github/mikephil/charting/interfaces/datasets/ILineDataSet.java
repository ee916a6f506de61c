// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves:
// what the chart reads of one line to draw it.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

public interface ILineDataSet {
    List<Entry> getEntries();

    int getColor();

    float getLineWidth();

    int getCircleColor();

    float getCircleRadius();
}
