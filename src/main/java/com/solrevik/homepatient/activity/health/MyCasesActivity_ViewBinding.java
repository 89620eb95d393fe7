/*
 * Binds MyCasesActivity's tab layout and view pager from the inflated view after the base class
 * binds its own views. On unbind it clears both fields. Unbind may run only once; a second call
 * throws because the target reference has already been cleared.
 */
package com.solrevik.homepatient.activity.health;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.Utils;

import com.solrevik.homepatient.R;
import com.solrevik.homepatient.activity.base.BaseActivity_ViewBinding;

public class MyCasesActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MyCasesActivity target;

  @UiThread
  public MyCasesActivity_ViewBinding(MyCasesActivity target, View source) {
    super(target, source);
    this.target = target;

    // findRequiredViewAsType fails if the id is missing from the layout or the view is of a
    // different type, so layout changes surface at bind time.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    MyCasesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;

    // The base bindings are cleared only after this class has nulled its own fields.
    super.unbind();
  }
}
