// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves:
// which point a tap picked (the code reads only the Entry handed on with it).
package com.github.mikephil.charting.highlight;

public class Highlight {
}
