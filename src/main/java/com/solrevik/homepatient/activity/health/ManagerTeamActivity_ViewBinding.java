/*
 * Extends the base binding with the team list's RecyclerView. That lookup is required: a layout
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

public class ManagerTeamActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ManagerTeamActivity target;

  @UiThread
  public ManagerTeamActivity_ViewBinding(ManagerTeamActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ManagerTeamActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    super.unbind();
  }
}
