/*
 * The builder picks a paint and a height; the decoration reserves that height under every item,
 * the last one included, and fills it with a rectangle across the list's width inside its
 * horizontal padding. A paint given to setDivider takes precedence over setColor and setHeight.
 */
package com.solrevik.homepatient.view.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A horizontal line under each item: the given paint (its stroke width is the line's height), or
 * a colour and a height in px.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint;
    private final int height;

    private DividerItemDecoration(Paint paint, int height) {
        this.paint = paint;
        this.height = height;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The rectangle starts at the child's laid-out bottom, not its translated position.
            c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(),
                    child.getBottom() + height, paint);
        }
    }

    public static class Builder {
        private Paint paint;
        /**
         * Without setColor the colour stays 0, which is fully transparent.
         */
        private int color;
        private int height = 1;

        public Builder(Context context) {
        }

        public Builder setDivider(Paint paint) {
            this.paint = paint;
            return this;
        }

        public Builder setColor(int color) {
            this.color = color;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public DividerItemDecoration build() {
            if (paint != null)
                return new DividerItemDecoration(paint, Math.max(1, (int) paint.getStrokeWidth()));
            Paint p = new Paint();
            p.setColor(color);
            return new DividerItemDecoration(p, height);
        }
    }
}
