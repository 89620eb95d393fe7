/*
 * Built with with(context) and Builder, then attached with addTo. The decoration reserves size
 * pixels under each item and paints a rectangle there in the builder's colour. hasDivider decides
 * this per item, leaving out the last adapter position when hideLastDivider was called.
 */
package com.solrevik.homepatient.view.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A solid divider of a given size (px) between items, optionally none after the last one.
 */
public class RecyclerViewDivider extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int size;
    private final boolean hideLast;

    private RecyclerViewDivider(int color, int size, boolean hideLast) {
        paint.setColor(color);
        this.size = size;
        this.hideLast = hideLast;
    }

    public static Builder with(Context context) {
        return new Builder();
    }

    public void addTo(RecyclerView recyclerView) {
        recyclerView.addItemDecoration(this);
    }

    private boolean hasDivider(View view, RecyclerView parent) {
        // With 5 items only position 4 is skipped; a child being removed reports position -1,
        // which is below 4, so it keeps its divider.
        return !hideLast || parent.getChildAdapterPosition(view) < parent.getAdapter().getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, hasDivider(view, parent) ? size : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The rectangle spans only the child's own left and right, so the list's padding is
            // not painted.
            if (hasDivider(child, parent))
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size, paint);
        }
    }

    public static class Builder {
        private int color;
        /**
         * Defaults to 1px; the colour defaults to 0, which is transparent.
         */
        private int size = 1;
        private boolean hideLast;

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public Builder size(int size) {
            this.size = size;
            return this;
        }

        public Builder hideLastDivider() {
            hideLast = true;
            return this;
        }

        public RecyclerViewDivider build() {
            return new RecyclerViewDivider(color, size, hideLast);
        }
    }
}
