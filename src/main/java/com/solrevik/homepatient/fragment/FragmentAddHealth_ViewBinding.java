/*
 * Butter Knife binder for FragmentAddHealth. It assigns the list view and the empty-state layout
 * from the root view and clears them in unbind.
 */
package com.solrevik.homepatient.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrevik.homepatient.R;
import com.solrevik.homepatient.view.recyclerview.XRecyclerView;

public class FragmentAddHealth_ViewBinding implements Unbinder {
  private FragmentAddHealth target;

  @UiThread
  public FragmentAddHealth_ViewBinding(FragmentAddHealth target, View source) {
    this.target = target;

    // Throws if the view is missing or is not an XRecyclerView.
    target.mLvHealthPlatform = Utils.findRequiredViewAsType(source, R.id.lv_health_platform, "field 'mLvHealthPlatform'", XRecyclerView.class);
    target.nodata = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'nodata'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentAddHealth target = this.target;
    // A second unbind throws, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLvHealthPlatform = null;
    target.nodata = null;
  }
}
