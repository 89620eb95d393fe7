/*
 * Hosts the login screen. initViews reads the "common_model" int extra, which defaults to -1, and
 * applies a light status bar. It then places a LoginFragment built from that value into
 * R.id.content, wrapped by TransitionUtils. The activity also owns a countdown that any registered
 * CountdownListener can follow: startCountdown subscribes to ClickBinder.countdown starting from
 * countdownSeconds and forwards each tick to the listener. When the count reaches zero it resets
 * to 60 and unsubscribes.
 */
package com.solrevik.homepatient.activity.login;

import android.support.annotation.RequiresApi;
import android.view.View;

import com.solrevik.homepatient.R;
import com.solrevik.homepatient.activity.base.BaseActivity;
import com.solrevik.homepatient.fragment.LoginFragment;
import com.solrevik.homepatient.listener.CountdownListener;
import com.solrevik.homepatient.util.ClickBinder;
import com.solrevik.homepatient.util.TransitionUtils;
import com.solrevik.homepatient.ui.StatusBarUtils;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

/**
 * 登陆的activity
 */
@RequiresApi
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Passed unchanged to LoginFragment.newInstance; it is -1 when the launching intent has no
     * "common_model" extra.
     */
    int commonModel;
    public View backView;

    public LoginFragment loginFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initViews() {
        backView = findViewById(R.id.back_iv);

        StatusBarUtils.builder(this)
                .setLightStatusBar(true)
                .apply();

        commonModel = getIntent().getIntExtra("common_model", -1);
        initFragment();
    }

    private void initFragment() {
        loginFragment = LoginFragment.newInstance(commonModel);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, TransitionUtils.wrap(this, loginFragment))
                .commit();
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.back_tv) {
            // Pops the fragment back stack rather than finishing the activity.
            getSupportFragmentManager().popBackStack();
        }
    }

    Observable<Integer> countdownObservable;
    Action1<Integer> countdownAction;
    Subscription countdownSubscription;
    /**
     * Seconds remaining. Every tick overwrites it and reaching zero restores it to 60;
     * startCountdown begins counting from whatever value it holds at that moment.
     */
    public int countdownSeconds = 60;
    private CountdownListener countdownListener;
    /**
     * 开始倒计时
     */
    public void startCountdown() {
        countdownObservable = ClickBinder.countdown(countdownSeconds);
        countdownAction = new Action1<Integer>() {
            @Override
            public void call(Integer secondsLeft) {
                // Order per tick: store the value, notify the listener if one is set, then at zero
                // reset and stop. The listener therefore receives 0 before the field goes back to
                // 60.
                countdownSeconds = secondsLeft;
                if (null != countdownListener)
                    countdownListener.onCountdown(countdownSeconds);
                if (countdownSeconds == 0) {
                    countdownSeconds = 60;
                    // The isUnsubscribed check keeps unsubscribe from being called on a
                    // subscription that has already ended.
                    if (!countdownSubscription.isUnsubscribed()) countdownSubscription.unsubscribe();
                }
            }
        };
        countdownSubscription = countdownObservable.subscribe(countdownAction);
    }

    /**
     * 倒计时更新listener
     */
    public void setCountdownListener(CountdownListener countdownListener) {
        this.countdownListener = countdownListener;
    }

    /**
     * 关闭lisenter
     */
    public void clearCountdownListener() {
        // Once cleared, ticks still update countdownSeconds, but no listener is notified.
        this.countdownListener = null;
    }
}
