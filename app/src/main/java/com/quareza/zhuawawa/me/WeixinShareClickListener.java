package com.quareza.zhuawawa.me;

import android.view.View;

/**
 * Stateless singleton. Use INSTANCE instead of creating new instances.
 */
final class WeixinShareClickListener implements View.OnClickListener {
    public static final WeixinShareClickListener INSTANCE;

    @Override
    public final void onClick(View it) {
    }

    WeixinShareClickListener() {
    }

    static {
        INSTANCE = new WeixinShareClickListener();
    }
}
