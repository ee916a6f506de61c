// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves:
// a line chart view that keeps the data set on it, draws each line plainly over the data's range (no
// axes, legend or zoom) and on a tap tells the listener which point lies nearest.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public class LineChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(), axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float pad = 16 * getResources().getDisplayMetrics().density;
    private LineData data;
    private OnChartValueSelectedListener listener;
    private float minX, maxX, minY, maxY;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(LineData data) {
        this.data = data;
        minX = minY = Float.MAX_VALUE;
        maxX = maxY = -Float.MAX_VALUE;
        for (ILineDataSet set : data.getDataSets())
            for (Entry e : set.getEntries()) {
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
            }
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * The axes handed out here are never read when drawing, so settings made on them change
     * nothing, unlike MPAndroidChart, which draws its axes from them.
     */
    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /**
     * The body is empty, so the argument is ignored; in MPAndroidChart, this and
     * setDoubleTapToZoomEnabled turn the zoom gestures on or off.
     */
    public void setPinchZoom(boolean enabled) {
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    private float px(Entry e) {
        return pad + (maxX > minX ? (e.getX() - minX) / (maxX - minX) : 0.5f) * (getWidth() - 2 * pad);
    }

    private float py(Entry e) {
        return getHeight() - pad - (maxY > minY ? (e.getY() - minY) / (maxY - minY) : 0.5f) * (getHeight() - 2 * pad);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null) return;
        float density = getResources().getDisplayMetrics().density;
        for (ILineDataSet set : data.getDataSets()) {
            Entry last = null;
            for (Entry e : set.getEntries()) {
                paint.setColor(set.getColor());
                paint.setStrokeWidth(set.getLineWidth() * density);
                if (last != null) canvas.drawLine(px(last), py(last), px(e), py(e), paint);
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(px(e), py(e), set.getCircleRadius() * density, paint);
                last = e;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) return true;
        Entry best = null;
        double bestDistance = Double.MAX_VALUE;
        for (int i = 0; data != null && i < data.getDataSets().size(); i++)
            for (Entry e : data.getDataSets().get(i).getEntries()) {
                double d = Math.hypot(px(e) - event.getX(), py(e) - event.getY());
                if (d < bestDistance) {
                    bestDistance = d;
                    best = e;
                }
            }
        if (listener != null) {
            if (best == null) listener.onNothingSelected();
            else listener.onValueSelected(best, new Highlight());
        }
        return performClick();
    }
}
