package com.quareza.zhuawawa.me.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quareza.zhuawawa.R;
import com.quareza.zhuawawa.me.bean.FriendsBean;
import com.quareza.zhuawawa.util.ImageLoader;

import java.util.ArrayList;

/**
 * @Desc:              邀请好友列表适配器: one avatar per invited friend (ShareRePrizeActivity's grid).
 */
public final class ShareFriendsAdapter extends BaseQuickAdapter<FriendsBean, BaseViewHolder> {

    public ShareFriendsAdapter(ArrayList<FriendsBean> data) {
        super(R.layout.share_friends_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FriendsBean item) {
        ImageView friendImg = helper.getView(R.id.friend_img);
        // An empty image shows the placeholder avatar; rows are recycled, so it is set each time.
        if (TextUtils.isEmpty(item.getImage())) {
            friendImg.setImageResource(R.mipmap.header2);
        } else {
            ImageLoader.getInstance().loadImage(mContext, item.getImage(), friendImg);
        }
    }
}
