/*
 * Shows a vertical list with gray dividers whose rows are three new, empty PatientInfo objects.
 * initViews builds the list and adapter, and initData adds the rows to that adapter, so it must
 * run after initViews. VisitMedicationAdapter inflates
 * fragment_patient_info_visit_medication_adapter per row and binds no data.
 */
package com.solrevik.homepatient.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solrevik.homepatient.R;
import com.solrevik.homepatient.entity.PatientInfo;
import com.solrevik.homepatient.util.RecyclerViewUtils;

import rx.Observable;
import rx.functions.Action1;

public class FragmentPatientVisitMedication extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    VisitMedicationAdapter adapter;

    public static FragmentPatientVisitMedication newInstance() {
        return new FragmentPatientVisitMedication();
    }

    @Override
    public void initViews(View view) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayout.VERTICAL, false));
        RecyclerViewUtils.addGrayDivider(getContext(), mRecyclerView);
        adapter = new VisitMedicationAdapter(R.layout.fragment_patient_info_visit_medication_adapter);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // Observable.just emits the three items when subscribed, on the calling thread, so each
        // addData call finishes before initData returns.
        Observable.just(new PatientInfo(), new PatientInfo(), new PatientInfo()).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                addPatientInfo((PatientInfo) o);
            }

            public void addPatientInfo(PatientInfo patientInfo) {
                adapter.addData(patientInfo);
            }
        });
    }

    @Override
    public void setListeners() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_patient_info_visit;
    }

    public class VisitMedicationAdapter extends BaseQuickAdapter<PatientInfo, BaseViewHolder> {

        public VisitMedicationAdapter(int layoutResId) {
            super(layoutResId);
        }

        /**
         * Reads no fields of item, so every row shows its layout unchanged.
         */
        @Override
        protected void convert(BaseViewHolder helper, PatientInfo item) {

        }
    }
}
