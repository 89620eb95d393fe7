/*
 * Connects PayActivity's three payment radio buttons, buy button and the two amount TextViews to
 * their layout views. unbind clears each of these fields before the base binding runs its own
 * unbind.
 */
package com.solrevik.homepatient.activity.sign;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.solrevik.homepatient.R;
import com.solrevik.homepatient.activity.base.BaseActivity_ViewBinding;

public class PayActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PayActivity target;

  @UiThread
  public PayActivity_ViewBinding(PayActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup is required, so binding fails at once if any of these ids is missing from the
    // layout.
    target.rbApp = Utils.findRequiredViewAsType(source, R.id.rb_app, "field 'rbApp'", RadioButton.class);
    target.rbAlipay = Utils.findRequiredViewAsType(source, R.id.rb_alipay, "field 'rbAlipay'", RadioButton.class);
    target.rbWX = Utils.findRequiredViewAsType(source, R.id.rb_wx, "", RadioButton.class);
    // btnBuy is declared as a plain View, so no type cast is applied, unlike the other fields.
    target.btnBuy = Utils.findRequiredView(source, R.id.btn_buy, "field 'btnBuy'");
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.tvYue = Utils.findRequiredViewAsType(source, R.id.tv_yue, "", TextView.class);
  }

  @Override
  public void unbind() {
    PayActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All six fields are set to null so the binding no longer holds the views after unbind.
    target.rbApp = null;
    target.rbAlipay = null;
    target.rbWX = null;
    target.btnBuy = null;
    target.tvMoney = null;
    target.tvYue = null;

    super.unbind();
  }
}
