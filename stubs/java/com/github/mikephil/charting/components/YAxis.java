// Stand-in for MPAndroidChart 2.x YAxis: range, limit lines and whether it is shown.
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

public class YAxis {
    public final List<LimitLine> limitLines = new ArrayList<LimitLine>();
    public float max = Float.NaN, min = Float.NaN;
    public boolean enabled = true;

    public void h() { limitLines.clear(); }
    public void a(LimitLine line) { limitLines.add(line); }
    public void c(float max) { this.max = max; }
    public void b(float min) { this.min = min; }
    public void d(boolean startAtZero) {}
    public void a(float lineLength, float spaceLength, float phase) {}
    public void b(boolean behindData) {}
    public void c(boolean enabled) { this.enabled = enabled; }
}
