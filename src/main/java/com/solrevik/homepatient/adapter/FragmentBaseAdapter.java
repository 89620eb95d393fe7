package com.solrevik.homepatient.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import com.solrevik.homepatient.fragment.BaseFragment;

/**
 * Pager of fragments kept by page index, each page titled from the given titles.
 */
public class FragmentBaseAdapter extends FragmentPagerAdapter {

    SparseArray<BaseFragment> fragments;
    String[] titles;

    public FragmentBaseAdapter(FragmentManager fm, SparseArray<BaseFragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
