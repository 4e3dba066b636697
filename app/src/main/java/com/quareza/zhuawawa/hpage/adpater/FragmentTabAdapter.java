package com.quareza.zhuawawa.hpage.adpater;

import android.support.v4.a.i;
import android.support.v4.a.n;
import android.support.v4.a.r;

import java.util.List;

public final class FragmentTabAdapter extends r {
    private List<? extends i> fragmentList;
    private List<String> titleList;

    // number of pages
    @Override
    public int c() {
        return fragmentList.size();
    }

    // title of the page at the given position
    @Override
    public CharSequence e(int position) {
        return titleList.get(position);
    }

    // fragment of the page at the given position
    @Override
    public i p(int position) {
        return fragmentList.get(position);
    }

    /**
     * Both lists are kept by reference. The page count comes only from fragments, so titles needs
     * at least as many entries.
     */
    public FragmentTabAdapter(n fm, List<? extends i> fragments, List<String> titles) {
        super(fm);
        fragmentList = fragments;
        titleList = titles;
    }
}
