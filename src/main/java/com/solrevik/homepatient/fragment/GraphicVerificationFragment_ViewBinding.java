/*
 * Assigns the seven views of the captcha login fragment from the inflated view and clears them
 * again in unbind. The title layout and status bar spacer are taken as plain View. The other five
 * are looked up with a checked type, so a wrong widget class in the layout fails at bind time
 * instead of at first use.
 */
package com.solrevik.homepatient.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrevik.homepatient.R;

public class GraphicVerificationFragment_ViewBinding implements Unbinder {
  private GraphicVerificationFragment target;

  @UiThread
  public GraphicVerificationFragment_ViewBinding(GraphicVerificationFragment target,
      View source) {
    this.target = target;

    // No cast is needed here; the fragment only resizes this view and reads its height.
    target.mTitleLayout = Utils.findRequiredView(source, R.id.title_layout, "field 'mTitleLayout'");
    target.mBackTextView = Utils.findRequiredViewAsType(source, R.id.back_tv, "field 'mBackTextView'", TextView.class);
    target.mCodeIv = Utils.findRequiredViewAsType(source, R.id.code_img, "field 'mCodeIv'", ImageView.class);
    target.mSwitchCodeTv = Utils.findRequiredViewAsType(source, R.id.switch_code, "field 'mSwitchCodeTv'", TextView.class);
    target.mInputCodeTv = Utils.findRequiredViewAsType(source, R.id.input_code, "field 'mInputCodeTv'", TextView.class);
    target.mFinish = Utils.findRequiredViewAsType(source, R.id.finish, "field 'mFinish'", Button.class);
    // The spacer is resized to the status bar height once the fragment's first layout pass has
    // run.
    target.mStatusBarView = Utils.findRequiredView(source, R.id.status_bar_height, "field 'mStatusBarView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    GraphicVerificationFragment target = this.target;
    // Bindings can be cleared only once; a repeated unbind throws instead of nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleLayout = null;
    target.mBackTextView = null;
    target.mCodeIv = null;
    target.mSwitchCodeTv = null;
    target.mInputCodeTv = null;
    target.mFinish = null;
    target.mStatusBarView = null;
  }
}
