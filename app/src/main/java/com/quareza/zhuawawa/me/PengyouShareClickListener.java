package com.quareza.zhuawawa.me;

import android.view.View;

/**
 * Stateless singleton. Use INSTANCE instead of creating new instances.
 */
final class PengyouShareClickListener implements View.OnClickListener {
    public static final PengyouShareClickListener INSTANCE;

    @Override
    public final void onClick(View it) {
    }

    PengyouShareClickListener() {
    }

    static {
        INSTANCE = new PengyouShareClickListener();
    }
}
