package com.solrevik.homepatient.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base page: inflates getLayoutId, binds the views, then calls initViews, setListeners and
 * initData in that order. lazyLoad loads the page's data when its host asks; loaded tells whether
 * it has.
 */
public abstract class BaseFragment extends Fragment {

    public boolean loaded;
    private View rootView;
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initViews(rootView);
        setListeners();
        initData();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        onViewDestroy();
        if (unbinder != null)
            unbinder.unbind();
        super.onDestroyView();
    }

    public abstract int getLayoutId();

    public void initViews(View rootView) {
    }

    public void setListeners() {
    }

    public void initData() {
    }

    public void lazyLoad() {
    }

    public void onViewDestroy() {
    }

    public String getFragmentTag() {
        return getClass().getName();
    }

    public View getRootView() {
        return rootView;
    }
}
