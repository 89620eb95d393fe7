/*
 * Binds FragmentPatientVisitElectronic's recyclerView field to the view with id recyclerView, and
 * clears it on unbind.
 */
package com.solrevik.homepatient.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrevik.homepatient.R;

public class FragmentPatientVisitElectronic_ViewBinding implements Unbinder {
  private FragmentPatientVisitElectronic target;

  @UiThread
  public FragmentPatientVisitElectronic_ViewBinding(FragmentPatientVisitElectronic target,
      View source) {
    this.target = target;

    // Fails at once if the id is missing or is not a RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentPatientVisitElectronic target = this.target;
    // A second unbind throws; the first leaves the field null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
