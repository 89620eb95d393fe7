// Stand-in for MPAndroidChart 2.x's ViewPortHandler, returned by LineChart.getViewPortHandler(): the minimum x zoom.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
    public float minScaleX = 1f;

    public void setMinimumScaleX(float minScaleX) { this.minScaleX = minScaleX; }
}
