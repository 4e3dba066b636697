/*
 * Lists the dolls of one order inside an order card, showing each doll's image and name and a
 * separator line. The list size is fixed at construction, and convert compares it with the row
 * position to decide which rows show the line view.
 */
package com.quareza.zhuawawa.me.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quareza.zhuawawa.R;
import com.quareza.zhuawawa.me.bean.MyOrderBean;
import com.quareza.zhuawawa.util.AppConfig;
import com.quareza.zhuawawa.util.ImageLoader;

import java.util.ArrayList;

/**
 * @Desc:              订单记录列表适配器
 */
public final class OrderRecordListAdapter extends BaseQuickAdapter<MyOrderBean.OrdersBean, BaseViewHolder> {
    /**
     * Captured once from the constructor's list, and stays 0 when that list is null; later changes
     * to the adapter's data do not update it.
     */
    private int listSize = 0;


    public OrderRecordListAdapter(ArrayList<MyOrderBean.OrdersBean> data) {
        super(R.layout.order_record_item, data);
        if (data != null) {
            listSize = data.size();
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, MyOrderBean.OrdersBean item) {
        // With two or more items the line is hidden on every row but the last. For example, with 3
        // items rows 0 and 1 hide it and row 2 shows it; a single item always shows it.
        if (listSize > 1 && helper.getLayoutPosition() != (listSize - 1)) {
            helper.getView(com.quareza.zhuawawa.jiawawa.R.id.line).setVisibility(View.GONE);
        } else {
            helper.getView(com.quareza.zhuawawa.jiawawa.R.id.line).setVisibility(View.VISIBLE);
        }
        ImageView imageView = helper.getView(R.id.doll_img);
        String machineImage = item.getMachineImage();
        if (machineImage != null && !TextUtils.isEmpty(machineImage) && imageView != null) {
            // Paths not starting with "http" are treated as relative and prefixed with AppConfig's
            // download base URL. A null or empty path, or a missing image view, skips loading
            // entirely.
            if (!machineImage.startsWith("http"))
                ImageLoader.getInstance().loadImage(mContext, AppConfig.getDownloadBaseUrl() + machineImage, imageView);
            else
                ImageLoader.getInstance().loadImage(mContext, machineImage, imageView);
        }

        TextView dollName = helper.getView(R.id.doll_name);
        dollName.setText(item.getMachineName());

    }
}
