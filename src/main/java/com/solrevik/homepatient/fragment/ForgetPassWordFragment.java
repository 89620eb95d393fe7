/*
 * Runs a password-reset screen: the user requests an SMS code for a phone number, then submits
 * that code with a new password. initViews wires throttled back navigation and sizes a status-bar
 * spacer. initData sets click listeners and builds the countdown stream and the SMS callback. A
 * successful code request starts a 60-second countdown that disables the send label and updates
 * its text each second. The reset button validates the inputs in turn and then posts them. The
 * countdown counter and countdownSubscription are shared between these paths, and onViewDestroy
 * unsubscribes the countdown.
 */
package com.solrevik.homepatient.fragment;

import android.support.v4.app.FragmentManager;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.solrevik.homepatient.R;
import com.solrevik.homepatient.entity.SmsCode;
import com.solrevik.homepatient.retrofit.api.ApiService4;
import com.solrevik.homepatient.retrofit.subscriber.RequestSubscriber;
import com.solrevik.homepatient.retrofit.subscriber.ResponseCallback;
import com.solrevik.homepatient.retrofit.rx.RxViewUtils;
import com.solrevik.homepatient.retrofit.entity.HttpRequestResult;
import com.solrevik.homepatient.ui.StatusBarUtils;
import com.solrevik.homepatient.ui.ToastUtils;
import com.solrevik.homepatient.seehealth.dialog.LoadingDialog;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

public class ForgetPassWordFragment extends BaseFragment2 implements View.OnClickListener{

    @BindView(R.id.title_layout)
    View mTitleLayout;
    @BindView(R.id.fdsfsdfsdfdsfsdfsdf)
    TextView mSendSmsTv;
    @BindView(R.id.inputcode)
    EditText mCodeInput;
    @BindView(R.id.fdsfsdfdsfefefe)
    EditText mPhone;
    @BindView(R.id.input_password)
    EditText mInputPassWord;
    @BindView(R.id.back_tv)
    TextView mBackTextView;
    /**
     * This view has no binding annotation, so initViews looks it up by hand. It then routes its
     * clicks through onClick.
     */
    TextView backIconView;
    @BindView(R.id.resetpaddwsd)
    Button mResetPasswd;
    @BindView(R.id.status_bar_height)
    View mStatusBarView;

    /**
     * initViews casts the inherited apiService to this type, which matches what getServiceClass
     * returns.
     */
    ApiService4 service;

    public static ForgetPassWordFragment newInstance(){
        return new ForgetPassWordFragment();
    }

