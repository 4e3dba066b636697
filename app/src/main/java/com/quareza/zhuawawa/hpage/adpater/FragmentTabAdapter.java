package com.quareza.zhuawawa.hpage.adpater;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public final class FragmentTabAdapter extends FragmentPagerAdapter {
    private List<? extends Fragment> fragmentList;
    private List<String> titleList;

    // number of pages
    @Override
    public int getCount() {
        return fragmentList.size();
    }

    // title of the page at the given position
    @Override
    public CharSequence getPageTitle(int position) {
        return titleList.get(position);
    }

    // fragment of the page at the given position
    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    /**
     * Both lists are kept by reference. The page count comes only from fragments, so titles needs
     * at least as many entries.
     */
    public FragmentTabAdapter(FragmentManager fm, List<? extends Fragment> fragments, List<String> titles) {
        super(fm);
        fragmentList = fragments;
        titleList = titles;
    }
}
