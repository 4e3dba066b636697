/*
 * Fills each diamond record row with its order name, the raw creation time text and a signed
 * diamond amount.
 */
package com.quareza.zhuawawa.me.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quareza.zhuawawa.R;
import com.quareza.zhuawawa.me.bean.DiamondDtlPageBean;

/**
 * @Desc:   钻石记录适配器
 */
public final class OfferRecordAdapter extends BaseQuickAdapter<DiamondDtlPageBean.DiamondDtlBean, BaseViewHolder> {


    public OfferRecordAdapter() {
        super(R.layout.offer_record_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, DiamondDtlPageBean.DiamondDtlBean item) {
        item.getOrderType();
        TextView type = helper.getView(R.id.type);
        type.setText(item.getOrderName());
        String crtTime = item.getCrtTime();
        TextView orderTime = helper.getView(R.id.time);
        orderTime.setText(crtTime);
        int diamonds = item.getOrderType();
        TextView diamondCount = helper.getView(R.id.diamond_count);
        // Order type 1 gets a "+" prefix and every other value gets "-". For example, type 1 with
        // 20 diamonds shows "+20", and type 2 with 20 shows "-20".
        diamondCount.setText((diamonds == 1 ? "+" : "-") + item.getDiamonds());

    }
}
