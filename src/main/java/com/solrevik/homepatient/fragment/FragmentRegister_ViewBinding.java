/*
 * Binds FragmentRegister's seven view fields to views in its inflated layout and clears them
 * again. The constructor looks up each id in source, typing five of them and keeping title_layout
 * and status_bar_height as plain Views. Each lookup is required, so a missing id or a view of the
 * wrong type makes construction fail instead of leaving a null field.
 */
package com.solrevik.homepatient.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrevik.homepatient.R;

public class FragmentRegister_ViewBinding implements Unbinder {
  private FragmentRegister target;

  @UiThread
  public FragmentRegister_ViewBinding(FragmentRegister target, View source) {
    this.target = target;

    target.mTitleLayout = Utils.findRequiredView(source, R.id.title_layout, "field 'mTitleLayout'");
    target.mBackTextView = Utils.findRequiredViewAsType(source, R.id.back_tv, "field 'mBackTextView'", TextView.class);
    target.mNextBtn = Utils.findRequiredViewAsType(source, R.id.next, "field 'mNextBtn'", Button.class);
    target.mInputPhone = Utils.findRequiredViewAsType(source, R.id.input_phone, "field 'mInputPhone'", EditText.class);
    target.mInputPassWord = Utils.findRequiredViewAsType(source, R.id.input_password, "field 'mInputPassWord'", EditText.class);
    target.mReadXieyi = Utils.findRequiredViewAsType(source, R.id.readxieyi, "field 'mReadXieyi'", CheckBox.class);
    target.mStatusBarView = Utils.findRequiredView(source, R.id.status_bar_height, "field 'mStatusBarView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads and clears target first, so a second unbind throws; after the first, every bound field
    // on the fragment is null and any code still running must check before use.
    FragmentRegister target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleLayout = null;
    target.mBackTextView = null;
    target.mNextBtn = null;
    target.mInputPhone = null;
    target.mInputPassWord = null;
    target.mReadXieyi = null;
    target.mStatusBarView = null;
  }
}
