// Stand-in for MPAndroidChart 2.x OnChartValueSelectedListener (obfuscated name h.d).
package com.github.mikephil.charting.h;

import com.github.mikephil.charting.d.h;

public interface d {
    void a(h e, int dataSetIndex, com.github.mikephil.charting.f.c highlight);
    void a();
}
