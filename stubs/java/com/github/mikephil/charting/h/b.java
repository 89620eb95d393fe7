// Stand-in for MPAndroidChart 2.x ChartTouchListener (obfuscated name h.b); only its gesture enum is used.
package com.github.mikephil.charting.h;

public class b {
    public enum a { NONE, DRAG, X_ZOOM, Y_ZOOM, PINCH_ZOOM, ROTATE, SINGLE_TAP, DOUBLE_TAP, LONG_PRESS, FLING }
}
