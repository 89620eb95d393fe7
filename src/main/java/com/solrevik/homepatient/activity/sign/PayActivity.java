/*
 * Pays for an order. The screen shows the amount passed in the intent and the balance fetched from
 * the server. The user picks one of three methods and presses buy. pay asks the server for payment
 * data with a type code: 0 for rbApp, 3 for Alipay and 2 for WeChat. Alipay runs on a worker
 * thread and posts its result to handler. WeChat hands off to the WeChat app, and a result later
 * arriving through onNewIntent is read there. The rbApp type goes straight on. Every successful
 * path ends in submitPayResult, which posts the award and closes every activity registered under
 * "payreal".
 */
package com.solrevik.homepatient.activity.sign;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alipay.sdk.app.PayTask;
import com.solrevik.homepatient.R;
import com.solrevik.homepatient.activity.ActivityStackManager;
import com.solrevik.homepatient.activity.base.BaseRequestActivity;
import com.solrevik.homepatient.entity.AuthResult;
import com.solrevik.homepatient.entity.PayResult;
import com.solrevik.homepatient.entity.PaySignResult;
import com.solrevik.homepatient.retrofit.api.ApiService;
import com.solrevik.homepatient.retrofit.subscriber.RequestSubscriber;
import com.solrevik.homepatient.retrofit.subscriber.ResponseCallback;
import com.solrevik.homepatient.retrofit.entity.RequestParams;
import com.solrevik.homepatient.util.ClickBinder;
import com.solrevik.homepatient.util.UserSession;
import com.solrevik.homepatient.ui.ToastUtils;
import com.solrevik.homepatient.seehealth.dialog.LoadingDialog;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.util.Map;

import rx.functions.Action0;
import rx.functions.Action1;

