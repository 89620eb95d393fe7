/*
 * Shows two fixed tabs, each a FragmentMyCases2 page built with its own first argument and the
 * shared picReport value read from this fragment's arguments. lazyLoad loads only the first page.
 * The second page loads the first time it is selected, guarded by its loaded flag.
 */
package com.solrevik.homepatient.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;

import butterknife.BindView;

import com.solrevik.homepatient.R;
import com.solrevik.homepatient.adapter.FragmentBaseAdapter;

/**
 * 我的病历Fragment
 */

public class FragmentMyCases extends BaseFragment {
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    SparseArray<BaseFragment> pages;
    FragmentBaseAdapter adapter;
    int picReport;
    String[] titles = {"我上传的病历", "门诊就诊病历"};

    /**
     * from is stored under the picReport key, and initViews reads it back to hand to both pages.
     */
    public static FragmentMyCases newInstance(int from) {
        FragmentMyCases fragment = new FragmentMyCases();
        Bundle bundle=new Bundle();
        bundle.putInt("picReport",from);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_cases;
    }

    @Override
    public void initViews(View v) {
        pages = new SparseArray<>();
        // Arguments must be set, as newInstance does; without them getArguments() returns null and
        // this line throws. A missing key gives -1.
        picReport = getArguments().getInt("picReport",-1);
        pages.put(0, FragmentMyCases2.newInstance(2,picReport));
        pages.put(1, FragmentMyCases2.newInstance(4,picReport));

        adapter = new FragmentBaseAdapter(getChildFragmentManager(), pages, titles);
        mViewPager.setAdapter(adapter);
        // Both pages stay alive, so each page's loaded flag persists while the user swipes between
        // tabs.
        mViewPager.setOffscreenPageLimit(pages.size());
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    @Override
    public void setListeners() {
    }

    @Override
    public void lazyLoad() {
        // Only the first page is loaded up front; onPageSelected covers the other one.
        pages.get(0).lazyLoad();
    }

    @Override
    public void initData() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
               BaseFragment fragment=pages.get(position);
                if (fragment != null) {
                    // Pages whose loaded flag is already set are not loaded again when their tab
                    // is reselected.
                    if (!fragment.loaded)
                        fragment.lazyLoad();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
