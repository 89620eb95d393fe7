/*
 * Supplies the number of loading spots as an attribute of this frame layout. Every constructor
 * funnels into readAttributes, which reads the count once from the theme-resolved attributes, and
 * LoadingDialog reads it through getSpotCount.
 */
package com.solrevik.homepatient.seehealth.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.solrevik.homepatient.DialogResources;
import com.solrevik.homepatient.R;

/**
 * Frame layout that holds the loading spots and reads the spot count from its attributes.
 */
public class ProgressLayout extends FrameLayout {

    private int spotCount;

    public ProgressLayout(Context context) {
        this(context, null);
    }

    public ProgressLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        readAttributes(attrs, defStyleAttr, 0);
    }

    private void readAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = getContext().getTheme().obtainStyledAttributes(
                attrs, DialogResources.Styleable.e_Dialog, defStyleAttr, defStyleRes
        );

        // The count falls back to 5 when the attribute is not set, and the TypedArray is recycled
        // right after use because it is a pooled object.
        spotCount = a.getInt(R.styleable.e_Dialog_e_DialogSpotCount, 5);
        a.recycle();
    }

    public int getSpotCount() {
        return spotCount;
    }
}
