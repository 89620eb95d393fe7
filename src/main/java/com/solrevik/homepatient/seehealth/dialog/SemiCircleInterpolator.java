package com.solrevik.homepatient.seehealth.dialog;

import android.view.animation.Interpolator;

/**
 * Interpolator that eases out on the first half and eases in on the second half.
 */
class SemiCircleInterpolator implements Interpolator {

    private static double exponent = 0.5d;

    /**
     * The curve is continuous at 0.5 (both halves give 0.5) and maps 0 to 0 and 1 to 1. It is
     * steep near both ends and flat near the middle. For example, 0.125 gives 0.25.
     */
    @Override
    public float getInterpolation(float input) {
        if (input < 0.5f) {
            return  0.5f * (float) Math.pow(2 * input, exponent);
        } else {
            return -0.5f * (float) Math.pow(2 * (1 - input),  exponent) + 1;
        }
    }
}
