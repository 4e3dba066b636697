/*
 * Shows each order as a card that holds its own nested RecyclerView of dolls. A fresh
 * OrderRecordListAdapter is built for it on every bind. The card also shows the order id, the send
 * status and the tracking number, and both status texts derive from the same send-status test.
 */
package com.quareza.zhuawawa.me.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quareza.zhuawawa.R;
import com.quareza.zhuawawa.me.bean.MyOrderBean;
import com.quareza.zhuawawa.util.DividerItemDecoration;

import java.util.ArrayList;

/**
 * @Desc:          订单记录适配器
 */
public final class OrderRecordAdapter extends BaseQuickAdapter<MyOrderBean.OrderList, BaseViewHolder> {

    public OrderRecordAdapter() {
        super(R.layout.order_record_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyOrderBean.OrderList item) {
        RecyclerView recyclerView = helper.getView(R.id.record_list);
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, 1,
                R.drawable.recycler_line_shape, 0));
        ArrayList<MyOrderBean.OrdersBean> dollList = item.getDollList();
        // A new inner adapter per bind keeps each card's nested list limited to this order's
        // dolls, even when the card view is recycled.
        OrderRecordListAdapter orderRecordListAdapter = new OrderRecordListAdapter(dollList);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(orderRecordListAdapter);
        TextView orderNum = helper.getView(R.id.order_num);
        orderNum.setText("订单编号:" + item.getId());
        String status = "待发货";
        // Only the exact string "NO" means not yet shipped. Null or any other value counts as
        // shipped; for example, a null status shows 已发货.
        if (!"NO".equals(item.getSendStatus())) {
            status = "已发货";
        }
        TextView sStatu = helper.getView(R.id.order_status);
        sStatu.setText(status);

        TextView deliveryNo = helper.getView(R.id.deliveryNo);
        // Uses the same test as the status above, so the status label and tracking line always
        // agree; a shipped order shows its express number.
        if (!"NO".equals(item.getSendStatus())) {
            deliveryNo.setText("快递单号：" + item.getExpressNo());
        } else {
            deliveryNo.setText("快递单号：暂无");
        }

    }
}
