/*
 * Shows the privacy agreement screen from activity_catch_doll_agree, with a toolbar titled 隐私协议
 * whose back arrow finishes the activity. initData sets up the toolbar, and views are looked up
 * through a lazily built id-to-view cache.
 */
package com.quareza.zhuawawa.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quareza.zhuawawa.R;
import com.quareza.zhuawawa.base.BaseActivity;

import java.util.HashMap;

public final class CatchDollAgreeActivity extends BaseActivity {
    private HashMap viewCache;

    private void initToolbar() {
        ((ImageView) this.findCachedView(R.id.iv_mine_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                finish();
            }
        });
        TextView tv_mine_title = (TextView) this.findCachedView(R.id.tv_mine_title);
        tv_mine_title.setText("隐私协议");
        TextView mine_tv_loginout = (TextView) this.findCachedView(R.id.mine_tv_loginout);
        // Clears the mine_tv_loginout text, which this screen does not use.
        mine_tv_loginout.setText("");
    }

    @Override
    public void initData() {
        super.initData();
        initToolbar();
    }

    @Override
    public void setupLayout() {
        setLayoutId(R.layout.activity_catch_doll_agree);
    }

    // Finds a view by id and caches it for later lookups
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        // Only found views save work: a null result is stored but triggers a fresh findViewById on
        // the next call with that id.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
