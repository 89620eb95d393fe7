/*
 * Wires the views of a FragmentHealthManage layout into that fragment's fields and later detaches
 * them. The constructor looks up each view under the given root by resource id and assigns it
 * straight into the fragment's package-visible fields. unbind drops the fragment reference and
 * nulls every one of those fields. The constructor must run on the UI thread after the layout is
 * inflated, and unbind may run only once per binding.
 */
package com.solrevik.homepatient.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrevik.homepatient.R;

public class FragmentHealthManage_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind; a null value afterwards marks the binding as cleared.
   */
  private FragmentHealthManage target;

  @UiThread
  public FragmentHealthManage_ViewBinding(FragmentHealthManage target, View source) {
    this.target = target;

    // Plain findRequiredView returns a bare View for fields declared as View. The AsType calls
    // below also cast, and they fail with the field description if the view has another class.
    target.mTitleLayout = Utils.findRequiredView(source, R.id.title_layout, "field 'mTitleLayout'");
    target.mStatusBarHeight = Utils.findRequiredView(source, R.id.status_bar_height, "field 'mStatusBarHeight'");
    target.ivOpenSlide = Utils.findRequiredView(source, R.id.iv_open_slide, "field 'ivOpenSlide'");
    target.tvCases = Utils.findRequiredView(source, R.id.tv_cases, "field 'tvCases'");
    target.tvMedical = Utils.findRequiredView(source, R.id.tv_medical, "field 'tvMedical'");
    target.tvReport = Utils.findRequiredView(source, R.id.tv_report, "field 'tvReport'");
    target.ivAddReport = Utils.findRequiredView(source, R.id.iv_add_report, "field 'ivAddReport'");
    target.btnManageReport = Utils.findRequiredView(source, R.id.btn_manage_report, "field 'btnManageReport'");
    target.btnHealthServer = Utils.findRequiredView(source, R.id.btn_health_server, "field 'btnHealthServer'");
    target.llBasicFile = Utils.findRequiredView(source, R.id.ll_basic_file, "field 'llBasicFile'");
    target.tvSelf = Utils.findRequiredViewAsType(source, R.id.tv_self, "field 'tvSelf'", TextView.class);
    target.llCall = Utils.findRequiredView(source, R.id.ll_call, "field 'llCall'");
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.llDetail = Utils.findRequiredView(source, R.id.ll_detail, "field 'llDetail'");
    // Ids and field names differ in places, such as serverItem feeding mServerItemList and
    // iv_server_avatar feeding ivDocAvatar. Renaming a view in the layout therefore means changing
    // the id here, not the field.
    target.mServerItemList = Utils.findRequiredViewAsType(source, R.id.serverItem, "field 'mServerItemList'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.SwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", NestedScrollView.class);
    target.llPackage = Utils.findRequiredView(source, R.id.ll_package, "field 'llPackage'");
    target.llSelectPackage = Utils.findRequiredView(source, R.id.ll_select_package, "field 'llSelectPackage'");
    target.ivDocAvatar = Utils.findRequiredViewAsType(source, R.id.iv_server_avatar, "field 'ivDocAvatar'", ImageView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTuwen = Utils.findRequiredViewAsType(source, R.id.tv_tuwen, "field 'tvTuwen'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvVideo = Utils.findRequiredViewAsType(source, R.id.tv_video, "field 'tvVideo'", TextView.class);
    target.tvDocReport = Utils.findRequiredViewAsType(source, R.id.tv_doc_report, "field 'tvDocReport'", TextView.class);
    target.tvPackageName = Utils.findRequiredViewAsType(source, R.id.tv_packageName, "field 'tvPackageName'", TextView.class);
    target.tvClinic = Utils.findRequiredViewAsType(source, R.id.tv_clinic, "field 'tvClinic'", TextView.class);
    target.tvServerTime = Utils.findRequiredViewAsType(source, R.id.tv_server_time, "field 'tvServerTime'", TextView.class);
    target.tvServerName = Utils.findRequiredViewAsType(source, R.id.tv_server_name, "field 'tvServerName'", TextView.class);
    // This is the last lookup. Adding a bound view to the fragment needs a matching assignment
    // here and a matching null in unbind.
    target.rlTeam = Utils.findRequiredView(source, R.id.rl_team, "field 'rlTeam'");
  }

  /**
   * CallSuper requires any subclass overriding unbind to call this version, so these fields are
   * still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    FragmentHealthManage target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field stops the fragment holding on to a destroyed view tree. Any later use of
    // a stale view then fails with a NullPointerException instead of acting on a detached view.
    target.mTitleLayout = null;
    target.mStatusBarHeight = null;
    target.ivOpenSlide = null;
    target.tvCases = null;
    target.tvMedical = null;
    target.tvReport = null;
    target.ivAddReport = null;
    target.btnManageReport = null;
    target.btnHealthServer = null;
    target.llBasicFile = null;
    target.tvSelf = null;
    target.llCall = null;
    target.ivAvatar = null;
    target.tvName = null;
    target.llDetail = null;
    target.mServerItemList = null;
    target.mSwipeRefreshLayout = null;
    target.mScrollView = null;
    target.llPackage = null;
    target.llSelectPackage = null;
    target.ivDocAvatar = null;
    target.tvAddress = null;
    target.tvTitle = null;
    target.tvTuwen = null;
    target.tvPhone = null;
    target.tvVideo = null;
    target.tvDocReport = null;
    target.tvPackageName = null;
    target.tvClinic = null;
    target.tvServerTime = null;
    target.tvServerName = null;
    target.rlTeam = null;
  }
}
