package com.quareza.zhuawawa.me;

import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.quareza.zhuawawa.ResetApplication;

/**
 * Stateless singleton. Use INSTANCE instead of creating new instances.
 */
final class PengyouShareClickListener implements View.OnClickListener {
    public static final PengyouShareClickListener INSTANCE;

    @Override
    public final void onClick(View it) {
        // Shares the user's invitation code as text.
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_TEXT);
        sp.setText("我的邀请码：" + ResetApplication.getCounter());
        ShareSDK.getPlatform(WechatMoments.NAME).share(sp);
    }

    PengyouShareClickListener() {
    }

    static {
        INSTANCE = new PengyouShareClickListener();
    }
}
