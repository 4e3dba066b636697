/*
 * Shows a broadcast message screen with a titled toolbar and a list. The toolbar's back arrow
 * closes the activity. The list is backed by BroderCastMsgAdapter, starts with no rows and so
 * relies on the no-data layout. initData fills the toolbar first and then builds the list, and
 * views are fetched through a lazily created id-to-view cache.
 */
package com.quareza.zhuawawa.me;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quareza.zhuawawa.R;
import com.quareza.zhuawawa.base.BaseActivity;
import com.quareza.zhuawawa.me.adapter.BroderCastMsgAdapter;
import com.quareza.zhuawawa.me.bean.MyOrderBean;
import com.quareza.zhuawawa.util.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;

public final class BordeCaseMsgActivity extends BaseActivity {
    private BroderCastMsgAdapter adapter;
    private HashMap viewCache;

    /**
     * Sets up order_msg_list with a LinearLayoutManager (vertical by default), a divider drawn
     * from recycler_line_shape, and an adapter over an empty list.
     */
    private final void initRecyclerView() {
        RecyclerView recyclerView = (RecyclerView) this.findCachedView(R.id.order_msg_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ((RecyclerView) this.findCachedView(R.id.order_msg_list)).addItemDecoration(new DividerItemDecoration(this, 1, R.drawable.recycler_line_shape, 0));
        ArrayList<MyOrderBean.OrdersBean> dataList = new ArrayList<>();
        // This loop adds nothing; the adapter starts with an empty list
        for (int i = 0; i <= 8; i++) {
        }

        this.adapter = new BroderCastMsgAdapter(dataList);
        RecyclerView contactRecycler = (RecyclerView) this.findCachedView(R.id.order_msg_list);
        contactRecycler.setAdapter(this.adapter);
        BroderCastMsgAdapter orderAdapter = this.adapter;

        orderAdapter.bindToRecyclerView((RecyclerView) this.findCachedView(R.id.order_msg_list));
        orderAdapter = this.adapter;

        // The adapter is bound to the list before no_data_layout is registered as its empty view,
        // which stands in for rows while dataList has none.
        orderAdapter.setEmptyView(R.layout.no_data_layout);
    }

    private final void initToolbar() {
        TextView tv_mine_title = (TextView) findCachedView(R.id.tv_mine_title);
        tv_mine_title.setText(getResources().getString(R.string.broadcast_msg));
        TextView mine_tv_loginout = (TextView) findCachedView(R.id.mine_tv_loginout);
        // Blanks the mine_tv_loginout text so the toolbar carries only the title and the back
        // arrow.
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
        this.initRecyclerView();
    }

    @Override
    public void setupLayout() {
        setLayoutId(R.layout.activity_brodcastmsg);
    }

    // Finds a view by id and caches it for later lookups
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        // A missing id stores null, so findViewById runs again on every later call for that id. A
        // found view is reused without a new search.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
