/*
 * Binds FragmentMyCases's tab layout and view pager fields to the views with ids tab_layout and
 * view_pager, and clears them again on unbind.
 */
package com.solrevik.homepatient.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrevik.homepatient.R;

public class FragmentMyCases_ViewBinding implements Unbinder {
  private FragmentMyCases target;

  @UiThread
  public FragmentMyCases_ViewBinding(FragmentMyCases target, View source) {
    this.target = target;

    // Required lookups: a missing id or a view of another type fails at once.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentMyCases target = this.target;
    // A second unbind throws; the first leaves both fields null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
