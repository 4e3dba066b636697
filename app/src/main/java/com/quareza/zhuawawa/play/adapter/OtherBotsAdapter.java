/*
 * Binds each entry of a machine list to an item_other_bots row. It loads the machine picture with
 * Glide and turns the status code into a label, a text colour and a coloured dot.
 */
package com.quareza.zhuawawa.play.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quareza.zhuawawa.R;
import com.quareza.zhuawawa.play.bean.MachineDetailBean;
import com.quareza.zhuawawa.util.UrlConfig;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class OtherBotsAdapter extends BaseQuickAdapter<MachineDetailBean.VoListBean, BaseViewHolder> {
    public OtherBotsAdapter(List<MachineDetailBean.VoListBean> data) {
        super(R.layout.item_other_bots, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MachineDetailBean.VoListBean voListBean) {
        // 获取控件
        RoundedImageView mImgDoll = baseViewHolder.getView(R.id.img_doll);
        View mViewState = baseViewHolder.getView(R.id.view_state);
        TextView mTxtState = baseViewHolder.getView(R.id.txt_doll_status);
        // 图片url
        String url = voListBean.getImagePath() == null ? "" : voListBean.getImagePath();
        // A path not starting with "http" is treated as relative and gets the base URL prefixed.
        // For example, "/img/a.png" becomes getBaseUrl() + "/img/a.png", while full URLs are used
        // as they are.
        if (!url.startsWith("http")) {
            url = UrlConfig.getBaseUrl() + url;
        }
        Glide.with(mContext).load(url).into(mImgDoll);
        // 机器状态
        String status = "无";
        // Switching on a String throws NullPointerException when getStatus() returns null. Any
        // code other than the three listed keeps the text "无" and leaves the colour and dot
        // unchanged.
        switch (voListBean.getStatus()) {
            case "NOT_IN_USE":
                status = "空闲";
                mTxtState.setTextColor(Color.parseColor("#71dd82"));
                mViewState.setBackgroundResource(R.drawable.circle_doll_status_green);
                break;
            case "IN_USE":
                status = "使用中";
                mTxtState.setTextColor(Color.parseColor("#f65657"));
                mViewState.setBackgroundResource(R.drawable.circle_doll_status_red);
                break;
            case "REPAIR":
                status = "维修中";
                mTxtState.setTextColor(Color.parseColor("#ffb900"));
                mViewState.setBackgroundResource(R.drawable.circle_doll_status_yellow);
                break;
        }
        baseViewHolder.setText(R.id.txt_doll_status, status);
    }
}
