/*
 * Shows one scrollable tab per article category returned by the server, each tab backed by a
 * FragmentAddHealth page for that category's code. initViews sizes the status-bar spacer and
 * creates the empty page list. Every onResume requests the category list, and on success showTabs
 * removes the previous pages and rebuilds the adapter and tabs. Clicks on the drawer icon and on
 * mShoucang arrive through call, which forwards them to onClick.
 */
package com.solrevik.homepatient.fragment;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.solrevik.homepatient.R;
import com.solrevik.homepatient.activity.MainActivity;
import com.solrevik.homepatient.activity.health.ColletArticalActivity;
import com.solrevik.homepatient.adapter.HealthPagerAdapter;
import com.solrevik.homepatient.entity.ArticleTypeListVo;
import com.solrevik.homepatient.retrofit.api.ApiService;
import com.solrevik.homepatient.retrofit.entity.RequestParams;
import com.solrevik.homepatient.retrofit.subscriber.RequestSubscriber;
import com.solrevik.homepatient.retrofit.subscriber.ResponseCallback;
import com.solrevik.homepatient.util.ClickBinder;
import com.solrevik.homepatient.util.UserSession;
import com.solrevik.homepatient.ui.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * ClickBinder invokes this Action1 on each click, and call casts its argument to the clicked View.
 */
public class FragmentKePu extends BaseFragment2 implements Action1 {
    @BindView(R.id.status_bar_height)
    View mStatusBarHeight;

    @BindView(R.id.iv_open_slide)
    View ivOpenSlide;
    @BindView(R.id.iv_add_report)
    TextView mShoucang;
    /**
     * 上方tab
     */
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    /**
     * viewpager
     */
    @BindView(R.id.view_pager)
    ViewPager mViewPager;


    HealthPagerAdapter pagerAdapter;
    /**
     * Holds the pages currently in the pager, in the same order as the types handed to the
     * adapter. showTabs empties and refills it on each non-empty response.
     */
    List<BaseFragment> fragments;

    /*api*/
    ApiService apiService;

    public static FragmentKePu newInstance() {
        return new FragmentKePu();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_kepu;
    }

    @Override
    public void initViews(View v) {
        // apiService is cast to the class returned by getServiceClass, so the two must stay the
        // same type.
        apiService = (ApiService) super.apiService;

        // Stretches the spacer view to the device status-bar height so the title row starts below
        // the status bar.
        ViewGroup.LayoutParams params = mStatusBarHeight.getLayoutParams();
        params.height = StatusBarUtils.getStatusBarHeight(getContext());
        mStatusBarHeight.setLayoutParams(params);

        fragments = new ArrayList<BaseFragment>();
    }

    @Override
    public void onResume() {
        // The request runs on every resume, so returning to this screen refetches the categories
        // and rebuilds all pages.
        super.onResume();
        //获取科普标签列表
        request(apiService.getArticleTypeList(RequestParams.create(getActivity())),
                new RequestSubscriber(this, new ResponseCallback<List<ArticleTypeListVo>>() {
                    @Override
                    public void onSuccess(List<ArticleTypeListVo> data) {
                        showTabs(data);
                    }
                }));
    }

    @Override
    public Class<?> getServiceClass() {
        return ApiService.class;
    }

    @Override
    public void setListeners() {
        // Both views share one throttled listener; onClick tells them apart by id.
        ClickBinder.setThrottledClickListeners(this, ivOpenSlide, mShoucang);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_open_slide:
                ((MainActivity) getActivity()).toggleDrawer();
                break;
            case R.id.iv_add_report:
                startActivity(new Intent(getActivity(), ColletArticalActivity.class));
                break;
        }
    }

    /**
     * 展示tab标签,按照数据的标签分类进行显示
     */
    public void showTabs(List<ArticleTypeListVo> types) {
        // A null or empty response leaves the existing tabs and pages untouched.
        if (types != null && types.size() > 0) {
            FragmentManager fm = getChildFragmentManager();
            // Old pages are removed from the child manager and the removal is executed at once.
            // The previous pages are therefore gone before the new adapter attaches fresh ones.
            if (fragments.size() > 0) {
                FragmentTransaction ft = fm.beginTransaction();
                for (Fragment f : fragments) {
                    ft.remove(f);
                }
                ft.commit();
                fm.executePendingTransactions();
            }
            fragments.clear();
            // One page per type: page i gets the code of types.get(i), so tab order follows the
            // response order.
            for (int i = 0; i < types.size(); i++) {
                FragmentAddHealth fragment = new FragmentAddHealth();
                fragment.setType(types.get(i).getCode());
                fragments.add(fragment);
            }
            pagerAdapter = new HealthPagerAdapter(fm, fragments, types);
            mViewPager.setAdapter(pagerAdapter);
            // A limit equal to the page count keeps every category page alive once created. For
            // example, five categories keep all five in memory instead of being rebuilt on swipe.
            mViewPager.setOffscreenPageLimit(fragments.size());
            // Tabs are built from the pager's current adapter, so this call must follow
            // setAdapter.
            mTabLayout.setupWithViewPager(mViewPager);
            mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
    }

    @Override
    public void call(Object obj) {
        // Click events come in as Object; the cast assumes ClickBinder emits the clicked View.
        onClick((View) obj);
    }
}
