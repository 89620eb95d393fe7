/*
 * Logs in with a phone number, a password and a graphic captcha. The captcha image is fetched as
 * soon as the views are set up, and again each time the switch link is tapped. Taps on the finish
 * button either reject an empty code with a snackbar and a shake, or post the login. On success,
 * the session values go to preferences and MainActivity replaces the current activity. A failed
 * result whose message reports a wrong captcha shows a red snackbar over the title bar.
 */
package com.solrevik.homepatient.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.solrevik.homepatient.R;
import com.solrevik.homepatient.activity.MainActivity;
import com.solrevik.homepatient.entity.UserInfo;
import com.solrevik.homepatient.retrofit.api.ApiService4;
import com.solrevik.homepatient.retrofit.entity.HttpRequestResult;
import com.solrevik.homepatient.retrofit.subscriber.RequestSubscriber;
import com.solrevik.homepatient.retrofit.subscriber.ResponseCallback;
import com.solrevik.homepatient.retrofit.rx.RxViewUtils;
import com.solrevik.homepatient.util.ClickBinder;
import com.solrevik.homepatient.util.ResourceUtils;
import com.solrevik.homepatient.util.SpUtils;
import com.solrevik.homepatient.config.PrefKeys;
import com.solrevik.homepatient.ui.StatusBarUtils;
import com.solrevik.homepatient.seehealth.dialog.LoadingDialog;
import com.solrevik.homepatient.view.topsnakbar.TSnackbar;

import java.util.concurrent.TimeUnit;

import rx.functions.Action0;
import rx.functions.Action1;

/**
 * 图形验证码登录
 */
public class GraphicVerificationFragment extends BaseFragment2 implements Action1 {

    /**
     * Filled from the arguments in initViews. Both go into the captcha URL and the login request.
     */
    String phone, password;

    @BindView(R.id.title_layout)
    View mTitleLayout;

    @BindView(R.id.back_tv)
    TextView mBackTextView;

    @BindView(R.id.code_img)
    ImageView mCodeIv;

    @BindView(R.id.switch_code)
    TextView mSwitchCodeTv;

    @BindView(R.id.input_code)
    TextView mInputCodeTv;

    @BindView(R.id.finish)
    Button mFinish;

    @BindView(R.id.status_bar_height)
    View mStatusBarView;

    ApiService4 apiService;

    /**
     * Handles a successful login. It is assigned each time login runs.
     */
    ResponseCallback<UserInfo> loginCallback;


    /**
     * Stores both values in the argument bundle; initViews reads them back before the first
     * captcha load.
     */
    public static GraphicVerificationFragment newInstance(String phone, String password) {
        GraphicVerificationFragment fragment = new GraphicVerificationFragment();
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        bundle.putString("password", password);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_graphic_verification;
    }

    @Override
    public Class<?> getServiceClass() {
        return ApiService4.class;
    }

    /**
     * 加载验证码
     */
    @Override
    public void lazyLoad() {
        // Clears the old code image first, so a stale captcha is not shown while the new one
        // loads.
        mCodeIv.setImageDrawable(null);
        // Memory and disk caching are both off because the URL stays the same for a given phone. A
        // cached response would show the previous captcha instead of a fresh one.
        Glide.with(getContext())
                .load(getString(R.string.base_url) + "applogin/api/appLogin/getValidateCode.json?phone=" + phone + "&userType=2")
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> transition) {
                        mCodeIv.setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // On failure, nothing further is done, so the image view stays empty.
                        super.onLoadFailed(e, errorDrawable);
                    }

