/*
 * Binds each ReportDetailActivity field to its view in the inflated layout, after the base class
 * has bound its own views. On unbind it nulls every one of those fields, then lets the base class
 * clear its own. Each lookup fails at bind time if the id is missing from the layout, and the
 * typed lookups also fail if the view has a different type. After unbind the activity holds no
 * view references, so any later code that touches these fields finds null. Unbinding twice throws,
 * because the first call clears the stored target.
 */
package com.solrevik.homepatient.activity.health;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.solrevik.homepatient.R;
import com.solrevik.homepatient.activity.base.BaseActivity_ViewBinding;
import com.solrevik.homepatient.view.MoveLayout;

public class ReportDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ReportDetailActivity target;

  @UiThread
  public ReportDetailActivity_ViewBinding(ReportDetailActivity target, View source) {
    super(target, source);
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.pdfRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView1, "field 'pdfRecyclerView'", RecyclerView.class);
    // Fields declared as plain View use the untyped lookup, so any view type with this id is
    // accepted; rl_floating and ll_manage_report are bound the same way.
    target.rlMyCases = Utils.findRequiredView(source, R.id.rl_my_cases, "field 'rlMyCases'");
    target.rlFloating = Utils.findRequiredView(source, R.id.rl_floating, "field 'rlFloating'");
    // The content layout must be a MoveLayout, because the activity calls setDragViewId on it.
    target.mMoveLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'mMoveLayout'", MoveLayout.class);
    target.llManageReport = Utils.findRequiredView(source, R.id.ll_manage_report, "field 'llManageReport'");
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.evDescribe = Utils.findRequiredViewAsType(source, R.id.ev_describe, "field 'evDescribe'", EditText.class);
    target.tvAnalysisContent = Utils.findRequiredViewAsType(source, R.id.tv_analysisContent, "field 'tvAnalysisContent'", TextView.class);
    target.tvProposalContent = Utils.findRequiredViewAsType(source, R.id.tv_proposalContent, "field 'tvProposalContent'", TextView.class);
    target.ivDoctorAvatar = Utils.findRequiredViewAsType(source, R.id.iv_doctor_avatar, "field 'ivDoctorAvatar'", ImageView.class);
    target.tvPackageTime = Utils.findRequiredViewAsType(source, R.id.tv_package_time, "field 'tvPackageTime'", TextView.class);
    target.tvDoctorName = Utils.findRequiredViewAsType(source, R.id.tv_doctor_name, "field 'tvDoctorName'", TextView.class);
    // Binding order does not matter here; each field is set from its own id.
    target.btnSend = Utils.findRequiredViewAsType(source, R.id.btn_send, "field 'btnSend'", Button.class);
  }

  @Override
  public void unbind() {
    ReportDetailActivity target = this.target;
    // A cleared target marks a finished unbind, so a second call stops here before touching any
    // field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the fields in the same set as the constructor bound them, so none is left pointing at
    // a view after unbind.
    target.mRecyclerView = null;
    target.pdfRecyclerView = null;
    target.rlMyCases = null;
    target.rlFloating = null;
    target.mMoveLayout = null;
    target.llManageReport = null;
    target.tvTime = null;
    target.tvType = null;
    target.evDescribe = null;
    target.tvAnalysisContent = null;
    target.tvProposalContent = null;
    target.ivDoctorAvatar = null;
    target.tvPackageTime = null;
    target.tvDoctorName = null;
    target.btnSend = null;

    super.unbind();
  }
}
