package com.solrevik.homepatient.view.recyclerview.swipe;

/**
 * A row holder that tells how far its row opens to show the actions behind it.
 */
public interface ActionWidthProvider {
    float getActionWidth();
}
