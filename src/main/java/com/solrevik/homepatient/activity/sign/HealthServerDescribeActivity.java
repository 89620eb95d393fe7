/*
 * Shows one health package's detail page in a WebView loaded from the package's link path, and
 * offers buy and call actions. loadData fetches a service phone for the package and caches it in
 * tel, which the call button dials. Buy opens HealthServerBuyActivity with the same package, and
 * when that returns RESULT_OK this screen sets RESULT_OK and finishes, passing the result on to
 * the list screen.
 */
package com.solrevik.homepatient.activity.sign;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import butterknife.BindView;

import com.solrevik.homepatient.R;
import com.solrevik.homepatient.activity.ActivityStackManager;
import com.solrevik.homepatient.activity.base.BaseRequestActivity;
import com.solrevik.homepatient.entity.HealthPackage;
import com.solrevik.homepatient.entity.PhoneEntity;
import com.solrevik.homepatient.retrofit.api.ApiService;
import com.solrevik.homepatient.retrofit.subscriber.ResponseCallback;
import com.solrevik.homepatient.retrofit.subscriber.RequestSubscriber;
import com.solrevik.homepatient.util.ClickBinder;
import com.solrevik.homepatient.util.PhoneDialer;
import com.solrevik.homepatient.util.UserSession;
import com.solrevik.homepatient.ui.ToastUtils;

import rx.functions.Action1;

/**
 * 健康服务描述
 */
public class HealthServerDescribeActivity extends BaseRequestActivity implements Action1<View> {


    @BindView(R.id.btn_buy)
    Button btnBuy;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.tv_call)
    View tvCall;

    @Override
    public int getLayoutId() {
        return R.layout.activity_health_server_describe;
    }

    HealthPackage packageItem;

    @Override
    public void initViews() {
        ActivityStackManager.getInstance().addActivity("payreal", this);
        setTitleText("");
        packageItem = getIntent().getParcelableExtra("common_model");

        WebSettings wSet = webView.getSettings();
        // JavaScript and DOM storage are enabled for the loaded page, along with built-in zoom.
        wSet.setJavaScriptEnabled(true);
        wSet.setBuiltInZoomControls(true);
        wSet.setSupportZoom(true);
        webView.setHapticFeedbackEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        // With no cache, every open fetches the page again.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        // A wide viewport together with overview mode scales the page to fit the screen width.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        // This second call replaces NARROW_COLUMNS, so SINGLE_COLUMN is the layout that applies.
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // A load error only shows a toast, and the screen stays open.
                ToastUtils.showShort(getBaseActivity(), "");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        if (packageItem != null) {
            // If there is no package, nothing is loaded into the WebView.
            webView.loadUrl(packageItem.getLinkPath());
        }
        // The phone lookup starts right after the page begins loading.
        loadData();
    }

    @Override
    public void initListeners() {
        ClickBinder.setThrottledClickListeners(this, btnBuy, tvCall);
    }

    @Override
    public void call(View v) {
        switch (v.getId()) {
            case R.id.btn_buy:
                Intent in = new Intent(this, HealthServerBuyActivity.class);
                // The buy screen receives the package under the same "common_model" key.
                in.putExtra("common_model", packageItem);
                startActivityForResult(in, 1);
                break;
            case R.id.tv_call:
                // The call button does nothing when there is no package.
                if (packageItem != null) {
                    if (TextUtils.isEmpty(packageItem.getIsSpecial()) && "0".equals(packageItem.getIsSpecial())) {
                        PhoneDialer.callPhone(this, "");
                    } else {
                        // Dials the number that loadData cached.
                        PhoneDialer.callPhone(this, tel);
                    }
                }
                break;
        }
    }

    /**
     * Null until loadData gets a response with a non-empty tel.
     */
    String tel;

    @Override
    public Class<?> getServiceClass() {
        return ApiService.class;
    }

    @Override
    public void loadData() {
        requestObservable = ((ApiService) apiService).getServicePhone(packageItem.getPackageId(), UserSession.getInstance().getToken(this));
        request(requestObservable, new RequestSubscriber(this, new ResponseCallback<PhoneEntity>() {
            @Override
            public void onSuccess(PhoneEntity result) {
                // A null result or an empty tel leaves tel unchanged.
                if (result != null && !TextUtils.isEmpty(result.getTel())) {
                    tel = result.getTel();
                }
            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK from the buy screen is passed on to HealthServerActivity, which then
        // finishes.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
