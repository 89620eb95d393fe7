/*
 * Base screen that fixes portrait orientation, drops the window title, inflates the layout from
 * getLayoutId and binds the optional title-bar views tv_back, tv_title and tv_right. onCreate then
 * calls the subclass hooks in a fixed order: onPreInit, initViews, initListeners. Bound views
 * therefore already exist in all three hooks. A tap on the back view runs onBackPressed through an
 * Rx click stream that lasts until onDestroy. checkAndRequestPermissions keeps its callback in a
 * field, so the platform's answer can reach it later through onRequestPermissionsResult.
 */
package com.solrevik.homepatient.activity.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solrevik.homepatient.R;
import com.solrevik.homepatient.callback.PermissionCallback;
import com.solrevik.homepatient.retrofit.rx.RxViewUtils;

import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.functions.Action1;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Subscription to the throttled back-view clicks. It stays null when the layout has no
     * tv_back. unsubscribeClick ends it, and onDestroy calls that.
     */
    Subscription clickSubscription;

    /**
     * The three title-bar bindings are optional, so a layout without a title bar leaves these
     * fields null. tvBack and tvTitle are checked for null before each use in this class.
     */
    @Nullable
    @BindView(R.id.tv_back)
    TextView tvBack;

    @Nullable
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Nullable
    @BindView(R.id.tv_right)
    TextView tvRight;

    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before any content is set. That is why this runs ahead
        // of super.onCreate and setContentView.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // Binding looks views up in the inflated layout, so setContentView has to come first.
        // Otherwise every optional view here would bind as null.
        setContentView(getLayoutId());
        ButterKnife.bind(this);

        if (tvBack != null) {
            // throttleFirst lets the first click through and drops further clicks for 1000 ms. A
            // quick double tap on back therefore runs onBackPressed only once.
            clickSubscription = RxViewUtils.clicks(tvBack).throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    onTitleBackClick((View) o);
                }

                private void onTitleBackClick(View v) {
                    onBackPressed();
                }
            });
        }

        // The right-hand view starts hidden, and setRightText is what makes it visible. Layouts
        // without tv_right skip this.
        if (tvRight != null) {
            tvRight.setVisibility(View.GONE);
        }

        // The subclass hooks run only after the layout is bound and the title bar is set up.
        onPreInit();
        initViews();
        initListeners();
    }


    /**
     * 设置标题文字
     */
    public void setTitleText(@NonNull String text) {
        if (tvTitle != null) {
            tvTitle.setText(text);
        }
    }


    /**
     * Does nothing when no back view was bound or the subscription has already ended, so onDestroy
     * can call it without checks.
     */
    public void unsubscribeClick() {
        if (clickSubscription != null && !clickSubscription.isUnsubscribed()) {
            clickSubscription.unsubscribe();
        }
    }

    @Nullable
    public TextView getRightView() {
        return tvRight;
    }

    /**
     * 设置右边文字
     */
    public void setRightText(String text) {
        // Makes the view visible before setting the text, which undoes the GONE set in onCreate.
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(text);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unsubscribeClick();
    }

    /**
     * 获取布局id，返回int
     */
    public abstract int getLayoutId();

    /**
     * 绑定视图之后、初始化view之前调用
     */
    public void onPreInit() {

    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    /**
     * 加载数据
     */
    public void loadData() {

    }


    /**
     * 初始化view
     */
    public abstract void initViews();

    /**
     * 初始化listener
     */
    public abstract void initListeners();

    /**
     * Returns this activity itself. BaseRequestActivity overrides it.
     */
    public Activity getActivity() {
        return this;
    }


    /**
     * Holds the callback from the most recent checkAndRequestPermissions call. A later call
     * replaces it, so only the newest requester hears the result.
     */
    PermissionCallback permissionCallback;

    /**
     * Only permissions[0] is checked, so an empty array throws. The callback receives 1 when access
     * is already granted or the API level is below M. After a request dialog, it receives
     * grantResults[0] instead. When the user denied it before, a dialog with the text explains the
     * request first.
     */
    public void checkAndRequestPermissions(final String text, final int requestCode, PermissionCallback permissionCallback, final String... permissions) {
        this.permissionCallback = permissionCallback;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Three cases on the first permission. If it is denied and no rationale is due (as on
            // a first request), it is requested at once. If it is already granted, the callback
            // gets 1 right away. Otherwise the rationale path below runs.
            if (ActivityCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_DENIED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                ActivityCompat.requestPermissions(this, permissions, requestCode);
            } else if (ContextCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
                permissionCallback.onPermissionResult(1);
            } else {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                    // Only the positive button requests again. The negative button has a null
                    // listener, so cancelling just closes the dialog and the callback is never
                    // called.
                    showAlertDialog("请求权限", text, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ActivityCompat.requestPermissions(BaseActivity.this, permissions, requestCode);
                                }
                            },
                            "确认", null, "取消"
                    );
                } else {
                    ActivityCompat.requestPermissions(this, permissions, requestCode);
                }
            }
        } else {
            // Below Android M, permissions are granted at install time, so the callback gets 1
            // without any request.
            permissionCallback.onPermissionResult(1);
        }
    }

    /**
     * The strings are passed in title, message, positive, negative order to the builder methods
     * below, and builder.show shows the dialog.
     */
    protected void showAlertDialog(@Nullable String title, @Nullable String message,
                                   @Nullable DialogInterface.OnClickListener onPositiveButtonClickListener,
                                   @NonNull String positiveText,
                                   @Nullable DialogInterface.OnClickListener onNegativeButtonClickListener,
                                   @NonNull String negativeText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveText, onPositiveButtonClickListener);
        builder.setNegativeButton(negativeText, onNegativeButtonClickListener);
        builder.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The platform hands back an empty grantResults when a request is interrupted, and in that
        // case the callback is skipped.
        if (permissionCallback != null && grantResults.length > 0)
            permissionCallback.onPermissionResult(grantResults[0]);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Returns the view with id content_layout, or null when the layout has none.
     */
    public ViewGroup getContentLayout() {
        ViewGroup contentLayout = null;
        try {
            // findViewById gives null for a missing id. A view that is not a ViewGroup would fail
            // the cast; the exception is caught, and null is returned in that case too.
            contentLayout = (ViewGroup) findViewById(R.id.content_layout);
        } catch (Exception e) {
        }
        return contentLayout;
    }
}
