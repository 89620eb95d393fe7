/*
 * Finds the five views of HealthServerActivity by id in the source view and stores them in its
 * fields, then clears them again in unbind. Each required lookup throws if its view is missing or,
 * for the typed ones, of the wrong class.
 */
package com.solrevik.homepatient.activity.sign;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.solrevik.homepatient.R;
import com.solrevik.homepatient.activity.base.BaseActivity_ViewBinding;

public class HealthServerActivity_ViewBinding extends BaseActivity_ViewBinding {
  private HealthServerActivity target;

  @UiThread
  public HealthServerActivity_ViewBinding(HealthServerActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.rlType = Utils.findRequiredView(source, R.id.rl_type, "field 'rlType'");
    target.tvSelect = Utils.findRequiredViewAsType(source, R.id.tv_select, "field 'tvSelect'", TextView.class);
    target.rlSelect = Utils.findRequiredView(source, R.id.rl_select, "field 'rlSelect'");
  }

  @Override
  public void unbind() {
    HealthServerActivity target = this.target;
    // A second unbind throws, because target is cleared first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to these views.
    target.mRecyclerView = null;
    target.tvType = null;
    target.rlType = null;
    target.tvSelect = null;
    target.rlSelect = null;

    // The base class's bindings are released after this class's own fields.
    super.unbind();
  }
}
