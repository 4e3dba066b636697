/*
 * Singleton click listener that shares to WeChat friends. Its static shareCode is also used by the
 * QQ and Moments listeners: it builds a text-only share of the code from
 * ResetApplication.getCounter and sends it through ShareSDK to the platform with the given name.
 */
package com.quareza.zhuawawa.me;

import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.quareza.zhuawawa.ResetApplication;

final class WeixinShareClickListener implements View.OnClickListener {
    public static final WeixinShareClickListener INSTANCE;

    @Override
    public final void onClick(View it) {
        shareCode(Wechat.NAME);
    }

    /** Shares the user's invitation code as text on the platform named platformName. */
    static void shareCode(String platformName) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_TEXT);
        sp.setText("我的邀请码：" + ResetApplication.getCounter());
        ShareSDK.getPlatform(platformName).share(sp);
    }

    WeixinShareClickListener() {
    }

    static {
        INSTANCE = new WeixinShareClickListener();
    }
}
