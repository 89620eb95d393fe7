/*
 * Shows the list of physical examination reports as two fixed tabs, each holding a FragmentCases
 * page. newInstance stores the options in the arguments. initViews builds both pages and wires the
 * pager and tabs. lazyLoad and the page listener then ask pages to load, so both need the pages
 * that initViews creates.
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
 * 体检报告列表页
 */

public class FragmentTiJianCases extends BaseFragment {

    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    FragmentBaseAdapter adapter;
    /**
     * Keyed by tab position 0 and 1. The adapter and the page listener both look pages up here by
     * position.
     */
    SparseArray<BaseFragment> pages;
    String[] titles = new String[]{ "我上传的体检报告","其他体检报告"};
    /**
     * Read from the arguments in initViews, -1 when absent, and handed unchanged to both child
     * pages.
     */
    int picReport;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_cases;
    }

    public static FragmentTiJianCases newInstance(int commonModel, boolean isGetTask, int picReport) {
        FragmentTiJianCases fragment = new FragmentTiJianCases();
        Bundle bundle = new Bundle();
        bundle.putInt("common_model", commonModel);
        bundle.putBoolean("isGetTask", isGetTask);
        bundle.putInt("picReport", picReport);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void initViews(View rootView) {
        pages = new SparseArray<>();
        picReport = getArguments().getInt("picReport", -1);
        // The first argument is the tab index and the second is fixed at 1 for both tabs. Example:
        // tab 1 becomes FragmentCases.newInstance(1, 1, isGetTask, picReport).
        pages.put(0, FragmentCases.newInstance(0, 1, getArguments().getBoolean("isGetTask", false),picReport));
        pages.put(1, FragmentCases.newInstance(1, 1, getArguments().getBoolean("isGetTask", false),picReport));

        adapter = new FragmentBaseAdapter(getChildFragmentManager(), pages, titles);
        mViewPager.setAdapter(adapter);
        // The limit equals the page count, 2, so the page not on screen stays alive and keeps what
        // it loaded.
        mViewPager.setOffscreenPageLimit(pages.size());
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);

    }

    @Override
    public void initData() {

    }

    @Override
    public void setListeners() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                BaseFragment f = pages.get(position);
                // Loads a page only on its first selection, while its loaded flag is still false.
                if (f != null && !f.loaded) {
                    f.lazyLoad();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    @Override
    public void lazyLoad() {
        // Loads only the first tab; the second waits for onPageSelected. pages must already be
        // filled by initViews.
        pages.get(0).lazyLoad();
    }

}
