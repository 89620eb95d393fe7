/*
 * Shows a pull-to-refresh list of reports or cases, chosen by the commonModel argument, and lets a
 * row be deleted or opened. newInstance stores two arguments, initViews reads them back and builds
 * the adapter, and lazyLoad fetches the list through ReportService and hands it to the adapter. In
 * mode 2 the list loads at once and rows can be dragged; other modes load only when lazyLoad is
 * called, such as by a swipe refresh. Row clicks wired in initData either call deleteCase or start
 * a detail screen, both using the adapter's current positions.
 */
package com.solrevik.homepatient.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solrevik.homepatient.R;
import com.solrevik.homepatient.callback.DragCallback;
import com.solrevik.homepatient.activity.health.UpdateReportActivity;
import com.solrevik.homepatient.activity.mine.HtmlViewActivity;
import com.solrevik.homepatient.adapter.MyCasesAdapter;
import com.solrevik.homepatient.entity.ReportEntity;
import com.solrevik.homepatient.retrofit.api.ReportService;
import com.solrevik.homepatient.retrofit.subscriber.RequestSubscriber;
import com.solrevik.homepatient.retrofit.subscriber.ResponseCallback;
import com.solrevik.homepatient.retrofit.entity.HttpRequestResult;
import com.solrevik.homepatient.retrofit.entity.RequestParams;
import com.solrevik.homepatient.util.RecyclerViewUtils;
import com.solrevik.homepatient.seehealth.dialog.LoadingDialog;
import com.solrevik.homepatient.view.recyclerview.drag.ItemDragHelper;

import java.util.List;

import rx.functions.Action0;

public class FragmentMyCases2 extends BaseFragment2 {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.SwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    MyCasesAdapter adapter;
    /**
     * Picks the data source and behaviour: 2 means the report list with dragging and the edit
     * screen, any other value the case list with a web detail page; read from "common_model" with
     * a default of 0.
     */
    private int commonModel;
    /**
     * Defaults to -1 when the argument is absent; any other value makes the edit screen start with
     * request code 2 and a "data" extra of 2.
     */
    int picReport;

    /**
     * Only created when commonModel is 2; stays null in other modes.
     */
    ItemDragHelper dragHelper;
    ItemDragHelper.DragItemCallback draggableCallback;

    public static FragmentMyCases2 newInstance(int commonModel, int picReport) {
        FragmentMyCases2 fragment = new FragmentMyCases2();
        Bundle bundle = new Bundle();
        bundle.putInt("common_model",commonModel);
        bundle.putInt("picReport",picReport);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_reyclerview;
    }

    @Override
    public void initViews(View view) {
        commonModel = getArguments().getInt("common_model", 0);
        picReport = getArguments().getInt("picReport", -1);
        loadingDialog = new LoadingDialog(getContext());
        RecyclerViewUtils.setLinearLayout(getContext(), mRecyclerView);
        RecyclerViewUtils.addGrayDivider(getContext(), mRecyclerView);
        // The parent is passed only for layout params; false keeps the view unattached so the
        // adapter can place it itself.
        View emptyView = getActivity().getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent(), false);
        // Starts with no data; rows arrive through setNewData in lazyLoad.
        adapter = new MyCasesAdapter(R.layout.fragment_cases_adapter, null, 2);
        adapter.setEmptyView(emptyView);
        // Dragging is tied to the R.id.ll_draggable child of each row, and this mode loads at once
        // instead of waiting for a refresh.
        if (commonModel == 2){
            draggableCallback = new DragCallback(R.id.ll_draggable);
            dragHelper = new ItemDragHelper(draggableCallback);
            dragHelper.attachToRecyclerView(mRecyclerView);
            lazyLoad();
        }
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void setListeners() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mSwipeRefreshLayout.setEnabled(true);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                lazyLoad();
            }
        });
    }

    @Override
    public void onRequestResult(HttpRequestResult result) {
        // The binding's unbind sets this field to null, so a result arriving after the view is
        // gone must not touch it.
        if (mSwipeRefreshLayout != null){
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void lazyLoad() {
        // The cast holds because getServiceClass returns ReportService.
        ReportService api = (ReportService) apiService;
        ArrayMap<String, Object> params = RequestParams.create(getContext(), 1);
        // Mode 2 sends reportType 2 to getReportList; any other mode calls getCaseList with the
        // base params only.
        if (commonModel == 2){
            params.put("reportType", commonModel);
            observable = api.getReportList(params);
        }else {
            observable = api.getCaseList(params);
        }
        request(observable, new RequestSubscriber<>(this, new ResponseCallback<List<ReportEntity>>() {
            @Override
            public void onSuccess(List<ReportEntity> reportEntities) {
                loaded = true;
                if (mSwipeRefreshLayout != null){
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                // Replaces rather than appends, so a refresh drops the old rows.
                adapter.setNewData(reportEntities);
            }
        }));
    }

    /**
     * Deletes the row's report on the server and, on success, removes the same position from the
     * adapter; the position is the one captured at click time. The Action0 dismisses
     * loadingDialog.
     */
    private void deleteCase(final int position){
        observable = ((ReportService)apiService).deleteReport(adapter.getItem(position).getId(), " ");
        request(observable, new RequestSubscriber<>(this, new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                adapter.remove(position);
            }
        }), new Action0() {
            @Override
            public void call() {
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    public void initData() {
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int viewId = view.getId();
                // tv_del deletes; a click on any other registered child view opens the row's
                // detail.
                if ( viewId == R.id.tv_del){
                    deleteCase(position);
                }else {
                    Intent intent = new Intent();
                    if (commonModel == 2) {
                        intent.setClass(getContext(), UpdateReportActivity.class);
                        // FragmentMyCases2.this.adapter is needed because the listener's own
                        // adapter parameter shadows the field; the report id travels under the
                        // "common_model" key.
                        intent.putExtra("common_model",FragmentMyCases2.this.adapter.getItem(position).getId());
                        if (picReport != -1){
                            intent.putExtra("data", 2);
                            // Started through the activity, so the result reaches the activity's
                            // onActivityResult, not this fragment's; request code 2 when picReport
                            // is set, 1 when it is -1.
                            getActivity().startActivityForResult(intent, 2);
                        }else
                            getActivity().startActivityForResult(intent, 1);
                    } else {
                        // Non-report modes open the item's link path in HtmlViewActivity with a
                        // fixed title.
                        intent.setClass(getContext(), HtmlViewActivity.class);
                        intent.putExtra("webviewurl", FragmentMyCases2.this.adapter.getItem(position).getLinkPath());
                        intent.putExtra("title", "病例详情");
                        startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public Class<?> getServiceClass() {
        return ReportService.class;
    }
}
