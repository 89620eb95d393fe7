/*
 * Connects ManagerTeamSelectActivity's RecyclerView field to its layout view. unbind clears that
 * field and then hands over to the base binding.
 */
package com.solrevik.homepatient.activity.sign;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.solrevik.homepatient.R;
import com.solrevik.homepatient.activity.base.BaseActivity_ViewBinding;

public class ManagerTeamSelectActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ManagerTeamSelectActivity target;

  @UiThread
  public ManagerTeamSelectActivity_ViewBinding(ManagerTeamSelectActivity target, View source) {
    super(target, source);

    this.target = target;

    // A required lookup, so binding fails at once if the layout has no recyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ManagerTeamSelectActivity target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    super.unbind();
  }
}
