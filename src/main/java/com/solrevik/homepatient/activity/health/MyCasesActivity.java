/*
 * Shows three tabbed pages of case records in a ViewPager and opens on the tab given by the
 * "common_model" extra. initViews builds the pages, passes the "picReport" extra to each, and
 * wires the adapter and TabLayout to the same title order. initListeners calls lazyLoad on a page
 * the first time it is selected, and binds a throttled click on the title bar's right view that
 * opens UpdateReportActivity with request code 1. When that screen returns RESULT_OK, every page
 * reloads. A request-code-2 result that carries data is passed back to this activity's caller, and
 * the activity then closes.
 */
package com.solrevik.homepatient.activity.health;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;

import butterknife.BindView;

import com.solrevik.homepatient.R;
import com.solrevik.homepatient.activity.base.BaseActivity;
import com.solrevik.homepatient.adapter.FragmentBaseAdapter;
import com.solrevik.homepatient.util.ActivityNavigator;
import com.solrevik.homepatient.util.ClickBinder;
import com.solrevik.homepatient.fragment.FragmentMyCases;
import com.solrevik.homepatient.fragment.FragmentTiJianCases;
import com.solrevik.homepatient.fragment.FragmentianchaCases;
import com.solrevik.homepatient.fragment.BaseFragment;

import rx.functions.Action1;

public class MyCasesActivity extends BaseActivity implements Action1<View>  {

    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    /**
     * Keys 0..2 are tab positions in the same order as titles; onPageSelected and onActivityResult
     * look pages up by that index.
     */
    SparseArray<BaseFragment> pages;
    FragmentBaseAdapter adapter;
    String[] titles = new String[]{"我的病历", "体检报告", "检查报告"};
    int caseType;
    int picReport;

    @Override
    public int getLayoutId() {
        return R.layout.activity_cases;
    }

    @Override
    public void initViews() {
        setTitleText("我的病历");
        // caseType is both the starting tab index and the flag for which of tabs 1 and 2 is the
        // chosen type; the default 0 opens the first tab with both flags false.
        caseType = getIntent().getIntExtra("common_model", 0);
        picReport = getIntent().getIntExtra("picReport", -1);
        pages = new SparseArray<>();
        getRightView().setVisibility(View.VISIBLE);
        pages.put(0, FragmentMyCases.newInstance(picReport));
        pages.put(1, FragmentTiJianCases.newInstance(1, caseType == 1, picReport));
        pages.put(2, FragmentianchaCases.newInstance(2, caseType == 2, picReport));
        adapter = new FragmentBaseAdapter(getSupportFragmentManager(), pages, titles);
        mViewPager.setAdapter(adapter);
        // A limit equal to the page count (3) keeps every page alive, so switching tabs does not
        // recreate fragments or lose their loaded state.
        mViewPager.setOffscreenPageLimit(pages.size());
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Runs after setupWithViewPager so the tab strip follows the jump to the starting page.
        mViewPager.setCurrentItem(caseType);
    }

    @Override
    public void initListeners() {
        ClickBinder.setThrottledClickListeners(this, getRightView());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                BaseFragment fragment = pages.get(position);
                // The loaded flag stops a page from fetching again each time the user returns to
                // its tab.
                if (fragment != null && !fragment.loaded) {
                    fragment.lazyLoad();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void call(View view) {
        ActivityNavigator.startActivityForResult(getActivity(), UpdateReportActivity.class, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
            setResult(RESULT_OK, data);
            finish();
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            // lazyLoad is called on every page, even pages already loaded, so each one refreshes
            // after an upload; get(i) depends on the keys being exactly 0..size-1.
            for (int i = 0; i < pages.size(); i++) {
                pages.get(i).lazyLoad();
            }
        }
    }
}
