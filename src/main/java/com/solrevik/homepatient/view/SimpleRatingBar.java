/*
 * Uses the platform's small rating bar style, shows five stars and ignores touch, so only
 * setRating changes it.
 */
package com.solrevik.homepatient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * A small read-only five-star rating.
 */
public class SimpleRatingBar extends RatingBar {

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.ratingBarStyleSmall);
        setIsIndicator(true);
        setNumStars(5);
    }
}
