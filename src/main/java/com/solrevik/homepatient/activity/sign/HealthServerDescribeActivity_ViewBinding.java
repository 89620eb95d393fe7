/*
 * Finds the three views of HealthServerDescribeActivity by id in the source view and assigns them
 * to its fields, then clears them in unbind. Each lookup is required, so a missing view, or one of
 * a different class than the field expects, throws while the constructor runs.
 */
package com.solrevik.homepatient.activity.sign;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import butterknife.internal.Utils;

import com.solrevik.homepatient.R;
import com.solrevik.homepatient.activity.base.BaseActivity_ViewBinding;

public class HealthServerDescribeActivity_ViewBinding extends BaseActivity_ViewBinding {
  private HealthServerDescribeActivity target;

  @UiThread
  public HealthServerDescribeActivity_ViewBinding(HealthServerDescribeActivity target,
      View source) {
    super(target, source);

    this.target = target;

    target.btnBuy = Utils.findRequiredViewAsType(source, R.id.btn_buy, "field 'btnBuy'", Button.class);
    // The WebView must be found here, because initViews configures it straight after binding.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.tvCall = Utils.findRequiredView(source, R.id.tv_call, "field 'tvCall'");
  }

  @Override
  public void unbind() {
    HealthServerDescribeActivity target = this.target;
    // A second unbind throws, because target is cleared first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBuy = null;
    target.webView = null;
    target.tvCall = null;

    // The base class's bindings are released last.
    super.unbind();
  }
}
