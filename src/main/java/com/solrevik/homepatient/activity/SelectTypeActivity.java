/*
 * Shows a single-choice list for one of eight basic-info categories and returns the picked entry
 * to the caller. The caller passes the category index and the currently chosen name as extras.
 * initViews builds the entries from string-array resources, finds the matching one, and hands both
 * to BasicInfoAdapter. Row taps move the selection inside the adapter. The right title view runs
 * call, which sends the selected item back as a result and closes the screen.
 */
package com.solrevik.homepatient.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solrevik.homepatient.R;
import com.solrevik.homepatient.activity.base.BaseActivity;
import com.solrevik.homepatient.adapter.BasicInfoAdapter;
import com.solrevik.homepatient.entity.BasicSelect;
import com.solrevik.homepatient.util.ClickBinder;
import com.solrevik.homepatient.util.RecyclerViewUtils;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class SelectTypeActivity extends BaseActivity implements Action1<View> {

    /**
     * Indexed by the category number from the intent, so the order must follow the switch cases in
     * populateList: index 0 titles the case that reads the work arrays, and index 7 titles the one
     * that reads SexArray.
     */
    String[] typeNames = new String[]{"职业", "名族", "医保", "婚姻", "学历", "血型", "RH血型", "性别"};
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    List<BasicSelect> selectList;
    BasicInfoAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_reyclerview;
    }

    @Override
    public void initViews() {
        // Missing extras give category 0 and a null name. An index outside 0 to 7 throws when
        // typeNames is read below.
        int type = getIntent().getIntExtra("select_type_param1", 0);
        String selectName = getIntent().getStringExtra("select_type_param2");
        setTitleText(typeNames[type]);
        // Removes the right view's icons so only the text label shows.
        getRightView().setCompoundDrawables(null, null, null, null);
        setRightText("完成");

        RecyclerViewUtils.setLinearLayout(this, mRecyclerView);
        RecyclerViewUtils.addGrayDivider(this, mRecyclerView);
        // Must run before the adapter is built, because it fills selectList, which the adapter
        // receives along with the initial selected position.
        int selectPosition = populateList(type, selectName);
        adapter = new BasicInfoAdapter(R.layout.adapter_select, selectList, selectPosition);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Returns the index of the entry equal to selectName, or -1 when the name is empty, null or
     * not found. With duplicate names the last match wins. For example, if selectName equals the
     * third entry of the chosen array, the result is 2. An unmatched type leaves the list empty
     * and returns -1.
     */
    private int populateList(int type, String selectName) {
        int selectPosition = -1;
        selectList = new ArrayList<>();
        switch (type) {
            case 0:
                // The three work arrays are read in parallel by index, so workProfessionArray and
                // workColor need at least as many items as workTitleArray.
                String[] workTitleArray = getResources().getStringArray(R.array.workTitleArray);
                String[] workProfessionArray = getResources().getStringArray(R.array.workProfessionArray);
                String[] workColor = getResources().getStringArray(R.array.workColor);
                for (int i = 0; i < workTitleArray.length; i++) {
                    BasicSelect select = new BasicSelect();
                    select.type = type;
                    select.color = workColor[i];
                    select.name = workProfessionArray[i];
                    select.title = workTitleArray[i];
                    selectList.add(select);
                    // Matching compares against the profession array, not the title array.
                    if (!TextUtils.isEmpty(selectName) && selectName.equals(workProfessionArray[i])) {
                        selectPosition = i;
                    }
                }
                break;
            case 1:
                // Cases 1 to 7 each load one string array and set only type and name, leaving
                // color and title unset.
                String[] EthnicGroupArray = getResources().getStringArray(R.array.EthnicGroupArray);
                for (int i = 0; i < EthnicGroupArray.length; i++) {
                    BasicSelect select = new BasicSelect();
                    select.type = type;
                    select.name = EthnicGroupArray[i];
                    selectList.add(select);
                    if (!TextUtils.isEmpty(selectName) && selectName.equals(EthnicGroupArray[i])) {
                        selectPosition = i;
                    }
                }

                break;
            case 2:
                String[] InsuranceArray = getResources().getStringArray(R.array.InsuranceArray);
                for (int i = 0; i < InsuranceArray.length; i++) {
                    BasicSelect select = new BasicSelect();
                    select.type = type;
                    select.name = InsuranceArray[i];
                    selectList.add(select);
                    if (!TextUtils.isEmpty(selectName) && selectName.equals(InsuranceArray[i])) {
                        selectPosition = i;
                    }
                }
                break;
            case 3:
                String[] MarriageArray = getResources().getStringArray(R.array.MarriageArray);
                for (int i = 0; i < MarriageArray.length; i++) {
                    BasicSelect select = new BasicSelect();
                    select.type = type;
                    select.name = MarriageArray[i];
                    selectList.add(select);
                    if (!TextUtils.isEmpty(selectName) && selectName.equals(MarriageArray[i])) {
                        selectPosition = i;
                    }
                }
                break;
            case 4:
                String[] EducationArray = getResources().getStringArray(R.array.EducationArray);
                for (int i = 0; i < EducationArray.length; i++) {
                    BasicSelect select = new BasicSelect();
                    select.type = type;
                    select.name = EducationArray[i];
                    selectList.add(select);
                    if (!TextUtils.isEmpty(selectName) && selectName.equals(EducationArray[i])) {
                        selectPosition = i;
                    }
                }
                break;
            case 5:
                String[] BloodTypeArray = getResources().getStringArray(R.array.BloodTypeArray);
                for (int i = 0; i < BloodTypeArray.length; i++) {
                    BasicSelect select = new BasicSelect();
                    select.type = type;
                    select.name = BloodTypeArray[i];
                    selectList.add(select);
                    if (!TextUtils.isEmpty(selectName) && selectName.equals(BloodTypeArray[i])) {
                        selectPosition = i;
                    }
                }
                break;
            case 6:
                String[] RHBloodTypeArray = getResources().getStringArray(R.array.RHBloodTypeArray);
                for (int i = 0; i < RHBloodTypeArray.length; i++) {
                    BasicSelect select = new BasicSelect();
                    select.type = type;
                    select.name = RHBloodTypeArray[i];
                    selectList.add(select);
                    if (!TextUtils.isEmpty(selectName) && selectName.equals(RHBloodTypeArray[i])) {
                        selectPosition = i;
                    }
                }
                break;
            case 7:
                String[] SexArray = getResources().getStringArray(R.array.SexArray);
                for (int i = 0; i < SexArray.length; i++) {
                    BasicSelect select = new BasicSelect();
                    select.type = type;
                    select.name = SexArray[i];
                    selectList.add(select);
                    if (!TextUtils.isEmpty(selectName) && selectName.equals(SexArray[i])) {
                        selectPosition = i;
                    }
                }
                break;
        }
        return selectPosition;
    }

    @Override
    public void initListeners() {
        // Clicks on the right view reach call through this class's Action1 implementation.
        // ClickBinder handles the throttling.
        ClickBinder.setThrottledClickListeners(this, getRightView());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Names the outer field explicitly because the callback parameter shadows it.
                SelectTypeActivity.this.adapter.reselect(position);
            }
        });
    }

    @Override
    public void call(View view) {
        // With nothing selected the button does nothing and the screen stays open.
        if (adapter.getSelectedItem() != null) {
            // Reuses the launching intent, so its original extras go back along with the selected
            // item under common_model.
            Intent intent = getIntent();
            intent.putExtra("common_model", adapter.getSelectedItem());
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
