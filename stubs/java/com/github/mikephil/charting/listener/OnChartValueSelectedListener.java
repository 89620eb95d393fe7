// Stand-in for MPAndroidChart 2.x OnChartValueSelectedListener.
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.d.h;
import com.github.mikephil.charting.highlight.Highlight;

public interface OnChartValueSelectedListener {
    void onValueSelected(h e, int dataSetIndex, Highlight highlight);
    void onNothingSelected();
}
