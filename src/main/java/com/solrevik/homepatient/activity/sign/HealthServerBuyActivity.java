/*
 * Confirms a health package purchase. It shows the package passed in as "common_model", prefills
 * name, phone and address from the patient profile, and collects a manager team and an address
 * through child screens. Buying runs as a fixed chain: submitInfo checks the three fields and
 * saves the profile, its success calls createOrder only if a team was chosen, and createOrder's
 * success opens PayActivity with the returned order id. A RESULT_OK from the pay screen is passed
 * up through setResult, so the describe and list screens close too.
 */
package com.solrevik.homepatient.activity.sign;

import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.solrevik.homepatient.R;
import com.solrevik.homepatient.activity.ActivityStackManager;
import com.solrevik.homepatient.activity.base.BaseRequestActivity;
import com.solrevik.homepatient.activity.mine.AddressSelectActivity;
import com.solrevik.homepatient.entity.AddressEntity;
import com.solrevik.homepatient.entity.HealthPackage;
import com.solrevik.homepatient.entity.ManagerTeamInfo;
import com.solrevik.homepatient.entity.PatientInfo;
import com.solrevik.homepatient.retrofit.api.ApiService;
import com.solrevik.homepatient.retrofit.entity.RequestParams;
import com.solrevik.homepatient.retrofit.subscriber.ResponseCallback;
import com.solrevik.homepatient.retrofit.subscriber.RequestSubscriber;
import com.solrevik.homepatient.util.ActivityNavigator;
import com.solrevik.homepatient.util.ClickBinder;
import com.solrevik.homepatient.util.UserSession;
import com.solrevik.homepatient.ui.ToastUtils;
import com.solrevik.homepatient.seehealth.dialog.LoadingDialog;

import rx.functions.Action0;
import rx.functions.Action1;

/**
 * 健康服务购买
 */
public class HealthServerBuyActivity extends BaseRequestActivity implements Action1<View> {


