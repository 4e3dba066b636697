/*
 * Shows a catch record screen with three tabs: all, successful catches and failed catches. Each
 * tab pages to a CatchRecordFragment created with 0, 1 or 2, in the same order as the tabs.
 * initData sets up the toolbar, then builds the titles, tabs, fragments and pager adapter, and
 * finally links the TabLayout to the ViewPager. Views come from a lazily filled id-to-view cache.
 */
package com.quareza.zhuawawa.me;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quareza.zhuawawa.R;
import com.quareza.zhuawawa.base.BaseActivity;
import com.quareza.zhuawawa.hpage.adpater.FragmentTabAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public final class CatchRecordActivity extends BaseActivity {
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private FragmentTabAdapter pagerAdapter;
    private ArrayList<String> titles;
    private HashMap viewCache;

    private final void initTabsAndPager() {
        titles = new ArrayList<>();
        ArrayList<String> titleList = titles;

        // The first title gets one space on each side, while the other two are used as the string
        // resources give them.
        titleList.add(" " + this.getResources().getString(R.string.all) + " ");
        titleList = titles;

        titleList.add(this.getResources().getString(R.string.catch_suc));
        titleList = titles;

        titleList.add(this.getResources().getString(R.string.catch_fail));
        // With three titles lastIndex is 2, so the loop adds tabs for index 0, 1 and 2 and breaks
        // after 2. An empty list would skip the loop entirely.
        int lastIndex = titles.size() - 1;
        if (lastIndex >= 0) {
            int index = 0;

            while (true) {
                TabLayout tabLayout = (TabLayout) this.findCachedView(R.id.catch_record_tabLayout);
                TabLayout.Tab tab = ((TabLayout) this.findCachedView(R.id.catch_record_tabLayout)).newTab();
                ArrayList<String> tabTitles = titles;

                tabLayout.addTab(tab.setText(tabTitles.get(index)));
                if (index == lastIndex) {
                    break;
                }

                ++index;
            }
        }

        // Fragments are added in the same order as titles and are passed to FragmentTabAdapter
        // together with them.
        fragments.add(CatchRecordFragment.newInstance(0));
        fragments.add(CatchRecordFragment.newInstance(1));
        fragments.add(CatchRecordFragment.newInstance(2));

        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTabAdapter tabAdapter = new FragmentTabAdapter(fragmentManager, fragments, titles);
        pagerAdapter = tabAdapter;

        ViewPager recordPager = (ViewPager) findCachedView(R.id.record_page);
        recordPager.setAdapter(pagerAdapter);
        recordPager = (ViewPager) findCachedView(R.id.record_page);
        // A limit of 3 exceeds the largest distance between the three pages, which is 2, so every
        // page is kept once created and switching tabs does not rebuild one. The
        // setupWithViewPager call that follows clears the tab strip and refills it from the pager
        // adapter, so the tabs shown come from there and not from the loop above.
        recordPager.setOffscreenPageLimit(3);
        ((TabLayout) this.findCachedView(R.id.catch_record_tabLayout)).setupWithViewPager((ViewPager) this.findCachedView(R.id.record_page));
    }

    private final void initToolbar() {
        TextView tv_mine_title = (TextView) findCachedView(R.id.tv_mine_title);
        tv_mine_title.setText(getResources().getString(R.string.catch_record));
        TextView mine_tv_loginout = (TextView) findCachedView(R.id.mine_tv_loginout);
        mine_tv_loginout.setText("");
        ((ImageView) this.findCachedView(R.id.iv_mine_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        initToolbar();
        initTabsAndPager();
    }

    @Override
    public void setupLayout() {
        setLayoutId(R.layout.activity_catch_record);
    }

    // Finds a view by id and caches it for later lookups
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
