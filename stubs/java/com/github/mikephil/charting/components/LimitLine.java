// Stand-in for MPAndroidChart 2.x LimitLine: a horizontal line at a value, with a label.
package com.github.mikephil.charting.components;

/**
 * Values are only stored; unlike MPAndroidChart, the stub chart never draws a limit line.
 */
public class LimitLine {
    public enum LimitLabelPosition { LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP, RIGHT_BOTTOM }

    public final float limit;
    public final String label;
    public int lineColor = 0xffed5b5b;
    public float lineWidth = 1f;
    public LimitLabelPosition labelPosition = LimitLabelPosition.RIGHT_TOP;

    public LimitLine(float limit, String label) {
        this.limit = limit;
        this.label = label;
    }

    public void b(float width) { lineWidth = width; }
    public void a(float lineLength, float spaceLength, float phase) {}
    public void setLabelPosition(LimitLabelPosition position) { labelPosition = position; }
    public void a(float textSize) {}
    public void a(int color) { lineColor = color; }
}
