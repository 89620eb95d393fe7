/*
 * Lists the management teams available for a health package and returns the one the user taps to
 * the caller as the common_model extra. initViews reads the package, sets up the list and loads
 * teams at once without coordinates. It then asks for coarse location. If permission is granted,
 * startLocation begins location updates, and LocationListener stores the first valid fix and
 * reloads the list with it. loadData, the location callback and the item click all share the
 * adapter and the latitude and longitude fields.
 */
package com.solrevik.homepatient.activity.sign;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Parcelable;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solrevik.homepatient.R;
import com.solrevik.homepatient.activity.base.BaseRequestActivity;
import com.solrevik.homepatient.callback.PermissionCallback;
import com.solrevik.homepatient.entity.HealthPackage;
import com.solrevik.homepatient.entity.ManagerTeamInfo;
import com.solrevik.homepatient.retrofit.api.ApiService;
import com.solrevik.homepatient.retrofit.subscriber.RequestSubscriber;
import com.solrevik.homepatient.retrofit.subscriber.ResponseCallback;
import com.solrevik.homepatient.retrofit.entity.RequestParams;
import com.solrevik.homepatient.util.CommonUtils;
import com.solrevik.homepatient.util.ImageLoader;
import com.solrevik.homepatient.util.RecyclerViewUtils;

import java.util.List;

/**
 * 选择管理团队，选中的团队通过 common_model 返回
 */
public class ManagerTeamSelectActivity extends BaseRequestActivity {

    /**
     * Package taken from the launching intent; loadData sends no request while it or its packageId
     * is missing, so the list then stays empty.
     */
    HealthPackage healthPackage;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    TeamAdapter adapter;

    ApiService teamApi;

    /**
     * Written by LocationListener and read by loadData; both stay 0 until a location arrives.
     */
    double latitude;
    double longitude;

    /**
     * Created only by startLocation, so it stays null when permission was denied, and onDestroy
     * checks for that.
     */
    private LocationClient locationClient;
    private LocationListener locationListener;

    @Override
    public int getLayoutId() {
        return R.layout.activity_reyclerview;
    }

