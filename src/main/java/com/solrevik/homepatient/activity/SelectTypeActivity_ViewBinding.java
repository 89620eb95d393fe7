/*
 * Connects SelectTypeActivity's recycler view field to the inflated layout and releases it again.
 * The constructor lets the base binding run first, then looks up R.id.recyclerView and fails if it
 * is missing or of the wrong type. Unbind works in the reverse order.
 */
package com.solrevik.homepatient.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.solrevik.homepatient.R;
import com.solrevik.homepatient.activity.base.BaseActivity_ViewBinding;

public class SelectTypeActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SelectTypeActivity target;

  @UiThread
  public SelectTypeActivity_ViewBinding(SelectTypeActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SelectTypeActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    // This class's field is cleared before the base class releases its own bindings.
    super.unbind();
  }
}
