/*
 * Singleton click listener that shares the invitation code to WeChat Moments through
 * WeixinShareClickListener.shareCode.
 */
package com.quareza.zhuawawa.me;

import android.view.View;

import cn.sharesdk.wechat.moments.WechatMoments;

final class PengyouShareClickListener implements View.OnClickListener {
    public static final PengyouShareClickListener INSTANCE;

    @Override
    public final void onClick(View it) {
        WeixinShareClickListener.shareCode(WechatMoments.NAME);
    }

    PengyouShareClickListener() {
    }

    static {
        INSTANCE = new PengyouShareClickListener();
    }
}
