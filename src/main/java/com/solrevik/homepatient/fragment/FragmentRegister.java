/*
 * Collects a phone number and password for sign-up, checks them, and moves on to an SMS code
 * screen. Clicks on the back and next views reach onClick through call, since the fragment itself
 * is the Action1 passed to ClickBinder. A valid next press either requests a code through
 * ApiService4 or, when the same phone already has a countdown, reopens SmsCodeFragment without a
 * new request. smsCodeCallback records codePhone and starts the countdown on the host, which must
 * be a LoginActivity for its casts to hold.
 */
package com.solrevik.homepatient.fragment;

import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.solrevik.homepatient.R;
import com.solrevik.homepatient.activity.login.LoginActivity;
import com.solrevik.homepatient.entity.SmsCode;
import com.solrevik.homepatient.retrofit.api.ApiService4;
import com.solrevik.homepatient.retrofit.subscriber.RequestSubscriber;
import com.solrevik.homepatient.retrofit.subscriber.ResponseCallback;
import com.solrevik.homepatient.ui.StatusBarUtils;
import com.solrevik.homepatient.ui.ToastUtils;
import com.solrevik.homepatient.util.ClickBinder;
import com.solrevik.homepatient.util.CommonUtils;
import com.solrevik.homepatient.util.TransitionUtils;
import com.solrevik.homepatient.seehealth.dialog.LoadingDialog;

import rx.functions.Action0;
import rx.functions.Action1;

@RequiresApi
public class FragmentRegister extends BaseFragment2 implements Action1 {

    @BindView(R.id.title_layout)
    View mTitleLayout;
    @BindView(R.id.back_tv)
    TextView mBackTextView;
    @BindView(R.id.next)
    Button mNextBtn;
    @BindView(R.id.input_phone)
    EditText mInputPhone;
    @BindView(R.id.input_password)
    EditText mInputPassWord;
    @BindView(R.id.readxieyi)
    CheckBox mReadXieyi;
    @BindView(R.id.status_bar_height)
    View mStatusBarView;

    /** The phone that the running countdown's SMS code was sent to. */
    String codePhone;
    /**
     * Built in initViews; on a non-null SmsCode it stores the phone now in the input field, opens
     * the code screen and starts the host's countdown. A null body does nothing.
     */
    ResponseCallback<SmsCode> smsCodeCallback;

    @Override
    public void call(Object o) {
        // Casts each emitted object to View, so only views may be bound to this fragment as a
        // click action.
        onClick((View) o);
    }

    public static FragmentRegister newInstance() {
        return new FragmentRegister();
    }

    @Override
    public void initViews(View view) {
        loadingDialog = new LoadingDialog(getActivity());

        mStatusBarView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removes itself first so the sizing runs once, on the first layout pass.
                mStatusBarView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Only above KitKat is the spacer sized to the status bar height and styled; on
                // older versions it keeps its layout height.
                if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT) {
                    ViewGroup.LayoutParams layoutParams = mStatusBarView.getLayoutParams();
                    layoutParams.height = StatusBarUtils.getStatusBarHeight(getContext());
                    mStatusBarView.setLayoutParams(layoutParams);
                    StatusBarUtils.builder(getActivity()).applyToView(mStatusBarView);
                }
            }
        });

        smsCodeCallback = new ResponseCallback<SmsCode>() {
            @Override
            public void onSuccess(SmsCode smsCode) {
                if (smsCode != null) {
                    codePhone = mInputPhone.getText().toString();
                    openSmsCodeFragment();
                    ((LoginActivity) getActivity()).startCountdown();
                }
            }
        };

        StatusBarUtils.builder(getActivity()).setTranslucentStatus(true).apply();
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListeners() {
        ClickBinder.setThrottledClickListeners(this, mBackTextView, mNextBtn);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void openSmsCodeFragment() {
        SmsCodeFragment smsCodeFragment = SmsCodeFragment.newInstance();
        Bundle bundle = new Bundle();
        // Passes the phone and password as they are now in the fields, not codePhone.
        bundle.putString("phone", mInputPhone.getText().toString());
        bundle.putString("password", mInputPassWord.getText().toString());
        smsCodeFragment.setArguments(bundle);
        // Replaces the R.id.content container and adds the step to the back stack under
        // SmsCodeFragment's tag, so back returns to this form.
        getFragmentManager().beginTransaction().addToBackStack(smsCodeFragment.getFragmentTag()).replace(R.id.content, TransitionUtils.wrap(getActivity(), smsCodeFragment)).commit();
    }

    @Override
    public Class<?> getServiceClass() {
        // Must match the ApiService4 cast in onClick.
        return ApiService4.class;
    }

    public void onClick(View v) {
        if (v.getId() == R.id.back_tv) {
            // POP_BACK_STACK_INCLUSIVE pops the entry named by this fragment's tag as well as
            // everything above it.
            getFragmentManager().popBackStack(getFragmentTag(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else if (v.getId() == R.id.next) {
            // Checks run in order and stop at the first failure: empty phone, phone rejected by
            // CommonUtils.isPhoneNumber, empty password, password shorter than 6 characters,
            // agreement unchecked. A field failure shakes that field and shows a toast; the
            // checkbox only shows a toast.
            if (TextUtils.isEmpty(mInputPhone.getText().toString())) {
                Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.edittext_shake);
                mInputPhone.startAnimation(anim);
                ToastUtils.showShort(getActivity(), "请填写手机号码");
                return;
            } else if (!CommonUtils.isPhoneNumber(mInputPhone.getText().toString())) {
                Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.edittext_shake);
                mInputPhone.startAnimation(anim);
                ToastUtils.showShort(getActivity(), "请填写正确的手机号码");
                return;
            } else if (TextUtils.isEmpty(mInputPassWord.getText().toString())) {
                Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.edittext_shake);
                mInputPassWord.startAnimation(anim);
                ToastUtils.showShort(getActivity(), "请填写密码");
                return;
            } else if (mInputPassWord.getText().toString().length() < 6) {
                Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.edittext_shake);
                mInputPassWord.startAnimation(anim);
                ToastUtils.showShort(getActivity(), "请填写6-12位的密码");
                return;
            } else if (!mReadXieyi.isChecked()) {
                ToastUtils.showShort(getActivity(), "请勾选并阅读用户协议");
                return;
            }
            // Stays 0 when there is no activity, which the check below treats like any value other
            // than 60.
            int countDown = 0;
            if (getActivity() != null)
                countDown = ((LoginActivity) getActivity()).countdownSeconds;
            // Example: a code was sent to phone A, so codePhone is A; pressing next again with A
            // while countdownSeconds is not 60 just reopens the code screen, while phone B, or A
            // with countdownSeconds at 60, sends a new request.
            if (mInputPhone.getText().toString().equals(codePhone) && countDown != 60) {
                openSmsCodeFragment();
            } else {
                // smsCodeCallback handles the reply, and the Action0 passed with the request
                // dismisses loadingDialog.
                request(((ApiService4) apiService).getSmsCode(mInputPhone.getText().toString(), 2), new RequestSubscriber<>(this, smsCodeCallback), new Action0() {
                    @Override
                    public void call() {
                        loadingDialog.dismiss();
                    }
                });
            }
        }
    }

}
