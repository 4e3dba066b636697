/*
 * Binds each successful-catch record to an item_recent_catch row showing the user's head image,
 * nickname and the catch time passed through TimeUtil.formatTimeAgo.
 */
package com.quareza.zhuawawa.play.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quareza.zhuawawa.R;
import com.quareza.zhuawawa.play.bean.SuccessRecord;
import com.quareza.zhuawawa.util.ImageLoaderUtil;
import com.quareza.zhuawawa.util.TimeUtil;
import com.quareza.zhuawawa.util.UrlConfig;

import java.util.List;

public class RecentCatchAdapter extends BaseQuickAdapter<SuccessRecord.VoListBean, BaseViewHolder> {
    public RecentCatchAdapter(List<SuccessRecord.VoListBean> data) {
        super(R.layout.item_recent_catch, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SuccessRecord.VoListBean voListBean) {
        // 获取控件
        ImageView mImgHead = baseViewHolder.getView(com.quareza.zhuawawa.jiawawa.R.id.img_head_portrait);
        // 加载头像
        String headImage = voListBean.getHeadImage();
        // With no head image nothing is loaded, so the ImageView keeps whatever it showed before.
        // A relative path gets the base URL prefixed, the same way as in the machine list adapter.
        if (headImage != null && !TextUtils.isEmpty(headImage)) {
            if (!headImage.startsWith("http")) {
                headImage = UrlConfig.getBaseUrl() + headImage;
            }
            ImageLoaderUtil.getInstance().loadImage(mContext, headImage, mImgHead);
        }
        // 设置用户昵称
        baseViewHolder.setText(com.quareza.zhuawawa.jiawawa.R.id.txt_nickname, voListBean.getUserName());
        // 设置抓中时间
        baseViewHolder.setText(com.quareza.zhuawawa.jiawawa.R.id.txt_time, TimeUtil.formatTimeAgo(voListBean.getCrtTime()));
    }
}
