// Stand-in for MPAndroidChart 2.x LineDataSet: the entries of one line, its label and colour.
// Style setters the app calls are kept as plain fields or ignored.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet {
    public final List<Entry> entries;
    public final String label;
    public int color = 0xff3399cc;
    public float lineWidth = 1f;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public void a(float lineLength, float spaceLength, float phase) {}
    public void b(float lineLength, float spaceLength, float phase) {}
    public void d(int color) { this.color = color; }
    public void h(int circleColor) {}
    public void i(int color) {}
    public void f(int color) {}
    public void j(int alpha) {}
    public void c(float width) { lineWidth = width; }
    public void b(float circleSize) {}
    public void a(float valueTextSize) {}
    public void d(boolean flag) {}
    public void c(boolean flag) {}
    public void e(boolean flag) {}
    public void b(boolean flag) {}
}