    @BindView(R.id.tv_select)
    TextView tvSelect;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_describe)
    TextView tvDescribe;
    @BindView(R.id.btn_buy)
    Button btnBuy;
    @BindView(R.id.ll_address)
    View llAddress;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_name)
    EditText tvName;
    @BindView(R.id.tv_phone)
    EditText tvPhone;

    @Override
    public int getLayoutId() {
        return R.layout.activity_health_server_buy;
    }

    /**
     * The package to buy, read from the "common_model" extra in initViews.
     */
    HealthPackage packageItem;

    @Override
    public void initViews() {
        ActivityStackManager.getInstance().addActivity("payreal", this);
        // loadingDialog is inherited, and createOrder's completion action dismisses it.
        loadingDialog = new LoadingDialog(this);
        setTitleText("");
        packageItem = getIntent().getParcelableExtra("common_model");
        if (packageItem != null) {
            tvPrice.setText(packageItem.getPrice() + "" + "");
            tvTime.setText(packageItem.getDuration() + "" + "");
            tvTitle.setText(packageItem.getpName());
            tvDescribe.setText(packageItem.getDescribe());
        }
        // Loads the patient profile that the name, phone and address fields are prefilled from.
        loadData();
    }

    /**
     * Stays null until getPatientInfo succeeds, and submitInfo does nothing while it is null, so
     * taps on buy before then are ignored.
     */
    PatientInfo patient;

    @Override
    public void loadData() {
        requestObservable = ((ApiService) apiService).getPatientInfo(UserSession.getInstance().getUserId(this), UserSession.getInstance().getToken(this));
        request(requestObservable, new RequestSubscriber(this, new ResponseCallback<PatientInfo>() {
            @Override
            public void onSuccess(PatientInfo result) {
                patient = result;
                // Name and phone are EditTexts, so the prefilled values can be changed before
                // buying.
                tvName.setText(patient.getUserName());
                tvPhone.setText(patient.getPhone());
                tvAddress.setText(patient.getAddress());
            }
        }));
    }

    /**
     * Checks name, then phone, then address. It toasts on the first empty one and stops, so
     * nothing is sent until all three are filled.
     */
    private void submitInfo() {
        if (patient != null) {
            if (TextUtils.isEmpty(tvName.getText().toString())) {
                ToastUtils.showShort(this, "");
            } else if (TextUtils.isEmpty(tvPhone.getText().toString())) {
                ToastUtils.showShort(this, "");
            } else if (TextUtils.isEmpty(tvAddress.getText().toString())) {
                ToastUtils.showShort(this, "");
            } else {
                ApiService apiService = (ApiService) this.apiService;
                ArrayMap<String, Object> params = new ArrayMap<>();
                // uid comes from the loaded profile, while the other values are the current
                // on-screen text, so edits and a picked address are what gets saved.
                params.put("uid", patient.getUid());
                params.put("userName", tvName.getText().toString());
                params.put("phone", tvPhone.getText().toString());
                params.put("address", tvAddress.getText().toString());
                params.put("token", " ");
                // The body is serialised to JSON with the shared Gson from RequestParams.
                requestObservable = apiService.updatePatientInfo(RequestParams.getGson().toJson(params));
                request(requestObservable, new RequestSubscriber(this, new ResponseCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        // team is only set from ManagerTeamSelectActivity's result. Without it the
                        // profile is still saved, but no order is created.
                        if (team == null) {
                            ToastUtils.showShort(getBaseActivity(), "");
                        } else {
                            createOrder();
                        }
                    }
                }));
            }
        }
    }

    /**
     * Only called from submitInfo's success callback once team is non-null. Price, service item
     * and sharing come from the package, and the hospital comes from the chosen team.
     */
    private void createOrder() {
        ApiService apiService = (ApiService) this.apiService;
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("userId", UserSession.getInstance().getUserId(this));
        params.put("packageId", packageItem.getPackageId());
        params.put("hospitalId", team.getHospitalId());
        params.put("payPrice", packageItem.getPrice());
        params.put("serviceItemId", packageItem.getServiceItemId());
        params.put("sharing", packageItem.getSharing());
        params.put("token", UserSession.getInstance().getToken(this));
        requestObservable = apiService.createOrder(RequestParams.getGson().toJson(params));
        request(requestObservable, new RequestSubscriber(this, new ResponseCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // A non-empty result is the order id, and an empty one is treated as a failure.
                if (!TextUtils.isEmpty(result)) {
                    Intent in = new Intent(getBaseActivity(), PayActivity.class);
                    in.putExtra("", packageItem.getPackageId());
                    in.putExtra("hospitalId", team.getHospitalId());
                    in.putExtra("", team.getDocId());
                    in.putExtra("orderId", result);
                    in.putExtra("money", packageItem.getPrice());
                    in.putExtra("sharing", packageItem.getSharing());
                    // Request code 256 matches the branch in onActivityResult that finishes this
                    // screen.
                    startActivityForResult(in, 256);
                } else {
                    ToastUtils.showShort(getBaseActivity(), "");
                }
            }
        }), new Action0() {
            @Override
            public void call() {
                loadingDialog.dismiss();
            }
        });

    }

    @Override
    public void initListeners() {
        // All three views go through throttled listeners to call(View).
        ClickBinder.setThrottledClickListeners(this, tvSelect, btnBuy, llAddress);
    }

    @Override
    public void call(View v) {
        switch (v.getId()) {
            case R.id.ll_address:
                // Request code 259 marks the address-picker result in onActivityResult.
                ActivityNavigator.startActivityForResult(getBaseActivity(), AddressSelectActivity.class, 259);
                break;
            case R.id.tv_select:
                Intent in = new Intent(this, ManagerTeamSelectActivity.class);
                // The team selection screen receives the same package under "common_model".
                in.putExtra("common_model", packageItem);
                startActivityForResult(in, 1);
                break;
            case R.id.btn_buy:
                submitInfo();
                break;
        }
    }

    @Override
    public Class<?> getServiceClass() {
        return ApiService.class;
    }

    ManagerTeamInfo team;
    AddressEntity address;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 1 and 259 only need data to be non-null and do not check resultCode, while code
        // 256 needs RESULT_OK.
        if (requestCode == 1 && data != null) {
            team = data.getParcelableExtra("common_model");
            tvSelect.setText(team.getRealName());
        } else if (requestCode == 259 && data != null) {
            address = data.getParcelableExtra("common_model");
            // The picked address's connect name goes into tvAddress, and submitInfo later sends
            // that text as the address.
            tvAddress.setText(address.getConnectName());
        } else if (requestCode == 256 && resultCode == RESULT_OK) {
            // Passing RESULT_OK on makes HealthServerDescribeActivity finish too.
            setResult(RESULT_OK);
            finish();
        }
    }
}