                    // Nothing is done when the request is cleared.
                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }
                });
    }

    /**
     * Builds the login form with the typed captcha. deviceType and userType are both 2, and
     * userType matches the value in the captcha URL.
     */
    private void login() {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("phone", phone);
        map.put("passWord", password);
        map.put("deviceType", 2);
        map.put("userType", 2);
        map.put("validateCode", mInputCodeTv.getText().toString());
        loginCallback = new ResponseCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                // A null body leaves the user on this screen and stores nothing.
                if (data != null) {
                    SpUtils.put(getActivity(), PrefKeys.USER_PHONE, phone);
                    SpUtils.put(getContext(), PrefKeys.CURRENT_USER, data.userId);
                    SpUtils.put(getContext(), PrefKeys.RONG_CLOUD_TOKEN, data.rongCloudToken);
                    SpUtils.put(getContext(), PrefKeys.USER_TOKEN, data.token);
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                    // Finishing the host activity removes the login screens from the back stack
                    // behind MainActivity.
                    getActivity().finish();
                }
            }
        };
        // The Action0 dismisses the loading dialog; when it runs is decided by request.
        request(apiService.postParams(map), new RequestSubscriber(this, loginCallback)
                , new Action0() {
                    @Override
                    public void call() {
                        loadingDialog.dismiss();
                    }
                });
    }

    @Override
    public void onRequestResult(HttpRequestResult result) {
        // Only a message containing the wrong-captcha text shows feedback; other failed results
        // are ignored here.
        if (result.getMessage().contains("图形验证码不正确")) {
            showSnackbar("验证码错误,请重新输入!");
        }
    }

    @Override
    public void initViews(View rootView) {
        StatusBarUtils.builder(getActivity()).setLightStatusBar(true).apply();
        loadingDialog = new LoadingDialog(getContext());
        // These must be read before lazyLoad at the end of this method, because the captcha URL
        // embeds phone.
        phone = getArguments().getString("phone");
        password = getArguments().getString("password");
        // apiService comes from getServiceClass, so this cast holds as long as that method
        // returns ApiService4.
        apiService = (ApiService4) super.apiService;
        // Back taps are throttled to one per second, so rapid taps do not pop the stack twice.
        RxViewUtils.clicks(mBackTextView)
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        onBackClick((View) o);
                    }

                    public void onBackClick(View v) {
                        // Inclusive pop removes the entry named by getFragmentTag and every entry
                        // above it.
                        getFragmentManager().popBackStack(getFragmentTag(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    }
                });

        // Waits for the first layout pass, when the spacer view has layout params to resize.
        mStatusBarView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener at once makes the sizing run only once, not on every later
                // layout.
                mStatusBarView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Only above KITKAT is the spacer sized to the status bar height and styled; on
                // older versions it keeps its layout height.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                    ViewGroup.LayoutParams layoutParams = mStatusBarView.getLayoutParams();
                    layoutParams.height = StatusBarUtils.getStatusBarHeight(getActivity());
                    mStatusBarView.setLayoutParams(layoutParams);
                    StatusBarUtils.builder(getActivity()).applyToView(mStatusBarView);
                }
            }
        });
        // Fetches the first captcha as soon as the views are ready, without waiting for a tap.
        lazyLoad();
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListeners() {
        // Finish and switch taps arrive throttled in call below with the tapped view as the
        // argument.
        ClickBinder.setThrottledClickListeners(this, mFinish, mSwitchCodeTv);
    }

    @Override
    @RequiresApi
    public void call(Object o) {
        onViewClick((View) o);
    }

    @RequiresApi
    public void onViewClick(View v) {
        if (v.getId() == R.id.back_tv) {
            getFragmentManager().popBackStack(getFragmentTag(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else if (v == mSwitchCodeTv) {
            lazyLoad();
        } else {
            // Treated as the finish button: an empty code shakes the field and warns instead of
            // posting.
            if (TextUtils.isEmpty(mInputCodeTv.getText().toString())) {
                showSnackbar("请输入验证码!");
                mInputCodeTv.startAnimation(AnimationUtils.loadAnimation(getContext(),R.anim.edittext_shake));
            } else {
                login();
            }
        }
    }

    private void showSnackbar(String msg) {
        // The snackbar's background is red, with white 15 sp text.
        TSnackbar snackbar = TSnackbar.make(getRootView(), msg, -1);
        snackbar.getView().setBackgroundColor(ResourceUtils.getColorCompat(getContext(), R.color.red));
        ViewGroup.LayoutParams layoutParams = snackbar.getView().getLayoutParams();
        // Matching the title layout height makes the bar cover the title area. Before the first
        // layout, that height is 0.
        layoutParams.height = mTitleLayout.getHeight();
        snackbar.getView().setLayoutParams(layoutParams);
        View view = snackbar.getView();
        TextView textView = (TextView) view.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(15);
        // The cast needs the snackbar text's parent to be a LinearLayout.
        LinearLayout.LayoutParams textParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
        // The top margin pushes the text below the status bar, which the bar extends under.
        textParams.topMargin = StatusBarUtils.getStatusBarHeight(getActivity());
        textView.setLayoutParams(textParams);
        snackbar.show();
    }
}
