// Stand-in for MPAndroidChart 2.x Entry (obfuscated name d.h): one value at an x index.
package com.github.mikephil.charting.d;

public class h {
    public final float value;
    public final int xIndex;

    public h(float value, int xIndex) {
        this.value = value;
        this.xIndex = xIndex;
    }

    @Override
    public String toString() {
        return "Entry, xIndex: " + xIndex + " val: " + value;
    }
}
