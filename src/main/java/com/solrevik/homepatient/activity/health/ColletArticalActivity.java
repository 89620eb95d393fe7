/*
 * Shows the user's collected articles in a pull-to-refresh list that loads more pages at the end.
 * initViews sets up the list and loads page 1. onRefresh clears the adapter and reloads page 1,
 * and onLoadMore advances the page field and asks for the next page. loadArticles sends type "-1"
 * and isCollect "1" and appends each returned page to the adapter. The page field tracks the last
 * page asked for: answers for other pages are dropped, and empty or failed later pages step it
 * back.
 */
package com.solrevik.homepatient.activity.health;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;

import butterknife.BindView;

import com.solrevik.homepatient.R;
import com.solrevik.homepatient.activity.base.BaseRequestActivity;
import com.solrevik.homepatient.activity.message.ArticalDetailActivity;
import com.solrevik.homepatient.adapter.HealthDoctorPlatformListViewAdapter;
import com.solrevik.homepatient.adapter.RecyclerAdapter;
import com.solrevik.homepatient.entity.ArticalDetailInfo;
import com.solrevik.homepatient.retrofit.api.ApiService;
import com.solrevik.homepatient.retrofit.entity.HttpRequestResult;
import com.solrevik.homepatient.retrofit.subscriber.RequestSubscriber;
import com.solrevik.homepatient.retrofit.subscriber.ResponseCallback;
import com.solrevik.homepatient.retrofit.entity.RequestParams;
import com.solrevik.homepatient.util.RecyclerViewUtils;
import com.solrevik.homepatient.util.ResourceUtils;
import com.solrevik.homepatient.seehealth.dialog.LoadingDialog;
import com.solrevik.homepatient.view.recyclerview.DividerItemDecoration;
import com.solrevik.homepatient.view.recyclerview.XRecyclerView;

import java.util.List;

public class ColletArticalActivity extends BaseRequestActivity implements
        XRecyclerView.OnRefreshListener {
    @BindView(R.id.lv_health_platform)
    XRecyclerView mLvHealthPlatform;
    HealthDoctorPlatformListViewAdapter adapter;
    ApiService articleApi;
    /**
     * Number of the latest page asked for, starting at 1. onRefresh resets it, onLoadMore raises
     * it, and empty or failed later pages lower it again.
     */
    int page = 1;
    /**
     * The parameter is the page this call asks for, and the callback captures it. By the time the
     * answer arrives, it may no longer match the page field.
     */
    private void loadArticles(int page) {
        ArrayMap<String, Object> map = RequestParams.create(this, page);
        map.put("type", "-1");
        map.put("isCollect", "1");
        request(articleApi.getArticleList(map),
                new RequestSubscriber(this, new ResponseCallback<List<ArticalDetailInfo>>() {
                    @Override
                    public void onSuccess(List<ArticalDetailInfo> articles) {
                        // This reads the parameter, so each answer ends its own indicator; a page
                        // overtaken by a newer request (a refresh during load-more) is dropped.
                        if(page == 1){
                            mLvHealthPlatform.refreshComplete();
                        }else{
                            mLvHealthPlatform.loadMoreComplete();
                        }
                        if(page != ColletArticalActivity.this.page){
                            return;
                        }
                        // Example: with pages 1 to 3 shown, an empty page 4 puts the field back at
                        // 3, and the next load-more asks for page 4 again. An empty page 1 leaves
                        // the field at 1 and the list empty.
                        if(articles != null && articles.size() >0){
                            adapter.addItems(articles);
                        }else{
                            // An empty later page means there is no more data. The "no more"
                            // footer is cleared 200 ms later so that load-more can trigger again,
                            // and the page steps back so that the next pull asks for it again.
                            if(ColletArticalActivity.this.page != 1){
                                ColletArticalActivity.this.page--;
                                mLvHealthPlatform.setNoMore(true);
                                handler.postDelayed(footerResetTask, 200);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }));
    }
    /**
     * Created with the activity, so it runs footerResetTask on the thread that built the activity,
     * normally the main thread.
     */
    Handler handler = new Handler();
    /**
     * Clears the "no more" footer, so that scrolling to the end can start a load-more again.
     */
    Runnable footerResetTask = new Runnable() {
        @Override
        public void run() {
            mLvHealthPlatform.setNoMore(false);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.artical_cooletdetail;
    }

    @Override
    public void initViews() {
        setTitleText("收藏");
        // This cast works because getServiceClass returns ApiService.class.
        articleApi = (ApiService) apiService;
        loadingDialog = new LoadingDialog(this);

        mLvHealthPlatform.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));
        mLvHealthPlatform.addItemDecoration(new DividerItemDecoration.Builder(this)
                .setDivider(RecyclerViewUtils.createStrokePaint(
                        ResourceUtils.getColorCompat(this, R.color.edit_text_background_color),
                        10)).build());

        mLvHealthPlatform.setPullRefreshEnabled(true);
        mLvHealthPlatform.setRefreshProgressStyle(22);
        mLvHealthPlatform.setLoadingMoreProgressStyle(7);
        mLvHealthPlatform.setArrowImageView(R.drawable.xlistview_arrow);

        mLvHealthPlatform.setOnRefreshListener(this);

        adapter = new HealthDoctorPlatformListViewAdapter(R.layout.health_platform_item);
        mLvHealthPlatform.setAdapter(adapter);
        adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent();
                intent.setClass(ColletArticalActivity.this, ArticalDetailActivity.class);
                // The detail screen gets the article id and link, plus "shou", which is true when
                // the item's isCollected is "0".
                intent.putExtra("id", adapter.getItem(position).getId());
                intent.putExtra("url", adapter.getItem(position).getDetailLink());
                intent.putExtra("shou", TextUtils.equals(adapter.getItem(position).getIsCollected(), "0"));
                startActivity(intent);
            }
        });
        // Same reset as onRefresh: an empty list, page back at 1, then the first request.
        adapter.clearAll();
        adapter.notifyDataSetChanged();
        page = 1;
        loadArticles(page);
    }

    @Override
    public void initListeners() {

    }
    @Override
    public void onRefresh() {
        // Clearing first makes the refreshed page 1 replace the list instead of being appended to
        // old rows.
        adapter.clearAll();
        adapter.notifyDataSetChanged();
        page = 1;
        loadArticles(page);
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request; onRequestResult steps it back when it fails.
        page++;
        loadArticles(page);
    }

    @Override
    public void onRequestResult(HttpRequestResult result) {
        // A failed later page ends its indicator and is asked for again on the next pull.
        if (!result.isSuccess() && page != 1) {
            // The page-1 check keeps the counter at 1 or above, so a failed first page leaves it
            // at 1.
            page--;
            mLvHealthPlatform.loadMoreComplete();
        }
    }

    @Override
    public Class<?> getServiceClass() {
        return ApiService.class;
    }
}
