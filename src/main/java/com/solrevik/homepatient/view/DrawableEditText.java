/*
 * An EditText that reports taps on its right or left compound drawable to a listener. On ACTION_UP
 * the touch x is compared with the drawable widths; a hit is consumed, and everything else goes to
 * the normal EditText handling.
 */
package com.solrevik.homepatient.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class DrawableEditText extends EditText {
    private OnRightDrawableClickListener rightListener;
    private OnLeftDrawableClickListener leftListener;

    public DrawableEditText(Context context) {
        super(context);
    }

    public DrawableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnRightDrawableClickListener(OnRightDrawableClickListener l) {
        rightListener = l;
    }

    /**
     * Positions in the array from getCompoundDrawables, which is ordered left, top, right, bottom.
     */
    final int leftIndex = 0;
    final int topIndex = 1;
    final int rightIndex = 2;
    final int bottomIndex = 3;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP: {
                // The right side is tested first. Its hit zone is the last bounds-width pixels,
                // with padding ignored: width 300 and a 40 px drawable give x >= 260.
                if (rightListener != null) {
                    Drawable rightDrawable = getCompoundDrawables()[rightIndex];
                    // getX is relative to this view, so the hit test holds wherever the parent is.
                    if (rightDrawable != null && event.getX() >= (getWidth() - rightDrawable.getBounds().width())) {
                        rightListener.onRightDrawableClick(this);
                        return true;
                    }
                }
                if (leftListener != null) {
                    Drawable leftDrawable = getCompoundDrawables()[leftIndex];
                    // The mirror test from the left edge: any x from 0 up to the drawable's bounds
                    // width counts as a hit.
                    if (leftDrawable != null && event.getX() <= leftDrawable.getBounds().width()) {
                        leftListener.onLeftDrawableClick(this);
                        return true;
                    }
                }
            }
        }
        // Non-UP events and misses still reach EditText, so its own touch handling is unchanged.
        return super.onTouchEvent(event);
    }

    public interface OnRightDrawableClickListener {
        void onRightDrawableClick(View view);
    }

    public interface OnLeftDrawableClickListener {
        void onLeftDrawableClick(View view);
    }

}
