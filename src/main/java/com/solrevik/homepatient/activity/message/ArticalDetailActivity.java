/*
 * Shows one article in an AgentWeb view and lets the user toggle whether it is collected.
 * initViews reads the intent extras: "shou" sets the starting collected flag and star icon, and
 * "url" is loaded into the web view; "id" is sent later as articleId. Clicks on share and shoucang
 * pass through ClickBinder's throttled listener into call(View). Share only shows a not-available
 * toast, while shoucang runs collectArticle. The request is identical in both directions; only the
 * toast text depends on collected, and the flag and icon flip only on a non-null result.
 */
package com.solrevik.homepatient.activity.message;

import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.solrevik.homepatient.R;
import com.solrevik.homepatient.activity.base.BaseRequestActivity;
import com.solrevik.homepatient.retrofit.api.ApiService;
import com.solrevik.homepatient.retrofit.subscriber.RequestSubscriber;
import com.solrevik.homepatient.retrofit.subscriber.ResponseCallback;
import com.solrevik.homepatient.util.ClickBinder;
import com.solrevik.homepatient.util.UserSession;
import com.solrevik.homepatient.ui.ToastUtils;
import com.solrevik.homepatient.seehealth.dialog.LoadingDialog;
import com.just.library.AgentWeb;

import rx.functions.Action0;
import rx.functions.Action1;

public class ArticalDetailActivity extends BaseRequestActivity implements Action1<View> {
    @BindView(R.id.webview)
    LinearLayout linearLayout;

    AgentWeb agentWeb;

    @BindView(R.id.tv_right1)
    ImageView share;

    @BindView(R.id.tv_right2)
    ImageView shoucang;

    ApiService articleApi;

    /**
     * Mirrors the icon shown in shoucang. It picks which toast texts the collectArticle callback
     * shows, and it changes only when a result is non-null.
     */
    boolean collected;

    @Override
    public int getLayoutId() {
        return R.layout.artical_detail;
    }

    @Override
    public void initViews() {
        setTitleText("文章详情");
        // The inherited apiService is cast to ApiService, the type getServiceClass reports.
        articleApi = (ApiService) apiService;
        // loadingDialog is an inherited field; the completion action in collectArticle dismisses
        // it.
        loadingDialog = new LoadingDialog(this);
        if (getIntent().getBooleanExtra("shou", false)) {
            collected = true;
            shoucang.setImageResource(R.drawable.shoucangafter);
        } else {
            collected = false;
            shoucang.setImageResource(R.drawable.shoucang);
        }
        // Loads the "url" extra into a web view that fills linearLayout.
        agentWeb = AgentWeb.with(ArticalDetailActivity.this)
                .setAgentWebParent(linearLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .defaultProgressBarColor()
                .setSecurityType(AgentWeb.SecurityType.strict)
                .createAgentWeb()
                .ready()
                .go(getIntent().getStringExtra("url"));
    }

    @Override
    public void initListeners() {
        // Both icons report to call(View), which tells them apart by object identity.
        ClickBinder.setThrottledClickListeners(this, share, shoucang);
    }

    @Override
    public void call(View view) {
        if (view == share) {
            ToastUtils.showShort(this, "分享功能暂未开放");
        } else if (view == shoucang) {
            collectArticle();
        }
    }

    public void collectArticle() {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("userId", UserSession.getInstance().getUserId(this));
        map.put("articleId", getIntent().getStringExtra("id"));
        // The trailing Action0 dismisses loadingDialog when the request finishes, whatever the
        // outcome.
        request(articleApi.collectArticle(map),
                new RequestSubscriber(this, new ResponseCallback<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        // A null result counts as failure in both directions and leaves collected
                        // and the icon unchanged. Example: with collected=true and a non-null
                        // result, the uncollect-success toast appears and the icon switches to the
                        // empty star.
                        if (collected) {
                            if (result == null) {
                                ToastUtils.showShort(ArticalDetailActivity.this, "取消收藏失败");
                            } else {
                                ToastUtils.showShort(ArticalDetailActivity.this, "取消收藏成功");
                                collected = false;
                                shoucang.setImageResource(R.drawable.shoucang);
                            }
                        } else {
                            if (result == null) {
                                ToastUtils.showShort(ArticalDetailActivity.this, "收藏失败");
                            } else {
                                ToastUtils.showShort(ArticalDetailActivity.this, "收藏成功");
                                shoucang.setImageResource(R.drawable.shoucangafter);
                                collected = true;
                            }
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
    public Class<?> getServiceClass() {
        return ApiService.class;
    }
}
