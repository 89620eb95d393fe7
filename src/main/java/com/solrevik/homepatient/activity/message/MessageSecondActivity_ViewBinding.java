/*
 * Binds the views of MessageSecondActivity. The constructor runs the base binding first, then
 * assigns mXRecyclerView and nodata by id, failing if either view is missing or has the wrong
 * type. unbind may run only once: it nulls both fields and then lets the base class clear its own.
 */
package com.solrevik.homepatient.activity.message;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.solrevik.homepatient.R;
import com.solrevik.homepatient.activity.base.BaseActivity_ViewBinding;
import com.solrevik.homepatient.view.recyclerview.XRecyclerView;

public class MessageSecondActivity_ViewBinding extends BaseActivity_ViewBinding {
    private MessageSecondActivity target;

    @UiThread
    public MessageSecondActivity_ViewBinding(MessageSecondActivity target, View source) {
        super(target, source);

        this.target = target;

        target.mXRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mXRecyclerView'", XRecyclerView.class);
        target.nodata = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'nodata'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        MessageSecondActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mXRecyclerView = null;
        target.nodata = null;

        super.unbind();
    }
}
