// Stand-in for MPAndroidChart 2.x OnChartGestureListener (obfuscated name h.c).
package com.github.mikephil.charting.h;

import android.view.MotionEvent;

public interface c {
    void a(MotionEvent me, b.a lastPerformedGesture);
    void b(MotionEvent me, b.a lastPerformedGesture);
    void a(MotionEvent me);
    void b(MotionEvent me);
    void c(MotionEvent me);
    void a(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY);
    void a(MotionEvent me, float scaleX, float scaleY);
    void b(MotionEvent me, float dX, float dY);
}
