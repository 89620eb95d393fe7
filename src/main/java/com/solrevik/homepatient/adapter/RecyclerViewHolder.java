package com.solrevik.homepatient.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Row holder of RecyclerAdapter: finds the row's views and keeps the adapter's touch hook.
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    OnTriggerTouch onTriggerTouch;

    public interface OnTriggerTouch {
    }

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    public View findViewById(int id) {
        return itemView.findViewById(id);
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public void setOnTriggerTouch(OnTriggerTouch onTriggerTouch) {
        this.onTriggerTouch = onTriggerTouch;
    }
}
