// Stand-in for MPAndroidChart 2.x LineChart (its style setters under the obfuscated names the app calls): a plain View
// that holds the data, axes, legend and listeners it is given and draws each data set as a polyline.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class LineChart extends View {

    private final XAxis xAxis = new XAxis();
    private final YAxis leftAxis = new YAxis();
    private final YAxis rightAxis = new YAxis();
    private final Legend legend = new Legend();
    private final ViewPortHandler viewPort = new ViewPortHandler();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private String description = "";
    private String noDataText = "";
    private OnChartGestureListener gestureListener;
    private OnChartValueSelectedListener selectedListener;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) { gestureListener = listener; }
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) { selectedListener = listener; }
    public void a(String description) { this.description = description; }
    public void b(String noDataText) { this.noDataText = noDataText; }
    public void a(boolean enabled) {}
    public void b(boolean enabled) {}
    public void c(boolean enabled) {}
    public void d(boolean enabled) {}
    public void e(boolean enabled) {}
    public void f(boolean enabled) {}
    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return leftAxis; }
    public YAxis getAxisRight() { return rightAxis; }
    public Legend getLegend() { return legend; }
    public ViewPortHandler getViewPortHandler() { return viewPort; }
    /**
     * Does nothing here, unlike MPAndroidChart, which marks these values on the chart.
     */
    public void highlightValues(Highlight[] highlights) {}
    /**
     * Redraws at once with no animation, unlike MPAndroidChart.
     */
    public void animateXY(int durationX, int durationY) { invalidate(); }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    /**
     * Fixed at 0 here, whatever part of the data the view port shows.
     */
    public int getLowestVisibleXIndex() { return 0; }

    public int getHighestVisibleXIndex() { return data == null ? 0 : Math.max(0, data.xVals.size() - 1); }

    /**
     * Unlike MPAndroidChart, draws only one polyline per data set: no axes, grid, legend, limit
     * lines or description, and the stored listeners are never called.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null || data.dataSets.isEmpty()) {
            paint.setColor(0xff888888);
            paint.setTextSize(24f);
            canvas.drawText(noDataText, 10f, getHeight() / 2f, paint);
            return;
        }
        float min = leftAxis.min, max = leftAxis.max;
        if (Float.isNaN(min) || Float.isNaN(max)) {
            min = Float.MAX_VALUE;
            max = -Float.MAX_VALUE;
            for (LineDataSet set : data.dataSets) for (Entry e : set.entries) { min = Math.min(min, e.value); max = Math.max(max, e.value); }
        }
        float range = max > min ? max - min : 1f;
        int count = Math.max(2, data.xVals.size());
        float w = getWidth(), ht = getHeight();
        paint.setStyle(Paint.Style.STROKE);
        for (LineDataSet set : data.dataSets) {
            paint.setColor(set.color);
            paint.setStrokeWidth(set.lineWidth * 2f);
            float px = 0, py = 0;
            for (int k = 0; k < set.entries.size(); k++) {
                Entry e = set.entries.get(k);
                float x = w * e.xIndex / (count - 1), y = ht - ht * (e.value - min) / range;
                if (k > 0) canvas.drawLine(px, py, x, y, paint);
                px = x;
                py = y;
            }
        }
    }
}
