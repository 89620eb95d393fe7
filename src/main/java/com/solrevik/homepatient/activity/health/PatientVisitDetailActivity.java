/*
 * Shows two tabbed pages, an electronic record and a medication record, in a ViewPager linked to a
 * TabLayout. Pages are keyed 0 and 1 in the same order as titles. No page-change listener is
 * added, so this activity never calls lazyLoad; each fragment handles its own loading.
 */
package com.solrevik.homepatient.activity.health;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;

import butterknife.BindView;

import com.solrevik.homepatient.R;
import com.solrevik.homepatient.activity.base.BaseActivity;
import com.solrevik.homepatient.adapter.FragmentBaseAdapter;
import com.solrevik.homepatient.fragment.FragmentPatientVisitElectronic;
import com.solrevik.homepatient.fragment.FragmentPatientVisitMedication;
import com.solrevik.homepatient.fragment.BaseFragment;

public class PatientVisitDetailActivity extends BaseActivity {

    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;

    SparseArray<BaseFragment> pages;
    FragmentBaseAdapter adapter;

    String[] titles = new String[]{"电子病例", "用药记录"};

    @Override
    public int getLayoutId() {
        return R.layout.activity_patient_info_visit_details;
    }

    @Override
    public void initViews() {
        setTitleText("我的病历");
        pages = new SparseArray<>();
        pages.put(0, FragmentPatientVisitElectronic.newInstance());
        pages.put(1, FragmentPatientVisitMedication.newInstance());
        adapter = new FragmentBaseAdapter(getSupportFragmentManager(), pages, titles);
        mViewPager.setAdapter(adapter);
        // A limit equal to the page count (2) keeps both fragments alive while the user switches
        // tabs.
        mViewPager.setOffscreenPageLimit(pages.size());
        mTabLayout.setupWithViewPager(mViewPager);
        // Fixed mode spreads the two tabs across the full width instead of letting them scroll.
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    @Override
    public void initListeners() {

    }
}
