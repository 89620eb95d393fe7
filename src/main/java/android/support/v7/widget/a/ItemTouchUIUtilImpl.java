/*
 * Three ways to move a RecyclerView child view so it follows an offset dX, dY. Honeycomb sets the
 * view's translation directly and does nothing at draw time. Lollipop builds on Honeycomb: while the view is
 * active, it also lifts the view's elevation above every sibling, keeps the old value in a view
 * tag, and puts it back in clearView(View). Gingerbread leaves translation alone: onSelected(View) hides the view, and the
 * canvas methods draw it themselves, shifted by the offset, in one of the two canvas passes
 * depending on actionState.
 */
package android.support.v7.widget.a;

import android.graphics.Canvas;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

class ItemTouchUIUtilImpl {
    static class Lollipop extends Honeycomb {
        @Override
        public void onDraw(Canvas canvas, RecyclerView recyclerView, View itemView, float dX,
                float dY, int actionState, boolean isCurrentlyActive) {
            // The tag check makes the save happen once per gesture. On later frames the tag
            // already holds the original elevation, so the raised value is never stored over it,
            // and clearView(View) can restore what the view had before.
            if (isCurrentlyActive &&
                            itemView.getTag(android.support.v7.recyclerview.R.id.item_touch_helper_previous_elevation) == null) {
                final Float previousElevation = ViewCompat.getElevation(itemView);
                // Sets the elevation one above the highest sibling so the moving view draws over
                // all others; for example, siblings at 2 and 4 give 5.
                ViewCompat.setElevation(itemView, 1f + findMaxElevation(recyclerView, itemView));
                itemView.setTag(android.support.v7.recyclerview.R.id.item_touch_helper_previous_elevation, previousElevation);
            }
            // Translation is applied on every call, active or not, by Honeycomb's version of this method.
            super.onDraw(canvas, recyclerView, itemView, dX, dY, actionState, isCurrentlyActive);
        }

        // highest elevation among the other children
        private float findMaxElevation(RecyclerView recyclerView, View view) {
            // Starts at 0, so if all other children have zero or negative elevation the result is
            // 0. The view itself is skipped so its own raised elevation does not feed back in on a
            // later call.
            final int childCount = recyclerView.getChildCount();
            float max = 0;
            for (int i = 0; i < childCount; i++) {
                final View child = recyclerView.getChildAt(i);
                if (child == view) {
                    continue;
                }
                final float elevation = ViewCompat.getElevation(child);
                if (elevation > max) {
                    max = elevation;
                }
            }
            return max;
        }

        @Override
        public void clearView(View view) {
            // Undoes what the active branch above stored. Only a Float tag is restored; the tag is
            // then cleared so the next gesture saves afresh, and super resets translation to zero.
            final Object tag = view.getTag(android.support.v7.recyclerview.R.id.item_touch_helper_previous_elevation);
            if (tag != null && tag instanceof Float) {
                ViewCompat.setElevation(view, (Float) tag);
            }
            view.setTag(android.support.v7.recyclerview.R.id.item_touch_helper_previous_elevation, null);
            super.clearView(view);
        }
    }

    static class Honeycomb implements android.support.v7.widget.helper.ItemTouchUIUtil {

        @Override
        public void clearView(View view) {
            // Resets both axes to 0, the inverse of the translation set in the canvas method
            // below.
            ViewCompat.setTranslationX(view, 0f);
            ViewCompat.setTranslationY(view, 0f);
        }

        @Override
        public void onSelected(View view) {
            // no op
        }

        @Override
        public void onDraw(Canvas c, RecyclerView recyclerView, View view, float dX, float dY,
                int actionState, boolean isCurrentlyActive) {
            // Moves the view by setting its translation, so the change shows without drawing
            // anything on the canvas.
            ViewCompat.setTranslationX(view, dX);
            ViewCompat.setTranslationY(view, dY);
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView recyclerView,
                View view, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            // We are not going to apply anything in draw since these callbacks are applied directly
            // to the view
        }
    }

    static class Gingerbread implements android.support.v7.widget.helper.ItemTouchUIUtil {
        @Override
        public void clearView(View view) {
            // Paired with onSelected(View), which hides the view so its normal draw is skipped; the canvas
            // methods below then draw it in its place.
            view.setVisibility(View.VISIBLE);
        }

        @Override
        public void onSelected(View view) {
            view.setVisibility(View.INVISIBLE);
        }

        private void draw(Canvas c, RecyclerView recyclerView, View child, float dX, float dY) {
            // save and restore bracket the translate so the shift applies only to this child and
            // the canvas is left as found for whatever draws after it.
            c.save();
            c.translate(dX, dY);
            recyclerView.drawChild(c, child, 0);
            c.restore();
        }

        @Override
        public void onDraw(Canvas c, RecyclerView recyclerView, View view, float dX,
                float dY, int actionState, boolean isCurrentlyActive) {
            // the drag state
            if (actionState != ItemTouchHelper.ACTION_STATE_DRAG) {
                // Outside the drag state the view is painted in this pass; while dragging it is painted in onDrawOver
                // instead, so one of the two passes draws it, never both.
                draw(c, recyclerView, view, dX, dY);
            }
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView recyclerView,
                View view, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                draw(c, recyclerView, view, dX, dY);
            }
        }

    }
}
