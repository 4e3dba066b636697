package com.quareza.zhuawawa.me;

import android.view.View;

/**
 * Click listener that ignores clicks.
 */
public final class EmptyClickListener implements View.OnClickListener {
    /**
     * Package-private, so only classes in this package can create one.
     */
    EmptyClickListener() {
    }

    @Override
    public void onClick(View v) {
    }
}
