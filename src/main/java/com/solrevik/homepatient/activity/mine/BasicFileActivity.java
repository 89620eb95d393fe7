/*
 * Shows and edits a patient's basic profile: loadData fetches the stored record for the session's
 * user id and token, keeps it in baseInfo and copies its fields into the form. Throttled taps
 * arrive in call, which submits, opens a date picker, starts the health-data flow, or opens a
 * picker screen whose result onActivityResult writes back into the matching view. Submitting reads
 * every view back into a map and sends it as JSON, to the update endpoint when baseInfo carries an
 * id and to the add endpoint otherwise, then closes with RESULT_OK. A picked photo is uploaded
 * through AvatarUploader, which reports to onComplete; avatarUrl is the state shared by upload,
 * display and both submit paths.
 */
package com.solrevik.homepatient.activity.mine;

import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.qqtheme.framework.picker.DatePicker;

import com.solrevik.homepatient.R;
import com.solrevik.homepatient.activity.SelectPicActivity;
import com.solrevik.homepatient.activity.SelectTypeActivity;
import com.solrevik.homepatient.activity.base.BaseRequestActivity;
import com.solrevik.homepatient.activity.login.LoginActivity;
import com.solrevik.homepatient.util.AvatarUploader;
import com.solrevik.homepatient.util.ActivityNavigator;
import com.solrevik.homepatient.util.ClickBinder;
import com.solrevik.homepatient.util.CommonUtils;
import com.solrevik.homepatient.util.ImageLoader;
import com.solrevik.homepatient.ui.ToastUtils;
import com.solrevik.homepatient.util.UserSession;
import com.solrevik.homepatient.entity.AddressEntity;
import com.solrevik.homepatient.entity.BaseInfo;
import com.solrevik.homepatient.entity.BasicSelect;
import com.solrevik.homepatient.retrofit.api.ApiService2;
import com.solrevik.homepatient.retrofit.subscriber.RequestSubscriber;
import com.solrevik.homepatient.retrofit.subscriber.ResponseCallback;
import com.solrevik.homepatient.retrofit.entity.RequestParams;
import com.solrevik.homepatient.seehealth.utils.AppHelper;
import com.solrevik.homepatient.seehealth.dialog.LoadingDialog;
import com.upyun.library.listener.UpCompleteListener;

import java.io.File;
import java.util.Calendar;

import rx.functions.Action0;
import rx.functions.Action1;

/**
 * 个人基本档案
 */

public class BasicFileActivity extends BaseRequestActivity implements UpCompleteListener, Action1<View> {

    /**
     * Record from the last successful loadData; null until then, so openHealthFile and the toolbar
     * button check it. Its id decides whether the toolbar button updates or creates.
     */
    BaseInfo baseInfo;

    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;

    @BindView(R.id.ev_name)
    EditText evName;

    @BindView(R.id.tv_sex)
    TextView tvSex;

    @BindView(R.id.tv_age)
    TextView tvAge;

    @BindView(R.id.tv_blood)
    TextView tvBlood;

    @BindView(R.id.ev_other)
    EditText evOther;

    @BindView(R.id.ev_allergy)
    EditText evAllergy;

    @BindView(R.id.ev_guowang)
    EditText evGuoWang;

    @BindView(R.id.ev_family_binshi)
    EditText evFamilyBinShi;

    @BindView(R.id.ev_binshi)
    EditText evBinShi;

    @BindView(R.id.tv_Insurance)
    TextView tvInsurance;

    @BindView(R.id.tv_address)
    TextView tvAddress;

    @BindView(R.id.tv_Education)
    TextView TvEducation;

    @BindView(R.id.tv_work)
    TextView tvWork;

    @BindView(R.id.tv_rh_blood)
    TextView tvRhBlood;

    @BindView(R.id.tv_tizhi)
    TextView tvTiZhi;

    @BindView(R.id.tv_EthnicGroup)
    TextView TvEthnicGroup;

    @BindView(R.id.tv_Marriage)
    TextView TvMarriage;

    @BindView(R.id.tv_bloodPress)
    TextView tvBloodPress;

    @BindView(R.id.tv_weight)
    TextView tvWeight;

    @BindView(R.id.tv_glycemic)
    TextView tvGlycemic;

    @BindView(R.id.tv_temperature)
    TextView tvTemperature;

