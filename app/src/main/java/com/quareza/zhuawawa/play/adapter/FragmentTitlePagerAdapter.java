/*
 * Supplies ViewPager pages from a list of fragments, with tab titles taken from a parallel list
 * matched by position.
 */
package com.quareza.zhuawawa.play.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * @classDescription: Fragment带标题适配器
 */
public class FragmentTitlePagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private List<String> titles;
    public FragmentTitlePagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // The count comes only from fragments, so a non-null titles list needs at least as many
        // entries or getPageTitle throws IndexOutOfBoundsException.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles != null ? titles.get(position) : "";
    }

    @Override
    public Fragment getItem(int arg0) {
        return fragments.get(arg0);
    }
}
