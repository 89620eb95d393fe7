/*
 * Lists one category of messages in a paged XRecyclerView; the "message_type" extra chooses the
 * category and defaults to 1. onRefresh resets pageIndex to 1 and re-enables load-more, while
 * onLoadMore increments it. Both then call loadData, which picks the MessageService call for the
 * type and hands the results to the adapter. onResume triggers a refresh, so the list reloads each
 * time the screen returns to the foreground. Tapping an item opens the article detail for type 3
 * or the report update screen for type 4; other types do nothing on tap.
 */
package com.solrevik.homepatient.activity.message;

import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.solrevik.homepatient.R;
import com.solrevik.homepatient.activity.base.BaseRequestActivity;
import com.solrevik.homepatient.activity.health.UpdateReportActivity;
import com.solrevik.homepatient.adapter.MessageSecondListViewAdapter;
import com.solrevik.homepatient.adapter.RecyclerAdapter;
import com.solrevik.homepatient.entity.MessageEntity;
import com.solrevik.homepatient.retrofit.subscriber.RequestSubscriber;
import com.solrevik.homepatient.retrofit.subscriber.ResponseCallback;
import com.solrevik.homepatient.retrofit.entity.HttpRequestResult;
import com.solrevik.homepatient.retrofit.entity.MessageService;
import com.solrevik.homepatient.retrofit.entity.RequestParams;
import com.solrevik.homepatient.util.RecyclerViewUtils;
import com.solrevik.homepatient.view.recyclerview.XRecyclerView;

import java.util.List;

import rx.Observable;

public class MessageSecondActivity extends BaseRequestActivity implements XRecyclerView.OnRefreshListener {

    @BindView(R.id.recyclerView)
    XRecyclerView mXRecyclerView;

    @BindView(R.id.no_data)
    LinearLayout nodata;

    /**
     * getMessageTitle maps this value as 1 system, 2 health manager, 3 science, 4 report. loadData
     * and the item-click switch handle only some of these values.
     */
    int messageType;
    /**
     * A 1-based page number that RequestParams.create sends with each request; a value of 1 means
     * the list is being rebuilt.
     */
    int pageIndex = 1;
    MessageSecondListViewAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_second_message;
    }

    @Override
    public void initViews() {
        messageType = getIntent().getIntExtra("message_type", 1);
        setTitleText(getMessageTitle());

        mXRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayout.VERTICAL, false));
        mXRecyclerView.setPullRefreshEnabled(true);
        RecyclerViewUtils.styleXRecyclerView(mXRecyclerView);
        mXRecyclerView.setOnRefreshListener(this);
        adapter = new MessageSecondListViewAdapter(R.layout.message_second_adapter);
        adapter.setMessageType(messageType);
        mXRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        onRefresh();
    }

    @Override
    public void initListeners() {
        adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent();
                switch (messageType) {
                    case 3:
                        intent.setClass(MessageSecondActivity.this, ArticalDetailActivity.class);
                        intent.putExtra("id", adapter.getItem(position).getArticleID());
                        intent.putExtra("url", adapter.getItem(position).getDetailLink());
                        // "shou" is true when isCollected equals "0", and ArticalDetailActivity
                        // treats true as already collected.
                        intent.putExtra("shou", TextUtils.equals(adapter.getItem(position).getIsCollected(), "0"));
                        startActivity(intent);
                        break;
                    case 4:
                        intent.setClass(MessageSecondActivity.this, UpdateReportActivity.class);
                        intent.putExtra("common_model", adapter.getItem(position).getReportId());
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    @Override
    public void loadData() {
        MessageService messageService = (MessageService) apiService;
        ArrayMap<String, Object> map = RequestParams.create(getBaseActivity(), pageIndex);
        Observable observable = null;
        switch (messageType) {
            case 1:
                observable = messageService.getSystemMessages(map);
                break;
            case 3:
                observable = messageService.getScienceMessages(map);
                break;
            case 4:
                observable = messageService.getReportMessages(map);
                break;
        }
        request(observable, new RequestSubscriber(this, new ResponseCallback<List<MessageEntity>>() {
            @Override
            public void onSuccess(List<MessageEntity> messages) {
                // loadMoreComplete runs on every success, whether this page came from a refresh or
                // from load-more.
                mXRecyclerView.loadMoreComplete();
                nodata.setVisibility(View.GONE);
                // An empty first page shows the no-data view and returns before clearAll, so any
                // items already in the adapter stay visible.
                if (pageIndex == 1 && (messages == null || messages.size() <= 0)) {
                    nodata.setVisibility(View.VISIBLE);
                    return;
                }

                // Page 1 replaces the list. A later page with fewer than 10 items, for example 7,
                // is taken as the last one and disables load-more until the next refresh. A short
                // first page does not disable it.
                if (pageIndex == 1) adapter.clearAll();
                else if (messages == null || messages.size() < 10)
                    mXRecyclerView.setLoadingMoreEnabled(false);

                adapter.addItems(messages);
            }
        }));
    }

    @Override
    public void onRequestResult(HttpRequestResult result) {
        // Stops the pull-to-refresh indicator each time the base class reports a request result,
        // whether or not the request succeeded.
        mXRecyclerView.refreshComplete();
    }

    private String getMessageTitle() {
        // Any type outside 1 to 4 gets an empty title.
        String title = "";
        switch (messageType) {
            case 1:
                title = "系统消息";
                break;
            case 2:
                title = "健康管家";
                break;
            case 3:
                title = "健康科普";
                break;
            case 4:
                title = "健康报告";
                break;
        }
        return title;
    }

    @Override
    public void onRefresh() {
        // The page is reset before loadData because loadData reads pageIndex to build its
        // parameters and to decide between replacing and appending.
        pageIndex = 1;
        mXRecyclerView.setLoadingMoreEnabled(true);
        loadData();
    }

    @Override
    public void onLoadMore() {
        // The page advances before loadData, so the request asks for the next page.
        pageIndex++;
        loadData();
    }

    @Override
    public Class<?> getServiceClass() {
        return MessageService.class;
    }
}