public class PayActivity extends BaseRequestActivity
        implements CompoundButton.OnCheckedChangeListener, Action1<View> {

    @BindView(R.id.rb_app)
    RadioButton rbApp;

    @BindView(R.id.rb_alipay)
    RadioButton rbAlipay;

    @BindView(R.id.rb_wx)
    RadioButton rbWX;

    @BindView(R.id.btn_buy)
    View btnBuy;

    @BindView(R.id.tv_money)
    TextView tvMoney;

    @BindView(R.id.tv_yue)
    TextView tvYue;

    /**
     * Order details copied from the intent in initViews and sent again by submitPayResult; money
     * and sharingRatio must parse as floats there.
     */
    String extraName;
    String hospitalId;
    String doctorId;
    String orderId;
    String money;
    String sharingRatio;

    /**
     * Result code read from a new intent: 99 means success, -99 means failure, and -1 means the
     * extra was absent.
     */
    int payType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay;
    }

    @Override
    public void initViews() {
        // Registered under "payreal" so submitPayResult can close this screen along with any
        // others in that group.
        ActivityStackManager.getInstance().addActivity("payreal", this);
        loadingDialog = new LoadingDialog(this);
        setTitleText("");

        extraName = getIntent().getStringExtra("");
        hospitalId = getIntent().getStringExtra("hospitalId");
        doctorId = getIntent().getStringExtra("");
        orderId = getIntent().getStringExtra("orderId");
        money = getIntent().getStringExtra("money");
        sharingRatio = getIntent().getStringExtra("sharing");

        tvMoney.setText(String.valueOf(money + ""));

        requestBalance();
    }

    public void requestBalance() {
        requestObservable = ((ApiService) apiService).getBalance(UserSession.getInstance().getUserId(this), UserSession.getInstance().getToken(this));
        request(requestObservable, new RequestSubscriber(this, new ResponseCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // "#.##" keeps at most two decimals and drops trailing zeros, e.g. 3.0 shows as
                // "3" and 7.126 as "7.13".
                DecimalFormat df = new DecimalFormat("#.##");
                try {
                    double yue = Double.valueOf(result);
                    tvYue.setText(String.valueOf("" + df.format(yue) + ""));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // A balance that does not parse as a number is shown as the raw server text.
                    tvYue.setText(String.valueOf("" + result + ""));
                }
            }
        })
        );
    }

    /**
     * Bound to the main looper so the Alipay worker thread can post results that touch views and
     * start requests.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Only status "9000" counts as paid and leads to submitPayResult; any other
                    // status only shows a toast.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        submitPayResult();
                    } else {
                        ToastUtils.showShort(getBaseActivity(), "");
                    }
                    break;
                }
                case 2: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // Both branches show the same auth-code toast; the status and code checks do
                    // not change the output.
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        ToastUtils.showShort(getBaseActivity(), "" + String.format("authCode:%s", authResult.getAuthCode()));
                    } else {
                        ToastUtils.showShort(getBaseActivity(), "" + String.format("authCode:%s", authResult.getAuthCode()));
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed so getIntent below reads the new intent, not the one that first
        // launched the activity.
        setIntent(intent);
        //回调的结果
        payType = getIntent().getIntExtra("common_model", -1);

        // Any code other than 99 or -99, including the -1 default, is ignored.
        if (payType == 99) {
            submitPayResult();
        } else if (payType == -99) {
            ToastUtils.showShort(getBaseActivity(), "");
        }

    }

    @Override
    public Class<?> getServiceClass() {
        return ApiService.class;
    }

    @Override
    public void initListeners() {
        rbApp.setOnCheckedChangeListener(this);
        rbAlipay.setOnCheckedChangeListener(this);
        rbWX.setOnCheckedChangeListener(this);
        ClickBinder.setThrottledClickListeners(this, btnBuy);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The three buttons are kept mutually exclusive by hand; checking one unchecks the other
        // two, and the unchecked callbacks that follow are ignored by this guard.
        if (isChecked) {
            if (buttonView == rbApp) {
                rbAlipay.setChecked(false);
                rbWX.setChecked(false);
            } else if (buttonView == rbWX) {
                rbAlipay.setChecked(false);
                rbApp.setChecked(false);
            } else {
                rbApp.setChecked(false);
                rbWX.setChecked(false);
            }
        }
    }

    @Override
    public void call(View view) {
        // When neither rbApp nor rbAlipay is checked, including when nothing is checked, the
        // WeChat code 2 is used.
        if (rbApp.isChecked()) {
            pay(0);
        } else if (rbAlipay.isChecked()) {
            pay(3);
        } else {
            pay(2);
        }
    }


    private void pay(final int type) {
        // The type code decides both what the server prepares and which branch onSuccess takes
        // below.
        requestObservable = ((ApiService) apiService).pay(orderId, String.valueOf(type), UserSession.getInstance().getToken(this));

        request(requestObservable, new RequestSubscriber(PayActivity.this, new ResponseCallback<PaySignResult>() {
                    @Override
                    public void onSuccess(PaySignResult result) {
                        if (result == null) {
                            ToastUtils.showShort(getBaseActivity(), "");
                            return;
                        }
                        if (type == 3) {
                            startAliPay(result.getData());
                        } else if (type == 2) {
                            startWxPay(result);
                        } else {
                            submitPayResult();
                        }

                    }
                }),
                new Action0() {
                    @Override
                    public void call() {
                        loadingDialog.dismiss();
                    }
                });

    }

    //支付宝支付
    private void startAliPay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // payV2 blocks until the Alipay flow returns, which is why it runs on its own
                // thread, not the main thread.
                PayTask alipay = new PayTask(PayActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("", result.toString());

                Message msg = new Message();
                // what=1 routes the result map to the payment branch of handler.
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    //微信  app
    private void startWxPay(PaySignResult result) {
        // Every field of the request comes from the server's signed response; the app is
        // registered with that appId before sendReq.
        IWXAPI mWXApi = WXAPIFactory.createWXAPI(this, result.getAppId(), false);
        PayReq req = new PayReq();
        req.appId = result.getAppId();
        req.partnerId = result.getPartnerId();
        req.prepayId = result.getPrepayId();
        req.nonceStr = result.getNonceStr();
        req.timeStamp = result.getTimeStamp();
        req.packageValue = result.getPackages();
        req.sign = result.getSign();
        mWXApi.registerApp(result.getAppId());
        mWXApi.sendReq(req);
    }

    /**
     * 提交支付结果
     */
    private void submitPayResult() {
        // Throws if either extra is missing or not a number, before any request is made.
        float ratio = Float.valueOf(sharingRatio);
        float lePrice = Float.valueOf(money);

        ApiService service = (ApiService) apiService;
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("userId", UserSession.getInstance().getUserId(this));
        params.put("", extraName);
        params.put("hospitalId", hospitalId);
        params.put("", doctorId);
        params.put("orderNo", orderId);
        // The award is the price minus sharingRatio percent of it, e.g. money "100" and sharing
        // "20" give 100 - 20*100/100 = 80.
        params.put("award", lePrice - ratio * lePrice / 100f);
        params.put("token", UserSession.getInstance().getToken(this));
        // The parameters are sent as one JSON string built with the shared Gson instance.
        requestObservable = service.submitAward(RequestParams.getGson().toJson(params));
        request(requestObservable, new RequestSubscriber(this, new ResponseCallback<Object>() {
                    @Override
                    public void onSuccess(Object model) {
                        ToastUtils.showLong(getBaseActivity(), "", Toast.LENGTH_SHORT);
                        // RESULT_OK is set before finishing so the caller sees success when the
                        // "payreal" group closes.
                        setResult(RESULT_OK);
                        ActivityStackManager.getInstance().finishActivities("payreal");

                    }
                }),
                new Action0() {
                    @Override
                    public void call() {
                        loadingDialog.dismiss();
                    }
                });
    }


}
