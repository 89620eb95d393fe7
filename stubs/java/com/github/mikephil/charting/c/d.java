// Stand-in for MPAndroidChart 2.x LimitLine (obfuscated name c.d): a horizontal line at a value, with a label.
package com.github.mikephil.charting.c;

public class d {
    public enum a { LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP, RIGHT_BOTTOM }

    public final float limit;
    public final String label;
    public int lineColor = 0xffed5b5b;
    public float lineWidth = 1f;
    public a labelPosition = a.RIGHT_TOP;

    public d(float limit, String label) {
        this.limit = limit;
        this.label = label;
    }

    public void b(float width) { lineWidth = width; }
    public void a(float lineLength, float spaceLength, float phase) {}
    public void a(a position) { labelPosition = position; }
    public void a(float textSize) {}
    public void a(int color) { lineColor = color; }
}
