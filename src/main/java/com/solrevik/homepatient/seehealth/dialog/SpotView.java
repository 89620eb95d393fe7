package com.solrevik.homepatient.seehealth.dialog;

import android.content.Context;
import android.view.View;

/**
 * Simple view whose x position is set as a factor of a given width.
 */
class SpotView extends View {

    private int width;

    public SpotView(Context context) {
        super(context);
    }

    /**
     * ObjectAnimator finds this setter through the property name "xFactor", so renaming it stops
     * the animation. For example, width 200 and factor 0.5 give x 100, and factor -1 gives x -200.
     */
    public void setXFactor(float factor) {
        setX(width * factor);
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
