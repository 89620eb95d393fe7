/*
 * Finds the ten views of HealthServerBuyActivity by id in the source view and assigns them to its
 * fields, then clears them in unbind. Each lookup is a required one, so a view missing from
 * activity_health_server_buy, or one of a different class than the field expects, throws while the
 * constructor runs.
 */
package com.solrevik.homepatient.activity.sign;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.solrevik.homepatient.R;
import com.solrevik.homepatient.activity.base.BaseActivity_ViewBinding;

public class HealthServerBuyActivity_ViewBinding extends BaseActivity_ViewBinding {
  private HealthServerBuyActivity target;

  @UiThread
  public HealthServerBuyActivity_ViewBinding(HealthServerBuyActivity target, View source) {
    super(target, source);

    this.target = target;

    // tvSelect must be a TextView, because the activity writes the chosen team's name into it.
    target.tvSelect = Utils.findRequiredViewAsType(source, R.id.tv_select, "field 'tvSelect'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDescribe = Utils.findRequiredViewAsType(source, R.id.tv_describe, "field 'tvDescribe'", TextView.class);
    target.btnBuy = Utils.findRequiredViewAsType(source, R.id.btn_buy, "field 'btnBuy'", Button.class);
    // llAddress is bound as a plain View, because it is only used as a click target.
    target.llAddress = Utils.findRequiredView(source, R.id.ll_address, "field 'llAddress'");
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    // tvName and tvPhone are looked up as EditText to match the field types, which is what lets
    // the user edit the prefilled profile values.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", EditText.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", EditText.class);
  }

  @Override
  public void unbind() {
    HealthServerBuyActivity target = this.target;
    // A second unbind throws, because target is cleared first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field is set back to null so the activity holds no views once unbound.
    target.tvSelect = null;
    target.tvPrice = null;
    target.tvTime = null;
    target.tvTitle = null;
    target.tvDescribe = null;
    target.btnBuy = null;
    target.llAddress = null;
    target.tvAddress = null;
    target.tvName = null;
    target.tvPhone = null;

    // The base class's bindings are released last.
    super.unbind();
  }
}
