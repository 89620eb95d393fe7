/*
 * Extends the base binding with the article list view. That lookup is required: a layout without
 * lv_health_platform throws instead of leaving the field null. unbind clears this field first,
 * then lets the base binding clear the title-bar fields, and a second call throws.
 */
package com.solrevik.homepatient.activity.health;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.solrevik.homepatient.R;
import com.solrevik.homepatient.activity.base.BaseActivity_ViewBinding;
import com.solrevik.homepatient.view.recyclerview.XRecyclerView;

public class ColletArticalActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ColletArticalActivity target;

  @UiThread
  public ColletArticalActivity_ViewBinding(ColletArticalActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mLvHealthPlatform = Utils.findRequiredViewAsType(source, R.id.lv_health_platform, "field 'mLvHealthPlatform'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    ColletArticalActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLvHealthPlatform = null;

    super.unbind();
  }
}
