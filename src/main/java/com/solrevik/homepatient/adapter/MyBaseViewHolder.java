/*
 * Tells the swipe code how far a row may slide open by reporting the width of the row's tv_del
 * view. It reports 0 when the layout has no such view, and also before that view has been laid
 * out.
 */
package com.solrevik.homepatient.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.solrevik.homepatient.R;
import com.solrevik.homepatient.view.recyclerview.swipe.ActionWidthProvider;

public class MyBaseViewHolder extends BaseViewHolder implements ActionWidthProvider {

    View extension;
    public MyBaseViewHolder(View view) {
        super(view);
        extension = itemView.findViewById(R.id.tv_del);
    }

    @Override
    public float getActionWidth() {
        return extension!=null?extension.getWidth():0;
    }
}
