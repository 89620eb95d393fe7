/*
 * Shows a vertical list whose rows are three new, empty PatientInfo objects added while the views
 * are set up. VisitElectronicAdapter inflates fragment_patient_info_visit_electronic_adapter for
 * each row, but its convert binds nothing, so every row shows the layout as inflated. setListeners
 * and initData do nothing.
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

import rx.Observable;
import rx.functions.Action1;

public class FragmentPatientVisitElectronic extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    VisitElectronicAdapter adapter;

    public static FragmentPatientVisitElectronic newInstance() {
        return new FragmentPatientVisitElectronic();
    }

    @Override
    public void initViews(View view) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayout.VERTICAL, false));
        adapter = new VisitElectronicAdapter(R.layout.fragment_patient_info_visit_electronic_adapter);
        mRecyclerView.setAdapter(adapter);
        // Observable.just emits the three items when subscribed, on the calling thread, so all
        // three rows are added before initViews returns; the adapter must already be set.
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
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_patient_info_visit;
    }

    public class VisitElectronicAdapter extends BaseQuickAdapter<PatientInfo, BaseViewHolder> {

        public VisitElectronicAdapter(int layoutResId) {
            super(layoutResId);
        }

        /**
         * Reads no fields of item, so each row keeps the inflated layout's contents.
         */
        @Override
        protected void convert(BaseViewHolder helper, PatientInfo item) {

        }
    }
}
