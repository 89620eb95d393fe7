/*
 * Binds the status-bar spacer, drawer icon, mShoucang, tab strip and pager of a FragmentKePu
 * layout into its fields, and clears them all in unbind. findRequiredView and its AsType form
 * throw at bind time if an id is missing or has the wrong class.
 */
package com.solrevik.homepatient.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrevik.homepatient.R;

public class FragmentKePu_ViewBinding implements Unbinder {
  private FragmentKePu target;

  @UiThread
  public FragmentKePu_ViewBinding(FragmentKePu target, View source) {
    this.target = target;

    target.mStatusBarHeight = Utils.findRequiredView(source, R.id.status_bar_height, "field 'mStatusBarHeight'");
    target.ivOpenSlide = Utils.findRequiredView(source, R.id.iv_open_slide, "field 'ivOpenSlide'");
    // The iv_add_report view must be a TextView in this layout, because the field is typed that
    // way.
    target.mShoucang = Utils.findRequiredViewAsType(source, R.id.iv_add_report, "field 'mShoucang'", TextView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentKePu target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatusBarHeight = null;
    target.ivOpenSlide = null;
    target.mShoucang = null;
    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
