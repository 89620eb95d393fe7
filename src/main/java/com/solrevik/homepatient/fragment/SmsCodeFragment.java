/*
 * Second registration step: shows the phone from the fragment arguments, takes the SMS code the
 * user types and posts phone, password and code to ApiService4's register call. It subscribes to
 * the host LoginActivity's countdown in initViews and unsubscribes in onViewDestroy, so the host
 * must be a LoginActivity and the resend link follows that timer. A resend asks for a new code
 * with user type 2 and restarts the countdown only when the server accepts it. Request failures
 * reach onRequestResult, which shows their message as a toast.
 */
package com.solrevik.homepatient.fragment;

import android.support.v4.app.FragmentManager;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.solrevik.homepatient.R;
import com.solrevik.homepatient.activity.login.LoginActivity;
import com.solrevik.homepatient.entity.SmsCode;
import com.solrevik.homepatient.entity.UserInfo;
import com.solrevik.homepatient.listener.CountdownListener;
import com.solrevik.homepatient.retrofit.api.ApiService4;
import com.solrevik.homepatient.retrofit.entity.HttpRequestResult;
import com.solrevik.homepatient.retrofit.subscriber.RequestSubscriber;
import com.solrevik.homepatient.retrofit.subscriber.ResponseCallback;
import com.solrevik.homepatient.ui.ToastUtils;

/**
 * 注册第二步: registers the phone and password (arguments phone, password) with the SMS code that
 * FragmentRegister asked for, which the server checks. The code can be sent again when
 * LoginActivity's countdown has run out.
 */
public class SmsCodeFragment extends BaseFragment2 implements CountdownListener, View.OnClickListener {

    /**
     * Read once from the arguments in initViews; the keys "phone" and "password" must be set
     * before the fragment is shown, or both stay null.
     */
    String phone, password;
    EditText mInputCode;
    TextView mResendTv;

    public static SmsCodeFragment newInstance() {
        return new SmsCodeFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sms_code;
    }

    @Override
    public Class<?> getServiceClass() {
        return ApiService4.class;
    }

    @Override
    public void initViews(View view) {
        phone = getArguments().getString("phone");
        password = getArguments().getString("password");
        ((TextView) view.findViewById(R.id.tv_phone)).setText(phone);
        mInputCode = (EditText) view.findViewById(R.id.input_code);
        mResendTv = (TextView) view.findViewById(R.id.tv_resend);
        mResendTv.setOnClickListener(this);
        view.findViewById(R.id.back_tv).setOnClickListener(this);
        view.findViewById(R.id.btn_register).setOnClickListener(this);
        ((LoginActivity) getActivity()).setCountdownListener(this);
    }

    @Override
    public void onViewDestroy() {
        ((LoginActivity) getActivity()).clearCountdownListener();
    }

    @Override
    public void onCountdown(int secondsLeft) {
        // Resend is enabled only at zero; with 42 seconds left the link is disabled and reads
        // 重新发送(42).
        mResendTv.setEnabled(secondsLeft == 0);
        mResendTv.setText(secondsLeft == 0 ? "重新发送" : "重新发送(" + secondsLeft + ")");
    }

    @Override
    public void onClick(View v) {
        ApiService4 service = (ApiService4) apiService;
        if (v.getId() == R.id.back_tv) {
            // Pops the back-stack entry named by getFragmentTag() and every entry above it, which
            // removes this step.
            getFragmentManager().popBackStack(getFragmentTag(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else if (v.getId() == R.id.tv_resend) {
            // The host's countdown restarts only on success; after a failed resend the link stays
            // enabled at zero.
            request(service.getSmsCode(phone, 2), new RequestSubscriber<>(this, new ResponseCallback<SmsCode>() {
                @Override
                public void onSuccess(SmsCode data) {
                    ((LoginActivity) getActivity()).startCountdown();
                }
            }));
        } else if (TextUtils.isEmpty(mInputCode.getText().toString())) {
            // The only other listened view is the register button; an empty code shakes the field
            // and warns instead of calling the server, though a code of spaces passes this check.
            mInputCode.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.edittext_shake));
            ToastUtils.showShort(getActivity(), "请输入验证码");
        } else {
            ArrayMap<String, Object> params = new ArrayMap<>();
            params.put("phone", phone);
            params.put("passWord", password);
            params.put("smsCode", mInputCode.getText().toString());
            // Matches the user type 2 sent with getSmsCode above.
            params.put("userType", 2);
            request(service.register(params), new RequestSubscriber<>(this, new ResponseCallback<UserInfo>() {
                // A null name with the inclusive flag pops the whole back stack, not just this
                // step.
                @Override
                public void onSuccess(UserInfo data) {
                    // Back to the login page, where the new user signs in.
                    getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    // popBackStack is asynchronous, so the activity is still attached when the
                    // toast is shown.
                    ToastUtils.showShort(getActivity(), "注册成功，请登录");
                }
            }));
        }
    }

    @Override
    public void onRequestResult(HttpRequestResult result) {
        // RequestSubscriber also reports each completed request here as a success, so only
        // failures are shown, with the server's message or the exception text.
        if (!result.isSuccess()) {
            ToastUtils.showShort(getActivity(), result.getMessage());
        }
    }
}
