package com.quareza.zhuawawa.me;

import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.quareza.zhuawawa.ResetApplication;

/**
 * Stateless singleton. Use INSTANCE instead of creating new instances.
 */
final class QqShareClickListener implements View.OnClickListener {
    public static final QqShareClickListener INSTANCE;

    QqShareClickListener() {
    }

    static {
        INSTANCE = new QqShareClickListener();
    }

    @Override
    public final void onClick(View it) {
        // Shares the user's invitation code as text.
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_TEXT);
        sp.setText("我的邀请码：" + ResetApplication.getCounter());
        ShareSDK.getPlatform(QQ.NAME).share(sp);
    }
}
