/*
 * Sets a slide-right enter and slide-left exit transition on the fragment and returns the same
 * fragment, so the call can wrap one inline; below Lollipop the fragment comes back unchanged.
 */
package com.solrevik.homepatient.util;

import android.app.Activity;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.transition.TransitionInflater;

/**
 * Gives a login page a slide-in/slide-out transition.
 */
public class TransitionUtils {

    public static Fragment wrap(Activity activity, Fragment fragment) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            TransitionInflater inflater = TransitionInflater.from(activity);
            fragment.setEnterTransition(inflater.inflateTransition(android.R.transition.slide_right));
            fragment.setExitTransition(inflater.inflateTransition(android.R.transition.slide_left));
        }
        return fragment;
    }
}
