/*
 * Shows the members of one manager's team, whose id arrives in the "common_model" intent extra.
 * initViews sets up the list and calls loadData, which sends that id as managerId with page 1. The
 * answer replaces the adapter's data. Each row shows name, department and title, hospital,
 * specialties, summary, rating and avatar. The row position decides which label or divider line
 * appears.
 */
package com.solrevik.homepatient.activity.health;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solrevik.homepatient.R;
import com.solrevik.homepatient.activity.base.BaseRequestActivity;
import com.solrevik.homepatient.entity.ManagerTeamInfo;
import com.solrevik.homepatient.retrofit.api.ManagerService;
import com.solrevik.homepatient.retrofit.subscriber.RequestSubscriber;
import com.solrevik.homepatient.retrofit.subscriber.ResponseCallback;
import com.solrevik.homepatient.retrofit.entity.RequestParams;
import com.solrevik.homepatient.util.ImageLoader;
import com.solrevik.homepatient.util.RecyclerViewUtils;
import com.solrevik.homepatient.view.SimpleRatingBar;

import java.util.List;

/**
 * 管家团队
 */
public class ManagerTeamActivity extends BaseRequestActivity {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    TeamAdapter teamAdapter;

    /**
     * Read from the intent in initViews before loadData sends it. It is null when the extra is
     * missing.
     */
    String managerId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_reyclerview;
    }

    @Override
    public void initViews() {
        setTitleText("管家团队");
        managerId = getIntent().getStringExtra("common_model");

        RecyclerViewUtils.setLinearLayout(getBaseActivity(), mRecyclerView);
        RecyclerViewUtils.addGrayDivider(getBaseActivity(), mRecyclerView);

        teamAdapter = new TeamAdapter(R.layout.activity_manager_team_adapter, null);
        mRecyclerView.setAdapter(teamAdapter);
        loadData();
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void loadData() {
        // The local variable hides the field of the same name and casts it to ManagerService, the
        // class getServiceClass returns.
        ManagerService apiService = (ManagerService) this.apiService;
        ArrayMap<String, Object> params = RequestParams.create(this, 1);
        params.put("managerId", managerId);
        requestObservable = apiService.getManagerTeam(params);
        request(requestObservable, new RequestSubscriber(this, new ResponseCallback<List<ManagerTeamInfo>>() {
            @Override
            public void onSuccess(List<ManagerTeamInfo> managerTeamInfos) {
                teamAdapter.setNewData(managerTeamInfos);
            }
        }));
    }

    @Override
    public Class<?> getServiceClass() {
        return ManagerService.class;
    }


    private class TeamAdapter extends BaseQuickAdapter<ManagerTeamInfo, BaseViewHolder> {

        public TeamAdapter(@LayoutRes int layoutResId, @Nullable List<ManagerTeamInfo> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, ManagerTeamInfo managerTeamInfo) {
            bindTeam(baseViewHolder, managerTeamInfo);
        }

        protected void bindTeam(BaseViewHolder holder, final ManagerTeamInfo item) {
            // Row 0 hides the divider and the team-member label. Row 1 shows the team-member
            // label. From row 2 on, only the divider line shows.
            if (holder.getAdapterPosition() == 0) {
                holder.setVisible(R.id.tv_manager, true);
                holder.setVisible(R.id.v_line, false);
                holder.setVisible(R.id.tv_team_member, false);
            } else if (holder.getAdapterPosition() == 1) {
                holder.setVisible(R.id.tv_manager, false);
                holder.setVisible(R.id.v_line, false);
                holder.setVisible(R.id.tv_team_member, true);
            } else {
                holder.setVisible(R.id.tv_manager, false);
                holder.setVisible(R.id.v_line, true);
                holder.setVisible(R.id.tv_team_member, false);
            }

            holder.setText(R.id.tv_name, item.getRealName());
            // This runs after the position checks, so it decides tv_manager's final state: shown
            // only when managerType is non-empty and not "0".
            holder.setVisible(R.id.tv_manager, TextUtils.isEmpty(item.getManagerType()) || "0".equals(item.getManagerType()) ? false : true);
            // For example, a department "Cardiology" and title "Chief" give "Cardiology/Chief".
            holder.setText(R.id.tv_title, item.getDepName() + "/" + item.getTitle());
            holder.setText(R.id.tv_address, item.getHosName());
            // Empty or null specialties and summary show "无" after their labels.
            holder.setText(R.id.tv_good_at, "擅长:" + (TextUtils.isEmpty(item.getDiseaseLabel()) ? "无" : item.getDiseaseLabel()));
            holder.setText(R.id.tv_summary, "介绍:" + (TextUtils.isEmpty(item.getSummary()) ? "无" : item.getSummary()));
            SimpleRatingBar ratingBar = (SimpleRatingBar) holder.itemView.findViewById(R.id.ratingBar);
            // An empty or null score gives zero stars and the text "0分". Otherwise the score
            // string is parsed as a float: for example, "4.5" gives 4.5 stars and "4.5分".
            if (TextUtils.isEmpty(item.getEvaluationScore()))
                ratingBar.setRating(0.0f);
            else
                ratingBar.setRating(Float.valueOf(item.getEvaluationScore()));
            // The shared row layout also holds tv_number and tv_distance, and this screen hides
            // both for every row.
            holder.setVisible(R.id.tv_number, false);
            holder.setVisible(R.id.tv_distance, false);
            holder.setText(R.id.tv_bar, TextUtils.isEmpty(item.getEvaluationScore()) ? "0分" : (item.getEvaluationScore() + "分"));
            ImageView imageView = (ImageView) holder.itemView.findViewById(R.id.iv_avatar);
            ImageLoader.display(imageView, item.getAvatar());
        }
    }
}
