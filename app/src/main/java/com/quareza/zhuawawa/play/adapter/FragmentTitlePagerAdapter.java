package com.quareza.zhuawawa.play.adapter;

import android.support.v4.a.i;
import android.support.v4.a.n;
import android.support.v4.a.r;

import java.util.List;

/**
 * @classDescription: Fragment带标题适配器
 */
public class FragmentTitlePagerAdapter extends r {
    private List<i> fragments;
    private List<String> titles;
    public FragmentTitlePagerAdapter(n fm, List<i> fragments, List<String> titles) {
        super(fm);
        // Both lists are kept by reference, not copied.
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int c() {
        return fragments.size();
    }

    @Override
    public CharSequence e(int position) {
        // With titles null every page is titled ""; otherwise titles needs an entry for every
        // fragment position.
        return titles != null ? titles.get(position) : "";
    }

    @Override
    public i p(int arg0) {
        return fragments.get(arg0);
    }
}
