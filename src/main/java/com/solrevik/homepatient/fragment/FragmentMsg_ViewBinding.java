/*
 * Binds the status-bar spacer, drawer icon and XRecyclerView of a FragmentMsg layout into its
 * fields, and nulls them on unbind. A missing id, or a recyclerView that is not an XRecyclerView,
 * throws at bind time. A second unbind throws because target is already cleared.
 */
package com.solrevik.homepatient.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrevik.homepatient.R;
import com.solrevik.homepatient.view.recyclerview.XRecyclerView;

public class FragmentMsg_ViewBinding implements Unbinder {
  private FragmentMsg target;

  @UiThread
  public FragmentMsg_ViewBinding(FragmentMsg target, View source) {
    this.target = target;

    target.mStatusBarHeight = Utils.findRequiredView(source, R.id.status_bar_height, "field 'mStatusBarHeight'");
    target.ivOpenSlide = Utils.findRequiredView(source, R.id.iv_open_slide, "field 'ivOpenSlide'");
    target.mXRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mXRecyclerView'", XRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentMsg target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatusBarHeight = null;
    target.ivOpenSlide = null;
    target.mXRecyclerView = null;
  }
}
