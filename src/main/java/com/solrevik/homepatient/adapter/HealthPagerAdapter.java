/*
 * Serves a view pager from a prepared list of fragments and a parallel list of article types: the
 * pager asks getCount and getItem for its pages, and getPageTitle for each tab's label at the same
 * index.
 */
package com.solrevik.homepatient.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.solrevik.homepatient.entity.ArticleTypeListVo;
import com.solrevik.homepatient.fragment.BaseFragment;

import java.util.List;

/**
 * Pager of the health-science article lists, one page per article type, titled by the type's name.
 */
public class HealthPagerAdapter extends FragmentPagerAdapter {

    /**
     * Page fragments; their count alone sets how many pages the pager shows.
     */
    List<BaseFragment> fragments;
    List<ArticleTypeListVo> types;

    public HealthPagerAdapter(FragmentManager fm, List<BaseFragment> fragments, List<ArticleTypeListVo> types) {
        super(fm);
        this.fragments = fragments;
        this.types = types;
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
        // Looks up types at the same index as the page, so types needs at least as many entries as
        // fragments or this lookup throws.
        return types.get(position).getName();
    }
}