    @BindView(R.id.tv_fatblood)
    TextView tvFatblood;


    @BindView(R.id.rl_bloodPress)
    View rlBloodPress;

    @BindView(R.id.rl_weight)
    View rlWeight;

    @BindView(R.id.rl_fatblood)
    View rlFatblood;

    @BindView(R.id.rl_temperature)
    View rlTemperature;

    @BindView(R.id.rl_glycemic)
    View rlGlycemic;


    /**
     * Local file of the last picked photo from request 153; set back to null when the upload
     * reports failure.
     */
    private String photoPath;
    /**
     * Avatar reference shared by loadData, the upload result, onComplete and both submit methods.
     * It holds the server value or the value returned by uploadAvatar, and is prefixed with
     * AvatarUploader.uploadUrl only when displayed or sent.
     */
    private String avatarUrl;


    @Override
    public int getLayoutId() {
        return R.layout.activity_baseic_file;
    }

    @Override
    public void initViews() {
        // Created before loadData runs, so the dismiss actions handed to request by the submit
        // methods always find it set.
        loadingDialog = new LoadingDialog(this);

        setTitleText("");
        // Clears every compound drawable so the right title view shows text only; its clicks
        // trigger submit in call.
        getRightView().setCompoundDrawables(null, null, null, null);

        setRightText("");

        // The stored profile is fetched as soon as the views are set up.
        loadData();

    }

    @Override
    public void initListeners() {
        // Each view listed sends its clicks to call(View) on this activity; a new clickable view
        // must be listed here and given a case in call's switch.
        ClickBinder.setThrottledClickListeners(this,
                getRightView(),
                ivAvatar,
                tvAge,
                tvAddress,
                tvWork,
                TvEthnicGroup,
                tvInsurance,
                TvMarriage,
                TvEducation,
                tvBlood,
                tvRhBlood,
                tvSex,
                rlWeight,
                rlGlycemic,
                rlBloodPress,
                rlTemperature,
                rlFatblood
        );
    }

    @Override
    public void loadData() {
        // The request goes into requestObservable, the base-class field the submit methods also
        // overwrite before passing it to request.
        requestObservable = ((ApiService2) apiService).getBaseInfo(UserSession.getInstance().getUserId(this),
                UserSession.getInstance().getToken(this));
        request(requestObservable, new RequestSubscriber(this, new ResponseCallback<BaseInfo>() {
            @Override
            public void onSuccess(BaseInfo baseInfo) {
                // A null body leaves the form empty and baseInfo null, so the toolbar button will
                // then create a new record.
                if (baseInfo != null) {
                    BasicFileActivity.this.baseInfo = baseInfo;

                    ImageLoader.displayAvatar(ivAvatar, baseInfo.getAvatar());
                    // Keeps the server avatar so a submit without a new photo sends it back
                    // unchanged.
                    avatarUrl = baseInfo.getAvatar();
                    evName.setText(baseInfo.getRealName());

                    // Sex arrives as a code; "0" maps to one label and any other value to the
                    // other. A null or empty code leaves the view as it is.
                    if (!TextUtils.isEmpty(baseInfo.getSex())) {
                        tvSex.setText(baseInfo.getSex().equals("0") ? "" : "");
                    }

                    tvAge.setText(baseInfo.getBirthday());
                    tvBlood.setText(baseInfo.getBloodType());
                    evOther.setText(baseInfo.getOthers());
                    evAllergy.setText(baseInfo.getDrugAllergyHistory());
                    evFamilyBinShi.setText(baseInfo.getFamilyHistory());
                    evBinShi.setText(baseInfo.getPastHistory());
                    evGuoWang.setText(baseInfo.getGeneticHistory());
                    tvInsurance.setText(baseInfo.getMedicalInsurance());
                    tvAddress.setText(baseInfo.getAddress());
                    TvEducation.setText(baseInfo.getEducation());
                    tvWork.setText(baseInfo.getProfession());
                    tvRhBlood.setText(baseInfo.getRh());
                    // This view is filled from the weight value alone, through
                    // CommonUtils.calculateBmi.
                    tvTiZhi.setText(CommonUtils.calculateBmi(baseInfo.getWeight()));
                    TvEthnicGroup.setText(baseInfo.getNation());
                    TvMarriage.setText(baseInfo.getMarriage());

                    tvBloodPress.setText(baseInfo.getBloodPress());
                    tvWeight.setText(baseInfo.getWeight());
                    tvGlycemic.setText(baseInfo.getGlycemic());
                    tvTemperature.setText(baseInfo.getTemperature());
                    tvFatblood.setText(baseInfo.getFatblood());
                }
            }
        }));
    }

