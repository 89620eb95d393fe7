package com.solrevik.homepatient.listener;

/**
 * Told which row of a list was acted on.
 */
public interface ActionListener {
    void onAction(int position);
}
