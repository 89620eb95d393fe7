/*
 * Feeds a pager from a SparseArray of fragments and a parallel array of titles, both supplied by
 * the caller.
 */
package com.solrevik.homepatient.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import com.solrevik.homepatient.fragment.BaseFragment;

/**
 * Pages of a tabbed screen: page i is pages.get(i), titled titles[i].
 */
public class FragmentBaseAdapter extends FragmentPagerAdapter {
    private final SparseArray<BaseFragment> pages;
    private final String[] titles;

    public FragmentBaseAdapter(FragmentManager fm, SparseArray<BaseFragment> pages, String[] titles) {
        super(fm);
        this.pages = pages;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Looks up by key, not by index, so the keys must run from 0 to size-1; a missing key
        // returns null.
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles needs at least as many entries as pages, or this throws for the last positions.
        return titles[position];
    }
}
