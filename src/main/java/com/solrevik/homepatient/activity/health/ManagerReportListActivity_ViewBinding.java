/*
 * Extends the base binding with the report list's RecyclerView. That lookup is required: a layout
 * without recyclerView throws instead of leaving the field null. unbind clears this field first,
 * then lets the base binding clear the title-bar fields, and a second call throws.
 */
package com.solrevik.homepatient.activity.health;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.solrevik.homepatient.R;
import com.solrevik.homepatient.activity.base.BaseActivity_ViewBinding;

public class ManagerReportListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ManagerReportListActivity target;

  @UiThread
  public ManagerReportListActivity_ViewBinding(ManagerReportListActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ManagerReportListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    super.unbind();
  }
}