    @Override
    public void initViews(View view) {

        service = (ApiService4)apiService;
        loadingDialog = new LoadingDialog(getActivity());
        backIconView = (TextView)view.findViewById(R.id.back_iv);

        // throttleFirst drops further clicks for 1000 ms after one is handled, so a quick double
        // tap pops the back stack only once.
        RxViewUtils.clicks(mBackTextView)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Object>(){
                    @Override
                    public void call(Object o) {
                        onBackClick((View) o);
                    }

                    public void onBackClick(View v) {
                        // POP_BACK_STACK_INCLUSIVE removes the entry tagged getFragmentTag() and
                        // everything above it.
                        getFragmentManager().popBackStack(getFragmentTag(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    }

                });

        // Waits for the first layout pass so that the spacer has layout params. The listener
        // removes itself first, so this body runs only once.
        mStatusBarView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mStatusBarView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Only API levels above KITKAT get the spacer resized to the real status-bar
                // height. On older versions it keeps its layout height.
                if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT) {
                    ViewGroup.LayoutParams lp = mStatusBarView.getLayoutParams();
                    lp.height = StatusBarUtils.getStatusBarHeight(getActivity());
                    mStatusBarView.setLayoutParams(lp);

                    StatusBarUtils.builder(getActivity())
                            .applyToView(mStatusBarView);
                }
            }
        });


    }

    @Override
    public void onViewDestroy() {
        // Stopping the countdown here keeps the per-second action from touching views after they
        // are gone.
        if (countdownSubscription != null) countdownSubscription.unsubscribe();
    }

    /**
     * Seconds left on the resend timer. The countdown action overwrites it each tick and sets it
     * back to 60 when it reaches 0.
     */
    int countdown = 60;

    @Override
    public void initData() {
        mResetPasswd.setOnClickListener(this);

        mSendSmsTv.setOnClickListener(this);
        backIconView.setOnClickListener(this);

        // The observable starts a fresh interval on every subscribe, so each startCountdown begins
        // again at 60.
        countdownObservable = createCountdown(countdown);
        countdownAction = new Action1<Integer>() {
            @Override
            public void call(Integer secondsLeft) {
                updateCountdown(secondsLeft);
            }
            // Formats the label with two digits. For example, 9 gives "重新发送(09)" and 15 gives
            // "重新发送(15)". At 0 it restores the plain label, re-enables sending and drops the
            // subscription.
            public void updateCountdown(Integer secondsLeft) {
                countdown = secondsLeft;
                if (countdown == 0) {
                    mSendSmsTv.setText("重新发送");
                    countdown = 60;
                    mSendSmsTv.setEnabled(true);
                    if (!countdownSubscription.isUnsubscribed()) {
                        countdownSubscription.unsubscribe();
                    }
                } else {
                    if (countdown < 10) {
                        mSendSmsTv.setText("重新发送(0" + countdown + ")");
                    } else {
                        mSendSmsTv.setText("重新发送(" + countdown + ")");
                    }
                }
            }
        };

        // Starts the countdown only when the response carries non-null data. The send label is
        // disabled at the same moment.
        smsCodeCallback = new ResponseCallback<SmsCode>(){

            @Override
            public void onSuccess(SmsCode data) {

                if (data != null){
                    startCountdown();
                    mSendSmsTv.setEnabled(false);
                }

            }
        };
    }

    ResponseCallback<SmsCode> smsCodeCallback;
    Subscription countdownSubscription;
    Observable<Integer> countdownObservable;
    Action1<Integer> countdownAction;

    /**
     * Keeps the returned subscription so that the tick action, the request-finish action and
     * onViewDestroy can check or cancel it.
     */
    private void startCountdown() {
        countdownSubscription = countdownObservable.subscribe(countdownAction);
    }


    // Emits the remaining seconds once per second, from countTime down to 0.
    public Observable<Integer> createCountdown(int countTime) {
        // A negative count is clamped to 0, which yields a single emission of 0.
        countTime = countTime < 0 ? 0 : countTime;
        final int start = countTime;
        // The first tick comes with no delay. map turns tick n into start minus n, and
        // take(countTime + 1) stops after 0. For example, countTime 3 gives ticks 0 to 3, which
        // map to 3, 2, 1, 0, and then the stream completes.
        return Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<Long, Integer>() {
                    @Override
                    public Integer call(Long tick) {
                        return start - tick.intValue();
                    }
                })
                .take(countTime + 1);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_password;
    }

    @Override
    public Class<?> getServiceClass() {
        return ApiService4.class;
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        // Both back controls share the same pop.
        if (id == R.id.back_iv
                || id == R.id.back_tv){
            getFragmentManager().popBackStack(getFragmentTag(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }else if (id == R.id.fdsfsdfsdfdsfsdfsdf){

            // An empty phone number shakes the field and shows a toast without sending any
            // request.
            if (TextUtils.isEmpty(mPhone.getText().toString())){
                mPhone.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.edittext_shake));
                ToastUtils.showShort(getActivity(), "请输入手机号");
            }else {

                // The Action0 re-enables the send label only when no countdown subscription is
                // active. It also dismisses the loading dialog.
                request(service.getSmsCode(mPhone.getText().toString(), 2), new RequestSubscriber(this, smsCodeCallback), new Action0() {
                    @Override
                    public void call() {
                        mSendSmsTv.setEnabled(countdownSubscription == null || countdownSubscription.isUnsubscribed());
                        loadingDialog.dismiss();
                    }
                });
            }

        }else if (id == R.id.resetpaddwsd){

            // The inputs are checked in this order: code, password, phone, then a minimum length
            // of 6. The first failure shakes that field, shows a toast and sends nothing.
            if (TextUtils.isEmpty(mCodeInput.getText().toString())){
                mCodeInput.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.edittext_shake));
                ToastUtils.showShort(getActivity(), "请输入验证码");
            }else if (TextUtils.isEmpty(mInputPassWord.getText().toString())){
                mInputPassWord.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.edittext_shake));
                ToastUtils.showShort(getActivity(), "请输入密码");
            }else if (TextUtils.isEmpty(mPhone.getText().toString())){
                mPhone.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.edittext_shake));
                ToastUtils.showShort(getActivity(), "请输入手机号");
            }else if (mInputPassWord.getText().toString().length() < 6){
                mInputPassWord.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.edittext_shake));
                ToastUtils.showShort(getActivity(), "请填写6-12位的密码");
            }else {
                // The map keys smsCode, phone, newPwd and userType form the body passed to
                // resetPassword.
                ArrayMap<String, Object> params = new ArrayMap<>();
                params.put("smsCode", mCodeInput.getText().toString());
                params.put("phone", mPhone.getText().toString());
                params.put("newPwd", mInputPassWord.getText().toString());
                params.put("userType", 2);

                request(service.resetPassword(params), new RequestSubscriber(this, new ResponseCallback<HttpRequestResult>() {

                    @Override
                    public void onSuccess(HttpRequestResult data) {
                        // On success the fragment pops itself off the back stack and shows a toast
                        // asking the user to log in again.
                        getFragmentManager().popBackStack(getFragmentTag(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        ToastUtils.showShort(getActivity(),"找回密码成功，请重新登录");
                    }
                })
                        , new Action0() {
                            @Override
                            public void call() {
                                loadingDialog.dismiss();
                            }
                        });
            }

        }

    }

    @Override
    public void onRequestResult(HttpRequestResult result) {
        if (!result.isSuccess()) {
            ToastUtils.showShort(getActivity(), result.getMessage());
        }
    }
}
