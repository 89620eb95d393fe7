/*
 * The badge is styled once and starts hidden; setTargetView puts it at the top end of a
 * FrameLayout holding the target, and setBadgeCount shows or hides it by the count.
 */
package com.solrevik.homepatient.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A red count in the top-right corner of a target view; hidden while the count is 0.
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setTextSize(10);
        setGravity(Gravity.CENTER);
        // Padding is 4dp in pixels; the corner radius is four times that, 16dp, which rounds the
        // ends of the red background.
        int pad = (int) (4 * getResources().getDisplayMetrics().density);
        setPadding(pad, 0, pad, 0);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        background.setCornerRadius(pad * 4);
        setBackground(background);
        setVisibility(GONE);
    }

    /** Puts the badge over the target: in its FrameLayout parent, or in a FrameLayout that takes the target's place. */
    public void setTargetView(View target) {
        // A badge already attached elsewhere is removed first, so a second call moves it instead
        // of failing on a view that already has a parent.
        if (getParent() != null)
            ((ViewGroup) getParent()).removeView(this);
        ViewGroup parent = (ViewGroup) target.getParent();
        // A target without a parent leaves the badge detached.
        if (parent == null)
            return;
        FrameLayout frame;
        if (parent instanceof FrameLayout) {
            frame = (FrameLayout) parent;
        } else {
            // The new frame takes the target's index and layout params, so siblings keep their
            // order and the target keeps its size.
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams lp = target.getLayoutParams();
            parent.removeView(target);
            frame = new FrameLayout(getContext());
            parent.addView(frame, index, lp);
            frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        frame.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public void setBadgeCount(int count) {
        setText(String.valueOf(count));
        setVisibility(count > 0 ? VISIBLE : GONE);
    }
}
