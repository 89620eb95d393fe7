/*
 * Shows a swipe-refreshable, draggable list of reports whose source depends on the "index"
 * argument. Index 0 loads reports by reportType and lets rows be deleted or edited; any other
 * index loads class reports by classType and opens a detail screen. newInstance packs the
 * arguments into a Bundle, and initViews reads them, builds the adapter and drag helper, and calls
 * lazyLoad at once only when isGetTask is true. lazyLoad is also the swipe-refresh handler, and
 * both its success callback and onRequestResult stop the refresh spinner. initData wires row child
 * clicks either to deletion or to launching another activity for a result.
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
import com.solrevik.homepatient.activity.health.ReportDetailActivity;
import com.solrevik.homepatient.activity.health.UpdateReportActivity;
import com.solrevik.homepatient.adapter.MyCasesAdapter;
import com.solrevik.homepatient.entity.ReportEntity;
import com.solrevik.homepatient.retrofit.api.ReportService;
import com.solrevik.homepatient.retrofit.subscriber.RequestSubscriber;
import com.solrevik.homepatient.retrofit.subscriber.ResponseCallback;
import com.solrevik.homepatient.retrofit.entity.HttpRequestResult;
import com.solrevik.homepatient.retrofit.entity.RequestParams;
import com.solrevik.homepatient.ui.ToastUtils;
import com.solrevik.homepatient.util.RecyclerViewUtils;
import com.solrevik.homepatient.seehealth.dialog.LoadingDialog;
import com.solrevik.homepatient.view.recyclerview.drag.ItemDragHelper;

import java.util.List;

import rx.functions.Action0;

public class FragmentCases extends BaseFragment2 {

    /**
     * Sent with each list request as reportType or classType and handed to the adapter; read from
     * "common_model" with a default of 1.
     */
    private int commonModel;

    /**
     * Read from "picReport" with a default of -1. Any other value makes item clicks use request
     * code 2 and add an extra "data" of 2, instead of request code 1.
     */
    int picReport;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.SwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    MyCasesAdapter adapter;

    ItemDragHelper dragHelper;
    ItemDragHelper.DragItemCallback dragCallback;

    /**
     * @param commonModel 传入的类型
     */
    public static FragmentCases newInstance(int index, int commonModel, boolean isGetTask, int picReport) {

        FragmentCases fragmentCases = new FragmentCases();

        Bundle bundle = new Bundle();
        bundle.putInt("common_model", commonModel);
        bundle.putInt("index", index);
        bundle.putBoolean("isGetTask", isGetTask);
        bundle.putInt("picReport", picReport);
        fragmentCases.setArguments(bundle);

        return fragmentCases;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_reyclerview;
    }

    @Override
    public Class<?> getServiceClass() {
        return ReportService.class;
    }

    @Override
    public void initViews(View view) {

        commonModel = getArguments().getInt("common_model", 1);

        picReport = getArguments().getInt("picReport", -1);

        loadingDialog = new LoadingDialog(getContext());

        RecyclerViewUtils.setLinearLayout(getContext(), mRecyclerView);
        RecyclerViewUtils.addGrayDivider(getContext(), mRecyclerView);

        View emptyView = getActivity().getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent(), false);

        // The adapter starts with no data and lazyLoad fills it through setNewData; the empty view
        // is shown while the list holds no items.
        adapter = new MyCasesAdapter(R.layout.fragment_cases_adapter, null, commonModel);
        adapter.setEmptyView(emptyView);

        // Rows are dragged by their ll_draggable view.
        dragCallback = new DragCallback(R.id.ll_draggable);
        dragHelper = new ItemDragHelper(dragCallback);
        dragHelper.attachToRecyclerView(mRecyclerView);

        mRecyclerView.setAdapter(adapter);

        // Loads immediately only when isGetTask was passed as true; otherwise the first load waits
        // for a later lazyLoad call, such as a swipe refresh.
        if (getArguments().getBoolean("isGetTask", false)) {
            lazyLoad();
        }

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
    public void onRequestResult(HttpRequestResult requestResult) {
        // The null check is needed because unbind clears the bound views, so a result can arrive
        // after the view is gone.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void lazyLoad() {
        ReportService reportService = (ReportService) apiService;
        // Parameters are built fresh on each load, and then exactly one filter key is added,
        // chosen by index.
        ArrayMap<String, Object> params = RequestParams.create(getContext(), 1);

        if (getArguments().getInt("index", 0) == 0) {
            params.put("reportType", commonModel);
            observable = reportService.getReports(params);
        } else {
            params.put("classType", commonModel);
            observable = reportService.getClassReports(params);
        }

        request(observable, new RequestSubscriber(this, new ResponseCallback<List<ReportEntity>>() {
            @Override
            public void onSuccess(List<ReportEntity> reportEntities) {
                // Marks the fragment as loaded and replaces the whole list, so repeated refreshes
                // do not append duplicate rows.
                loaded = true;
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                adapter.setNewData(reportEntities);
            }
        }));
    }

    private void deleteItem(final int position) {
        // The row id is read at the position given when delete was tapped. On success, that same
        // position is removed from the adapter without reloading the list.
        observable = ((ReportService) apiService).deleteReport(adapter.getItem(position).getId()," ");
        request(observable, new RequestSubscriber(this, new ResponseCallback() {

            @Override
            public void onSuccess(Object o) {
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
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // Only the delete view is handled specially; a click on any other child view opens
                // a screen for the row.
                if (view.getId() == R.id.tv_del) {
                    if (getArguments().getInt("index", 0) == 0) {
                        deleteItem(position);
                    } else {
                        // Rows from class reports (index other than 0) are not deleted; a toast is
                        // shown instead.
                        ToastUtils.showShort(getContext(), "");
                    }
                } else {
                    Intent intent = new Intent();
                    if (getArguments().getInt("index", 0) == 0) {
                        intent.setClass(getContext(), UpdateReportActivity.class);
                    } else {
                        intent.setClass(getContext(), ReportDetailActivity.class);
                    }
                    // Here the extra key "common_model" carries the row's report id, not the
                    // commonModel value.
                    intent.putExtra("common_model", FragmentCases.this.adapter.getItem(position).getId());
                    if (picReport != -1) {
                        intent.putExtra("data",2);
                        // The activity is started from the host activity, so the result goes to
                        // that activity's onActivityResult rather than to this fragment's.
                        getActivity().startActivityForResult(intent, 2);
                    } else {
                        getActivity().startActivityForResult(intent, 1);
                    }
                }
            }
        });
    }
}
