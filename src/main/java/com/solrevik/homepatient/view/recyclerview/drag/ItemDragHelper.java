/*
 * Passes a callback to ItemTouchHelper and, when it is a DragItemCallback, closes each row as its
 * view detaches. The callback allows vertical drags for reordering, and a left swipe only for
 * holders that report an action width. That swipe never completes; it only slides the drag view,
 * and openHolder remembers the one row left open.
 */
package com.solrevik.homepatient.view.recyclerview.drag;

import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solrevik.homepatient.view.recyclerview.swipe.ActionWidthProvider;

import java.util.Collections;

/**
 * Swipe a row left to open it by its holder's action width, showing the actions behind the row
 * body (it stays open until another row opens or the row is recycled); long-press a row to move it.
 */
public class ItemDragHelper extends ItemTouchHelper {
    private final Callback callback;

    public ItemDragHelper(@NonNull Callback callback) {
        super(callback);
        this.callback = callback;
    }

    @Override
    public void attachToRecyclerView(final RecyclerView recyclerView) {
        super.attachToRecyclerView(recyclerView);
        // Rows detached by scrolling or recycling are closed, so a reused holder does not keep a
        // stale offset.
        if (recyclerView != null && callback instanceof DragItemCallback) {
            recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {
                }

                @Override
                public void onChildViewDetachedFromWindow(View view) {
                    ((DragItemCallback) callback).close(recyclerView.getChildViewHolder(view));
                }
            });
        }
    }

    /** Opens rows by sliding the view that {@link #getDragView} gives. */
    public abstract static class DragItemCallback extends Callback {
        private RecyclerView.ViewHolder openHolder;

        public abstract View getDragView(RecyclerView.ViewHolder holder);

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
            // Rows with no action width get no swipe direction and can only be dragged up or down.
            return makeMovementFlags(UP | DOWN, getActionWidth(holder) > 0 ? LEFT : 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
            if (!(recyclerView.getAdapter() instanceof BaseQuickAdapter)) {
                return false;
            }
            // The data list and the adapter change together so the shown order matches the data;
            // adapters other than BaseQuickAdapter refuse the move.
            Collections.swap(((BaseQuickAdapter) recyclerView.getAdapter()).getData(), from.getAdapterPosition(), to.getAdapterPosition());
            recyclerView.getAdapter().notifyItemMoved(from.getAdapterPosition(), to.getAdapterPosition());
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
        }

        /**
         * An infinite threshold and escape velocity mean a swipe never completes, so the row is
         * never swiped out of the list.
         */
        @Override
        public float getSwipeThreshold(RecyclerView.ViewHolder holder) {
            return Float.MAX_VALUE;
        }

        @Override
        public float getSwipeEscapeVelocity(float defaultValue) {
            return Float.MAX_VALUE;
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder holder, int actionState) {
            super.onSelectedChanged(holder, actionState);
            // Starting a swipe on another row closes the one left open.
            if (actionState == ACTION_STATE_SWIPE && openHolder != null && openHolder != holder) {
                close(openHolder);
            }
        }

        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder holder, float dX, float dY,
                                int actionState, boolean isCurrentlyActive) {
            View view = getDragView(holder);
            // Drags, and holders without a drag view, keep ItemTouchHelper's default drawing,
            // which moves the whole item.
            if (actionState != ACTION_STATE_SWIPE || view == null) {
                super.onChildDraw(c, recyclerView, holder, dX, dY, actionState, isCurrentlyActive);
                return;
            }
            float width = getActionWidth(holder);
            if (isCurrentlyActive) {
                // With the finger down, the row counts as open once it passes half its action
                // width: with width 200, a dX of -120 opens it and -80 does not, and the slide is
                // capped at -200.
                openHolder = dX <= -width / 2 ? holder : null;
                view.setTranslationX(Math.max(dX, -width));
            } else {
                // After release, ItemTouchHelper animates dX back toward 0; an open row is held at
                // the full width, while a closed one follows dX back.
                view.setTranslationX(openHolder == holder ? -width : Math.max(dX, -width));
            }
        }

        /**
         * Package-private so the detach listener can call it; it resets the slide and forgets the
         * row if it was the open one.
         */
        void close(RecyclerView.ViewHolder holder) {
            View view = getDragView(holder);
            if (view != null) {
                view.setTranslationX(0);
            }
            if (openHolder == holder) {
                openHolder = null;
            }
        }

        private float getActionWidth(RecyclerView.ViewHolder holder) {
            return holder instanceof ActionWidthProvider ? ((ActionWidthProvider) holder).getActionWidth() : 0;
        }
    }
}
