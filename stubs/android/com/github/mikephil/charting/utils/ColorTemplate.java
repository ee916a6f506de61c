// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves:
// a few line colours that stay apart on a white chart.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {
    public static final int[] VORDIPLOM_COLORS = {
            Color.rgb(46, 125, 50), Color.rgb(230, 140, 0), Color.rgb(198, 40, 40),
            Color.rgb(21, 101, 192), Color.rgb(106, 27, 154)};
}
