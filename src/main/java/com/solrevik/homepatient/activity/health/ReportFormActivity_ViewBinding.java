/*
 * Binds the report form screen's line chart: the constructor lets the base binding handle shared
 * views first, then resolves R.id.lineChart in the source view into the activity's mLineChart, and
 * unbind clears that reference before delegating to the base unbind.
 */
package com.solrevik.homepatient.activity.health;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.solrevik.homepatient.R;
import com.solrevik.homepatient.activity.base.BaseActivity_ViewBinding;

public class ReportFormActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ReportFormActivity target;

  @UiThread
  public ReportFormActivity_ViewBinding(ReportFormActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mLineChart = Utils.findRequiredViewAsType(source, R.id.lineChart, "field 'mLineChart'", LineChart.class);
  }

  @Override
  public void unbind() {
    ReportFormActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLineChart = null;

    super.unbind();
  }
}
