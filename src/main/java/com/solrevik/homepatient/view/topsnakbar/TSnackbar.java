/*
 * Inflates a full-width bar pinned to the top of the activity's content frame, and on show adds it
 * there and posts its own removal once the duration has passed.
 */
package com.solrevik.homepatient.view.topsnakbar;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solrevik.homepatient.R;

/**
 * A message bar shown at the top of the screen for a while. Duration -1 is short (1.5 s), 0 is
 * long (2.75 s), any other value is in milliseconds.
 */
public class TSnackbar {

    private final ViewGroup parent;
    private final View view;
    private final int duration;

    private TSnackbar(ViewGroup parent, String text, int duration) {
        this.parent = parent;
        // Only -1 and 0 are mapped; any other value, negative ones included, is used as the delay
        // unchanged.
        this.duration = duration == -1 ? 1500 : duration == 0 ? 2750 : duration;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tsnackbar_layout, parent, false);
        // These FrameLayout params with Gravity.TOP replace the ones from inflation, and they are
        // what keep the bar at the top of the content frame.
        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        ((TextView) view.findViewById(R.id.snackbar_text)).setText(text);
    }

    public static TSnackbar make(View view, String text, int duration) {
        // When no content frame is found, the given view itself must be a ViewGroup.
        ViewGroup parent = (ViewGroup) view.getRootView().findViewById(android.R.id.content);
        return new TSnackbar(parent != null ? parent : (ViewGroup) view, text, duration);
    }

    public View getView() {
        return view;
    }

    public void show() {
        parent.addView(view);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                parent.removeView(view);
            }
        }, duration);
    }
}
