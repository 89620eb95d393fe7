// Stand-in for MPAndroidChart 2.x's view port handler, returned by LineChart.S(); a(int) sets the minimum x zoom.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
    public float minScaleX = 1f;

    public void a(int minScaleX) { this.minScaleX = minScaleX; }
}
