/*
 * Binds MyOrderBean.OrdersBean items to the order_record_item layout. convert sets the machine
 * name on each row and loads the image through ImageLoader only when machineImage is non-empty,
 * after AppUtils.toFullUrl turns a relative path into a full URL.
 */
package com.quareza.zhuawawa.me.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quareza.zhuawawa.R;
import com.quareza.zhuawawa.me.bean.MyOrderBean;
import com.quareza.zhuawawa.util.AppUtils;
import com.quareza.zhuawawa.util.ImageLoader;

import java.util.ArrayList;

/**
 * @Desc:              广播消息列表适配器: each row shows an item's image and name.
 */
public final class BroderCastMsgAdapter extends BaseQuickAdapter<MyOrderBean.OrdersBean, BaseViewHolder> {

    public BroderCastMsgAdapter(ArrayList<MyOrderBean.OrdersBean> data) {
        super(R.layout.order_record_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyOrderBean.OrdersBean item) {
        helper.setText(R.id.doll_name, item.getMachineName());
        String machineImage = item.getMachineImage();
        // Relative paths get the download base URL, as in OrderRecordListAdapter.
        if (!TextUtils.isEmpty(machineImage)) {
            ImageView imageView = helper.getView(R.id.doll_img);
            // mContext is the context the BaseQuickAdapter base holds. toFullUrl leaves a path
            // that already starts with "http" unchanged.
            ImageLoader.getInstance().loadImage(mContext, AppUtils.toFullUrl(machineImage), imageView);
        }
    }
}
