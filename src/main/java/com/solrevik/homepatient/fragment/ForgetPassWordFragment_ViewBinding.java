/*
 * Butter Knife binder for ForgetPassWordFragment. The constructor looks up each annotated view by
 * id in the given root and assigns it to the fragment's field. unbind nulls those same fields.
 */
package com.solrevik.homepatient.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrevik.homepatient.R;

public class ForgetPassWordFragment_ViewBinding implements Unbinder {
  private ForgetPassWordFragment target;

  @UiThread
  public ForgetPassWordFragment_ViewBinding(ForgetPassWordFragment target, View source) {
    this.target = target;

    // findRequiredView throws if the id is missing from the layout. The quoted field name is used
    // in that error message.
    target.mTitleLayout = Utils.findRequiredView(source, R.id.title_layout, "field 'mTitleLayout'");
    // The AsType variant also casts the view to the given class and fails if the view is of
    // another type.
    target.mSendSmsTv = Utils.findRequiredViewAsType(source, R.id.fdsfsdfsdfdsfsdfsdf, "field 'mSendSmsTv'", TextView.class);
    target.mCodeInput = Utils.findRequiredViewAsType(source, R.id.inputcode, "field 'mCodeInput'", EditText.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.fdsfsdfdsfefefe, "field 'mPhone'", EditText.class);
    target.mInputPassWord = Utils.findRequiredViewAsType(source, R.id.input_password, "field 'mInputPassWord'", EditText.class);
    target.mBackTextView = Utils.findRequiredViewAsType(source, R.id.back_tv, "field 'mBackTextView'", TextView.class);
    target.mResetPasswd = Utils.findRequiredViewAsType(source, R.id.resetpaddwsd, "field 'mResetPasswd'", Button.class);
    // backIconView has no entry here. initViews assigns it with findViewById.
    target.mStatusBarView = Utils.findRequiredView(source, R.id.status_bar_height, "field 'mStatusBarView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPassWordFragment target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields are nulled, so the binder no longer holds the
    // fragment.
    this.target = null;

    target.mTitleLayout = null;
    target.mSendSmsTv = null;
    target.mCodeInput = null;
    target.mPhone = null;
    target.mInputPassWord = null;
    target.mBackTextView = null;
    target.mResetPasswd = null;
    target.mStatusBarView = null;
  }
}
