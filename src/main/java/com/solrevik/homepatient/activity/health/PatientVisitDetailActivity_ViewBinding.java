/*
 * Binds PatientVisitDetailActivity's view pager and tab layout from the inflated view once the
 * base binding has run. It nulls both fields on unbind. Unbinding twice throws, because the stored
 * target is cleared on the first call.
 */
package com.solrevik.homepatient.activity.health;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.Utils;

import com.solrevik.homepatient.R;
import com.solrevik.homepatient.activity.base.BaseActivity_ViewBinding;

public class PatientVisitDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PatientVisitDetailActivity target;

  @UiThread
  public PatientVisitDetailActivity_ViewBinding(PatientVisitDetailActivity target, View source) {
    super(target, source);
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    PatientVisitDetailActivity target = this.target;
    // The cleared target reference marks a finished unbind; a second call fails here before
    // touching any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTabLayout = null;

    super.unbind();
  }
}
