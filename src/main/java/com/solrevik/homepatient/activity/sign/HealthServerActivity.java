/*
 * Shows a list of health packages fetched from the server and lets the user narrow it by package
 * type and by one of three filter rows, each picked from a single-choice dialog. Both dialogs
 * write shared fields (typeIndex, selectType), recolour the tab labels and call loadData again, so
 * every search is rebuilt from the current filter state. Package types are fetched on the first
 * tap of the type tab and cached in packageTypes, which the type dialog and loadData both index
 * with a one-row offset. Tapping a package opens HealthServerDescribeActivity, and a RESULT_OK
 * coming back from it closes this list as well.
 */
package com.solrevik.homepatient.activity.sign;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcelable;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solrevik.homepatient.R;
import com.solrevik.homepatient.activity.ActivityStackManager;
import com.solrevik.homepatient.activity.base.BaseRequestActivity;
import com.solrevik.homepatient.entity.HealthPackage;
import com.solrevik.homepatient.entity.HealthPackageType;
import com.solrevik.homepatient.retrofit.api.ApiService;
import com.solrevik.homepatient.retrofit.entity.RequestParams;
import com.solrevik.homepatient.retrofit.subscriber.ResponseCallback;
import com.solrevik.homepatient.retrofit.subscriber.RequestSubscriber;
import com.solrevik.homepatient.util.ClickBinder;
import com.solrevik.homepatient.util.ImageLoader;
import com.solrevik.homepatient.util.RecyclerViewUtils;

import java.util.List;

import rx.functions.Action1;

/**
 * 健康服务
 */