    /**
     * Shows a date picker with custom cancel and confirm buttons; a confirmed date replaces
     * tvAge's text, which both submit methods send as the birthday.
     */
    private void showBirthdayPicker() {
        Calendar calendar = Calendar.getInstance();
        final DatePicker picker = new DatePicker(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_picker, null);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picker.dismiss();
            }
        });
        view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String year = picker.getSelectedYear();
                String month = picker.getSelectedMonth();
                String day = picker.getSelectedDay();
                // The three selected parts are joined with dashes exactly as the picker returns
                // them, with no reformatting.
                tvAge.setText(year + "-" + month + "-" + day);
                picker.dismiss();
            }
        });
        picker.setHeaderView(view);
        picker.b(true);
        picker.a(true);
        picker.setTopPadding(cn.qqtheme.framework.util.ConvertUtils.toPx(this, 20));
        // Dates before 1 January 1900 cannot be picked.
        picker.setRangeStart(1900, 1, 1);
        // Calendar.MONTH counts from zero, so one is added: in March get returns 2 and the picker
        // receives 3. The picker opens on today's date.
        picker.setSelectedItem(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));
        picker.show();
    }

    /**
     * 新增基本信息
     */
    private void submitNewInfo() {

        // Name, sex and birthday are checked in that order; the first empty one shows a toast and
        // returns before any request is built.
        if (TextUtils.isEmpty(evName.getText().toString())) {
            ToastUtils.showShort(this, "");
            return;
        }

        if (TextUtils.isEmpty(tvSex.getText().toString())) {
            ToastUtils.showShort(this, "");
            return;
        }

        if (TextUtils.isEmpty(tvAge.getText().toString())) {
            ToastUtils.showShort(this, "");
            return;
        }

        ApiService2 apiService = (ApiService2) this.apiService;
        ArrayMap<String, Object> hashMap = new ArrayMap<>();
        hashMap.put("userId", UserSession.getInstance().getUserId(this));
        // An empty avatarUrl sends an empty value; otherwise the upload base is prefixed, e.g.
        // base "U/" and avatarUrl "a.jpg" send "U/a.jpg".
        hashMap.put("avatar", TextUtils.isEmpty(avatarUrl) ? "" : AvatarUploader.uploadUrl + avatarUrl);
        hashMap.put("realName", evName.getText().toString());
        // Sex is sent as a number: 0 when the view's label equals the compared constant, 1 for any
        // other label.
        hashMap.put("", tvSex.getText().toString().equals("") ? 0 : 1);
        hashMap.put("birthday", tvAge.getText().toString());
        hashMap.put("marriage", TvMarriage.getText().toString());
        hashMap.put("nation", TvEthnicGroup.getText().toString());
        hashMap.put("education", TvEducation.getText().toString());
        hashMap.put("profession", tvWork.getText().toString());
        hashMap.put("address", tvAddress.getText().toString());
        hashMap.put("medicalInsurance", tvInsurance.getText().toString());
        hashMap.put("bloodType", tvBlood.getText().toString());
        hashMap.put("", tvRhBlood.getText().toString());
        hashMap.put("drugAllergyHistory", evAllergy.getText().toString());
        hashMap.put("pastHistory", evBinShi.getText().toString());
        hashMap.put("familyHistory", evFamilyBinShi.getText().toString());
        hashMap.put("geneticHistory", evGuoWang.getText().toString());
        hashMap.put("others", evOther.getText().toString());
        hashMap.put("token", UserSession.getInstance().getToken(this));

        // The whole map is serialized into one JSON string with the shared Gson instance from
        // RequestParams.
        requestObservable = apiService.addBaseInfo(RequestParams.getGson().toJson(hashMap));
        request(requestObservable, new RequestSubscriber(this, new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                // RESULT_OK lets the caller know the profile changed; finish then closes this
                // screen.
                ToastUtils.showShort(getBaseActivity(), "");
                setResult(RESULT_OK);
                finish();
            }
        }), new Action0() {
            @Override
            public void call() {
                loadingDialog.dismiss();
            }
        });


    }

    /**
     * 修改档案
     */
    private void submitUpdate() {

        // Same three checks, in the same order, as for a new record.
        if (TextUtils.isEmpty(evName.getText().toString())) {
            ToastUtils.showShort(this, "");
            return;
        }

        if (TextUtils.isEmpty(tvSex.getText().toString())) {
            ToastUtils.showShort(this, "");
            return;
        }

        if (TextUtils.isEmpty(tvAge.getText().toString())) {
            ToastUtils.showShort(this, "");
            return;
        }

        ApiService2 apiService = (ApiService2) this.apiService;
        ArrayMap<String, Object> hashMap = new ArrayMap<>();
        // The record id comes from baseInfo; call only routes here when baseInfo exists and its id
        // is non-empty.
        hashMap.put("", baseInfo.getId());
        hashMap.put("userId", UserSession.getInstance().getUserId(this));
        // Removing the upload base first makes the next line add it exactly once: with base "U/",
        // both "U/a.jpg" and "a.jpg" are sent as "U/a.jpg". String.replace removes every
        // occurrence, not only a leading one.
        if (avatarUrl != null) avatarUrl = avatarUrl.replace(AvatarUploader.uploadUrl, "");
        hashMap.put("avatar", TextUtils.isEmpty(avatarUrl) ? "" : AvatarUploader.uploadUrl + avatarUrl);
        hashMap.put("realName", evName.getText().toString());
        hashMap.put("", tvSex.getText().toString().equals("") ? 0 : 1);
        hashMap.put("birthday", tvAge.getText().toString());
        hashMap.put("marriage", TvMarriage.getText().toString());
        hashMap.put("nation", TvEthnicGroup.getText().toString());
        hashMap.put("education", TvEducation.getText().toString());
        hashMap.put("profession", tvWork.getText().toString());
        hashMap.put("address", tvAddress.getText().toString());
        hashMap.put("medicalInsurance", tvInsurance.getText().toString());
        hashMap.put("bloodType", tvBlood.getText().toString());
        hashMap.put("", tvRhBlood.getText().toString());
        hashMap.put("drugAllergyHistory", evAllergy.getText().toString());
        hashMap.put("pastHistory", evBinShi.getText().toString());
        hashMap.put("familyHistory", evFamilyBinShi.getText().toString());
        hashMap.put("geneticHistory", evGuoWang.getText().toString());
        hashMap.put("others", evOther.getText().toString());
        hashMap.put("token", UserSession.getInstance().getToken(this));

        // Same JSON form as for a new record, sent to the update endpoint instead.
        requestObservable = apiService.updateBaseInfo(RequestParams.getGson().toJson(hashMap));
        request(requestObservable, new RequestSubscriber(this, new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                ToastUtils.showShort(getBaseActivity(), "");
                setResult(RESULT_OK);
                finish();
            }
        }), new Action0() {
            @Override
            public void call() {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Without a stored user id it opens login. With one, it does nothing until baseInfo is loaded,
     * shows a toast if the phone or real name is missing, and otherwise passes the profile to
     * AppHelper.submitHealthData on its add-device page.
     */
    private void openHealthFile() {
        Intent intent = new Intent();
        if (TextUtils.isEmpty(UserSession.getInstance().getUserId(getBaseActivity()))) {
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);
        } else {
            if (baseInfo != null) {
                if (TextUtils.isEmpty(UserSession.getInstance().getPhone(getBaseActivity()))
                        || TextUtils.isEmpty(baseInfo.getRealName())) {
                    ToastUtils.showShort(this, "");
                } else {
                    // A missing birthday is replaced on baseInfo itself, so the replacement stays
                    // in the loaded record for later reads.
                    if (TextUtils.isEmpty(baseInfo.getBirthday())) {
                        baseInfo.setBirthday("");
                    }

                    String address = "";
                    if (!TextUtils.isEmpty(baseInfo.getAddress())) {
                        address = baseInfo.getAddress();
                    }

                    String head = "";
                    // The upload base is prefixed only when the avatar does not already start with
                    // it; a null or empty avatar leaves head empty.
                    if (baseInfo.getAvatar() != null && baseInfo.getAvatar().startsWith(AvatarUploader.uploadUrl)) {
                        head = baseInfo.getAvatar();
                    } else if (!TextUtils.isEmpty(baseInfo.getAvatar())) {
                        head = AvatarUploader.uploadUrl + baseInfo.getAvatar();
                    }

                    // Sex code for the health flow: server "0" gives "1", any other non-empty
                    // value gives "2", and a missing value defaults to "1".
                    String sex = "1";
                    if (!TextUtils.isEmpty(baseInfo.getSex())) {
                        sex = "0".equals(baseInfo.getSex()) ? "1" : "2";
                    }

                    // Only the first six characters of the user id are passed, so the id must be
                    // at least six characters long or substring throws
                    // StringIndexOutOfBoundsException.
                    AppHelper.submitHealthData(this,
                            UserSession.getInstance().getPhone(getBaseActivity()),
                            AppHelper.PAGE_ADD_DEVICE,
                            baseInfo.getRealName(),
                            sex,
                            baseInfo.getBirthday(),
                            "",
                            UserSession.getInstance().getUserId(getBaseActivity()).substring(0, 6),
                            address,
                            head
                    );
                }
            }


        }
    }

    /**
     * Receives the throttled clicks registered in initListeners and dispatches on the view id.
     */
    @Override
    public void call(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_right:
                // Update only when a record was loaded and carries a non-empty id; otherwise a new
                // record is created.
                if (baseInfo != null && !TextUtils.isEmpty(baseInfo.getId())) {
                    submitUpdate();
                } else {
                    submitNewInfo();
                }
                break;

            case R.id.iv_avatar:
                intent = new Intent(this, SelectPicActivity.class);
                // Mode 2 is passed to the photo picker; its result returns under request code 153,
                // where the upload starts.
                intent.putExtra("select_pic_model", 2);
                startActivityForResult(intent, 153);

                break;

            case R.id.tv_sex:
                intent = new Intent(this, SelectTypeActivity.class);
                // For every SelectTypeActivity launch, param1 names the list and equals the
                // request code, so onActivityResult knows which view to fill; param2 carries the
                // current value only when it is non-empty.
                intent.putExtra("select_type_param1", 7);
                if (!TextUtils.isEmpty(tvSex.getText().toString())) {
                    intent.putExtra("select_type_param2", tvSex.getText().toString());
                }
                startActivityForResult(intent, 7);
                break;

            case R.id.tv_age:
                showBirthdayPicker();
                break;

            // All five health tiles lead to the same health-data flow.
            case R.id.rl_bloodPress:
            case R.id.rl_glycemic:
            case R.id.rl_temperature:
            case R.id.rl_fatblood:
            case R.id.rl_weight:
                openHealthFile();
                break;

            case R.id.tv_Insurance:

                intent = new Intent(this, SelectTypeActivity.class);
                intent.putExtra("select_type_param1", 2);

                if (!TextUtils.isEmpty(tvInsurance.getText().toString())) {
                    intent.putExtra("select_type_param2", tvInsurance.getText().toString());
                }
                startActivityForResult(intent, 2);
                break;
            case R.id.tv_address:
                // The address picker returns an AddressEntity under request code 259.
                ActivityNavigator.startActivityForResult(getBaseActivity(), AddressSelectActivity.class, 259);
                break;

            case R.id.tv_work:
                intent = new Intent(this, SelectTypeActivity.class);
                intent.putExtra("select_type_param1", 0);
                if (!TextUtils.isEmpty(tvWork.getText().toString())) {
                    intent.putExtra("select_type_param2", tvWork.getText().toString());
                }
                startActivityForResult(intent, 0);
                break;
            case R.id.tv_Education:
                intent = new Intent(this, SelectTypeActivity.class);
                intent.putExtra("select_type_param1", 4);
                if (!TextUtils.isEmpty(TvEducation.getText().toString())) {
                    intent.putExtra("select_type_param2", TvEducation.getText().toString());
                }
                startActivityForResult(intent, 4);
                break;

            case R.id.tv_EthnicGroup:
                intent = new Intent(this, SelectTypeActivity.class);
                intent.putExtra("select_type_param1", 1);
                if (!TextUtils.isEmpty(TvEthnicGroup.getText().toString())) {
                    intent.putExtra("select_type_param2", TvEthnicGroup.getText().toString());
                }
                startActivityForResult(intent, 1);
                break;

            case R.id.tv_Marriage:
                intent = new Intent(this, SelectTypeActivity.class);
                intent.putExtra("select_type_param1", 3);
                if (!TextUtils.isEmpty(TvMarriage.getText().toString())) {
                    intent.putExtra("select_type_param2", TvMarriage.getText().toString());
                }
                startActivityForResult(intent, 3);
                break;

            case R.id.tv_blood:
                intent = new Intent(this, SelectTypeActivity.class);
                intent.putExtra("select_type_param1", 5);
                if (!TextUtils.isEmpty(tvBlood.getText().toString())) {
                    intent.putExtra("select_type_param2", tvBlood.getText().toString());
                }
                startActivityForResult(intent, 5);
                break;

            case R.id.tv_rh_blood:
                intent = new Intent(this, SelectTypeActivity.class);
                intent.putExtra("select_type_param1", 6);
                if (!TextUtils.isEmpty(tvRhBlood.getText().toString())) {
                    intent.putExtra("select_type_param2", tvRhBlood.getText().toString());
                }
                startActivityForResult(intent, 6);
                break;

        }
    }

    /**
     * resultCode is not checked; a result with null data is skipped. Codes 0 to 7 read a
     * BasicSelect under "common_model" and write its name into the view whose picker used that
     * code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 153:
                if (null != data) {
                    photoPath = data.getStringExtra("photo_path");
                    // Builds the upload file from the returned path; the case needs photo_path to
                    // be present in the result.
                    File file = new File(photoPath);
                    // avatarUrl takes the upload call's return value at once, before the upload
                    // finishes; this activity is the listener, so onComplete later reports the
                    // outcome.
                    avatarUrl = AvatarUploader.getInstance().uploadAvatar(file, this, null);
                }
                break;
            case 0:
                if (null != data) {
                    BasicSelect select = data.getParcelableExtra("common_model");
                    tvWork.setText(select.name);
                }
                break;

            case 1:
                if (null != data) {
                    BasicSelect select = data.getParcelableExtra("common_model");
                    TvEthnicGroup.setText(select.name);
                }
                break;
            case 2:
                if (null != data) {
                    BasicSelect select = data.getParcelableExtra("common_model");
                    tvInsurance.setText(select.name);
                }
                break;
            case 3:
                if (null != data) {
                    BasicSelect select = data.getParcelableExtra("common_model");
                    TvMarriage.setText(select.name);
                }
                break;
            case 4:
                if (null != data) {
                    BasicSelect select = data.getParcelableExtra("common_model");
                    TvEducation.setText(select.name);
                }
                break;
            case 5:
                if (null != data) {
                    BasicSelect select = data.getParcelableExtra("common_model");
                    tvBlood.setText(select.name);
                }
                break;
            case 6:
                if (null != data) {
                    BasicSelect select = data.getParcelableExtra("common_model");
                    tvRhBlood.setText(select.name);
                }
                break;
            case 7:
                if (null != data) {
                    BasicSelect select = data.getParcelableExtra("common_model");
                    tvSex.setText(select.name);
                }
                break;

            case 259:
                if (null != data) {
                    AddressEntity select = data.getParcelableExtra("common_model");
                    // The address view shows the text returned by the entity's getAddress.
                    tvAddress.setText(select.getAddress());
                }
                break;

            default:
                break;

        }

    }

    /**
     * On failure the avatar falls back to the loaded record's value, or null if nothing was
     * loaded, so a later submit sends the old avatar. On success the new image is shown from the
     * upload base plus avatarUrl.
     */
    @Override
    public void onComplete(boolean success, String error) {
        if (!success) {
            photoPath = null;
            avatarUrl = baseInfo == null ? null : baseInfo.getAvatar();
            ToastUtils.showShort(this, "");
        } else {
            ImageLoader.display(ivAvatar, AvatarUploader.uploadUrl + avatarUrl);
        }

    }

    /**
     * Names the Retrofit interface for the base class, which lets this activity cast apiService to
     * ApiService2 when it builds requests.
     */
    @Override
    public Class<?> getServiceClass() {
        return ApiService2.class;
    }


}
