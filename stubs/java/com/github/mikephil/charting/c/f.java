// Stand-in for MPAndroidChart 2.x XAxis (obfuscated name c.f).
package com.github.mikephil.charting.c;

public class f {
    public enum a { TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE }

    public a position = a.TOP;

    public void a(a position) { this.position = position; }
    public void a(boolean drawGridLines) {}
    public void a(float textSize) {}
}
