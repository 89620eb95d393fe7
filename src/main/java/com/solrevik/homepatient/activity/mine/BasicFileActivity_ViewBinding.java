/*
 * Connects BasicFileActivity's view fields to the views in its layout and later disconnects them.
 * The constructor first lets the base binding handle the base activity's fields. It then finds
 * each view by id under source and stores it in the matching field. unbind undoes this in reverse
 * order, its own fields first and then the base ones. The target is held only between the two
 * calls, and a second unbind is rejected.
 */
package com.solrevik.homepatient.activity.mine;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.solrevik.homepatient.R;
import com.solrevik.homepatient.activity.base.BaseActivity_ViewBinding;

public class BasicFileActivity_ViewBinding extends BaseActivity_ViewBinding {
  private BasicFileActivity target;

  /**
   * Runs on the main thread, and source must already hold the layout, since each lookup below
   * needs its view to exist.
   */
  @UiThread
  public BasicFileActivity_ViewBinding(BasicFileActivity target, View source) {
    super(target, source);

    // Kept so unbind can reach the same activity; a non-null value also marks the binding as still
    // live.
    this.target = target;

    // Each lookup throws if no view with that id exists or if the view is not of the given class.
    // The quoted name is used only in that error's message, so a missing view fails at bind time
    // rather than later as a null field.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.evName = Utils.findRequiredViewAsType(source, R.id.ev_name, "field 'evName'", EditText.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
    target.tvBlood = Utils.findRequiredViewAsType(source, R.id.tv_blood, "field 'tvBlood'", TextView.class);
    target.evOther = Utils.findRequiredViewAsType(source, R.id.ev_other, "field 'evOther'", EditText.class);
    target.evAllergy = Utils.findRequiredViewAsType(source, R.id.ev_allergy, "field 'evAllergy'", EditText.class);
    target.evGuoWang = Utils.findRequiredViewAsType(source, R.id.ev_guowang, "field 'evGuoWang'", EditText.class);
    target.evFamilyBinShi = Utils.findRequiredViewAsType(source, R.id.ev_family_binshi, "field 'evFamilyBinShi'", EditText.class);
    target.evBinShi = Utils.findRequiredViewAsType(source, R.id.ev_binshi, "field 'evBinShi'", EditText.class);
    target.tvInsurance = Utils.findRequiredViewAsType(source, R.id.tv_Insurance, "field 'tvInsurance'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.TvEducation = Utils.findRequiredViewAsType(source, R.id.tv_Education, "field 'TvEducation'", TextView.class);
    target.tvWork = Utils.findRequiredViewAsType(source, R.id.tv_work, "field 'tvWork'", TextView.class);
    target.tvRhBlood = Utils.findRequiredViewAsType(source, R.id.tv_rh_blood, "field 'tvRhBlood'", TextView.class);
    target.tvTiZhi = Utils.findRequiredViewAsType(source, R.id.tv_tizhi, "field 'tvTiZhi'", TextView.class);
    target.TvEthnicGroup = Utils.findRequiredViewAsType(source, R.id.tv_EthnicGroup, "field 'TvEthnicGroup'", TextView.class);
    target.TvMarriage = Utils.findRequiredViewAsType(source, R.id.tv_Marriage, "field 'TvMarriage'", TextView.class);
    target.tvBloodPress = Utils.findRequiredViewAsType(source, R.id.tv_bloodPress, "field 'tvBloodPress'", TextView.class);
    target.tvWeight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tvWeight'", TextView.class);
    target.tvGlycemic = Utils.findRequiredViewAsType(source, R.id.tv_glycemic, "field 'tvGlycemic'", TextView.class);
    target.tvTemperature = Utils.findRequiredViewAsType(source, R.id.tv_temperature, "field 'tvTemperature'", TextView.class);
    target.tvFatblood = Utils.findRequiredViewAsType(source, R.id.tv_fatblood, "field 'tvFatblood'", TextView.class);
    // These five rows are stored as plain View, so no type check is made and any view with the id
    // is accepted.
    target.rlBloodPress = Utils.findRequiredView(source, R.id.rl_bloodPress, "field 'rlBloodPress'");
    target.rlWeight = Utils.findRequiredView(source, R.id.rl_weight, "field 'rlWeight'");
    target.rlFatblood = Utils.findRequiredView(source, R.id.rl_fatblood, "field 'rlFatblood'");
    target.rlTemperature = Utils.findRequiredView(source, R.id.rl_temperature, "field 'rlTemperature'");
    target.rlGlycemic = Utils.findRequiredView(source, R.id.rl_glycemic, "field 'rlGlycemic'");
  }

  @Override
  public void unbind() {
    BasicFileActivity target = this.target;
    // A null target means unbind already ran, so a second call fails here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the binding counts as done from this point on.
    this.target = null;

    // Nulling each field drops the activity's references to the views once unbind has run.
    target.ivAvatar = null;
    target.evName = null;
    target.tvSex = null;
    target.tvAge = null;
    target.tvBlood = null;
    target.evOther = null;
    target.evAllergy = null;
    target.evGuoWang = null;
    target.evFamilyBinShi = null;
    target.evBinShi = null;
    target.tvInsurance = null;
    target.tvAddress = null;
    target.TvEducation = null;
    target.tvWork = null;
    target.tvRhBlood = null;
    target.tvTiZhi = null;
    target.TvEthnicGroup = null;
    target.TvMarriage = null;
    target.tvBloodPress = null;
    target.tvWeight = null;
    target.tvGlycemic = null;
    target.tvTemperature = null;
    target.tvFatblood = null;
    target.rlBloodPress = null;
    target.rlWeight = null;
    target.rlFatblood = null;
    target.rlTemperature = null;
    target.rlGlycemic = null;

    super.unbind();
  }
}