    @Override
    public void initViews() {
        setTitleText("");
        // The cast assumes the inherited apiService is an ApiService, the type getServiceClass
        // returns.
        teamApi = (ApiService) apiService;

        healthPackage = getIntent().getParcelableExtra("common_model");
        RecyclerViewUtils.setLinearLayout(getBaseActivity(), mRecyclerView);
        RecyclerViewUtils.addGrayDivider(getBaseActivity(), mRecyclerView);
        // Starts with no data; setNewData in loadData fills it after each successful request.
        adapter = new TeamAdapter(R.layout.activity_manager_team_adapter, null);
        mRecyclerView.setAdapter(adapter);
        // This first load runs before any location exists and sends 0/0, so teams show while
        // location is pending; a later fix triggers a second load.
        loadData();

        checkAndRequestPermissions("", 1, new PermissionCallback() {
            @Override
            public void onPermissionResult(int status) {
                // On denial the list is requested again without coordinates; on grant the reload
                // waits for LocationListener.
                if (status == PackageManager.PERMISSION_DENIED) {
                    loadData();
                } else {
                    startLocation();
                }
            }
        }, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Override
    public void initListeners() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reuses the launching intent, so the caller gets its own extras back with
                // common_model replaced by the chosen team.
                Intent data = getIntent();
                // The cast throws ClassCastException unless ManagerTeamInfo implements Parcelable.
                data.putExtra("common_model", (Parcelable) ManagerTeamSelectActivity.this.adapter.getItem(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    public void loadData() {
        if (healthPackage == null || TextUtils.isEmpty(healthPackage.getPackageId())) {
            return;
        }
        ArrayMap<String, Object> params = RequestParams.create(this, 1);
        params.put("packageId", healthPackage.getPackageId());
        // 没有定位结果时不按距离查询
        if (latitude <= 0) {
            params.put("lon", 0);
            params.put("lat", 0);
        } else {
            params.put("lon", longitude);
            params.put("lat", latitude);
        }
        params.put("selectType", 0);
        params.put("packageId", healthPackage.getPackageId());
        // The observable is kept in the inherited requestObservable field before request
        // subscribes to it.
        requestObservable = teamApi.getManagerTeamList(params);
        request(requestObservable, new RequestSubscriber(ManagerTeamSelectActivity.this, new ResponseCallback<List<ManagerTeamInfo>>() {
            @Override
            public void onSuccess(List<ManagerTeamInfo> model) {
                // Replaces the whole list, so a reload after a location fix swaps out the earlier
                // results.
                adapter.setNewData(model);
            }
        }));
    }

    @Override
    public Class<?> getServiceClass() {
        return ApiService.class;
    }


    /**
     * 开启定位
     */
    public void startLocation() {
        locationListener = new LocationListener();
        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(locationListener);

        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); //打开GPS

        option.setCoorType("");
        // Asks for a new location every 1000 ms; the listener stops the client after the first fix
        // that passes its check, so at most one distance reload happens.
        option.setScanSpan(1000);
        locationClient.setLocOption(option);
        locationClient.start();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationClient != null) {
            // Stops updates before unregistering, so no callback arrives after the activity is
            // gone.
            locationClient.stop();
            locationClient.unRegisterLocationListener(locationListener);
        }
    }

    /**
     * 经纬度监听
     */
    public class LocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {

            // The fields are overwritten before the check, so a rejected reading still changes
            // them.
            latitude = location.getLatitude();
            longitude = location.getLongitude();

            // Double.MIN_VALUE is the smallest positive double; only a reading where neither
            // coordinate equals it stops updates and reloads the list.
            if (Double.MIN_VALUE != latitude && Double.MIN_VALUE != longitude) {
                locationClient.stop();
                loadData();
            }

        }
    }


    /**
     * Binds each ManagerTeamInfo to one row of activity_manager_team_adapter.
     */
    private class TeamAdapter extends BaseQuickAdapter<ManagerTeamInfo, BaseViewHolder> {

        public TeamAdapter(@LayoutRes int layoutResId, @Nullable List<ManagerTeamInfo> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ManagerTeamInfo item) {
            convertItem(helper, item);
        }

        protected void convertItem(BaseViewHolder helper, ManagerTeamInfo result) {
            // Hides the manager label and divider and shows the team-member label, the same for
            // every row in this list.
            helper.setVisible(R.id.tv_manager, false);
            helper.setVisible(R.id.v_line, false);
            helper.setVisible(R.id.tv_team_member, true);
            helper.setText(R.id.tv_name, result.getRealName());
            // Department and title are joined with a slash, e.g. department A and title B give
            // "A/B".
            helper.setText(R.id.tv_title, result.getDepName() + "/" + result.getTitle());
            helper.setText(R.id.tv_address, result.getHosName());
            // Empty or null labels, summary and service count show as blank text instead of being
            // passed through as they are.
            helper.setText(R.id.tv_good_at, "" + (TextUtils.isEmpty(result.getDiseaseLabel()) ? "" : result.getDiseaseLabel()));
            helper.setText(R.id.tv_summary, "" + (TextUtils.isEmpty(result.getSummary()) ? "" : result.getSummary()));
            helper.setText(R.id.tv_number, "" + (TextUtils.isEmpty(result.getServiceNum()) ? "" : result.getServiceNum()));
            helper.setText(R.id.tv_distance, "" + CommonUtils.formatDistance(result.getDistance()));

            helper.setText(R.id.tv_bar, TextUtils.isEmpty(result.getEvaluationScore()) ? "" : result.getEvaluationScore() + "");
            ImageLoader.display((ImageView) helper.itemView.findViewById(R.id.iv_avatar), result.getAvatar());
            // The rating bar is hidden and only the score text in tv_bar is shown.
            helper.itemView.findViewById(R.id.ratingBar).setVisibility(View.GONE);
        }
    }
}
