/*
 * Shows a paged list of articles with pull-to-refresh and load-more. initViews sets up the list,
 * its divider and an item click that opens an article detail screen, then loads page 1.
 * loadArticles sends the page number, the current type and isCollect "0". Its callback ends either
 * the refresh or the load-more depending on the page, then appends items or marks the list empty
 * or finished. The page and type fields are shared by every load, and setType must run before
 * initViews to affect the first load.
 */
package com.solrevik.homepatient.fragment;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.solrevik.homepatient.R;
import com.solrevik.homepatient.activity.message.ArticalDetailActivity;
import com.solrevik.homepatient.adapter.HealthDoctorPlatformListViewAdapter;
import com.solrevik.homepatient.adapter.RecyclerAdapter;
import com.solrevik.homepatient.entity.ArticalDetailInfo;
import com.solrevik.homepatient.retrofit.api.ApiService;
import com.solrevik.homepatient.retrofit.subscriber.RequestSubscriber;
import com.solrevik.homepatient.retrofit.subscriber.ResponseCallback;
import com.solrevik.homepatient.retrofit.entity.RequestParams;
import com.solrevik.homepatient.util.RecyclerViewUtils;
import com.solrevik.homepatient.util.ResourceUtils;
import com.solrevik.homepatient.view.recyclerview.DividerItemDecoration;
import com.solrevik.homepatient.view.recyclerview.XRecyclerView;

import java.util.List;

public class FragmentAddHealth extends BaseFragment2 implements XRecyclerView.OnRefreshListener {

    /**
     * One-based page number. Refreshing resets it to 1 and each load-more increments it before the
     * request goes out.
     */
    int page = 1;

    @BindView(R.id.lv_health_platform)
    XRecyclerView mLvHealthPlatform;
    @BindView(R.id.no_data)
    LinearLayout nodata;

    HealthDoctorPlatformListViewAdapter adapter;
    ApiService api;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_add_health;
    }

    @Override
    public void initViews(View view) {

        api = (ApiService)apiService;
        mLvHealthPlatform.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mLvHealthPlatform.addItemDecoration(new DividerItemDecoration.Builder(getActivity())
                .setDivider(RecyclerViewUtils.createStrokePaint(ResourceUtils.getColorCompat(getActivity(), R.color.edit_text_background_color), 10))
                .build());
        mLvHealthPlatform.setUseBuiltinHeader(true);

        mLvHealthPlatform.setRefreshProgressStyle(22);
        mLvHealthPlatform.setLoadingMoreProgressStyle(7);
        mLvHealthPlatform.setArrowImageView(R.drawable.xlistview_arrow);

        mLvHealthPlatform.setOnRefreshListener(this);
        adapter = new HealthDoctorPlatformListViewAdapter(R.layout.health_platform_item);
        mLvHealthPlatform.setAdapter(adapter);
        adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The item click passes the article's id and detail link. It also passes "shou" as
                // a boolean that is true when the article's isCollected equals "0".
                Intent intent = new Intent();
                intent.setClass(getActivity(), ArticalDetailActivity.class);
                intent.putExtra("id",  adapter
                        .getItem(position)
                        .getId());
                intent.putExtra("url", adapter
                        .getItem(position)
                        .getDetailLink());
                intent.putExtra("shou", TextUtils.equals(adapter
                        .getItem(position)
                        .getIsCollected(), "0"));
                startActivity(intent);
            }
        });
        // Clears the list and loads page 1, the same steps onRefresh performs.
        adapter.clearAll();
        adapter.notifyDataSetChanged();
        page = 1;
        loadArticles(type, page);

    }

    @Override
    public void onViewDestroy() {

    }

    @Override
    public void initData() {

    }

    // Pull to refresh: reload from the first page.
    @Override
    public void onRefresh() {
        adapter.clearAll();
        adapter.notifyDataSetChanged();
        page = 1;
        loadArticles(type, page);
    }

    // Load the next page.
    @Override
    public void onLoadMore() {
        // For example, after pages 1 and 2 have loaded, the next load-more requests page 3.
        page++;
        loadArticles(type, page);
    }

    Handler handler = new Handler();

    /**
     * Posted 200 ms after setNoMore(true) to clear that flag again.
     */
    Runnable endLoadRunnable = new Runnable() {
        @Override
        public void run() {
            mLvHealthPlatform.setNoMore(false);
        }
    };

    private void loadArticles(String type, int page){

        // Starts from the base parameter map that RequestParams builds for this page, then adds
        // the filter keys.
        ArrayMap<String, Object> params = RequestParams.create(getActivity(), page);
        params.put("type", type);
        params.put("isCollect", "0");

        request(api.getArticleList(params), new RequestSubscriber(this, new ResponseCallback<List<ArticalDetailInfo>>() {

            @Override
            public void onSuccess(List<ArticalDetailInfo> data) {
                // Reads the field rather than the parameter to choose the completion. Page 1 ends
                // the pull-to-refresh and any later page ends the load-more.
                if (FragmentAddHealth.this.page == 1){
                    mLvHealthPlatform.refreshComplete();
                }else {
                    mLvHealthPlatform.loadMoreComplete();
                }
                // The empty view is hidden first and shown again only when the first page comes
                // back empty.
                nodata.setVisibility(View.GONE);
                // For example, an empty or null result for page 3 sets no-more and queues the
                // runnable that clears it. The same result for page 1 shows the empty view.
                if (data != null && data.size() > 0){
                    adapter.addItems(data);
                }else {

                    if (FragmentAddHealth.this.page == 1){
                        nodata.setVisibility(View.VISIBLE);
                    }else {
                        mLvHealthPlatform.setNoMore(true);
                        handler.postDelayed(endLoadRunnable, 200);
                    }

                }
                adapter.notifyDataSetChanged();
            }
        }));

    }

    /**
     * The list type sent with each request, "-1" unless setType changed it.
     */
    String type = "-1";

    /**
     * Affects only loads started after this call.
     */
    public void setType(String type){
        this.type = type;
    }

    @Override
    public Class<?> getServiceClass() {
        return ApiService.class;
    }
}
