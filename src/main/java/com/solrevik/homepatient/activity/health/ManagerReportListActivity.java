/*
 * Lists the user's reports, lets rows be dragged by a handle, and deletes or opens a report from
 * views inside each row. initViews sets up the list, the drag helper and an empty view, then calls
 * loadData. loadData fetches page 1 and replaces the adapter's data with the result. initListeners
 * routes child clicks in a row: the delete view calls deleteReport, and the other registered view
 * opens UpdateReportActivity. A row is removed only after the server accepts the delete.
 */
package com.solrevik.homepatient.activity.health;

import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solrevik.homepatient.R;
import com.solrevik.homepatient.activity.base.BaseRequestActivity;
import com.solrevik.homepatient.adapter.MyBaseViewHolder;
import com.solrevik.homepatient.callback.DragCallback;
import com.solrevik.homepatient.entity.ReportEntity;
import com.solrevik.homepatient.retrofit.api.ReportService;
import com.solrevik.homepatient.retrofit.subscriber.RequestSubscriber;
import com.solrevik.homepatient.retrofit.subscriber.ResponseCallback;
import com.solrevik.homepatient.retrofit.entity.RequestParams;
import com.solrevik.homepatient.util.RecyclerViewUtils;
import com.solrevik.homepatient.seehealth.dialog.LoadingDialog;
import com.solrevik.homepatient.view.recyclerview.drag.ItemDragHelper;

import java.util.List;

import rx.functions.Action0;

public class ManagerReportListActivity extends BaseRequestActivity {

    ReportListAdapter reportAdapter;

    ItemDragHelper.Callback dragCallback;
    ItemDragHelper itemDragHelper;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_manager_report_list;
    }

    @Override
    public void initViews() {
        setTitleText("管家报告");
        loadingDialog = new LoadingDialog(this);
        RecyclerViewUtils.setLinearLayout(this, mRecyclerView);
        RecyclerViewUtils.addGrayDivider(this, mRecyclerView);

        // A drag starts from the ll_draggable view inside each row.
        dragCallback = new DragCallback(R.id.ll_draggable);
        itemDragHelper = new ItemDragHelper(dragCallback);
        itemDragHelper.attachToRecyclerView(mRecyclerView);

        // Inflated against the list's parent with attachToRoot false, so it gets that parent's
        // layout params without being added to it. The adapter shows it whenever the list has no
        // rows.
        View view = getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent(), false);
        // Starts without data; loadData fills it.
        reportAdapter = new ReportListAdapter(R.layout.activity_manager_report_list_adapter, null);
        reportAdapter.setEmptyView(view);
        mRecyclerView.setAdapter(reportAdapter);
        loadData();
    }

    @Override
    public void initListeners() {
        reportAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only tv_del and ll_draggable are registered in bindReport, so the else branch
                // handles ll_draggable.
                if (view.getId() == R.id.tv_del) {
                    deleteReport(position);
                } else {
                    // Passes the report id under "common_model" and a fixed "data" value of 1.
                    Intent intent = new Intent(getBaseActivity(), UpdateReportActivity.class);
                    intent.putExtra("common_model", reportAdapter.getItem(position).getId());
                    intent.putExtra("data", 1);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void loadData() {
        ReportService reportService = (ReportService) apiService;
        // Only page 1 is requested on this screen.
        requestObservable = reportService.getReportList(RequestParams.create(this, 1));
        request(requestObservable, new RequestSubscriber(this, new ResponseCallback<List<ReportEntity>>() {
            @Override
            public void onSuccess(List<ReportEntity> reportEntities) {
                // setNewData replaces the whole list, so a reload does not duplicate rows.
                reportAdapter.setNewData(reportEntities);
            }
        }));
    }

    @Override
    public Class<?> getServiceClass() {
        return ReportService.class;
    }

    private class ReportListAdapter extends BaseQuickAdapter<ReportEntity, MyBaseViewHolder> {

        public ReportListAdapter(@LayoutRes int layoutResId, @Nullable List<ReportEntity> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(MyBaseViewHolder baseViewHolder, ReportEntity reportEntity) {
            bindReport(baseViewHolder, reportEntity);
        }

        protected void bindReport(MyBaseViewHolder holder, ReportEntity item) {
            holder.setText(R.id.tv_date, item.getSendingTime());
            holder.setText(R.id.tv_name, item.getSymptomDescription());
            holder.setText(R.id.tv_describe, item.getAnalysisContent());
            // These two registrations are what make onItemChildClick fire for the delete view and
            // the drag handle.
            holder.addOnClickListener(R.id.tv_del);
            holder.addOnClickListener(R.id.ll_draggable);
        }
    }

    /**
     * The position is fixed at click time. The row is removed from the adapter only in onSuccess.
     * The finish action passed to request closes loadingDialog, which initViews creates.
     */
    private void deleteReport(final int position) {
        ReportService reportService = (ReportService) apiService;
        requestObservable = reportService.deleteReport(reportAdapter.getItem(position).getId(), " ");
        request(requestObservable, new RequestSubscriber(this, new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                reportAdapter.remove(position);
            }
        }), new Action0() {
            @Override
            public void call() {
                loadingDialog.dismiss();
            }
        });
    }
}
