/*
 * Binds the views of ArticalDetailActivity. The constructor lets the base binding run first, then
 * fills the three @BindView fields by id. Utils.findRequiredViewAsType fails if a view is missing
 * or has the wrong type. unbind may run only once: it nulls those fields and then lets the base
 * class clear its own.
 */
package com.solrevik.homepatient.activity.message;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.solrevik.homepatient.R;
import com.solrevik.homepatient.activity.base.BaseActivity_ViewBinding;

public class ArticalDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
    private ArticalDetailActivity target;

    @UiThread
    public ArticalDetailActivity_ViewBinding(ArticalDetailActivity target, View source) {
        super(target, source);

        this.target = target;

        target.shoucang = Utils.findRequiredViewAsType(source, R.id.tv_right2, "field 'shoucang'", ImageView.class);
        target.share = Utils.findRequiredViewAsType(source, R.id.tv_right1, "field 'share'", ImageView.class);
        target.linearLayout = Utils.findRequiredViewAsType(source, R.id.webview, "field 'linearLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ArticalDetailActivity target = this.target;
        if (target == null) {
            // A second unbind throws instead of silently doing nothing.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is dropped before its fields are cleared, so any later unbind call reaches
        // the throw above.
        this.target = null;

        target.shoucang = null;
        target.share = null;
        target.linearLayout = null;

        super.unbind();
    }
}
