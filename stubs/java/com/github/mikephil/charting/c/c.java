// Stand-in for MPAndroidChart 2.x Legend (obfuscated name c.c).
package com.github.mikephil.charting.c;

public class c {
    public enum b { SQUARE, CIRCLE, LINE }

    public b form = b.SQUARE;

    public void a(b form) { this.form = form; }
}
