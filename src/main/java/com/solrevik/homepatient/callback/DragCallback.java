package com.solrevik.homepatient.callback;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solrevik.homepatient.view.recyclerview.drag.ItemDragHelper;

/**
 * Slides the row's child with the given id (the row body) to open the row.
 */
public class DragCallback extends ItemDragHelper.DragItemCallback {
    private final int viewId;

    public DragCallback(int viewId) {
        this.viewId = viewId;
    }

    @Override
    public View getDragView(RecyclerView.ViewHolder holder) {
        return holder.itemView.findViewById(viewId);
    }
}
