/*
 * Singleton click listener that shares the invitation code text to QQ through
 * WeixinShareClickListener.shareCode.
 */
package com.quareza.zhuawawa.me;

import android.view.View;

import cn.sharesdk.tencent.qq.QQ;

final class QqShareClickListener implements View.OnClickListener {
    public static final QqShareClickListener INSTANCE;

    QqShareClickListener() {
    }

    static {
        INSTANCE = new QqShareClickListener();
    }

    @Override
    public final void onClick(View it) {
        WeixinShareClickListener.shareCode(QQ.NAME);
    }
}