public class HealthServerActivity extends BaseRequestActivity implements Action1<View> {


    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.rl_type)
    View rlType;
    @BindView(R.id.tv_select)
    TextView tvSelect;
    @BindView(R.id.rl_select)
    View rlSelect;

    /**
     * apiService cast to ApiService once in initViews; loadData and showTypeDialog both go through
     * it, so initViews must run before either of them.
     */
    ApiService packageApi;
    /**
     * Created with no data; each successful search replaces its whole list.
     */
    HealthPackageAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_health_server;
    }

    @Override
    public void initViews() {
        // Registered under the same "payreal" key that the describe and buy screens also use.
        ActivityStackManager.getInstance().addActivity("payreal", this);
        setTitleText("");
        packageApi = (ApiService) apiService;
        RecyclerViewUtils.setLinearLayout(getBaseActivity(), mRecyclerView);
        RecyclerViewUtils.addGrayDivider(getBaseActivity(), mRecyclerView);
        // A null list means the adapter starts empty until the first search returns.
        adapter = new HealthPackageAdapter(R.layout.activity_health_server_adapter, null);
        mRecyclerView.setAdapter(adapter);
        // The first search runs with selectType and typeIndex still at their int default of 0, so
        // it sends selectType 0 and no tName.
        loadData();
    }

    @Override
    public void loadData() {
        // Base parameters come from RequestParams.create, and the filter keys are added on top of
        // them each time.
        ArrayMap<String, Object> params = RequestParams.create(this, 1);
        params.put("selectType", selectType);
        // Row 0 of the type dialog is the fixed first entry, so it sends no tName, and row n maps
        // to packageTypes.get(n - 1). For example, picking row 2 sends the tName of
        // packageTypes.get(1). packageTypes is always loaded by then, because typeIndex only
        // changes inside the type dialog.
        if (typeIndex != -1 && typeIndex != 0) {
            params.put("tName", packageTypes.get(typeIndex - 1).gettName());
        }
        // requestObservable is shared with the base class, and each new request overwrites it.
        requestObservable = packageApi.search(params);
        request(requestObservable, new RequestSubscriber(this, new ResponseCallback<List<HealthPackage>>() {
            @Override
            public void onSuccess(List<HealthPackage> result) {
                // setNewData replaces the list instead of appending, so after a filter change only
                // the new results are shown.
                adapter.setNewData(result);
            }
        }));
    }

    @Override
    public void initListeners() {
        // Both tab rows use throttled click listeners that route to call(View), which dispatches
        // by view id.
        ClickBinder.setThrottledClickListeners(this, rlType, rlSelect);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent in = new Intent(getBaseActivity(), HealthServerDescribeActivity.class);
                // Passed under "common_model", the key HealthServerDescribeActivity reads its
                // package from.
                in.putExtra("common_model", (Parcelable) HealthServerActivity.this.adapter.getItem(position));
                startActivityForResult(in, 1);
            }
        });
    }

    @Override
    public Class<?> getServiceClass() {
        return ApiService.class;
    }

    @Override
    public void call(View v) {
        switch (v.getId()) {
            case R.id.rl_type:
                showTypeDialog();
                break;
            case R.id.rl_select:
                showSelectDialog();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked: any RESULT_OK finishes the list. The describe screen only
        // returns RESULT_OK after the buy and pay screens have returned it in turn.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * Both dialogs are built once and reused, so each one keeps the row that was last checked.
     */
    AlertDialog typeDialog;
    AlertDialog selectDialog;
    /**
     * Null until the first successful getPackageTypes call.
     */
    List<HealthPackageType> packageTypes;
    /**
     * Row index 0 to 2 of the select dialog, sent as is in loadData.
     */
    int selectType;
    /**
     * Row index of the type dialog, where 0 is the fixed first row and not a type.
     */
    int typeIndex;

    /**
     * 显示类型选择对话框
     */
    private void showTypeDialog() {
        // If the fetch fails, packageTypes stays null and the next tap tries again.
        if (packageTypes == null) {
            requestObservable = packageApi.getPackageTypes(" ");
            request(requestObservable, new RequestSubscriber(this, new ResponseCallback<List<HealthPackageType>>() {
                @Override
                public void onSuccess(List<HealthPackageType> result) {
                    packageTypes = result;
                    buildTypeDialog();
                }
            }));
        } else {
            buildTypeDialog();
        }
    }

    /**
     * Requires packageTypes to be non-null. The array has one extra slot for the fixed first row:
     * with 3 types it has 4 rows, and rows 1 to 3 are the type names.
     */
    private void buildTypeDialog() {
        if (typeDialog == null) {
            String[] arrays = new String[packageTypes.size() + 1];
            for (int i = 0; i < packageTypes.size() + 1; i++) {
                if (i == 0) {
                    arrays[i] = "";
                } else {
                    arrays[i] = packageTypes.get(i - 1).gettName();
                }
            }
            // Row 0 starts checked, which matches the initial typeIndex of 0.
            typeDialog = new AlertDialog.Builder(HealthServerActivity.this)
                    .setTitle("")
                    .setSingleChoiceItems(arrays, 0, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Stored before loadData, because loadData reads typeIndex to pick the
                            // tName.
                            typeIndex = which;
                            if (which == 0) {
                                tvType.setText("");
                            } else {
                                tvType.setText(packageTypes.get(typeIndex - 1).gettName());
                            }
                            // Marks the type tab as the active one and resets the select tab's
                            // colour.
                            highlightTab(1);
                            loadData();
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("", null)
                    .show();
        } else {
            // The reused dialog still shows the previously checked row.
            typeDialog.show();
        }
    }

    /**
     * Tab 1 highlights the type label, and any other value highlights the select label.
     */
    private void highlightTab(int tab) {
        if (tab == 1) {
            tvType.setTextColor(ContextCompat.getColor(HealthServerActivity.this, R.color.left_button_color));
            tvSelect.setTextColor(ContextCompat.getColor(HealthServerActivity.this, R.color.black));
        } else {
            tvSelect.setTextColor(ContextCompat.getColor(HealthServerActivity.this, R.color.left_button_color));
            tvType.setTextColor(ContextCompat.getColor(HealthServerActivity.this, R.color.black));
        }
    }

    /**
     * 显示筛选对话框
     */
    private void showSelectDialog() {
        if (selectDialog == null) {
            // Three rows, so which, and therefore selectType, is always 0, 1 or 2.
            String[] arrays = new String[]{"", "", ""};
            selectDialog = new AlertDialog.Builder(HealthServerActivity.this)
                    .setTitle("")
                    .setSingleChoiceItems(arrays, 0, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Set before loadData, which sends it as the selectType parameter.
                            selectType = which;
                            if (which == 0) {
                                tvSelect.setText("");
                            } else if (which == 1) {
                                tvSelect.setText("");
                            } else {
                                tvSelect.setText("");
                            }
                            // Marks the select tab as the active one.
                            highlightTab(2);
                            loadData();
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("", null)
                    .show();
        } else {
            selectDialog.show();
        }

    }

    /**
     * Binds one HealthPackage to each row of the activity_health_server_adapter layout.
     */
    private class HealthPackageAdapter extends BaseQuickAdapter<HealthPackage, BaseViewHolder> {
        public HealthPackageAdapter(@LayoutRes int layoutResId, @Nullable List<HealthPackage> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, HealthPackage item) {
            helper.setText(R.id.tv_title, item.getpName());
            helper.setText(R.id.tv_describe, item.getDescribe());
            // Price and duration are joined into the single price label.
            helper.setText(R.id.tv_price, item.getPrice() + "" + item.getDuration() + "");
            // The package image is loaded into iv_img by ImageLoader from the pImage value.
            ImageLoader.display((ImageView) helper.itemView.findViewById(R.id.iv_img), item.getpImage());
        }
    }
}
