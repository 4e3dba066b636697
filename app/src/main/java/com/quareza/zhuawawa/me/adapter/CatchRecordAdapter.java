/*
 * Binds each catch record to a row showing the machine image and name, a coloured status, the
 * formatted creation time and the record id.
 */
package com.quareza.zhuawawa.me.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quareza.zhuawawa.R;
import com.quareza.zhuawawa.me.bean.CatchRecordPage;
import com.quareza.zhuawawa.util.DateUtils;
import com.quareza.zhuawawa.util.ImageLoader2;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * @Desc:         抓娃娃记录适配器
 */
public final class CatchRecordAdapter extends BaseQuickAdapter<CatchRecordPage.CatchRecordBean, BaseViewHolder> {


    public CatchRecordAdapter() {
        super(R.layout.catch_record_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, CatchRecordPage.CatchRecordBean item) {
        CircleImageView dollImg = helper.getView(R.id.doll_img);
        ImageLoader2.INSTANCE.loadImageWithHost(mContext, item.getMachineImage(), dollImg);
        TextView dollName = helper.getView(R.id.doll_name);
        dollName.setText(item.getMachineName());
        // Starts empty and is always replaced by one of the branches below.
        String statu = "";
        TextView statuText = helper.getView(R.id.catch_status);
        // There are three outcomes. A catch with send status "NOT_SEND" shows only the success
        // text in main_color. A catch with any other send status, null included, turns green3 and
        // appends the sent-or-exchanged note. Any isCatch value but "YES", null included, shows as
        // failed in text_gray.
        if ("YES".equals(item.isCatch())){
            statu = "抓取成功";
            if ("NOT_SEND".equals(item.isSend())){
                statuText.setTextColor(mContext.getResources().getColor(R.color.main_color));
            }else {
                statuText.setTextColor(mContext.getResources().getColor(R.color.green3));
                statu += " " + "已寄送或已兑换";
            }
        }else {
            statuText.setTextColor(mContext.getResources().getColor(R.color.text_gray));
            statu = "抓取失败";
        }
        statuText.setText(statu);
        String formatDate = DateUtils.formatDate(item.getCrtTime());
        TextView catchTime = helper.getView(R.id.catch_time);
        catchTime.setText(formatDate);
        TextView catchNo = helper.getView(R.id.catch_no);
        catchNo.setText("编号：" + item.getId());
    }
}
